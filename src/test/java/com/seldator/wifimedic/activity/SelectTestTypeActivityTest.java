/*
 * Robolectric check that each kind of row on the test type screen starts SpeedTestActivity and
 * leaves the matching choice in Global. Global is seeded with one discovered local server before
 * the screen opens. A custom server is then added through the placeholder row's editor, and the
 * screen is paused and resumed before its row is clicked. Rows are found by their shown title or
 * value through click(), and each choice's URL, name, IP, size, server id and TestServer kind are
 * read back from Global afterwards.
 */
package com.seldator.wifimedic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldator.wifimedic.entity.BonjorInfo;
import com.seldator.wifimedic.enumeration.TestServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J16: choosing a test type; the chosen row is left in Global for SpeedTestActivity. */
@RunWith(RobolectricTestRunner.class)
public class SelectTestTypeActivityTest {

	@Test
	public void listsServersAndEachRowSelectsItsTest() {
		Global global = (Global) RuntimeEnvironment.getApplication();
		BonjorInfo lab = new BonjorInfo();
		lab.setDeviceName("Lab");
		lab.setIp("127.0.0.2");
		lab.setPort("2048");
		ArrayList<BonjorInfo> found = new ArrayList<BonjorInfo>();
		found.add(lab);
		global.setBonjorInfos(found);
		ActivityController<SelectTestTypeActivity> controller = Robolectric.buildActivity(SelectTestTypeActivity.class).setup();
		SelectTestTypeActivity activity = controller.get();

		// no custom server yet: the placeholder opens the editor, which saves one
		Intent add = click(activity, "Tap to configure Custom Server URL");
		assertEquals(UpdateCustomeServer.class.getName(), add.getComponent().getClassName());
		UpdateCustomeServer editor = Robolectric.buildActivity(UpdateCustomeServer.class, add).setup().get();
		((EditText) editor.findViewById(R.id.editTitel)).setText("Mine");
		((EditText) editor.findViewById(R.id.editLink)).setText("127.0.0.1/5MB.zip");
		editor.findViewById(R.id.btnDone).performClick();
		// The screen is paused and resumed so it shows the server just saved before the "Mine" row
		// is looked for.
		controller.pause().resume();
		assertSpeedTest(click(activity, "Mine"));
		assertEquals("http://127.0.0.1/5MB.zip", global.getSelectedSpeedTestURL());
		// This is the first custom server stored, so its id is 1.
		assertEquals(1, global.getSelectedCustomerServerId());
		assertEquals(TestServer.SERVER, global.getTestServer());

		assertSpeedTest(click(activity, global.getString(R.string.wifi_medic_server_20mb)));
		assertEquals("http://cdn.testfiles.example/20MB.zip", global.getSelectedSpeedTestURL());
		assertEquals(global.getString(R.string.wifi_medic_server_20mb), global.getSelectedSpeedTestURLName());
		assertEquals(TestServer.SERVER, global.getTestServer());

		assertSpeedTest(click(activity, "Lab (100 MB)"));
		// The size 100 matches the "(100 MB)" in the row label, and the IP is the discovered
		// server's.
		assertEquals(100, global.getTestSize());
		assertEquals("127.0.0.2", global.getSelectedIP());
		assertEquals("Lab (100 MB)", global.getSelectedSpeedTestURLName());
		assertEquals(TestServer.LOCAL, global.getTestServer());

		assertSpeedTest(click(activity, "Configured Local Server (5 MB)"));
		assertEquals(5, global.getTestSize());
		assertEquals("127.0.0.1", global.getSelectedIP());
	}

	/** Clicks the row showing the given title or value; returns the activity then started. */
	private static Intent click(SelectTestTypeActivity activity, String shown) {
		// Every row is built fresh through getView with no view to reuse.
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.txtTitle);
			TextView value = (TextView) row.findViewById(R.id.txtValue);
			// Rows without a txtTitle view are skipped. A row matches when either its title or its
			// value equals the text.
			if (title != null && (shown.equals(title.getText().toString()) || shown.equals(value.getText().toString()))) {
				// The position is also passed as the row id.
				list.performItemClick(row, i, i);
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		// If no row matches, the test fails here and names the missing text.
		throw new AssertionError("no row " + shown);
	}

	private static void assertSpeedTest(Intent intent) {
		assertEquals(SpeedTestActivity.class.getName(), intent.getComponent().getClassName());
	}
}
