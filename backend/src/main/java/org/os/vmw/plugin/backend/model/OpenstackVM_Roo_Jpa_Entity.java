/*
 * OpenstackVM's JPA identity and version: the field initializers its constructor runs (none: both
 * start null until the persistence provider assigns them) and the accessor bodies.
 */
package org.os.vmw.plugin.backend.model;

public class OpenstackVM_Roo_Jpa_Entity {

    public static void ajc$interFieldInit$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Jpa_Entity$org_os_vmw_plugin_backend_model_OpenstackVM$id(OpenstackVM vm) {
    }

    public static void ajc$interFieldInit$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Jpa_Entity$org_os_vmw_plugin_backend_model_OpenstackVM$version(OpenstackVM vm) {
    }

    /**
     * id is left out of equals and hashCode in OpenstackVM_Roo_Equals, so assigning it on save
     * does not change how the row compares.
     */
    public static Long ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Jpa_Entity$org_os_vmw_plugin_backend_model_OpenstackVM$getId(OpenstackVM vm) {
        return OpenstackVM.ajc$get$id(vm);
    }

    /**
     * Stored as given, with no null or range check.
     */
    public static void ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Jpa_Entity$org_os_vmw_plugin_backend_model_OpenstackVM$setId(OpenstackVM vm, Long id) {
        OpenstackVM.ajc$set$id(vm, id);
    }

    /**
     * Integer rather than int, so a row that has not been saved reports null instead of 0.
     */
    public static Integer ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Jpa_Entity$org_os_vmw_plugin_backend_model_OpenstackVM$getVersion(OpenstackVM vm) {
        return OpenstackVM.ajc$get$version(vm);
    }

    /**
     * Stored as given, like setId; nothing here checks or increments the value.
     */
    public static void ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Jpa_Entity$org_os_vmw_plugin_backend_model_OpenstackVM$setVersion(OpenstackVM vm, Integer version) {
        OpenstackVM.ajc$set$version(vm, version);
    }
}
