/*
 * OpenstackVM's JSON conversion with flexjson, as Roo's entity JSON does it: a shallow
 * serialization without the class property, optionally with extra include paths, and parsing of
 * one object or an array.
 */
package org.os.vmw.plugin.backend.model;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.util.Collection;

public class OpenstackVM_Roo_Json {

    /**
     * exclude("*.class") drops the class property at every depth, so the output holds only the
     * entity's own data.
     */
    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Json$org_os_vmw_plugin_backend_model_OpenstackVM$toJson(OpenstackVM vm) {
        return new JSONSerializer().exclude("*.class").serialize(vm);
    }

    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Json$org_os_vmw_plugin_backend_model_OpenstackVM$toJson(OpenstackVM vm, String[] fields) {
        // fields are flexjson include paths added on top of the shallow default; an empty array
        // gives the same output as the one-argument form.
        return new JSONSerializer().include(fields).exclude("*.class").serialize(vm);
    }

    public static OpenstackVM ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Json$org_os_vmw_plugin_backend_model_OpenstackVM$fromJsonToOpenstackVM(String json) {
        // Because toJson strips the class property, the root type must be named here with
        // use(null, ...) for a round trip to work.
        return new JSONDeserializer<OpenstackVM>().use(null, OpenstackVM.class).deserialize(json);
    }

    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Json$org_os_vmw_plugin_backend_model_OpenstackVM$toJsonArray(Collection<OpenstackVM> collection) {
        // Applies the same shallow form as toJson to each element of the collection.
        return new JSONSerializer().exclude("*.class").serialize(collection);
    }

    public static String ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Json$org_os_vmw_plugin_backend_model_OpenstackVM$toJsonArray(Collection<OpenstackVM> collection, String[] fields) {
        return new JSONSerializer().include(fields).exclude("*.class").serialize(collection);
    }

    public static Collection<OpenstackVM> ajc$interMethod$org_os_vmw_plugin_backend_model_OpenstackVM_Roo_Json$org_os_vmw_plugin_backend_model_OpenstackVM$fromJsonArrayToOpenstackVMs(String json) {
        // The "values" path types each element of the root array as OpenstackVM; the collection
        // type itself is left to flexjson's default.
        return new JSONDeserializer<Collection<OpenstackVM>>().use("values", OpenstackVM.class).deserialize(json);
    }
}
