/*
 * Stand-in for the API client's provider: the endpoint URL and TLS trust that stubs send their calls
 * with (see org.os.vmw.stubs.Rpc).
 */
package com.vmware.vapi.core;

import javax.net.ssl.SSLSocketFactory;

public class ApiProvider {

	private final String url;
	private final SSLSocketFactory sslSocketFactory;

	public ApiProvider(String url, SSLSocketFactory sslSocketFactory) {
		this.url = url;
		this.sslSocketFactory = sslSocketFactory;
	}

	public String getUrl() {
		return url;
	}

	public SSLSocketFactory getSslSocketFactory() {
		return sslSocketFactory;
	}
}
