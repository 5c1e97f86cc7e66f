/*
 * Supplies the JavaBean getter and setter bodies for HealthStatus's msgs, configStatus and
 * overallStatus properties as static AspectJ inter-type methods, plus the singleton bookkeeping
 * every aspect carries. Each property has a pair of methods. The interMethod form does the actual
 * read or write through HealthStatus's static ajc$get$ and ajc$set$ accessors. The
 * interMethodDispatch1 form calls the public instance method on the object instead, so any
 * override is honoured. The singleton is built once in the static initializer, and aspectOf and
 * hasAspect only read it afterwards.
 */
package org.os.vmw.plugin.backend.model;

import java.util.ArrayList;

import org.aspectj.internal.lang.annotation.ajcPrivileged;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
@ajcPrivileged
public class HealthStatus_Roo_JavaBean {
    
    /**
     * Reads msgs through the static accessor rather than the instance getter, so the result never
     * depends on a subclass override of getMsgs.
     */
    public static ArrayList<String> ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$getMsgs(HealthStatus healthStatus) {
        return HealthStatus.ajc$get$msgs(healthStatus);
    }
    
    /**
     * Goes through the instance method, so normal virtual dispatch applies; a null healthStatus
     * throws NullPointerException here.
     */
    public static ArrayList<String> ajc$interMethodDispatch1$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$getMsgs(HealthStatus healthStatus) {
        return healthStatus.getMsgs();
    }
    
    /**
     * Hands the given list reference to the setter accessor; no copy is made in this method.
     */
    public static void ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$setMsgs(HealthStatus healthStatus, ArrayList<String> msgs) {
        HealthStatus.ajc$set$msgs(healthStatus, msgs);
    }
    
    public static void ajc$interMethodDispatch1$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$setMsgs(HealthStatus healthStatus, ArrayList<String> msgs) {
        healthStatus.setMsgs(msgs);
    }
    
    /**
     * Same pattern for the primitive configStatus flag, so the result can never be null.
     */
    public static boolean ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$isConfigStatus(HealthStatus healthStatus) {
        return HealthStatus.ajc$get$configStatus(healthStatus);
    }
    
    public static boolean ajc$interMethodDispatch1$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$isConfigStatus(HealthStatus healthStatus) {
        return healthStatus.isConfigStatus();
    }
    
    public static void ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$setConfigStatus(HealthStatus healthStatus, boolean configStatus) {
        HealthStatus.ajc$set$configStatus(healthStatus, configStatus);
    }
    
    public static void ajc$interMethodDispatch1$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$setConfigStatus(HealthStatus healthStatus, boolean configStatus) {
        healthStatus.setConfigStatus(configStatus);
    }
    
    /**
     * Same direct-read pattern as isConfigStatus, applied to overallStatus.
     */
    public static boolean ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$isOverallStatus(HealthStatus healthStatus) {
        return HealthStatus.ajc$get$overallStatus(healthStatus);
    }
    
    public static boolean ajc$interMethodDispatch1$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$isOverallStatus(HealthStatus healthStatus) {
        return healthStatus.isOverallStatus();
    }
    
    public static void ajc$interMethod$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$setOverallStatus(HealthStatus healthStatus, boolean overallStatus) {
        HealthStatus.ajc$set$overallStatus(healthStatus, overallStatus);
    }
    
    public static void ajc$interMethodDispatch1$org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean$org_os_vmw_plugin_backend_model_HealthStatus$setOverallStatus(HealthStatus healthStatus, boolean overallStatus) {
        healthStatus.setOverallStatus(overallStatus);
    }
    
    /**
     * Fails fast when the static initializer could not build the instance; the exception carries
     * the recorded Throwable as its cause, so the original error reaches the caller.
     */
    public static HealthStatus_Roo_JavaBean aspectOf() {
        if (HealthStatus_Roo_JavaBean.ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("org_os_vmw_plugin_backend_model_HealthStatus_Roo_JavaBean", HealthStatus_Roo_JavaBean.ajc$initFailureCause);
        }
        return HealthStatus_Roo_JavaBean.ajc$perSingletonInstance;
    }
    
    /**
     * Reports whether the singleton exists; unlike aspectOf, it never throws.
     */
    public static boolean hasAspect() {
        return HealthStatus_Roo_JavaBean.ajc$perSingletonInstance != null;
    }
    
    private static void ajc$postClinit() {
        // The only assignment of the singleton in this class, and it runs once, from the static
        // initializer.
        HealthStatus_Roo_JavaBean.ajc$perSingletonInstance = new HealthStatus_Roo_JavaBean();
    }
    
    /**
     * Stays null unless construction of the singleton threw.
     */
    private static Throwable ajc$initFailureCause;
    
    /**
     * Read by both aspectOf and hasAspect; null here means initialization failed.
     */
    public static HealthStatus_Roo_JavaBean ajc$perSingletonInstance;
    
    // Creates the singleton aspect; a failure is kept and reported by aspectOf()
    static {
        try {
            HealthStatus_Roo_JavaBean.ajc$postClinit();
        } catch (Throwable throwable) {
            HealthStatus_Roo_JavaBean.ajc$initFailureCause = throwable;
        }
    }
    
    /**
     * Package-private, so code outside this package cannot create more instances; aspectOf always
     * returns the one built at class initialization.
     */
    HealthStatus_Roo_JavaBean() {
    }
    
}
