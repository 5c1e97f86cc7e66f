/*
 * Persists one OpenStack server record alongside vCenter identifiers and a tagProcessed flag as a
 * JPA entity. All state sits in private fields, and every public method is a thin delegate to a
 * static interMethod in a companion aspect class: JavaBean, Jpa_Entity, Json, Equals, ToString or
 * Custom. The static ajc$get$ and ajc$set$ pairs are how those classes reach the private fields.
 * The constructor runs the aspect-declared initializers for id and version, and fromServer builds
 * an instance from an openstack4j Server plus connection details the caller passes in.
 */
package org.os.vmw.plugin.backend.model;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Version;

import org.openstack4j.model.compute.Server;

@Entity
public class OpenstackVM {

    private String osUrl;
    private String osTenantid;
    private String osUuid;

    /**
     * Primitive, so a new instance starts at false and the field can never hold null.
     */
    private boolean tagProcessed;
    private String osKeystoneUrl;
    private String vcMoref;
    private String vcInstanceid;

    /**
     * With GenerationType.AUTO, the persistence provider chooses the generation strategy and
     * assigns the key when the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private Long id;

    /**
     * JPA increments this value on each update and rejects an update whose version no longer
     * matches the stored row, which gives optimistic locking; changing it by hand defeats that
     * check.
     */
    @Version
    @Column(name = "version")
    private Integer version;

    /**
     * JPA needs this public no-argument constructor to create instances on load. The two calls run
     * the aspect-declared initializers for id and version, so any initial values declared there
     * are in place before the constructor returns.
     */
    public OpenstackVM() {
        OpenstackVM_Roo_Jpa_Entity.ajc$interFieldInit$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Jpa_Entity$org_os_vmw_plugin_backend_model_OpenstackVM$id(this);
        OpenstackVM_Roo_Jpa_Entity.ajc$interFieldInit$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Jpa_Entity$org_os_vmw_plugin_backend_model_OpenstackVM$version(this);
    }

    // Field accessors used by the woven aspects
    public static Integer ajc$get$version(OpenstackVM vm) {
        // These static pairs read and write the private fields with no checks, so passing a null
        // vm throws NullPointerException.
        return vm.version;
    }

    public static void ajc$set$version(OpenstackVM vm, Integer version) {
        vm.version = version;
    }

    public static Long ajc$get$id(OpenstackVM vm) {
        return vm.id;
    }

    public static void ajc$set$id(OpenstackVM vm, Long id) {
        vm.id = id;
    }

    public static String ajc$get$osUrl(OpenstackVM vm) {
        return vm.osUrl;
    }

    public static void ajc$set$osUrl(OpenstackVM vm, String osUrl) {
        vm.osUrl = osUrl;
    }

    public static String ajc$get$osTenantid(OpenstackVM vm) {
        return vm.osTenantid;
    }

    public static void ajc$set$osTenantid(OpenstackVM vm, String osTenantid) {
        vm.osTenantid = osTenantid;
    }

    public static String ajc$get$osUuid(OpenstackVM vm) {
        return vm.osUuid;
    }

    public static void ajc$set$osUuid(OpenstackVM vm, String osUuid) {
        vm.osUuid = osUuid;
    }

    public static boolean ajc$get$tagProcessed(OpenstackVM vm) {
        return vm.tagProcessed;
    }

    public static void ajc$set$tagProcessed(OpenstackVM vm, boolean tagProcessed) {
        vm.tagProcessed = tagProcessed;
    }

    public static String ajc$get$osKeystoneUrl(OpenstackVM vm) {
        return vm.osKeystoneUrl;
    }

    public static void ajc$set$osKeystoneUrl(OpenstackVM vm, String osKeystoneUrl) {
        vm.osKeystoneUrl = osKeystoneUrl;
    }

    public static String ajc$get$vcMoref(OpenstackVM vm) {
        return vm.vcMoref;
    }

    public static void ajc$set$vcMoref(OpenstackVM vm, String vcMoref) {
        vm.vcMoref = vcMoref;
    }

    public static String ajc$get$vcInstanceid(OpenstackVM vm) {
        return vm.vcInstanceid;
    }

    public static void ajc$set$vcInstanceid(OpenstackVM vm, String vcInstanceid) {
        vm.vcInstanceid = vcInstanceid;
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode both delegate to the same Equals aspect, so whichever fields it
        // compares must also feed the hash, keeping equal objects with equal hash codes.
        return OpenstackVM_Roo_Equals.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Equals$org_os_vmw_plugin_backend_model_OpenstackVM$equals(this, o);
    }

    public static Collection<OpenstackVM> fromJsonArrayToOpenstackVMs(String json) {
        return OpenstackVM_Roo_Json.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Json$org_os_vmw_plugin_backend_model_OpenstackVM$fromJsonArrayToOpenstackVMs(json);
    }

    public static OpenstackVM fromJsonToOpenstackVM(String json) {
        // Delegates parsing to the Json aspect; the shape of the resulting object is decided
        // there.
        return OpenstackVM_Roo_Json.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Json$org_os_vmw_plugin_backend_model_OpenstackVM$fromJsonToOpenstackVM(json);
    }

    /**
     * Delegates to the Custom aspect. The caller supplies the keystone URL, OpenStack URL, tenant
     * id and vCenter instance id, while osUuid, vcMoref and tagProcessed are not among the
     * parameters.
     */
    public static OpenstackVM fromServer(Server server, String keystoneUrl, String osUrl, String osTenantid, String vcInstanceid ){
    	return OpenstackVM_Custom.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Custom$org_os_vmw_plugin_backend_model_OpenstackVM$fromServer(server,
    			keystoneUrl, osUrl, osTenantid, vcInstanceid);
    }

    public Long getId() {
        // Id and version go through the Jpa_Entity aspect, while the plain properties go through
        // the JavaBean aspect.
        return OpenstackVM_Roo_Jpa_Entity.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Jpa_Entity$org_os_vmw_plugin_backend_model_OpenstackVM$getId(this);
    }

    public String getOsKeystoneUrl() {
        return OpenstackVM_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$getOsKeystoneUrl(this);
    }

    public String getOsTenantid() {
        return OpenstackVM_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$getOsTenantid(this);
    }

    public String getOsUrl() {
        return OpenstackVM_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$getOsUrl(this);
    }

    public String getOsUuid() {
        return OpenstackVM_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$getOsUuid(this);
    }

    public String getVcInstanceid() {
        return OpenstackVM_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$getVcInstanceid(this);
    }

    public String getVcMoref() {
        return OpenstackVM_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$getVcMoref(this);
    }

    public Integer getVersion() {
        return OpenstackVM_Roo_Jpa_Entity.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Jpa_Entity$org_os_vmw_plugin_backend_model_OpenstackVM$getVersion(this);
    }

    @Override
    public int hashCode() {
        // Uses the same aspect as equals so the two stay consistent.
        return OpenstackVM_Roo_Equals.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Equals$org_os_vmw_plugin_backend_model_OpenstackVM$hashCode(this);
    }

    public boolean isTagProcessed() {
        // Backed by a primitive field, so this never returns null.
        return OpenstackVM_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$isTagProcessed(this);
    }

    public void setId(Long id) {
        // The provider normally sets this on persist; the value is passed unchanged to the
        // Jpa_Entity aspect.
        OpenstackVM_Roo_Jpa_Entity.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Jpa_Entity$org_os_vmw_plugin_backend_model_OpenstackVM$setId(this, id);
    }

    public void setOsKeystoneUrl(String osKeystoneUrl) {
        OpenstackVM_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$setOsKeystoneUrl(this, osKeystoneUrl);
    }

    public void setOsTenantid(String osTenantid) {
        OpenstackVM_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$setOsTenantid(this, osTenantid);
    }

    public void setOsUrl(String osUrl) {
        OpenstackVM_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$setOsUrl(this, osUrl);
    }

    public void setOsUuid(String osUuid) {
        OpenstackVM_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$setOsUuid(this, osUuid);
    }

    public void setTagProcessed(boolean tagProcessed) {
        OpenstackVM_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$setTagProcessed(this, tagProcessed);
    }

    public void setVcInstanceid(String vcInstanceid) {
        OpenstackVM_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$setVcInstanceid(this, vcInstanceid);
    }

    public void setVcMoref(String vcMoref) {
        OpenstackVM_Roo_JavaBean.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_JavaBean$org_os_vmw_plugin_backend_model_OpenstackVM$setVcMoref(this, vcMoref);
    }

    public void setVersion(Integer version) {
        OpenstackVM_Roo_Jpa_Entity.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Jpa_Entity$org_os_vmw_plugin_backend_model_OpenstackVM$setVersion(this, version);
    }

    public String toJson() {
        return OpenstackVM_Roo_Json.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Json$org_os_vmw_plugin_backend_model_OpenstackVM$toJson(this);
    }

    public String toJson(String[] fields) {
        // The fields array is passed unchanged to the Json aspect, which decides how it shapes the
        // output.
        return OpenstackVM_Roo_Json.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Json$org_os_vmw_plugin_backend_model_OpenstackVM$toJson(this, fields);
    }

    public static String toJsonArray(Collection<OpenstackVM> collection) {
        return OpenstackVM_Roo_Json.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Json$org_os_vmw_plugin_backend_model_OpenstackVM$toJsonArray(collection);
    }

    public static String toJsonArray(Collection<OpenstackVM> collection, String[] fields) {
        return OpenstackVM_Roo_Json.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Json$org_os_vmw_plugin_backend_model_OpenstackVM$toJsonArray(collection, fields);
    }

    @Override
    public String toString() {
        // Delegates to the ToString aspect, so the text format is decided there.
        return OpenstackVM_Roo_ToString.ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_ToString$org_os_vmw_plugin_backend_model_OpenstackVM$toString(this);
    }
}
