/*
 * Stand-in for the vim25 client's port interface: the vCenter calls the service makes, with the
 * faults their callers catch. VimService gives an implementation that sends them to the server.
 */
package com.vmware.vim25;

import java.util.Date;
import java.util.List;

public interface VimPortType {

	ServiceContent retrieveServiceContent(ManagedObjectReference serviceInstance) throws RuntimeFaultFaultMsg;

	UserSession login(ManagedObjectReference sessionManager, String userName, String password, String locale)
			throws InvalidLoginFaultMsg, RuntimeFaultFaultMsg;

	void logout(ManagedObjectReference sessionManager) throws RuntimeFaultFaultMsg;

	/** The server's clock (a Date here: the transport cannot carry the JDK's XMLGregorianCalendar). */
	Date currentTime(ManagedObjectReference serviceInstance) throws RuntimeFaultFaultMsg;

	ManagedObjectReference createContainerView(ManagedObjectReference viewManager, ManagedObjectReference container,
			List<String> type, boolean recursive) throws RuntimeFaultFaultMsg;

	RetrieveResult retrievePropertiesEx(ManagedObjectReference propertyCollector, List<PropertyFilterSpec> specSet,
			RetrieveOptions options) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg;

	RetrieveResult continueRetrievePropertiesEx(ManagedObjectReference propertyCollector, String token)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg;

	ManagedObjectReference createFilter(ManagedObjectReference propertyCollector, PropertyFilterSpec spec,
			boolean partialUpdates) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg;

	UpdateSet waitForUpdatesEx(ManagedObjectReference propertyCollector, String version, WaitOptions options)
			throws InvalidCollectorVersionFaultMsg, RuntimeFaultFaultMsg;

	void destroyPropertyFilter(ManagedObjectReference filter) throws RuntimeFaultFaultMsg;

	void destroyView(ManagedObjectReference view) throws RuntimeFaultFaultMsg;

	void destroyCollector(ManagedObjectReference collector) throws RuntimeFaultFaultMsg;

	ManagedObjectReference createCollectorForEvents(ManagedObjectReference eventManager, EventFilterSpec filter)
			throws InvalidStateFaultMsg, RuntimeFaultFaultMsg;

	List<String> queryUnownedFiles(ManagedObjectReference vm) throws RuntimeFaultFaultMsg;
}
