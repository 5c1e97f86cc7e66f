/*
 * Stand-in for the vim25 client's ArrayOfEvent: the value of an event collector's latestPage.
 */
package com.vmware.vim25;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArrayOfEvent implements Serializable {

	private List<Event> event;

	public List<Event> getEvent() {
		if (event == null) {
			event = new ArrayList<Event>();
		}
		return event;
	}
}
