/*
 * Drives the settings screen under Robolectric. It seeds the "pref" shared preferences and the
 * local IP on the Global application, builds SettingActivity, and reads its list's first row as
 * the header and last row as the footer. It then follows each button to the intent it starts.
 * Custom servers are added and edited through Screens.saveCustomeServer on that intent, and the
 * list is checked only after the controller pauses and resumes the activity.
 */
package com.seldator.wifimedic.activity;

import static com.seldator.wifimedic.activity.Screens.row;
import static com.seldator.wifimedic.activity.Screens.saveCustomeServer;
import static com.seldator.wifimedic.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J15: the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void showsSettingsOpensServerEditorsAndAddsEditsDeletesCustomServers() {
		Global global = (Global) RuntimeEnvironment.getApplication();
		// A stored scale of 5 is expected as "50 M", so the header shows the stored value times
		// ten, while NoOfTest 3 appears as is. commit() writes synchronously, so the values are
		// present before setup() builds the activity.
		global.getSharedPreferences("pref", 0).edit().putInt("SpeedometerMaxValue", 5).putInt("NoOfTest", 3).commit();
		global.setLocalIPAddress("127.0.0.1");
		// setup() takes the activity through create, start and resume, so the list and its adapter
		// exist when it returns.
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		View header = row(list, 0);
		// The footer is the adapter's last position, so this index grows as custom servers are
		// added.
		View footer = row(list, list.getAdapter().getCount() - 1);
		assertEquals("50 M", text(header, R.id.txtSeekBarValue));
		assertEquals("3", text(header, R.id.txtDownloadTestsCompleted));
		assertEquals("127.0.0.1", text(footer, R.id.txtLocalIPAddress));
		assertEquals("127.0.0.1", text(footer, R.id.txtServerIPAddress));
		// No port was stored, so 2048 is expected, the port the local speed test server uses.
		assertEquals("2048", text(footer, R.id.txtServerPort));

		footer.findViewById(R.id.btnServerIPAddress).performClick();
		// next consumes the most recently started intent, so each click is checked before the next
		// one.
		assertEquals(AddServerIPAddressActivity.class.getName(), next(activity).getComponent().getClassName());
		footer.findViewById(R.id.layoutServerPort).performClick();
		assertEquals(AddServerPortActivity.class.getName(), next(activity).getComponent().getClassName());

		// add
		header.findViewById(R.id.btnAdd).performClick();
		saveCustomeServer(next(activity), "Lab", "127.0.0.1/5MB.zip");
		// The new server is looked for only after a pause and resume of the activity.
		controller.pause().resume();
		// Three rows are the header, the one custom server and the footer, so the new server sits
		// at position 1.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Lab", text(row(list, 1), R.id.txtTitle));
		assertEquals("http://127.0.0.1/5MB.zip", text(row(list, 1), R.id.txtLink));

		// edit
		list.performItemClick(row(list, 1), 1, 1);
		saveCustomeServer(next(activity), "Lab 2", "127.0.0.1/10MB.zip");
		controller.pause().resume();
		assertEquals("Lab 2", text(row(list, 1), R.id.txtTitle));
		assertEquals("http://127.0.0.1/10MB.zip", text(row(list, 1), R.id.txtLink));

		// delete
		activity.findViewById(R.id.btnEdit).performClick();
		View delete = row(list, 1).findViewById(R.id.btnDelete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// Deleting updates the list at once, with no pause and resume, leaving only header and
		// footer.
		assertEquals(2, list.getAdapter().getCount());
	}

	private static Intent next(SettingActivity activity) {
		// Returns null when no activity has been started since the last call.
		return shadowOf(activity).getNextStartedActivity();
	}

}
