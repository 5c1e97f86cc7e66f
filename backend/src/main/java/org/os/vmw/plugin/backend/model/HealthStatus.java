/*
 * The service's health as ServiceManager.getHealthStatus reports it: whether the configuration
 * (at least one vCenter and one Keystone endpoint) and the whole (that, and every endpoint active)
 * are good, with one message per finding. All state sits in private fields; every public method
 * delegates to a static interMethod of a companion class (JavaBean, Json, ToString), which reaches
 * the fields through the static ajc$get$ and ajc$set$ pairs.
 */
package org.os.vmw.plugin.backend.model;

import java.util.ArrayList;
import java.util.Collection;

public class HealthStatus {

    /**
     * Starts empty, so callers add messages without a null check.
     */
    private ArrayList<String> msgs = new ArrayList<String>();
    /**
     * Both flags start false, so a new instance reports the configuration and the whole as not
     * good until a caller sets them.
     */
    private boolean configStatus;
    private boolean overallStatus;

    // Field accessors used by the companion classes
    public static ArrayList<String> ajc$get$msgs(HealthStatus status) {
        // Returns the live list, not a copy, so a companion that adds to it changes this instance.
        return status.msgs;
    }

    public static void ajc$set$msgs(HealthStatus status, ArrayList<String> msgs) {
        // Stores the list as given; a null here leaves the field null and drops the empty-list
        // start the initializer gives.
        status.msgs = msgs;
    }

    /**
     * These accessors are static so that the companions, which hold no instance of their own, can
     * reach the private fields through the instance passed as the first argument.
     */
    public static boolean ajc$get$configStatus(HealthStatus status) {
        return status.configStatus;
    }

    public static void ajc$set$configStatus(HealthStatus status, boolean configStatus) {
        status.configStatus = configStatus;
    }

    public static boolean ajc$get$overallStatus(HealthStatus status) {
        return status.overallStatus;
    }

    public static void ajc$set$overallStatus(HealthStatus status, boolean overallStatus) {
        status.overallStatus = overallStatus;
    }

    /**
     * The public bean accessors only forward; changing what a property returns means changing
     * HealthStatus_Roo_JavaBean, not this class.
     */
    public ArrayList<String> getMsgs() {
        return HealthStatus_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$getMsgs(this);
    }

    public void setMsgs(ArrayList<String> msgs) {
        HealthStatus_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$setMsgs(this, msgs);
    }

    public boolean isConfigStatus() {
        return HealthStatus_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$isConfigStatus(this);
    }

    public void setConfigStatus(boolean configStatus) {
        HealthStatus_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$setConfigStatus(this, configStatus);
    }

    public boolean isOverallStatus() {
        return HealthStatus_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$isOverallStatus(this);
    }

    public void setOverallStatus(boolean overallStatus) {
        HealthStatus_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$setOverallStatus(this, overallStatus);
    }

    /**
     * The String[] overloads here and below pass the field list to HealthStatus_Roo_Json
     * unchanged.
     */
    public String toJson() {
        return HealthStatus_Roo_Json.ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$toJson(this);
    }

    public String toJson(String[] fields) {
        return HealthStatus_Roo_Json.ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$toJson(this, fields);
    }

    /**
     * fromJsonToHealthStatus and fromJsonArrayToHealthStatuses are static because they create the
     * instances and need no existing one.
     */
    public static HealthStatus fromJsonToHealthStatus(String json) {
        return HealthStatus_Roo_Json.ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$fromJsonToHealthStatus(json);
    }

    public static String toJsonArray(Collection<HealthStatus> collection) {
        return HealthStatus_Roo_Json.ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$toJsonArray(collection);
    }

    public static String toJsonArray(Collection<HealthStatus> collection, String[] fields) {
        return HealthStatus_Roo_Json.ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$toJsonArray(collection, fields);
    }

    public static Collection<HealthStatus> fromJsonArrayToHealthStatuses(String json) {
        return HealthStatus_Roo_Json.ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$fromJsonArrayToHealthStatuses(json);
    }

    /**
     * toString forwards in the same way, to HealthStatus_Roo_ToString.
     */
    @Override
    public String toString() {
        return HealthStatus_Roo_ToString.ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_ToString$org_os_vmw_plugin_backend_model_HealthStatus$toString(this);
    }
}
