/*
 * Roo's flexjson conversion for Endpoint (@RooJson), woven into the class by ajc. Serialization is
 * shallow, so the encrypted password bytes (an array) are left out, and the @JSON(include = false)
 * getters (clearPassword, textPassword, local) are skipped. On parsing, flexjson binds the
 * properties in name order, so clearPassword is set before url and username, whose setters then
 * encrypt it.
 */
package org.os.vmw.plugin.backend.model;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.util.Collection;

privileged aspect Endpoint_Roo_Json {

	public String Endpoint.toJson() {
		return new JSONSerializer().exclude("*.class").serialize(this);
	}

	public static String Endpoint.toJsonArray(Collection<Endpoint> collection) {
		return new JSONSerializer().exclude("*.class").serialize(collection);
	}

	public static Endpoint Endpoint.fromJsonToEndpoint(String json) {
		return new JSONDeserializer<Endpoint>().use(null, Endpoint.class).deserialize(json);
	}

	public static Collection<Endpoint> Endpoint.fromJsonArrayToEndpoints(String json) {
		return new JSONDeserializer<Collection<Endpoint>>().use("values", Endpoint.class).deserialize(json);
	}
}
