/*
 * Stand-in for the vim25 client's SelectionSpec: a named step of a property collector traversal.
 */
package com.vmware.vim25;

import java.io.Serializable;

public class SelectionSpec implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
