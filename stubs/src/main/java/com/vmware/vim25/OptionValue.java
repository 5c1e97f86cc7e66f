/*
 * Stand-in for the vim25 client's OptionValue: one key and value of a VM's extra configuration.
 */
package com.vmware.vim25;

import java.io.Serializable;

public class OptionValue implements Serializable {

	private String key;
	private Object value;

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
