/*
 * Stand-in for the API client's stub factory: a stub is a proxy sending each call through
 * org.os.vmw.stubs.Rpc, with the interface name in the header X-Stub-Interface (one endpoint serves
 * every interface) and the configuration's credentials.
 */
package com.vmware.vapi.bindings;

import com.vmware.vapi.core.ApiProvider;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.os.vmw.stubs.Rpc;

public class StubFactory {

	private final ApiProvider provider;

	public StubFactory(ApiProvider provider) {
		this.provider = provider;
	}

	public <T> T createStub(final Class<T> iface, final StubConfiguration cfg) {
		return iface.cast(Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface },
				(proxy, method, args) -> {
					Map<String, String> headers = new HashMap<>();
					headers.put("X-Stub-Interface", iface.getName());
					cfg.getSecurityContext().addHeaders(headers);
					return Rpc.call(provider.getUrl(), provider.getSslSocketFactory(), headers, method, args);
				}));
	}
}
