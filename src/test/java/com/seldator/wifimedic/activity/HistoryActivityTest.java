/*
 * Robolectric checks of the speed test history screen and of the database reads behind it. The
 * first test seeds three records through DataBaseUtil and opens HistoryActivity with the intent
 * that the speed test screen's history button starts. It then walks one screen instance through
 * edit mode, deleting one row, exporting the rest as a CSV attachment, and clearing everything
 * through a confirmation dialog. The second test installs a StrictMode policy that collects leaked
 * SQLite object reports, runs each read, forces finalization, and expects no reports. It restores
 * the lax policy in a finally block.
 */
package com.seldator.wifimedic.activity;

import static com.seldator.wifimedic.activity.Screens.await;
import static com.seldator.wifimedic.activity.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldator.wifimedic.database.DataBaseUtil;
import com.seldator.wifimedic.entity.CustomeServerInfo;
import com.seldator.wifimedic.entity.HistoryInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J13: the speed test history, opened from the speed test screen. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	/**
	 * The three SSIDs cover CSV quoting: one plain, one with a comma and one with embedded double
	 * quotes. Because the list shows the newest record first, it appears in the reverse of
	 * insertion order.
	 */
	@Test
	public void listsNewestFirstDeletesOneEmailsCsvAndClears() throws Exception {
		Global global = (Global) RuntimeEnvironment.getApplication();
		save(global, "Plain");
		save(global, "Cafe, Main");
		save(global, "My \"Net\"");
		SpeedTestActivity speedTest = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
		speedTest.findViewById(R.id.btnHistory).performClick();
		Intent intent = shadowOf(speedTest).getNextStartedActivity();
		assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
		HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// There is one row per save call, and all three share every field except the SSID.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("My \"Net\"", ssid(list, 0));
		assertEquals("Cafe, Main", ssid(list, 1));
		assertEquals("Plain", ssid(list, 2));
		// Delete buttons stay hidden until edit mode is switched on.
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.btnDeleteHistory).getVisibility());

		// After edit mode is on, the row is built again through row(), which calls getView with no
		// view to reuse, so the new visibility is read from a fresh view.
		activity.findViewById(R.id.btnEdit).performClick();
		View delete = row(list, 2).findViewById(R.id.btnDeleteHistory);
		assertEquals(View.VISIBLE, delete.getVisibility());
		// Position 2 is the oldest record, "Plain". Deleting it leaves two rows, with "Cafe, Main"
		// still second.
		delete.performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Cafe, Main", ssid(list, 1));

		activity.findViewById(R.id.btnEmail).performClick();
		// await idles the main looper every 100 ms until an activity start is recorded, so the
		// assertions that follow do not race the export.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and that intent carries the
		// file's URI in EXTRA_STREAM.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		File csv = new File(uri.getPath());
		assertEquals("SpeedTest.csv", csv.getName());
		// There is one line per remaining record, newest first, with no header line. A field
		// containing a comma or a quote is wrapped in double quotes and each inner quote is
		// doubled, so My "Net" becomes "My ""Net""".
		assertEquals(Arrays.asList(
				"Internet Server,5.00 MB,40.00 Mbps,1.00 s,2026-01-02 03:04:05,\"My \"\"Net\"\"\",00:03:93:12:34:56,\"Apple, Inc.\",\"Office, Floor 2 (5 MB)\"",
				"Internet Server,5.00 MB,40.00 Mbps,1.00 s,2026-01-02 03:04:05,\"Cafe, Main\",00:03:93:12:34:56,\"Apple, Inc.\",\"Office, Floor 2 (5 MB)\""),
				Files.readAllLines(csv.toPath()));

		// Clearing asks for confirmation first, and the "Clear" action sits on the dialog's
		// negative button.
		activity.findViewById(R.id.btnDelete).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clear", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling lets the queued main-thread work finish before both the adapter and the stored
		// table are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		// This reads the table through SpeedTestActivityTest.history, so an emptied adapter alone
		// would not pass.
		assertEquals(0, SpeedTestActivityTest.history(global).size());
	}

	/**
	 * Stores one history record with fixed figures and the given SSID. Each call opens and closes
	 * its own DataBaseUtil, so the connection is closed before the activity opens its own.
	 */
	private static void save(Global global, String ssid) {
		HistoryInfo info = new HistoryInfo();
		info.setType("Internet Server");
		info.setData("5.00 MB");
		info.setSpeed("40.00 Mbps");
		info.setTime("1.00 s");
		info.setTestTime("2026-01-02 03:04:05");
		info.setSsid(ssid);
		info.setBssid("00:03:93:12:34:56");
		info.setVendor("Apple, Inc.");
		info.setTestServer("Office, Floor 2 (5 MB)");
		DataBaseUtil dataBaseUtil = new DataBaseUtil(global);
		dataBaseUtil.open();
		dataBaseUtil.insertHistoryData(info);
		dataBaseUtil.close();
	}

	/**
	 * Builds a fresh row view for the position and returns its SSID text.
	 */
	private static String ssid(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.txtSSID)).getText().toString();
	}

	@Test
	public void databaseReadsCloseTheirCursors() {
		// The list is synchronized because StrictMode reports a leak when the leaked object is
		// finalized, which can happen off the test thread. Runnable::run makes the listener run on
		// whichever thread reports.
		List<String> leaks = Collections.synchronizedList(new ArrayList<String>());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyListener(Runnable::run, violation -> leaks.add(violation.getMessage())).build());
		try {
			DataBaseUtil dataBaseUtil = new DataBaseUtil(RuntimeEnvironment.getApplication());
			dataBaseUtil.open();
			CustomeServerInfo server = new CustomeServerInfo();
			server.setTitle("Lab");
			server.setLink("http://127.0.0.1/5MB.zip");
			// One custom server is inserted so that getCustomeServer(1) and the count have a row
			// to read; the count is expected to be exactly 1.
			dataBaseUtil.insertCustomerServer(server);
			dataBaseUtil.getAllHistoryData();
			dataBaseUtil.getAllCustomeServer();
			dataBaseUtil.getAllSSIDs();
			dataBaseUtil.getSSID(1);
			dataBaseUtil.getCustomeServer(1);
			assertEquals(1, dataBaseUtil.getNoOfCustomeServer());
			dataBaseUtil.close();
			// Several collect-and-finalize passes are made because a single pass may not finalize
			// every unreachable cursor, and a leak is only reported at finalization.
			for (int i = 0; i < 5; i++) {
				System.gc();
				System.runFinalization();
			}
			// An empty List.of() equals an empty synchronized list, and a failure prints the
			// collected messages.
			assertEquals(List.of(), leaks);
		} finally {
			// The lax policy is put back even when the test fails, so later tests do not inherit
			// the leak listener.
			StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		}
	}
}
