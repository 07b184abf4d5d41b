/*
 * Checks that the speedometer scale set on SpeedTestSettingActivity's seek bar is saved under
 * "SpeedometerMaxValue" and used by SpeedTestActivity. The speed test screen stays alive through
 * its controller while the setting screen runs, and the new maximum is expected only after it is
 * paused and resumed.
 */
package com.seldator.wifimedic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J14: the speedometer scale, set from the speed test screen's setting button. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestSettingActivityTest {

	@Test
	public void seekBarSavesTheScaleThatTheSpeedometerUses() {
		Global global = (Global) RuntimeEnvironment.getApplication();
		ActivityController<SpeedTestActivity> controller = Robolectric.buildActivity(SpeedTestActivity.class).setup();
		SpeedTestActivity speedTest = controller.get();
		ProgressBar speedometer = (ProgressBar) speedTest.findViewById(R.id.speedTestView);
		// With no stored value the speedometer maximum is 10, which the setting screen shows as
		// "10 M".
		assertEquals(10, speedometer.getMax());

		speedTest.findViewById(R.id.btnSetting).performClick();
		Intent intent = shadowOf(speedTest).getNextStartedActivity();
		assertEquals(SpeedTestSettingActivity.class.getName(), intent.getComponent().getClassName());
		SpeedTestSettingActivity activity = Robolectric.buildActivity(SpeedTestSettingActivity.class, intent).setup().get();
		assertEquals("10 M", Screens.text(activity, R.id.txtSeekBarValue));
		((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(5);
		assertEquals("50 M", Screens.text(activity, R.id.txtSeekBarValue));
		assertEquals(5, global.getSharedPreferences("pref", 0).getInt("SpeedometerMaxValue", 0));

		// The new maximum of 50 is checked only after a pause and resume.
		controller.pause().resume();
		assertEquals(50, speedometer.getMax());
	}
}
