package org.os.vmw.plugin.backend.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a class so ThreadWithRetryAspect retries its void run() method.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ThreadWithRetry {

	// -1 = unlimited runs, otherwise the maximum number of runs
	int attempts() default 2;

	int delay() default 10; // in seconds
}
