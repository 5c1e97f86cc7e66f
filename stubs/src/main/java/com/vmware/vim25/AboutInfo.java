/*
 * Stand-in for the vim25 client's AboutInfo (only the server's instance uuid).
 */
package com.vmware.vim25;

import java.io.Serializable;

public class AboutInfo implements Serializable {

	private String instanceUuid;

	public String getInstanceUuid() {
		return instanceUuid;
	}

	public void setInstanceUuid(String instanceUuid) {
		this.instanceUuid = instanceUuid;
	}
}
