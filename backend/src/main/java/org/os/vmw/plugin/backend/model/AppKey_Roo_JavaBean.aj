/*
 * Roo's accessors for AppKey (@RooJavaBean), woven into the class by ajc.
 */
package org.os.vmw.plugin.backend.model;

import javax.crypto.SecretKey;

privileged aspect AppKey_Roo_JavaBean {

	public SecretKey AppKey.getSecretKey() {
		return this.secretKey;
	}

	public void AppKey.setSecretKey(SecretKey secretKey) {
		this.secretKey = secretKey;
	}

	public String AppKey.getSalt() {
		return this.salt;
	}

	public void AppKey.setSalt(String salt) {
		this.salt = salt;
	}
}
