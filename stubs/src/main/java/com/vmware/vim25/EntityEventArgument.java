/*
 * Stand-in for the vim25 client's EntityEventArgument: the name of an entity an event names.
 */
package com.vmware.vim25;

import java.io.Serializable;

public class EntityEventArgument implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
