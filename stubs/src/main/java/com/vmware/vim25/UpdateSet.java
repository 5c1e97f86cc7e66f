/*
 * Stand-in for the vim25 client's UpdateSet: the changes of the property filters since a version.
 */
package com.vmware.vim25;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdateSet implements Serializable {

	private String version;
	private List<PropertyFilterUpdate> filterSet;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<PropertyFilterUpdate> getFilterSet() {
		if (filterSet == null) {
			filterSet = new ArrayList<PropertyFilterUpdate>();
		}
		return filterSet;
	}
}
