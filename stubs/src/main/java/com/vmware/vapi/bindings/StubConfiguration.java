/*
 * Stand-in for the API client's stub configuration: the security context its stubs send, read at
 * each call so that a switch to a session id applies to stubs already made.
 */
package com.vmware.vapi.bindings;

import com.vmware.vapi.core.ExecutionContext;

public class StubConfiguration {

	private volatile ExecutionContext.SecurityContext securityContext;

	public StubConfiguration(ExecutionContext.SecurityContext securityContext) {
		this.securityContext = securityContext;
	}

	public ExecutionContext.SecurityContext getSecurityContext() {
		return securityContext;
	}

	public void setSecurityContext(ExecutionContext.SecurityContext securityContext) {
		this.securityContext = securityContext;
	}
}
