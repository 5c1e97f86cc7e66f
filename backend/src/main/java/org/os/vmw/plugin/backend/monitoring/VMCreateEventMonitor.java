/*
 * Watches a vCenter server for virtual machine creation events and tags new VMs that carry an
 * OpenStack UUID in their extra config. run takes the service handles from the connection, creates
 * an event history collector limited to VmCreatedEvent across the whole inventory, reads its
 * latestPage once to record the highest event key already present, then loops on waitForUpdatesEx
 * over a property filter on that page. Each update passes through handleUpdate, handleObjectUpdate
 * and handleChanges, and only events whose key exceeds latestEvent reach processEvent, which reads
 * the VM's extra config and hands matching VMs to processTags. The handles and references are
 * instance fields set at the start of run and cleared in its finally block, so the helpers only
 * work while run is active. terminate clears the volatile running flag, which ends the wait loop
 * once the current wait returns.
 */
package org.os.vmw.plugin.backend.monitoring;

import com.vmware.vim25.ArrayOfEvent;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.Event;
import com.vmware.vim25.EventFilterSpec;
import com.vmware.vim25.EventFilterSpecByEntity;
import com.vmware.vim25.EventFilterSpecRecursionOption;
import com.vmware.vim25.InvalidCollectorVersionFaultMsg;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.InvalidStateFaultMsg;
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
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.UpdateSet;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.WaitOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.os.vmw.plugin.backend.annotation.ThreadWithRetry;
import org.os.vmw.plugin.backend.cache.ProcessingCache;
import org.os.vmw.plugin.backend.connection.VCenterConnection;
import org.os.vmw.plugin.backend.helper.builder.ObjectSpecBuilder;
import org.os.vmw.plugin.backend.helper.builder.PropertyFilterSpecBuilder;
import org.os.vmw.plugin.backend.helper.builder.PropertySpecBuilder;
import org.os.vmw.plugin.backend.service.TaggingService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ThreadWithRetry(attempts = -1, delay = 60)
public class VMCreateEventMonitor implements Runnable {

    private ManagedObjectReference propCollectorRef;
    private ManagedObjectReference rootFolderRef;
    private ManagedObjectReference eventHistoryCollectorRef;
    private ManagedObjectReference eventManagerRef;

    /**
     * Highest event key already seen; only events with a larger key are processed. monitorEvents
     * seeds it from the first page read, and handleChanges replaces it after every page.
     */
    private int latestEvent = 0;
    private VimPortType vimPort;
    private ServiceContent serviceContent;

    private static final Logger logger = LoggerFactory.getLogger(VMCreateEventMonitor.class);
    private final TaggingService taggingService = TaggingService.getInstance();
    
    /**
     * Volatile so that a terminate call from another thread is seen by the loop in getUpdates.
     */
    private volatile boolean running = true;
    private final VCenterConnection vcconnection;

    /**
     * Set in run, but getUpdates builds a fresh spec from createEventFilterSpec rather than
     * reading this field.
     */
    private PropertyFilterSpec eventFilterSpec;




    public VMCreateEventMonitor(VCenterConnection connection) {
        this.vcconnection = connection;
    }

    /**
     * Reads the given property paths of one managed object with a single retrievePropertiesEx call
     * and returns them keyed by path. No result yields an empty map, and only the first result
     * page is read, since no continuation token is followed.
     */
    private Map<String, Object> entityProps(ManagedObjectReference entityMor, String[] props)
            throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
        /*
         * Build the PropertySpec and ObjectSpec and create the PropertyFilterSpec
         */
        Map<String, Object> retVal = new HashMap<String, Object>();
        PropertyFilterSpec[] propertyFilterSpecs = new PropertyFilterSpec[]{
                new PropertyFilterSpecBuilder()
                        .propSet(new PropertySpecBuilder()
                                .all(Boolean.FALSE)
                                .type(entityMor.getType())
                                .pathSet(props))
                        .objectSet(new ObjectSpecBuilder()
                                .obj(entityMor))};

        // serviceContent and vimPort are only set inside run, so this helper can only be called
        // while run is active.
        List<ObjectContent> oCont = vimPort.retrievePropertiesEx(
                serviceContent.getPropertyCollector(),
                Arrays.asList(propertyFilterSpecs),
                new RetrieveOptions())
                .getObjects();

        if (oCont != null) {
            for (ObjectContent oc : oCont) {
                List<DynamicProperty> dps = oc.getPropSet();
                for (DynamicProperty dp : dps) {
                    // Keys are the paths exactly as requested, so a caller must look up the same
                    // string it passed in, as processEvent does.
                    retVal.put(dp.getName(), dp.getVal());
                }
            }
            return retVal;
        } else {
            return retVal;
        }
    }

    /**
     * Registers a filter on the collector's latestPage and then blocks in a long-poll loop until
     * terminate is called. The first wait passes an empty version and so receives the current
     * state; later waits pass the returned version and receive only changes made since then.
     */
    private void getUpdates() throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg, InvalidCollectorVersionFaultMsg {

        ManagedObjectReference propFilter =
                vimPort.createFilter(propCollectorRef, createEventFilterSpec(), false);
        String version = "";
        // Keep waiting for updates until the monitor is terminated
        UpdateSet update = null;
        try {
            do {
                WaitOptions options = new WaitOptions();
                // Bounds each wait so that the loop wakes up and rechecks running even when no
                // events arrive; a wait that ends without changes takes the "no update" branch.
                options.setMaxWaitSeconds(30);
                update = vimPort.waitForUpdatesEx(propCollectorRef, version, options);
                if (update != null && update.getFilterSet() != null) {
                    handleUpdate(update);
                    // The version only advances after an update with content, so a wait with no
                    // changes repeats the previous version.
                    version = update.getVersion();
                } else {
                    logger.info("No update is present!");
                }
                logger.info("....");
            } while(running);
        } finally {
            logger.info("Destroying property filter");
            // Runs even when a wait throws, so that property filters do not pile up on the session
            // across retries.
            vimPort.destroyPropertyFilter(propFilter);
        }
    }



    /**
     * Sets up the event history collector and monitors VM creation events.
     * Retries are applied by the ThreadWithRetry aspect.
     */
    @Override
    public void run() {
        try {
            this.vimPort = this.vcconnection.ops.getVimPort();
            this.serviceContent = this.vcconnection.ops.getServiceContent();
            this.propCollectorRef = this.serviceContent.getPropertyCollector();
            this.rootFolderRef = this.serviceContent.getRootFolder();
            this.eventManagerRef = this.serviceContent.getEventManager();
            // Order matters: the collector must exist before createEventFilterSpec reads its
            // reference and type.
            this.eventHistoryCollectorRef = this.createEventHistoryCollector();
            this.eventFilterSpec = this.createEventFilterSpec();
            this.monitorEvents(this.eventFilterSpec);
        } catch (RuntimeFaultFaultMsg | InvalidStateFaultMsg | InvalidPropertyFaultMsg
                | InvalidCollectorVersionFaultMsg e) {
            // Checked vSphere faults are wrapped because run cannot declare them, so any fault
            // ends this attempt with an unchecked exception.
            throw new RuntimeException(e);
        } finally {
            // The collector is destroyed whether run ends normally or throws, so collectors do not
            // pile up on the session across retries and restarts.
            if (this.eventHistoryCollectorRef != null) {
                try {
                    this.vimPort.destroyCollector(this.eventHistoryCollectorRef);
                } catch (RuntimeFaultFaultMsg | RuntimeException e) {
                    // the session, and its collectors with it, may already be gone
                }
            }
            // Clearing every handle means the next run rebuilds them all from the connection and
            // never reuses stale references.
            this.vimPort = null;
            this.serviceContent = null;
            this.propCollectorRef = null;
            this.rootFolderRef = null;
            this.eventManagerRef = null;
            this.eventHistoryCollectorRef = null;
            this.eventFilterSpec = null;
        }
    }

    public void terminate() {
        this.running = false;
    }

    /**
     * Filters on the latestPage property of the event history collector only.
     * eventHistoryCollectorRef must already be set, or the getType call fails.
     */
    private PropertyFilterSpec createEventFilterSpec() {

        PropertySpec propSpec = new PropertySpec();
        propSpec.setAll(new Boolean(false));
        propSpec.getPathSet().add("latestPage");
        propSpec.setType(eventHistoryCollectorRef.getType());

        ObjectSpec objSpec = new ObjectSpec();
        objSpec.setObj(eventHistoryCollectorRef);
        objSpec.setSkip(new Boolean(false));

        PropertyFilterSpec spec = new PropertyFilterSpec();
        spec.getPropSet().add(propSpec);
        spec.getObjectSet().add(objSpec);
        return spec;
    }

    /**
     * Scopes the collector to the root folder with full recursion, so creations anywhere in the
     * inventory match, and to the VmCreatedEvent type only. vimPort, rootFolderRef and
     * eventManagerRef must be set first.
     */
    private ManagedObjectReference createEventHistoryCollector() throws RuntimeFaultFaultMsg, InvalidStateFaultMsg {

        // Create entity spec: the root folder and everything below it
        EventFilterSpecByEntity entitySpec = new EventFilterSpecByEntity();
        entitySpec.setEntity(rootFolderRef);
        entitySpec.setRecursion(EventFilterSpecRecursionOption.ALL);

        // Create event filter spec
        EventFilterSpec eventFilter = new EventFilterSpec();
        eventFilter.setEntity(entitySpec);
        eventFilter.getEventTypeId().add("VmCreatedEvent");

        // Create and return event history collector
        return vimPort.createCollectorForEvents(eventManagerRef, eventFilter);
    }

    /**
     * Each non-removal change carries the whole latestPage as an ArrayOfEvent. Events above
     * latestEvent are processed, then latestEvent becomes the page's highest key. Example:
     * latestEvent 40, page keys 38, 41, 42 → events 41 and 42 are processed and latestEvent
     * becomes 42.
     */
    private void handleChanges(List<PropertyChange> changes) {
        for (int pci = 0; pci < changes.size(); ++pci) {

            String name = changes.get(pci).getName();
            Object value = changes.get(pci).getVal();
            PropertyChangeOp op = changes.get(pci).getOp();

            if (op != PropertyChangeOp.REMOVE) {
                logger.info("  Property Name: " + name);
                logger.info("  Value Type: " + value.getClass().getCanonicalName());
                int lastEvent = 0;
                ArrayOfEvent arrayEvents = (ArrayOfEvent) value;
                List<Event> eventList = arrayEvents.getEvent();
                for (Event event : eventList) {
                    lastEvent = (lastEvent < event.getKey())? event.getKey() : lastEvent;
                    if(event.getKey() > latestEvent) {
                        logger.info("New Event#" + event.getKey() + ":" + event.getFullFormattedMessage());
                        processEvent(event);
                    }
                }
                // Assigned after the loop, so latestEvent stays at its old value while this page's
                // events are compared against it.
                latestEvent = lastEvent;

            } else {
                System.out.println("Property Name: " + name + " value removed.");
            }
        }
    }

    // Handle update of each object.
    private void handleObjectUpdate(ObjectUpdate oUpdate) {

        List<PropertyChange> pc = oUpdate.getChangeSet();

        // ENTER, LEAVE and MODIFY are all handled the same way; ENTER is what the first wait, made
        // with an empty version, reports.
        if (oUpdate.getKind() == ObjectUpdateKind.ENTER) {

            logger.info(" New Data:");
            // Property change
            handleChanges(pc);

        } else if (oUpdate.getKind() == ObjectUpdateKind.LEAVE) {

            logger.info(" Removed Data:");
            // Property Change
            handleChanges(pc);

        } else if (oUpdate.getKind() == ObjectUpdateKind.MODIFY) {

            logger.info(" Changed Data:");
            // Property Change
            handleChanges(pc);

        }
    }

    // Parse the updateset
    private void handleUpdate(UpdateSet update) {

        List<PropertyFilterUpdate> pfus = update.getFilterSet();
        for (PropertyFilterUpdate pfu : pfus) {
            List<ObjectUpdate> listobup = pfu.getObjectSet();
            for (ObjectUpdate oup : listobup) {
                handleObjectUpdate(oup);
            }
        }
    }

    /**
     * Reading latestPage before waiting records the highest existing key, so events already on the
     * page are logged but never tagged. The first wait then reports the same page as ENTER, and
     * its keys are not above latestEvent, so they are skipped too.
     */
    private void monitorEvents(PropertyFilterSpec spec) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg,
            InvalidCollectorVersionFaultMsg {

        // Get the events from Event Collector object
        ArrayList<PropertyFilterSpec> listpfs = new ArrayList<PropertyFilterSpec>();
        listpfs.add(spec);
        List<ObjectContent> listobjcont = retrievePropertiesAllObjects(listpfs);

        ArrayOfEvent arrayEvents;
        List<Event> eventList;

        if (listobjcont != null && !listobjcont.isEmpty()) {
            ObjectContent oc = listobjcont.get(0);
            // The first property of the first object is latestPage, because the spec asks for
            // exactly that one property of one collector.
            arrayEvents = (ArrayOfEvent) oc.getPropSet().get(0).getVal();
            eventList = arrayEvents.getEvent();

            logger.info("Events In the latestPage are: ");
            for (Event event : eventList) {
                logger.info("Event#{}:{}", event.getKey(), event.getFullFormattedMessage());
                latestEvent = (latestEvent < event.getKey())? event.getKey() : latestEvent;
            }
        } else {
            logger.info("No Events retrieved!");
        }
        logger.info("Latest event Monitored is {}", latestEvent);
        getUpdates();
    }

    /**
     * Resolves the VM from the event and reads its extraConfig entry; a VM without that entry is
     * ignored. Any exception is logged and swallowed, so one bad event does not end the loop in
     * getUpdates.
     */
    private void processEvent(Event event) {
        try {
            // The path indexes extraConfig by key in property-path syntax, and the matching value
            // comes back as an OptionValue.
            Map<String, Object> props = entityProps(event.getVm().getVm(), new String[]{"config.extraConfig[\"nvp.vm-uuid\"]"});
            OptionValue extraVar = (OptionValue) props.get("config.extraConfig[\"nvp.vm-uuid\"]");
            String osUuid = null;
            if (extraVar != null) {
                osUuid = (String) extraVar.getValue();
            }
            if (osUuid != null) {
                logger.info("Openstack VM detected");
                processTags(event, osUuid);
            } else {
                logger.info("Unrelated VM creation detected, thus ignoring....");
            }
        } catch (Exception e){
                logger.error(e.getMessage(), e);
            }
    }

    private void processTags(Event event, String osUuid) {
        logger.info("Datacenter {}", event.getDatacenter().getName());
        // The cluster name is logged only when the compute resource is a ClusterComputeResource;
        // for any other type only datacenter, host and VM are logged.
        if(event.getComputeResource().getComputeResource().getType().equals("ClusterComputeResource")) {
            logger.info("Cluster {}", event.getComputeResource().getName());
        }
        logger.info("Host {}", event.getHost().getName());
        logger.info("VM: {}", event.getVm().getName());
        logger.info("--------------------------------------");
        String vcinstance = vcconnection.ops.getInstanceUUID();
        // The key joins the instance UUID, the VM's managed object id and the OpenStack UUID with
        // no separator. It is written before attachVMTags is called.
        ProcessingCache.cache.put(vcinstance + event.getVm().getVm().getValue() + osUuid, "*");
        taggingService.attachVMTags(vcinstance, event.getVm().getVm().getValue(), osUuid);
    }

    /**
     * Retrieves all object contents for the given filter specs, following
     * continuation tokens
     */
    private List<ObjectContent> retrievePropertiesAllObjects(List<PropertyFilterSpec> listpfs) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {

        /*
         * Retrieve the results of the input request
         * through the property collector
         */
        RetrieveResult rslts = null;
        List<ObjectContent> listobjcontent = new ArrayList<ObjectContent>();

        RetrieveOptions propObjectRetrieveOpts = new RetrieveOptions();

        // The first call returns the first page plus an optional token; each later page is fetched
        // with continueRetrievePropertiesEx until no token remains.
        rslts = vimPort.retrievePropertiesEx(propCollectorRef, listpfs, propObjectRetrieveOpts);
        if (rslts != null && rslts.getObjects() != null && !rslts.getObjects().isEmpty()) {
            listobjcontent.addAll(rslts.getObjects());
        }
        String token = null;
        if (rslts != null && rslts.getToken() != null) {
            token = rslts.getToken();
        }
        while (token != null && !token.isEmpty()) {
            rslts = vimPort.continueRetrievePropertiesEx(propCollectorRef, token);
            // The token is reset before the new result is read, so a null result ends the loop
            // instead of resending the same token.
            token = null;
            if (rslts != null) {
                token = rslts.getToken();
                if (rslts.getObjects() != null && !rslts.getObjects().isEmpty()) {
                    listobjcontent.addAll(rslts.getObjects());
                }
            }
        }
        return listobjcontent;
    }
}
