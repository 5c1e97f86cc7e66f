/*
 * Obtains a SAML token from a WS-Trust security token service at construction and keeps it for
 * reuse. The constructor reads trusted root certificates from the file named in Constants, builds
 * the client configuration from the service URL, those certificates and the supplied thumbprints,
 * then requests a token with the username and password. Afterwards getToken hands out that stored
 * token and isTokenValid asks the same client to check it; nothing here requests a new one.
 */
package org.os.vmw.plugin.backend.vim.sso;

import com.vmware.identity.wstrust.client.DefaultSecurityTokenServiceFactory;
import com.vmware.identity.wstrust.client.SecurityTokenService;
import com.vmware.identity.wstrust.client.SecurityTokenServiceConfig;
import com.vmware.identity.wstrust.client.TokenSpec;
import com.vmware.identity.wstrust.client.exception.CertificateValidationException;
import com.vmware.identity.wstrust.client.exception.RequestExpiredException;
import com.vmware.identity.wstrust.client.exception.ServerCommunicationException;
import com.vmware.identity.wstrust.client.exception.ServerSecurityException;
import com.vmware.identity.wstrust.client.exception.TimeSynchronizationException;
import com.vmware.identity.wstrust.client.exception.TokenRequestRejectedException;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.sso.client.exception.InvalidTokenException;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.os.vmw.plugin.backend.property.Constants;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides a interface to interact with VMware's SSO server
 */
public class SSOHelper {
	private static final Logger logger = LoggerFactory.getLogger(SSOHelper.class);

	private final String ip;
	private final String username;
	private final String password;
	/**
	 * These values are passed through to the token service: the thumbprints to its connection
	 * config, the credentials to the token request.
	 */
	private final String thumbprints;
	
	private SamlToken samlToken;
	private SecurityTokenService stsClient;
	private List<X509Certificate> trustedRootCerts;
	
	public SSOHelper(final String ip, final String username, final String password, final String thumbprints) {
		this.ip = ip;
		this.username = username;
		this.password = password;
		this.thumbprints = thumbprints;

		// Every failure in init, checked or not, is logged and rethrown unchecked. So a
		// constructed instance always has a non-null client and token, because init dereferences
		// both before returning.
		try {
			init();
		} catch (Exception e) {
			logger.error("Error getting SAML token" + e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Initializing SSO client
	 * @throws InternalError
	 * @throws ServerCommunicationException
	 * @throws ServerSecurityException
	 * @throws RequestExpiredException
	 * @throws TimeSynchronizationException
	 * @throws InvalidTokenException
	 * @throws TokenRequestRejectedException
	 * @throws CertificateValidationException
	 * @throws URISyntaxException
	 * @throws CertificateException
	 * @throws IOException
	 */
	private void init() 
			throws InternalError, ServerCommunicationException, ServerSecurityException, 
				RequestExpiredException, TimeSynchronizationException, InvalidTokenException, 
				TokenRequestRejectedException, CertificateValidationException, URISyntaxException, 
				CertificateException, IOException {
		// init runs only from the constructor, so this list is filled exactly once per instance.
		this.trustedRootCerts = new ArrayList<>();
		// A malformed URL constant throws here, before the certificate file is opened.
		final URL stsURL = new URL(Constants.V_STS_URL);

		logger.info("Loading X509 Certificate from {}...", Constants.V_STS_CERT);
		try (final FileInputStream fis = new FileInputStream(Constants.V_STS_CERT);
				final BufferedInputStream bis = new BufferedInputStream(fis)) {
			final CertificateFactory cf = CertificateFactory.getInstance("X.509");

			// Reads consecutive certificates from one stream until no bytes remain. For example, a
			// file with two concatenated certificates yields a list of two, while an empty file
			// leaves the list empty.
			while (bis.available() > 0) {
				trustedRootCerts.add((X509Certificate)cf.generateCertificate(bis));
			}
		}
		
		// The same certificates are copied into two arrays, one for the connection and one for the
		// service config. The zero-length argument makes toArray allocate an array of the right
		// size.
		final SecurityTokenServiceConfig.ConnectionConfig connConfig = 
				new SecurityTokenServiceConfig.ConnectionConfig(
				stsURL, trustedRootCerts.toArray(new X509Certificate[0]), thumbprints, true);

		final SecurityTokenServiceConfig config = new SecurityTokenServiceConfig(
				connConfig, trustedRootCerts.toArray(new X509Certificate[0]), null);
		
		// This must be assigned before getSamlToken, which calls through this field.
		this.stsClient = DefaultSecurityTokenServiceFactory.getSecurityTokenService(config);
		this.samlToken = getSamlToken(username, password);
		// Only the token's id is logged, not its contents.
		logger.info("SAML token acquired: {}", samlToken.getId());
	}
	
	/**
	 * @return SAML Token
	 */
	public SamlToken getToken() {
		return this.samlToken;
	}
	
	/**
	 * Validates for SAML token
	 * @return True if valid
	 * @throws InternalError
	 * @throws ServerCommunicationException
	 * @throws ServerSecurityException
	 * @throws RequestExpiredException
	 * @throws TimeSynchronizationException
	 * @throws InvalidTokenException
	 * @throws TokenRequestRejectedException
	 * @throws CertificateValidationException
	 */
	public boolean isTokenValid() 
			throws InternalError, ServerCommunicationException, ServerSecurityException, 
			RequestExpiredException, TimeSynchronizationException, InvalidTokenException, 
			TokenRequestRejectedException, CertificateValidationException {
		// Each call is a round trip to the token service, which can fail with the library's
		// communication or security exceptions.
		return stsClient.validateToken(samlToken);
	}
	
	/**
	 * @param username
	 * @param password
	 * @return SAML Token
	 * @throws MalformedURLException
	 * @throws InternalError
	 * @throws ServerCommunicationException
	 * @throws ServerSecurityException
	 * @throws RequestExpiredException
	 * @throws TimeSynchronizationException
	 * @throws InvalidTokenException
	 * @throws TokenRequestRejectedException
	 * @throws CertificateValidationException
	 */
	private SamlToken getSamlToken(final String username, final String password) 
			throws MalformedURLException, InternalError, ServerCommunicationException, 
			ServerSecurityException, RequestExpiredException, TimeSynchronizationException, 
			InvalidTokenException, TokenRequestRejectedException, CertificateValidationException {
		// The parameters shadow the fields, but init passes the fields, so the constructor's
		// credentials are used.
		return stsClient.acquireToken(username, password, 
				new TokenSpec.Builder(1000L).createTokenSpec());
	}
}
