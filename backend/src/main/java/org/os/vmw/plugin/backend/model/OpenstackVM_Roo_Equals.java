/*
 * OpenstackVM's equals and hashCode bodies: two rows are equal when every data field (urls,
 * tenant, server uuid, vCenter instance and moref, tagProcessed) is equal; id and version are
 * left out, so a row equals itself before and after it is saved. Both use the same fields.
 */
package org.os.vmw.plugin.backend.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class OpenstackVM_Roo_Equals {

    public static boolean ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Equals$org_os_vmw_plugin_backend_model_OpenstackVM$equals(OpenstackVM vm, Object obj) {
        if (!(obj instanceof OpenstackVM)) {
            return false;
        }
        if (vm == obj) {
            return true;
        }
        OpenstackVM other = (OpenstackVM) obj;
        return new EqualsBuilder()
                .append(OpenstackVM.ajc$get$osUrl(vm), OpenstackVM.ajc$get$osUrl(other))
                .append(OpenstackVM.ajc$get$osTenantid(vm), OpenstackVM.ajc$get$osTenantid(other))
                .append(OpenstackVM.ajc$get$osUuid(vm), OpenstackVM.ajc$get$osUuid(other))
                .append(OpenstackVM.ajc$get$tagProcessed(vm), OpenstackVM.ajc$get$tagProcessed(other))
                .append(OpenstackVM.ajc$get$osKeystoneUrl(vm), OpenstackVM.ajc$get$osKeystoneUrl(other))
                .append(OpenstackVM.ajc$get$vcMoref(vm), OpenstackVM.ajc$get$vcMoref(other))
                .append(OpenstackVM.ajc$get$vcInstanceid(vm), OpenstackVM.ajc$get$vcInstanceid(other))
                .isEquals();
    }

    public static int ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Equals$org_os_vmw_plugin_backend_model_OpenstackVM$hashCode(OpenstackVM vm) {
        return new HashCodeBuilder()
                .append(OpenstackVM.ajc$get$osUrl(vm))
                .append(OpenstackVM.ajc$get$osTenantid(vm))
                .append(OpenstackVM.ajc$get$osUuid(vm))
                .append(OpenstackVM.ajc$get$tagProcessed(vm))
                .append(OpenstackVM.ajc$get$osKeystoneUrl(vm))
                .append(OpenstackVM.ajc$get$vcMoref(vm))
                .append(OpenstackVM.ajc$get$vcInstanceid(vm))
                .toHashCode();
    }
}
