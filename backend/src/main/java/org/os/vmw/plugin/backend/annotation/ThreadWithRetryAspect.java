/*
 * Wraps run() of any class annotated @ThreadWithRetry and reruns it after an Exception. It stops
 * when a run completes, when the attempt limit is reached or when an interruption is detected, and
 * it pauses delay seconds between attempts.
 */
package org.os.vmw.plugin.backend.annotation;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// retries the given thread n times in case of a failure
@Aspect
public class ThreadWithRetryAspect {

	public static final String RETRY_LIMIT_EXCEEDED_MSG = "Retry limit exceeded. Terminating thread";

	@Around("(execution(void run()) && @within(retryannot))")
	public void retry(ThreadWithRetry retryannot, ProceedingJoinPoint pj) throws Throwable {
		Logger logger = LoggerFactory.getLogger(ThreadWithRetryAspect.class);
		int currRetry = 0;
		// currRetry counts runs from 1. With attempts 2, the checks 0<2 and 1<2 pass and 2<2
		// stops, giving two runs, while -1 keeps looping.
		while (currRetry++ < retryannot.attempts()
				|| retryannot.attempts() == -1) {
			try {
				logger.info("Running the thread {} for run#{} ", pj.getSignature()
						.toString(), currRetry);
				pj.proceed();
				return; // successfully finished - no need for further retries
			} catch (Exception ex) {
				// A RuntimeException whose cause is an InterruptedException ends retrying instead
				// of counting as a failure. Errors are not caught and propagate.
				if (ex instanceof RuntimeException){
					if (ex.getCause() instanceof InterruptedException){
						logger.info("Thread was interrupted. Aborting retries");
						return;
					}
				}
				logger.error("Encountered exception", ex);
				logger.info("****Retry #{} in {} seconds****", currRetry,
						retryannot.delay());
				if (retryannot.delay() > 0) {
					try {
						Thread.sleep(retryannot.delay() * 1000);
					} catch (InterruptedException ie) {
						logger.info("ThreadWithRetry thread interrupted", ie);
						return;
					}
				}
			}
		}
		logger.info(RETRY_LIMIT_EXCEEDED_MSG);
	}

}
