/*
 * Builds a new, not yet tagged OpenstackVM row for an openstack4j Server found through a Keystone
 * endpoint. The vCenter VM moref is not known here; the caller sets it.
 */
package org.os.vmw.plugin.backend.model;

import org.openstack4j.model.compute.Server;

public class OpenstackVM_Custom {

    /**
     * osTenantid falls back to the server's own tenant id when the caller passes null.
     */
    public static OpenstackVM ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Custom$org_os_vmw_plugin_backend_model_OpenstackVM$fromServer(Server server, String keystoneUrl, String osUrl,
            String osTenantid, String vcInstanceid) {
        OpenstackVM vm = new OpenstackVM();
        vm.setOsUuid(server.getId());
        vm.setOsTenantid(osTenantid != null ? osTenantid : server.getTenantId());
        vm.setOsKeystoneUrl(keystoneUrl);
        vm.setOsUrl(osUrl);
        vm.setVcInstanceid(vcInstanceid);
        vm.setTagProcessed(false);
        return vm;
    }
}
