package com.seldator.wifimedic.activity;

import static com.seldator.wifimedic.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.seldator.wifimedic.entity.BonjorInfo;
import com.seldator.wifimedic.entity.TestType;
import com.seldator.wifimedic.util.WiFiMedicUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.Random;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.JmDNSImpl;

/**
 * J4: 4 s after the connectivity broadcast HomeActivity registers this device's speed-test service
 * over mDNS (on loopback) and lists other devices' services; another device is a JmDNS on
 * loopback. Addresses are drawn at random so that concurrent runs on this machine do not clash.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

	/**
	 * The service type both this device and the peer use.
	 */
	private static final String TYPE = "_MedicProServer._tcp.local.";

	/**
	 * Captured at construction, before HomeActivity installs its own handler.
	 */
	private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void restoreHandler() {
		// HomeActivity installs TopExceptionHandler, which ends the process on any uncaught exception.
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	@Test
	public void registersOwnServiceAndListsOtherDevices() throws Exception {
		Random random = new Random();
		// nextInt(250)+2 gives a last octet from 2 to 251, so the own address is never 127.0.x.0
		// or 127.0.x.1; the peer's 10.1.x.1–254 only appears in its service name.
		String ownIp = "127.0." + random.nextInt(256) + "." + (2 + random.nextInt(250));
		String peerIp = "10.1." + random.nextInt(256) + "." + (1 + random.nextInt(254));
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(info).setInetAddress(InetAddress.getByName(ownIp));
		shadowOf(wifi).setConnectionInfo(info);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Global global = (Global) home.getApplicationContext();
		// Built before discovery starts, so its list is already open when the peer arrives.
		CustomeSpeedTestActivity speedTests = Robolectric.buildActivity(CustomeSpeedTestActivity.class).setup().get();

		JmDNS peer = JmDNS.create(InetAddress.getByName("127.0.0.1"));
		try {
			// Name "Peer phone,2048,10_1_…" with port 2048; hasPeer expects these same name and
			// port fields.
			ServiceInfo other = ServiceInfo.create(TYPE, "Peer phone,2048," + peerIp.replace('.', '_'), 2048, "Nothing");
			peer.registerService(other);

			context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
			// Delivers the broadcast; registration follows later, so the checks below poll.
			shadowOf(Looper.getMainLooper()).idle();

			String own = WiFiMedicUtil.getDeviceName().replace('.', '_') + ",2048," + ownIp.replace('.', '_');
			// Each lookup waits up to 200 ms for the service to answer.
			assertTrue("own service " + own, waitFor(() -> peer.getServiceInfo(TYPE, own, 200) != null));
			assertTrue("peer listed", waitFor(() -> hasPeer(global, peerIp) && listed(speedTests, peerIp)));

			peer.unregisterService(other);
			assertTrue("peer removed", waitFor(() -> !hasPeer(global, peerIp) && !listed(speedTests, peerIp)));

			// The next change closes this discovery and releases its multicast lock before the new setup.
			JmDNS first = ReflectionHelpers.getField(home, "jmDNS");
			context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(((JmDNSImpl) first).isCanceled()); // the state JmDNS.close() leaves it in
			assertTrue("set up again", waitFor(() -> ReflectionHelpers.getField(home, "jmDNS") != null
					&& peer.getServiceInfo(TYPE, own, 200) != null));
			// A count of 1 shows the old lock was released before the new discovery took its own.
			assertEquals(1, shadowOf(wifi).getActiveLockCount());
		} finally {
			// Runs even when an assertion fails, so the peer's mDNS socket does not outlive the
			// test.
			peer.close();
			home.finish();
		}
	}

	private static boolean hasPeer(Global global, String ip) {
		// A device matches only if IP, port and device name all match.
		for (BonjorInfo device : global.getBonjorInfos()) {
			if (ip.equals(device.getIp()) && "2048".equals(device.getPort())
					&& "Peer phone".equals(device.getDeviceName())) {
				return true;
			}
		}
		return false;
	}

	private static boolean listed(CustomeSpeedTestActivity screen, String ip) {
		ListAdapter rows = ((ListView) screen.findViewById(android.R.id.list)).getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// A list row's value holds the device's IP.
			if (ip.equals(((TestType) rows.getItem(i)).getValue())) {
				return true;
			}
		}
		return false;
	}

}
