/*
 * OpenstackVM's toString body: the declared fields by reflection, as OpenstackVM[osUrl=...,...].
 */
package org.os.vmw.plugin.backend.model;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class OpenstackVM_Roo_ToString {

    /**
     * Reflection picks up the fields at call time, so a field added to OpenstackVM appears here
     * with no change; SHORT_PREFIX_STYLE names the class without its package.
     */
    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_ToString$org_os_vmw_plugin_backend_model_OpenstackVM$toString(OpenstackVM vm) {
        return ReflectionToStringBuilder.toString(vm, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
