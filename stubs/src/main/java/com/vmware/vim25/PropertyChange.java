/*
 * Stand-in for the vim25 client's PropertyChange: one property's new value.
 */
package com.vmware.vim25;

import java.io.Serializable;

public class PropertyChange implements Serializable {

	private String name;
	/**
	 * Only ASSIGN or REMOVE can be stored here; the real PropertyChangeOp also has ADD and
	 * INDIRECT_REMOVE.
	 */
	private PropertyChangeOp op;
	private Object val;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PropertyChangeOp getOp() {
		return op;
	}

	public void setOp(PropertyChangeOp op) {
		this.op = op;
	}

	public Object getVal() {
		return val;
	}

	public void setVal(Object val) {
		this.val = val;
	}
}
