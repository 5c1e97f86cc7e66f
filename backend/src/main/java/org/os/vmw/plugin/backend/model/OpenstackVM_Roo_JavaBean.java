/*
 * The JavaBean getter and setter bodies for OpenstackVM's plain properties, as the static
 * interMethod form OpenstackVM delegates to; each reads or writes the field through OpenstackVM's
 * static ajc$get$ and ajc$set$ accessors.
 */
package org.os.vmw.plugin.backend.model;

/**
 * Stateless: it has no fields, and each method takes the OpenstackVM it works on as its first
 * argument.
 */
public class OpenstackVM_Roo_JavaBean {

    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$getOsKeystoneUrl(OpenstackVM vm) {
        return OpenstackVM.ajc$get$osKeystoneUrl(vm);
    }

    /**
     * Setters store the value unchanged, with no validation, so null and empty strings are kept as
     * given.
     */
    public static void ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$setOsKeystoneUrl(OpenstackVM vm, String osKeystoneUrl) {
        OpenstackVM.ajc$set$osKeystoneUrl(vm, osKeystoneUrl);
    }

    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$getOsTenantid(OpenstackVM vm) {
        return OpenstackVM.ajc$get$osTenantid(vm);
    }

    /**
     * The value is stored as given; falling back to the server's own tenant id happens only in
     * OpenstackVM_Custom's fromServer.
     */
    public static void ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$setOsTenantid(OpenstackVM vm, String osTenantid) {
        OpenstackVM.ajc$set$osTenantid(vm, osTenantid);
    }

    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$getOsUrl(OpenstackVM vm) {
        return OpenstackVM.ajc$get$osUrl(vm);
    }

    public static void ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$setOsUrl(OpenstackVM vm, String osUrl) {
        OpenstackVM.ajc$set$osUrl(vm, osUrl);
    }

    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$getOsUuid(OpenstackVM vm) {
        return OpenstackVM.ajc$get$osUuid(vm);
    }

    /**
     * fromServer fills osUuid from server.getId(); like every data field it counts in equals and
     * hashCode, so changing it on a row held in a hash-based collection strands that row.
     */
    public static void ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$setOsUuid(OpenstackVM vm, String osUuid) {
        OpenstackVM.ajc$set$osUuid(vm, osUuid);
    }

    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$getVcInstanceid(OpenstackVM vm) {
        return OpenstackVM.ajc$get$vcInstanceid(vm);
    }

    public static void ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$setVcInstanceid(OpenstackVM vm, String vcInstanceid) {
        OpenstackVM.ajc$set$vcInstanceid(vm, vcInstanceid);
    }

    /**
     * Getters have no default; a row built by fromServer returns null here until the caller sets
     * the moref.
     */
    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$getVcMoref(OpenstackVM vm) {
        return OpenstackVM.ajc$get$vcMoref(vm);
    }

    public static void ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$setVcMoref(OpenstackVM vm, String vcMoref) {
        OpenstackVM.ajc$set$vcMoref(vm, vcMoref);
    }

    /**
     * Returns a primitive, so the flag has no null state; fromServer sets it to false explicitly.
     */
    public static boolean ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$isTagProcessed(OpenstackVM vm) {
        return OpenstackVM.ajc$get$tagProcessed(vm);
    }

    /**
     * tagProcessed counts in equals and hashCode, so flipping it changes the row's hash; a row
     * kept in a HashSet must be removed before the change and added back after it.
     */
    public static void ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$setTagProcessed(OpenstackVM vm, boolean tagProcessed) {
        OpenstackVM.ajc$set$tagProcessed(vm, tagProcessed);
    }
}
