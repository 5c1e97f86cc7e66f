/*
 * Prepares base tags on one vCenter endpoint. When a deleteFlag file exists, it first resets
 * state: it clears the tagProcessed flag on all stored OpenstackVM records, calls cleanupCat, and
 * deletes the flag file so the reset applies to one run only. It then calls ensureBaseTags and
 * records the last update date and completion in the endpoint status.
 */
package org.os.vmw.plugin.backend.service;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.os.vmw.plugin.backend.annotation.PerformanceProfile;
import org.os.vmw.plugin.backend.annotation.ThreadWithRetry;
import org.os.vmw.plugin.backend.connection.TaggingConnection;
import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.OpenstackVM;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ThreadWithRetry
class  SetupBaseTagsThread implements Runnable {


	Logger logger;

	final TaggingService taggingService;
	private final Endpoint vcendpoint;


	SetupBaseTagsThread(TaggingService taggingService, Endpoint vcendpoint) {
		this.taggingService = taggingService;
		this.vcendpoint = vcendpoint;

		logger = LoggerFactory.getLogger(SetupBaseTagsThread.class);
	}


	@PerformanceProfile
	@Override
	public void run() {
	
		logger.info("Tagging base setup started at {}", new Date());

		try {

			TaggingConnection conn  = TaggingConnection.getInstance(vcendpoint);


			// The path is the PROPERTY_FILE_PREFIX system property, or an empty string, followed
			// by deleteFlag; without the property it resolves against the working directory.
			String deleteFlagPath = System.getProperty("PROPERTY_FILE_PREFIX", "") + "deleteFlag";
			File f = new File(deleteFlagPath);
			logger.info("deleteFlag file path: " + deleteFlagPath + " existing: " + f.exists());

			// Delete reset flag exists, reset the tagProcessed flag without delete tag
			if (f.exists() && !f.isDirectory())
			{
				List<OpenstackVM> osvms = taggingService.openstackVMService.findAllOpenstackVMs();
				// A null list aborts the whole setup, so base tags are not ensured and the
				// endpoint is not marked complete.
				if (osvms == null)
				{
					logger.error("failed to retrieve openstack vm from DB");
					return;
				}
				for (OpenstackVM osvm : osvms)
				{
					osvm.setTagProcessed(false);
					taggingService.openstackVMService.updateOpenstackVM(osvm);
				}

				// remove categories
				conn.ops.cleanupCat();

				logger.info("Deleting deleteFlag file");
				f.delete();
			}

			// Setup OpenStack Instances
			TaggingConnection.getInstance(vcendpoint).ops
			.ensureBaseTags();

			// All done: Update Endpoint Status
			vcendpoint.status().setLastUpdateDate(new Date());
			vcendpoint.status().setInitTaskCompleted(true);

		} catch (InterruptedException | ExecutionException e) {
			// An interruption or a failed asynchronous call is wrapped and rethrown, and
			// initTaskCompleted stays unset.
			logger.error("Error Setting up Base Tags/Tag Categories " , e);
			throw new RuntimeException(e);
		}
		logger.info("Tagging base setup ended at {}", new Date());
	}
}
