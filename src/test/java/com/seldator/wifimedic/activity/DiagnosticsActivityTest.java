/*
 * Fakes a connected WiFi network whose address, gateway and DNS are all 127.0.0.1. It stores a
 * ping host, a server and a mask pattern in the "pref" preferences and one preferred SSID in the
 * database. Each test then runs a diagnostics pass and reads the resulting DiagnosticData rows
 * from the list adapter by title. Passes run off the main thread and post their row updates, so
 * awaitPass keeps idling the main looper until the last row settles.
 */
package com.seldator.wifimedic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ListView;

import com.seldator.wifimedic.database.DataBaseUtil;
import com.seldator.wifimedic.entity.DiagnosticData;
import com.seldator.wifimedic.entity.PreferredSSIDsInfo;
import com.seldator.wifimedic.enumeration.DiagnosticsStatus;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * J5 and J6: a diagnostics pass with WiFi connected at 127.0.0.1, against the installed
 * traceroute, the system ping and loopback only, and its email report.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsActivityTest {

	/** 127.0.0.1 packed as WifiInfo and DhcpInfo hold it (first octet in the lowest byte). */
	private static final int LOOPBACK = 0x0100007f;

	/**
	 * Set by each test and used by tearDown to take that activity through pause, stop and destroy.
	 */
	private Application app;
	private ActivityController<DiagnosticsActivity> controller;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Enabled before the connection info and DHCP info are set, so the activity sees WiFi on
		// and connected.
		wifiManager.setWifiEnabled(true);
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setSSID("MedicNet");
		// Makes the address the IP Address row reports 127.0.0.1.
		ReflectionHelpers.callInstanceMethod(wifiInfo, "setInetAddress",
				ClassParameter.from(InetAddress.class, InetAddress.getByName("127.0.0.1")));
		shadowOf(wifiManager).setConnectionInfo(wifiInfo);
		DhcpInfo dhcpInfo = new DhcpInfo();
		dhcpInfo.netmask = 0x000000ff; // 255.0.0.0
		dhcpInfo.gateway = LOOPBACK;
		dhcpInfo.dns1 = LOOPBACK;
		shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
		ConnectivityManager connectivityManager = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks the active network as a connected WiFi network, the state in which a pass checks
		// the WiFi rows.
		shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));

		// Ping host, configured server and trace target on loopback; a stored mask pattern that
		// the live mask (255.0.0.0) does not match.
		app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
				.putString("HostPing", "127.0.0.1")
				.putString("LocalPing", "127.0.0.1")
				.putString("ISPHost", "127.0.0.1")
				.putString("SubnetMask", "255.255.255.*")
				.commit();
		// OfficeNet is not MedicNet, the connected SSID, so by default the pass has a failing
		// preferred row.
		prefer("Office", "OfficeNet");
	}

	/** Stores a preferred SSID as UpdateSSIDActivity does, without quotes. */
	private void prefer(String title, String ssid) {
		// Opens its own connection and closes it right after the insert; the activity reads the
		// row later on its own connection.
		DataBaseUtil dataBaseUtil = new DataBaseUtil(app);
		dataBaseUtil.open();
		PreferredSSIDsInfo preferred = new PreferredSSIDsInfo();
		preferred.setTitel(title);
		preferred.setValue(ssid);
		dataBaseUtil.insertSSID(preferred);
		dataBaseUtil.close();
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// Only a test that built the activity has one to shut down.
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void resumeAfterPauseRunsAPass() throws Exception {
		controller = Robolectric.buildActivity(DiagnosticsActivity.class).setup();
		ListView list = controller.get().findViewById(android.R.id.list);
		// After setup and before any resume-triggered pass, the rows are still NO_RUN.
		assertEquals(DiagnosticsStatus.NO_RUN, row(list, "WiFi Settings").getStatus());

		controller.pause().resume();
		// Back on the screen while that pass runs: no second pass starts beside it.
		Screens.await(() -> ReflectionHelpers.<Boolean>getField(controller.get(), "isDiagnosticsRun"));
		// This second resume comes while isDiagnosticsRun is already true.
		controller.pause().resume();
		// Counts live StartCheckThread instances across the whole JVM; exactly one shows that the
		// second resume did not start another.
		assertEquals(1, Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread instanceof DiagnosticsActivity.StartCheckThread).count());
		awaitPass(list);

		// The preferred SSID is not the connected network: its row fails, the SSID row shows the
		// network, and the WiFi header warns.
		assertEquals(DiagnosticsStatus.FAILED, row(list, "Preferred SSID").getStatus());
		assertEquals(DiagnosticsStatus.PASSED, row(list, "SSID").getStatus());
		assertEquals("MedicNet", row(list, "SSID").getValue());
		// WiFi Settings shows the warning state PANDING because one of its rows failed.
		assertEquals(DiagnosticsStatus.PANDING, row(list, "WiFi Settings").getStatus());
		// One of the four network rows fails its stored pattern.
		assertRow(list, "IP Address", DiagnosticsStatus.PASSED, "127.0.0.1");
		assertRow(list, "Subnet Mask", DiagnosticsStatus.FAILED, "");
		assertEquals("255.255.255.*", row(list, "Subnet Mask").getOldValue());
		assertRow(list, "Gateway Address", DiagnosticsStatus.PASSED, "127.0.0.1");
		assertRow(list, "DNS", DiagnosticsStatus.PASSED, "127.0.0.1");
		assertEquals(DiagnosticsStatus.PANDING, row(list, "Network Settings").getStatus());
		// The trace to 127.0.0.1 has a single hop: too short a route for an ISP pass.
		assertEquals(Arrays.asList("127.0.0.1"), ReflectionHelpers.getField(controller.get(), "traceIPs"));
		assertEquals(DiagnosticsStatus.FAILED, row(list, "Trace Route").getStatus());
		assertEquals(DiagnosticsStatus.FAILED, row(list, "ISP").getStatus());
		// Pings to loopback succeed, so the ping, internet and both server rows pass.
		assertEquals(DiagnosticsStatus.PASSED, row(list, "Ping Host").getStatus());
		assertEquals(DiagnosticsStatus.PASSED, row(list, "Internet").getStatus());
		assertEquals(DiagnosticsStatus.PASSED, row(list, "WiFiMedic").getStatus());
		assertEquals(DiagnosticsStatus.PASSED, row(list, "Configured WiFiMedic Server").getStatus());
	}

	@Test
	public void connectedPreferredNetworkPasses() throws Exception {
		// A second preferred SSID matching the connected network, stored before the activity is
		// built so that its list holds both.
		prefer("Lab", "MedicNet");
		controller = Robolectric.buildActivity(DiagnosticsActivity.class).setup();
		ListView list = controller.get().findViewById(android.R.id.list);

		controller.pause().resume();
		awaitPass(list);

		// The connected network (quoted by getSSID()) matches its preferred row; the other fails.
		List<DiagnosticData> rows = rows(list);
		// The preferred rows come in insertion order after the first titled row: OfficeNet from
		// setUp at index 1, then MedicNet at index 2.
		assertEquals("OfficeNet", rows.get(1).getValue());
		assertEquals(DiagnosticsStatus.FAILED, rows.get(1).getStatus());
		assertEquals("MedicNet", rows.get(2).getValue());
		assertEquals(DiagnosticsStatus.PASSED, rows.get(2).getStatus());
		// Here a single matching preferred row is enough for the header to pass, even though
		// OfficeNet failed.
		assertEquals(DiagnosticsStatus.PASSED, row(list, "WiFi Settings").getStatus());
	}

	@Test
	public void icmpTraceSettlesTheIspRows() throws Exception {
		// Written to the default shared preferences, not to the "pref" file that setUp fills.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("pingmethodPref", "ICMP").commit();
		controller = Robolectric.buildActivity(DiagnosticsActivity.class).setup();
		ListView list = controller.get().findViewById(android.R.id.list);

		controller.pause().resume();
		awaitPass(list);

		// Only the ICMP trace ran; it found hop 1 at 127.0.0.1 and completed.
		assertEquals(Arrays.asList("127.0.0.1"), ReflectionHelpers.getField(controller.get(), "traceIPs"));
		// The ICMP trace gets the same single hop, so it gives the same failed result as the
		// default method.
		assertEquals(DiagnosticsStatus.FAILED, row(list, "Trace Route").getStatus());
		assertEquals(DiagnosticsStatus.FAILED, row(list, "ISP").getStatus());
	}

	@Test
	public void pullToRefreshThenEmailSendsTheReport() throws Exception {
		controller = Robolectric.buildActivity(DiagnosticsActivity.class).setup();
		DiagnosticsActivity activity = controller.get();
		ListView list = activity.findViewById(android.R.id.list);

		// A drag from y=10 down to y=120, all with one timestamp, triggers pull to refresh, which
		// starts a pass without any pause or resume.
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, 120, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 120, 0));
		awaitPass(list);

		// Clicked after the pass, so the report holds settled rows.
		activity.findViewById(R.id.btnEmail).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/html", send.getType());
		// Only the fixed prefix is checked, because the rest of the subject varies.
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("WiFiMedic info "));
		String report = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		for (DiagnosticData data : rows(list)) {
			assertTrue(data.getTitel(), report.contains(data.getTitel()));
		}
		assertTrue(report.matches("(?s).*127\\.0\\.0\\.1\\s+\u2713.*")); // a passed row and its value
		assertTrue(report.matches("(?s).*255\\.255\\.255\\.\\*\\s+X.*")); // the failed mask's pattern
		for (String legend : new String[] { "Successful", "Failed", "Warning", "Yet to Run" }) {
			assertTrue(legend, report.contains(legend));
		}
	}

	/** Waits (60 s at most) until the pass has settled its last row, then runs what it posted. */
	private static void awaitPass(ListView list) throws InterruptedException {
		// 600 rounds of 100 ms give the 60 s cap; each round idles the main looper first so that
		// updates posted by the pass are applied.
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The WiFiMedic row is treated as the last row a pass settles.
			DiagnosticsStatus last = row(list, "WiFiMedic").getStatus();
			if (last == DiagnosticsStatus.PASSED || last == DiagnosticsStatus.FAILED) {
				break;
			}
			Thread.sleep(100);
		}
		// After the last row settles, a short sleep and one more idle let anything posted after it
		// run.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// On timeout the loop just ends, and this assertion fails only if the row never left
		// NO_RUN.
		assertTrue(row(list, "WiFiMedic").getStatus() != DiagnosticsStatus.NO_RUN);
	}

	private static void assertRow(ListView list, String title, DiagnosticsStatus status, String value) {
		assertEquals(title, status, row(list, title).getStatus());
		assertEquals(title, value, row(list, title).getValue());
	}

	/**
	 * Returns the first row with that title; a missing title fails the test and names the row.
	 */
	private static DiagnosticData row(ListView list, String title) {
		for (DiagnosticData data : rows(list)) {
			if (title.equals(data.getTitel())) {
				return data;
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static List<DiagnosticData> rows(ListView list) {
		List<DiagnosticData> rows = new ArrayList<DiagnosticData>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Skips items that are not DiagnosticData and rows with an empty title.
			if (item instanceof DiagnosticData && !((DiagnosticData) item).getTitel().equals("")) {
				rows.add((DiagnosticData) item);
			}
		}
		return rows;
	}
}
