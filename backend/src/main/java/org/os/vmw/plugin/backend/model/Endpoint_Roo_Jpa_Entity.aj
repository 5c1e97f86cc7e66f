/*
 * Roo's JPA identity and optimistic-locking version for Endpoint (@RooJpaEntity), woven into the
 * class by ajc.
 */
package org.os.vmw.plugin.backend.model;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Version;

privileged aspect Endpoint_Roo_Jpa_Entity {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id")
	private Long Endpoint.id;

	@Version
	@Column(name = "version")
	private Integer Endpoint.version;

	public Long Endpoint.getId() {
		return this.id;
	}

	public void Endpoint.setId(Long id) {
		this.id = id;
	}

	public Integer Endpoint.getVersion() {
		return this.version;
	}

	public void Endpoint.setVersion(Integer version) {
		this.version = version;
	}
}
