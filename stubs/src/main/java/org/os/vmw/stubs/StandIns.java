/*
 * Starts the stand-ins in one process: the vCenter stand-in (stands in for vCenter with its tagging
 * and single sign-on services) on HTTPS port 443, and the OpenStack stand-in (stands in for Keystone
 * and Nova) on HTTP port 5000; then runs until killed. System properties: vcenter.user (default
 * administrator@vsphere.local), vcenter.password (default secret), sts.cert (where the STS
 * certificate is written; default ${java.io.tmpdir}/osvmw-sts.pem), openstack.port (default 5000).
 */
package org.os.vmw.stubs;

import org.os.vmw.stubs.openstack.OpenStackStandIn;
import org.os.vmw.stubs.vcenter.VCenterStandIn;

public final class StandIns {

	private StandIns() {
	}

	public static void main(String[] args) throws Exception {
		String user = System.getProperty("vcenter.user", "administrator@vsphere.local");
		String stsCert = System.getProperty("sts.cert", System.getProperty("java.io.tmpdir") + "/osvmw-sts.pem");
		int port = Integer.parseInt(System.getProperty("openstack.port", "5000"));
		VCenterStandIn vcenter = new VCenterStandIn(user, System.getProperty("vcenter.password", "secret"));
		vcenter.start(443, stsCert);
		System.out.println("vCenter stand-in: https://localhost:443 (user " + user + ", instance uuid "
				+ vcenter.instanceUuid() + "), STS certificate " + stsCert);
		new OpenStackStandIn(vcenter).start(port);
		System.out.println("OpenStack stand-in: http://localhost:" + port + "/v2.0 and http://localhost:" + port
				+ "/v3, admin calls under http://localhost:" + port + "/admin");
		Thread.currentThread().join();
	}
}
