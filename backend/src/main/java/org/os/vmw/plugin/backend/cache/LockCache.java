/*
 * Hands out one shared lock Object per string key, created by the loader on first request. Each is
 * evicted 10 minutes after its last access, after which a request for that key gets a new Object.
 */
package org.os.vmw.plugin.backend.cache;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// cache of lock objects by key, expiring 10 minutes after last access
public class LockCache {
	private static final Logger logger = LoggerFactory.getLogger(LockCache.class);
	private static final LoadingCache<String, Object> cache = CacheBuilder.newBuilder()
		       .expireAfterAccess(10, TimeUnit.MINUTES)
		       .build(
		           new CacheLoader<String, Object>() {
		             public Object load(String url) {
		            	 logger.info("Generating new Lock object for {}", url);
		            	 return new Object();
		             }
		           });
	public static Object getLockObject(String key){
		 try {
			return cache.get(key);
		} catch (ExecutionException e) {
			logger.error("Cold not create a lock object for {}", key);
			// A failed load returns a fresh uncached object, so callers reaching this path do not
			// share a lock.
			return new Object(); // do not hold it in the cache
		}
	}
}
