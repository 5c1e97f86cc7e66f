/*
 * Runs the backend end to end against local vCenter and OpenStack services. start registers one
 * vCenter and two Keystone endpoints: v2.0 for alice in project-a and v3 for bob in project-b. It
 * then calls init and waits until the base tags exist. The tests share this static state and run
 * in name order, so test02 runs before test03 even though it is written last. Later tests rely on
 * servers and tags made by earlier ones: test05 tags the VM created before init, test07 wipes the
 * tags and expects that VM tagged again, and test08 shuts everything down.
 */
package org.os.vmw.plugin.backend.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.os.vmw.plugin.backend.TestService.eventually;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.os.vmw.plugin.backend.TestService;
import org.os.vmw.plugin.backend.cache.MonitorCache;
import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.HealthStatus;
import org.os.vmw.plugin.backend.model.OpenstackVM;
import org.os.vmw.plugin.backend.property.Constants;
import org.os.vmw.plugin.backend.service.OpenstackVMService;
import org.os.vmw.plugin.backend.thread.WorkerPool;
import org.springframework.http.MediaType;

/**
 * Against the stand-ins: start-up, the VM-creation monitor, the two scheduled jobs, restart of
 * the monitoring and shutdown, with a Keystone v2.0 and a v3 endpoint.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TaggingJobsTest {
	private static TestService service;
	private static Endpoint vcenter;
	/**
	 * These are the ids the OpenStack service answers in start, and tests pass them back when
	 * creating servers.
	 */
	private static String flavor, userA, projectA, userB, projectB;
	/**
	 * The vCenter VM of the server created before init, which stays untagged until
	 * InventoryTagging runs.
	 */
	private static String earlyVm;

	@BeforeClass
	public static void start() throws Exception {
		service = new TestService();
		// test07 builds the flag path from this same property, and the trailing slash lets a file
		// name be appended directly.
		System.setProperty("PROPERTY_FILE_PREFIX", Files.createTempDirectory("osvmw-flag") + "/");
		service.startStandIns(true);
		flavor = service.openstack.addFlavor("m1.small", 1, 2048, 20);
		projectA = service.openstack.addProject("project-a", "Default");
		userA = service.openstack.addUser("alice", "alice-pw", "Default");
		projectB = service.openstack.addProject("project-b", "Default");
		userB = service.openstack.addUser("bob", "bob-pw", "Default");
		service.start();
		vcenter = service.registerVCenter();
		service.registerKeystone("v2.0", "alice", "alice-pw", "project-a");
		service.registerKeystone("v3", "bob", "bob-pw", "project-b");
		// created while nothing watches vCenter: only the inventory job can tag it
		earlyVm = vmOf(service.openstack.createServer("early", projectB, userB, flavor));
		// init finishes in the background, so the assertion polls until the vCenter status reports
		// the init task completed.
		service.serviceManager().init();
		assertTrue("base tags set up", eventually(() -> vcenter.status().isInitTaskCompleted()));
	}

	@AfterClass
	public static void stop() {
		service.stop();
		service.stopStandIns();
	}

	/**
	 * Maps an OpenStack server id to the id of its vCenter VM.
	 */
	private static String vmOf(String serverId) {
		return service.openstack.vmOf(serverId);
	}

	/**
	 * These are the five category|tag pairs of a fully tagged VM; for example, web-b gives
	 * OpenStackInstances|web-b, OpenStackProjects|project-b and OpenStackUsers|bob. The flavor is
	 * fixed because every test server uses m1.small.
	 */
	private static List<String> tagsOf(String serverName, String project, String user) {
		return Arrays.asList("OpenStack|OpenStackVM", "OpenStackInstances|" + serverName, "OpenStackProjects|" + project,
				"OpenStackUsers|" + user, "OpenStackFlavors|m1.small");
	}

	private static boolean tagged(String vm, List<String> tags) {
		// containsAll is used, so extra tags on the VM do not fail the check.
		return service.vcenter.tagging.tagsOfVm(vm).containsAll(tags);
	}

	/**
	 * Searches all stored OpenstackVM rows for this VM, and a VM without a row counts as
	 * unprocessed.
	 */
	private static boolean processed(String vm) {
		for (OpenstackVM row : service.bean(OpenstackVMService.class).findAllOpenstackVMs()) {
			if (row.getVcMoref().equals(vm)) {
				return row.isTagProcessed();
			}
		}
		return false;
	}

	@Test
	public void test01_startUpConnectsEveryEndpointAndSetsUpBaseTags() throws Exception {
		// The JSON is checked by substrings: no endpoint may report active false, and some
		// endpoint must be monitored with its init task completed.
		String json = service.mvc.perform(get("/endpoints/withstatus").accept(MediaType.APPLICATION_JSON)).andReturn()
				.getResponse().getContentAsString();
		assertFalse(json, json.contains("\"active\":false"));
		assertTrue(json, json.contains("\"monitored\":true") && json.contains("\"initTaskCompleted\":true"));
		// The equality on the list means the OpenStack category holds the tag OpenStackVM and
		// nothing else.
		assertEquals(Arrays.asList("OpenStackVM"), service.vcenter.tagging.tagNames("OpenStack"));
		assertTrue(service.vcenter.tagging.categoryNames().containsAll(
				Arrays.asList("OpenStackInstances", "OpenStackProjects", "OpenStackUsers", "OpenStackFlavors")));
	}

	@Test
	public void test03_healthIsGreen() {
		HealthStatus health = service.serviceManager().getHealthStatus();
		assertTrue(health.isOverallStatus() && health.isConfigStatus());
		// Exactly one health message, the config-OK constant, is expected.
		assertEquals(Arrays.asList(Constants.V_CONFIGOK), health.getMsgs());
	}

	@Test
	public void test04_newServersAreTaggedThroughKeystoneV3AndV2() throws Exception {
		String vmB = vmOf(service.openstack.createServer("web-b", projectB, userB, flavor));
		String vmA = vmOf(service.openstack.createServer("web-a", projectA, userA, flavor));
		String plain = service.vcenter.createVm("plain", null);
		// stray gets a random UUID that matches no OpenStack server, so both it and plain must
		// stay untagged.
		String stray = service.vcenter.createVm("stray", UUID.randomUUID().toString());
		assertTrue(eventually(() -> tagged(vmB, tagsOf("web-b", "project-b", "bob")) && processed(vmB)));
		assertTrue(eventually(() -> tagged(vmA, tagsOf("web-a", "project-a", "alice")) && processed(vmA)));
		assertTrue(service.vcenter.tagging.tagsOfVm(plain).isEmpty());
		assertTrue(service.vcenter.tagging.tagsOfVm(stray).isEmpty());
		// The VM made before init is not picked up by the creation monitor.
		assertTrue(service.vcenter.tagging.tagsOfVm(earlyVm).isEmpty());
	}

	@Test
	public void test05_inventoryTaggingTagsWhatTheMonitorMissed() throws Exception {
		// the tagging session has timed out: the runs log in again
		service.vcenter.tagging.expireSessions();
		// The first run meets the expired session, and the loop below keeps running the job until
		// a later run has tagged the VM.
		service.bean(InventoryTagging.class).run();
		assertTrue(eventually(() -> {
			service.bean(InventoryTagging.class).run();
			return tagged(earlyVm, tagsOf("early", "project-b", "bob")) && processed(earlyVm);
		}));
	}

	@Test
	public void test06_tagMonitoringDropsTheTagOfARemovedVm() throws Exception {
		String vm = vmOf(service.openstack.createServer("gone", projectA, userA, flavor));
		assertTrue(eventually(() -> tagged(vm, tagsOf("gone", "project-a", "alice"))));
		service.vcenter.removeVm(vm);
		// After the VM is removed in vCenter, TagMonitoring must delete the instance tag gone but
		// keep web-a, whose VM still exists.
		service.bean(TagMonitoring.class).run();
		assertTrue(eventually(() -> !service.vcenter.tagging.tagNames("OpenStackInstances").contains("gone")));
		assertTrue(service.vcenter.tagging.tagNames("OpenStackInstances").contains("web-a"));
	}

	@Test
	public void test07_deleteFlagMakesEverythingTaggedAgain() throws Exception {
		File flag = new File(System.getProperty("PROPERTY_FILE_PREFIX") + "deleteFlag");
		// The deleteFlag file makes the next init remove existing tags and consume the flag.
		// Resetting initTaskCompleted lets the test wait for that init.
		assertTrue(flag.createNewFile());
		vcenter.status().setInitTaskCompleted(false);
		service.serviceManager().init();
		assertTrue(eventually(() -> vcenter.status().isInitTaskCompleted()));
		assertFalse(flag.exists());
		assertTrue(service.vcenter.tagging.tagNames("OpenStackInstances").isEmpty());
		// The stored rows are reset too, so the early VM counts as unprocessed until
		// InventoryTagging runs again.
		assertFalse(processed(earlyVm));
		service.bean(InventoryTagging.class).run();
		assertTrue(eventually(() -> tagged(earlyVm, tagsOf("early", "project-b", "bob")) && processed(earlyVm)));
	}

	@Test
	public void test02_restartMonitoringLeavesOneMonitorPerVCenter() throws Exception {
		assertTrue(service.serviceManager().restartVCMonitoring());
		// After the restart exactly one monitored endpoint remains, this vCenter's url, with no
		// second entry beside the old one.
		assertEquals(Arrays.asList(vcenter.getUrl()),
				Arrays.asList(service.bean(MonitorCache.class).getMonitoredEndpoints().toArray()));
		String vm = vmOf(service.openstack.createServer("after-restart", projectA, userA, flavor));
		assertTrue(eventually(() -> tagged(vm, tagsOf("after-restart", "project-a", "alice"))));
		// the stopped monitor's event history collector is gone once it ends
		assertTrue(eventually(() -> service.vcenter.eventCollectors() == 1));
	}

	@Test
	public void test08_shutdownStopsMonitorsAndWorkers() {
		service.serviceManager().shutdown();
		assertTrue(service.bean(MonitorCache.class).getMonitoredEndpoints().isEmpty());
		assertTrue(WorkerPool.getInstance().getPool().isShutdown());
	}
}
