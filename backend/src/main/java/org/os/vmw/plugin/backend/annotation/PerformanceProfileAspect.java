/*
 * Wraps each execution of a @PerformanceProfile method, logging a tagged start and end line at
 * debug level and the elapsed milliseconds at info level, then returns the method's result
 * unchanged.
 */
package org.os.vmw.plugin.backend.annotation;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class PerformanceProfileAspect {

	@Around("(@annotation(perfProfile) && execution(* *(..)))")
	public Object profile(PerformanceProfile perfProfile, ProceedingJoinPoint pj) throws Throwable {
		Object retVal;
		Signature sig = pj.getSignature();
		Object[] args = pj.getArgs();
		String params = "";
		if (args != null) {
			for (Object arg : args) {
				// Each argument gets a trailing bar, so arguments (5, null) give [5|null|].
				params += String.valueOf(arg) + "|";
			}
		}
		Logger logger = LoggerFactory.getLogger(PerformanceProfileAspect.class);
		// The random hex prefix ties one call's log lines together among concurrent calls.
		String proc = Long.toHexString(Double.doubleToLongBits(Math.random()))
				+ ": " + sig.toString() + " with params " + "[" + params + "]";
		long start = System.currentTimeMillis();
		logger.debug("{} started at {}", proc, start);
		// If this throws, the exception propagates and no end or timing line is written.
		retVal = pj.proceed();
		final long end = System.currentTimeMillis();
		logger.debug("{} ended at {}", proc, end);
		logger.info("{} took {} msec", proc, end - start);
		return retVal;
	}

}
