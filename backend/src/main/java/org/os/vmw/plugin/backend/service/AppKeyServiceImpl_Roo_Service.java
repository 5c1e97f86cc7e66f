/*
 * Holds the data-access bodies for AppKeyServiceImpl as static methods of a singleton AspectJ
 * aspect. Each interMethod helper takes the service instance, reads its appKeyRepository through
 * the get-dispatch helper and calls the matching repository operation. Each interMethodDispatch1
 * helper instead calls the service's own public method, which forwards back to the interMethod
 * helper. The empty annotated methods declare @Service and @Transactional on AppKeyServiceImpl.
 * The static initialiser creates the aspect instance once, and aspectOf reports the stored failure
 * if that creation threw.
 */
package org.os.vmw.plugin.backend.service;

import java.util.List;

import org.aspectj.internal.lang.annotation.ajcDeclareAnnotation;
import org.aspectj.internal.lang.annotation.ajcPrivileged;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.os.vmw.plugin.backend.model.AppKey;
import org.os.vmw.plugin.backend.repository.AppKeyRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Aspect @ajcPrivileged
public class AppKeyServiceImpl_Roo_Service {
    
    AppKeyServiceImpl_Roo_Service() {
    }
    
    @Service
    @ajcDeclareAnnotation(pattern = "org.os.vmw.plugin.backend.service.AppKeyServiceImpl", annotation = "@Service", kind = "at_type")
    void ajc$declare_at_type_1() {
    }
    
    @Transactional
    @ajcDeclareAnnotation(pattern = "org.os.vmw.plugin.backend.service.AppKeyServiceImpl", annotation = "@Transactional", kind = "at_type")
    void ajc$declare_at_type_2() {
    }
    
    /**
     * The body is empty, so the call from the AppKeyServiceImpl constructor changes no state, and
     * the repository field keeps whatever value it already has.
     */
    @Autowired
    public static void ajc$interFieldInit$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$appKeyRepository(AppKeyServiceImpl service) {
    }
    
    /**
     * Every interMethod helper reads the repository through this getter, so a repository that was
     * never set shows up as a NullPointerException at the repository call.
     */
    public static AppKeyRepository ajc$interFieldGetDispatch$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$appKeyRepository(AppKeyServiceImpl targetInstance) {
        return targetInstance.appKeyRepository;
    }
    
    /**
     * Writes the service's repository field directly, and the next helper call on that instance
     * uses the new value.
     */
    public static void ajc$interFieldSetDispatch$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$appKeyRepository(AppKeyServiceImpl targetInstance, AppKeyRepository value) {
        targetInstance.appKeyRepository = value;
    }
    
    /**
     * Returns the repository's row count, the same count that setupAppKey checks directly against
     * one.
     */
    public static long ajc$interMethod$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$countAllAppKeys(AppKeyServiceImpl service) {
        return ajc$interFieldGetDispatch$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$appKeyRepository(service).count();
    }
    
    /**
     * Goes through the service's public method rather than the repository, so an override of
     * countAllAppKeys takes effect; calling this from the matching interMethod helper would
     * recurse without end.
     */
    public static long ajc$interMethodDispatch1$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$countAllAppKeys(AppKeyServiceImpl service) {
        return service.countAllAppKeys();
    }
    
    public static void ajc$interMethod$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$deleteAppKey(AppKeyServiceImpl service, AppKey appKey) {
        // Removes only the given entity; the other stored keys stay.
        ajc$interFieldGetDispatch$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$appKeyRepository(service).delete(appKey);
    }
    
    public static void ajc$interMethodDispatch1$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$deleteAppKey(AppKeyServiceImpl service, AppKey appKey) {
        service.deleteAppKey(appKey);
    }
    
    public static AppKey ajc$interMethod$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$findAppKey(AppKeyServiceImpl service, Long id) {
        // With the Spring Data findOne contract, an id that has no row gives null rather than an
        // exception.
        return ajc$interFieldGetDispatch$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$appKeyRepository(service).findOne(id);
    }
    
    public static AppKey ajc$interMethodDispatch1$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$findAppKey(AppKeyServiceImpl service, Long id) {
        return service.findAppKey(id);
    }
    
    public static List<AppKey> ajc$interMethod$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$findAllAppKeys(AppKeyServiceImpl service) {
        // Returns every stored key; after setupAppKey the list normally holds one entry.
        return ajc$interFieldGetDispatch$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$appKeyRepository(service).findAll();
    }
    
    public static List<AppKey> ajc$interMethodDispatch1$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$findAllAppKeys(AppKeyServiceImpl service) {
        return service.findAllAppKeys();
    }
    
    public static List<AppKey> ajc$interMethod$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$findAppKeyEntries(AppKeyServiceImpl service, int firstResult, int maxResults) {
        // The page index is firstResult divided by maxResults, rounded down. For example,
        // firstResult 20 with maxResults 10 gives page 2 and keys 20 to 29. firstResult 25 also
        // gives page 2, so the offset is rounded down to a page boundary. A maxResults of 0 throws
        // ArithmeticException in the division.
        return ajc$interFieldGetDispatch$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$appKeyRepository(service).findAll(new PageRequest(firstResult / maxResults, maxResults)).getContent();
    }
    
    public static List<AppKey> ajc$interMethodDispatch1$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$findAppKeyEntries(AppKeyServiceImpl service, int firstResult, int maxResults) {
        return service.findAppKeyEntries(firstResult, maxResults);
    }
    
    public static void ajc$interMethod$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$saveAppKey(AppKeyServiceImpl service, AppKey appKey) {
        // Discards the entity that save returns, unlike updateAppKey.
        ajc$interFieldGetDispatch$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$appKeyRepository(service).save(appKey);
    }
    
    public static void ajc$interMethodDispatch1$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$saveAppKey(AppKeyServiceImpl service, AppKey appKey) {
        service.saveAppKey(appKey);
    }
    
    public static AppKey ajc$interMethod$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$updateAppKey(AppKeyServiceImpl service, AppKey appKey) {
        // Performs the same repository save as saveAppKey but returns its result to the caller.
        return ajc$interFieldGetDispatch$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$appKeyRepository(service).save(appKey);
    }
    
    public static AppKey ajc$interMethodDispatch1$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$updateAppKey(AppKeyServiceImpl service, AppKey appKey) {
        return service.updateAppKey(appKey);
    }
    
    public static AppKeyServiceImpl_Roo_Service aspectOf() {
        // The instance is null only when its construction in the static block threw, and the
        // stored cause is then attached to the exception.
        if (AppKeyServiceImpl_Roo_Service.ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service", AppKeyServiceImpl_Roo_Service.initFailureCause);
        }
        return AppKeyServiceImpl_Roo_Service.ajc$perSingletonInstance;
    }
    
    public static boolean hasAspect() {
        // Lets callers test for the instance without provoking the exception that aspectOf throws.
        return AppKeyServiceImpl_Roo_Service.ajc$perSingletonInstance != null;
    }
    
    private static Throwable initFailureCause;
    
    public static AppKeyServiceImpl_Roo_Service ajc$perSingletonInstance;
    
    static {
        // Catching Throwable keeps class loading from failing, and the cause is kept in
        // initFailureCause for aspectOf to report.
        try {
            ajc$perSingletonInstance = new AppKeyServiceImpl_Roo_Service();
        } catch (Throwable th) {
            initFailureCause = th;
        }
    }
}
