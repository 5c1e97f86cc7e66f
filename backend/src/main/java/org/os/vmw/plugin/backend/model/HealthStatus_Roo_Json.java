/*
 * Gives HealthStatus its JSON conversion with the flexjson library. It can serialize one object or
 * a collection, with or without extra include paths, and parse a JSON object or array back into
 * HealthStatus instances. As in the other HealthStatus aspects, each interMethod holds the real
 * work, and its interMethodDispatch1 twin routes through the matching public HealthStatus method,
 * instance or static. Every call builds a fresh JSONSerializer or JSONDeserializer, so no
 * configuration is shared between calls or threads. The singleton fields and static initializer
 * follow the same record-the-failure pattern used elsewhere.
 */
package org.os.vmw.plugin.backend.model;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.util.Collection;

import org.aspectj.internal.lang.annotation.ajcPrivileged;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
@ajcPrivileged
public class HealthStatus_Roo_Json {
    
    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$toJson(HealthStatus healthStatus) {
        // deepSerialize also walks collection-valued properties such as msgs, which a plain
        // serialize would leave out. The "*.class" pattern drops the class property at every
        // depth, so the output holds only the bean's own properties.
        return new JSONSerializer().exclude("*.class").deepSerialize(healthStatus);
    }
    
    public static String ajc$interMethodDispatch1$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$toJson(HealthStatus healthStatus) {
        // Instance call, so a subclass override of toJson is the one that runs.
        return healthStatus.toJson();
    }
    
    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$toJson(HealthStatus healthStatus, String[] fields) {
        // The given paths are registered as includes before the class exclusion; otherwise the
        // output is built exactly as in the one-argument form.
        return new JSONSerializer().include(fields).exclude("*.class").deepSerialize(healthStatus);
    }
    
    public static String ajc$interMethodDispatch1$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$toJson(HealthStatus healthStatus, String[] fields) {
        return healthStatus.toJson(fields);
    }
    
    public static HealthStatus ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$fromJsonToHealthStatus(String json) {
        // A null path binds the document root to HealthStatus, so the JSON needs no class hint;
        // malformed input makes flexjson throw rather than return null.
        return new JSONDeserializer<HealthStatus>().use(null, HealthStatus.class).deserialize(json);
    }
    
    public static HealthStatus ajc$interMethodDispatch1$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$fromJsonToHealthStatus(String json) {
        return HealthStatus.fromJsonToHealthStatus(json);
    }
    
    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$toJsonArray(Collection<HealthStatus> collection) {
        // Produces a JSON array with one object per element, each shaped as in toJson; an empty
        // collection gives an empty array.
        return new JSONSerializer().exclude("*.class").deepSerialize(collection);
    }
    
    public static String ajc$interMethodDispatch1$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$toJsonArray(Collection<HealthStatus> collection) {
        return HealthStatus.toJsonArray(collection);
    }
    
    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$toJsonArray(Collection<HealthStatus> collection, String[] fields) {
        // Same as the one-argument array form, with the given paths added as includes ahead of the
        // class exclusion.
        return new JSONSerializer().include(fields).exclude("*.class").deepSerialize(collection);
    }
    
    public static String ajc$interMethodDispatch1$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$toJsonArray(Collection<HealthStatus> collection, String[] fields) {
        return HealthStatus.toJsonArray(collection, fields);
    }
    
    public static Collection<HealthStatus> ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$fromJsonArrayToHealthStatuses(String json) {
        // The "values" path binds each element of the top-level array to HealthStatus; without it,
        // elements would come back as generic maps.
        return new JSONDeserializer<Collection<HealthStatus>>().use("values", HealthStatus.class).deserialize(json);
    }
    
    public static Collection<HealthStatus> ajc$interMethodDispatch1$org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json$org_os_vmw_plugin_backend_model_HealthStatus$fromJsonArrayToHealthStatuses(String json) {
        return HealthStatus.fromJsonArrayToHealthStatuses(json);
    }
    
    public static HealthStatus_Roo_Json aspectOf() {
        if (HealthStatus_Roo_Json.ajc$perSingletonInstance == null) {
            // Thrown when the static initializer failed, carrying the recorded cause.
            throw new NoAspectBoundException("org_os_vmw_plugin_backend_model_HealthStatus_Roo_Json", HealthStatus_Roo_Json.ajc$initFailureCause);
        }
        return HealthStatus_Roo_Json.ajc$perSingletonInstance;
    }
    
    public static boolean hasAspect() {
        return HealthStatus_Roo_Json.ajc$perSingletonInstance != null;
    }
    
    private static void ajc$postClinit() {
        HealthStatus_Roo_Json.ajc$perSingletonInstance = new HealthStatus_Roo_Json();
    }
    
    private static Throwable ajc$initFailureCause;
    
    public static HealthStatus_Roo_Json ajc$perSingletonInstance;
    
    // Creates the singleton aspect; a failure is kept and reported by aspectOf()
    static {
        try {
            HealthStatus_Roo_Json.ajc$postClinit();
        } catch (Throwable throwable) {
            HealthStatus_Roo_Json.ajc$initFailureCause = throwable;
        }
    }
    
    /**
     * Package-private; the single instance comes from the static initializer.
     */
    HealthStatus_Roo_Json() {
    }
    
}
