/*
 * Stand-in for vCenter's vim25 service (/sdk): an in-memory inventory of virtual machines and their
 * creation events, sessions, container views, event history collectors and property filters,
 * answering the VimPortType calls the service makes. Objects of a session carry its id in their
 * value ("session[<id>]view-3") and go when it logs out.
 */
package org.os.vmw.stubs.vcenter;

import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.ArrayOfEvent;
import com.vmware.vim25.ComputeResourceEventArgument;
import com.vmware.vim25.DatacenterEventArgument;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.Event;
import com.vmware.vim25.EventFilterSpec;
import com.vmware.vim25.EventFilterSpecByEntity;
import com.vmware.vim25.EventFilterSpecRecursionOption;
import com.vmware.vim25.HostEventArgument;
import com.vmware.vim25.InvalidCollectorVersionFaultMsg;
import com.vmware.vim25.InvalidLoginFaultMsg;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.ObjectUpdate;
import com.vmware.vim25.ObjectUpdateKind;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.PropertyChange;
import com.vmware.vim25.PropertyChangeOp;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertyFilterUpdate;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TraversalSpec;
import com.vmware.vim25.UpdateSet;
import com.vmware.vim25.UserSession;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VimService;
import com.vmware.vim25.VmCreatedEvent;
import com.vmware.vim25.VmEventArgument;
import com.vmware.vim25.WaitOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.os.vmw.stubs.Rpc;

public final class VimServer implements VimPortType {

	private static final String COOKIE = "vmware_soap_session=";
	private static final String EXTRA_CONFIG = "config.extraConfig[\"%s\"]";
	private static final String NVP_UUID = "nvp.vm-uuid";
	/** How many of the latest events an event collector's latestPage holds. */
	private static final int PAGE_SIZE = 20;
	private static final String ROOT_FOLDER = "group-d1";

	private final VCenterStandIn vc;
	private final String instanceUuid = UUID.randomUUID().toString();
	private final Set<String> sessions = new HashSet<String>();
	/** VM moref value to its properties by property path. */
	private final Map<String, Map<String, Object>> vms = new LinkedHashMap<String, Map<String, Object>>();
	private final LinkedList<Event> events = new LinkedList<Event>();
	/** Container view value to the types it holds. */
	private final Map<String, List<String>> views = new HashMap<String, List<String>>();
	/** Event history collector value to the filter of the events it pages. */
	private final Map<String, EventFilterSpec> collectors = new HashMap<String, EventFilterSpec>();
	/** Property filter value to the collector it watches. */
	private final Map<String, String> filters = new HashMap<String, String>();
	private int lastVm;
	private int lastEvent;
	private int lastObject;

	VimServer(VCenterStandIn vc) {
		this.vc = vc;
	}

	@Override
	public ServiceContent retrieveServiceContent(ManagedObjectReference serviceInstance) {
		ServiceContent content = new ServiceContent();
		AboutInfo about = new AboutInfo();
		// Only the instance UUID of AboutInfo is set. Its other fields, such as version and
		// apiVersion, stay null, unlike vCenter's.
		about.setInstanceUuid(instanceUuid);
		content.setAbout(about);
		content.setSessionManager(moref("SessionManager", "SessionManager"));
		content.setPropertyCollector(moref("PropertyCollector", "propertyCollector"));
		content.setRootFolder(moref("Folder", ROOT_FOLDER));
		content.setViewManager(moref("ViewManager", "ViewManager"));
		content.setEventManager(moref("EventManager", "EventManager"));
		return content;
	}

	@Override
	public synchronized UserSession login(ManagedObjectReference sessionManager, String userName, String password,
			String locale) throws InvalidLoginFaultMsg {
		if (!vc.checkLogin(userName, password)) {
			throw new InvalidLoginFaultMsg("Cannot complete login due to an incorrect user name or password.");
		}
		String id = UUID.randomUUID().toString();
		sessions.add(id);
		Rpc.setResponseHeader("Set-Cookie", COOKIE + id + "; Path=/");
		UserSession session = new UserSession();
		// The session carries only its key. userName, loginTime and the other UserSession fields
		// stay null, unlike vCenter's.
		session.setKey(id);
		return session;
	}

	@Override
	public synchronized void logout(ManagedObjectReference sessionManager) throws RuntimeFaultFaultMsg {
		String id = session();
		sessions.remove(id);
		String prefix = "session[" + id + "]";
		for (Map<String, ?> objects : Arrays.asList(views, collectors, filters)) {
			objects.keySet().removeIf(value -> value.startsWith(prefix));
		}
		notifyAll();
	}

	@Override
	public synchronized Date currentTime(ManagedObjectReference serviceInstance) throws RuntimeFaultFaultMsg {
		session();
		return new Date();
	}

	@Override
	public synchronized ManagedObjectReference createContainerView(ManagedObjectReference viewManager,
			ManagedObjectReference container, List<String> type, boolean recursive) throws RuntimeFaultFaultMsg {
		ManagedObjectReference view = moref("ContainerView", sessionObject("view"));
		views.put(view.getValue(), new ArrayList<String>(type));
		return view;
	}

	@Override
	public synchronized void destroyView(ManagedObjectReference view) throws RuntimeFaultFaultMsg {
		session();
		if (views.remove(view.getValue()) == null) {
			throw new VimService.ObjectNotFound("No container view " + view.getValue());
		}
	}

	/** Answers every object of the specs in one page; views are traversed through "view". */
	@Override
	public synchronized RetrieveResult retrievePropertiesEx(ManagedObjectReference propertyCollector,
			List<PropertyFilterSpec> specSet, RetrieveOptions options) throws RuntimeFaultFaultMsg {
		// The retrieve options are ignored, so maxObjects never splits the answer. Only
		// TraversalSpecs with path "view" are followed, and nested select sets are not.
		session();
		RetrieveResult result = new RetrieveResult();
		for (PropertyFilterSpec spec : specSet) {
			for (ObjectSpec objectSpec : spec.getObjectSet()) {
				ManagedObjectReference obj = objectSpec.getObj();
				Map<String, Object> props = properties(obj);
				if (!Boolean.TRUE.equals(objectSpec.isSkip())) {
					result.getObjects().add(content(obj, props, spec.getPropSet()));
				}
				for (SelectionSpec selection : objectSpec.getSelectSet()) {
					if (selection instanceof TraversalSpec && "view".equals(((TraversalSpec) selection).getPath())
							&& obj.getType().equals(((TraversalSpec) selection).getType())
							&& views.get(obj.getValue()).contains("VirtualMachine")) {
						for (Map.Entry<String, Map<String, Object>> vm : vms.entrySet()) {
							result.getObjects().add(content(moref("VirtualMachine", vm.getKey()), vm.getValue(),
									spec.getPropSet()));
						}
					}
				}
			}
		}
		return result;
	}

	/** No call is answered in pages, so no token is valid. */
	@Override
	public RetrieveResult continueRetrievePropertiesEx(ManagedObjectReference propertyCollector, String token)
			throws InvalidPropertyFaultMsg {
		throw new InvalidPropertyFaultMsg("Unknown token " + token);
	}

	@Override
	public synchronized ManagedObjectReference createFilter(ManagedObjectReference propertyCollector,
			PropertyFilterSpec spec, boolean partialUpdates) throws RuntimeFaultFaultMsg {
		ManagedObjectReference filter = moref("PropertyFilter", sessionObject("filter"));
		// Only the first ObjectSpec counts, and it must be an event history collector. The spec's
		// propSet and partialUpdates are ignored, where vCenter can filter the properties of any
		// object.
		ManagedObjectReference collector = spec.getObjectSet().get(0).getObj();
		if (!collectors.containsKey(collector.getValue())) {
			throw new VimService.ObjectNotFound("No event history collector " + collector.getValue());
		}
		filters.put(filter.getValue(), collector.getValue());
		return filter;
	}

	/**
	 * Answers the latestPage of the session's filter as soon as an event came after version (at
	 * once for version ""), or null once options' maximum wait is over.
	 */
	@Override
	public synchronized UpdateSet waitForUpdatesEx(ManagedObjectReference propertyCollector, String version,
			WaitOptions options) throws InvalidCollectorVersionFaultMsg, RuntimeFaultFaultMsg {
		int since;
		try {
			since = version == null || version.isEmpty() ? -1 : Integer.parseInt(version);
		} catch (NumberFormatException e) {
			throw new InvalidCollectorVersionFaultMsg("Invalid version " + version);
		}
		long end = options == null || options.getMaxWaitSeconds() == null ? Long.MAX_VALUE
				: System.currentTimeMillis() + options.getMaxWaitSeconds() * 1000L;
		while (true) {
			String prefix = "session[" + session() + "]";
			for (Map.Entry<String, String> filter : filters.entrySet()) {
				// Any new event counts, even one the filter's page leaves out, and only the first
				// matching filter of the session is reported. vCenter reports each filter whose
				// properties changed.
				if (filter.getKey().startsWith(prefix) && lastEvent > since) {
					PropertyChange change = new PropertyChange();
					change.setName("latestPage");
					change.setOp(PropertyChangeOp.ASSIGN);
					change.setVal(page(collectors.get(filter.getValue())));
					ObjectUpdate update = new ObjectUpdate();
					update.setKind(since < 0 ? ObjectUpdateKind.ENTER : ObjectUpdateKind.MODIFY);
					update.getChangeSet().add(change);
					PropertyFilterUpdate filterUpdate = new PropertyFilterUpdate();
					filterUpdate.getObjectSet().add(update);
					UpdateSet updates = new UpdateSet();
					updates.setVersion(String.valueOf(lastEvent));
					updates.getFilterSet().add(filterUpdate);
					return updates;
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return null;
			}
			try {
				wait(left);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
	}

	@Override
	public synchronized void destroyPropertyFilter(ManagedObjectReference filter) throws RuntimeFaultFaultMsg {
		session();
		if (filters.remove(filter.getValue()) == null) {
			throw new VimService.ObjectNotFound("No property filter " + filter.getValue());
		}
	}

	@Override
	public synchronized ManagedObjectReference createCollectorForEvents(ManagedObjectReference eventManager,
			EventFilterSpec filter) throws RuntimeFaultFaultMsg {
		ManagedObjectReference collector = moref("EventHistoryCollector", sessionObject("collector"));
		// Only the filter's event types and entity are used when paging (see page). Its time, user
		// and other criteria are ignored.
		collectors.put(collector.getValue(), filter);
		return collector;
	}

	@Override
	public synchronized void destroyCollector(ManagedObjectReference collector) throws RuntimeFaultFaultMsg {
		session();
		if (collectors.remove(collector.getValue()) == null) {
			throw new VimService.ObjectNotFound("No event history collector " + collector.getValue());
		}
	}

	/** The stand-in's VMs own every file, so an existing VM has no unowned files. */
	@Override
	public synchronized List<String> queryUnownedFiles(ManagedObjectReference vm) throws RuntimeFaultFaultMsg {
		session();
		properties(vm);
		return new ArrayList<String>();
	}

	synchronized String createVm(String name, String nvpUuid) {
		String value = "vm-" + ++lastVm;
		Map<String, Object> props = new HashMap<String, Object>();
		props.put("name", name);
		if (nvpUuid != null) {
			OptionValue option = new OptionValue();
			option.setKey(NVP_UUID);
			option.setValue(nvpUuid);
			props.put(String.format(EXTRA_CONFIG, NVP_UUID), option);
		}
		vms.put(value, props);

		VmCreatedEvent event = new VmCreatedEvent();
		// The event's createdTime and userName stay unset. It names a fixed datacenter, cluster
		// and host rather than where a real VM was placed.
		event.setKey(++lastEvent);
		VmEventArgument vm = new VmEventArgument();
		vm.setVm(moref("VirtualMachine", value));
		vm.setName(name);
		event.setVm(vm);
		DatacenterEventArgument datacenter = new DatacenterEventArgument();
		datacenter.setName("Datacenter");
		event.setDatacenter(datacenter);
		ComputeResourceEventArgument cluster = new ComputeResourceEventArgument();
		cluster.setComputeResource(moref("ClusterComputeResource", "domain-c1"));
		cluster.setName("Cluster");
		event.setComputeResource(cluster);
		HostEventArgument host = new HostEventArgument();
		host.setName("esx-1");
		event.setHost(host);
		event.setFullFormattedMessage("Created virtual machine " + name + " on esx-1 in Datacenter");
		events.add(event);
		if (events.size() > PAGE_SIZE) {
			events.removeFirst();
		}
		notifyAll();
		return value;
	}

	synchronized void removeVm(String moref) {
		// Removing a VM adds no VmRemovedEvent, unlike vCenter, which records one.
		if (vms.remove(moref) == null) {
			throw new IllegalArgumentException("No VM " + moref);
		}
	}

	String instanceUuid() {
		return instanceUuid;
	}

	synchronized List<String> vmMorefs() {
		return new ArrayList<String>(vms.keySet());
	}

	synchronized int eventCollectors() {
		return collectors.size();
	}

	/** The session id of the call's cookie; a fault when the caller is not logged in. */
	private String session() throws RuntimeFaultFaultMsg {
		String cookie = Rpc.requestHeader("Cookie");
		int at = cookie == null ? -1 : cookie.indexOf(COOKIE);
		String id = at < 0 ? null : cookie.substring(at + COOKIE.length()).split(";")[0].trim();
		if (id == null || !sessions.contains(id)) {
			throw new RuntimeFaultFaultMsg("The session is not authenticated.");
		}
		return id;
	}

	private String sessionObject(String kind) throws RuntimeFaultFaultMsg {
		return "session[" + session() + "]" + kind + "-" + ++lastObject;
	}

	/** The properties by path of an object the server has. */
	private Map<String, Object> properties(ManagedObjectReference obj) {
		Map<String, Object> props = null;
		if ("VirtualMachine".equals(obj.getType())) {
			props = vms.get(obj.getValue());
		} else if ("EventHistoryCollector".equals(obj.getType()) && collectors.containsKey(obj.getValue())) {
			props = Collections.<String, Object>singletonMap("latestPage", page(collectors.get(obj.getValue())));
		} else if ("ContainerView".equals(obj.getType()) && views.containsKey(obj.getValue())) {
			props = Collections.emptyMap();
		}
		if (props == null) {
			throw new VimService.ObjectNotFound("The object " + obj.getType() + ":" + obj.getValue()
					+ " has already been deleted or has not been completely created");
		}
		return props;
	}

	/** The paths of the specs for the object's type that it has, as properties. */
	private static ObjectContent content(ManagedObjectReference obj, Map<String, Object> props,
			List<PropertySpec> specs) {
		ObjectContent content = new ObjectContent();
		content.setObj(obj);
		for (PropertySpec spec : specs) {
			if (obj.getType().equals(spec.getType())) {
				for (String path : spec.getPathSet()) {
					if (props.containsKey(path)) {
						DynamicProperty property = new DynamicProperty();
						property.setName(path);
						property.setVal(props.get(path));
						content.getPropSet().add(property);
					}
				}
			}
		}
		return content;
	}

	/** The events of the filter's types (all when none) that concern its entity (all when none). */
	private ArrayOfEvent page(EventFilterSpec filter) {
		ArrayOfEvent page = new ArrayOfEvent();
		List<String> types = filter.getEventTypeId();
		for (Event event : events) {
			if ((types.isEmpty() || types.contains(event.getClass().getSimpleName()))
					&& concerns(filter.getEntity(), event)) {
				page.getEvent().add(event);
			}
		}
		return page;
	}

	/**
	 * Whether the event is of the entity itself, its VM here, or, with recursion ALL, of anything
	 * below it; all the stand-in's objects are below the root folder.
	 */
	private static boolean concerns(EventFilterSpecByEntity filter, Event event) {
		if (filter == null) {
			return true;
		}
		String entity = filter.getEntity().getValue();
		// Events match here only through their VM, or through the root folder with recursion ALL.
		// An entity such as the cluster the events name, domain-c1, matches none of them even with
		// ALL, unlike in vCenter.
		return entity.equals(event.getVm().getVm().getValue())
				|| filter.getRecursion() == EventFilterSpecRecursionOption.ALL && entity.equals(ROOT_FOLDER);
	}

	private static ManagedObjectReference moref(String type, String value) {
		ManagedObjectReference moref = new ManagedObjectReference();
		moref.setType(type);
		moref.setValue(value);
		return moref;
	}
}
