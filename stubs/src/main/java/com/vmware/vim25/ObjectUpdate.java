/*
 * Stand-in for the vim25 client's ObjectUpdate: how one object changed, and its property changes.
 */
package com.vmware.vim25;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObjectUpdate implements Serializable {

	private ObjectUpdateKind kind;
	private List<PropertyChange> changeSet;

	public ObjectUpdateKind getKind() {
		return kind;
	}

	public void setKind(ObjectUpdateKind kind) {
		this.kind = kind;
	}

	public List<PropertyChange> getChangeSet() {
		if (changeSet == null) {
			changeSet = new ArrayList<PropertyChange>();
		}
		return changeSet;
	}
}
