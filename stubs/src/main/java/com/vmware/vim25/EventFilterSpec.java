/*
 * Stand-in for the vim25 client's EventFilterSpec: which events an event history collector pages.
 */
package com.vmware.vim25;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventFilterSpec implements Serializable {

	private EventFilterSpecByEntity entity;
	private List<String> eventTypeId;

	public EventFilterSpecByEntity getEntity() {
		return entity;
	}

	public void setEntity(EventFilterSpecByEntity entity) {
		this.entity = entity;
	}

	public List<String> getEventTypeId() {
		if (eventTypeId == null) {
			eventTypeId = new ArrayList<String>();
		}
		return eventTypeId;
	}
}
