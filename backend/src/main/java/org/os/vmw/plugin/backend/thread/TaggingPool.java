/*
 * Lazily creates one process-wide cached thread pool, which adds threads on demand and reuses idle
 * ones. getInstance builds it on the first call, locking on the class so concurrent first calls
 * create only one.
 */
package org.os.vmw.plugin.backend.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaggingPool {
	private final ExecutorService pool;

	private TaggingPool() {
		pool = Executors.newCachedThreadPool();
		logger.debug("Initialized a new CachedThreadPool");
	}

	private static final Logger logger = LoggerFactory.getLogger(TaggingPool.class);
	private static TaggingPool INSTANCE = null;

	public static TaggingPool getInstance() {

		if (INSTANCE == null) {
			synchronized (TaggingPool.class) {
				if (INSTANCE == null) {
					INSTANCE = new TaggingPool();
				}
			}
		}

		return INSTANCE;
	}

	public ExecutorService getPool() {
		return pool;
	}

	public void shutdown() {
		// This stops new submissions but does not wait for running tasks. Later getInstance calls
		// return this same holder, whose pool then rejects work.
		pool.shutdown();
	}
}
