/*
 * Run-time state of one endpoint: whether its last connection attempt succeeded and when, whether
 * its VM-creation monitor runs and whether its base tag set-up is done. Kept in memory only; see
 * Endpoint.status().
 */
package org.os.vmw.plugin.backend.model;

import java.util.Date;

/**
 * Written by start-up and worker threads and read by request threads, hence the volatile fields.
 */
public class EndpointStatus {

	private volatile boolean active;

	private volatile Date lastUpdateDate;

	private volatile boolean monitored;

	private volatile boolean initTaskCompleted;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public boolean isMonitored() {
		return monitored;
	}

	public void setMonitored(boolean monitored) {
		this.monitored = monitored;
	}

	public boolean isInitTaskCompleted() {
		return initTaskCompleted;
	}

	public void setInitTaskCompleted(boolean initTaskCompleted) {
		this.initTaskCompleted = initTaskCompleted;
	}
}
