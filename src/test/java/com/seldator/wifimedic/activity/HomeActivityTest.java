/*
 * Robolectric check that each of the four Home buttons starts its matching screen and that the
 * options menu is created. The controller and the default crash handler are held in fields so that
 * tearDown can finish the activity and put back the handler captured when the test instance was
 * made.
 */
package com.seldator.wifimedic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/** J2: each Home button opens its screen; the options menu inflates. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	// HomeActivity installs a crash handler that ends the process: put back the JVM's own.
	private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
	/**
	 * This is null until the test builds the activity.
	 */
	private ActivityController<HomeActivity> controller;

	@After
	public void tearDown() {
		// The check covers a test that failed before the activity was built.
		if (controller != null) {
			controller.get().finish();
		}
		Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
	}

	@Test
	public void buttonsOpenTheirScreens() {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		// The two arrays are parallel: clicking buttons[i] must start screens[i].
		int[] buttons = { R.id.btnDiagnostics, R.id.btnNetworkDetail, R.id.btnInternetSpeed, R.id.btnCustomeSpeedTest };
		Class<?>[] screens = { DiagnosticsActivity.class, NetworkDetailsActivity.class, ChooseFileSizeActivity.class,
				CustomeSpeedTestActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// performClick returns true only when a click listener is set, so an unwired button
			// fails here.
			assertTrue(home.findViewById(buttons[i]).performClick());
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}

		// RoboMenu supplies a menu without a real window. A true return means the menu is to be
		// shown.
		assertTrue(home.onCreateOptionsMenu(new RoboMenu(home)));
	}
}
