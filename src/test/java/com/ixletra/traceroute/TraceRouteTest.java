/*
 * Exercises the trace and ping threads, the preferences screen, the share intents and the ASN
 * lookup under Robolectric, against the loopback address or a name under .invalid. Thread results
 * arrive on a main-looper Handler and are copied into one shared list. trace treats the run as
 * ended once the last message is anything other than ADD_HOST. Trace options are written to the
 * default SharedPreferences before each Config is loaded, so each run uses the settings written
 * just before it.
 */
package com.ixletra.traceroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * J20: the traceroute library against loopback only (the installed traceroute stand-in, the
 * system ping, the whois stand-in on 127.0.0.1:43).
 */
@RunWith(RobolectricTestRunner.class)
public class TraceRouteTest {

	/**
	 * Shared by every call within a test. Tests that trace twice clear it in between, because
	 * ended looks only at the last message.
	 */
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copies the message, because the Looper recycles the original after handleMessage
			// returns.
			messages.add(Message.obtain(msg));
		}
	};

	/**
	 * With cancel set, SetInterrupted is called before start. The loop polls for up to 200 × 100
	 * ms = 20 s, idling the main looper each time so queued messages are delivered.
	 */
	private List<Message> trace(String method, String host, boolean cancel) throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pingmethodPref", method).commit();
		Config cfg = new Config(RuntimeEnvironment.getApplication());
		cfg.loadConfig();
		TraceThread thread = new TraceThread(handler, cfg, host);
		if (cancel) {
			thread.SetInterrupted();
		}
		thread.start();
		for (int i = 0; i < 200 && !ended(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("trace ended", ended());
		return messages;
	}

	/**
	 * An empty list, or one ending in ADD_HOST, means the trace is still running.
	 */
	private boolean ended() {
		return !messages.isEmpty()
				&& messages.get(messages.size() - 1).what != Enums.TraceAction.ADD_HOST.ordinal();
	}

	private static void assertHopOneThenComplete(List<Message> msgs) {
		assertEquals(Enums.TraceAction.ADD_HOST.ordinal(), msgs.get(0).what);
		NodeInfo hop = (NodeInfo) msgs.get(0).obj;
		assertEquals(1, hop.num);
		assertEquals("127.0.0.1", hop.ip);
		assertFalse(hop.times.isEmpty());
		assertEquals(Enums.TraceAction.TRACE_COMPLETE.ordinal(), msgs.get(msgs.size() - 1).what);
	}

	@Test
	public void udpTraceToLoopbackEndsAfterHopOne() throws Exception {
		assertHopOneThenComplete(trace("UDP", "127.0.0.1", false));
	}

	@Test
	public void icmpTraceToLoopbackReportsHopOneThenCompletes() throws Exception {
		List<Message> msgs = trace("ICMP", "127.0.0.1", false);
		assertEquals(2, msgs.size());
		assertHopOneThenComplete(msgs);
	}

	@Test
	public void canceledOrUnresolvableTraceEndsInError() throws Exception {
		// Interrupted before start, the trace sends exactly one TRACE_ERROR carrying "Trace
		// canceled".
		List<Message> msgs = trace("UDP", "127.0.0.1", true);
		assertEquals(1, msgs.size());
		assertEquals(Enums.TraceAction.TRACE_ERROR.ordinal(), msgs.get(0).what);
		assertEquals("Trace canceled", msgs.get(0).obj);

		messages.clear();
		// A name under .invalid never resolves, so the error text names the host.
		msgs = trace("ICMP", "no-such-host.invalid", false);
		assertEquals(Enums.TraceAction.TRACE_ERROR.ordinal(), msgs.get(0).what);
		assertEquals("Couldn't resolve no-such-host.invalid", msgs.get(0).obj);
	}

	@Test
	public void pingThreadSendsSummaryEachSecond() throws Exception {
		PingThread ping = new PingThread(handler, "127.0.0.1");
		ping.start();
		// Waits up to 10 s for three summaries. The third must show no loss and at least two
		// replies.
		for (int i = 0; i < 100 && messages.size() < 3; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Stops the thread through its public flag, and join waits up to 5 s for it to notice.
		ping.is_interrupted = true;
		ping.join(5000);
		assertFalse(ping.isAlive());
		String summary = (String) messages.get(2).obj;
		assertTrue(summary, summary.matches("Ping: 127\\.0\\.0\\.1\n\nLost = 0\nRecv = [2-9]\nPerc = 100\\.0%"
				+ "\nMin  = [0-9.]+\nMax  = [0-9.]+\nAvg  = [0-9.]+"));
	}

	@Test
	public void preferencesEnablePortOnlyForUdp() {
		// The port starts enabled. The change listener accepts ICMP and disables portPref, and
		// switching back to UDP enables it again.
		Preferences prefs = Robolectric.buildActivity(Preferences.class).setup().get();
		Preference method = prefs.findPreference("pingmethodPref");
		Preference port = prefs.findPreference("portPref");
		assertTrue(port.isEnabled());
		assertTrue(method.getOnPreferenceChangeListener().onPreferenceChange(method, "ICMP"));
		assertFalse(port.isEnabled());
		method.getOnPreferenceChangeListener().onPreferenceChange(method, "UDP");
		assertTrue(port.isEnabled());
	}

	@Test
	public void intentSenderSharesTextAndStartsSharesFinder() {
		Activity activity = Robolectric.buildActivity(Preferences.class).setup().get();
		IntentSender sender = new IntentSender(activity);

		sender.shareText("Share", "Trace", "1 127.0.0.1");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Trace", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("1 127.0.0.1", send.getStringExtra(Intent.EXTRA_TEXT));

		// Reports false until a package with that name is installed in the shadow package manager.
		assertFalse(sender.isSharesFinderInstalled());
		PackageInfo places = new PackageInfo();
		places.packageName = "com.ixletra.places";
		shadowOf(activity.getPackageManager()).installPackage(places);
		assertTrue(sender.isSharesFinderInstalled());

		sender.sharesFinderScanHost("127.0.0.1");
		Intent host = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.ixletra.places.MainPlacesActivity", host.getComponent().getClassName());
		assertTrue(host.getBooleanExtra("NP_AUTOSTART", false));
		assertEquals("127.0.0.1", host.getStringExtra("NP_IP"));
		assertEquals("255.255.255.255", host.getStringExtra("NP_NETMASK"));
		assertEquals("TCP", host.getStringExtra("NP_MODE"));

		sender.sharesFinderScanSubnet("127.0.0.1");
		Intent subnet = shadowOf(activity).getNextStartedActivity();
		assertEquals("255.255.255.0", subnet.getStringExtra("NP_NETMASK"));
		assertEquals("ICMP", subnet.getStringExtra("NP_MODE"));
	}

	@Test
	public void asnLookupReadsOriginFromWhois() {
		AsnLookup lookup = new AsnLookup();
		// Loopback must yield the origin the local whois service returns. An address with no
		// record and an empty input both give an empty string.
		assertEquals("AS64496", lookup.getAsnByIp("127.0.0.1"));
		assertEquals("", lookup.getAsnByIp("100.64.0.1"));
		assertEquals("", lookup.getAsnByIp(""));
	}

	@Test
	public void udpTraceThatCannotRunEndsInError() throws Exception {
		String installed = TracerouteInstaller.getTraceroutePath();
		// Points the static path at a file that does not exist, and restores it in finally so
		// later statements and tests use the real path.
		ReflectionHelpers.setStaticField(TracerouteInstaller.class, "traceroutePath", installed + "-absent");
		try {
			List<Message> msgs = trace("UDP", "127.0.0.1", false);
			assertEquals(Enums.TraceAction.TRACE_ERROR.ordinal(), msgs.get(0).what);
		} finally {
			ReflectionHelpers.setStaticField(TracerouteInstaller.class, "traceroutePath", installed);
		}

		messages.clear();
		// With maxhopsPref set to 0, the run ends with exit code 2, reported as a single message
		// carrying that code.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("maxhopsPref", "0").commit();
		List<Message> msgs = trace("UDP", "127.0.0.1", false);
		assertEquals(1, msgs.size());
		assertEquals("Trace failed: traceroute exit code 2", msgs.get(0).obj);
	}
}
