/*
 * Endpoint's own calls beyond Roo's: its run-time status, its connection, its Keystone version and
 * the equality the connection caches (keyed by Endpoint) rely on. Woven into the class by ajc.
 */
package org.os.vmw.plugin.backend.model;

import flexjson.JSON;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.persistence.Transient;

import org.os.vmw.plugin.backend.connection.Connection;
import org.os.vmw.plugin.backend.connection.VCenterConnection;
import org.os.vmw.plugin.backend.connection.os.OpenstackConnection;

privileged aspect Endpoint_Custom {

	/**
	 * Status of each stored endpoint by id, so every loaded copy of one row shares one status.
	 */
	private static final ConcurrentMap<Long, EndpointStatus> STATUSES = new ConcurrentHashMap<Long, EndpointStatus>();

	/**
	 * Status of this object while it has no id. Once saved, it becomes the row's shared status if
	 * this object asks for it before any other copy of the row does.
	 */
	@Transient
	private EndpointStatus Endpoint.ownStatus;

	public EndpointStatus Endpoint.status() {
		if (ownStatus == null) {
			ownStatus = new EndpointStatus();
		}
		Long key = getId();
		if (key == null) {
			return ownStatus;
		}
		EndpointStatus shared = STATUSES.putIfAbsent(key, ownStatus);
		return shared != null ? shared : ownStatus;
	}

	/**
	 * The cached connection for this endpoint: VCenterConnection for VCENTER, OpenstackConnection
	 * for KEYSTONE.
	 */
	public Connection Endpoint.connection() {
		if (type == EndpointType.KEYSTONE) {
			return OpenstackConnection.getInstance(this);
		}
		return VCenterConnection.getInstance(this);
	}

	/**
	 * True when the url's version segment is v3 (http://h:5000/v3, .../v3/), false for .../v2.0.
	 */
	@JSON(include = false)
	public boolean Endpoint.isKeystoneV3() {
		return url != null && url.matches("(?i).*/v3(\\.\\d+)*/?");
	}

	/**
	 * Same id, url, username and type; read through the getters so that a JPA proxy compares too.
	 */
	public boolean Endpoint.equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Endpoint)) {
			return false;
		}
		Endpoint other = (Endpoint) o;
		return Objects.equals(getId(), other.getId()) && Objects.equals(getUrl(), other.getUrl())
				&& Objects.equals(getUsername(), other.getUsername()) && getType() == other.getType();
	}

	public int Endpoint.hashCode() {
		return Objects.hash(getId(), getUrl(), getUsername(), getType());
	}
}
