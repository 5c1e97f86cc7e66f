/*
 * Stand-in for the token service client's token specification: the lifetime asked for, in seconds.
 */
package com.vmware.identity.wstrust.client;

import java.io.Serializable;

public class TokenSpec implements Serializable {

	private final long lifetime;

	private TokenSpec(long lifetime) {
		this.lifetime = lifetime;
	}

	public long getLifetime() {
		return lifetime;
	}

	public static class Builder {

		private final long lifetime;

		public Builder(long lifetime) {
			this.lifetime = lifetime;
		}

		public TokenSpec createTokenSpec() {
			return new TokenSpec(lifetime);
		}
	}
}
