/*
 * Stand-in for the token service client's ServerCommunicationException (thrown when the token service cannot be reached).
 */
package com.vmware.identity.wstrust.client.exception;

public class ServerCommunicationException extends Exception {

	public ServerCommunicationException(String message) {
		super(message);
	}
}
