/*
 * Stand-in for the token service client factory: the client sends each call through
 * org.os.vmw.stubs.Rpc over HTTPS to the configured URL, trusting only the configured certificates.
 */
package com.vmware.identity.wstrust.client;

import com.vmware.identity.wstrust.client.exception.CertificateValidationException;
import com.vmware.identity.wstrust.client.exception.ServerCommunicationException;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import org.os.vmw.stubs.Rpc;

/**
 * Every call on the proxy goes to Rpc.call, even toString, equals and hashCode; SSL failures
 * become CertificateValidationException, other I/O failures ServerCommunicationException, and a
 * trust store error at creation IllegalStateException.
 */
public final class DefaultSecurityTokenServiceFactory {

	private DefaultSecurityTokenServiceFactory() {
	}

	public static SecurityTokenService getSecurityTokenService(SecurityTokenServiceConfig config) {
		final String url = config.getConnectionConfig().getUrl().toString();
		final SSLSocketFactory ssl = trusting(config.getConnectionConfig().getTrustedRootCertificates());
		return (SecurityTokenService) Proxy.newProxyInstance(SecurityTokenService.class.getClassLoader(),
				new Class<?>[] { SecurityTokenService.class }, (proxy, method, args) -> {
					try {
						return Rpc.call(url, ssl, null, method, args);
					} catch (SSLException e) {
						throw new CertificateValidationException(e.toString());
					} catch (IOException e) {
						throw new ServerCommunicationException(e.toString());
					}
				});
	}

	private static SSLSocketFactory trusting(X509Certificate[] certificates) {
		try {
			KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
			trust.load(null, null);
			for (int i = 0; i < certificates.length; i++) {
				trust.setCertificateEntry("sts" + i, certificates[i]);
			}
			return Rpc.trusting(trust);
		} catch (GeneralSecurityException | IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
