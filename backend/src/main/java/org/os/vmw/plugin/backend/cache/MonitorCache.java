/*
 * Lazily created process-wide registry mapping endpoint URLs to their VMCreateEventMonitor.
 * Adding, looking up, checking and removing all key on endpoint.getUrl(), so Endpoint objects with
 * the same URL share one slot and a later add replaces the earlier monitor.
 * stopAndRemoveAllMonitors terminates every monitor before dropping it.
 */
package org.os.vmw.plugin.backend.cache;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.monitoring.VMCreateEventMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// holds all of the active monitors, keyed by endpoint url
public class MonitorCache {

	private static final Logger logger = LoggerFactory.getLogger(MonitorCache.class);

	private final ConcurrentHashMap<String, VMCreateEventMonitor> monitorCache = new ConcurrentHashMap<>();

	private static MonitorCache INSTANCE = null;

	public static MonitorCache getInstance() {
		// The unsynchronized first check skips locking once the instance exists; the second check
		// inside the lock stops two threads from each creating one.
		if (INSTANCE == null) {
			synchronized (MonitorCache.class) {
				if (INSTANCE == null) { // double lock
					INSTANCE = new MonitorCache();
				}
			}
		}
		return INSTANCE;
	}

	private MonitorCache() {

	}

	public synchronized void addMonitor(Endpoint endpoint, VMCreateEventMonitor eventMonitor) {
		monitorCache.put(endpoint.getUrl(), eventMonitor);
	}

	public synchronized VMCreateEventMonitor getMonitor(String endpointUrl) {
		return monitorCache.get(endpointUrl);
	}

	public synchronized Collection<String> getMonitoredEndpoints() {
		// Returns a read-only view of the live key set, so later additions and removals show
		// through it.
		return Collections.unmodifiableCollection(monitorCache.keySet());
	}

	public synchronized boolean hasMonitor(Endpoint endpoint) {
		return monitorCache.containsKey(endpoint.getUrl());
	}

	public synchronized VMCreateEventMonitor removeMonitor(Endpoint endpoint) {
		return monitorCache.remove(endpoint.getUrl());
	}

	public synchronized void stopAndRemoveAllMonitors() {

		logger.debug("stopAndRemoveAllMonitors - cleaning the monitoring");
		Iterator<Map.Entry<String, VMCreateEventMonitor>> iter = monitorCache
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, VMCreateEventMonitor> entry = iter.next();
			entry.getValue().terminate();
			iter.remove();
		}
	}
}
