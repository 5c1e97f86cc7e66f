/*
 * Stand-in for the token service client: acquires and validates tokens at the token service.
 */
package com.vmware.identity.wstrust.client;

import com.vmware.identity.wstrust.client.exception.CertificateValidationException;
import com.vmware.identity.wstrust.client.exception.RequestExpiredException;
import com.vmware.identity.wstrust.client.exception.ServerCommunicationException;
import com.vmware.identity.wstrust.client.exception.ServerSecurityException;
import com.vmware.identity.wstrust.client.exception.TimeSynchronizationException;
import com.vmware.identity.wstrust.client.exception.TokenRequestRejectedException;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.sso.client.exception.InvalidTokenException;

public interface SecurityTokenService {

	/** Wrong credentials: TokenRequestRejectedException. */
	SamlToken acquireToken(String user, String password, TokenSpec spec)
			throws ServerCommunicationException, ServerSecurityException, RequestExpiredException,
			TimeSynchronizationException, InvalidTokenException, TokenRequestRejectedException,
			CertificateValidationException;

	/** True only for a token the service issued that has not expired. */
	boolean validateToken(SamlToken token)
			throws ServerCommunicationException, ServerSecurityException, RequestExpiredException,
			TimeSynchronizationException, InvalidTokenException, TokenRequestRejectedException,
			CertificateValidationException;
}
