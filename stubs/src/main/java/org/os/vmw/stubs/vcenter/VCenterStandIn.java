/*
 * Stand-in for a vCenter server: HTTPS with a self-signed certificate made at start, serving the
 * vim25 calls at /sdk (VimServer), the tagging calls at /api (TaggingServer) and the single sign-on
 * calls at /sts (StsServer) through the stand-in transport org.os.vmw.stubs.Rpc. One user and
 * password are accepted. The Java methods below are the admin calls of the stand-in.
 */
package org.os.vmw.stubs.vcenter;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.os.vmw.stubs.Rpc;

public final class VCenterStandIn {

	private final String user;
	private final String password;
	private final VimServer vim = new VimServer(this);
	public final TaggingServer tagging;
	private HttpsServer server;
	private ExecutorService executor;

	public VCenterStandIn(String user, String password) {
		this.user = user;
		this.password = password;
		this.tagging = new TaggingServer(this);
	}

	/**
	 * Serves HTTPS on port with a new self-signed certificate for localhost and 127.0.0.1, whose PEM
	 * form is written to stsCertFile.
	 */
	public void start(int port, String stsCertFile) {
		try {
			char[] secret = UUID.randomUUID().toString().toCharArray();
			KeyStore keys = selfSigned(secret);
			String pem = "-----BEGIN CERTIFICATE-----\n"
					+ Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(keys.getCertificate("vcenter").getEncoded())
					+ "\n-----END CERTIFICATE-----\n";
			Path certFile = Paths.get(stsCertFile).toAbsolutePath();
			Files.createDirectories(certFile.getParent());
			Files.write(certFile, pem.getBytes(StandardCharsets.US_ASCII));

			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, secret);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			server = HttpsServer.create(new InetSocketAddress(port), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(ssl));
			// Calls that wait for updates block their thread, so each call gets one.
			executor = Executors.newCachedThreadPool();
			server.setExecutor(executor);
			server.createContext("/sdk", Rpc.handler(vim));
			server.createContext("/api", Rpc.handler(tagging));
			server.createContext("/sts", Rpc.handler(new StsServer(this)));
			server.start();
		} catch (Exception e) {
			throw new IllegalStateException("vCenter stand-in cannot start on port " + port, e);
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public boolean checkLogin(String user, String password) {
		return this.user.equals(user) && this.password.equals(password);
	}

	/** Creates a VirtualMachine (with extraConfig nvp.vm-uuid unless nvpUuid is null) and its VmCreatedEvent. */
	public String createVm(String name, String nvpUuid) {
		return vim.createVm(name, nvpUuid);
	}

	/** Removes a VirtualMachine; IllegalArgumentException when there is none of that moref. */
	public void removeVm(String moref) {
		vim.removeVm(moref);
	}

	public String instanceUuid() {
		return vim.instanceUuid();
	}

	public List<String> vmMorefs() {
		return vim.vmMorefs();
	}

	/** How many event history collectors the sessions hold. */
	public int eventCollectors() {
		return vim.eventCollectors();
	}

	/** Has the JDK's keytool make an RSA 2048 key pair and certificate for localhost. */
	private static KeyStore selfSigned(char[] secret) throws Exception {
		File file = File.createTempFile("vcenter-stand-in", ".p12");
		try {
			file.delete();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "vcenter", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname",
					"CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore",
					file.getPath(), "-storepass", new String(secret), "-keypass", new String(secret))
					.redirectErrorStream(true).start();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			try (InputStream in = keytool.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					output.write(buffer, 0, n);
				}
			}
			if (keytool.waitFor() != 0) {
				throw new IllegalStateException("keytool failed: " + output);
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(file)) {
				keys.load(in, secret);
			}
			return keys;
		} finally {
			file.delete();
		}
	}
}
