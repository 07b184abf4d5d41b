package com.seldator.wifimedic.activity;

import static com.seldator.wifimedic.activity.Screens.await;
import static com.seldator.wifimedic.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldator.wifimedic.constant.WiFiMedicConstant;
import com.seldator.wifimedic.database.DataBaseUtil;
import com.seldator.wifimedic.entity.CustomeServerInfo;
import com.seldator.wifimedic.entity.HistoryInfo;
import com.seldator.wifimedic.entity.TestType;
import com.seldator.wifimedic.enumeration.TestServer;
import com.seldator.wifimedic.util.WiFiMedicUtil;

import java.net.Socket;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * J11 and J12: speed tests against the stand-in web server (stubs/webserver.py on 127.0.0.1:80)
 * and HomeActivity's own TEST_SIZE server on port 2048.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestActivityTest {

	/** J11: a size from ChooseFileSizeActivity is downloaded; an unknown host gives its alert. */
	@Test
	public void internetSpeedTestDownloadsTheChosenFileAndKeepsTheResult() throws Exception {
		// Each Robolectric test gets a fresh application, so the history and NoOfTest counts below
		// start from zero.
		Global global = connectWifi();
		ChooseFileSizeActivity chooser = Robolectric.buildActivity(ChooseFileSizeActivity.class).setup().get();
		chooser.findViewById(R.id.btn5MB).performClick();
		// The chooser hands the size to SpeedTestActivity through an intent; start checks the
		// target before building it.
		SpeedTestActivity activity = start(shadowOf(chooser).getNextStartedActivity());
		String name = global.getString(R.string.wifi_medic_server_5mb);
		assertEquals(name, text(activity, R.id.txtTestServer));
		assertEquals("Internet Server", text(activity, R.id.txtType));
		assertEquals("HomeNet", text(activity, R.id.txtSSID));
		assertEquals("00:03:93:12:34:56", text(activity, R.id.txtBSSID));
		assertEquals("Apple, Inc.", text(activity, R.id.txtvendor));

		// runTest blocks until the download ends, so the figures read below are final.
		runTest(activity);
		// A 5 MB download is shown with two decimals, "5.00 MB".
		assertEquals("5.00 MB", text(activity, R.id.txtDownloadedData));
		assertTrue(text(activity, R.id.txtDownloadedSpeed).endsWith(" Mbps"));
		assertTrue(text(activity, R.id.txtDownloadedTime).endsWith(" s"));
		// One completed run gives exactly one history row, whose fields must match the text on
		// screen.
		ArrayList<HistoryInfo> rows = history(global);
		assertEquals(1, rows.size());
		HistoryInfo row = rows.get(0);
		assertEquals("5.00 MB", row.getData());
		assertEquals(text(activity, R.id.txtDownloadedSpeed), row.getSpeed());
		assertEquals("HomeNet", row.getSsid());
		assertEquals("Apple, Inc.", row.getVendor());
		assertEquals("Internet Server", row.getType());
		assertEquals(name, row.getTestServer());
		assertEquals(text(activity, R.id.txtTestTime), row.getTestTime());
		assertEquals(1, global.getSharedPreferences("pref", 0).getInt("NoOfTest", 0));
		// The same figures are also copied to Global's email info.
		assertEquals("5.00 MB", global.getEmailInfo().getDownloadedData());
		assertEquals(row.getSpeed(), global.getEmailInfo().getDownloadSpeed());
		assertEquals(row.getTime(), global.getEmailInfo().getDownloadTime());
		assertEquals(name, global.getEmailInfo().getWebServer());

		// The URL is changed on Global after the activity was built, so the expected alert shows
		// the URL is read when a test starts.
		global.setSelectedSpeedTestURL("http://cdn.unlisted.example/5MB.zip");
		assertEquals(WiFiMedicConstant.CUSTOME_DOWNLOAD_SERVER_NOT_FOUND_ERROR, alertAfterStart(activity));
		// The failed run leaves the history row count and NoOfTest both at 1.
		assertEquals(1, history(global).size());
		assertEquals(1, global.getSharedPreferences("pref", 0).getInt("NoOfTest", 0));
	}

	/**
	 * J12: the configured local server, set up through its screen, through the file size screen
	 * against HomeActivity's server; a custom server goes straight to an HTTP test.
	 */
	@Test
	public void customSpeedTestRunsAgainstTheConfiguredLocalServer() throws Exception {
		Global global = connectWifi();
		// Captured before HomeActivity is built so it can be restored right after.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// HomeActivity's crash reporter ends the process: keep the test runner's handler
		Thread.setDefaultUncaughtExceptionHandler(handler);
		// The server thread that changeNetwork() starts with WiFi on; changeNetwork() itself would
		// also register this JVM on mDNS, where it would outlive the test.
		home.new LocalServerThred().start();
		try {
			customSpeedTests(global);
		} finally {
			home.finish();
		}
	}

	private static void customSpeedTests(Global global) throws Exception {
		// The server thread starts asynchronously, so this polls until a TCP connect succeeds; any
		// exception, such as a refused connection, counts as not ready.
		await(() -> {
			try {
				new Socket("127.0.0.1", 2048).close();
				return true;
			} catch (Exception e) {
				return false;
			}
		});

		ActivityController<CustomeSpeedTestActivity> controller = Robolectric.buildActivity(CustomeSpeedTestActivity.class).setup();
		CustomeSpeedTestActivity list = controller.get();
		// With no local server saved yet, the "IP Address:Port" row opens the setup screen rather
		// than the size chooser.
		Intent setup = click(list, "IP Address:Port");
		assertEquals(UpdateLocalServerActivity.class.getName(), setup.getComponent().getClassName());
		UpdateLocalServerActivity editor = Robolectric.buildActivity(UpdateLocalServerActivity.class, setup).setup().get();
		((EditText) editor.findViewById(R.id.editIPAddress)).setText("127.0.0.1");
		((EditText) editor.findViewById(R.id.editPort)).setText("");
		// An empty port is rejected: the editor stays open and an "Invalid Port" alert is shown.
		editor.findViewById(R.id.btnDone).performClick();
		assertFalse(editor.isFinishing());
		// The default passed here is also "2048", so this only shows that no empty port was
		// stored.
		assertEquals("2048", editor.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("LocalPort", "2048"));
		assertEquals("Invalid Port", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) editor.findViewById(R.id.editPort)).setText("2048");
		editor.findViewById(R.id.btnDone).performClick();
		assertTrue(editor.isFinishing());
		// After the valid port finishes the editor, a pause and resume makes the same row open the
		// size chooser instead.
		controller.pause().resume();

		Intent sizes = click(list, "IP Address:Port");
		assertEquals(CustomeSpeedTestFileSizeActivity.class.getName(), sizes.getComponent().getClassName());
		CustomeSpeedTestFileSizeActivity sizeActivity = Robolectric.buildActivity(CustomeSpeedTestFileSizeActivity.class, sizes).setup().get();
		sizeActivity.findViewById(R.id.btn5MB).performClick();
		SpeedTestActivity activity = start(shadowOf(sizeActivity).getNextStartedActivity());
		assertEquals("127.0.0.1:2048 (5 MB)", text(activity, R.id.txtTestServer));
		assertEquals("Local Server", text(activity, R.id.txtType));
		runTest(activity);
		assertEquals("5.00 MB", text(activity, R.id.txtDownloadedData));
		assertEquals("Local Server", history(global).get(0).getType());

		// The server is inserted directly through DataBaseUtil, opened before the insert and
		// closed after, then the list is resumed to pick it up.
		DataBaseUtil dataBaseUtil = new DataBaseUtil(global);
		CustomeServerInfo server = new CustomeServerInfo();
		server.setTitle("Mine");
		server.setLink("http://127.0.0.1/5MB.zip");
		dataBaseUtil.open();
		dataBaseUtil.insertCustomerServer(server);
		dataBaseUtil.close();
		controller.pause().resume();
		// A custom server row skips the size chooser: it sets Global's test server to SERVER and
		// the URL to the row's link, then starts SpeedTestActivity as an "Internet Server" test.
		Intent http = click(list, "Mine");
		assertEquals(SpeedTestActivity.class.getName(), http.getComponent().getClassName());
		assertEquals(TestServer.SERVER, global.getTestServer());
		assertEquals("http://127.0.0.1/5MB.zip", global.getSelectedSpeedTestURL());
		assertEquals("Internet Server", text(start(http), R.id.txtType));
	}

	/**
	 * A bad URL, a bad IP and a refused connection each end with an alert; a stopped test ends
	 * quietly; none of them saves a history row.
	 */
	@Test
	public void failedOrStoppedTestsSaveNothing() throws Exception {
		Global global = connectWifi();
		global.setTestServer(TestServer.SERVER);
		// The space in the host makes the URL invalid, ending the run with INVALID_URL_ERROR.
		global.setSelectedSpeedTestURL("http://bad url/5MB.zip");
		SpeedTestActivity activity = start(new Intent(global, SpeedTestActivity.class));
		assertEquals(WiFiMedicConstant.INVALID_URL_ERROR, alertAfterStart(activity));

		global.setTestServer(TestServer.LOCAL);
		global.setTestSize(5);
		// Only three octets, so the run ends with INVALID_IP_ERROR.
		global.setSelectedIP("127.0.0");
		global.setSelectedPort("2048");
		assertEquals(WiFiMedicConstant.INVALID_IP_ERROR, alertAfterStart(activity));

		global.setSelectedIP("127.0.0.1");
		// The run is expected to fail to connect on port 1 and end with this message.
		global.setSelectedPort("1");
		assertEquals("The connection to the server failed.", alertAfterStart(activity));

		// a running download shows its figures and can be stopped
		global.setTestServer(TestServer.SERVER);
		// The large size keeps the download running long enough to see progress and stop it
		// midway.
		global.setSelectedSpeedTestURL("http://cdn.testdownloads.example/1GB.zip");
		// Kept to prove by identity that stopping shows no new alert.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		TextView button = (TextView) activity.findViewById(R.id.btnStartStopTest);
		button.performClick();
		// Waits for the " MB" suffix, which shows that progress has been reported.
		await(() -> text(activity, R.id.txtDownloadedData).endsWith(" MB"));
		assertTrue(((ProgressBar) activity.findViewById(R.id.speedTestView)).getProgress() > 0);
		// The second click stops the test, and the label turns back to "Start" at once.
		button.performClick();
		assertEquals("Start", button.getText().toString());
		// Sleeping and then idling the main looper lets any late callback of the stopped download
		// run before the alert check.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		// None of the four runs added a history row or raised NoOfTest.
		assertEquals(0, history(global).size());
		assertEquals(0, global.getSharedPreferences("pref", 0).getInt("NoOfTest", 0));
	}

	/**
	 * Loads the vendor map into Global first so the BSSID's vendor can be resolved. It then turns
	 * WiFi on and gives the shadow WifiManager a connection with fixed SSID and BSSID.
	 */
	static Global connectWifi() {
		Global global = (Global) RuntimeEnvironment.getApplication();
		WiFiMedicUtil.readVandorOUIFile(global);
		WifiManager wifi = (WifiManager) global.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(info).setBSSID("00:03:93:12:34:56");
		shadowOf(wifi).setConnectionInfo(info);
		return global;
	}

	/**
	 * Fails at once if the intent targets another activity; setup() runs create through resume.
	 */
	static SpeedTestActivity start(Intent intent) {
		assertEquals(SpeedTestActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SpeedTestActivity.class, intent).setup().get();
	}

	/** Starts the test and waits for it to end. */
	private static void runTest(SpeedTestActivity activity) throws Exception {
		// "Stop" right after the click shows the test started; await then polls until the label
		// returns to "Start".
		TextView button = (TextView) activity.findViewById(R.id.btnStartStopTest);
		button.performClick();
		assertEquals("Stop", button.getText().toString());
		await(() -> "Start".equals(button.getText().toString()));
	}

	/** Starts the test and returns the message of the alert it ends with. */
	private static String alertAfterStart(SpeedTestActivity activity) throws Exception {
		// Compared by identity with the alert present before the click, so an earlier alert with
		// the same message is not mistaken for the new one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.btnStartStopTest).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(before, alert);
		assertEquals("Start", text(activity, R.id.btnStartStopTest));
		return shadowOf(alert).getMessage().toString();
	}

	/** Clicks the custom speed test row with the given title; returns the activity then started. */
	private static Intent click(CustomeSpeedTestActivity activity, String title) {
		// Rows are matched by TestType title because positions shift as servers are added. getView
		// builds the row that performItemClick needs, and an AssertionError is thrown when no
		// title matches.
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TestType type = (TestType) list.getAdapter().getItem(i);
			if (title.equals(type.getTitle())) {
				View row = list.getAdapter().getView(i, null, list);
				list.performItemClick(row, i, i);
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row " + title);
	}

	static ArrayList<HistoryInfo> history(Global global) {
		// Opens the database, reads every history row, including those of earlier runs in the same
		// test, and closes it.
		DataBaseUtil dataBaseUtil = new DataBaseUtil(global);
		dataBaseUtil.open();
		ArrayList<HistoryInfo> rows = dataBaseUtil.getAllHistoryData();
		dataBaseUtil.close();
		return rows;
	}
}
