/*
 * Drives the crash path end to end: building HomeActivity installs the default handler, a
 * throwaway thread throws a chained exception, and the test then checks the exit status NoExit
 * captured and the chooser the handler started. The JVM's own handler is captured when the test
 * instance is created. It is put back in the finally block and again in tearDown, so no later test
 * in this JVM inherits a handler that ends the process.
 */
package com.seldator.wifimedic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.seldator.wifimedic.crash_report.TopExceptionHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;

/**
 * J19: after Home installed TopExceptionHandler, an uncaught exception opens a mail chooser with
 * the report. The handler then calls System.exit(0); a SecurityManager refuses that one call so the
 * test JVM lives on (Java 17 allows it, with a warning).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	/**
	 * Read at construction, before setup replaces the default handler, so it holds whatever
	 * handler the JVM had.
	 */
	private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
	private ActivityController<HomeActivity> controller;

	@After
	public void tearDown() {
		// Null when setup threw before the controller was assigned.
		if (controller != null) {
			controller.get().finish();
		}
		Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
	}

	/** Refuses System.exit and records its status; allows everything else. */
	static class NoExit extends SecurityManager {
		/**
		 * Volatile because checkExit runs on the crashing thread while the test thread reads the
		 * value after join; it stays null if exit was never attempted.
		 */
		volatile Integer status;

		@Override
		public void checkExit(int status) {
			this.status = status;
			// The exception unwinds out of System.exit inside the handler, ending only the
			// crashing thread's handling.
			throw new SecurityException("exit refused in test");
		}

		/**
		 * Left empty so that installing this manager, and everything the handler does meanwhile,
		 * passes unchecked.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}
	}

	@SuppressWarnings("removal")
	@Test
	public void uncaughtExceptionMailsReportAndEnds() throws Exception {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof TopExceptionHandler);

		NoExit noExit = new NoExit();
		System.setSecurityManager(noExit);
		try {
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("scan failed", new ArithmeticException("root cause"));
			});
			crashing.start();
			// Waits at most 10 s; if the handler hangs, join returns anyway and the status
			// assertion below fails rather than blocking the run.
			crashing.join(10000);
		} finally {
			// The JVM's handler is back before exit is allowed again.
			Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
			System.setSecurityManager(null);
		}
		// Status 0 shows the handler went all the way to its exit call.
		assertEquals(Integer.valueOf(0), noExit.status);
		assertTrue(((TopExceptionHandler) handler).isCrashFlag());

		// Read from the home activity's shadow, where the chooser the handler started is recorded.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertNotNull(chooser);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("WiFi Medic Error report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("reports@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains("Model: " + Build.MODEL));
		assertTrue(body, body.contains("SDK: " + Build.VERSION.SDK));
		assertTrue(body, body.contains("java.lang.IllegalStateException: scan failed"));
		// The test class name appears only in stack frames of the lambda, so this checks that the
		// trace itself is in the body, not just the message.
		assertTrue(body, body.contains("CrashReportTest"));
		// The cause is reported after its own header line and a blank line.
		assertTrue(body, body.contains("--------- Cause ---------\n\njava.lang.ArithmeticException: root cause"));
	}
}
