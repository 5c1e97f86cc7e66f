/*
 * Stand-in for the token service client's ServerSecurityException (thrown when the token service fails a security check).
 */
package com.vmware.identity.wstrust.client.exception;

public class ServerSecurityException extends Exception {

	public ServerSecurityException(String message) {
		super(message);
	}
}
