/*
 * Stand-in for the single sign-on client's SAML token: here only an id the token service issued;
 * implementations must be serializable (they are sent back to the service to be validated).
 */
package com.vmware.vim.sso.client;

public interface SamlToken {

	String getId();
}
