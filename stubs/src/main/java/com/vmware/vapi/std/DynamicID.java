/*
 * Stand-in for the API's dynamic id: the type and id of an object that tags are attached to.
 */
package com.vmware.vapi.std;

import java.io.Serializable;
import java.util.Objects;

public class DynamicID implements Serializable {

	private final String type;
	private final String id;

	public DynamicID(String type, String id) {
		this.type = type;
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DynamicID && Objects.equals(type, ((DynamicID) o).type)
				&& Objects.equals(id, ((DynamicID) o).id);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, id);
	}
}
