/*
 * Stand-in for the API client's security context factory: a user/password context is sent as an
 * HTTP Basic Authorization header.
 */
package com.vmware.vapi.cis.authn;

import com.vmware.vapi.core.ExecutionContext;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class SecurityContextFactory {

	private SecurityContextFactory() {
	}

	public static ExecutionContext.SecurityContext createUserPassSecurityContext(String user, char[] password) {
		final String basic = "Basic " + Base64.getEncoder()
				.encodeToString((user + ":" + new String(password)).getBytes(StandardCharsets.UTF_8));
		return headers -> headers.put("Authorization", basic);
	}
}
