/*
 * Stand-in for the token service client's TimeSynchronizationException (thrown when the clocks of client and token service differ too much).
 */
package com.vmware.identity.wstrust.client.exception;

public class TimeSynchronizationException extends Exception {

	public TimeSynchronizationException(String message) {
		super(message);
	}
}
