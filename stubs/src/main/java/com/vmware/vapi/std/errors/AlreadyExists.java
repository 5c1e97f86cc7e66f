/*
 * Stand-in for the API's standard error AlreadyExists (the server's answer when an object of the same name exists).
 */
package com.vmware.vapi.std.errors;

public class AlreadyExists extends RuntimeException {

	public AlreadyExists(String message) {
		super(message);
	}
}
