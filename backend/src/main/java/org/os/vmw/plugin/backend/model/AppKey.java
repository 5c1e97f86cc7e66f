/*
 * Persists the application encryption key, stored as a large object, together with its salt as a
 * JPA entity.
 */
package org.os.vmw.plugin.backend.model;

import javax.crypto.SecretKey;
import javax.persistence.Entity;
import javax.persistence.Lob;

import org.springframework.roo.addon.javabean.RooJavaBean;
import org.springframework.roo.addon.jpa.entity.RooJpaEntity;
import org.springframework.roo.addon.tostring.RooToString;

/**
 * Persisted representation of the app encryption key and salt.
 * 
 */
@Entity
@RooJavaBean
@RooToString
@RooJpaEntity
public class AppKey {
	/**
	 * Roo annotations supply the accessors and toString for both fields.
	 */
	@Lob
	private SecretKey secretKey;

	private String salt;
}
