/*
 * Checks that Endpoint.isKeystoneV3 takes the Keystone version from the url path, with or without
 * a trailing slash.
 */
package org.os.vmw.plugin.backend.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Keystone version comes from the endpoint's url. */
public class EndpointTest {

	private static boolean v3(String url) {
		Endpoint e = new Endpoint();
		e.setUrl(url);
		return e.isKeystoneV3();
	}

	@Test
	public void keystoneVersionFromUrl() {
		assertTrue(v3("http://keystone:5000/v3"));
		assertTrue(v3("http://keystone:5000/v3/"));
		assertFalse(v3("http://keystone:5000/v2.0"));
		// Having v3 in the host name must not make the endpoint v3.
		assertFalse(v3("http://v3.example:5000/v2.0"));
	}
}
