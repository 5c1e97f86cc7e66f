/*
 * An endpoint together with its run-time status, for the "withstatus" views of the REST resource.
 * Its JSON is {"endpoint":{...},"status":{"active":..,"initTaskCompleted":..,"lastUpdateDate":..,
 * "monitored":..}}, the endpoint part shaped as Endpoint.toJson gives it (no password).
 */
package org.os.vmw.plugin.backend.model;

import flexjson.JSONSerializer;

import java.util.Collection;

public class EndpointEx {

	private final Endpoint endpoint;

	private final EndpointStatus status;

	public EndpointEx(Endpoint endpoint, EndpointStatus status) {
		this.endpoint = endpoint;
		this.status = status;
	}

	public Endpoint getEndpoint() {
		return endpoint;
	}

	public EndpointStatus getStatus() {
		return status;
	}

	/**
	 * A shallow serialization, as Endpoint.toJson does, so the encrypted password bytes stay out.
	 */
	public String toJson() {
		return new JSONSerializer().exclude("*.class").serialize(this);
	}

	public static String toJsonArray(Collection<EndpointEx> collection) {
		return new JSONSerializer().exclude("*.class").serialize(collection);
	}
}
