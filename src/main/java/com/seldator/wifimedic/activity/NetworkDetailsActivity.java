/*
 * Shows live details of the current connection (Wi-Fi identity, signal, channel, security,
 * addressing and round-trip times) and can share them as an HTML email. A TimerThread started in
 * onResume calls getValues about every 500 ms off the main thread. getValues fills the String
 * fields from WifiManager, DhcpInfo, scan results and ScanManager, then a message to
 * refreshUIHandler makes setTextBoxValues copy them into the views on the main thread. Gateway and
 * host round-trip times come from two ping loops toggled by the play/pause buttons; each writes
 * its result field and then posts to its own Handler. onPause clears the three loop flags, and
 * onResume restarts the timer plus any ping loop whose button still shows the pause image. finish
 * stores a snapshot of the fields in Global as an EmailInfo, and openEmail builds the message body
 * from the fields plus download values held in Global.
 */
package com.seldator.wifimedic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seldator.wifimedic.crash_report.TopExceptionHandler;
import com.seldator.wifimedic.entity.EmailInfo;
import com.seldator.wifimedic.scan.ScanManager;
import com.seldator.wifimedic.scan.ScanResultInfo;
import com.seldator.wifimedic.scan.ScanUtils;
import com.seldator.wifimedic.util.WiFiMedicUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Global holds a reference to this instance from onCreate until onDestroy, so the public
 * setHostRTT, getHostRTT and getValues can be reached from outside the activity.
 */
public class NetworkDetailsActivity extends SwipeActivity {

	private static final String TAG = "NetworkDetailsActivity";

	private Button backButton, emailButton, gatewayPlayPushButton,
			hostPlayPushButton, arrowButton;

	/**
	 * SSID seen on the previous tick; a different SSID resets both RTT readings to N/A. The
	 * disconnected branches set it to the placeholder text, so reconnecting to a real network
	 * counts as a change.
	 */
	private String oldSSID = "";

	private TextView txtConnectionType, txtSSID, txtAPVendor, txtBSSID, txtRSSI,
			txtChannel, txtEncryption, txtSecurity, txtNoice, txtLinkSpeed,
			txtDeviceIPAddress, txtSubnetMask, txtGatewayAddress,
			txtDeviceMacAddress, txtGatewayRTT, txtPublicIPAddress,
			txtHostRTT, txtHostRTTLable, txtDNS, txtSignalToNoice,
			txtChannelBand, txtChannelWidth, txtPHYMode, txtWPS, txtAdHoc,
			TxtStreams;

	/**
	 * Written by the timer thread in getValues and read on the main thread by setTextBoxValues,
	 * openEmail and finish. encryption and security start as N/A, several start as the empty
	 * string, and the rest are null until the first tick.
	 */
	private String contentType, SSID, BSSID, APVendor, RSSI, signalToNoice,
			linkSpeed, channel, encryption = "N/A",
			security = "N/A", linkQuality = "", publicIPAddress, gatewayRTT,
			hostRTT, hostRTTLable, dns, deviceIPAddress, subnetMask,
			gatewayAddress, deviceMacAddress, channelBand = "",
			channelWidth = "", PHYMode = "", wps = "", adHoc = "", streams = "";

	/**
	 * Holds the drawable id currently shown on the gateway button, and that id doubles as the
	 * play/pause state: the click listener and onResume compare against it instead of keeping a
	 * separate flag.
	 */
	private int GatewayImage = R.drawable.play_button_style;

	/**
	 * Same role as GatewayImage, for the host button.
	 */
	private int hostRTTImage = R.drawable.play_button_style;

	/**
	 * Loop condition of GatewayRTTPingThread; cleared by the pause click and by onPause, set again
	 * by the play click and by onResume.
	 */
	private boolean isGatewayPlay = false;

	/**
	 * Loop condition of HostRTTPingThread, with the same rules as isGatewayPlay.
	 */
	private boolean isHostPlay = false;

	/**
	 * Set only by getValues, true only in the connected Wi-Fi case; setTextBoxValues turns it into
	 * the visibility of the gateway button.
	 */
	private boolean isGatewayButtonAvaliable = false;

	/**
	 * Controls the host button and the arrow button together, set the same way as
	 * isGatewayButtonAvaliable.
	 */
	private boolean isHostButtonAvaliable = false;

	private Global global;

	private TopExceptionHandler topExceptionHandler;

	private boolean isActive = true;

	/** The loops that are current; a loop that a later start replaced ends at its next check. */
	private TimerThread timerThread;
	private GatewayRTTPingThread gatewayPingThread;
	private HostRTTPingThread hostPingThread;

	/**
	 * Created while the activity object is constructed on the main thread, so it runs on the main
	 * looper. TimerThread posts an empty message after each tick, and this redraws every field
	 * from the current values.
	 */
	Handler refreshUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			refreshUI();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_detail_layout);

		// The application object is cast to Global, so the app's manifest must name Global as its
		// Application class or this cast throws.
		global = ((Global) getApplicationContext());
		// Registers this instance so other screens can reach it; onDestroy removes it only if it
		// is still the registered one.
		global.setNetworkDetailsActivity(this);

		topExceptionHandler = new TopExceptionHandler(
				NetworkDetailsActivity.this);
		// setDefaultUncaughtExceptionHandler applies to the whole process, so uncaught exceptions
		// on the timer and ping threads also reach this handler.
		Thread.setDefaultUncaughtExceptionHandler(topExceptionHandler);

		setComponentIds();

		// The RTT views show N/A until a ping loop reports. setTextBoxValues never writes these
		// two views, so they are set directly here.
		hostRTT = "N/A";
		gatewayRTT = "N/A";

		txtHostRTT.setText(hostRTT);
		txtGatewayRTT.setText(gatewayRTT);

	}// onCreate

	@Override
	protected void onResume() {
		super.onResume();
		// Must be true before the thread starts, because its loop checks isActive on the first
		// pass and would exit at once.
		isActive = true;
		timerThread = new TimerThread();
		timerThread.start();

		// The button image records whether a measurement was running before the pause. onPause
		// cleared the loop flags, so the flag is set again and a new thread is started; a thread
		// still inside its ping or sleep from before the pause is no longer current and ends.
		if (GatewayImage == R.drawable.pause
				&& gatewayPlayPushButton.getVisibility() == View.VISIBLE) {
			isGatewayPlay = true;
			startGatewayThread();
		}

		if (hostRTTImage == R.drawable.pause
				&& hostPlayPushButton.getVisibility() == View.VISIBLE) {
			isHostPlay = true;
			startHostRTTThread();
		}
	}

	@Override
	protected void onPause() {
		// Only the flags are cleared; the button images keep their state so onResume can tell
		// which loops were running. A loop in the middle of a ping finishes that ping and its
		// sleep before it sees the cleared flag.
		super.onPause();
		isActive = false;
		isGatewayPlay = false;
		isHostPlay = false;
	}

	@Override
	public void finish() {
		// Reached from the back button click and the left-to-right swipe; after leaving, Global
		// holds the values this screen showed last.
		super.finish();
		EmailInfo emailInfo = new EmailInfo();
		emailInfo.setContentType(contentType);
		emailInfo.setSsid(SSID);
		emailInfo.setApvendor(APVendor);
		emailInfo.setBssid(BSSID);
		emailInfo.setRssi(RSSI);
		emailInfo.setChannel(channel);
		emailInfo.setEncryption(encryption);
		// The Noise entry carries linkQuality, the quality value ScanManager reports, not a noise
		// figure computed here.
		emailInfo.setNoice(linkQuality);
		emailInfo.setLinkSpeed(linkSpeed);
		emailInfo.setDns(dns);
		emailInfo.setDeviceIPAddress(deviceIPAddress);
		emailInfo.setSubnetMask(subnetMask);
		emailInfo.setGatewayAddress(gatewayAddress);
		emailInfo.setDeviceMACAddress(deviceMacAddress);
		emailInfo.setGatewayRTT(gatewayRTT);
		emailInfo.setPublicIPAddress(publicIPAddress);
		emailInfo.setHostRTT(hostRTT);
		emailInfo.setSecurity(security);

		// This screen measures no download, so these four fields are stored as N/A; the new
		// EmailInfo replaces any earlier one in Global, values included.
		emailInfo.setDownloadedData("N/A");
		emailInfo.setDownloadSpeed("N/A");
		emailInfo.setDownloadTime("N/A");
		emailInfo.setWebServer("N/A");

		global.setEmailInfo(emailInfo);

		// Called right after super.finish, as overridePendingTransition requires, so the pop
		// animations play on this exit.
		NetworkDetailsActivity.this.overridePendingTransition(
				R.anim.activity_pop_left, R.anim.activity_pop_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Global keeps this screen for AddHostRTT only while it exists.
		if (global.getNetworkDetailsActivity() == this) {
			global.setNetworkDetailsActivity(null);
		}
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	

	private void setTextBoxValues() {
		// replace removes every double quote in the name, not only the surrounding pair; a null or
		// empty SSID is left as it is.
		if (!ScanUtils.isNullOrEmpty(SSID)) {
			// let's remove the quotation marks from the beginning and ending
			// of the SSID
			SSID = SSID.replace("\"", "");
		}

		txtConnectionType.setText(contentType);
		txtSSID.setText(SSID);
		txtAPVendor.setText(APVendor);

		// BSSID is null before the first successful tick; that case shows empty text instead of
		// calling toUpperCase on null.
		if (BSSID != null) {
			txtBSSID.setText(BSSID.toUpperCase());
		} else {
			txtBSSID.setText("");
		}

		txtRSSI.setText(RSSI);
		txtChannel.setText(channel);
		txtEncryption.setText(encryption);
		txtSecurity.setText(security);
		txtNoice.setText(linkQuality);
		txtLinkSpeed.setText(linkSpeed);
		txtDeviceIPAddress.setText(deviceIPAddress);
		txtSubnetMask.setText(subnetMask);
		txtGatewayAddress.setText(gatewayAddress);
		txtDeviceMacAddress.setText(deviceMacAddress);

		txtPublicIPAddress.setText(publicIPAddress);
		txtDNS.setText(dns);
		txtChannelBand.setText(channelBand);
		txtChannelWidth.setText(channelWidth);
		txtPHYMode.setText(PHYMode);
		txtWPS.setText(wps);
		txtAdHoc.setText(adHoc);
		TxtStreams.setText(streams);

		// The host for the RTT row is reread from this activity's preferences on every refresh, so
		// a value saved by setHostRTT stays in effect, and the default is used until one is saved.
		// hostRTTLable is also what HostRTTPingThread pings.
		hostRTTLable = getStringPreferences("HostRTT",
				"http://cdn.example");
		txtHostRTTLable.setText("Host RTT" + " (" + hostRTTLable + ")");

		if (isGatewayButtonAvaliable) {
			gatewayPlayPushButton.setVisibility(View.VISIBLE);
		} else {
			gatewayPlayPushButton.setVisibility(View.INVISIBLE);
		}

		// The arrow that opens the host-entry screen is shown and hidden together with the host
		// button.
		if (isHostButtonAvaliable) {
			hostPlayPushButton.setVisibility(View.VISIBLE);
			arrowButton.setVisibility(View.VISIBLE);
		} else {
			hostPlayPushButton.setVisibility(View.INVISIBLE);
			arrowButton.setVisibility(View.INVISIBLE);
		}
		// Republished on every refresh, so Global gets the empty string while disconnected.
		global.setLocalIPAddress(deviceIPAddress);

	}

	/**
	 * Must run right after setContentView: later code uses these view fields without null checks.
	 * The listeners assigned here are fields already initialized when the object was built.
	 */
	private void setComponentIds() {
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(backButtonClickListener);

		emailButton = (Button) findViewById(R.id.btnEmail);
		emailButton.setOnClickListener(emailButtonClickListener);

		gatewayPlayPushButton = (Button) findViewById(R.id.btnGatewayPlayPause);
		gatewayPlayPushButton.setOnClickListener(gatewayPlayPushButtonClickListener);

		hostPlayPushButton = (Button) findViewById(R.id.btnHostPlayPause);
		hostPlayPushButton.setOnClickListener(hostPlayPushButtonClickListener);

		arrowButton = (Button) findViewById(R.id.btnArrow);
		arrowButton.setOnClickListener(arrowButtonClickListener);

		txtConnectionType = (TextView) findViewById(R.id.txtConnectiontype);
		txtSSID = (TextView) findViewById(R.id.txtSSID);
		txtAPVendor = (TextView) findViewById(R.id.txtAPVendor);
		txtBSSID = (TextView) findViewById(R.id.txtBSSID);
		txtRSSI = (TextView) findViewById(R.id.txtRSSI);
		txtChannel = (TextView) findViewById(R.id.txtChannel);
		txtEncryption = (TextView) findViewById(R.id.txtEncryption);
		txtSecurity = (TextView) findViewById(R.id.txtSecurity);
		txtNoice = (TextView) findViewById(R.id.txtNoise);
		txtLinkSpeed = (TextView) findViewById(R.id.txtLinkSpeed);
		txtDeviceIPAddress = (TextView) findViewById(R.id.txtDeviceIPAddress);
		txtSubnetMask = (TextView) findViewById(R.id.txtSubnetMask);
		txtGatewayAddress = (TextView) findViewById(R.id.txtGatewayAddress);
		txtDeviceMacAddress = (TextView) findViewById(R.id.txtDeviceMacAddress);
		txtGatewayRTT = (TextView) findViewById(R.id.txtGatewayRTT);
		txtPublicIPAddress = (TextView) findViewById(R.id.txtPublicIPAddress);
		txtHostRTT = (TextView) findViewById(R.id.txtHostRTT);
		txtHostRTTLable = (TextView) findViewById(R.id.txtHostRTTLable);
		txtDNS = (TextView) findViewById(R.id.txtDNS);
		txtChannelBand = (TextView) findViewById(R.id.txtChannelBand);
		txtChannelWidth = (TextView) findViewById(R.id.txtChannelWidth);
		txtPHYMode = (TextView) findViewById(R.id.txtPHYMode);
		txtWPS = (TextView) findViewById(R.id.txtWPS);
		txtAdHoc = (TextView) findViewById(R.id.txtAdHoc);
		TxtStreams = (TextView) findViewById(R.id.txtStreams);

		// One detector is attached to the scroll view and both layouts, so a swipe is caught
		// whichever of them receives the touch.
		ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(
				NetworkDetailsActivity.this);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

		RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.relLayout);
		ScrollView scroller = (ScrollView) findViewById(R.id.scroller);

		scroller.setOnTouchListener(activitySwipeDetector);
		linearLayout.setOnTouchListener(activitySwipeDetector);
		relLayout.setOnTouchListener(activitySwipeDetector);
	}

	/**
	 * Runs on TimerThread, so it only writes fields and posts to the RTT handlers, never touching
	 * views. There are four outcomes: Wi-Fi on with no SSID, Wi-Fi on and connected, Wi-Fi off
	 * with mobile data connected (Cellular), and neither. All except the connected case blank the
	 * measurement fields and clear the button flags.
	 */
	public void getValues() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		if (wifiManager.isWifiEnabled()) {

			contentType = "WiFi";
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			SSID = wifiInfo.getSSID();

			if (SSID == null) {
				contentType = "N/A";
				SSID = "WiFi not connected";
				BSSID = "";
				oldSSID = SSID;
				deviceIPAddress = "";
				subnetMask = "";
				gatewayAddress = "";
				deviceMacAddress = "";
				RSSI = "";
				linkQuality = "";
				signalToNoice = "";
				linkSpeed = "";
				channel = "";
				channelBand = "";
				PHYMode = "";
				security = "";
				encryption = "";
				APVendor = "";
				dns = "";
				channelBand = "";
				channelWidth = "";
				PHYMode = "";
				wps = "";
				adHoc = "";
				streams = "";
				gatewayRTT = "";
				hostRTT = "";
				publicIPAddress = "N/A";
				isGatewayButtonAvaliable = false;
				isHostButtonAvaliable = false;
				// setTextBoxValues never writes the RTT views, so the cleared values reach the
				// screen only through these handler messages.
				gatewayRTTHandler.sendMessage(gatewayRTTHandler
						.obtainMessage());
				hostRTTHandler.sendMessage(hostRTTHandler.obtainMessage());

			} else {

				// getLinkSpeed is in Mbps, so only the unit is appended.
				linkSpeed = String.valueOf(wifiInfo.getLinkSpeed()) + " Mbps";

				// On a change of network the old readings are dropped. A running gateway loop
				// keeps going and, from its next ping, measures the gatewayAddress updated below.
				if (!SSID.equals(oldSSID)) {
					gatewayRTT = "N/A";
					hostRTT = "N/A";
					gatewayRTTHandler
							.sendMessage(gatewayRTTHandler.obtainMessage());
					hostRTTHandler.sendMessage(hostRTTHandler.obtainMessage());
				}

				// A lookup starts only when no public address is known: null, blank or N/A. After
				// a success the field holds the address and no new lookup starts while it stays
				// set. The disconnected branches clear it, so a reconnect looks it up again.
				// Threads started while a lookup is in flight return at once because of
				// isCurrentIP.
				if (publicIPAddress == null
						|| publicIPAddress.trim().equals("")
						|| publicIPAddress.trim().equals("N/A")) {
					CurrentIpThread currentIpThread = new CurrentIpThread();
					currentIpThread.start();

				}

				oldSSID = SSID;

				BSSID = wifiInfo.getBSSID();
				BSSID = WiFiMedicUtil.normalizeMACAddress(BSSID);

				// getIpAddress packs the IPv4 address into an int and formatIpAddress prints it in
				// dotted form; the DhcpInfo fields below use the same packing.
				int intIP = wifiInfo.getIpAddress();
				deviceIPAddress = Formatter.formatIpAddress(intIP);

				DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
				subnetMask = Formatter.formatIpAddress(dhcpInfo.netmask);
				gatewayAddress = Formatter.formatIpAddress(dhcpInfo.gateway);
				dns = Formatter.formatIpAddress(dhcpInfo.dns1);
				deviceMacAddress = WiFiMedicUtil.normalizeMACAddress(wifiInfo
						.getMacAddress());
				RSSI = (String.valueOf(wifiInfo.getRssi())) + " dBm";
				signalToNoice = String.valueOf(-wifiInfo.getRssi()
						- -(wifiInfo.getRssi() + 100))
						+ " dBm";

				// The channel comes from this tick's scan results only, so the offset below is
				// not added to a channel kept from an earlier tick.
				channel = "";
				// getScanResults returns the results of the last system scan; nothing here starts
				// a scan. The access point is matched on the raw BSSID from WifiInfo, not the
				// normalized one stored above.
				List<ScanResult> scanResults = wifiManager.getScanResults();
				if (scanResults != null && scanResults.size() > 0) {
					for (ScanResult scanReuslt : scanResults) {

						if (scanReuslt.BSSID.equals(wifiInfo.getBSSID())) {
							channel = String.valueOf(WiFiMedicUtil
									.convertFrequencyToChannel(scanReuslt.frequency));

							// Channels up to 14 are labelled 2.4 GHz and everything above as 5
							// GHz.
							if (WiFiMedicUtil
									.convertFrequencyToChannel(scanReuslt.frequency) <= 14) {
								channelBand = "2.4 GHz";
							} else {
								channelBand = "5 GHz";
							}

							// Capabilities are bracketed tags. Splitting on ']' and dropping each
							// token's first character strips the '['. For example,
							// [WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS] gives WPA-PSK-TKIP, WPA2-PSK-CCMP
							// and ESS. security becomes "WPA, WPA2" and encryption ends as CCMP,
							// because each later tag that names a cipher overwrites the earlier
							// one.
							String capabilities = scanReuslt.capabilities;

							if (capabilities != null
									&& !capabilities.equals("[ESS]")) {
								// Both start as N/A on each pass so the first security tag
								// replaces N/A instead of being appended to it. If only ESS and
								// WPS tags are present, both stay N/A.
								security = "N/A";
								encryption = "N/A";
								StringTokenizer tokenizer = new StringTokenizer(
										capabilities, "]");

								while (tokenizer.hasMoreElements()) {
									String token = tokenizer.nextToken();
									// substring(1) drops the leading '[' the tokenizer leaves on
									// each tag, and the two replace calls clear any bracket left
									// inside it.
									token = token.substring(1,
											token.length()).toUpperCase();

									token = token.replace("[", "");
									token = token.replace("]", "");

									if (token.equals("ESS")) {
										continue;
									} else if (token.equals("WPS")) {
										// wps is set here only when the tag is present; the
										// ScanManager result further down may overwrite it.
										wps = "Yes";
										continue;
									} else {
										// Any tag starting with WPA2 is recorded as just WPA2; its
										// cipher suffix is still checked below.
										if (token != null
												&& token.startsWith("WPA2")) {
											security = (security.equals("N/A") ? ""
													: (security + ", "))
													+ "WPA2";
										} else {
											// from the string receieved if it
											// has
											// "-" then truncate it and add to
											// security string
											String actToken = token;
											// Only the text before the first '-' goes into
											// security, so WPA-PSK-TKIP adds WPA. A tag without
											// '-' is added whole, and a '-' at position 0 is not
											// cut.
											if (token.indexOf("-") > 0) {
												token = token
														.substring(
																0,
																token.indexOf("-"));
											}
											// else add the token as first to
											// the security String
											security = (security.equals("N/A") ? ""
													: (security + ", "))
													+ token;

											token = actToken;// after adding
											// the token
											// to the security
											// string return
											// then
											// original token to check for
											// encryption
										}

										// A tag naming both ciphers, such as WPA2-PSK-TKIP+CCMP,
										// gives TKIP+CCMP; a tag naming neither leaves encryption
										// unchanged.
										if (token.indexOf("TKIP") > -1
												&& token.indexOf("CCMP") > -1) {
											encryption = "TKIP+CCMP";
										} else if (token.indexOf("TKIP") > -1) {
											encryption = "TKIP";
										} else if (token.indexOf("CCMP") > -1) {
											encryption = "CCMP";
										}
									}
								} // while (tokenizer.hasMoreElements())
							} else if (capabilities != null
									&& capabilities.equals("[ESS]")) {
								// Capabilities exactly equal to [ESS], with no security tag at
								// all, are reported as Open.
								security = "Open";
							}
							// only the first matching scan result is used
							break;
						}// if(scanReuslt.BSSID.equals(wifiInfo.getBSSID()))

					}// for (ScanResult scanReuslt : scanResults)

				}// if (scanResults != null && scanResults.size() > 0)

				try {

					// When Global has no interface name yet, the device IP address is stored in
					// its place and then passed to ScanManager.
					if (ScanUtils.isNullOrEmpty(global.getInterfaceName())) {
						global.setInterfaceName(deviceIPAddress);

					}

					ScanManager sm = new ScanManager();

					// The map is keyed by the same normalized BSSID used for display. On a miss,
					// quality, WPS, ad hoc, streams, width and PHY mode keep their previous
					// values.
					HashMap<String, ScanResultInfo> output = sm.getResultsForBSSID(
							"" + this.getFilesDir(), global.getInterfaceName(), 
							BSSID);

					ScanResultInfo resultInfo = output.get(BSSID);
					 
					if (resultInfo != null) {
						String channeloffset = resultInfo.getChannelOffset();

						// The offset is appended to the channel found in the scan results above,
						// e.g. "6" becomes "6, +1"; "" (no secondary channel) leaves it unchanged.
						if (!channeloffset.equals("0")) {
							if (channeloffset.equals("-1")) {
								channel += ", -1";

							} else if (channeloffset.equals("+1")) {
								channel += ", +1";
							}
						}

						linkQuality = resultInfo.getQuality();

						wps = resultInfo.getWPS();
						
						// "No" requires both ibss equal to no, ignoring case, and network type
						// exactly Infrastructure; any other combination, nulls included, gives
						// "Yes".
						if ("no".equalsIgnoreCase(resultInfo.getIbss())
								&& "Infrastructure".equals(resultInfo
										.getNetworkType())) {
							adHoc = "No";
						} else {
							adHoc = "Yes";
						}

						// Concatenating with "" turns the stream count into text. The width gets a
						// unit, so 40 becomes "40 MHz".
						streams = resultInfo.getNumberOfStreams() + "";
						channelWidth = resultInfo.getChannelWidth() + " MHz";
						PHYMode = resultInfo.getRadio();
						if(ScanUtils.isNullOrEmpty(PHYMode))
						{
							PHYMode = "N/A";
						}
					}

				} catch (Exception ex) {
					// Any failure in the ScanManager step is printed and the tick continues, so
					// the button flags and the vendor below are still set.
					ex.printStackTrace();
				}

				// Set only in the connected case; setTextBoxValues shows both play buttons and the
				// arrow from the next refresh.
				isGatewayButtonAvaliable = true;
				isHostButtonAvaliable = true;

				// The vendor comes from the OUI map held in Global. While it is Unknown, each tick
				// starts a ReadOUIThread, and threads that find isOUILoading set return without
				// loading.
				APVendor = WiFiMedicUtil.getVandorForMAC(BSSID,
						global.getOuiMap());
				if ("Unknown".equals(APVendor)) {
					ReadOUIThread readOUIThread = new ReadOUIThread();
					readOUIThread.start();
				}

			}
		} else {
			// With Wi-Fi off, the state of the mobile network decides between the Cellular and N/A
			// outcomes.
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(ni!=null && ni.isConnected())
			{
				publicIPAddress = "";
				contentType = "Cellular";
				SSID = "WiFi not connected";
				BSSID = "";
				oldSSID = SSID;
				deviceIPAddress = "";
				subnetMask = "";
				gatewayAddress = "";
				deviceMacAddress = "";
				RSSI = "";
				linkQuality = "";
				signalToNoice = "";
				linkSpeed = "";
				channel = "";
				encryption = "";
				security = "";
				APVendor = "";
				gatewayRTT = "";
				dns = "";
				channelBand = "";
				channelWidth = "";
				PHYMode = "";
				wps = "";
				adHoc = "";
				streams = "";
				hostRTT = "";
				publicIPAddress = "";
				isGatewayButtonAvaliable = false;
				isHostButtonAvaliable = false;
				gatewayRTTHandler.sendMessage(gatewayRTTHandler
						.obtainMessage());
				hostRTTHandler.sendMessage(hostRTTHandler.obtainMessage());
			}
			else
			{
				contentType = "N/A";
				SSID = "WiFi not connected";
				BSSID = "";
				oldSSID = SSID;
				deviceIPAddress = "";
				subnetMask = "";
				gatewayAddress = "";
				deviceMacAddress = "";
				RSSI = "";
				linkQuality = "";
				signalToNoice = "";
				linkSpeed = "";
				channel = "";
				security = "";
				encryption = "";
				APVendor = "";
				gatewayRTT = "";
				hostRTT = "";
				dns = "";
				channelBand = "";
				channelWidth = "";
				PHYMode = "";
				wps = "";
				adHoc = "";
				streams = "";
				publicIPAddress = "";
				isGatewayButtonAvaliable = false;
				isHostButtonAvaliable = false;
				gatewayRTTHandler.sendMessage(gatewayRTTHandler
						.obtainMessage());
				hostRTTHandler.sendMessage(hostRTTHandler.obtainMessage());
				
			}
			
		}
	}

	// Refreshes the UI with the current values
	private void refreshUI() {
		// An exception while filling views is printed and dropped so it does not propagate out of
		// the main-thread handler; views after the failing one keep their old text until the next
		// refresh.
		try {
			setTextBoxValues();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves through finish, which stores the EmailInfo snapshot and plays the pop animation.
	 */
	private OnClickListener backButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();

		}
	};

	private OnClickListener emailButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			openEmail();
		}

	};

	private OnClickListener gatewayPlayPushButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Play image means stopped. Play sets the flag before starting the thread, because the
			// loop exits at once if the flag is false. Pause only clears the flag, and the running
			// loop stops after its current ping and sleep.
			if (GatewayImage == R.drawable.play_button_style) {
				GatewayImage = R.drawable.pause;
				gatewayPlayPushButton
						.setBackgroundResource(R.drawable.pause);

				isGatewayPlay = true;
				startGatewayThread();
			} else {
				GatewayImage = R.drawable.play_button_style;
				gatewayPlayPushButton
						.setBackgroundResource(R.drawable.play_button_style);

				isGatewayPlay = false;
			}

		}
	};

	private OnClickListener hostPlayPushButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Same toggle as the gateway button, driving HostRTTPingThread.
			if (hostRTTImage == R.drawable.play_button_style) {
				hostRTTImage = R.drawable.pause;

				hostPlayPushButton.setBackgroundResource(R.drawable.pause);
				isHostPlay = true;
				startHostRTTThread();
			} else {
				hostRTTImage = R.drawable.play_button_style;
				hostPlayPushButton
						.setBackgroundResource(R.drawable.play_button_style);
				isHostPlay = false;
			}

		}
	};

	private OnClickListener arrowButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			arrowClick();
		}
	};

	/**
	 * Set by the CurrentIpThread that performs the lookup and cleared on the main thread only
	 * after the result is shown, so threads started by getValues in the meantime skip the lookup.
	 */
	private boolean isCurrentIP = false;

	Handler currentIPHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			txtPublicIPAddress.setText(publicIPAddress);
			isCurrentIP = false;
		}
	};

	/**
	 * The new thread is stored before it starts, so its check gatewayPingThread == this passes on
	 * the first pass; replacing the field also makes any older loop stop at its next check.
	 */
	private void startGatewayThread() {
		GatewayRTTPingThread pingThread = new GatewayRTTPingThread();
		gatewayPingThread = pingThread;
		pingThread.start();
	}

	/**
	 * Same order as startGatewayThread, for the host loop.
	 */
	private void startHostRTTThread() {

		HostRTTPingThread pingThread = new HostRTTPingThread();
		hostPingThread = pingThread;
		pingThread.start();

	}

	/**
	 * Runs on the main thread and copies a value the background thread wrote beforehand; the
	 * message carries no data.
	 */
	Handler gatewayRTTHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			txtGatewayRTT.setText(gatewayRTT);

		}
	};

	Handler hostRTTHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			txtHostRTT.setText(hostRTT);
		}
	};

	/**
	 * Opens AddHostRTT; a right-to-left swipe does the same.
	 */
	public void arrowClick() {
		Intent intent = new Intent(NetworkDetailsActivity.this,
				AddHostRTT.class);
		startActivity(intent);
		NetworkDetailsActivity.this.overridePendingTransition(
				R.anim.activity_push_up_left, R.anim.activity_push_up_right);
	}

	/**
	 * Must run on the main thread because it writes a view. It saves under the HostRTT key that
	 * setTextBoxValues rereads on every refresh. A running host loop pings the new hostRTTLable
	 * from its next pass.
	 */
	public void setHostRTT(String hostRTTValue) {
		hostRTTLable = hostRTTValue;
		txtHostRTTLable.setText("Host RTT" + " (" + hostRTTLable + ")");

		SavePreferencesStringValue("HostRTT", hostRTTLable);
	}

	/**
	 * Null until the first refresh or a call to setHostRTT.
	 */
	public String getHostRTT() {
		return hostRTTLable;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);

		return true;
	}

	/**
	 * Blocking network call, made only from CurrentIpThread. The response is parsed as XML, and
	 * the text of the first body element is split on ':'. The piece after the first colon and
	 * before any second one, leading space included, becomes publicIPAddress. No piece after a
	 * colon, or any exception, gives N/A; a document with no body element leaves the field
	 * unchanged.
	 */
	public void getCurrentIP() {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet("http://checkip.dyndns.org/ip");
			HttpResponse response = httpclient.execute(httpget);
			InputStream inputStream = response.getEntity().getContent();

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// keep the parser from resolving external entities
			factory.setExpandEntityReferences(false);
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(inputStream);
			inputStream.close();
			httpclient.getConnectionManager().shutdown();
			if (doc != null) {

				NodeList nList = doc.getElementsByTagName("body");

				if (nList.getLength() > 0) {
					Node node = nList.item(0);
					String text = node.getTextContent();

					String[] textParts = text.split(":");
					try {

						publicIPAddress = textParts[1];
					} catch (IndexOutOfBoundsException e) {

						publicIPAddress = "N/A";

					}
				}
			} else {
				publicIPAddress = "N/A";
			}

		} catch (Exception e) {
			publicIPAddress = "N/A";
			e.printStackTrace();
		}
	}

	/**
	 * Loads the vendor file into Global unless a load is already flagged, clearing the flag once
	 * readVandorOUIFile returns.
	 */
	private class ReadOUIThread extends Thread {

		@Override
		public void run() {
			super.run();
			if (!global.isOUILoading()) {
				global.setOUILoading(true);
				WiFiMedicUtil.readVandorOUIFile(global);
				global.setOUILoading(false);
			}
		}

	}

	/**
	 * Performs one lookup and then posts to currentIPHandler, which shows the result and clears
	 * isCurrentIP.
	 */
	public class CurrentIpThread extends Thread {

		@Override
		public void run() {

			super.run();

			if (!isCurrentIP) {
				isCurrentIP = true;
				getCurrentIP();
				currentIPHandler.sendMessage(currentIPHandler.obtainMessage());
			}
		}

	}

	/**
	 * Each pass runs one ping to the current gatewayAddress, reads all of its output, then sleeps
	 * 500 ms. The loop ends when isGatewayPlay is cleared or a newer thread replaces this one.
	 */
	public class GatewayRTTPingThread extends Thread {

		@Override
		public void run() {

			super.run();

			while (isGatewayPlay && gatewayPingThread == this) {

				try {

					Runtime r = Runtime.getRuntime();
					// gatewayAddress is read fresh on each pass, so a network change applies from
					// the next ping.
					Process p = r.exec(new String[] { "ping", "-c 1",
							gatewayAddress });
					BufferedReader in = new BufferedReader(
							new InputStreamReader(p.getInputStream()));
					String inputLine;
					String pingResult;
					while ((inputLine = in.readLine()) != null) {

						pingResult = inputLine;
						// A reply line such as "64 bytes from ...: icmp_seq=1 ttl=64 time=3.21 ms"
						// yields "3.21 ms": the text from "time=" to the end, minus everything up
						// to the '='.
						if (pingResult.contains("time=")) {
							pingResult = pingResult.substring(
									pingResult.indexOf("time="),
									pingResult.length());
							gatewayRTT = pingResult.substring(
									pingResult.indexOf("=") + 1,
									pingResult.length());

							gatewayRTTHandler.sendMessage(gatewayRTTHandler
									.obtainMessage());

						}

					}
					in.close();
					p.destroy();

				} catch (Exception exception) {
					// A failed exec or read shows N/A, and the loop still sleeps and tries again.
					gatewayRTT = "N/A";
					gatewayRTTHandler.sendMessage(gatewayRTTHandler.obtainMessage());
					Log.e(TAG, "Exception " + exception);
					exception.printStackTrace();
				}

				try {
					Thread.currentThread().sleep(500);
				} catch (InterruptedException e) {
					Log.e(TAG, "Exception " + e);
					e.printStackTrace();

				}

			}

		}
	}

	/**
	 * Pings the host in hostRTTLable with up to four replies per pass, and every reply line
	 * updates hostRTT, so the view can change several times per pass. With no usable host it shows
	 * N/A and waits 1500 ms before checking again.
	 */
	public class HostRTTPingThread extends Thread {

		@Override
		public void run() {
			super.run();

			while (isHostPlay && hostPingThread == this) {

				// A host that is null, blank or only a scheme counts as unset.
				if (hostRTTLable == null || hostRTTLable.equals("")
						|| hostRTTLable.equals("https://")
						|| hostRTTLable.equals("http://")) {

					hostRTT = "N/A";
					hostRTTHandler.sendMessage(hostRTTHandler.obtainMessage());

					try {
						Thread.currentThread().sleep(1500);
					} catch (InterruptedException e) {
						Log.e(TAG, "Exception " + e);
						e.printStackTrace();

					}
				} else {

					try {

						Runtime r = Runtime.getRuntime();

						// ping takes the host alone, without the scheme, a path or a port.
						String url = WiFiMedicUtil.extractHostName(hostRTTLable);

						// The host is extracted on each pass, so a host saved through setHostRTT
						// applies from the next pass.
						Process p = r.exec(new String[] { "ping", "-c 4", url });
						BufferedReader in = new BufferedReader(
								new InputStreamReader(p.getInputStream()));
						String inputLine;
						String pingResult;
						while ((inputLine = in.readLine()) != null) {

							pingResult = inputLine;
							if (pingResult.contains("time=")) {
								pingResult = pingResult.substring(
										pingResult.indexOf("time="),
										pingResult.length());
								hostRTT = pingResult.substring(
										pingResult.indexOf("=") + 1,
										pingResult.length());
								hostRTTHandler.sendMessage(hostRTTHandler
										.obtainMessage());

							}

						}
						in.close();
						p.destroy();

					} catch (Exception exception) {

						Log.e(TAG, "ping Exception " + exception);
						exception.printStackTrace();
						hostRTT = "N/A";
						hostRTTHandler.sendMessage(hostRTTHandler.obtainMessage());
					}
					try {
						Thread.currentThread().sleep(500);
					} catch (InterruptedException e) {
						Log.e(TAG, "Exception " + e);
						e.printStackTrace();

					}
				}

			}

		}
	}

	
	/**
	 * Preferences from getPreferences belong to this activity; commit writes the change to storage
	 * before returning.
	 */
	private void SavePreferencesStringValue(String key, String value) {
		SharedPreferences sharedPreferences = getPreferences(Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns the saved string, or the given default when the key is absent.
	 */
	private String getStringPreferences(String key, String value) {
		String savedPref;

		SharedPreferences sharedPreferences = getPreferences(Activity.MODE_PRIVATE);
		savedPref = sharedPreferences.getString(key, value);

		return savedPref;

	}

	public class TimerThread extends Thread {

		@Override
		public void run() {
			super.run();

			// isActive is cleared in onPause and set again in onResume, which starts a fresh loop;
			// a loop that onResume replaced ends at its next check.
			// getValues runs on this thread, and the UI is updated only through refreshUIHandler,
			// about twice a second.
			while (isActive && timerThread == this) {

				try {

					getValues();
					System.gc();

				} catch (Exception e1) {
					Log.e(TAG, "Exception " + e1);
					e1.printStackTrace();

				}
				// Posted even when getValues threw, so the views show whatever fields were set
				// before the failure.
				refreshUIHandler.sendMessage(refreshUIHandler.obtainMessage());
				try {

					// An interruption is ignored, and the loop condition is checked again either
					// way.
					Thread.sleep(500);
				} catch (Exception e) {

				}

			}
		}

	}

	/**
	 * There are three cases by connection. With Wi-Fi enabled every field is sent; with a
	 * connected mobile network only the connection type and download values are sent; otherwise an
	 * alert is shown. Download values come from the EmailInfo last stored in Global, falling back
	 * to N/A when it or a single value is null.
	 */
	public void openEmail() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			EmailInfo emailInfo = global.getEmailInfo();

			// using these - when N/A goes to email
			String downloadedData = "N/A";
			String downloadSpeed = "N/A";
			String downloadTime = "N/A";
			String webServer = "N/A";

			if (emailInfo != null) {
				if (emailInfo.getDownloadedData() != null) {
					downloadedData = emailInfo.getDownloadedData();
				}
				if (emailInfo.getDownloadSpeed() != null) {
					downloadSpeed = emailInfo.getDownloadSpeed();
				}
				if (emailInfo.getDownloadTime() != null) {
					downloadTime = emailInfo.getDownloadTime();
				}

				if (emailInfo.getWebServer() != null) {
					webServer = emailInfo.getWebServer();
				}

			}// if( emailInfo!=null)

			// Each value sits in a green font tag after its label; the BSSID goes through
			// normalizeMACAddress again before it is inserted.
			String history = "<html><body>"
					+ "</br>Connection Type:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ contentType
					+ "</font>"
					+ "<br><br>SSID:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ SSID
					+ "</font>"
					+ "<br><br>AP Vendor:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ APVendor
					+ "</font>"
					+ "<br><br>BSSID:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ WiFiMedicUtil.normalizeMACAddress(BSSID)
					+ "</font>"
					+ "<br><br>RSSI:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ RSSI
					+ "</font>"

					+ "<br><br>Channel:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ channel
					+ "</font>"
					+ "<br><br>Encryption:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ encryption
					+ "</font>"
					+ "<br><br>Security:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ security
					+ "</font>"
					+ "<br><br>Noise:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ linkQuality
					+ "</font>"
					+ "<br><br>Link Speed:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ linkSpeed
					+ "</font>"
					+ "<br><br>Device IP Address:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ deviceIPAddress
					+ "</font>"
					+ "<br><br>Subnet Mask:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ subnetMask
					+ "</font>"
					+ "<br><br>Gateway Address:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ gatewayAddress
					+ "</font>"
					+ "<br><br>Device MAC Address:&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ deviceMacAddress
					+ "</font>"
					+ "<br><br>DNS:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ dns
					+ "</font>"
					+ "<br><br>Gateway RTT:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ gatewayRTT
					+ "</font>"
					+ "<br><br>Public IP Address:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ publicIPAddress
					+ "</font>"
					+ "<br><br>Host RTT:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ hostRTT
					+ "</font>"
					+ "<br><br>Downloaded Data:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ downloadedData
					+ "</font>"
					+ "<br><br>Download Speed:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ downloadSpeed
					+ "</font>"
					+ "<br><br>Download Time:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >"
					+ downloadTime
					+ "</font>"
					+ "<br><br>Web Server:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<font color='green' >" + webServer + "</font>";

			// The subject carries the local time to the minute, in year-month-day hours:minutes
			// order.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = new Date();
			String dateString = dateFormat.format(date);

			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(
					Intent.EXTRA_SUBJECT,
					"WiFiMedic Info "
							+ dateString);
			intent.setType("text/html");
			// The HTML is turned into styled text; the runs of &nbsp; only line up the values in
			// the mail body.
			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(history));
			// The chooser is shown every time, even when a default app for ACTION_SEND is set.
			this.startActivity(Intent.createChooser(intent,
					"Choose an Email client :"));
		} else {

			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(ni!=null && ni.isConnected())
			{
				// Same N/A defaults and EmailInfo fallback as the Wi-Fi case; on a mobile
				// connection the Wi-Fi fields are blank, so only these five rows are sent.
				EmailInfo emailInfo = global.getEmailInfo();

				// using these - when N/A goes to email
				String downloadedData = "N/A";
				String downloadSpeed = "N/A";
				String downloadTime = "N/A";
				String webServer = "N/A";

				if (emailInfo != null) {
					if (emailInfo.getDownloadedData() != null) {
						downloadedData = emailInfo.getDownloadedData();
					}
					if (emailInfo.getDownloadSpeed() != null) {
						downloadSpeed = emailInfo.getDownloadSpeed();
					}
					if (emailInfo.getDownloadTime() != null) {
						downloadTime = emailInfo.getDownloadTime();
					}

					if (emailInfo.getWebServer() != null) {
						webServer = emailInfo.getWebServer();
					}

				}// if( emailInfo!=null)

				String history = "<html><body>"
						+ "</br>Connection Type:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "<font color='green' >"
						+ contentType
						+ "</font>"

						+ "<br><br>Downloaded Data:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "<font color='green' >"
						+ downloadedData
						+ "</font>"
						+ "<br><br>Download Speed:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "<font color='green' >"
						+ downloadSpeed
						+ "</font>"
						+ "<br><br>Download Time:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "<font color='green' >"
						+ downloadTime
						+ "</font>"
						+ "<br><br>Web Server:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "<font color='green' >" + webServer + "</font>";

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date = new Date();
				String dateString = dateFormat.format(date);

				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(
						Intent.EXTRA_SUBJECT,
						"WiFiMedic Info "
								+ dateString);
				intent.setType("text/html");
				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(history));
				this.startActivity(Intent.createChooser(intent,
						"Choose an Email client :"));
			}
			else
			{
				// Reached when Wi-Fi is disabled and no mobile connection is up, so there is
				// nothing to report.
				WiFiMedicUtil.showAlert("Nothing To Send", "Please make sure WiFi is running.",  NetworkDetailsActivity.this);
			}
				
		}
	}// openEmail

	
	
	/**
	 * Vertical swipes do nothing on this screen.
	 */
	@Override
	public void onTopToBottomSwipe() {
		
		// no functionality as of now
		
	}

	@Override
	public void onRightToLeftSwipe() {
		
		// Same as the arrow button.
		arrowClick();
		
	}

	@Override
	public void onLeftToRightSwipe() {
		// Same as the back button: finish stores the snapshot and plays the pop animation.
		finish();
		
	}

	@Override
	public void onBottomToTopSwipe() {
		
		
		
	}

}//class
