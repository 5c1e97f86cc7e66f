/*
 * Roo's JPA identity and optimistic-locking version for AppKey (@RooJpaEntity), woven into the
 * class by ajc.
 */
package org.os.vmw.plugin.backend.model;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Version;

privileged aspect AppKey_Roo_Jpa_Entity {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id")
	private Long AppKey.id;

	@Version
	@Column(name = "version")
	private Integer AppKey.version;

	public Long AppKey.getId() {
		return this.id;
	}

	public void AppKey.setId(Long id) {
		this.id = id;
	}

	public Integer AppKey.getVersion() {
		return this.version;
	}

	public void AppKey.setVersion(Integer version) {
		this.version = version;
	}
}
