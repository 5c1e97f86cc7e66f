/*
 * Implements the OpenStack operations against the Keystone v2 API for one connection. getToken
 * authenticates with the endpoint's username, password and Extra_1 as the tenant name, and the
 * connection stores the returned token. Most lookups then call ensureConnected and build a fresh
 * client from the stored token through getOsClientFromToken before querying the compute or
 * identity service.
 */
package org.os.vmw.plugin.backend.connection.os;

import java.util.List;

import org.openstack4j.api.OSClient;
import org.openstack4j.api.client.IOSClientBuilder;
import org.openstack4j.model.common.Link;
import org.openstack4j.model.compute.Flavor;
import org.openstack4j.model.compute.Server;
import org.openstack4j.model.identity.v2.Tenant;
import org.openstack4j.model.identity.v2.User;
import org.openstack4j.model.identity.v3.Project;
import org.openstack4j.openstack.OSFactory;
import org.os.vmw.plugin.backend.model.Endpoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class Ops implements OpenStackOperations {
	private static final Logger logger = LoggerFactory.getLogger(Ops.class);
	
	protected OpenstackConnection openStackConnection;
	
	public Ops(OpenstackConnection openStackConnection) {
		this.openStackConnection = openStackConnection;
	}

	@Override
	public Flavor getFlavorById(String flavorId) {
		logger.debug("get flavor by id: " + flavorId);
		openStackConnection.ensureConnected();
		OSClient osClient = getOsClientFromToken(openStackConnection.getToken());
		return osClient.compute().flavors().get(flavorId);
	}
	
	@Override
	public String getLinkUrlByType(List<? extends Link> links, String type) {
		// A null type defaults to "bookmark". The first link whose rel equals the type wins, and
		// the method returns null when no link matches or the list is empty.
		type = type == null ? "bookmark" : type;
		for (Link link : links) {
			if (type.equals(link.getRel()))
				return link.getHref();
		}
		return null;
	}

	@Override
	public String getToken() {
		Endpoint osEndpoint = this.openStackConnection.osEndpoint;
		OSClient.OSClientV2 osClient = OSFactory.builderV2()
				.withConfig(openStackConnection.getConfig())
				.endpoint(osEndpoint.getUrl())
				.credentials(osEndpoint.getUsername(), osEndpoint.getTextPassword())
				.tenantName(osEndpoint.getExtra_1()).authenticate();
		return osClient.getAccess().getToken().getId();
	}

	@Override
	public void deleteToken(String token) {
		// Only logs; no token is revoked on the server, so OpenstackConnection.disconnect just
		// drops its local copy.
		logger.info("op not available in keystone v3");
	}

	@Override
	public void validateToken(String token) {
		// Validates by authenticating with the token and discarding the client, so any failure is
		// thrown to the caller.
		getOsClientFromToken(token);
	}

	public OSClient getOsClientFromToken(String token) {
		Endpoint osEndpoint = this.openStackConnection.osEndpoint;
		IOSClientBuilder.V2 v2Builder = OSFactory.builderV2()
				.withConfig(openStackConnection.getConfig())
				.endpoint(osEndpoint.getUrl());

		// Scopes the client to the tenant named by the endpoint's Extra_1, the same tenant that
		// getToken uses.
		return v2Builder.token(token).tenantName(osEndpoint.getExtra_1()).authenticate();
	}
	
	@Override
	public Server getServerByTenantAndId(String tenantId, String id) {
		openStackConnection.ensureConnected();
		// tenantId is ignored, and the lookup goes by server id alone.
		return getServerById(id);
	}
	
	public Project v3_getProjectById(String tenantId) {
		throw new RuntimeException("Not Implemented");
	}

	@Override
	public String getProjectName(String tenantId) {
		Tenant tenant = getTenantById(tenantId);
		if(tenant != null) {
			return tenant.getName();
		}
		logger.warn("Could not find tenant with id: {}", tenantId);
		// A missing tenant becomes a RuntimeException rather than a null return.
		throw new RuntimeException("Not Found");
	}
	
	public Tenant getTenantById(String tenantId) {
		openStackConnection.ensureConnected();
		OSClient.OSClientV2 osClient = (OSClient.OSClientV2) getOsClientFromToken(openStackConnection.getToken());
		return osClient.identity().tenants().get(tenantId);
	}

	public String getCatalogVersion() {
		openStackConnection.ensureConnected();
		String[] urlparts = openStackConnection.osEndpoint.getUrl().split("/");
		// Takes the last path segment, so a URL ending in /v2.0 or in /v2.0/ gives "v2.0", because
		// split drops trailing empty strings.
		String ver = urlparts[urlparts.length-1];
		if(ver.equals("v2.0")) {
			return "v2.0";
		}
		return ver;
	}
	
	public User getUserById(String userId) {
		openStackConnection.ensureConnected();
		OSClient.OSClientV2 osClient = (OSClient.OSClientV2) getOsClientFromToken(openStackConnection.getToken());
		return osClient.identity().users().get(userId);
	}
	
	@Override
	public String getUserName(String userId) {
		User user = getUserById(userId);
		if(user == null) {
			logger.warn("Could not find user with id: {}", userId);
			// As with tenants, a missing user becomes a RuntimeException.
			throw new RuntimeException("Not Found");
		}
		return user.getName();
	}
	
	public org.openstack4j.model.identity.v3.User v3_getUserById(String userId) {
		throw new RuntimeException("Not Implemented");
	}

	@Override
	public Server getServerById(String id) {
		openStackConnection.ensureConnected();
        // Builds and authenticates a new client on every call instead of reusing one.
        OSClient osClient = getOsClientFromToken(openStackConnection.getToken());
        return osClient.compute().servers().get(id);
	}
}
