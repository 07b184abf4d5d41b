/*
 * Drives DiagnosticsSettingActivity and the editor screens it opens. A click records a started
 * intent, editor() builds that screen from it, and backToSettings checks that the editor finished
 * and resumes the settings screen so that it reloads its list. Rows are read from the settings
 * list adapter by DiagnosticsSettingsType, either as views built by getView or as "title=value"
 * strings. All helpers go through the settings controller, so each test must assign it before
 * calling them.
 */
package com.seldator.wifimedic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldator.wifimedic.entity.DiagnosticsSettingsInfo;
import com.seldator.wifimedic.enumeration.DiagnosticsSettingsType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** J7: the diagnostics settings list and its three editors. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsSettingActivityTest {

	/**
	 * Shared by every helper; each test assigns it before using them.
	 */
	private ActivityController<DiagnosticsSettingActivity> settings;

	/** The row view the settings list shows for the first item of that type (and title, if given). */
	private View row(DiagnosticsSettingsType type, String titel) {
		// Builds a new view through getView with no recycled view, so clicks on it reach the
		// listeners the adapter attaches.
		ListView list = settings.get().findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			DiagnosticsSettingsInfo info = (DiagnosticsSettingsInfo) adapter.getItem(i);
			// A null title matches the first row of that type.
			if (info.getType() == type && (titel == null || titel.equals(info.getTitel()))) {
				return adapter.getView(i, null, list);
			}
		}
		throw new AssertionError("no row " + type + " " + titel);
	}

	/** "title=value" of every row of that type, in list order. */
	private List<String> rows(DiagnosticsSettingsType type) {
		ListAdapter adapter = ((ListView) settings.get().findViewById(android.R.id.list)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			DiagnosticsSettingsInfo info = (DiagnosticsSettingsInfo) adapter.getItem(i);
			if (info.getType() == type) {
				out.add(info.getTitel() + "=" + info.getValue());
			}
		}
		return out;
	}

	/** Opens the editor the settings screen just started. */
	private <T extends Activity> T editor(Class<T> screen) {
		// Checks the started component before building, so a wrong screen fails here with its name
		// rather than with a cast error.
		Intent next = shadowOf(settings.get()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Built with that same intent, so the editor gets any extras that name the entry to edit.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The editor closed: the settings screen shows again. */
	private void backToSettings(Activity editor) {
		// Save and delete both close the editor; an editor still open fails here.
		assertTrue(editor.isFinishing());
		// The settings list shows changes only after this pause and resume.
		settings.pause().resume();
	}

	/** Types text key by key, through the field's input filters. */
	private static void type(EditText field, String text) {
		// Clears first, then appends one character at a time, so each character is filtered
		// against the text already in the field.
		field.getText().clear();
		for (char c : text.toCharArray()) {
			field.append(String.valueOf(c));
		}
	}

	private static String latestAlert(AlertDialog before) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// A new dialog is required; passing null means no dialog existed before.
		assertNotSame(before, alert);
		assertTrue(alert.isShowing());
		return shadowOf(alert).getMessage().toString();
	}

	@Test
	public void settingButtonOpensListAndSSIDIsAddedEditedDeleted() {
		DiagnosticsActivity diagnostics = Robolectric.buildActivity(DiagnosticsActivity.class).setup().get();
		diagnostics.findViewById(R.id.btnSetting).performClick();
		Intent next = shadowOf(diagnostics).getNextStartedActivity();
		assertEquals(DiagnosticsSettingActivity.class.getName(), next.getComponent().getClassName());
		settings = Robolectric.buildActivity(DiagnosticsSettingActivity.class, next).setup();
		// A fresh install has six NORMAL rows with these defaults and no SSIDs.
		assertEquals(List.of("IP Address=*.*.*.*", "Subnet Mask=*.*.*.*", "Gateway Address=*.*.*.*", "DNS=*.*.*.*",
				"Ping Host=cdn.netcheck.example", "WiFiMedic=N/A"), rows(DiagnosticsSettingsType.NORMAL));
		assertEquals(List.of(), rows(DiagnosticsSettingsType.SSID_LIST_ITEM));

		row(DiagnosticsSettingsType.HEADER_SSID, null).findViewById(R.id.btnAddSSID).performClick();
		UpdateSSIDActivity add = editor(UpdateSSIDActivity.class);
		((EditText) add.findViewById(R.id.editSSID)).setText("HomeNet");
		// The back button saves the typed SSID; the list check below confirms it.
		add.findViewById(R.id.btnBack).performClick();
		backToSettings(add);
		assertEquals(List.of("SSID=HomeNet"), rows(DiagnosticsSettingsType.SSID_LIST_ITEM));

		row(DiagnosticsSettingsType.SSID_LIST_ITEM, null).performClick();
		UpdateSSIDActivity edit = editor(UpdateSSIDActivity.class);
		EditText editSSID = edit.findViewById(R.id.editSSID);
		assertEquals("HomeNet", editSSID.getText().toString());
		editSSID.setText("Office");
		// The keyboard's done action saves just as a button would.
		editSSID.onEditorAction(EditorInfo.IME_ACTION_DONE);
		backToSettings(edit);
		assertEquals(List.of("SSID=Office"), rows(DiagnosticsSettingsType.SSID_LIST_ITEM));

		// The arrow opens the same editor as a row click; its delete removes the SSID.
		row(DiagnosticsSettingsType.SSID_LIST_ITEM, null).findViewById(R.id.btnArrow).performClick();
		UpdateSSIDActivity delete = editor(UpdateSSIDActivity.class);
		delete.findViewById(R.id.btnDelete).performClick();
		backToSettings(delete);
		assertEquals(List.of(), rows(DiagnosticsSettingsType.SSID_LIST_ITEM));
	}

	private int valueColour(String titel) {
		return ((TextView) row(DiagnosticsSettingsType.NORMAL, titel).findViewById(R.id.txtValue)).getCurrentTextColor();
	}

	@Test
	public void networkSettingSavesPatternAndPingHost() {
		settings = Robolectric.buildActivity(DiagnosticsSettingActivity.class).setup();
		// Defaults show grey, saved values green.
		int grey = settings.get().getResources().getColor(R.color.app_gray_color);
		int green = settings.get().getResources().getColor(R.color.app_green_color);
		assertEquals(grey, valueColour("IP Address"));
		assertEquals(grey, valueColour("Ping Host"));

		row(DiagnosticsSettingsType.NORMAL, "IP Address").performClick();
		UpdateNetworkSetting ip = editor(UpdateNetworkSetting.class);
		assertEquals("IP Address", ((TextView) ip.findViewById(R.id.txtTitle)).getText().toString());
		EditText editText = ip.findViewById(R.id.editText);
		assertEquals("*.*.*.*", editText.getText().toString());
		// The letter is refused as it is typed, which leaves "192.168.1".
		type(editText, "192.168.1a");
		assertEquals("192.168.1", editText.getText().toString());
		// Three octets are not an IP address: an alert shows and the editor stays open.
		ip.findViewById(R.id.btnDone).performClick();
		assertEquals("Invalid IP Address", latestAlert(null));
		assertFalse(ip.isFinishing());
		// An asterisk stands for any value in its octet.
		type(editText, "192.168.*.*");
		ip.findViewById(R.id.btnDone).performClick();
		backToSettings(ip);

		row(DiagnosticsSettingsType.NORMAL, "Ping Host").findViewById(R.id.btnArrow).performClick();
		UpdateNetworkSetting host = editor(UpdateNetworkSetting.class);
		assertEquals("Ping Host", ((TextView) host.findViewById(R.id.txtTitle)).getText().toString());
		editText = host.findViewById(R.id.editText);
		// Captured because the IP editor's alert is still the latest one, so without it the check
		// for a new alert would compare against the wrong dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		editText.setText("not a host");
		host.findViewById(R.id.btnDone).performClick();
		assertEquals("URL is not valid", latestAlert(before));
		assertFalse(host.isFinishing());
		editText.setText("127.0.0.1");
		host.findViewById(R.id.btnDone).performClick();
		backToSettings(host);

		// Only the two edited rows change, and list order stays the same.
		assertEquals(List.of("IP Address=192.168.*.*", "Subnet Mask=*.*.*.*", "Gateway Address=*.*.*.*",
				"DNS=*.*.*.*", "Ping Host=127.0.0.1", "WiFiMedic=N/A"), rows(DiagnosticsSettingsType.NORMAL));
		assertEquals(green, valueColour("IP Address"));
		assertEquals(green, valueColour("Ping Host"));
	}

	@Test
	public void customServerIsAddedEditedDeleted() {
		settings = Robolectric.buildActivity(DiagnosticsSettingActivity.class).setup();

		row(DiagnosticsSettingsType.HEADER_CUSTOME_SERVER, null).findViewById(R.id.btnAddCustomeServer).performClick();
		UpdateCustomeServer add = editor(UpdateCustomeServer.class);
		EditText link = add.findViewById(R.id.editLink);
		link.setText("not a url");
		add.findViewById(R.id.btnDone).performClick();
		// This editor's message ends with a full stop, unlike the Ping Host editor's.
		assertEquals("URL is not valid.", latestAlert(null));
		assertFalse(add.isFinishing());
		link.setText("127.0.0.1/10MB.zip");
		add.findViewById(R.id.btnDone).performClick();
		backToSettings(add);
		assertEquals(List.of("Custom Server=http://127.0.0.1/10MB.zip"),
				rows(DiagnosticsSettingsType.CUSTOME_SERVER_LIST_ITEM));

		row(DiagnosticsSettingsType.CUSTOME_SERVER_LIST_ITEM, null).performClick();
		UpdateCustomeServer edit = editor(UpdateCustomeServer.class);
		assertEquals("http://127.0.0.1/10MB.zip", ((EditText) edit.findViewById(R.id.editLink)).getText().toString());
		EditText title = edit.findViewById(R.id.editTitel);
		assertEquals("Custom Server", title.getText().toString());
		title.setText("Local files");
		edit.findViewById(R.id.btnDone).performClick();
		backToSettings(edit);
		assertEquals(List.of("Local files=http://127.0.0.1/10MB.zip"),
				rows(DiagnosticsSettingsType.CUSTOME_SERVER_LIST_ITEM));

		row(DiagnosticsSettingsType.CUSTOME_SERVER_LIST_ITEM, null).findViewById(R.id.btnArrow).performClick();
		UpdateCustomeServer delete = editor(UpdateCustomeServer.class);
		delete.findViewById(R.id.btnDelete).performClick();
		backToSettings(delete);
		assertEquals(List.of(), rows(DiagnosticsSettingsType.CUSTOME_SERVER_LIST_ITEM));
	}

	@Test
	public void ipFieldRefusesPastedTextThatIsNoAddress() {
		settings = Robolectric.buildActivity(DiagnosticsSettingActivity.class).setup();
		row(DiagnosticsSettingsType.NORMAL, "IP Address").performClick();
		EditText editText = editor(UpdateNetworkSetting.class).findViewById(R.id.editText);
		// Clear then append bypasses type(), so each string arrives as one paste and is refused
		// whole, leaving the field empty.
		for (String pasted : new String[] { "12ab", "12345678901" }) {
			editText.getText().clear();
			editText.getText().append(pasted);
			assertEquals(pasted, "", editText.getText().toString());
		}
	}
}
