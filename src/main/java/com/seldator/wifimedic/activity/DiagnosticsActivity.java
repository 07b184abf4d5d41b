/*
 * Runs a screen of network checks: it builds a list of rows grouped under section headers (WiFi,
 * network settings, ISP trace route, internet, an optional configured server and custom download
 * servers), checks them in order on a worker thread, and shows each result as a colored status.
 * loadList rebuilds diagnosticDatas and a fresh adapter from stored preferences and the database.
 * StartCheckThread walks that list, writes statuses into its rows and posts to refreshHandler so
 * the adapter redraws on the main thread. Header rows record their list index so the rows after
 * them can set the section's overall status, while the trace-route result arrives separately
 * through ispHandler and is scored by matchTraceRoute. Passes start on resume after a pause, on
 * pull-to-refresh and on connectivity broadcasts, guarded by isDiagnosticsRun, and sendEmail turns
 * the current list into an HTML report.
 */
package com.seldator.wifimedic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldator.wifimedic.database.DataBaseUtil;
import com.seldator.wifimedic.entity.CustomeServerInfo;
import com.seldator.wifimedic.entity.DiagnosticData;
import com.seldator.wifimedic.entity.PreferredSSIDsInfo;
import com.seldator.wifimedic.enumeration.DiagnosticsStatus;
import com.seldator.wifimedic.enumeration.DiagnosticsType;
import com.seldator.wifimedic.pulltorefresh.PullToRefreshListView;
import com.seldator.wifimedic.util.WiFiMedicUtil;
import com.ixletra.traceroute.Config;
import com.ixletra.traceroute.Enums;
import com.ixletra.traceroute.IcmpTrace;
import com.ixletra.traceroute.NodeInfo;
import com.ixletra.traceroute.TraceStatus;
import com.ixletra.traceroute.UdpTrace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Extends SwipeActivity, whose four swipe callbacks are overridden near the adapter: a
 * right-to-left swipe opens the settings screen and a left-to-right swipe closes this one, the
 * same as the two header buttons.
 */
public class DiagnosticsActivity extends SwipeActivity {

	public static final String TAG = "DiagnosticsActivity";
	private static final String ISP_HOST = "8.8.4.4";

	// bunch of different drawabls
	private Drawable yellowDrawable;
	private Drawable redDrawable;
	private Drawable greenDrawable;
	private Drawable greyDrawable;
	private Drawable checkDrawable;
	private Drawable failedDrawable;
	private Drawable pandingDrawable;
	private Drawable noRunDrawable;

	/**
	 * Rows in display order. loadList replaces the whole list, while a pass only changes the
	 * status, value and oldValue of rows already in it, so row positions and the saved header
	 * indices stay valid for the length of a pass.
	 */
	private ArrayList<DiagnosticData> diagnosticDatas = new ArrayList<DiagnosticData>();

	private Button backButton;
	private Button settingButton;
	private Button emailButton;

	private Context context;
	private PullToRefreshListView listView;
	private DataBaseUtil dataBaseUtil;

	/**
	 * Set by onPause and read by onResume; it makes the next resume rerun every check, not just
	 * rebuild the list.
	 */
	private boolean isReload;

	private CustomeServersAdapter adapter;
	/**
	 * False at the start of each pass; it becomes true once one WiFi row has decided the WiFi
	 * outcome, and every later WiFi row then takes the short branch that marks it without querying
	 * the WifiManager again.
	 */
	private boolean isWIFI = false;
	/**
	 * The header index fields hold the list position of each section header found in the current
	 * pass, or -1 until that header has been reached; rows check for -1 before updating their
	 * header's status.
	 */
	private int wifiIndex = -1;
	private int internetIndex = -1;
	private int localServerIndex = -1;
	private int customeServerIndex = -1;
	/**
	 * True while a pass runs; pull-to-refresh reads it to decide whether to start a new pass or
	 * only stop its spinner.
	 */
	private boolean isRefresh;
	private int networkIndex = -1;
	/**
	 * True from the start of StartCheckThread.run until its last line; onResume, the connectivity
	 * receiver and StartDiagnosticThread all use it to avoid running two passes at once.
	 */
	private boolean isDiagnosticsRun;
	private int ispIndex = -1;
	private int traceRouteIndex = -1;
	/**
	 * Distinct hop addresses reported by the current trace; it is null until the first pass
	 * reaches the Trace Route row and is replaced by an empty list on each pass.
	 */
	private ArrayList<String> traceIPs;
	private UdpTrace udpTrace;
	private IcmpTrace icmpTrace;
	private TraceStatus traceStatus;
	private Config config;
	private Enums.TraceMethod traceMethod;
	/**
	 * Receives trace events from TraceStatus; created in onCreate so its messages are handled on
	 * the main thread.
	 */
	private Handler ispHandler;

	/**
	 * Resolved text colors for the four statuses, filled in by init and returned by
	 * getColorFromStatus.
	 */
	int yellow;
	int red;
	int green;
	int grey;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.diagnostics_layout);// Setting diagnostics
													// layout.

		context = this;
		dataBaseUtil= new DataBaseUtil(context);
		config = new Config(this);// Set Configuration File Instance.

		init();// Initial Interface

		// The receiver is registered here and unregistered in onDestroy, so it stays active for
		// the activity's whole lifetime, including while another screen is in front of it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.ConnectivityManager.CONNECTIVITY_ACTION");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(broadcastReceiver, filter);
		
		// ispHandler must exist before any pass calls performTraceRoute, which wraps it in a
		// TraceStatus; onCreate always runs before the onResume that starts the first pass.
		initISPThread();

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Config is loaded on every start, and onStart always precedes onResume, so the pass that
		// onResume may launch reads the trace method from a freshly loaded config.
		config.loadConfig();
	}
	private void initISPThread(){
		
		ispHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what carries the ordinal of an Enums.TraceAction. Hop reports grow traceIPs,
				// while both completion and error end in matchTraceRoute; any other action is
				// ignored.
				Enums.TraceAction traceAction = Enums.TraceAction.values()[msg.what];
				if (traceAction == Enums.TraceAction.ADD_HOST) {
					NodeInfo nodeInfo = (NodeInfo) msg.obj;
					AddIp(nodeInfo.ip);// Add IP to ArrayList
				} else if (traceAction == Enums.TraceAction.TRACE_COMPLETE) {
					matchTraceRoute();
				} else if (traceAction == Enums.TraceAction.TRACE_ERROR) {
					matchTraceRoute();
				}
			}
		};
	}

	/**
	 * Add String in ArrayList
	 * 
	 * @param host
	 */
	private void AddIp(String host) {
		// Before any pass has reached the Trace Route row, traceIPs is null and hop reports are
		// dropped. The linear scan keeps each address once, so a trace reporting A, B, A leaves
		// [A, B] with size 2.
		if (traceIPs != null) {
			boolean isAdd = false;
			for (int i = 0; i < traceIPs.size(); i++) {
				if (traceIPs.get(i).equals(host)) {
					isAdd = true;
				}
			}
			if (!isAdd) {
				traceIPs.add(host);
			}
		}
	}

	// A route of five hops or fewer counts as a failed trace.
	private void matchTraceRoute() {
		// The score depends only on how many distinct hops were collected: 7 hops gives PASSED for
		// both the ISP header and the Trace Route row, 3 hops gives FAILED, and an empty list (for
		// example after an unresolved host) also gives FAILED. Each branch clears the row's value
		// so it shows only its status icon.
		if (traceIPs != null && traceIPs.size() > 0) {
			if (traceIPs.size() <= 5) {
				if (ispIndex != -1) {
					diagnosticDatas.get(ispIndex).setStatus(
							DiagnosticsStatus.FAILED);
				}
				if (traceRouteIndex != -1) {
					diagnosticDatas.get(traceRouteIndex).setValue("");
					diagnosticDatas.get(traceRouteIndex).setStatus(
							DiagnosticsStatus.FAILED);
				}
			} else {
				if (ispIndex != -1) {
					diagnosticDatas.get(ispIndex).setStatus(
							DiagnosticsStatus.PASSED);
				}
				if (traceRouteIndex != -1) {
					diagnosticDatas.get(traceRouteIndex).setValue("");
					diagnosticDatas.get(traceRouteIndex).setStatus(
							DiagnosticsStatus.PASSED);
				}
			}
			// Posting to refreshHandler makes the adapter redraw so the new statuses appear.
			refreshHandler.sendMessage(refreshHandler.obtainMessage());
		} else {
			if (ispIndex != -1) {
				diagnosticDatas.get(ispIndex).setStatus(
						DiagnosticsStatus.FAILED);
			}
			if (traceRouteIndex != -1) {
				diagnosticDatas.get(traceRouteIndex).setValue("");
				diagnosticDatas.get(traceRouteIndex).setStatus(
						DiagnosticsStatus.FAILED);
			}
			refreshHandler.sendMessage(refreshHandler.obtainMessage());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Opening the settings screen or leaving the app pauses this activity, so coming back
		// reruns the checks with whatever settings are now stored.
		isReload = true;
	};

	@Override
	public void finish() {
		super.finish();
		// Applied after super.finish so the closing transition uses the pop animations whether the
		// screen was closed by the back button or by a swipe.
		overridePendingTransition(R.anim.activity_pop_left,
				R.anim.activity_pop_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver is never unregistered anywhere
		// else.
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * isReload is set in onPause, so coming back to this screen rebuilds the list and reruns every
	 * check. A resume without a prior pause only rebuilds the list. A resume while a pass is still
	 * running leaves its list alone, and isReload stays set for the next resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isDiagnosticsRun) {
			return;
		}
		if (isReload) {
			isReload = false;
			loadList();
			StartCheckThread startCheckThread = new StartCheckThread();
			startCheckThread.start();
		} else {
			loadList();
		}
	}

	/**
	 * Load list in listview.
	 */
	private void loadList() {
		// A new list replaces the old one, so every row starts at NO_RUN. Header rows use the
		// four-argument constructor; the last boolean on the other rows controls the separator
		// line drawn below them, and the last row of each section gets false.
		diagnosticDatas = new ArrayList<DiagnosticData>();
		diagnosticDatas.add(new DiagnosticData(
				DiagnosticsType.HEADER_WIFI,
				DiagnosticsStatus.NO_RUN, "WiFi Settings", ""));

		// The database is opened just for each query and closed right after it, here and again for
		// the custom servers.
		dataBaseUtil.open();

		ArrayList<PreferredSSIDsInfo> preferredDataSSIDsInfos = dataBaseUtil.getAllSSIDs();
		
		dataBaseUtil.close();

		// Each stored preferred SSID becomes a row whose value is the expected network name;
		// during a pass it is compared case-insensitively with the connected network.
		if (preferredDataSSIDsInfos != null) {
			for (int i = 0; i < preferredDataSSIDsInfos.size(); i++) {

				PreferredSSIDsInfo preferredSSIDsInfo = preferredDataSSIDsInfos
						.get(i);

				diagnosticDatas.add(new DiagnosticData(DiagnosticsType.NORMAL_WIFI,
						DiagnosticsStatus.NO_RUN, "Preferred SSID",
						preferredSSIDsInfo.getValue(), true));
			}
		}

		// The SSID row always comes after the preferred rows. Its value starts as N/A and is
		// replaced by the connected network name only when no preferred row matched.
		diagnosticDatas.add(new DiagnosticData(DiagnosticsType.NORMAL_WIFI,
				DiagnosticsStatus.NO_RUN, "SSID", "N/A", false));

		diagnosticDatas.add(new DiagnosticData(
				DiagnosticsType.HEADER_NETWORK_SETTING,
				DiagnosticsStatus.NO_RUN, "Network Settings", ""));

		// Network rows start with their stored patterns as values, where the default *.*.*.*
		// accepts any address, and the pass replaces a value with the live address when it
		// matches. StartCheckThread and sendEmail pick their behavior by comparing these exact
		// title strings, so a title changed here must change there too.
		diagnosticDatas.add(new DiagnosticData(
				DiagnosticsType.NORMAL_NETWORK,
				DiagnosticsStatus.NO_RUN,
				"IP Address",
				getStringPreferences("IPAddress", "*.*.*.*"),
				true));

		diagnosticDatas.add(new DiagnosticData(
				DiagnosticsType.NORMAL_NETWORK,
				DiagnosticsStatus.NO_RUN,
				"Subnet Mask",
				getStringPreferences("SubnetMask", "*.*.*.*"),
				true));

		diagnosticDatas.add(new DiagnosticData(
				DiagnosticsType.NORMAL_NETWORK,
				DiagnosticsStatus.NO_RUN,
				"Gateway Address",
				getStringPreferences("GatewayAddress", "*.*.*.*"),
				true));

		diagnosticDatas.add(new DiagnosticData(DiagnosticsType.NORMAL_NETWORK,
				DiagnosticsStatus.NO_RUN, "DNS", getStringPreferences("DNS", "*.*.*.*"), false));

		diagnosticDatas.add(new DiagnosticData(DiagnosticsType.HEADER_ISP,
				DiagnosticsStatus.NO_RUN, "ISP", ""));

		diagnosticDatas.add(new DiagnosticData(DiagnosticsType.NORMAL_ISP,
				DiagnosticsStatus.NO_RUN, "Trace Route", "", false));
		

		diagnosticDatas.add(new DiagnosticData(
				DiagnosticsType.HEADER_INTERNET, DiagnosticsStatus.NO_RUN,
				"Internet", ""));

		// The value shown is the HostPing preference, the same host that the pass pings for the
		// Internet section.
		diagnosticDatas.add(new DiagnosticData(
				DiagnosticsType.NORMAL_INTERNET, DiagnosticsStatus.NO_RUN,
				"Ping Host", getStringPreferences("HostPing","cdn.pingtarget.example"), false));

		// The configured-server section appears only when LocalPing holds something other than
		// null, an empty string or N/A.
		String locaservertValue = getStringPreferences("LocalPing","N/A");
		if (locaservertValue != null
				&& !locaservertValue.equals("")&&!locaservertValue.equals("N/A")) {
			diagnosticDatas.add(new DiagnosticData(
					DiagnosticsType.HEADER_WIFIMEDIC_SERVER,
					DiagnosticsStatus.NO_RUN, "Configured WiFiMedic Server",
					""));
			diagnosticDatas.add(new DiagnosticData(
					DiagnosticsType.NORMAL_WIFIMEDIC, DiagnosticsStatus.NO_RUN,
					"WiFiMedic",
					locaservertValue, false));
		}
		
		dataBaseUtil.open();
		
		ArrayList<CustomeServerInfo> customeDataServerInfos = dataBaseUtil.getAllCustomeServer();

		dataBaseUtil.close();

		// The custom-server section appears only when at least one server is stored. Every server
		// row except the last draws a separator, so three servers give separators under the first
		// two.
		if (customeDataServerInfos != null && customeDataServerInfos.size() > 0) {
			diagnosticDatas.add(new DiagnosticData(
					DiagnosticsType.HEADER_CUSTOME_SERVER,
					DiagnosticsStatus.NO_RUN, "Custom Download Server", ""));
			for (int i = 0; i < customeDataServerInfos.size(); i++) {

				CustomeServerInfo customeServerInfo = customeDataServerInfos
						.get(i);

				if (i == customeDataServerInfos.size() - 1) {

					diagnosticDatas.add(new DiagnosticData(
							DiagnosticsType.NORMAL_CUSTOM,
							DiagnosticsStatus.NO_RUN,
							customeServerInfo.getTitle(), customeServerInfo
									.getLink(), false));
				} else {
					diagnosticDatas.add(new DiagnosticData(
							DiagnosticsType.NORMAL_CUSTOM,
							DiagnosticsStatus.NO_RUN,
							customeServerInfo.getTitle(), customeServerInfo
									.getLink(), true));
				}
			}

		}

		// The footer is always the last row; the custom-server summary in StartCheckThread finds
		// the last server row as the one just before the footer.
		diagnosticDatas.add(new DiagnosticData(DiagnosticsType.FOOTER,
				DiagnosticsStatus.NO_RUN, "", ""));

		// A new adapter is created and set on every rebuild, so the list view starts again from
		// the new rows.
		adapter = new CustomeServersAdapter(context);

		listView.setAdapter(adapter);

	}

	/**
	 * Initial interface.
	 */
	private void init() {

		backButton = (Button) findViewById(R.id.btnBack);// Initial back button
		settingButton = (Button) findViewById(R.id.btnSetting);// Initial
																// setting
																// button
		emailButton = (Button) findViewById(R.id.btnEmail);// Initial email
															// button

		backButton.setOnClickListener(backButtonListener);// Setting back button
															// listener
		settingButton.setOnClickListener(settingButtonListener);// Setting
																// setting button
																// listener
		emailButton.setOnClickListener(emailButtonListener);// Setting email
															// button listener

		listView = (PullToRefreshListView) findViewById(android.R.id.list);// Initial
																			// list
																			// interface
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// During a pass the pull only stops the spinner. Otherwise the list is rebuilt and
				// a pass started, and its spinner stops when the pass posts to
				// refreshCompliteHandler at its end.
				if (!isRefresh) {
					loadList();
					StartCheckThread startCheckThread = new StartCheckThread();
					startCheckThread.start();
				} else {
					listView.onRefreshComplete();
				}

			}
		});// Setting listview refresh listener

		// Header rows use the large colored buttons below, while ordinary rows use the small
		// check, failed, pending and no-run icons.
		yellowDrawable = context.getResources().getDrawable(
				R.drawable.thinking_yellow_btn);// Initial Yellow Button
		redDrawable = context.getResources().getDrawable(
				R.drawable.failed_red_btn);// Initial Red Button
		greenDrawable = context.getResources().getDrawable(
				R.drawable.passed_green_btn);// Initial Green Button
		greyDrawable = context.getResources().getDrawable(
				R.drawable.unperformed_empty_btn);// Initial Grey Button

		checkDrawable = context.getResources().getDrawable(R.drawable.check);// Initial
																				// Check
																				// Drawable
		failedDrawable = context.getResources().getDrawable(
				R.drawable.failed_x);// Initial Failed Drawable
		pandingDrawable = context.getResources().getDrawable(
				R.drawable.pending);// Initial Panding Drawble
		noRunDrawable = context.getResources().getDrawable(R.drawable.no_run);// Initial
																				// No
																				// Run
																				// Drawable

		yellow = context.getResources().getColor(R.color.app_yellow_color);
		red = context.getResources().getColor(R.color.app_red_color);
		green = context.getResources().getColor(R.color.app_green_color);
		grey = context.getResources().getColor(R.color.app_gray_color);

		RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.relLayout);
		
		// One detector listens on both the list and the surrounding layout, so a swipe over either
		// reaches the swipe callbacks.
		ActivitySwipeDetector swipeDetector = new ActivitySwipeDetector(this,250);
		listView.setOnTouchListener(swipeDetector);
		relLayout.setOnTouchListener(swipeDetector);
	}

	/**
	 * Email button listener.
	 */
	View.OnClickListener emailButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			sendEmail();
		}
	};

	/**
	 * Back button listener.
	 */
	View.OnClickListener backButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			finish();
		}
	};

	/**
	 * setting button listener.
	 */
	View.OnClickListener settingButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			settingClick();
		}
	};

	/**
	 * Jump to setting activity.
	 */
	private void settingClick() {

		// Starting the settings screen pauses this activity, which sets isReload, so returning
		// reruns all checks with the edited preferences.
		Intent intent = new Intent(DiagnosticsActivity.this,
				DiagnosticsSettingActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_push_up_left,
				R.anim.activity_push_up_right);
	}

	@Override
	public void onRightToLeftSwipe() {
		settingClick();
	}

	@Override
	public void onLeftToRightSwipe() {
		finish();
	}

	@Override
	public void onTopToBottomSwipe() {
		
	}

	@Override
	public void onBottomToTopSwipe() {
		
	}
	/**
	 * Reads the activity's diagnosticDatas field on every call, so it always shows whatever list
	 * that field currently holds.
	 */
	class CustomeServersAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		CustomeServersAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return diagnosticDatas.size();
		}

		@Override
		public Object getItem(int position) {

			return diagnosticDatas.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new view is inflated on every call and convertView is never reused. The row type
			// picks one of three layouts: headers, ordinary rows, or the footer.
			DiagnosticData diagnosticData = diagnosticDatas.get(position);

			if (diagnosticData.getType() == DiagnosticsType.HEADER_WIFI
					|| diagnosticData.getType() == DiagnosticsType.HEADER_CUSTOME_SERVER
					|| diagnosticData.getType() == DiagnosticsType.HEADER_INTERNET
					|| diagnosticData.getType() == DiagnosticsType.HEADER_ISP
					|| diagnosticData.getType() == DiagnosticsType.HEADER_NETWORK_SETTING
					|| diagnosticData.getType() == DiagnosticsType.HEADER_WIFIMEDIC_SERVER) {

				convertView = mInflater.inflate(R.layout.diagnostics_header,
						null);

				TextView textView = (TextView) convertView
						.findViewById(R.id.txt);

				textView.setText(diagnosticData.getTitel());

				Button btn = (Button) convertView.findViewById(R.id.btn);

				// A header shows its status in two ways: the title text color and the large button
				// drawable.
				textView.setTextColor(getColorFromStatus(diagnosticData
						.getStatus()));

				btn.setBackgroundDrawable(getButtonDrawalbeFromStatus(diagnosticData
						.getStatus()));

			} else if (diagnosticData.getType() == DiagnosticsType.NORMAL_CUSTOM
					|| diagnosticData.getType() == DiagnosticsType.NORMAL_INTERNET
					|| diagnosticData.getType() == DiagnosticsType.NORMAL_ISP
					|| diagnosticData.getType() == DiagnosticsType.NORMAL_NETWORK
					|| diagnosticData.getType() == DiagnosticsType.NORMAL_WIFI
					|| diagnosticData.getType() == DiagnosticsType.NORMAL_WIFI
					|| diagnosticData.getType() == DiagnosticsType.NORMAL_WIFIMEDIC) {

				convertView = mInflater.inflate(R.layout.diagnostics_list_item,
						null);

				TextView textView = (TextView) convertView
						.findViewById(R.id.txtTitle);

				TextView valueView = (TextView) convertView
						.findViewById(R.id.txtValue);

				textView.setText(diagnosticData.getTitel());

				Button btn = (Button) convertView.findViewById(R.id.btn);

				// In an ordinary row the value text carries the status color and the small icon
				// shows the status, while the title keeps the layout's color.
				valueView.setTextColor(getColorFromStatus(diagnosticData
						.getStatus()));

				valueView.setText(diagnosticData.getValue());

				btn.setBackgroundDrawable(getDrawalbeFromStatus(diagnosticData
						.getStatus()));

				RelativeLayout relLayout = (RelativeLayout) convertView
						.findViewById(R.id.spreter);
				// INVISIBLE hides the separator but keeps its space, so every row keeps the same
				// height whether or not it draws a line.
				if (diagnosticData.isSpreter()) {
					relLayout.setVisibility(View.VISIBLE);
				} else {
					
					relLayout.setVisibility(View.INVISIBLE);
				}

			} else if (diagnosticData.getType() == DiagnosticsType.FOOTER) {
				convertView = mInflater.inflate(R.layout.diagnostics_footer,
						null);
			}

			// A row whose type matches none of the branches returns the convertView that was
			// passed in, unchanged.
			return convertView;
		}

		class ViewHolder {
			TextView textView;
			Button button;
		}
	}

	/**
	 * Get Button drawable from diagnostic status.
	 * 
	 * @param status
	 * @return
	 */
	private Drawable getButtonDrawalbeFromStatus(DiagnosticsStatus status) {

		// Any status other than FAILED, PASSED or PANDING, such as NO_RUN, falls through to the
		// grey button; the two helpers below use the same order for icons and colors.
		return status == DiagnosticsStatus.FAILED ? redDrawable : status == DiagnosticsStatus.PASSED ? greenDrawable
				: status == DiagnosticsStatus.PANDING ? yellowDrawable : greyDrawable;
	}

	/**
	 * Get drawable value from diagnostic status.
	 * 
	 * @param status
	 * @return
	 */
	private Drawable getDrawalbeFromStatus(DiagnosticsStatus status) {

		return status == DiagnosticsStatus.FAILED ? failedDrawable : status == DiagnosticsStatus.PASSED ? checkDrawable
				: status == DiagnosticsStatus.PANDING ? pandingDrawable : noRunDrawable;
	}

	/**
	 * Get color value from diagnostic status.
	 * 
	 * @param status
	 * @return
	 */
	private int getColorFromStatus(DiagnosticsStatus status) {

		return status == DiagnosticsStatus.FAILED ? red : status == DiagnosticsStatus.PASSED ? green
				: status == DiagnosticsStatus.PANDING ? yellow : grey;
	}

	/**
	 * Waits in one-second steps while a pass is flagged as running, then starts exactly one
	 * StartCheckThread and ends. An interrupt during the sleep is logged and the loop keeps
	 * polling.
	 */
	private class StartDiagnosticThread extends Thread {

		@Override
		public void run() {
			super.run();
			boolean isRun = true;
			while (isRun) {

				if (isDiagnosticsRun) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						Log.e(TAG, "InterruptedException " + e);
					}
				} else {
					isRun = false;
					StartCheckThread startCheckThread = new StartCheckThread();
					startCheckThread.start();
				}
			}
		}

	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			Log.v(TAG, "i m here onReceive:");				
			// A broadcast that arrives during a pass is ignored, so the running pass keeps the
			// list it is walking. Otherwise the list is rebuilt and a pass is started through
			// StartDiagnosticThread.
			if (!isDiagnosticsRun) {
				loadList();
				StartDiagnosticThread startDiagnosticThread = new StartDiagnosticThread();
				startDiagnosticThread.start();
			}
		}
	};
	/**
	 * Checks every row of diagnosticDatas in list order on its own thread. Each header marks
	 * itself PANDING and saves its index, and the rows after it do their check, set their own
	 * status and then set or summarize the header. Every change is followed by a post to
	 * refreshHandler so the list redraws on the main thread.
	 */
	class StartCheckThread extends Thread {

		@Override
		public void run() {

			super.run();
			// The flags are set before any work so that onResume, pull-to-refresh and the receiver
			// do not start a second pass; they are cleared at the very end of run.
			isDiagnosticsRun = true;
			isRefresh = true;
			isWIFI = false;

			// The indices are reset so a header position from a previous list is never used on the
			// current one.
			wifiIndex = -1;
			internetIndex = -1;
			localServerIndex = -1;
			customeServerIndex = -1;
			ispIndex = -1;
			traceRouteIndex = -1;

			int i;

			int noOfCustomeServer = 0;

			int redCustomeServer = 0;

			int networkRedCount = 0;

			int networkCount = 0;

			// Incremented at the top of every iteration, so it always equals i + 1; the
			// custom-server summary uses it to find the last server row.
			int count = 0;

			// Counts the preferred SSID rows checked before the SSID row; it decides whether the
			// WiFi header can pass when only the plain SSID row succeeds.
			int preferredSSIDCount = 0;

			try {
				// Waits two seconds before the first row is checked; an interrupt is logged and
				// the pass carries on.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Log.e(TAG, "InterruptedException " + e);
				e.printStackTrace();
			}
			if (diagnosticDatas != null) {
				for (i = 0; i < diagnosticDatas.size(); i++) {

					count++;

					DiagnosticData diagnosticData = diagnosticDatas.get(i);

					String value = diagnosticData.getValue();

					String title = diagnosticData.getTitel();

					if (diagnosticData.getType() == DiagnosticsType.HEADER_WIFI) {

						wifiIndex = i;

						diagnosticDatas.get(i).setStatus(
								DiagnosticsStatus.PANDING);

						refreshHandler.sendMessage(refreshHandler
								.obtainMessage());

					} else if (diagnosticData.getType() == DiagnosticsType.NORMAL_WIFI) {

						// Only the first WiFi row that reaches this point queries the WifiManager;
						// every branch below it sets isWIFI, either on a decision or on a failure,
						// so later rows take the else branch.
						if (!isWIFI) {

							WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

							if (wifiManager.isWifiEnabled() == true) {

								WifiInfo wifiInfo = wifiManager
										.getConnectionInfo();

								String ssid = wifiInfo.getSSID();

								if (ssid != null) {

									// getSSID() returns the name in quotes; strip them, as
									// Network Details does.
									ssid = ssid.replace("\"", "");

									// Reaching the SSID row here means no preferred row matched.
									// With no preferred SSIDs stored the header passes; otherwise
									// it turns PANDING. Example: preferred home and office while
									// connected to cafe gives two FAILED rows, SSID row PASSED
									// showing cafe, header PANDING.
									if (title
											.equals("SSID")) {

										isWIFI = true;

										diagnosticDatas.get(i).setStatus(
												DiagnosticsStatus.PASSED);

										diagnosticDatas.get(i).setValue(
												ssid);

										if (wifiIndex != -1) {
											if (preferredSSIDCount == 0) {
												diagnosticDatas
														.get(wifiIndex)
														.setStatus(
																DiagnosticsStatus.PASSED);
											} else {
												diagnosticDatas
														.get(wifiIndex)
														.setStatus(
																DiagnosticsStatus.PANDING);
											}

										}

									} else {
										// A preferred row that matches the connected network
										// passes the row and the header and ends the WiFi search.
										// Example: preferred Home while connected to home matches,
										// because case is ignored.
										preferredSSIDCount++;
										// The comparison ignores case.
										if (value.equalsIgnoreCase(ssid)) {

											isWIFI = true;

											diagnosticDatas
													.get(i)
													.setStatus(
															DiagnosticsStatus.PASSED);

											if (wifiIndex != -1) {

												diagnosticDatas
														.get(wifiIndex)
														.setStatus(
																DiagnosticsStatus.PASSED);
											}

										} else {
											diagnosticDatas.get(i).setStatus(
													DiagnosticsStatus.FAILED);

										}

									}

								} else {

									// A null SSID, like WiFi being off below, fails this row and
									// the header and ends the WiFi search.
									diagnosticDatas.get(i).setStatus(
											DiagnosticsStatus.FAILED);

									if (wifiIndex != -1) {
										diagnosticDatas.get(wifiIndex)
												.setStatus(
														DiagnosticsStatus.FAILED);
									}

									isWIFI = true;
								}

							} else {

								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.FAILED);

								if (wifiIndex != -1) {
									diagnosticDatas.get(wifiIndex).setStatus(
											DiagnosticsStatus.FAILED);
								}

								isWIFI = true;
							}

							refreshHandler
									.sendMessage(refreshHandler
											.obtainMessage());

						} else {

							// Once the outcome is decided, the SSID row stays NO_RUN and any
							// remaining preferred rows become FAILED. Example: preferred home and
							// office while connected to home leaves office FAILED and the SSID row
							// NO_RUN with its N/A value.
							if (title.equals("SSID")) {

								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.NO_RUN);

							} else {
								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.FAILED);
							}
							refreshHandler
									.sendMessage(refreshHandler
											.obtainMessage());
						}

					} else if (diagnosticData.getType() == DiagnosticsType.HEADER_NETWORK_SETTING) {

						networkIndex = i;

						diagnosticDatas.get(i).setStatus(
								DiagnosticsStatus.PANDING);

						refreshHandler.sendMessage(refreshHandler
								.obtainMessage());

					} else if (diagnosticData.getType() == DiagnosticsType.NORMAL_NETWORK) {

						// Counts the four network rows; the header summary below runs once, after
						// the fourth.
						networkCount++;

						if (title.equals("IP Address")) {
							diagnosticDatas.get(i).setStatus(
									DiagnosticsStatus.PANDING);
							refreshHandler
									.sendMessage(refreshHandler
											.obtainMessage());

							String ipAdress = getStringPreferences(
									"IPAddress",
									"*.*.*.*");

							// The stored preference is used as a pattern; the helper returns the
							// live device address when it matches and an empty string otherwise.
							String checkedIpAddress = checkIPAddress(ipAdress);

							if (checkedIpAddress != null
									&& !checkedIpAddress.equals("")) {

								diagnosticDatas.get(i).setValue(
										checkedIpAddress);
								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.PASSED);
								refreshHandler
										.sendMessage(refreshHandler
												.obtainMessage());

							} else {
								// oldValue keeps the pattern text that was shown, so the email
								// report can still say what was expected after the value is
								// cleared.
								networkRedCount++;
								diagnosticDatas
										.get(i)
										.setOldValue(
												diagnosticDatas.get(i)
														.getValue());
								diagnosticDatas.get(i).setValue("");
								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.FAILED);

								refreshHandler
										.sendMessage(refreshHandler
												.obtainMessage());

							}

						} else if (title
								.equals("Subnet Mask")) {

							diagnosticDatas.get(i).setStatus(
									DiagnosticsStatus.PANDING);
							refreshHandler
									.sendMessage(refreshHandler
											.obtainMessage());

							String subnetMask = getStringPreferences(
									"SubnetMask",
									"*.*.*.*");

							String checkedSubnetMask = checkSubnetMask(subnetMask);

							if (checkedSubnetMask != null
									&& !checkedSubnetMask.equals("")) {

								diagnosticDatas.get(i).setValue(
										checkedSubnetMask);
								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.PASSED);
								refreshHandler
										.sendMessage(refreshHandler
												.obtainMessage());

							} else {
								networkRedCount++;
								diagnosticDatas
										.get(i)
										.setOldValue(
												diagnosticDatas.get(i)
														.getValue());
								diagnosticDatas.get(i).setValue("");
								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.FAILED);

								refreshHandler
										.sendMessage(refreshHandler
												.obtainMessage());

							}

						} else if (title
								.equals("Gateway Address")) {

							// Unlike the other three network rows, this one goes straight to its
							// result without a PANDING step.
							String gatewayAddress = getStringPreferences(
									"GatewayAddress",
									"*.*.*.*");

							String checkedGatewayAddress = checkGatewayAddress(gatewayAddress);

							if (checkedGatewayAddress != null
									&& !checkedGatewayAddress.equals("")) {

								diagnosticDatas.get(i).setValue(
										checkedGatewayAddress);
								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.PASSED);
								refreshHandler
										.sendMessage(refreshHandler
												.obtainMessage());

							} else {

								networkRedCount++;
								diagnosticDatas
										.get(i)
										.setOldValue(
												diagnosticDatas.get(i)
														.getValue());
								diagnosticDatas.get(i).setValue("");
								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.FAILED);

								refreshHandler
										.sendMessage(refreshHandler
												.obtainMessage());

							}

						} else if (title.equals("DNS")) {

							diagnosticDatas.get(i).setStatus(
									DiagnosticsStatus.PANDING);
							refreshHandler
									.sendMessage(refreshHandler
											.obtainMessage());

							String dns = getStringPreferences(
									"DNS", "*.*.*.*");

							String checkedDNS = checkDNS(dns);

							if (checkedDNS != null && !checkedDNS.equals("")) {

								diagnosticDatas.get(i).setValue(checkedDNS);
								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.PASSED);
								refreshHandler
										.sendMessage(refreshHandler
												.obtainMessage());

							} else {
								networkRedCount++;
								diagnosticDatas
										.get(i)
										.setOldValue(
												diagnosticDatas.get(i)
														.getValue());
								diagnosticDatas.get(i).setValue("");
								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.FAILED);

								refreshHandler
										.sendMessage(refreshHandler
												.obtainMessage());

							}

						}

						// With all four rows checked, the header is FAILED when all four failed,
						// PASSED when none failed, and PANDING otherwise; for example one failed
						// row out of four gives PANDING.
						if (networkCount == 4) {
							if (networkRedCount == 4) {
								if (networkIndex != -1) {
									diagnosticDatas.get(networkIndex)
											.setStatus(DiagnosticsStatus.FAILED);
								}

							} else if (networkRedCount == 0) {
								if (networkIndex != -1) {
									diagnosticDatas.get(networkIndex)
											.setStatus(DiagnosticsStatus.PASSED);
								}
							} else {
								if (networkIndex != -1) {
									diagnosticDatas.get(networkIndex)
											.setStatus(
													DiagnosticsStatus.PANDING);
								}
							}
						}

						refreshHandler.sendMessage(refreshHandler
								.obtainMessage());

					} else if (diagnosticData.getType() == DiagnosticsType.HEADER_ISP) {

						ispIndex = i;

						diagnosticDatas.get(i).setStatus(
								DiagnosticsStatus.PANDING);

						refreshHandler.sendMessage(refreshHandler
								.obtainMessage());

					} else if (diagnosticData.getType() == DiagnosticsType.NORMAL_ISP) {

						// A fresh hop list starts each trace. This loop leaves the row PANDING;
						// its final status, and the ISP header's, are set by matchTraceRoute when
						// the trace reports completion or an error through ispHandler.
						traceIPs = new ArrayList<String>();
						traceRouteIndex = i;

						diagnosticDatas.get(i).setStatus(
								DiagnosticsStatus.PANDING);
						refreshHandler.sendMessage(refreshHandler
								.obtainMessage());
						performTraceRoute();// perform trace route operation.

					} else if (diagnosticData.getType() == DiagnosticsType.HEADER_INTERNET) {

						internetIndex = i;

						diagnosticDatas.get(i).setStatus(
								DiagnosticsStatus.PANDING);

						refreshHandler.sendMessage(refreshHandler
								.obtainMessage());

					} else if (diagnosticData.getType() == DiagnosticsType.NORMAL_INTERNET) {

						diagnosticDatas.get(i).setStatus(
								DiagnosticsStatus.PANDING);
						Log.v(TAG, "i m here in internet");
						// isServerPing runs the system ping command and waits for it on this
						// worker thread; the row and the Internet header get the same result.
						boolean isServerPing = isServerPing(getStringPreferences(
								"HostPing","cdn.pingtarget.example"));
						Log.v(TAG, "i m here in internet  "+isServerPing);

						if (isServerPing) {
							diagnosticDatas.get(i).setStatus(DiagnosticsStatus.PASSED);
							
							if (internetIndex != -1) {
								diagnosticDatas.get(internetIndex).setStatus(
										DiagnosticsStatus.PASSED);
							}

						} else {

							diagnosticDatas.get(i).setStatus(DiagnosticsStatus.FAILED);
							
							if (internetIndex != -1) {
								diagnosticDatas.get(internetIndex).setStatus(
										DiagnosticsStatus.FAILED);
							}
						}
						
						refreshHandler.sendMessage(refreshHandler.obtainMessage());
						

					} else if (diagnosticData.getType() == DiagnosticsType.HEADER_WIFIMEDIC_SERVER) {

						localServerIndex = i;

						diagnosticDatas.get(i).setStatus(
								DiagnosticsStatus.PANDING);

						refreshHandler.sendMessage(refreshHandler
								.obtainMessage());

					} else if (diagnosticData.getType() == DiagnosticsType.NORMAL_WIFIMEDIC) {
						
						// LocalPing is read again instead of reusing the row value, so the check
						// uses whatever is stored at this moment. When it holds N/A the row keeps
						// its status and only the header is set to NO_RUN.
						String locaservertValue = getStringPreferences("LocalPing", "N/A");

						if (!"N/A".equals(locaservertValue)) {
							diagnosticDatas.get(i).setStatus(
									DiagnosticsStatus.PANDING);
							refreshHandler
									.sendMessage(refreshHandler
											.obtainMessage());
							
							 // This server is tested with InetAddress.isReachable rather than the
							 // ping command used for the other hosts.
							 boolean isServerPing = isPinglocalServer(locaservertValue);

							if (isServerPing) {
								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.PASSED);
								if (localServerIndex != -1) {
									diagnosticDatas.get(
											localServerIndex).setStatus(
											DiagnosticsStatus.PASSED);
								}
							} else {

								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.FAILED);
								if (localServerIndex != -1) {
									diagnosticDatas.get(
											localServerIndex).setStatus(
											DiagnosticsStatus.FAILED);
								}
							}
							
							refreshHandler.sendMessage(refreshHandler.obtainMessage());
							

						} else {

							if (localServerIndex != -1) {
								diagnosticDatas.get(
										localServerIndex).setStatus(
												DiagnosticsStatus.NO_RUN);
							}

						}

					} else if (diagnosticData.getType() == DiagnosticsType.HEADER_CUSTOME_SERVER) {

						customeServerIndex = i;

						diagnosticDatas.get(i).setStatus(
								DiagnosticsStatus.PANDING);

						refreshHandler.sendMessage(refreshHandler
								.obtainMessage());

					} else if (diagnosticData.getType() == DiagnosticsType.NORMAL_CUSTOM) {
						
						noOfCustomeServer++;

						// A server whose link is N/A is counted in noOfCustomeServer but never
						// pinged and never counted as failed.
						if (diagnosticData.getValue().equals("N/A")) {

							diagnosticDatas.get(i).setStatus(
									DiagnosticsStatus.NO_RUN);

						} else {

							diagnosticDatas.get(i).setStatus(
									DiagnosticsStatus.PANDING);
							boolean isServerPing = isServerPing(diagnosticData.getValue());

							if (isServerPing) {
								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.PASSED);
							} else {
								redCustomeServer++;
								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.FAILED);
							}
						}
						
						// The footer is at index size - 1 and count equals i + 1, so this is true
						// only at i = size - 2, the last custom-server row. Example: a 20-row list
						// has its footer at 19, and the summary runs when i is 18.
						if (count == diagnosticDatas.size() - 1) {

							if (diagnosticData.getValue().equals("N/A")) {

								diagnosticDatas.get(i).setStatus(
										DiagnosticsStatus.NO_RUN);

								if (customeServerIndex != -1) {
									diagnosticDatas.get(
											customeServerIndex)
											.setStatus(
													DiagnosticsStatus.NO_RUN);

								}

							} else if (redCustomeServer == noOfCustomeServer) {

								if (customeServerIndex != -1) {
									diagnosticDatas.get(customeServerIndex)
											.setStatus(
													DiagnosticsStatus.FAILED);
								}

							} else if (redCustomeServer == 0) {

								if (customeServerIndex != -1) {
									diagnosticDatas.get(customeServerIndex)
											.setStatus(
													DiagnosticsStatus.PASSED);
								}
							} else {

								if (customeServerIndex != -1) {
									diagnosticDatas.get(customeServerIndex)
											.setStatus(
													DiagnosticsStatus.PANDING);
								}
							}

						}

						refreshHandler.sendMessage(refreshHandler
								.obtainMessage());

					}

				}
			}

			// The spinner stop is posted before the flags are cleared.
			refreshCompliteHandler.sendMessage(refreshCompliteHandler
					.obtainMessage());

			isRefresh = false;
			isDiagnosticsRun = false;
		}

	}

	private String checkGatewayAddress(String address) {

		String gatewayAddress = "";

		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

		if (wifiManager.isWifiEnabled() == true) {

			DhcpInfo dHcpInfo = wifiManager.getDhcpInfo();

			// Formatter.formatIpAddress turns the int held in DhcpInfo into dotted decimal text.
			String GATEWAY_ADDRESS = Formatter
					.formatIpAddress(dHcpInfo.gateway);

			if (GATEWAY_ADDRESS != null && !GATEWAY_ADDRESS.equals("")) {

				String[] array1 = GATEWAY_ADDRESS.split("\\.");

				if (array1.length == 4) {

					if (address != null) {

						String[] array2 = address.split("\\.");

						if (array2.length == 4) {
							if (array2[0].equals("*") && array2[1].equals("*")
									&& array2[2].equals("*")
									&& array2[3].equals("*")) {
								return GATEWAY_ADDRESS;
							} else {
								// The result is set to the live address before each octet test and
								// cleared on the first mismatch that is not a *, so it survives
								// only when all four octets pass.
								for (int i = 0; i < array1.length; i++) {

									gatewayAddress = GATEWAY_ADDRESS;

									if (!array1[i].equals(array2[i])
											&& !array2[i].equals("*")) {
										gatewayAddress = "";
										break;
									}
								}
							}

						}
					}

				}
			}
		}

		return gatewayAddress;

	}

	private String checkTraceRoute(String address) {

		String traceRouteAddress = "";

		String traceRoute = getStringPreferences("TraceRoute",
				"*.*.*.*");

		if (address != null && !address.equals("")) {

			String[] array1 = address.split("\\.");

			if (array1.length == 4) {

				if (traceRoute != null) {

					String[] array2 = traceRoute.split("\\.");

					if (array2.length == 4) {
						if (array2[0].equals("*") && array2[1].equals("*")
								&& array2[2].equals("*")
								&& array2[3].equals("*")) {
							traceRouteAddress = address;
							return traceRouteAddress;
						} else {
							for (int i = 0; i < array1.length; i++) {

								traceRouteAddress = address;

								if (!array1[i].equals(array2[i])
										&& !array2[i].equals("*")) {
									traceRouteAddress = "";
									return traceRouteAddress;
								}
							}

						}

					}
				}

			}
		}

		return traceRouteAddress;

	}

	/**
	 * Only the first DNS server reported by DHCP is checked against the pattern, with the same
	 * octet-by-octet rule as the gateway check.
	 */
	private String checkDNS(String address) {

		String dnsAddress = "";

		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

		if (wifiManager.isWifiEnabled() == true) {

			DhcpInfo dHcpInfo = wifiManager.getDhcpInfo();

			String DNS = Formatter.formatIpAddress(dHcpInfo.dns1);

			if (DNS != null && !DNS.equals("")) {

				String[] array1 = DNS.split("\\.");

				if (array1.length == 4) {

					if (address != null) {

						String[] array2 = address.split("\\.");

						if (array2.length == 4) {
							if (array2[0].equals("*") && array2[1].equals("*")
									&& array2[2].equals("*")
									&& array2[3].equals("*")) {
								return DNS;
							} else {

								for (int i = 0; i < array1.length; i++) {

									dnsAddress = DNS;

									if (!array1[i].equals(array2[i])
											&& !array2[i].equals("*")) {
										dnsAddress = "";
										return dnsAddress;
									}
								}
							}

						}
					}

				}
			}
		}

		return dnsAddress;

	}

	private String checkSubnetMask(String address) {

		String submetMaskAddress = "";

		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

		if (wifiManager.isWifiEnabled() == true) {

			DhcpInfo dHcpInfo = wifiManager.getDhcpInfo();

			String SUBNET_MASK = Formatter.formatIpAddress(dHcpInfo.netmask);

			if (SUBNET_MASK != null && !SUBNET_MASK.equals("")) {

				String[] array1 = SUBNET_MASK.split("\\.");

				if (array1.length == 4) {

					if (address != null) {

						String[] array2 = address.split("\\.");

						if (array2.length == 4) {

							if (array2[0].equals("*") && array2[1].equals("*")
									&& array2[2].equals("*")
									&& array2[3].equals("*")) {
								return SUBNET_MASK;
							} else {

								for (int i = 0; i < array1.length; i++) {

									submetMaskAddress = SUBNET_MASK;

									if (!array1[i].equals(array2[i])
											&& !array2[i].equals("*")) {
										submetMaskAddress = "";
										return submetMaskAddress;
									}
								}
							}

						}
					}

				}
			}
		}

		return submetMaskAddress;

	}

	/**
	 * Same matching rule, applied to the device address; address is the pattern.
	 */
	private String checkIPAddress(String address) {

		String ipAddress = "";

		WifiManager mWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

		if (mWifiManager.isWifiEnabled() == true) {

			WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();

			int ip = mWifiInfo.getIpAddress();

			String deviceIpAddress = Formatter.formatIpAddress(ip);

			if (deviceIpAddress != null && !deviceIpAddress.equals("")
					&& !deviceIpAddress.equals("0.0.0.0")) {

				String[] array1 = deviceIpAddress.split("\\.");

				if (array1.length == 4) {

					if (address != null) {

						String[] array2 = address.split("\\.");

						if (array2.length == 4) {

							if (array2[0].equals("*") && array2[1].equals("*")
									&& array2[2].equals("*")
									&& array2[3].equals("*")) {
								return deviceIpAddress;
							} else {

								for (int i = 0; i < array1.length; i++) {

									ipAddress = deviceIpAddress;

									if (!array1[i].equals(array2[i])
											&& !array2[i].equals("*")) {
										ipAddress = "";
										return ipAddress;
									}
								}
							}

						}
					}

				}
			}
		}

		return ipAddress;

	}

	/**
	 * Every setting on this screen is read through here from the private preferences file named
	 * pref, so each call returns the value stored at that moment, or defValue when the key is
	 * absent.
	 */
	private String getStringPreferences(String key, String defValue) {

		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences("pref",
						Context.MODE_PRIVATE);

		String string = sharedPreferences.getString(key, defValue);

		return string;

	}

	/**
	 * Handler for refresh stopped.
	 */
	private Handler refreshCompliteHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Called through a posted message so the refresh view is stopped on the main thread
			// rather than on the worker that finished the pass.
			listView.onRefreshComplete();
		}
	};

	/**
	 * Handler for refresh list.
	 */
	private Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Each post from the worker thread ends here on the main thread, which redraws all
			// rows from the current statuses.
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Send Email Messages.
	 */
	public void sendEmail() {

		// ArrayList.clone is shallow: the report iterates its own list but reads the same row
		// objects, so statuses are taken as they stand when each row is read.
		ArrayList<DiagnosticData> mDiagnosticDatas = (ArrayList<DiagnosticData>) diagnosticDatas.clone();

		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		emailIntent.setType("text/html");
		Date currentDate = new Date();
		// Two-digit day, month and year with a 12-hour clock and AM/PM marker, used only in the
		// subject line.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"dd/MM/yy hh:mm a");

		String mCurrentDate = dateFormat.format(currentDate);// get Current Date

		String previewEmailSubject = "WiFiMedic info " + mCurrentDate;

		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				previewEmailSubject);

		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE HTML ><html>   <head>      <meta http-equiv='content-type' content='text/html;charset=utf-8' /> </head>");
		sb.append("<body><b>");

		if (mDiagnosticDatas != null) {
			for (int i = 0; i < mDiagnosticDatas.size(); i++) {

				DiagnosticData diagnosticData = mDiagnosticDatas.get(i);

				// Headers become one colored square and title per line; the color follows the
				// status in the same order as the on-screen mapping.
				if (diagnosticData.getType() == DiagnosticsType.HEADER_WIFI
						|| diagnosticData.getType() == DiagnosticsType.HEADER_CUSTOME_SERVER
						|| diagnosticData.getType() == DiagnosticsType.HEADER_INTERNET
						|| diagnosticData.getType() == DiagnosticsType.HEADER_ISP
						|| diagnosticData.getType() == DiagnosticsType.HEADER_NETWORK_SETTING
						|| diagnosticData.getType() == DiagnosticsType.HEADER_WIFIMEDIC_SERVER) {

					if (diagnosticData.getStatus() == DiagnosticsStatus.FAILED) {

						sb.append("<div ><font color='red' ><span >&#9632; </span> "
								+ diagnosticData.getTitel() + "</font></div>");

					} else if (diagnosticData.getStatus() == DiagnosticsStatus.NO_RUN) {

						sb.append("<div ><font color='grey' ><span >&#9632; </span>"
								+ diagnosticData.getTitel()
								+ "</font></div>");
					} else if (diagnosticData.getStatus() == DiagnosticsStatus.PANDING) {

						sb.append("<div ><font color='yellow' ><span >&#9632; </span>"
								+ diagnosticData.getTitel()
								+ "</font></div>");
					} else if (diagnosticData.getStatus() == DiagnosticsStatus.PASSED)

					{
						sb.append("<div ><font color='green' ><span >&#9632; </span>"
								+ diagnosticData.getTitel()
								+ "</font></div>");

					}

				} else if (diagnosticData.getType() == DiagnosticsType.NORMAL_CUSTOM) {
					// Ordinary rows print the title, a run of non-breaking spaces sized per title
					// so the values line up, then the value in the status color followed by X for
					// failed, a check mark for passed, a bar for not run and ~ for pending.
					if (diagnosticData.getStatus() == DiagnosticsStatus.FAILED) {

						sb.append("<div><span >"
								+ diagnosticData.getTitel()
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='red' >"
								+ diagnosticData.getValue() + " X </font> </div>");

					} else if (diagnosticData.getStatus() == DiagnosticsStatus.PASSED) {
						sb.append("<div style=' background-color: red';><span >"
								+ diagnosticData.getTitel() + "</span>");

						sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
						sb.append("<font color='green' >"
								+ diagnosticData.getValue()
								+ "  &#x2713; </font> </div>");

					} else if (diagnosticData.getStatus() == DiagnosticsStatus.NO_RUN) {

						sb.append("<div><span >"
								+ diagnosticData.getTitel()
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='grey' >"
								+ diagnosticData.getValue()
								+ "  &#9644; </font> </div>");
					} else if (diagnosticData.getStatus() == DiagnosticsStatus.PANDING) {
						sb.append("<div><span >"
								+ diagnosticData.getTitel()
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='yellow' >"
								+ diagnosticData.getValue()
								+ "  ~ </font> </div>");
					}
				} else if (diagnosticData.getType() == DiagnosticsType.NORMAL_INTERNET) {

					if (diagnosticData.getStatus() == DiagnosticsStatus.FAILED) {

						sb.append("<div><span >"
								+ diagnosticData.getTitel()
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='red' >"
								+ diagnosticData.getValue() + " X </font> </div>");

					} else if (diagnosticData.getStatus() == DiagnosticsStatus.PASSED) {
						sb.append("<div style=' background-color: red';><span >"
								+ diagnosticData.getTitel() + "</span>");

						sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
						sb.append("<font color='green' >"
								+ diagnosticData.getValue()
								+ "  &#x2713; </font> </div>");

					} else if (diagnosticData.getStatus() == DiagnosticsStatus.NO_RUN) {

						sb.append("<div><span >"
								+ diagnosticData.getTitel()
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='grey' >"
								+ diagnosticData.getValue()
								+ "  &#9644; </font> </div>");
					} else if (diagnosticData.getStatus() == DiagnosticsStatus.PANDING) {
						sb.append("<div><span >"
								+ diagnosticData.getTitel()
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='yellow' >"
								+ diagnosticData.getValue()
								+ "  ~ </font> </div>");
					}
				} else if (diagnosticData.getType() == DiagnosticsType.NORMAL_ISP) {

					if (diagnosticData.getStatus() == DiagnosticsStatus.FAILED) {

						sb.append("<div><span >"
								+ diagnosticData.getTitel()
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;</span> <font color='red' >"
								+ diagnosticData.getValue() + " X </font> </div>");

					} else if (diagnosticData.getStatus() == DiagnosticsStatus.PASSED) {
						sb.append("<div style=' background-color: red';><span >"
								+ diagnosticData.getTitel() + "</span>");

						sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;");
						sb.append("<font color='green' >"
								+ diagnosticData.getValue()
								+ "  &#x2713; </font> </div>");

					} else if (diagnosticData.getStatus() == DiagnosticsStatus.NO_RUN) {

						sb.append("<div><span >"
								+ diagnosticData.getTitel()
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;</span> <font color='grey' >"
								+ diagnosticData.getValue()
								+ "  &#9644; </font> </div>");
					} else if (diagnosticData.getStatus() == DiagnosticsStatus.PANDING) {
						sb.append("<div><span >"
								+ diagnosticData.getTitel()
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;</span> <font color='yellow' >"
								+ diagnosticData.getValue()
								+ "  ~ </font> </div>");
					}
				} else if (diagnosticData.getType() == DiagnosticsType.NORMAL_NETWORK) {

					// A FAILED network row prints oldValue, the pattern that was expected, because
					// the pass cleared its value when the check failed.
					if (diagnosticData.getTitel().equals("IP Address")) {
						if (diagnosticData.getStatus() == DiagnosticsStatus.FAILED) {

							sb.append("<div><span >"
									+ diagnosticData.getTitel()
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;</span> <font color='red' >"
									+ diagnosticData.getOldValue()
									+ " X </font> </div>");

						} else if (diagnosticData.getStatus() == DiagnosticsStatus.PASSED) {
							sb.append("<div style=' background-color: red';><span >"
									+ diagnosticData.getTitel() + "</span>");

							sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;");
							sb.append("<font color='green' >"
									+ diagnosticData.getValue()
									+ "  &#x2713; </font> </div>");

						} else if (diagnosticData.getStatus() == DiagnosticsStatus.NO_RUN) {

							sb.append("<div><span >"
									+ diagnosticData.getTitel()
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;</span> <font color='grey' >"
									+ diagnosticData.getValue()
									+ "  &#9644; </font> </div>");
						} else if (diagnosticData.getStatus() == DiagnosticsStatus.PANDING) {
							sb.append("<div><span >"
									+ diagnosticData.getTitel()
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;</span> <font color='yellow' >"
									+ diagnosticData.getValue()
									+ "  ~ </font> </div>");
						}

					} else if (diagnosticData.getTitel().equals("Subnet Mask")) {
						if (diagnosticData.getStatus() == DiagnosticsStatus.FAILED) {

							sb.append("<div><span >"
									+ diagnosticData.getTitel()
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='red' >"
									+ diagnosticData.getOldValue()
									+ " X </font> </div>");

						} else if (diagnosticData.getStatus() == DiagnosticsStatus.PASSED) {
							sb.append("<div style=' background-color: red';><span >"
									+ diagnosticData.getTitel() + "</span>");

							sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
							sb.append("<font color='green' >"
									+ diagnosticData.getValue()
									+ "  &#x2713; </font> </div>");

						} else if (diagnosticData.getStatus() == DiagnosticsStatus.NO_RUN) {

							sb.append("<div><span >"
									+ diagnosticData.getTitel()
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='grey' >"
									+ diagnosticData.getValue()
									+ "  &#9644; </font> </div>");
						} else if (diagnosticData.getStatus() == DiagnosticsStatus.PANDING) {
							sb.append("<div><span >"
									+ diagnosticData.getTitel()
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='yellow' >"
									+ diagnosticData.getValue()
									+ "  ~ </font> </div>");
						}

					} else if (diagnosticData.getTitel().equals(
							"Gateway Address")) {
						if (diagnosticData.getStatus() == DiagnosticsStatus.FAILED) {

							sb.append("<div><span >"
									+ diagnosticData.getTitel()
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='red' >"
									+ diagnosticData.getOldValue()
									+ " X </font> </div>");

						} else if (diagnosticData.getStatus() == DiagnosticsStatus.PASSED) {
							sb.append("<div style=' background-color: red';><span >"
									+ diagnosticData.getTitel() + "</span>");

							sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
							sb.append("<font color='green' >"
									+ diagnosticData.getValue()
									+ "  &#x2713; </font> </div>");

						} else if (diagnosticData.getStatus() == DiagnosticsStatus.NO_RUN) {

							sb.append("<div><span >"
									+ diagnosticData.getTitel()
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='grey' >"
									+ diagnosticData.getValue()
									+ "  &#9644; </font> </div>");
						} else if (diagnosticData.getStatus() == DiagnosticsStatus.PANDING) {
							sb.append("<div><span >"
									+ diagnosticData.getTitel()
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='yellow' >"
									+ diagnosticData.getValue()
									+ "  ~ </font> </div>");
						}

					} else if (diagnosticData.getTitel().equals("DNS")) {
						if (diagnosticData.getStatus() == DiagnosticsStatus.FAILED) {

							sb.append("<div><span >"
									+ diagnosticData.getTitel()
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='red' >"
									+ diagnosticData.getOldValue()
									+ " X </font> </div>");

						} else if (diagnosticData.getStatus() == DiagnosticsStatus.PASSED) {
							sb.append("<div style=' background-color: red';><span >"
									+ diagnosticData.getTitel() + "</span>");

							sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;");
							sb.append("<font color='green' >"
									+ diagnosticData.getValue()
									+ "  &#x2713; </font> </div>");

						} else if (diagnosticData.getStatus() == DiagnosticsStatus.NO_RUN) {

							sb.append("<div><span >"
									+ diagnosticData.getTitel()
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='grey' >"
									+ diagnosticData.getValue()
									+ "  &#9644; </font> </div>");
						} else if (diagnosticData.getStatus() == DiagnosticsStatus.PANDING) {
							sb.append("<div><span >"
									+ diagnosticData.getTitel()
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='yellow' >"
									+ diagnosticData.getValue()
									+ "  ~ </font> </div>");
						}

					}
				} else if (diagnosticData.getType() == DiagnosticsType.NORMAL_WIFI) {

					// The plain SSID row; on PASSED its value is the connected network name.
					if (diagnosticData.getTitel().equals("SSID")) {
						if (diagnosticData.getStatus() == DiagnosticsStatus.FAILED) {

							sb.append("<div><span >"
									+ diagnosticData.getTitel()
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;</span> <font color='red' >"
									+ diagnosticData.getValue() + " X </font> </div>");

						} else if (diagnosticData.getStatus() == DiagnosticsStatus.PASSED) {
							sb.append("<div style=' background-color: red';><span >"
									+ diagnosticData.getTitel() + "</span>");

							sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;");
							sb.append("<font color='green' >"
									+ diagnosticData.getValue()
									+ "  &#x2713; </font> </div>");

						} else if (diagnosticData.getStatus() == DiagnosticsStatus.NO_RUN) {

							sb.append("<div><span >"
									+ diagnosticData.getTitel()
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;</span> <font color='grey' >"
									+ diagnosticData.getValue()
									+ "  &#9644; </font> </div>");
						} else if (diagnosticData.getStatus() == DiagnosticsStatus.PANDING) {
							sb.append("<div><span >"
									+ diagnosticData.getTitel()
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "&nbsp;&nbsp;</span> <font color='yellow' >"
									+ diagnosticData.getValue()
									+ "  ~ </font> </div>");
						}

					} else if (diagnosticData.getStatus() == DiagnosticsStatus.FAILED) {

						// Every other NORMAL_WIFI row is a preferred SSID, whose value is the
						// expected network name.
						sb.append("<div><span >"
								+ diagnosticData.getTitel()
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='red' >"
								+ diagnosticData.getValue() + " X </font> </div>");

					} else if (diagnosticData.getStatus() == DiagnosticsStatus.PASSED) {
						sb.append("<div style=' background-color: red';><span >"
								+ diagnosticData.getTitel() + "</span>");

						sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
						sb.append("<font color='green' >"
								+ diagnosticData.getValue()
								+ "  &#x2713; </font> </div>");

					} else if (diagnosticData.getStatus() == DiagnosticsStatus.NO_RUN) {

						sb.append("<div><span >"
								+ diagnosticData.getTitel()
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='grey' >"
								+ diagnosticData.getValue()
								+ "  &#9644; </font> </div>");
					} else if (diagnosticData.getStatus() == DiagnosticsStatus.PANDING) {
						sb.append("<div><span >"
								+ diagnosticData.getTitel()
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='yellow' >"
								+ diagnosticData.getValue()
								+ "  ~ </font> </div>");
					}

				} else if (diagnosticData.getType() == DiagnosticsType.NORMAL_WIFIMEDIC) {

					if (diagnosticData.getStatus() == DiagnosticsStatus.FAILED) {

						sb.append("<div><span >"
								+ diagnosticData.getTitel()
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='red' >"
								+ diagnosticData.getValue() + " X </font> </div>");

					} else if (diagnosticData.getStatus() == DiagnosticsStatus.PASSED) {
						sb.append("<div style=' background-color: red';><span >"
								+ diagnosticData.getTitel() + "</span>");

						sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;");
						sb.append("<font color='green' >"
								+ diagnosticData.getValue()
								+ "  &#x2713; </font> </div>");

					} else if (diagnosticData.getStatus() == DiagnosticsStatus.NO_RUN) {

						sb.append("<div><span >"
								+ diagnosticData.getTitel()
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='grey' >"
								+ diagnosticData.getValue()
								+ "  &#9644; </font> </div>");
					} else if (diagnosticData.getStatus() == DiagnosticsStatus.PANDING) {
						sb.append("<div><span >"
								+ diagnosticData.getTitel()
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;</span> <font color='yellow' >"
								+ diagnosticData.getValue()
								+ "  ~ </font> </div>");
					}
				}

			}
		}

		// The legend explains the four colors; the footer row contributes nothing, as no branch
		// above handles its type.
		sb.append("<div ><font color='green' ><span >&#9632; </span> Successful</font>&nbsp;&nbsp;&nbsp;&nbsp;<font color='red' ><span >&#9632; </span> Failed</font></div>");
		sb.append("<div ><font color='yellow' ><span >&#9632; </span> Warning</font>&nbsp;&nbsp;&nbsp;&nbsp;<font color='grey' ><span >&#9632; </span> Yet to Run</font></div>");

		sb.append("</b></body></html>");

		// Html.fromHtml converts the markup into styled text for the message body, and the chooser
		// lets the user pick which app sends it.
		emailIntent.putExtra(Intent.EXTRA_TEXT,
				Html.fromHtml(sb.toString()));

		startActivity(Intent.createChooser(emailIntent, "Sendmail..."));

	}

	
	/**
	 * this method will check server - local and custom server is alive or dead.
	 * @param hostName : host to be tested.
	 * @return : true then active else false
	 * */
	private boolean isServerPing(String hostName){
		boolean flag = false;
		// A null or empty host returns false without starting a process.
		if(hostName == null || hostName.equals("")) return flag;
		// The stored value is passed through WiFiMedicUtil.extractHostName before it becomes the
		// argument of the ping command.
		hostName = WiFiMedicUtil.extractHostName(hostName);
		BufferedReader bufferedReader = null;
		try {
			String output = null;
		    Runtime runtime = Runtime.getRuntime();
		    // -c 1 sends a single echo request. -w 2 is the overall deadline in seconds, the same
		    // two seconds that isInternet waits to connect.
		    String execCmd = "ping -c 1 -w 2 "+hostName; 
		    // Runtime.exec with a single string splits it on whitespace into the command and its
		    // arguments, and the caller's thread is blocked while the output is read.
		    Process process = runtime.exec(execCmd);
		    
		    bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		    // Reads standard output until the process closes it; output stays null only when not a
		    // single line was printed.
		    while(true){
		    	String tmp = bufferedReader.readLine();
		    	if(tmp == null)break;
		    	output = output+"\n"+tmp;
		    }
		    // The check passes only when ping got a reply, which its exit status 0 tells. Empty
		    // output or an exception counts as a failure; in the empty case, the first
		    // error-stream line is logged.
		    if(output == null){
		    	flag = false;
		    	bufferedReader.close();
		    	bufferedReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
		    	String errorLine = bufferedReader.readLine();
		    	Log.e(TAG, "error stream "+ errorLine);
		    }else{
		    	// waitFor blocks until ping exits, and only exit status 0 counts as reachable.
		    	flag = process.waitFor() == 0;
		    }
		    bufferedReader.close();
		    process.destroy();
		} catch (Exception e) {
			flag = false;
			Log.e(TAG, "ping Exception "+e);
			e.printStackTrace();
		}
	    return flag;
	}
	/**
	 * this method will check for internet connection
	 * @param hostname : url to be tested.
	 * @return : true then active else false
	 * */
	private boolean isInternet(String hostname) {
		// Returns true only when an HTTP request to the given URL answers 200; any other code,
		// such as 404 or 500, gives false.
		boolean responseCode = false;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(hostname);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("Connection", "close");
			// Only the connect timeout of two seconds is set; no read timeout is set here.
			connection.setConnectTimeout(2000);
			connection.connect();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				responseCode = true;
			} else {
				responseCode = false;
			}
		} catch (MalformedURLException e) {
			// A malformed URL leaves the result false, the same as an I/O failure.
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
			responseCode = false;
		}finally{
				if (connection != null) {
				connection.disconnect();
			}
		}
		return responseCode;
	}
	/**
	 * this method will check local server - wifi medic is alive or dead.
	 * @param hostname : host to be tested.
	 * @return : true then active else false
	 * */
	private boolean isPinglocalServer(String hostname) {

		boolean responce = false;
		if(hostname == null || hostname.equals("")) return responce;

		InetAddress inetAddress = null;
		try {
			inetAddress = InetAddress.getByName(hostname);
			// Resolving the name may itself block on a DNS lookup. isReachable waits up to two
			// seconds, trying an ICMP echo when allowed and otherwise a TCP connection to port 7;
			// an unknown host or I/O error leaves false.
			responce = inetAddress.isReachable(2000);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return responce;
	}
	private void performTraceRoute() {

		traceMethod = this.config.getTraceMethod();

		InetAddress ispAddress;

		// A new TraceStatus is built each time so the trace's hop, completion and error events are
		// all delivered to ispHandler and end in matchTraceRoute.
		this.traceStatus = new TraceStatus(ispHandler);

		this.udpTrace = new UdpTrace(this.config, this.traceStatus);

		this.icmpTrace = new IcmpTrace(this.config, this.traceStatus);

		// The trace target is a setting (no screen edits it), ISP_HOST when none is stored.
		String ispHost = getStringPreferences("ISPHost", ISP_HOST);
		try {
			ispAddress = InetAddress.getByName(ispHost);
			// With the UDP method, a UDP trace is started on the resolved numeric address, and the
			// ICMP trace below is started afterwards on the host name in either case.
			if(traceMethod == Enums.TraceMethod.UDP) {
				this.udpTrace
				.runTraceroute(ispAddress.getHostAddress());
			}

		} catch (UnknownHostException e) {
			e.printStackTrace();
			Log.e(TAG, "UnknownHostException " + e);
			// An unresolved host is reported as TRACE_ERROR through the same TraceStatus, so
			// matchTraceRoute runs with no hops and fails both the ISP header and the Trace Route
			// row; the ICMP trace is then skipped.
			this.traceStatus
					.send_status("Couldn't resolve " + ispHost,
							Enums.TraceAction.TRACE_ERROR);
			return;
		}
		this.icmpTrace.runTraceroute(ispHost);

	}

}
