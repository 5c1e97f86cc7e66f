/*
 * Declares the OpenStack calls that a connection offers: getting, validating and deleting Keystone
 * tokens, looking up servers, flavors, project names and user names, and picking a link URL by its
 * rel type.
 */
package org.os.vmw.plugin.backend.connection.os;

import java.util.List;

import org.openstack4j.model.common.Link;
import org.openstack4j.model.compute.Flavor;
import org.openstack4j.model.compute.Server;

public interface OpenStackOperations {
    String getToken();
    void deleteToken(String token);
    void validateToken(String token);
    Server getServerByTenantAndId(String tenantId, String id);
    Flavor getFlavorById(String flavorId);
    String getProjectName(String tenantId);
    String getUserName(String userId);

    Server getServerById(String id);

	String getLinkUrlByType(List<? extends Link> links, String type);
}
