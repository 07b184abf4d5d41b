/*
 * Runs one download-speed measurement per press of Start. The button creates a SpeedTestThread,
 * which opens an HTTP response or a local-server socket and counts every byte it reads. The worker
 * never touches views: it posts SpeedInfo figures to progressHandler while reading, then to
 * testCompleteHandler or errorHandler. Those handlers run on the main thread, clear the shared
 * speedTestThread field and reset the button. The completion path reads the figures back from the
 * text views for saveResult, so the stored row holds exactly what was shown.
 */
package com.seldator.wifimedic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldator.wifimedic.constant.WiFiMedicConstant;
import com.seldator.wifimedic.database.DataBaseUtil;
import com.seldator.wifimedic.entity.EmailInfo;
import com.seldator.wifimedic.entity.HistoryInfo;
import com.seldator.wifimedic.entity.SpeedInfo;
import com.seldator.wifimedic.enumeration.TestServer;
import com.seldator.wifimedic.util.WiFiMedicUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Runs one download test against what the choosers put in Global: an HTTP GET of the selected URL
 * (TestServer.SERVER) or the TEST_SIZE protocol of a local server (TestServer.LOCAL). A completed
 * test is saved as a history row, counted in NoOfTest and left in Global's EmailInfo.
 */
public class SpeedTestActivity extends SwipeActivity {

	public static final String TAG = "SpeedTestActivity";

	private Global global;
	private DataBaseUtil dataBaseUtil;
	private Button backButton, historyButton, settingButton, startStopButton;
	private TextView txtSSID, txtBSSID, txtVendor, txtType, txtTestServer, txtTestTime;
	private TextView txtDownloadedData, txtDownloadedSpeed, txtDownloadedTime;
	private ProgressBar speedTestView;
	/**
	 * Filled by showTestValues when the screen opens and copied into every saved row, so a row
	 * records the network shown at open time, not at the end of the test.
	 */
	private String SSID, BSSID, vendor, type, testServer;
	// Null while no test runs.
	private SpeedTestThread speedTestThread;

	private OnClickListener backButtonClickListener = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	private OnClickListener historyButtonClickListener = new OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(SpeedTestActivity.this, HistoryActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
		}
	};

	private OnClickListener settingButtonClickListener = new OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(SpeedTestActivity.this, SpeedTestSettingActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
		}
	};

	private OnClickListener startStopButtonClickListener = new OnClickListener() {
		public void onClick(View v) {
			// A non-null thread means a test is running. Stop forgets the thread at once, and its
			// isStopped flag suppresses the later result or error, so neither one resets the
			// button.
			if (speedTestThread != null) {
				speedTestThread.stopTest();
				speedTestThread = null;
				startStopButton.setText("Start");
			} else {
				// Clears the previous figures and drops the bar to zero, so stale numbers are not
				// read as the new run.
				txtDownloadedData.setText("");
				txtDownloadedSpeed.setText("");
				txtDownloadedTime.setText("");
				txtTestTime.setText("");
				speedTestView.setProgress(0);
				speedTestThread = new SpeedTestThread();
				speedTestThread.start();
				startStopButton.setText("Stop");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speed_test_layout);
		global = (Global) getApplicationContext();
		dataBaseUtil = new DataBaseUtil(this);
		init();
		showTestValues();
	}

	/**
	 * The full scale is read here, so a change made on the setting screen shows on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The stored value is a tenth of the bar's maximum. For example, a stored 5 gives a
		// maximum of 50, and since progress is whole Mbps, the bar fills at 50 Mbps.
		int speedometerMaxValue = getIntegerPreferences("SpeedometerMaxValue", 1);
		// A stored zero would make the maximum zero, so it becomes 1, which is a full scale of 10
		// Mbps.
		if (speedometerMaxValue == 0) {
			speedometerMaxValue = 1;
		}
		speedTestView.setMax(speedometerMaxValue * 10);
	}

	/**
	 * A running test is stopped when the screen closes, so it saves nothing afterwards.
	 */
	@Override
	public void finish() {
		super.finish();
		if (speedTestThread != null) {
			speedTestThread.stopTest();
			speedTestThread = null;
		}
		overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
	}

	private void init() {
		backButton = (Button) findViewById(R.id.btnBack);
		historyButton = (Button) findViewById(R.id.btnHistory);
		settingButton = (Button) findViewById(R.id.btnSetting);
		startStopButton = (Button) findViewById(R.id.btnStartStopTest);
		txtSSID = (TextView) findViewById(R.id.txtSSID);
		txtBSSID = (TextView) findViewById(R.id.txtBSSID);
		txtVendor = (TextView) findViewById(R.id.txtvendor);
		txtType = (TextView) findViewById(R.id.txtType);
		txtTestServer = (TextView) findViewById(R.id.txtTestServer);
		txtTestTime = (TextView) findViewById(R.id.txtTestTime);
		txtDownloadedData = (TextView) findViewById(R.id.txtDownloadedData);
		txtDownloadedSpeed = (TextView) findViewById(R.id.txtDownloadedSpeed);
		txtDownloadedTime = (TextView) findViewById(R.id.txtDownloadedTime);
		speedTestView = (ProgressBar) findViewById(R.id.speedTestView);

		backButton.setOnClickListener(backButtonClickListener);
		historyButton.setOnClickListener(historyButtonClickListener);
		settingButton.setOnClickListener(settingButtonClickListener);
		startStopButton.setOnClickListener(startStopButtonClickListener);

		ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this);
		RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.relLayout);
		relLayout.setOnTouchListener(activitySwipeDetector);
	}

	/**
	 * Shows the chosen server, the test type and the WiFi network the test runs on.
	 */
	private void showTestValues() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// getSSID can return null, shown as N/A, and wraps a named network in double quotes, which
		// are stripped before the SSID is shown or saved.
		SSID = wifiInfo.getSSID();
		if (SSID == null) {
			SSID = "N/A";
		}
		SSID = SSID.replace("\"", "");
		BSSID = WiFiMedicUtil.normalizeMACAddress(wifiInfo.getBSSID());
		vendor = WiFiMedicUtil.getVandorForMAC(BSSID, global.getOuiMap());
		// Any TestServer value other than LOCAL is labelled as an internet server.
		if (global.getTestServer() == TestServer.LOCAL) {
			type = "Local Server";
		} else {
			type = "Internet Server";
		}
		testServer = global.getSelectedSpeedTestURLName();
		if (testServer == null) {
			testServer = "N/A";
		}
		txtSSID.setText(SSID);
		txtBSSID.setText(BSSID);
		txtVendor.setText(vendor);
		txtType.setText(type);
		txtTestServer.setText(testServer);
	}

	/**
	 * Data in MB, speed in Mbps (megabits per second) and time in seconds, from the bytes read
	 * since startTime.
	 */
	private SpeedInfo calculateSpeed(long bytes, double startTime) {
		// For example, if convertBytesToMB gives 10 MB after 4,000 ms, megabits is 80 and
		// downspeed is 80 / 4.0 = 20 Mbps.
		SpeedInfo speedInfo = new SpeedInfo();
		speedInfo.downStartTime = startTime;
		speedInfo.downEndTime = System.currentTimeMillis();
		speedInfo.downTimeMS = speedInfo.downEndTime - speedInfo.downStartTime;
		speedInfo.downTime = speedInfo.downTimeMS / 1000.0;
		speedInfo.MB = WiFiMedicUtil.convertBytesToMB(bytes);
		speedInfo.KB = WiFiMedicUtil.convertBytesToKB(bytes);
		speedInfo.megabits = speedInfo.MB * 8;
		speedInfo.kilobits = speedInfo.KB * 8;
		// With zero elapsed time, downspeed is left unassigned rather than divided by zero.
		if (speedInfo.downTime > 0) {
			speedInfo.downspeed = speedInfo.megabits / speedInfo.downTime;
		}
		return speedInfo;
	}

	private void showSpeed(SpeedInfo speedInfo) {
		txtDownloadedData.setText(WiFiMedicUtil.formatDouble(speedInfo.MB) + " MB");
		txtDownloadedSpeed.setText(WiFiMedicUtil.formatDouble(speedInfo.downspeed) + " Mbps");
		txtDownloadedTime.setText(WiFiMedicUtil.formatDouble(speedInfo.downTime) + " s");
		// Progress is the rounded Mbps, so 19.6 Mbps sets 20. ProgressBar clamps values above the
		// maximum set in onResume.
		speedTestView.setProgress((int) Math.round(speedInfo.downspeed));
	}

	/**
	 * Saves the shown figures as a history row, counts the test and keeps the figures for the
	 * network details email.
	 */
	private void saveResult(String testTime) {
		// Reads the text views, so it must run after showSpeed has filled them. The stored strings
		// keep their MB, Mbps and s suffixes.
		HistoryInfo historyInfo = new HistoryInfo();
		historyInfo.setData(txtDownloadedData.getText().toString());
		historyInfo.setSpeed(txtDownloadedSpeed.getText().toString());
		historyInfo.setTime(txtDownloadedTime.getText().toString());
		historyInfo.setSsid(SSID);
		historyInfo.setBssid(BSSID);
		historyInfo.setVendor(vendor);
		historyInfo.setType(type);
		historyInfo.setTestTime(testTime);
		historyInfo.setTestServer(testServer);
		dataBaseUtil.open();
		dataBaseUtil.insertHistoryData(historyInfo);
		dataBaseUtil.close();

		// NoOfTest in the "pref" file counts only completed tests, because stopped or failed runs
		// never reach saveResult.
		SavePreferencesIntegerValue("NoOfTest", getIntegerPreferences("NoOfTest", 0) + 1);

		// Global keeps a single EmailInfo. It is created on first use, and each completed test
		// overwrites its download fields.
		EmailInfo emailInfo = global.getEmailInfo();
		if (emailInfo == null) {
			emailInfo = new EmailInfo();
			global.setEmailInfo(emailInfo);
		}
		emailInfo.setDownloadedData(historyInfo.getData());
		emailInfo.setDownloadSpeed(historyInfo.getSpeed());
		emailInfo.setDownloadTime(historyInfo.getTime());
		emailInfo.setWebServer(testServer);
	}

	/**
	 * Created with the activity on the main thread, so its messages run there. This is how the
	 * worker thread's figures reach the views.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showSpeed((SpeedInfo) msg.obj);
		}
	};

	/**
	 * Clears speedTestThread and resets the button before saving. The timestamp uses the device's
	 * default time zone.
	 */
	Handler testCompleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			speedTestThread = null;
			startStopButton.setText("Start");
			showSpeed((SpeedInfo) msg.obj);
			String testTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			txtTestTime.setText(testTime);
			saveResult(testTime);
		}
	};

	Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			speedTestThread = null;
			startStopButton.setText("Start");
			WiFiMedicUtil.showAlert("Error", (String) msg.obj, SpeedTestActivity.this);
		}
	};

	/**
	 * Reads the whole download, posting the figures about four times a second and once at the
	 * end. stopTest closes the connection, which ends a blocked read.
	 */
	private class SpeedTestThread extends Thread {
		/**
		 * Marked volatile because stopTest runs on the main thread while run writes and reads
		 * these fields on the worker thread.
		 */
		private volatile boolean isStopped = false;
		private volatile HttpGet httpGet;
		private volatile Socket socket;

		/**
		 * isStopped is set before the abort and close, so the exception the interrupted read
		 * throws finds it set and produces no alert.
		 */
		public void stopTest() {
			isStopped = true;
			try {
				if (httpGet != null) {
					httpGet.abort();
				}
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "in stopTest IOException " + e);
			}
		}

		@Override
		public void run() {
			super.run();
			long bytes = 0;
			// The clock starts before the connection opens, so connection setup and, for HTTP, the
			// wait for the response count toward the measured time.
			double startTime = System.currentTimeMillis();
			double lastUpdate = startTime;
			try {
				InputStream inputStream;
				if (global.getTestServer() == TestServer.LOCAL) {
					String ip = global.getSelectedIP();
					// An invalid address ends the test with an alert before any socket is opened.
					if (!WiFiMedicUtil.isValidIP(ip)) {
						sendError(WiFiMedicConstant.INVALID_IP_ERROR);
						return;
					}
					// Rows built without a port use the server port from the settings.
					String port = global.getSelectedPort();
					if (port == null) {
						// Falls back to the stored ServerPort, or "2048" when none is stored. A
						// non-numeric port makes parseInt throw, which the generic catch reports
						// as a connection failure.
						port = getStringPreferences("ServerPort", "2048");
					}
					socket = new Socket(ip, Integer.parseInt(port));
					OutputStream outputStream = socket.getOutputStream();
					// Asks the local server for a byte count. A test size of 5 sends
					// "TEST_SIZE:5242880" and a newline, and the long factors keep the product in
					// long arithmetic.
					outputStream.write(("TEST_SIZE:" + global.getTestSize() * 1024L * 1024L + "\n").getBytes());
					outputStream.flush();
					inputStream = socket.getInputStream();
				} else {
					// Only a URL that HttpGet cannot parse is refused here: WiFiMedicUtil.isValidURL
					// also refuses host names outside the known top-level domains.
					try {
						httpGet = new HttpGet(global.getSelectedSpeedTestURL());
					} catch (IllegalArgumentException e) {
						sendError(WiFiMedicConstant.INVALID_URL_ERROR);
						return;
					}
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse response = httpClient.execute(httpGet);
					// Only status 200 is measured. The request is aborted so the body is not
					// downloaded, and the status line goes into the alert.
					if (response.getStatusLine().getStatusCode() != 200) {
						httpGet.abort();
						sendError("The server answered " + response.getStatusLine());
						return;
					}
					inputStream = response.getEntity().getContent();
				}
				byte[] buffer = new byte[32768];
				int read;
				while ((read = inputStream.read(buffer)) != -1) {
					bytes += read;
					// Progress is posted at most once per 250 ms of wall-clock time, however many
					// reads happen, which keeps the main thread's queue short.
					if (System.currentTimeMillis() - lastUpdate >= 250) {
						lastUpdate = System.currentTimeMillis();
						progressHandler.sendMessage(progressHandler.obtainMessage(0, calculateSpeed(bytes, startTime)));
					}
				}
				SpeedInfo speedInfo = calculateSpeed(bytes, startTime);
				inputStream.close();
				if (socket != null) {
					socket.close();
				}
				// A test stopped while its last read was finishing posts no result, so nothing is
				// saved for it.
				if (!isStopped) {
					testCompleteHandler.sendMessage(testCompleteHandler.obtainMessage(0, speedInfo));
				}
			} catch (UnknownHostException e) {
				Log.e(TAG, "UnknownHostException " + e);
				sendError(WiFiMedicConstant.CUSTOME_DOWNLOAD_SERVER_NOT_FOUND_ERROR);
			} catch (Exception e) {
				Log.e(TAG, "Exception " + e);
				sendError("The connection to the server failed.");
			}
		}

		/**
		 * A test stopped by the user ends without an alert.
		 */
		private void sendError(String error) {
			if (!isStopped) {
				errorHandler.sendMessage(errorHandler.obtainMessage(0, error));
			}
		}
	}

	private void SavePreferencesIntegerValue(String key, int value) {
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	private int getIntegerPreferences(String key, int defoult) {
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
		return sharedPreferences.getInt(key, defoult);
	}

	private String getStringPreferences(String key, String defoult) {
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
		return sharedPreferences.getString(key, defoult);
	}

	public void onRightToLeftSwipe() {

	}

	/**
	 * A left-to-right swipe closes the screen like the back button; other directions do nothing.
	 */
	public void onLeftToRightSwipe() {
		finish();
	}

	public void onTopToBottomSwipe() {

	}

	public void onBottomToTopSwipe() {

	}
}
