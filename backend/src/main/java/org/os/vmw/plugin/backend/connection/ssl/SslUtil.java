/*
 * Builds one process-wide TLS trust from the certificates vCenter hosts present.
 * setupSslTrustForServer reads a host's chain through fetchChain, adds it to the shared static
 * KeyStore, and rebuilds an SSLContext from every certificate stored so far. That context becomes
 * the JVM default and, wrapped in ProtocolSocketFactory, the default factory for
 * HttpsURLConnection, so its sockets get the vCenter client protocols they support. The method is
 * synchronized because the KeyStore and both JVM-wide defaults are state shared by all callers.
 */
package org.os.vmw.plugin.backend.connection.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.os.vmw.plugin.backend.connection.ConnectionException;
import org.os.vmw.plugin.commons.tls.TlsProtocols;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Trusts the certificates that vCenter hosts present on port 443, for every HTTPS connection of
 * this process.
 */
public final class SslUtil {

	private static final Logger logger = LoggerFactory.getLogger(SslUtil.class);

	/**
	 * The only port read from; the hostname argument carries no port of its own.
	 */
	private static final int PORT = 443;
	/**
	 * Bounds both the TCP connect and each read during the handshake, so an unreachable host fails
	 * after about 10 s instead of blocking while the class lock is held.
	 */
	private static final int TIMEOUT_MS = 10000;

	/** Certificates of every host set up so far, so that one vCenter does not drop another's trust. */
	private static KeyStore trustStore;

	private SslUtil() {
	}

	/**
	 * Reads the chain hostname presents on port 443 (without checking it), adds it to the trusted
	 * certificates, makes them the trust of HttpsURLConnection and of the default SSLContext, with
	 * the vCenter client protocols the JDK supports, and returns the KeyStore holding them.
	 * Host names are still verified as the JDK does by default.
	 */
	public static synchronized KeyStore setupSslTrustForServer(String hostname) {
		try {
			// The store is created on the first call and kept; load(null, null) gives an empty
			// store, which must be loaded before setCertificateEntry accepts entries.
			if (trustStore == null) {
				trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);
			}
			Certificate[] chain = fetchChain(hostname);
			for (int i = 0; i < chain.length; i++) {
				// Aliases are hostname plus chain position, e.g. "vc1-0" for the host's own
				// certificate and "vc1-1" for its issuer, so a repeated call for the same host
				// overwrites its entries while other hosts' entries stay.
				trustStore.setCertificateEntry(hostname + "-" + i, chain[i]);
			}
			logger.info("Trusting {} certificate(s) presented by {}", chain.length, hostname);

			// The trust managers are built from the whole store on each call, so the new context
			// trusts every host set up so far, not only this one.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trustStore);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null, tmf.getTrustManagers(), null);
			// HttpsURLConnection takes the default factory when a connection object is created, so
			// only connections made after this line use the new trust.
			HttpsURLConnection.setDefaultSSLSocketFactory(new ProtocolSocketFactory(ctx.getSocketFactory()));
			// Also replaces the JVM-wide default, so clients that use SSLContext.getDefault()
			// trust the same certificates, though without the protocol filtering the wrapper adds.
			SSLContext.setDefault(ctx);
			return trustStore;
		} catch (Exception e) {
			// Network, handshake and keystore failures all reach the caller as the unchecked
			// ConnectionException; entries added before the failure stay in the store.
			throw new ConnectionException(e);
		}
	}

	/**
	 * The trust manager's check methods do nothing, so the handshake completes for a chain that is
	 * not yet in any store and the presented chain can be read from the session.
	 */
	private static Certificate[] fetchChain(String hostname) throws Exception {
		SSLContext readCtx = SSLContext.getInstance("TLS");
		readCtx.init(null, new TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		} }, null);
		// The plain socket is connected first so that the connect timeout applies; createSocket
		// with autoClose true layers TLS over it, and leaving the try block closes the connection.
		try (Socket plain = new Socket()) {
			plain.connect(new InetSocketAddress(hostname, PORT), TIMEOUT_MS);
			plain.setSoTimeout(TIMEOUT_MS);
			SSLSocket socket = (SSLSocket) readCtx.getSocketFactory().createSocket(plain, hostname, PORT, true);
			socket.startHandshake();
			// The peer's own certificate comes first in this array, so alias index 0 names it.
			return socket.getSession().getPeerCertificates();
		}
	}

	/** Enables on each socket the vCenter client protocols that the socket supports. */
	private static final class ProtocolSocketFactory extends SSLSocketFactory {

		private final SSLSocketFactory delegate;

		ProtocolSocketFactory(SSLSocketFactory delegate) {
			this.delegate = delegate;
		}

		/**
		 * Keeps the order of TlsProtocols.getProtocolsForVcClient() but drops names this socket
		 * does not support, because setEnabledProtocols rejects unsupported ones; e.g. a list of
		 * TLSv1.1 and TLSv1.2 on a socket supporting only TLSv1.2 enables just TLSv1.2.
		 */
		private Socket enable(Socket socket) {
			if (socket instanceof SSLSocket) {
				SSLSocket ssl = (SSLSocket) socket;
				List<String> supported = Arrays.asList(ssl.getSupportedProtocols());
				List<String> protocols = new ArrayList<String>();
				for (String p : TlsProtocols.getProtocolsForVcClient()) {
					if (supported.contains(p)) {
						protocols.add(p);
					}
				}
				// When nothing matches, the socket keeps the delegate's defaults rather than
				// ending up with no protocol enabled.
				if (!protocols.isEmpty()) {
					ssl.setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
				}
			}
			return socket;
		}

		@Override
		public String[] getDefaultCipherSuites() {
			return delegate.getDefaultCipherSuites();
		}

		@Override
		public String[] getSupportedCipherSuites() {
			return delegate.getSupportedCipherSuites();
		}

		@Override
		public Socket createSocket() throws IOException {
			// Every creation path goes through enable, so no socket from this factory skips the
			// filtering; a socket that is not an SSLSocket passes through unchanged.
			return enable(delegate.createSocket());
		}

		@Override
		public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
			return enable(delegate.createSocket(s, host, port, autoClose));
		}

		@Override
		public Socket createSocket(String host, int port) throws IOException {
			return enable(delegate.createSocket(host, port));
		}

		@Override
		public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
			return enable(delegate.createSocket(host, port, localHost, localPort));
		}

		@Override
		public Socket createSocket(InetAddress host, int port) throws IOException {
			return enable(delegate.createSocket(host, port));
		}

		@Override
		public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
				throws IOException {
			return enable(delegate.createSocket(address, port, localAddress, localPort));
		}
	}
}
