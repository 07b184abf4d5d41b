package com.seldator.wifimedic.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixletra.traceroute.TracerouteInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;

/** J1: the launcher splash loads the OUI map and hands over to Home. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Polls the main looper until the splash has started the next screen, for at most the given time. */
	private Intent waitForNextActivity(WelcomeActivity splash, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		return next;
	}

	/** A touch in the middle of the splash. */
	private static MotionEvent touch(int action) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 150, 250, 0);
	}

	@Test
	public void launchLoadsOuiMapAndTouchOpensHome() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		Global global = (Global) app;
		// The export image folder is made with its parents on a first run.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "wifisurvey_images/Export/img").isDirectory());

		long end = System.currentTimeMillis() + 3000;
		while ((global.isOUILoading() || !global.getOuiMap().containsKey("00000C")) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals("Cisco Systems, Inc", global.getOuiMap().get("00000C"));

		// A touch ends the 4 s wait early.
		splash.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		Intent next = waitForNextActivity(splash, 2000);
		assertNotNull("Home did not open after the touch", next);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Global.onCreate installed both programs from the assets, in this run.
		File traceroute = new File(TracerouteInstaller.getTraceroutePath());
		File iwlist = new File(app.getFilesDir(), "iwlist");
		for (File installed : new File[] { traceroute, iwlist }) {
			try (InputStream asset = app.getAssets().open(installed.getName())) {
				assertArrayEquals(installed.getName(), asset.readAllBytes(), Files.readAllBytes(installed.toPath()));
			}
			assertTrue(installed.canExecute());
		}
		assertTrue(traceroute.lastModified() >= ManagementFactory.getRuntimeMXBean().getStartTime() - 1000);
	}

	@Test
	public void splashWaitsWithoutTouchDownThenOpensHome() throws Exception {
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// A move is consumed but does not end the wait.
		splash.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE));
		assertNull(waitForNextActivity(splash, 2500));
		assertFalse(splash.isFinishing());

		Intent next = waitForNextActivity(splash, 4000);
		assertNotNull("Home did not open after the splash wait", next);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
