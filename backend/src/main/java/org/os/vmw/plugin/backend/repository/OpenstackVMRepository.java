package org.os.vmw.plugin.backend.repository;

import java.util.List;

import org.os.vmw.plugin.backend.model.OpenstackVM;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data repository of the OpenstackVM rows; the derived query binds its values as
 * parameters.
 */
@Repository
public interface OpenstackVMRepository extends JpaRepository<OpenstackVM, Long> {

	List<OpenstackVM> findByVcInstanceidAndVcMorefAndOsUuid(String vcInstanceid, String vcMoref, String osUuid);
}
