package org.os.vmw.plugin.backend.cache;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

// bounded cache whose entries expire 10 minutes after being written
public class ProcessingCache {
	
	/**
	 * Holds at most 1000 entries; past that, some are evicted before expiry.
	 */
	public static final Cache<String, String> cache = CacheBuilder.newBuilder() 
														.maximumSize(1000)	
														.expireAfterWrite(10, TimeUnit.MINUTES)
														.build();
}
