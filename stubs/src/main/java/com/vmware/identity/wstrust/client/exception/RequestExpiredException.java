/*
 * Stand-in for the token service client's RequestExpiredException (thrown when a request reached the token service too late).
 */
package com.vmware.identity.wstrust.client.exception;

public class RequestExpiredException extends Exception {

	public RequestExpiredException(String message) {
		super(message);
	}
}
