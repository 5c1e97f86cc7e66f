package org.os.vmw.plugin.backend.service;

import java.util.List;

import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.EndpointType;

public interface EndpointService {

	public abstract long countAllEndpoints();

	public abstract void deleteEndpoint(Endpoint endpoint);

	public abstract Endpoint findEndpoint(Long id);

	public abstract List<Endpoint> findAllEndpoints();

	public abstract void saveEndpoint(Endpoint endpoint);

	/**
	 * Stores the given state over the row with the same id; returns the stored endpoint, or null
	 * when no row has that id.
	 */
	public abstract Endpoint updateEndpoint(Endpoint endpoint);

	public abstract List<Endpoint> findByType(EndpointType type);

	public abstract List<Endpoint> findByInstanceid(String instanceid);

}
