/*
 * Checks two aspects through what they log: the retry of a failing SetupBaseTagsThread, and the
 * timing of CheckingVMTagsThread.run. Before each test System.err is redirected into a buffer, and
 * afterwards it is restored, so the assertions read only what was logged meanwhile.
 */
package org.os.vmw.plugin.backend.service;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.os.vmw.plugin.backend.annotation.ThreadWithRetryAspect;
import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.EndpointType;

/** The project's aspects woven into its thread classes. */
public class RetryAndProfileTest {
	/**
	 * JUnit makes a new instance for each test, so each test reads only its own output.
	 */
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private PrintStream err;

	@Before
	public void captureLog() {
		err = System.err;
		// Autoflush is on so that output reaches the buffer without an explicit flush.
		System.setErr(new PrintStream(log, true));
	}

	@After
	public void restoreLog() {
		System.setErr(err);
	}

	@Test
	public void failingBaseTagSetUpRunsTwiceTenSecondsApart() {
		Endpoint unreachable = new Endpoint();
		unreachable.setType(EndpointType.VCENTER);
		unreachable.setUrl("https://localhost/sdk"); // nothing listens on port 443 here
		unreachable.setUsername("user");
		unreachable.setClearPassword("password");
		long start = System.currentTimeMillis();
		// run() is called on the test thread, so the retries and their wait block the test.
		new SetupBaseTagsThread(TaggingService.getInstance(), unreachable).run();
		String text = log.toString();
		assertTrue(text, text.contains("for run#1") && text.contains("for run#2") && !text.contains("for run#3"));
		assertTrue(text, text.contains(ThreadWithRetryAspect.RETRY_LIMIT_EXCEEDED_MSG));
		// Exactly two runs, plus the limit message, plus at least 10000 ms elapsed, means one
		// 10-second wait between the runs.
		assertTrue(System.currentTimeMillis() - start >= 10000);
	}

	@Test
	public void profiledRunLogsItsDuration() {
		// Replaces endpointService on the shared singleton with a proxy that answers an empty list
		// for every method, so the run finds no endpoints. The replacement stays on the singleton
		// afterwards.
		TaggingService.getInstance().endpointService = (EndpointService) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { EndpointService.class },
				(proxy, method, args) -> Collections.emptyList());
		new CheckingVMTagsThread(TaggingService.getInstance(), "no-such-vcenter").run();
		String text = log.toString();
		// (?s) lets .* span line breaks, and params [] is how the empty argument list of run()
		// appears in the log.
		assertTrue(text, text.matches("(?s).*CheckingVMTagsThread.run\\(\\) with params \\[\\] took \\d+ msec.*"));
	}
}
