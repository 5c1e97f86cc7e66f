/*
 * Stand-in for the API client's session security context: the session id is sent in the header
 * vmware-api-session-id.
 */
package com.vmware.vapi.security;

import com.vmware.vapi.core.ExecutionContext;

import java.util.Map;

public class SessionSecurityContext implements ExecutionContext.SecurityContext {

	private final String sessionId;

	public SessionSecurityContext(char[] sessionId) {
		this.sessionId = new String(sessionId);
	}

	@Override
	public void addHeaders(Map<String, String> headers) {
		headers.put("vmware-api-session-id", sessionId);
	}
}
