package org.os.vmw.plugin.backend.repository;

import org.os.vmw.plugin.backend.model.AppKey;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data repository of the application key rows (count, save, deleteAll, paging, ...).
 */
@Repository
public interface AppKeyRepository extends JpaRepository<AppKey, Long> {
}
