/*
 * Gives tests a running backend with typed access to its root beans and a MockMvc over the MVC
 * context. The constructor only sets system properties; start() and stop() can be called again on
 * the same object to restart it. startStandIns must come before registerVCenter, which reads the
 * vCenter instance uuid. The register helpers go through the REST resource, so each row is written
 * exactly as a client would write it.
 */
package org.os.vmw.plugin.backend;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.file.Files;

import javax.servlet.ServletContextEvent;

import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.service.EndpointService;
import org.os.vmw.plugin.backend.service.ServiceManager;
import org.os.vmw.plugin.backend.startup.LifecycleHouseKeeper;
import org.os.vmw.stubs.openstack.OpenStackStandIn;
import org.os.vmw.stubs.vcenter.VCenterStandIn;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The service as web.xml joins it (root context, then LifecycleHouseKeeper, then the MVC context),
 * on a temporary database, and the stand-ins of this machine.
 */
public class TestService {
	public static final String VC_USER = "administrator@vsphere.local";
	public static final String VC_PASSWORD = "vc-secret";
	public static final int OPENSTACK_PORT = 15000;

	/**
	 * Resources resolve against the working directory, so the tests must run from the backend
	 * module directory.
	 */
	private final MockServletContext servletContext = new MockServletContext("src/main/webapp",
			new FileSystemResourceLoader());
	private final ServletContextEvent event = new ServletContextEvent(servletContext);
	private ContextLoaderListener loader;
	private final LifecycleHouseKeeper keeper = new LifecycleHouseKeeper();
	public MockMvc mvc;
	public VCenterStandIn vcenter;
	public OpenStackStandIn openstack;
	private boolean vcenterStarted;

	public TestService() throws Exception {
		System.setProperty("osvmw.db.dir", Files.createTempDirectory("osvmw-db").toString());
		// V_STS_CERT reads sts.cert once, when Constants is first initialized, so this setting
		// only takes effect if no earlier code in the JVM has loaded Constants.
		System.setProperty("sts.cert", Files.createTempDirectory("osvmw-sts") + "/sts.pem");
		servletContext.addInitParameter("contextConfigLocation", "classpath*:META-INF/spring/applicationContext*.xml");
	}

	public void start() {
		// A new listener per start gives a fresh root context on restart (test09 does stop then
		// start), while the keeper stays the same object across restarts.
		loader = new ContextLoaderListener();
		loader.contextInitialized(event);
		keeper.contextInitialized(event);
		XmlWebApplicationContext web = new XmlWebApplicationContext();
		// With the root as parent, controllers can reach the service beans; root() is null unless
		// contextInitialized above succeeded.
		web.setParent(root());
		web.setServletContext(servletContext);
		web.setConfigLocation("/WEB-INF/spring/webmvc-config.xml");
		web.refresh();
		mvc = MockMvcBuilders.webAppContextSetup(web).build();
	}

	public void stop() {
		keeper.contextDestroyed(event);
		loader.contextDestroyed(event);
	}

	public WebApplicationContext root() {
		return WebApplicationContextUtils.getWebApplicationContext(servletContext);
	}

	public <T> T bean(Class<T> type) {
		return root().getBean(type);
	}

	public ServiceManager serviceManager() {
		return bean(ServiceManager.class);
	}

	/** Starts the OpenStack stand-in, and the vCenter stand-in on port 443 too when withVCenter. */
	public void startStandIns(boolean withVCenter) throws Exception {
		// The vCenter object is built even when it is not started, because OpenStackStandIn takes
		// it and registerVCenter reads its instance uuid.
		vcenter = new VCenterStandIn(VC_USER, VC_PASSWORD);
		if (withVCenter) {
			// 443 is the default https port, matching the localhost vCenter and STS locations; the
			// sts.cert path from the constructor is passed along.
			vcenter.start(443, System.getProperty("sts.cert"));
			vcenterStarted = true;
		}
		openstack = new OpenStackStandIn(vcenter);
		openstack.start(OPENSTACK_PORT);
	}

	public void stopStandIns() {
		openstack.stop();
		// The flag keeps stop from running on a vCenter that was only constructed.
		if (vcenterStarted) {
			vcenter.stop();
		}
	}

	/** Registers an endpoint through the REST resource and answers the stored one. */
	public Endpoint register(String json) throws Exception {
		// This expects 201 Created and takes the id from the Location header's last path segment,
		// for example "/endpoints/7" gives 7, then reloads that row.
		String location = mvc.perform(post("/endpoints").accept(MediaType.APPLICATION_JSON)
				.contentType(MediaType.APPLICATION_JSON).content(json)).andExpect(status().isCreated())
				.andReturn().getResponse().getHeader("Location");
		return bean(EndpointService.class).findEndpoint(Long.valueOf(location.substring(location.lastIndexOf('/') + 1)));
	}

	public Endpoint registerVCenter() throws Exception {
		return register("{\"url\":\"https://localhost/sdk\",\"username\":\"" + VC_USER + "\",\"clearPassword\":\""
				+ VC_PASSWORD + "\",\"type\":\"VCENTER\",\"instanceid\":\"" + vcenter.instanceUuid() + "\"}");
	}

	public Endpoint registerKeystone(String version, String user, String password, String project) throws Exception {
		// The version is the URL path after the port, for example "v2.0"; extra_1 carries the
		// project.
		return register("{\"url\":\"http://localhost:" + OPENSTACK_PORT + "/" + version + "\",\"username\":\"" + user
				+ "\",\"clearPassword\":\"" + password + "\",\"type\":\"KEYSTONE\",\"domainName\":\"Default\","
				+ "\"extra_1\":\"" + project + "\"}");
	}

	/** Waits up to 30 s for the condition. */
	public static boolean eventually(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// This polls every 200 ms; a false or null result keeps polling, an exception from the
		// condition propagates, and it returns false after 30 s.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			if (Boolean.TRUE.equals(condition.call())) {
				return true;
			}
			Thread.sleep(200);
		}
		return false;
	}
}
