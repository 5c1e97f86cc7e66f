/*
 * Starts the local services once for the class. It then checks that SSOHelper gets a token whose
 * id is set and which validates, and that a wrong password makes the constructor throw a
 * RuntimeException.
 */
package org.os.vmw.plugin.backend.vim.sso;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.os.vmw.plugin.backend.TestService;

/** A SAML token from the single sign-on service of the vCenter stand-in. */
public class SSOHelperTest {
	private static TestService service;

	@BeforeClass
	public static void start() throws Exception {
		service = new TestService();
		service.startStandIns(true);
	}

	@AfterClass
	public static void stop() {
		service.stopStandIns();
	}

	@Test
	public void acquiresAndValidatesAToken() throws Exception {
		SSOHelper sso = new SSOHelper("localhost", TestService.VC_USER, TestService.VC_PASSWORD, null);
		assertNotNull(sso.getToken().getId());
		assertTrue(sso.isTokenValid());
	}

	@Test(expected = RuntimeException.class)
	public void wrongCredentialsFail() {
		// Only the password differs from the working case, so the failure comes from the
		// credentials.
		new SSOHelper("localhost", TestService.VC_USER, "wrong", null);
	}
}
