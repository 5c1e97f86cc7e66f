/*
 * Gives HealthStatus a reflection-built toString, using the same interMethod and
 * interMethodDispatch1 pair and the same fail-and-record singleton as the other HealthStatus
 * aspects.
 */
package org.os.vmw.plugin.backend.model;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.aspectj.internal.lang.annotation.ajcPrivileged;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
@ajcPrivileged
public class HealthStatus_Roo_ToString {
    
    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_ToString$org_os_vmw_plugin_backend_model_HealthStatus$toString(HealthStatus healthStatus) {
        // Reads the declared fields directly, not through getters. SHORT_PREFIX_STYLE prints the
        // simple class name with no hash code, for example
        // HealthStatus[msgs=[],configStatus=true,overallStatus=false]. The field order follows
        // reflection.
        return ReflectionToStringBuilder.toString(healthStatus, ToStringStyle.SHORT_PREFIX_STYLE);
    }
    
    public static String ajc$interMethodDispatch1$org_os_vmw_plugin_backend_model_HealthStatus_Roo_ToString$org_os_vmw_plugin_backend_model_HealthStatus$toString(HealthStatus healthStatus) {
        // Calls the instance method, so a subclass override of toString is the one used.
        return healthStatus.toString();
    }
    
    public static HealthStatus_Roo_ToString aspectOf() {
        if (HealthStatus_Roo_ToString.ajc$perSingletonInstance == null) {
            // Reached only when the static initializer failed; the recorded Throwable becomes the
            // cause.
            throw new NoAspectBoundException("org_os_vmw_plugin_backend_model_HealthStatus_Roo_ToString", HealthStatus_Roo_ToString.ajc$initFailureCause);
        }
        return HealthStatus_Roo_ToString.ajc$perSingletonInstance;
    }
    
    public static boolean hasAspect() {
        return HealthStatus_Roo_ToString.ajc$perSingletonInstance != null;
    }
    
    private static void ajc$postClinit() {
        HealthStatus_Roo_ToString.ajc$perSingletonInstance = new HealthStatus_Roo_ToString();
    }
    
    private static Throwable ajc$initFailureCause;
    
    public static HealthStatus_Roo_ToString ajc$perSingletonInstance;
    
    // Creates the singleton aspect; a failure is kept and reported by aspectOf()
    static {
        try {
            HealthStatus_Roo_ToString.ajc$postClinit();
        } catch (Throwable throwable) {
            HealthStatus_Roo_ToString.ajc$initFailureCause = throwable;
        }
    }
    
    HealthStatus_Roo_ToString() {
    }
    
}
