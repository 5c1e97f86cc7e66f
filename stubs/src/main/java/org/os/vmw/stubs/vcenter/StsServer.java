/*
 * Stand-in for the single sign-on token service of the vCenter stand-in (served at /sts through
 * Rpc.handler): issues tokens for the stand-in's users and validates the tokens it issued.
 */
package org.os.vmw.stubs.vcenter;

import com.vmware.identity.wstrust.client.TokenSpec;
import com.vmware.identity.wstrust.client.exception.TokenRequestRejectedException;
import com.vmware.vim.sso.client.SamlToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StsServer {

	private final VCenterStandIn vc;
	/** Token id to its expiry, in milliseconds since the epoch. */
	private final Map<String, Long> issued = new HashMap<>();

	public StsServer(VCenterStandIn vc) {
		this.vc = vc;
	}

	/** A token living spec's lifetime in seconds, for right credentials. */
	public synchronized SamlToken acquireToken(String user, String password, TokenSpec spec)
			throws TokenRequestRejectedException {
		if (!vc.checkLogin(user, password)) {
			throw new TokenRequestRejectedException("Wrong user name or password");
		}
		String id = "_" + UUID.randomUUID();
		issued.put(id, System.currentTimeMillis() + spec.getLifetime() * 1000);
		return new Token(id);
	}

	public synchronized boolean validateToken(SamlToken token) {
		Long expiry = issued.get(token.getId());
		return expiry != null && expiry > System.currentTimeMillis();
	}

	/** The token sent to the client: only its id, the service keeps the rest. */
	static final class Token implements SamlToken, Serializable {

		private final String id;

		Token(String id) {
			this.id = id;
		}

		@Override
		public String getId() {
			return id;
		}
	}
}
