/*
 * Runs one inventory tagging pass. It first reads the service manager's health status. If the
 * overall status is true, each vCenter endpoint in turn gets a new VCInventoryTagging built on its
 * connection, which is then processed. Otherwise the pass only writes a log line.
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

public class InventoryTagging {
	
	private static final Logger logger = LoggerFactory.getLogger(InventoryTagging.class);

	@Autowired
	private EndpointService endpointService;
	
	@Autowired
	private ServiceManager serviceManager;
	
	
	public void run() {
		logger.info("Running the VC Inventory tagging routine");
		
		HealthStatus status = serviceManager.getHealthStatus();
		if (status.isOverallStatus()) {
			
			logger.info("Config status is green");
			List<Endpoint> vcEndpoints = endpointService.findByType(EndpointType.VCENTER);
			for (Endpoint epvc : vcEndpoints) {
				// A new object is built per endpoint because process clears its fields when it
				// finishes, and the cast assumes every VCENTER endpoint holds a VCenterConnection.
				VCInventoryTagging vciten = new VCInventoryTagging((VCenterConnection) epvc.connection());
				vciten.process();
			}

		} else {
			
			logger.info("Config status is red, would reattempt in 5 minutes.");
		}
		
	}


}
