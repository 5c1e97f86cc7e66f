/*
 * Stand-in for the API client's protocol factory: a connection to the given HTTPS URL that trusts
 * the certificates of the given key store (host name checked as the JDK does by default).
 */
package com.vmware.vapi.cis.authn;

import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.protocol.ProtocolConnection;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.os.vmw.stubs.Rpc;

public class ProtocolFactory {

	/** type is not used: every call goes over HTTP(S) to url. */
	public ProtocolConnection getConnection(String type, String url, KeyStore trustStore)
			throws GeneralSecurityException {
		return new ProtocolConnection(new ApiProvider(url, Rpc.trusting(trustStore)));
	}
}
