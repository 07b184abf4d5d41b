package com.seldator.wifimedic.activity;

import static com.seldator.wifimedic.activity.Screens.row;
import static com.seldator.wifimedic.activity.Screens.saveCustomeServer;
import static com.seldator.wifimedic.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J17: the custom servers screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomeServersActivityTest {

	@Test
	public void addsEditsAndDeletesCustomServers() {
		ActivityController<CustomeServersActivity> controller = Robolectric.buildActivity(CustomeServersActivity.class).setup();
		CustomeServersActivity activity = controller.get();
		ListView list = activity.getListView();
		assertEquals(0, list.getAdapter().getCount());

		activity.findViewById(R.id.btnAdd).performClick();
		saveCustomeServer(shadowOf(activity).getNextStartedActivity(), "Lab", "127.0.0.1/5MB.zip");
		// The new row appears only after resume, when the screen reloads its rows.
		controller.pause().resume();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Lab", text(row(list, 0), R.id.txtTitle));
		assertEquals("http://127.0.0.1/5MB.zip", text(row(list, 0), R.id.txtLink));

		// A row click opens the editor on that entry; saving replaces it, so the count stays at 1.
		list.performItemClick(row(list, 0), 0, 0);
		saveCustomeServer(shadowOf(activity).getNextStartedActivity(), "Lab 2", "127.0.0.1/10MB.zip");
		controller.pause().resume();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Lab 2", text(row(list, 0), R.id.txtTitle));

		// Edit mode shows each row's delete button, and a delete removes the row at once, with no
		// resume needed.
		activity.findViewById(R.id.btnEdit).performClick();
		View delete = row(list, 0).findViewById(R.id.btnDelete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals(0, list.getAdapter().getCount());
	}

}
