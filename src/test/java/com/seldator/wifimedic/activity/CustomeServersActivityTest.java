package com.seldator.wifimedic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
		save(shadowOf(activity).getNextStartedActivity(), "Lab", "127.0.0.1/5MB.zip");
		controller.pause().resume();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Lab", text(row(list, 0), R.id.txtTitle));
		assertEquals("http://127.0.0.1/5MB.zip", text(row(list, 0), R.id.txtLink));

		list.performItemClick(row(list, 0), 0, 0);
		save(shadowOf(activity).getNextStartedActivity(), "Lab 2", "127.0.0.1/10MB.zip");
		controller.pause().resume();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Lab 2", text(row(list, 0), R.id.txtTitle));

		activity.findViewById(R.id.btnEdit).performClick();
		View delete = row(list, 0).findViewById(R.id.btnDelete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals(0, list.getAdapter().getCount());
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Fills and saves UpdateCustomeServer as started by the given intent. */
	private static void save(Intent intent, String title, String link) {
		assertEquals(UpdateCustomeServer.class.getName(), intent.getComponent().getClassName());
		UpdateCustomeServer editor = Robolectric.buildActivity(UpdateCustomeServer.class, intent).setup().get();
		((EditText) editor.findViewById(R.id.editTitel)).setText(title);
		((EditText) editor.findViewById(R.id.editLink)).setText(link);
		editor.findViewById(R.id.btnDone).performClick();
		assertTrue(editor.isFinishing());
	}
}
