package com.seldator.wifimedic.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;

/**
 * J3: with WiFi on, the connectivity broadcast starts HomeActivity's speed-test server on TCP 2048,
 * which answers TEST_SIZE; finish() closes it and runs the native stopServer().
 */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

	private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void restoreHandler() {
		// HomeActivity installs TopExceptionHandler, which ends the process on any uncaught exception.
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	@Test
	public void connectivityBroadcastStartsServerThatAnswersTestSize() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();

		long received = 0;
		try (Socket socket = connect()) {
			OutputStream out = socket.getOutputStream();
			out.write("TEST_SIZE:100000\n".getBytes());
			out.flush();
			InputStream in = socket.getInputStream();
			byte[] buffer = new byte[32768];
			for (int n; (n = in.read(buffer)) > 0; ) {
				received += n;
			}
		}
		assertTrue("received " + received, received >= 100000);

		// The discovery thread that the broadcast also started then finds WiFi off and registers nothing.
		wifi.setWifiEnabled(false);
		home.finish();
		// The port is free once the accepting thread has left accept(), a moment after the close.
		boolean closed = false;
		for (int i = 0; i < 20 && !closed; i++) {
			try (Socket socket = new Socket("127.0.0.1", 2048)) {
				Thread.sleep(100);
			} catch (ConnectException e) {
				closed = true;
			}
		}
		assertTrue("server closed by finish()", closed);
	}

	private static Socket connect() throws Exception {
		for (int i = 0; ; i++) {
			try {
				return new Socket("127.0.0.1", 2048);
			} catch (ConnectException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}
}
