/*
 * Stand-in for the token service client's configuration: where the token service is and which
 * certificates its HTTPS connection trusts.
 */
package com.vmware.identity.wstrust.client;

import java.net.URL;
import java.security.cert.X509Certificate;

public class SecurityTokenServiceConfig {

	private final ConnectionConfig connectionConfig;

	/** The signing certificates and the third setting are not used by the stand-in. */
	public SecurityTokenServiceConfig(ConnectionConfig connectionConfig, X509Certificate[] signingCertificates,
			Object unused) {
		this.connectionConfig = connectionConfig;
	}

	public ConnectionConfig getConnectionConfig() {
		return connectionConfig;
	}

	public static class ConnectionConfig {

		private final URL url;
		private final X509Certificate[] trustedRootCertificates;

		/** thumbprints and the flag are not used: trust comes from the certificates alone. */
		public ConnectionConfig(URL url, X509Certificate[] trustedRootCertificates, String thumbprints,
				boolean flag) {
			this.url = url;
			this.trustedRootCertificates = trustedRootCertificates;
		}

		public URL getUrl() {
			return url;
		}

		public X509Certificate[] getTrustedRootCertificates() {
			return trustedRootCertificates;
		}
	}
}
