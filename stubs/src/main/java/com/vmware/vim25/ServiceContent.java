/*
 * Stand-in for the vim25 client's ServiceContent: the server's about data and its fixed managers.
 */
package com.vmware.vim25;

import java.io.Serializable;

/**
 * Holds only the about data and five managers; the real ServiceContent also carries many others,
 * such as the search index, task and performance managers.
 */
public class ServiceContent implements Serializable {

	private AboutInfo about;
	private ManagedObjectReference sessionManager;
	private ManagedObjectReference propertyCollector;
	private ManagedObjectReference rootFolder;
	private ManagedObjectReference viewManager;
	private ManagedObjectReference eventManager;

	public AboutInfo getAbout() {
		return about;
	}

	public void setAbout(AboutInfo about) {
		this.about = about;
	}

	public ManagedObjectReference getSessionManager() {
		return sessionManager;
	}

	public void setSessionManager(ManagedObjectReference sessionManager) {
		this.sessionManager = sessionManager;
	}

	public ManagedObjectReference getPropertyCollector() {
		return propertyCollector;
	}

	public void setPropertyCollector(ManagedObjectReference propertyCollector) {
		this.propertyCollector = propertyCollector;
	}

	public ManagedObjectReference getRootFolder() {
		return rootFolder;
	}

	public void setRootFolder(ManagedObjectReference rootFolder) {
		this.rootFolder = rootFolder;
	}

	public ManagedObjectReference getViewManager() {
		return viewManager;
	}

	public void setViewManager(ManagedObjectReference viewManager) {
		this.viewManager = viewManager;
	}

	public ManagedObjectReference getEventManager() {
		return eventManager;
	}

	public void setEventManager(ManagedObjectReference eventManager) {
		this.eventManager = eventManager;
	}
}
