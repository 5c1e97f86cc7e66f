package org.os.vmw.plugin.backend.repository;

import java.util.List;

import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.EndpointType;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data repository of the stored endpoints; the derived queries bind their values as
 * parameters.
 */
@Repository
public interface EndpointRepository extends JpaRepository<Endpoint, Long> {

	List<Endpoint> findByType(EndpointType type);

	List<Endpoint> findByInstanceid(String instanceid);
}
