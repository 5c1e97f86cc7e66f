/*
 * Stand-in for the API client's execution context; only its security context is used, which puts
 * the caller's credentials into the request headers of each call.
 */
package com.vmware.vapi.core;

import java.util.Map;

public final class ExecutionContext {

	private ExecutionContext() {
	}

	public interface SecurityContext {
		/** Adds the credentials of this context to the headers of a call. */
		void addHeaders(Map<String, String> headers);
	}
}
