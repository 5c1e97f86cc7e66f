/*
 * Finds the VirtualMachines in one vCenter that carry an nvp.vm-uuid extra config entry and tags
 * those the mapper service reports as not yet tag-processed. getMOREFsInFolderByTypeEx reads one
 * property for every VM through a container view and paged retrieval. getAllOpenstackVMs reduces
 * that result to moref-to-UUID pairs, which process walks. A shared ProcessingCache entry per VM
 * keeps concurrent runs apart, a count caps the work per run, and each object serves a single
 * process call.
 */
package org.os.vmw.plugin.backend.monitoring;

import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.os.vmw.plugin.backend.cache.ProcessingCache;
import org.os.vmw.plugin.backend.connection.VCenterConnection;
import org.os.vmw.plugin.backend.helper.builder.ObjectSpecBuilder;
import org.os.vmw.plugin.backend.helper.builder.PropertyFilterSpecBuilder;
import org.os.vmw.plugin.backend.helper.builder.PropertySpecBuilder;
import org.os.vmw.plugin.backend.helper.builder.TraversalSpecBuilder;
import org.os.vmw.plugin.backend.model.OpenstackVM;
import org.os.vmw.plugin.backend.model.VMInfo;
import org.os.vmw.plugin.backend.service.MapperService;
import org.os.vmw.plugin.backend.service.TaggingService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VCInventoryTagging {
	
	private static final Logger logger = LoggerFactory.getLogger(VCInventoryTagging.class);
	
	private VimPortType vimPort;
	private ServiceContent serviceContent;
	private String vcinstance;
	/**
	 * This is the cap for the per-run count. The check is strict, so with 25 the loop breaks only
	 * once count reaches 26.
	 */
	private static final int max = 25;
	
	private final MapperService mapperService = MapperService.getInstance();
	private final TaggingService taggingService = TaggingService.getInstance();
	
	public VCInventoryTagging(VCenterConnection connection) {
		this.vimPort = connection.ops.getVimPort();
		this.serviceContent = connection.ops.getServiceContent();
		this.vcinstance = connection.ops.getInstanceUUID();
	}
	
	
	/*
	 * fetch only Openstack VM instances (VMs carrying the nvp.vm-uuid extra config)
	 */
	private Map<ManagedObjectReference, String> getAllOpenstackVMs() throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {

		Map<ManagedObjectReference, String> vmmap = new HashMap<ManagedObjectReference, String>();
		// The path indexes extraConfig by key, so only that one OptionValue is requested for each
		// VM.
		Map<ManagedObjectReference, Map<String, Object>> vmswconf = getMOREFsInFolderByTypeEx(serviceContent.getRootFolder(), "VirtualMachine",
				new String[] { "config.extraConfig[\"nvp.vm-uuid\"]" });

		logger.info("{} - Total VM inventory count : {}",vcinstance,vmswconf.size());
		for (ManagedObjectReference vmmoref : vmswconf.keySet()) {
			
			OptionValue optionValue = (OptionValue) vmswconf.get(vmmoref).get("config.extraConfig[\"nvp.vm-uuid\"]");

			// A VM with no entry for the path gets null from the map and is left out of the
			// result.
			if(optionValue!=null)
				vmmap.put(vmmoref, (String)optionValue.getValue());
		}
		return vmmap;
	}
	
	
	/*
	 * retrieve the given properties of all objects of a type below a folder, following continuation tokens
	 */
	private Map<ManagedObjectReference, Map<String, Object>> getMOREFsInFolderByTypeEx(ManagedObjectReference folder, String morefType,
			String[] morefProperties) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {

		ManagedObjectReference viewManager = serviceContent.getViewManager();

		// The final true makes the view recursive, so VMs in nested folders below the given folder
		// are included.
		ManagedObjectReference containerView = vimPort.createContainerView(viewManager, folder, Arrays.asList(morefType),
				true);
		Map<ManagedObjectReference, Map<String, Object>> tgtMoref = new HashMap<ManagedObjectReference, Map<String, Object>>();

		// Starting at the view with skip true leaves the view itself out of the results. The
		// traversal through its view property reaches the contained objects whose paths are read.
		PropertyFilterSpec[] propertyFilterSpecs = new PropertyFilterSpec[] { new PropertyFilterSpecBuilder()
				.propSet(new PropertySpecBuilder()
				.all(Boolean.FALSE)
				.type(morefType)
				.pathSet(morefProperties))
				.objectSet(new ObjectSpecBuilder()
				.obj(containerView)
				.skip(Boolean.TRUE)
				.selectSet(new TraversalSpecBuilder()
				.name("view")
				.path("view")
				.skip(Boolean.FALSE)
				.type("ContainerView"))) };

		List<ObjectContent> listobjcontent = new ArrayList<ObjectContent>();

		RetrieveResult rslts = vimPort.retrievePropertiesEx(serviceContent.getPropertyCollector(), Arrays.asList(propertyFilterSpecs),
				new RetrieveOptions());

		if (rslts != null && rslts.getObjects() != null && !rslts.getObjects().isEmpty()) {
			listobjcontent.addAll(rslts.getObjects());
		}
		String token = null;
		if (rslts != null && rslts.getToken() != null) {
			token = rslts.getToken();
		}
		// Results come in pages. Each continuation call returns the next token, and a null or
		// empty token ends the loop.
		while (token != null && !token.isEmpty()) {
			rslts = vimPort.continueRetrievePropertiesEx(serviceContent.getPropertyCollector(), token);
			token = null;
			if (rslts != null) {
				token = rslts.getToken();
				if (rslts.getObjects() != null && !rslts.getObjects().isEmpty()) {
					listobjcontent.addAll(rslts.getObjects());
				}
			}
		}
		vimPort.destroyView(containerView);
		if (listobjcontent != null) {

			// Each ObjectContent becomes one entry keyed by its moref, mapping property names to
			// values. An object with no property set maps to an empty map.
			for (ObjectContent oc : listobjcontent) {
				Map<String, Object> propMap = new HashMap<String, Object>();
				List<DynamicProperty> dps = oc.getPropSet();
				if (dps != null) {
					for (DynamicProperty dp : dps) {
						propMap.put(dp.getName(), dp.getVal());
					}
				}
				tgtMoref.put(oc.getObj(), propMap);
			}
		}

		return tgtMoref;
	}
	
	
	/*
	 * attach tags to Openstack VMs not yet processed, limited per run
	 */
	public void process() {
		
		try {
			
			int count=0;
			Map<ManagedObjectReference, String> vmmap =getAllOpenstackVMs();
			logger.info("{} - Total Openstack VM inventory count : {}",vcinstance,vmmap.size());

			for(ManagedObjectReference vmmoref : vmmap.keySet()){
				
				// The key is the plain concatenation of instance UUID, moref value and VM UUID. A
				// VM already claimed under that key is skipped and does not add to count.
				if(ProcessingCache.cache.getIfPresent(vcinstance + vmmoref.getValue() + vmmap.get(vmmoref))!=null) {
					
					logger.info("Skipping {} for VC {} as another thread is processing it",vmmap.get(vmmoref),vcinstance);
					continue;
				
				}
				OpenstackVM metadata =mapperService.getOpenstackVM(vcinstance, vmmoref.getValue(), vmmap.get(vmmoref));
				
				// A null lookup result or an already processed VM is passed over without counting.
				if (metadata!=null && !metadata.isTagProcessed()) {
					
					count++;
					// Both the claim and the count happen before the fetch, so a VM whose VMInfo
					// fetch fails still counts toward the cap.
					ProcessingCache.cache.put(vcinstance + vmmoref.getValue() + vmmap.get(vmmoref), "*");
					
					VMInfo vminfo;
					try {
						vminfo = mapperService.fetchVMInfo(metadata).get();
					} catch (InterruptedException | ExecutionException e) {
						logger.error("Error in retrieving VMInfo:",e);
						if (e instanceof InterruptedException) {
							// An interrupted run stops, keeping the interrupt for its caller.
							Thread.currentThread().interrupt();
							break;
						}
						// An ExecutionException skips only this VM, and the loop moves on.
						continue;
					}
					
					taggingService.attachVMTags(vcinstance, vmmoref.getValue(), vminfo);
					
				} 
				
				if(max<count) {
			
					logger.info("Maximum processing threashold of {} reached, rest VMs will be handled in the next run",max);
					break;
			
				}
				
			}
			
			
		} catch (InvalidPropertyFaultMsg | RuntimeFaultFaultMsg e) {
			// These faults come from the inventory read, which happens before the loop, so no VM
			// is handled.
			e.printStackTrace();
		} finally {
			
			// Clearing the fields ends the object's use, so each run needs a new object, as
			// InventoryTagging builds one.
			this.vimPort=null;
			this.serviceContent=null;
			this.vcinstance=null;
			
		}

		

	}

	


}
