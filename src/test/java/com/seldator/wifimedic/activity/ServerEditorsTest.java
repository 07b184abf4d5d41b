/*
 * Robolectric check that the server IP and port editors opened from the settings screen refuse bad
 * input and save good input. The footer view, the adapter's last item, is fetched once, and its
 * buttons start each editor. The same footer view is read again after each save, so every save
 * must update it. A refused value shows an alert and keeps the editor open. An accepted value
 * finishes the editor, is stored under the "pref" shared preferences, and shows in the footer.
 */
package com.seldator.wifimedic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldator.wifimedic.constant.WiFiMedicConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J15: the server IP and port editors opened from SettingActivity save through it. */
@RunWith(RobolectricTestRunner.class)
public class ServerEditorsTest {

	@Test
	public void editorsSaveServerIPAndPortAndRefuseBadValues() {
		Global global = (Global) RuntimeEnvironment.getApplication();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView list = (ListView) settings.findViewById(android.R.id.list);
		// The last adapter position holds the footer with the server buttons.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);

		footer.findViewById(R.id.btnServerIPAddress).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		AddServerIPAddressActivity ipEditor = Robolectric.buildActivity(AddServerIPAddressActivity.class, intent).setup().get();
		EditText ip = (EditText) ipEditor.findViewById(R.id.editText);
		// The editor opens filled with the current value, 127.0.0.1.
		assertEquals("127.0.0.1", ip.getText().toString());
		// Three groups are too few, so the value is refused with INVALID_IP_ERROR.
		ip.setText("127.0.0");
		ipEditor.findViewById(R.id.btnDone).performClick();
		assertEquals(WiFiMedicConstant.INVALID_IP_ERROR, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(ipEditor.isFinishing());
		ip.setText("127.0.0.5");
		ipEditor.findViewById(R.id.btnDone).performClick();
		assertTrue(ipEditor.isFinishing());
		// The address is stored under the key "ServerIPAddress", and the footer shows it at once.
		assertEquals("127.0.0.5", global.getSharedPreferences("pref", 0).getString("ServerIPAddress", null));
		assertEquals("127.0.0.5", ((TextView) footer.findViewById(R.id.txtServerIPAddress)).getText().toString());

		footer.findViewById(R.id.btnServerPort).performClick();
		intent = shadowOf(settings).getNextStartedActivity();
		AddServerPortActivity portEditor = Robolectric.buildActivity(AddServerPortActivity.class, intent).setup().get();
		EditText port = (EditText) portEditor.findViewById(R.id.editText);
		assertEquals("2048", port.getText().toString());
		port.setText("");
		// The port editor saves on the keyboard's done action. An empty value is refused with
		// "Invalid Port".
		port.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Invalid Port", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(portEditor.isFinishing());
		port.setText("2049");
		port.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(portEditor.isFinishing());
		// The port is stored as a string under the key "ServerPort".
		assertEquals("2049", global.getSharedPreferences("pref", 0).getString("ServerPort", null));
		assertEquals("2049", ((TextView) footer.findViewById(R.id.txtServerPort)).getText().toString());

		// Each group must be a number up to 255.
		footer.findViewById(R.id.btnServerIPAddress).performClick();
		intent = shadowOf(settings).getNextStartedActivity();
		ipEditor = Robolectric.buildActivity(AddServerIPAddressActivity.class, intent).setup().get();
		ip = (EditText) ipEditor.findViewById(R.id.editText);
		for (String bad : new String[] { "300.1.1.1", "a.b.c.d" }) {
			ip.setText(bad);
			ipEditor.findViewById(R.id.btnDone).performClick();
			assertFalse(bad, ipEditor.isFinishing());
		}
	}
}
