/*
 * Scans the tags of the category named OpenStackInstances on the one vCenter endpoint registered
 * under the given instance id. It applies the same endpoint checks as the attach task. It then
 * opens a tagging connection and a vCenter connection for that endpoint and passes the category
 * reference, together with the vCenter connection, to scanTagsByCategory. Scan failures are logged
 * and swallowed, so the task does not rethrow them.
 */
package org.os.vmw.plugin.backend.service;

import java.util.List;

import org.os.vmw.plugin.backend.annotation.PerformanceProfile;
import org.os.vmw.plugin.backend.connection.TaggingConnection;
import org.os.vmw.plugin.backend.connection.VCenterConnection;
import org.os.vmw.plugin.backend.model.Endpoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checking VM catagory, if Openstack catagory exist
 * 
 *
 */
class  CheckingVMTagsThread implements Runnable {

	Logger logger;

	final TaggingService taggingService;
	private final String vcinstance;

	CheckingVMTagsThread(TaggingService taggingService, String vcinstance) {
		this.taggingService = taggingService;
		this.vcinstance = vcinstance;
		logger = LoggerFactory.getLogger(CheckingVMTagsThread.class);
	}


	@PerformanceProfile
	@Override
	public void run() {

		logger.info("Checking Instance catagory");
		
		//Health Check ... VC is registered
		List<Endpoint> vcEndpoints = taggingService.endpointService.findByInstanceid(vcinstance);
		logger.info("Number of vcEndpoints found {}",vcEndpoints.size());

		// Zero or several endpoints for the instance id stop the scan, because a unique match is
		// required.
		if (vcEndpoints.size() == 0) {
			logger.error("No Endpoint found with InstanceId {}",vcinstance);
			return;
		}

		if (vcEndpoints.size() > 1) {
			logger.error("Found more that one Endpoint Instance with same InstanceId {}",vcinstance);
			return;
		}

		logger.info("vcEndpoints for Scanning purposes can be found here");

		for (Endpoint endpoint : vcEndpoints) {

			logger.info("Processing tags for Endpoint {}", endpoint.getUrl());

			TaggingConnection conn  = TaggingConnection.getInstance(endpoint);
			
						
			VCenterConnection vconn  = VCenterConnection.getInstance(endpoint);

			logger.info("tagging connection executed, connection ref: {}", conn);

			//Health Check ... VC supports tagging
			if (! conn.isSupported()) {
				logger.info("Tagging is not supported for this {} vCenter",endpoint.getUrl());
				// When the vCenter lacks tagging, the task ends with an info log rather than an
				// error.
				return;
			}

			logger.info("connection support checked.");

			TaggingConnection.Ops ops = conn.ops;	

			logger.info("connection operation checked. ops ref: {}", ops);

			//get the category moref string
			String catTagMoref = ops.simpleQueryCategoryByName("OpenStackInstances");
			// The category is looked up by its fixed name, and its string reference is what the
			// scan takes.
			logger.info("category managed obj get. catTagMoref ref: {}",catTagMoref);
			try {
				logger.info("successfully got the catTagMoref with name {}",catTagMoref);
			} catch (Exception e) {
				logger.error("Error in retrieving category type",e);
			}	

			// Any exception from the scan is caught and logged here, so the task still ends
			// normally.
			try {
				ops.scanTagsByCategory(catTagMoref, vconn);
			} catch (Exception e) {
				logger.error("Error in getCategortyInfo");
				logger.error("Excetion is: ",e);
			}	
		}
	}
}
