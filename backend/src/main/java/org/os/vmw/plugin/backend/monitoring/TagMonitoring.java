/*
 * Runs one tag scan pass. If the service manager's overall health status is true, each vCenter
 * endpoint gets a new VCTagMonioring on its connection, and its process call asks the tagging
 * service to scan that vCenter's VM tags. Otherwise the pass only logs. The endpoints are handled
 * one after another on the calling thread.
 */
package org.os.vmw.plugin.backend.monitoring;

import java.util.List;

import org.os.vmw.plugin.backend.connection.VCenterConnection;
import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.EndpointType;
import org.os.vmw.plugin.backend.model.HealthStatus;
import org.os.vmw.plugin.backend.service.EndpointService;
import org.os.vmw.plugin.backend.service.ServiceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class TagMonitoring {
	
	private static final Logger logger = LoggerFactory.getLogger(TagMonitoring.class);
	
	@Autowired
	private EndpointService endpointService;
	
	@Autowired
	private ServiceManager serviceManager;
	
	public void run() {
		logger.info("Running the VC tag monitoring routine");
		HealthStatus status = serviceManager.getHealthStatus();
		if (status.isOverallStatus()) {
			logger.info("Config status is green");
			List<Endpoint> vcEndpoints = endpointService.findByType(EndpointType.VCENTER);
			for (Endpoint epvc : vcEndpoints) {
				// The cast assumes every VCENTER endpoint carries a VCenterConnection.
				VCTagMonioring vctagmon= new VCTagMonioring((VCenterConnection) epvc.connection());
				vctagmon.process();
			
			}
		
		}else {
			logger.info("Config status is red, would reattempt in 60 minutes.");
		
		}
		
	}

}
