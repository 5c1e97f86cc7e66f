/*
 * Stand-in for the vim25 client's EventFilterSpecByEntity: the entity whose events are wanted.
 */
package com.vmware.vim25;

import java.io.Serializable;

public class EventFilterSpecByEntity implements Serializable {

	private ManagedObjectReference entity;
	private EventFilterSpecRecursionOption recursion;

	public ManagedObjectReference getEntity() {
		return entity;
	}

	public void setEntity(ManagedObjectReference entity) {
		this.entity = entity;
	}

	public EventFilterSpecRecursionOption getRecursion() {
		return recursion;
	}

	public void setRecursion(EventFilterSpecRecursionOption recursion) {
		this.recursion = recursion;
	}
}
