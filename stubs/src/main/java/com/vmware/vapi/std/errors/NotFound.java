/*
 * Stand-in for the API's standard error NotFound (the server's answer when an id names no object).
 */
package com.vmware.vapi.std.errors;

public class NotFound extends RuntimeException {

	public NotFound(String message) {
		super(message);
	}
}
