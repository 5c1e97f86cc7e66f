/*
 * Stand-in for the vim25 client's DynamicProperty: one retrieved property path and its value.
 */
package com.vmware.vim25;

import java.io.Serializable;

public class DynamicProperty implements Serializable {

	private String name;
	private Object val;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getVal() {
		return val;
	}

	public void setVal(Object val) {
		this.val = val;
	}
}
