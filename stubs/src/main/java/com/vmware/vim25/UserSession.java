/*
 * Stand-in for the vim25 client's UserSession (only the session key).
 */
package com.vmware.vim25;

import java.io.Serializable;

public class UserSession implements Serializable {

	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
