/*
 * Robolectric tests of the network details screen against a shadowed WiFi link. In that link the
 * device IP, gateway and DNS are all loopback, the WiFi manager holds one scan result, the mobile
 * network is connected, and a scan record file sits in the app's files folder. Each test opens
 * NetworkDetailsActivity through open() and polls with await, because the screen fills its fields
 * from background work. tearDown pauses the screen so its loops end, then restores the crash
 * handler captured in setUp. The tests cover the field values, blanking when WiFi or all networks
 * drop, gateway and host round-trip times with the host editor, the emailed summary, and
 * ScanManager parsing of a multi-record file.
 */
package com.seldator.wifimedic.activity;

import static com.seldator.wifimedic.activity.Screens.await;
import static com.seldator.wifimedic.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.seldator.wifimedic.entity.EmailInfo;
import com.seldator.wifimedic.scan.ScanManager;
import com.seldator.wifimedic.scan.ScanResultInfo;
import com.seldator.wifimedic.util.WiFiMedicUtil;

import java.io.FileWriter;
import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * J8, J9 and J10: the network details screen on WiFi at 127.0.0.1, with the iwlist stand-in's
 * scan record, the stand-in web server's check-IP page and the system ping of loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkDetailsActivityTest {

	/** 127.0.0.1 packed as WifiInfo and DhcpInfo hold it (first octet in the lowest byte). */
	private static final int LOOPBACK = 0x0100007f;

	/** A Cisco access point on channel 6: HT capabilities (2 streams), HT operation with a +1
	 * secondary channel offset, and a WPS vendor element. */
	private static final String SCAN_RECORD = "STARTING NEW\n"
			+ "BSSID: 00:00:0C:12:34:56\n"
			+ "SSID:\"MedicNet\"\n"
			+ "Protocol:IEEE 802.11bgn\n"
			+ "Frequency:2.437 GHz\n"
			+ "Quality:70/70\n"
			+ "RSSI:-50 dBm\n"
			+ "Noise:-92 dBm\n"
			+ "Mode:Master\n"
			+ "Encryption key:on\n"
			+ "RAW_IE_MP:2D1A6E000000FF000000000000000000000000000000000000000000"
			+ "3D1606050000000000000000000000000000000000000000DD050050F20400\n"
			+ "FINISHED SHOWING\n";

	/**
	 * This is the application object. Besides system services, it carries the EmailInfo that the
	 * email summary reads.
	 */
	private Global global;
	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	/**
	 * This is null until open() runs, which lets tearDown skip tests that never open the screen.
	 */
	private ActivityController<NetworkDetailsActivity> controller;
	/**
	 * The handler is captured before any screen installs its own, so tearDown can put it back.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	@Before
	public void setUp() throws Exception {
		// The screen installs the crash reporter for every thread, and it ends the process.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		global = (Global) RuntimeEnvironment.getApplication();
		wifiManager = (WifiManager) global.getSystemService(Context.WIFI_SERVICE);
		// WiFi must be enabled for the screen to report the "WiFi" connection type and fill the
		// fields.
		wifiManager.setWifiEnabled(true);
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setSSID("MedicNet");
		// The BSSID is set in lower case, and the screen is expected to show it upper-cased as
		// 00:00:0C:12:34:56.
		shadowOf(wifiInfo).setBSSID("00:00:0c:12:34:56");
		// The MAC address is likewise expected upper-cased, as 02:1A:11:AA:BB:CC.
		shadowOf(wifiInfo).setMacAddress("02:1a:11:aa:bb:cc");
		shadowOf(wifiInfo).setRssi(-50);
		shadowOf(wifiInfo).setLinkSpeed(72);
		// WifiInfo has no public setter for its address, so it is set by reflection. The screen
		// shows it as the device IP 127.0.0.1.
		ReflectionHelpers.callInstanceMethod(wifiInfo, "setInetAddress",
				ClassParameter.from(InetAddress.class, InetAddress.getByName("127.0.0.1")));
		shadowOf(wifiManager).setConnectionInfo(wifiInfo);
		DhcpInfo dhcpInfo = new DhcpInfo();
		// The first octet is stored in the lowest byte, the same order as LOOPBACK, so 0xff in the
		// low byte reads as 255.0.0.0.
		dhcpInfo.netmask = 0x000000ff; // 255.0.0.0
		dhcpInfo.gateway = LOOPBACK;
		dhcpInfo.dns1 = LOOPBACK;
		shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
		// This BSSID matches the connection info. The capabilities string yields WPA2 security,
		// CCMP encryption and WPS, and 2437 MHz gives the 2.4 GHz band.
		shadowOf(wifiManager).setScanResults(Collections.singletonList(ShadowScanResult.newInstance(
				"MedicNet", "00:00:0c:12:34:56", "[WPA2-PSK-CCMP][WPS][ESS]", -50, 2437)));
		connectivityManager = (ConnectivityManager) global.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile starts connected so that switching WiFi off shows "Cellular" rather than "N/A".
		setMobile(true);
		// The radio's surroundings, which the installed iwlist stand-in prints.
		try (FileWriter writer = new FileWriter(global.getFilesDir() + "/scan_records.txt")) {
			// The file sits where ScanManager is pointed in the last test, the app's files folder.
			writer.write(SCAN_RECORD);
		}
	}

	@After
	public void tearDown() throws Exception {
		// The controller is null for the ScanManager test, which never opens the screen.
		if (controller != null) {
			controller.pause(); // ends the refresh and ping loops
			// The sleep gives the paused loops time to stop, and idling runs any updates they
			// already queued, before the handler is restored for the next test.
			Thread.sleep(700);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
	}

	@Test
	public void fieldsFollowTheWifiStateAndTheScan() throws Exception {
		Activity activity = open();
		// These three fields are filled by background work: the PHY mode from the scan record, the
		// public IP from the check-IP page, and the vendor lookup. The test waits until all three
		// have arrived before reading anything.
		await(() -> text(activity, R.id.txtPHYMode).equals("802.11bgn")
				&& text(activity, R.id.txtPublicIPAddress).trim().equals("127.0.0.1")
				&& !text(activity, R.id.txtAPVendor).equals("Unknown"));

		assertEquals("WiFi", text(activity, R.id.txtConnectiontype));
		assertEquals("MedicNet", text(activity, R.id.txtSSID));
		// This BSSID was set in lower case in setUp.
		assertEquals("00:00:0C:12:34:56", text(activity, R.id.txtBSSID));
		assertEquals("Cisco Systems, Inc", text(activity, R.id.txtAPVendor));
		assertEquals("-50 dBm", text(activity, R.id.txtRSSI));
		assertEquals("72 Mbps", text(activity, R.id.txtLinkSpeed));
		assertEquals("127.0.0.1", text(activity, R.id.txtDeviceIPAddress));
		// The mask comes from the DHCP netmask 0x000000ff.
		assertEquals("255.0.0.0", text(activity, R.id.txtSubnetMask));
		assertEquals("127.0.0.1", text(activity, R.id.txtGatewayAddress));
		assertEquals("127.0.0.1", text(activity, R.id.txtDNS));
		assertEquals("02:1A:11:AA:BB:CC", text(activity, R.id.txtDeviceMacAddress));
		// From the scan results' capabilities.
		assertEquals("2.4 GHz", text(activity, R.id.txtChannelBand));
		assertEquals("WPA2", text(activity, R.id.txtSecurity));
		assertEquals("CCMP", text(activity, R.id.txtEncryption));
		// From the iwlist record: the HT operation's +1 offset, which also gives 40 MHz.
		assertEquals("6, +1", text(activity, R.id.txtChannel));
		assertEquals("40 MHz", text(activity, R.id.txtChannelWidth));
		assertEquals("2", text(activity, R.id.txtStreams));
		assertEquals("Yes", text(activity, R.id.txtWPS));
		assertEquals("No", text(activity, R.id.txtAdHoc));
		assertEquals("70/70", text(activity, R.id.txtNoise));
	}

	@Test
	public void cellularAndOfflineBlankTheFields() throws Exception {
		Activity activity = open();
		await(() -> text(activity, R.id.txtSSID).equals("MedicNet"));

		wifiManager.setWifiEnabled(false);
		// With WiFi off and mobile connected, the type becomes "Cellular" and every WiFi-derived
		// field is cleared.
		await(() -> text(activity, R.id.txtConnectiontype).equals("Cellular"));
		assertBlank(activity);

		setMobile(false);
		// With both networks down the type reads "N/A", and the fields stay blank.
		await(() -> text(activity, R.id.txtConnectiontype).equals("N/A"));
		assertBlank(activity);

		// A WiFi-only tablet has no mobile network info.
		shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// When there is no mobile info and WiFi is off, this must return false rather than fail.
		assertFalse(WiFiMedicUtil.isInternetOn(global));

		// WiFi on again but not yet associated, so there is no BSSID: the update still completes.
		WifiInfo unassociated = ShadowWifiInfo.newInstance();
		shadowOf(unassociated).setSSID("<unknown ssid>");
		shadowOf(unassociated).setBSSID(null);
		shadowOf(wifiManager).setConnectionInfo(unassociated);
		wifiManager.setWifiEnabled(true);
		// The gateway button becomes visible only when a refresh has run to its end, which shows
		// the missing BSSID did not stop it.
		await(() -> activity.findViewById(R.id.btnGatewayPlayPause).getVisibility() == View.VISIBLE);
	}

	@Test
	public void gatewayAndHostRttAndTheHostEditor() throws Exception {
		Activity activity = open();
		// The gateway play button is invisible until the screen has a connection, so the test
		// waits before clicking it.
		await(() -> activity.findViewById(R.id.btnGatewayPlayPause).getVisibility() == View.VISIBLE);

		// The first click starts pinging the gateway, and the click after the RTT appears stops it
		// again, so no ping loop is left running. The pattern accepts values such as "0.05 ms".
		activity.findViewById(R.id.btnGatewayPlayPause).performClick();
		await(() -> text(activity, R.id.txtGatewayRTT).matches("[0-9.]+ ms"));
		activity.findViewById(R.id.btnGatewayPlayPause).performClick();

		// The arrow opens the host editor: a bad URL is refused, a valid one becomes the host.
		activity.findViewById(R.id.btnArrow).performClick();
		// The arrow starts the AddHostRTT editor, which is then built from that same intent.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddHostRTT.class.getName(), next.getComponent().getClassName());
		AddHostRTT editor = Robolectric.buildActivity(AddHostRTT.class, next).setup().get();
		EditText editText = editor.findViewById(R.id.editText);
		editText.setText("not a url");
		editor.findViewById(R.id.btnDone).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		// "not a url" is refused with an alert, and the editor stays open.
		assertEquals("URL is not valid", shadowOf(alert).getMessage());
		assertFalse(editor.isFinishing());
		editText.setText("http://127.0.0.1");
		editor.findViewById(R.id.btnDone).performClick();
		// A valid URL finishes the editor. The details label already shows the new host, without
		// the details screen being resumed in between.
		assertTrue(editor.isFinishing());
		assertEquals("Host RTT (http://127.0.0.1)", text(activity, R.id.txtHostRTTLable));

		activity.findViewById(R.id.btnHostPlayPause).performClick();
		await(() -> text(activity, R.id.txtHostRTT).matches("[0-9.]+ ms"));
		activity.findViewById(R.id.btnHostPlayPause).performClick();
		// Stopping the host ping leaves the chosen host in the label.
		assertEquals("Host RTT (http://127.0.0.1)", text(activity, R.id.txtHostRTTLable));
	}

	@Test
	public void emailSummaryWithTheDownloadFiguresOrAnAlert() throws Exception {
		// As the last speed test leaves them.
		EmailInfo emailInfo = new EmailInfo();
		emailInfo.setDownloadedData("5.00 MB");
		emailInfo.setDownloadSpeed("41.94 Mbps");
		emailInfo.setDownloadTime("1.00 s");
		emailInfo.setWebServer("http://cdn.testdownloads.example/5MB.zip");
		// The figures are placed on Global before the screen opens, because the summary reads them
		// from there.
		global.setEmailInfo(emailInfo);
		Activity activity = open();
		await(() -> text(activity, R.id.txtSSID).equals("MedicNet"));

		activity.findViewById(R.id.btnEmail).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The summary is sent as HTML, with a subject that starts with the app name and "Info".
		assertEquals("text/html", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("WiFiMedic Info "));
		String summary = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().replace('\u00a0', ' ');
		for (String field : new String[] { "SSID: +MedicNet", "BSSID: +00:00:0C:12:34:56",
				"Device IP Address: +127.0.0.1", "Downloaded Data: +5.00 MB",
				"Download Speed: +41.94 Mbps", "Download Time: +1.00 s",
				"Web Server: +http://cdn.testdownloads.example/5MB.zip" }) {
			assertTrue(field, summary.matches("(?s).*" + field.replace(".", "\\.") + ".*"));
		}

		// With no network at all, pressing email shows a "Nothing To Send" alert and starts no
		// activity.
		wifiManager.setWifiEnabled(false);
		setMobile(false);
		activity.findViewById(R.id.btnEmail).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Nothing To Send", shadowOf(alert).getTitle());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void scanInMHzAfterASearchListsEveryRecord() throws Exception {
		// The second record gives its frequency in MHz. 5180 MHz maps to channel 36 by (5180 −
		// 5000) / 5.
		try (FileWriter writer = new FileWriter(global.getFilesDir() + "/scan_records.txt")) {
			writer.write(SCAN_RECORD + "STARTING NEW\nBSSID: 00:00:0C:65:43:21\nSSID:\"Lab\"\n"
					+ "Frequency:5180 MHz\nFINISHED SHOWING\n");
		}
		ScanManager scanManager = new ScanManager();
		String folder = global.getFilesDir().toString();
		// The BSSID search returns only the first of the two records. The full read that follows
		// still returns both, keyed by BSSID.
		assertEquals(1, scanManager.getResultsForBSSID(folder, "wlan0", "00:00:0C:12:34:56").size());
		HashMap<String, ScanResultInfo> all = scanManager.getResults(folder, "wlan0");
		assertEquals(2, all.size());
		assertEquals(36, all.get("00:00:0C:65:43:21").getChannel());
	}

	private Activity open() {
		// setup() creates, starts and resumes the screen. The controller is kept so tearDown can
		// pause it.
		controller = Robolectric.buildActivity(NetworkDetailsActivity.class).setup();
		return controller.get();
	}

	/**
	 * Replaces the mobile network info, flipping both its detailed state and its state between
	 * CONNECTED and DISCONNECTED. The network is marked available in both cases.
	 */
	private void setMobile(boolean connected) {
		shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(
						connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_MOBILE, 0, true,
						connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/**
	 * In the blank state the SSID shows a "WiFi not connected" placeholder and every listed field
	 * is empty. A failure names the field by its resource entry name. Both play buttons are
	 * INVISIBLE, not GONE.
	 */
	private static void assertBlank(Activity activity) {
		assertEquals("WiFi not connected", text(activity, R.id.txtSSID));
		for (int id : new int[] { R.id.txtBSSID, R.id.txtAPVendor, R.id.txtRSSI, R.id.txtChannel,
				R.id.txtChannelBand, R.id.txtChannelWidth, R.id.txtEncryption, R.id.txtSecurity,
				R.id.txtNoise, R.id.txtLinkSpeed, R.id.txtDeviceIPAddress, R.id.txtSubnetMask,
				R.id.txtGatewayAddress, R.id.txtDNS, R.id.txtDeviceMacAddress, R.id.txtPHYMode,
				R.id.txtWPS, R.id.txtAdHoc, R.id.txtStreams, R.id.txtPublicIPAddress,
				R.id.txtGatewayRTT, R.id.txtHostRTT }) {
			assertEquals(activity.getResources().getResourceEntryName(id), "", text(activity, id));
		}
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnGatewayPlayPause).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnHostPlayPause).getVisibility());
	}

}
