/*
 * Stand-in for the vim25 client's ManagedObjectReference: the type and id of a server-side object.
 */
package com.vmware.vim25;

import java.io.Serializable;
import java.util.Objects;

/**
 * Two references are equal here when type and value match, whereas the real vim25 class keeps
 * Object's identity equality.
 */
public class ManagedObjectReference implements Serializable {

	private String type;
	private String value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ManagedObjectReference && Objects.equals(type, ((ManagedObjectReference) o).type)
				&& Objects.equals(value, ((ManagedObjectReference) o).value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, value);
	}
}
