/*
 * Stand-in for the vim25 client's PropertyFilterUpdate: the changed objects of one property filter.
 */
package com.vmware.vim25;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropertyFilterUpdate implements Serializable {

	private List<ObjectUpdate> objectSet;

	public List<ObjectUpdate> getObjectSet() {
		if (objectSet == null) {
			objectSet = new ArrayList<ObjectUpdate>();
		}
		return objectSet;
	}
}
