/*
 * Schedules tagging work onto thread pools. Setup, scan and attach tasks run on the tagging pool.
 * The attach entry point that takes a uuid first fetches VMInfo on the worker pool and only then
 * queues the attach task. The tasks reach back into this service for its endpoint and OpenstackVM
 * services. Rejected submissions are logged and dropped.
 */
package org.os.vmw.plugin.backend.service;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.RejectedExecutionException;

import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.EndpointType;
import org.os.vmw.plugin.backend.model.VMInfo;
import org.os.vmw.plugin.backend.thread.TaggingPool;
import org.os.vmw.plugin.backend.thread.WorkerPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class TaggingService {

	@Autowired
	EndpointService endpointService;
	@Autowired
	OpenstackVMService openstackVMService;

	@Autowired
	MapperService mapperService;

	@Autowired
	WorkerPool worker;
	@Autowired
	TaggingPool taggingPool;

	private static final Logger logger = LoggerFactory.getLogger(TaggingService.class);

	private static TaggingService INSTANCE = null;

	/**
	 * Constructor should not initialize anything 
	 */
	private TaggingService() {
		
	}

	/**
	 * Lazy singleton with double-checked locking; the second null test stops two threads that both
	 * passed the first test from each creating an instance.
	 */
	public static TaggingService getInstance() {
		if (INSTANCE == null) { 
			// To make thread safe 
			synchronized (TaggingService.class) {  
				if (INSTANCE == null) 
					INSTANCE = new TaggingService(); 
			} 
		} 
		return INSTANCE;
	}

	/**
	 * Returns as soon as the task is queued. The VMInfo fetch and the later attach happen
	 * asynchronously, and a failed fetch is only logged.
	 */
	public void attachVMTags(final String vcinstance, final String vmmoref, final String uuid) {
		try {
			worker.getPool()
			.submit(() -> {

				VMInfo vmInfo;
				try {
					vmInfo = mapperService.fetchVMInfo(vcinstance, vmmoref, uuid);
				} catch (InterruptedException | ExecutionException e1) {
					logger.error("Could not retrieve VMInfo for moref:{} uuid:{}", vmmoref, uuid);
					return;
				}

				// A VM whose VMInfo has no server id is not tagged; the overload below only queues
				// a task and does not wait for it.
				if(vmInfo.getServerid() != null) {
					attachVMTags(vcinstance, vmmoref, vmInfo);	
				}
			});
		} catch(RejectedExecutionException e) {
			logger.error("Could not add task for execution", e);
		}
	}

	public void scanVMTags(final String vcinstance) {
		try {
			logger.info("scanVMTags on {} with tags", vcinstance);
			taggingPool.getPool().submit(new CheckingVMTagsThread(this,vcinstance));
			
		} catch(RejectedExecutionException e) {
			logger.error("Could not add task for execution", e);
		}
	}

	public void attachVMTags(final String vcinstance, final String vmmoref, final VMInfo vmInfo) {
		try {
			logger.info("Attaching {} on {} with tags", vmmoref, vcinstance);
			taggingPool.getPool().submit(new AttachVMTagsThread(this,vmInfo,vcinstance,vmmoref));
			
		} catch(RejectedExecutionException e) {
			logger.error("Could not add task for execution", e);
		} 
	}

	public void setupBaseTags(final Endpoint vcendpoint) {

		try {
			// Only VCENTER endpoints are accepted; other types are logged and ignored before any
			// task is queued.
			if(vcendpoint.getType() != EndpointType.VCENTER) {
				logger.error("setupBaseTags called with rndpoint type {} should have been VCENTER", vcendpoint.getType());
				return;
			}
			taggingPool.getPool()
			.submit( new SetupBaseTagsThread(this,  vcendpoint));


		} catch(RejectedExecutionException e) {
			logger.error("Could not add task for execution", e);
		} 
	}


}
