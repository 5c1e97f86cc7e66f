/*
 * Stand-in for the token service client's TokenRequestRejectedException (thrown when the token service refuses the credentials).
 */
package com.vmware.identity.wstrust.client.exception;

public class TokenRequestRejectedException extends Exception {

	public TokenRequestRejectedException(String message) {
		super(message);
	}
}
