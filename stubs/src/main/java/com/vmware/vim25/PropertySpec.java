/*
 * Stand-in for the vim25 client's PropertySpec: the property paths wanted for objects of a type.
 */
package com.vmware.vim25;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropertySpec implements Serializable {

	private String type;
	private Boolean all;
	private List<String> pathSet;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAll(Boolean all) {
		this.all = all;
	}

	public List<String> getPathSet() {
		if (pathSet == null) {
			pathSet = new ArrayList<String>();
		}
		return pathSet;
	}
}
