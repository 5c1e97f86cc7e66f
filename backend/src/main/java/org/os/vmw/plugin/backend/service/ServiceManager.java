/*
 * Runs startup, health checks, event monitoring and shutdown for the stored endpoints. init() sets
 * up the app key, then reconnects each endpoint and records it as active or inactive with a
 * timestamp. Each active vCenter endpoint then gets base tags and a VM-create event monitor, which
 * runs on the shared worker pool and is recorded in the monitor cache. The cache makes a second
 * start for the same endpoint log an error instead. restartVCMonitoring and shutdown both stop
 * every cached monitor first; getHealthStatus summarizes the stored statuses.
 */
package org.os.vmw.plugin.backend.service;

import java.util.Date;
import java.util.List;

import org.os.vmw.plugin.backend.cache.MonitorCache;
import org.os.vmw.plugin.backend.connection.TaggingConnection;
import org.os.vmw.plugin.backend.connection.VCenterConnection;
import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.EndpointStatus;
import org.os.vmw.plugin.backend.model.EndpointType;
import org.os.vmw.plugin.backend.model.HealthStatus;
import org.os.vmw.plugin.backend.monitoring.VMCreateEventMonitor;
import org.os.vmw.plugin.backend.property.Constants;
import org.os.vmw.plugin.backend.thread.WorkerPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ServiceManager{
	private static final Logger logger = LoggerFactory.getLogger(ServiceManager.class);
	private static ServiceManager INSTANCE = null;
	 
	@Autowired
	private EndpointService endpointService;
	
	@Autowired
	private AppKeyService appKeyService;
	
	@Autowired 
	private MonitorCache monitorCache;
	
	@Autowired
	private TaggingService taggingService;
	
	
	private ServiceManager(){
		 
	}
 
	/**
	 * Creates the single instance on first use; the second null check inside the lock stops two
	 * threads that both saw null from each creating one.
	 */
	public static ServiceManager getInstance() {
		if(INSTANCE == null) {
			synchronized (ServiceManager.class) {
				if (INSTANCE == null){
					INSTANCE = new ServiceManager();
					logger.info("New instance of ServiceManager created." );
				}
			}
		} 
		return INSTANCE;
	}
	
	/**
	 * The app key is set up before any endpoint is connected or monitored.
	 */
	public void init() {
		appKeyService.setupAppKey();		
		 
		List<Endpoint> vcEndpoints = endpointService.findAllEndpoints(); 
		for(Endpoint endpoint: vcEndpoints)
			init(endpoint);	 
		
		
	}
	
	/**
	 * The health refresh runs first because the active flag it sets decides whether tags and
	 * monitoring are set up; an unreachable vCenter gets neither.
	 */
	public void init(Endpoint endpoint ) {		
		refreshEndpointhealth(endpoint);
		 
		if(endpoint.getType() == EndpointType.VCENTER && endpoint.status().isActive() ) {
			 	taggingService.setupBaseTags(endpoint);
				startMonitoring(endpoint);
				
		}
	}
	
 
	/**
	 * Any exception from either connection marks the endpoint inactive instead of propagating, and
	 * the timestamp is updated on both paths.
	 */
	private void refreshEndpointhealth(Endpoint endpoint) {
		try{ 
			logger.info("Refresh endpoint health using : {}", endpoint.toJson());
			 if (!endpoint.connection().isConnected()) 
				endpoint.connection().connect();
			 
			 // A vCenter counts as active only if both its main connection and its tagging
			 // connection succeed.
			 if(endpoint.getType() == EndpointType.VCENTER)
				 TaggingConnection.getInstance(endpoint).connect();
				 
			//Connection is good, we can assume the endpoint is active.
			endpoint.status().setActive(true);
		}catch(Exception e){
			if(endpoint.getType() == EndpointType.VCENTER)
				logger.error("Endpoint type is VC: {}",e.toString());
				
			endpoint.status().setActive(false); 
		}  
		endpoint.status().setLastUpdateDate(new Date());
	}

	public void startMonitoring(Endpoint endpoint) {
	
		//Only Vcenter has the ability to run the monitoring. Save the status here.
		if(endpoint.getType() == EndpointType.VCENTER) { 
			
			// The cache entry is added only after the monitor thread is submitted to the pool.
			if(!monitorCache.hasMonitor(endpoint)) {
				logger.info("VMCreateEventMonitor is initialized." );
				VMCreateEventMonitor monitorThread = new VMCreateEventMonitor(VCenterConnection.getInstance(endpoint));
				WorkerPool.getInstance().getPool().submit(monitorThread);
				this.monitorCache.addMonitor(endpoint,monitorThread);
				endpoint.status().setLastUpdateDate(new Date());
				endpoint.status().setMonitored(true); 
				logger.info("VMCreateEventMonitor is initialized." );
				
			}else {
				logger.error("VMCreateEventMonitor tried to be instantiated again!");
			}
		}	
	}
	
	public boolean restartVCMonitoring(){
		try {
			// Clearing the cache first lets startMonitoring below create fresh monitors instead of
			// logging the duplicate error; unlike init(Endpoint), monitoring starts here whether
			// or not the refresh marked the endpoint active.
			monitorCache.stopAndRemoveAllMonitors();
			List<Endpoint> vcEndpoints =  endpointService.findByType(EndpointType.VCENTER);
			for(Endpoint endpoint: vcEndpoints) {
				refreshEndpointhealth(endpoint);
				startMonitoring(endpoint);
			}
		}catch(Exception e) {
			logger.error("Error restarting the monitoring services ",e);
			return false;
		}
		return true;
	}
	
	/**
	 * Overall status is true only if every endpoint is active and at least one vCenter and one
	 * Keystone endpoint exist; for example, one active vCenter and no Keystone endpoint gives
	 * config false, overall false and only the missing-Keystone message.
	 */
	public HealthStatus getHealthStatus() {
		int vcCount = 0;
		int osCount = 0;
		boolean overallStatus = true;
		HealthStatus status = new HealthStatus();
		status.setConfigStatus(true);
		List<Endpoint> endpoints = endpointService.findAllEndpoints(); 
		for(Endpoint endpoint : endpoints){ 
			if(endpoint.getType().equals(EndpointType.VCENTER))
				vcCount++;
			else if(endpoint.getType().equals(EndpointType.KEYSTONE))
				osCount++; 
			
			EndpointStatus epStatus = endpoint.status();  
			// A single inactive endpoint makes the result false, and each inactive endpoint adds
			// its own message with its URL.
			overallStatus &= epStatus.isActive();
			if(!epStatus.isActive())
				status.getMsgs().add(String.format(Constants.V_ENDPOINTHEALTH,endpoint.getUrl()));
			
		}
		if(vcCount == 0) {
			overallStatus = false;
			status.setConfigStatus(false);
			status.getMsgs().add(Constants.V_NOVC);
		}
		if(osCount == 0) {
			status.setConfigStatus(false);
			overallStatus = false;
			status.getMsgs().add(Constants.V_NOOS);
		}
		status.setOverallStatus(overallStatus);  
		if(overallStatus)
			status.getMsgs().add( Constants.V_CONFIGOK);
		logger.info("HealthStatus {}", status.toJson());
		return status;
	}

	/**
	 * Monitors are stopped through the cache before shutdownNow interrupts the remaining pool
	 * threads.
	 */
	public void shutdown() {
		monitorCache.stopAndRemoveAllMonitors();
		WorkerPool.getInstance().getPool().shutdownNow();
	}

}
