/*
 * Kinds of remote endpoint the service talks to. Stored by ordinal, so the order is fixed.
 */
package org.os.vmw.plugin.backend.model;

/**
 * A vCenter server, or an OpenStack identity (Keystone) service.
 */
public enum EndpointType {
	VCENTER, KEYSTONE
}
