/*
 * Drives the endpoint REST resource through MockMvc against one TestService shared by the whole
 * class, with only the OpenStack side started. The tests run in name order and build on one
 * another: rows from earlier tests stay in the database, test09 restarts the service in place, and
 * test10 deletes every endpoint, so it must stay last. Each Keystone body uses its own host name,
 * which keeps its url, password and the unique-constraint check in test08 apart from the others.
 */
package org.os.vmw.plugin.backend.controller;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.os.vmw.plugin.backend.TestService;
import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.HealthStatus;
import org.os.vmw.plugin.backend.property.Constants;
import org.os.vmw.plugin.backend.repository.AppKeyRepository;
import org.os.vmw.plugin.backend.service.EndpointService;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The REST resource, the application key and the health status in the service's own Spring configuration. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EndpointControllerTest {
	private static TestService service;

	@BeforeClass
	public static void start() throws Exception {
		service = new TestService();
		service.startStandIns(false);
		service.start();
	}

	@AfterClass
	public static void stop() {
		service.stop();
		service.stopStandIns();
	}

	private static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, String body) {
		return request.accept(MediaType.APPLICATION_JSON).contentType(MediaType.APPLICATION_JSON).content(body);
	}

	/**
	 * The name appears in both host and password, so "four" gives host four and password pw-four,
	 * letting a test find its row and check that the password never shows in output.
	 */
	private static String keystone(String name) {
		return "{\"url\":\"http://" + name + ":5000/v2.0\",\"username\":\"u\",\"clearPassword\":\"pw-" + name
				+ "\",\"type\":\"KEYSTONE\",\"extra_1\":\"p\"}";
	}

	@Test
	public void test01_registerStoresThePasswordOnlyEncrypted() throws Exception {
		Endpoint stored = service.register(keystone("one"));
		// The stored bytes must not contain the clear password, yet a freshly loaded row must
		// decrypt back to it.
		assertFalse(new String(stored.getPassword()).contains("pw-one"));
		Endpoint reloaded = service.bean(EndpointService.class).findEndpoint(stored.getId());
		assertEquals("pw-one", reloaded.getTextPassword());
		assertFalse(reloaded.isLocal());
	}

	@Test
	public void test02_registerSeveral() throws Exception {
		// Two endpoints are posted in one array and only the second is checked; returning on
		// finding it is the pass path, and falling through fails.
		service.mvc.perform(json(post("/endpoints/jsonArray"), "[" + keystone("two") + "," + keystone("three") + "]"))
				.andExpect(status().isCreated());
		EndpointService endpoints = service.bean(EndpointService.class);
		for (Endpoint e : endpoints.findAllEndpoints()) {
			if (e.getUrl().contains("three")) {
				assertEquals("pw-three", endpoints.findEndpoint(e.getId()).getTextPassword());
				return;
			}
		}
		throw new AssertionError("the second endpoint of the array is not stored");
	}

	@Test
	public void test03_list() throws Exception {
		service.register(keystone("four"));
		// The list must be JSON, include the url and leave out the clear password.
		service.mvc.perform(get("/endpoints").accept(MediaType.APPLICATION_JSON)).andExpect(status().isOk())
				.andExpect(header().string("Content-Type", containsString("application/json")))
				.andExpect(content().string(containsString("http://four:5000/v2.0")))
				.andExpect(content().string(not(containsString("pw-four"))));
	}

	@Test
	public void test04_show() throws Exception {
		Endpoint e = service.register(keystone("five"));
		service.mvc.perform(get("/endpoints/" + e.getId()).accept(MediaType.APPLICATION_JSON))
				.andExpect(status().isOk()).andExpect(content().string(containsString("\"url\":\"http://five:5000/v2.0\"")));
		// An id no row has answers 404; this assumes the tests create fewer than 9999 rows.
		service.mvc.perform(get("/endpoints/9999").accept(MediaType.APPLICATION_JSON)).andExpect(status().isNotFound());
	}

	@Test
	public void test05_update() throws Exception {
		Endpoint e = service.register(keystone("six"));
		// The PUT body has no clearPassword and a changed url, so updateEndpoint re-encrypts the
		// stored password rather than copying its bytes, and it must still read back as pw-six.
		service.mvc.perform(json(put("/endpoints/" + e.getId()),
				"{\"url\":\"http://six:5000/v3\",\"username\":\"u\",\"type\":\"KEYSTONE\",\"extra_1\":\"q\"}"))
				.andExpect(status().isOk());
		Endpoint updated = service.bean(EndpointService.class).findEndpoint(e.getId());
		assertEquals("q", updated.getExtra_1());
		assertEquals("pw-six", updated.getTextPassword());
		// a loaded endpoint whose username changes keeps its password
		updated.setUsername("user-six");
		// saveEndpoint goes straight to the repository, bypassing updateEndpoint's password
		// handling.
		service.bean(EndpointService.class).saveEndpoint(updated);
		assertEquals("pw-six", service.bean(EndpointService.class).findEndpoint(e.getId()).getTextPassword());
		// A PUT to an unknown id answers 404, which is updateEndpoint's null case.
		service.mvc.perform(json(put("/endpoints/9999"), keystone("nine"))).andExpect(status().isNotFound());
	}

	@Test
	public void test06_delete() throws Exception {
		Endpoint e = service.register(keystone("seven"));
		service.mvc.perform(delete("/endpoints/" + e.getId()).accept(MediaType.APPLICATION_JSON))
				.andExpect(status().isOk());
		// The second delete of the same id finds nothing and answers 404.
		service.mvc.perform(delete("/endpoints/" + e.getId()).accept(MediaType.APPLICATION_JSON))
				.andExpect(status().isNotFound());
	}

	@Test
	public void test07_statusIsTheOneStartUpSet() throws Exception {
		// A Keystone endpoint with a wrong password is marked inactive by start-up.
		service.openstack.addProject("demo", "Default");
		service.openstack.addUser("demo", "right", "Default");
		Endpoint e = service.register("{\"url\":\"http://localhost:" + TestService.OPENSTACK_PORT
				+ "/v2.0\",\"username\":\"demo\",\"clearPassword\":\"wrong\",\"type\":\"KEYSTONE\",\"extra_1\":\"demo\"}");
		// assertSame requires the reloaded endpoint to carry the identical status object that init
		// set on e, not an equal copy.
		service.serviceManager().init(e);
		assertSame(e.status(), service.bean(EndpointService.class).findEndpoint(e.getId()).status());
		assertNotNull(e.status().getLastUpdateDate());
		service.mvc.perform(get("/endpoints/" + e.getId() + "/withstatus").accept(MediaType.APPLICATION_JSON))
				.andExpect(status().isOk()).andExpect(content().string(containsString("\"active\":false")));
		// The list with status must show the same lastUpdateDate, in epoch milliseconds, as that
		// status object.
		service.mvc.perform(get("/endpoints/withstatus").accept(MediaType.APPLICATION_JSON))
				.andExpect(status().isOk()).andExpect(content().string(containsString("\"lastUpdateDate\":"
						+ e.status().getLastUpdateDate().getTime())));
		service.mvc.perform(get("/endpoints/9999/withstatus").accept(MediaType.APPLICATION_JSON))
				.andExpect(status().isNotFound());
		// The overall status is false because this endpoint is reported with its url and no
		// vCenter is registered; Keystone endpoints exist, so V_NOOS is absent.
		HealthStatus health = service.serviceManager().getHealthStatus();
		assertFalse(health.isOverallStatus());
		assertTrue(health.getMsgs().contains(String.format(Constants.V_ENDPOINTHEALTH, e.getUrl())));
		assertTrue(health.getMsgs().contains(Constants.V_NOVC));
		assertFalse(health.getMsgs().contains(Constants.V_NOOS));
	}

	@Test
	public void test08_errorsAnswer500WithTheMessage() throws Exception {
		// Malformed JSON answers 500; registering keystone("eight") a second time must answer 500
		// with the exception name in the body.
		service.mvc.perform(json(post("/endpoints"), "{\"url\":")).andExpect(status().isInternalServerError());
		service.register(keystone("eight"));
		service.mvc.perform(json(post("/endpoints"), keystone("eight"))).andExpect(status().isInternalServerError())
				.andExpect(content().string(containsString("ConstraintViolationException")));
	}

	@Test
	public void test09_applicationKeyIsKeptAcrossRestarts() throws Exception {
		Endpoint e = service.register(keystone("ten"));
		// The encoded application key is captured before the restart; afterwards there must still
		// be exactly one key row with the same bytes, so the password stored earlier still
		// decrypts.
		byte[] key = service.bean(AppKeyRepository.class).findAll().get(0).getSecretKey().getEncoded();
		service.stop();
		service.start();
		assertEquals(1, service.bean(AppKeyRepository.class).count());
		assertArrayEquals(key, service.bean(AppKeyRepository.class).findAll().get(0).getSecretKey().getEncoded());
		assertEquals("pw-ten", service.bean(EndpointService.class).findEndpoint(e.getId()).getTextPassword());
		// The listed JSON must parse back through Endpoint.fromJsonArrayToEndpoints into as many
		// endpoints as the service counts.
		String list = service.mvc.perform(get("/endpoints").accept(MediaType.APPLICATION_JSON)).andReturn().getResponse()
				.getContentAsString();
		assertEquals(service.bean(EndpointService.class).countAllEndpoints(), Endpoint.fromJsonArrayToEndpoints(list).size());
	}

	@Test
	public void test10_healthWithoutEndpoints() throws Exception {
		// This removes every row, including those from earlier tests.
		for (Endpoint e : service.bean(EndpointService.class).findAllEndpoints()) {
			service.bean(EndpointService.class).deleteEndpoint(e);
		}
		HealthStatus health = service.serviceManager().getHealthStatus();
		assertFalse(health.isConfigStatus());
		// With no endpoints the configuration is incomplete and the messages are exactly V_NOVC
		// then V_NOOS, in that order.
		assertEquals(Arrays.asList(Constants.V_NOVC, Constants.V_NOOS), health.getMsgs());
	}
}
