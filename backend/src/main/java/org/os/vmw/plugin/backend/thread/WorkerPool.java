/*
 * Holds a single lazily built cached thread pool, separate from the tagging pool, for the whole
 * process. getInstance creates it on first use under a class lock, and every caller then shares
 * the same executor.
 */
package org.os.vmw.plugin.backend.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkerPool {
	private final ExecutorService pool;

	private WorkerPool() {
		pool = Executors.newCachedThreadPool();
		logger.debug("Initialized a new CachedThreadPool");
	}

	private static final Logger logger = LoggerFactory.getLogger(WorkerPool.class);
	private static WorkerPool INSTANCE = null;

	public static WorkerPool getInstance() {

		if (INSTANCE == null) {
			synchronized (WorkerPool.class) {
				if (INSTANCE == null) {
					INSTANCE = new WorkerPool();
				}
			}
		}

		return INSTANCE;
	}

	public ExecutorService getPool() {
		return pool;
	}

	public void shutdown() {
		// Only new submissions are refused. Tasks already submitted keep running, and no call here
		// waits for them to end.
		pool.shutdown();
	}
}
