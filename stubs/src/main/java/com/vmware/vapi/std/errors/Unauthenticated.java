/*
 * Stand-in for the API's standard error Unauthenticated (the server's answer when no valid credentials or session came with the call).
 */
package com.vmware.vapi.std.errors;

public class Unauthenticated extends RuntimeException {

	public Unauthenticated(String message) {
		super(message);
	}
}
