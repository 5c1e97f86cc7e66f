/*
 * Tags one VM in a vCenter as a Runnable task. It finds the single endpoint registered under the
 * instance id and builds a list of tag ids from two JSON configuration constants. Tags from the
 * create configuration get their names and descriptions filled from VMInfo getters chosen by
 * property name, while tags from the attach configuration are used as written. Each tag is
 * attached to the VM, and the matching OpenstackVM record is then marked as tag-processed.
 */
package org.os.vmw.plugin.backend.service;

import com.vmware.vapi.std.errors.NotFound;
import com.vmware.vim25.ManagedObjectReference;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.os.vmw.plugin.backend.annotation.PerformanceProfile;
import org.os.vmw.plugin.backend.cache.ProcessingCache;
import org.os.vmw.plugin.backend.connection.TaggingConnection;
import org.os.vmw.plugin.backend.connection.VCenterConnection;
import org.os.vmw.plugin.backend.helper.ManagedObjectUtil;
import org.os.vmw.plugin.backend.helper.StringUtil;
import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.OpenstackVM;
import org.os.vmw.plugin.backend.model.Tag;
import org.os.vmw.plugin.backend.model.TagAssociation;
import org.os.vmw.plugin.backend.model.VMInfo;
import org.os.vmw.plugin.backend.property.Constants;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Attach Tags to VM
 * 
 *
 */
class  AttachVMTagsThread implements Runnable {

	Logger logger;

	final TaggingService taggingService;
	private final VMInfo vmInfo;
	private final String vcinstance;
	private final String vmmoref;
	AttachVMTagsThread(TaggingService taggingService, VMInfo vmInfo,
			String vcinstance, String vmmoref) {
		this.taggingService = taggingService;
		this.vmInfo = vmInfo;
		this.vcinstance = vcinstance;
		this.vmmoref = vmmoref;
		logger = LoggerFactory.getLogger(AttachVMTagsThread.class);
	}


	@PerformanceProfile
	@Override
	public void run() {

		logger.info("Running tagging thread for vmInfo.getServerid: {}", vmInfo.getServerid());

		//Health Check ... VC is registered
		List<Endpoint> vcEndpoints = taggingService.endpointService.findByInstanceid(vcinstance);

		// Exactly one endpoint must match; zero or several matches end the run without tagging, so
		// the loop below runs at most once.
		if (vcEndpoints.size() == 0) {
			logger.error("No Endpoint found with InstanceId {}",vcinstance );
			return;
		}

		if (vcEndpoints.size() > 1) {
			logger.error("Found more that one Endpoint Instance with same InstanceId {}",vcinstance );
			return;
		}

		logger.info("vcEndpoints can be found here");

		for (Endpoint endpoint : vcEndpoints) {

			logger.info("Processing tags for Endpoint {}", endpoint.getUrl());

			// The endpoint's connection is cast to VCenterConnection because its instance UUID is
			// needed to build the VM's string reference.
			VCenterConnection vcConnection = (VCenterConnection) endpoint.connection();

			TaggingConnection conn  = TaggingConnection.getInstance(endpoint);


			//Health Check ... VC supports tagging
			if (! conn.isSupported()) {
				logger.info("Tagging is not supported for this {} vCenter",endpoint.getUrl());
				return;
			}

			TaggingConnection.Ops ops = conn.ops;


			try {
				String vm = ManagedObjectUtil.morefToString("VirtualMachine",vmmoref, vcConnection.ops.getInstanceUUID());

				//get VMstring for moref value provided
				logger.info("VM identified as {}",vm);

				// Start the tagging activity
				List<String> tags = new ArrayList<String>();


				String json = Constants.V_TAG_VM_CREATE;

				logger.info("Read the tagging setup from configuration");
				logger.debug(json);

				// Each association gives a category, name and description patterns, and optional
				// property names used to fill those patterns.
				List<TagAssociation> tAsso = TagAssociation.fromJsonArray(json);

				/* Processing tags to be created
				 * 
				 */
				for (TagAssociation tagAssociation : tAsso) {
					String propvalue = "";
					try {
						// A nameprop of e.g. "Name" calls vmInfo.getName(); a missing or
						// inaccessible getter raises a reflection exception that the catch below
						// handles.
						if (!StringUtil.isNullOrEmpty(tagAssociation.nameprop))
							propvalue = (String) vmInfo.getClass()
							.getMethod("get" + tagAssociation.nameprop).invoke(vmInfo);

						// The pattern receives the property value, or an empty string when no
						// property is set; e.g. pattern "vm-%s" with value "abc" gives "vm-abc".
						String tagName = String.format(tagAssociation.tagname, propvalue);

						// Reset so that a missing descprop does not carry the name's value into
						// the description.
						propvalue = "";
						if (!StringUtil.isNullOrEmpty(tagAssociation.descprop))
							propvalue = (String) vmInfo.getClass()
							.getMethod("get" + tagAssociation.descprop).invoke(vmInfo);

						String tagDesc = String.format(tagAssociation.tagdesc, propvalue);

						Tag targetTag = new Tag();

						targetTag.name = tagName;
						targetTag.description = tagDesc;

						// The returned string is the tag identifier that the attach loop later
						// passes to attachTagsToObject.
						String tag = ops.getTagForCategory(tagAssociation.category, targetTag);

						tags.add(tag);	
					
					} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
							| NoSuchMethodException | SecurityException e) {
						// A reflection failure skips only this association; the remaining tags are
						// still resolved and attached.
						logger.error("Error parsing the tag configuration for category"+tagAssociation.category, e);
					}
					
				}

				/* Processing tags to be attached
				 * 
				 */
				json = Constants.V_TAG_VM_ATTACH;

				// Attach associations are used verbatim, with no property lookup or format
				// substitution.
				tAsso = TagAssociation.fromJsonArray(json);


				for (TagAssociation tagAssociation : tAsso) {

					logger.info("attaching tag: {}",tagAssociation.tagname);

					Tag targetTag = new Tag();

					targetTag.name = tagAssociation.tagname;
					targetTag.description = tagAssociation.tagdesc;

					tags.add(ops.getTagForCategory(tagAssociation.category, targetTag));	

				}

				// TODO Set this vmmoref + serverid in the ProcessingCache
				for(String ref : tags) {

					// The key pairs the vCenter instance with the tag id, and the finally block
					// removes it even if attaching throws, so it exists only while this one attach
					// call runs.
					ProcessingCache.cache.put(vcinstance + ref, "*");

					ManagedObjectReference vmobj = new ManagedObjectReference();
					vmobj.setType("VirtualMachine");
					vmobj.setValue(vmmoref);

					try {
						ops.attachTagsToObject(vmobj,ref);
					} finally {
						ProcessingCache.cache.invalidate(vcinstance + ref);
					}
				}

				//Setting the tagProcessed flag in OpenstackVM collection
				//Updating an entry based on vcinstance,vmmoref,serverid as key
				List<OpenstackVM> osvms = taggingService.openstackVMService
						.findByVcInstanceidAndVcMorefAndOsUuid(
								vcinstance,
								vmmoref,
								vmInfo.getServerid());

				// Only an exact single match is updated; none or several leaves the flag unset and
				// only logs an error.
				if(osvms.size() != 1 ) {
					logger.error("Error retrieving the OpenstackVM to update the tag processed flag");
				} else {
					osvms.get(0).setTagProcessed(true);
					taggingService.openstackVMService.saveOpenstackVM(osvms.get(0));
					logger.info("Updated the OpenstackVM to set the tag processed flag");
				}	

			} catch (RuntimeException e) { 
				// NotFound ends this run with a warning; any other runtime error is wrapped and
				// rethrown to the pool.
				if (e instanceof NotFound) {
					logger.warn("{} was not found", ((NotFound)e).getMessage());
					return;
				} else {
					logger.error("Error mapping the VM to the Tags ", e);
					throw new RuntimeException(e);
				}
			} catch (InterruptedException e) {
				logger.error("Error mapping the VM to the Tags ", e);
				throw new RuntimeException(e);
			} finally {
				// Runs after success and after every exception from the try block, releasing the
				// per-VM key built from instance, moref and server id.
				ProcessingCache.cache.invalidate(vcinstance + vmmoref + vmInfo.getServerid());  	
			}
		}
	}
}
