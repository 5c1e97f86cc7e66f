/*
 * Stand-in for the API client's protocol connection: hands out the provider stubs are built on.
 */
package com.vmware.vapi.protocol;

import com.vmware.vapi.core.ApiProvider;

public class ProtocolConnection {

	private final ApiProvider apiProvider;

	public ProtocolConnection(ApiProvider apiProvider) {
		this.apiProvider = apiProvider;
	}

	public ApiProvider getApiProvider() {
		return apiProvider;
	}
}
