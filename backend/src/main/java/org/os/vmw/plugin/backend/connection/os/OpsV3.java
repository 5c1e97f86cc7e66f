/*
 * Talks to a Keystone v3 identity service for the connection's endpoint: it obtains tokens with
 * the endpoint's password credentials, rebuilds clients from a token, and looks up projects and
 * users by id. Every client is scoped to the project named by getExtra_1 inside the endpoint's
 * domain. Lookups first call ensureConnected and then reuse the connection's token rather than
 * asking for a new one.
 */
package org.os.vmw.plugin.backend.connection.os;

import org.openstack4j.api.OSClient;
import org.openstack4j.model.common.Identifier;
import org.openstack4j.model.identity.v3.Project;
import org.openstack4j.model.identity.v3.User;
import org.openstack4j.openstack.OSFactory;
import org.os.vmw.plugin.backend.model.Endpoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class OpsV3 extends Ops {

	private static final Logger logger = LoggerFactory.getLogger(OpsV3.class);

	public OpsV3(OpenstackConnection openStackConnection) {
		super(openStackConnection);
	}

	/**
	 * Authenticates with username and password in the endpoint's domain and returns only the token
	 * id; the client built here is not kept.
	 */
	@Override
	public String getToken() {
		Endpoint osEndpoint = this.openStackConnection.osEndpoint;
		OSClient.OSClientV3 os = OSFactory.builderV3()
				.withConfig(this.openStackConnection.getConfig())
				.endpoint(osEndpoint.getUrl())
				.credentials(osEndpoint.getUsername(),
						osEndpoint.getTextPassword(),
						Identifier.byName(osEndpoint.getDomainName()))
				.scopeToProject(Identifier.byName(osEndpoint.getExtra_1()),
						Identifier.byName(osEndpoint.getDomainName()))
				.authenticate();
		return os.getToken().getId();
	}

	/**
	 * Builds a new client on every call, so nothing is cached between calls; the scope matches
	 * getToken so both paths see the same project.
	 */
	@Override
	public OSClient getOsClientFromToken(String token) {
		Endpoint osEndpoint = this.openStackConnection.osEndpoint;
		OSClient.OSClientV3 os = OSFactory.builderV3()
				.withConfig(this.openStackConnection.getConfig())
				.endpoint(osEndpoint.getUrl())
				.token(token)
				.scopeToProject(Identifier.byName(osEndpoint.getExtra_1()),
						Identifier.byName(osEndpoint.getDomainName()))
				.authenticate();

		return os;
	}

	@Override
	public void deleteToken(String token) {// not available in keystone v3.
		logger.info("op not available in keystone v3");
	}

	/**
	 * A token counts as valid when authentication with it succeeds; any exception from
	 * authenticate reaches the caller and the built client is dropped.
	 */
	@Override
	public void validateToken(String token) {
		getOsClientFromToken(token);
	}

	/**
	 * A missing project is logged and turned into a RuntimeException with message Not Found, so
	 * callers never get null back.
	 */
	@Override
	public String getProjectName(String tenantId) {
		Project tenant = this.v3_getProjectById(tenantId);
		if (tenant != null) {
			return tenant.getName();
		} else {
			logger.warn("Could not find tenant with id: {}", tenantId);
			throw new RuntimeException("Not Found");
		}
	}

	@Override
	public Project v3_getProjectById(String tenantId) {
		this.openStackConnection.ensureConnected();
		return ((OSClient.OSClientV3) this.getOsClientFromToken(
				this.openStackConnection.getToken())).identity().projects()
				.get(tenantId);
	}

	@Override
	public String getUserName(String userId) {
		User user = this.v3_getUserById(userId);
		if (user == null) {
			logger.warn("Could not find user with id: {}", userId);
			throw new RuntimeException("Not Found");
		}
		return user.getName();
	}

	@Override
	public User v3_getUserById(String userId) {
		this.openStackConnection.ensureConnected();
		return ((OSClient.OSClientV3) this.getOsClientFromToken(
				this.openStackConnection.getToken())).identity().users()
				.get(userId);
	}
}
