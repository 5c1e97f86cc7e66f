/*
 * Describes a remote endpoint entity whose password is stored only encrypted, as url, username and
 * clear password joined and encrypted together. Setting a clear password marks the instance local,
 * and later url or username setters then encrypt it; on a loaded instance they first decrypt the
 * stored password, so that it is encrypted again with the new url or username. getTextPassword
 * decrypts the stored value and strips the url and username prefix.
 */
package org.os.vmw.plugin.backend.model;

import flexjson.JSON;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Enumerated;
import javax.persistence.Lob;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.os.vmw.plugin.backend.helper.StringUtil;
import org.os.vmw.plugin.backend.security.Encrypter;
import org.springframework.roo.addon.javabean.RooJavaBean;
import org.springframework.roo.addon.jpa.entity.RooJpaEntity;
import org.springframework.roo.addon.json.RooJson;
import org.springframework.roo.addon.tostring.RooToString;

@Entity
@RooJpaEntity
@RooJavaBean
@RooToString
@RooJson
public class Endpoint {

	@NotNull
	@Column (unique = true)
	private String url;
	
	private String username;
	
	private String domainName;
	
	@NotNull
	@Lob
	private byte[] password;

	@NotNull
	@Enumerated
	private EndpointType type;
	
	private String instanceid;

	private String thumbprints;

	private String extra_1;
	
	private String extra_2;
	
	@Transient
	private boolean local;
	
	@Transient
	private String clearPassword = null;
		
	@JSON (include = false)
	public String getClearPassword() {
		return clearPassword;
	}
		
	@JSON (include = false)
	public String getTextPassword() {
		
		// A local instance returns the clear value it was given, without decrypting.
		if (local) {
			return this.clearPassword;
		}
				
		// The stored value is url + username + password; strip the prefix
		String trim = url + username;
		String encrypted = Encrypter.getInstance().decrypt(password);
		
		// For example, url "h", username "u" and decrypted text "hup" give a prefix length of 2
		// and the result "p". The url and username setters keep the prefix the one encrypted.
		return encrypted.substring(trim.length());
	}
	
	@JSON (include = false)
	public boolean isLocal() {
		return local;
	}
	
	/**
	 * Does not encrypt by itself; the password bytes are computed only when setUrl or setUsername
	 * runs afterwards.
	 */
	public void setClearPassword(String pass) {
		
		local = true;
		this.clearPassword = pass;
				
	}
	
	public void setUrl(String url) {
		keepClearPassword();
		this.url = url;
		processPassword();
	}

	public void setUsername(String username) {
		keepClearPassword();
		this.username = username;
		processPassword();
	}
	
	/**
	 * The stored bytes of a loaded instance hold its current url and username: its clear password
	 * is kept before either changes, so that processPassword encrypts it again.
	 */
	private void keepClearPassword() {
		if (!local && password != null) {
			setClearPassword(getTextPassword());
		}
	}

	@Transient
	private void processPassword() {
		
		String source = url + username + clearPassword;
		
		if (StringUtil.isNullOrEmpty(source)) {
			return;
		}
		
		// Instances never given a clear password keep their loaded encrypted bytes untouched.
		if (local) {
			this.password = Encrypter.getInstance().encrypt(source.getBytes());
		}
	}
}
