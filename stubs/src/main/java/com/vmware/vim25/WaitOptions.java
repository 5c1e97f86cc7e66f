/*
 * Stand-in for the vim25 client's WaitOptions (only how long a wait for updates may last).
 */
package com.vmware.vim25;

import java.io.Serializable;

public class WaitOptions implements Serializable {

	private Integer maxWaitSeconds;

	public Integer getMaxWaitSeconds() {
		return maxWaitSeconds;
	}

	public void setMaxWaitSeconds(Integer maxWaitSeconds) {
		this.maxWaitSeconds = maxWaitSeconds;
	}
}
