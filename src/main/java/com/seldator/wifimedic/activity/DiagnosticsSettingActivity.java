/*
 * Builds a settings screen that lists saved SSIDs, fixed network values read from shared
 * preferences, and custom servers in one grouped list. onResume calls loadAllData, which rebuilds
 * the settingsInfos row list from the database and preferences and installs a new SettingsAdapter.
 * The adapter picks a layout for each row by its DiagnosticsSettingsType. Tapping a row or its
 * arrow stores an edit flag, an id or a network setting type on the shared Global application
 * object, then starts the matching editor screen. Swipes and the back button both close the screen
 * through the overridden finish.
 */
package com.seldator.wifimedic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldator.wifimedic.database.DataBaseUtil;
import com.seldator.wifimedic.entity.CustomeServerInfo;
import com.seldator.wifimedic.entity.DiagnosticsSettingsInfo;
import com.seldator.wifimedic.entity.PreferredSSIDsInfo;
import com.seldator.wifimedic.enumeration.DiagnosticsSettingsType;
import com.seldator.wifimedic.enumeration.NetworkSettingType;
import com.seldator.wifimedic.util.WiFiMedicUtil;

import java.util.ArrayList;

public class DiagnosticsSettingActivity extends SwipeActivity {

	public static final String TAG = "DiagnosticsSettingActivity";
	private ListView parentListView;
	private Context context;
	private Button backButton;
	private Button emailButton;
	/**
	 * Resolved once in init and used by getView to color NORMAL values: gray for default values,
	 * green for anything else.
	 */
	private int green;
	private int gray;
	/**
	 * Row model for the list, in display order; headers and items share one list, and each
	 * loadAllData call replaces it with a new one.
	 */
	private ArrayList<DiagnosticsSettingsInfo> settingsInfos;

	private DataBaseUtil dataBaseUtil;
	/**
	 * Application object that carries the selected item into the editor screens; the intents
	 * started here carry no extras.
	 */
	private Global global;

	/**
	 * Handles list-level taps; only CUSTOME_SERVER_LIST_ITEM rows react, header and other rows are
	 * ignored here.
	 */
	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			DiagnosticsSettingsInfo diagnosticsSettingsInfo = (DiagnosticsSettingsInfo) parentListView
					.getItemAtPosition(position);

			if (diagnosticsSettingsInfo != null
					&& diagnosticsSettingsInfo.getType() == DiagnosticsSettingsType.CUSTOME_SERVER_LIST_ITEM) {
				// The row id is the database id copied from CustomeServerInfo, not the list
				// position that getItemId returns.
				long customeServerId = diagnosticsSettingsInfo.getId();
				// The edit flag is set to true so the editor is told to load an existing server;
				// the add button below sets false and id 0 instead.
				global.setCustomeServerEdit(true);
				global.setSelectedCustomerServerId(customeServerId);
				Intent intent = new Intent(DiagnosticsSettingActivity.this, UpdateCustomeServer.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
			}
		}
	};

	private View.OnClickListener backButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	};

	private View.OnClickListener emailButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The email button only shows a fixed alert dialog.
			WiFiMedicUtil.showAlert("Alert", "Under Development.", DiagnosticsSettingActivity.this);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagnostics_setting_layout);

		// The application context is cast to Global, so the app must be set up with Global as its
		// application class or this cast throws.
		global = (Global) getApplicationContext();
		this.context = this;
		this.dataBaseUtil = new DataBaseUtil(this);

		// init must run before the listener is set because it is what assigns parentListView.
		init();
		parentListView.setOnItemClickListener(listItemClickListener);
	}

	private void init() {

		parentListView = (ListView) findViewById(android.R.id.list);
		backButton = (Button) findViewById(R.id.btnBack);
		emailButton = (Button) findViewById(R.id.btnEmail);

		backButton.setOnClickListener(backButtonClickListener);
		emailButton.setOnClickListener(emailButtonClickListener);

		// getColor(int) resolves the color without a theme, so both values are fixed for the life
		// of the screen.
		green = context.getResources().getColor(R.color.app_green_color);
		gray = context.getResources().getColor(R.color.app_gray_color);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.relLayout);

		// The same detector is attached to both the root layout and the list, so a swipe is caught
		// whether it starts over the list or elsewhere.
		ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this, 300);

		rl.setOnTouchListener(activitySwipeDetector);
		parentListView.setOnTouchListener(activitySwipeDetector);
	}

	/**
	 * Overridden so every close path here (back button, left-to-right swipe) plays the pop
	 * animation after finishing.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes changes saved in the editor screens show up when the
		// user comes back.
		loadAllData();
	}

	private void loadAllData() {
		// A fresh list is built each time, so rows removed in the database disappear rather than
		// being appended to old rows.
		settingsInfos = new ArrayList<DiagnosticsSettingsInfo>();

		// Headers use id 0 and empty strings; getView only reads their type, plus the title for
		// the plain HEADER kind.
		DiagnosticsSettingsInfo ddsi0 = new DiagnosticsSettingsInfo(0, DiagnosticsSettingsType.HEADER_SSID, "", "");
		settingsInfos.add(ddsi0);

		// The database is opened just for this read and closed at once; it is opened again later
		// for the custom servers.
		dataBaseUtil.open();
		ArrayList<PreferredSSIDsInfo> ssids = dataBaseUtil.getAllSSIDs();
		dataBaseUtil.close();
		// A null result is treated like an empty table: the SSID header still shows, with no item
		// rows under it.
		if (ssids != null) {
			for (int i = 0; i < ssids.size(); i++) {
				PreferredSSIDsInfo preferredSSIDsInfo = ssids.get(i);
				DiagnosticsSettingsInfo diagnosticsSettingsInfo = new DiagnosticsSettingsInfo(
						preferredSSIDsInfo.getId(), DiagnosticsSettingsType.SSID_LIST_ITEM,
						preferredSSIDsInfo.getTitle(), preferredSSIDsInfo.getValue());
				settingsInfos.add(diagnosticsSettingsInfo);
			}
		}

		DiagnosticsSettingsInfo ddsi = new DiagnosticsSettingsInfo(0, DiagnosticsSettingsType.HEADER,
				"Network Settings", "");
		settingsInfos.add(ddsi);
		// Each NORMAL row gets its NetworkSettingType so a tap can tell UpdateNetworkSetting which
		// value to edit; the preference default is what the row shows when nothing has been saved.
		DiagnosticsSettingsInfo ddsi1 = new DiagnosticsSettingsInfo(0, DiagnosticsSettingsType.NORMAL, "IP Address",
				getStringPreferences("IPAddress", "*.*.*.*"), NetworkSettingType.IP_ADDRESS);
		settingsInfos.add(ddsi1);
		DiagnosticsSettingsInfo ddsi2 = new DiagnosticsSettingsInfo(0, DiagnosticsSettingsType.NORMAL, "Subnet Mask",
				getStringPreferences("SubnetMask", "*.*.*.*"), NetworkSettingType.SUBNET_MASK);
		settingsInfos.add(ddsi2);
		DiagnosticsSettingsInfo ddsi3 = new DiagnosticsSettingsInfo(0, DiagnosticsSettingsType.NORMAL,
				"Gateway Address", getStringPreferences("GatewayAddress", "*.*.*.*"),
				NetworkSettingType.GATEWAY_ADDRESS);
		settingsInfos.add(ddsi3);
		DiagnosticsSettingsInfo ddsi4 = new DiagnosticsSettingsInfo(0, DiagnosticsSettingsType.NORMAL, "DNS",
				getStringPreferences("DNS", "*.*.*.*"), NetworkSettingType.DNS);
		settingsInfos.add(ddsi4);

		DiagnosticsSettingsInfo ddsi5 = new DiagnosticsSettingsInfo(0, DiagnosticsSettingsType.HEADER, "Internet", "");
		settingsInfos.add(ddsi5);
		// The key "HostPing" is read with a host-name default, and getView shows that default
		// string in gray.
		DiagnosticsSettingsInfo ddsi7 = new DiagnosticsSettingsInfo(0, DiagnosticsSettingsType.NORMAL, "Ping Host",
				getStringPreferences("HostPing", "cdn.netcheck.example"), NetworkSettingType.PING_HOST);
		settingsInfos.add(ddsi7);


		DiagnosticsSettingsInfo ddsi9 = new DiagnosticsSettingsInfo(0, DiagnosticsSettingsType.HEADER,
				"Configured WiFiMedic Server", "");
		settingsInfos.add(ddsi9);
		// The row titled WiFiMedic reads the "LocalPing" key and shows "N/A" when it is absent.
		DiagnosticsSettingsInfo ddsi11 = new DiagnosticsSettingsInfo(0, DiagnosticsSettingsType.NORMAL, "WiFiMedic",
				getStringPreferences("LocalPing", "N/A"), NetworkSettingType.LOCAL_HOST);
		settingsInfos.add(ddsi11);

		// This header row carries the add-server button, so it is placed just before the server
		// rows.
		DiagnosticsSettingsInfo ddsi13 = new DiagnosticsSettingsInfo(0,
				DiagnosticsSettingsType.HEADER_CUSTOME_SERVER, "", "");
		settingsInfos.add(ddsi13);

		dataBaseUtil.open();
		ArrayList<CustomeServerInfo> customeServerInfos = dataBaseUtil.getAllCustomeServer();
		dataBaseUtil.close();
		if (customeServerInfos != null) {
			for (int i = 0; i < customeServerInfos.size(); i++) {
				CustomeServerInfo customeServerInfo = customeServerInfos.get(i);
				DiagnosticsSettingsInfo diagnosticsSettingsInfo = new DiagnosticsSettingsInfo(
						customeServerInfo.getId(), DiagnosticsSettingsType.CUSTOME_SERVER_LIST_ITEM,
						customeServerInfo.getTitle(), customeServerInfo.getLink());
				settingsInfos.add(diagnosticsSettingsInfo);
			}
		}

		// A new adapter is set on every load instead of notifying the old one; the adapter reads
		// settingsInfos directly, so the list must not change without a new setAdapter or notify
		// call. Example: 2 SSIDs and 1 server give 14 rows: 1 header, 2 SSIDs, 1 header, 4 network
		// values, 1 header, ping host, 1 header, WiFiMedic, 1 header, 1 server.
		parentListView.setAdapter(new SettingsAdapter(this));
	}

	/**
	 * Inner class so it can read settingsInfos, global and the colors of the enclosing activity.
	 */
	class SettingsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		SettingsAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return settingsInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return settingsInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the position, so the id passed to onItemClick is the row index, not the
			// database id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new layout is inflated for every call and convertView is overwritten, so rows of
			// different types never share a recycled view.
			final DiagnosticsSettingsInfo diagnosticsSettingsInfo = settingsInfos.get(position);

			if (diagnosticsSettingsInfo.getType() == DiagnosticsSettingsType.HEADER) {
				// Inflating with a null parent means layout parameters from the XML root are not
				// applied.
				convertView = mInflater.inflate(R.layout.diagnostics_setting_header, null);
				TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
				txtTitle.setText(diagnosticsSettingsInfo.getTitel());
			} else if (diagnosticsSettingsInfo.getType() == DiagnosticsSettingsType.HEADER_CUSTOME_SERVER) {
				convertView = mInflater.inflate(R.layout.diagnostics_setting_header_custome_server, null);
				Button btnAdd = (Button) convertView.findViewById(R.id.btnAddCustomeServer);

				btnAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Add mode: the edit flag is false and the id is 0, as opposed to the row
						// and arrow taps, which pass true and a real id.
						global.setCustomeServerEdit(false);
						global.setSelectedCustomerServerId(0);
						Intent intent = new Intent(DiagnosticsSettingActivity.this, UpdateCustomeServer.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
					}
				});
			} else if (diagnosticsSettingsInfo.getType() == DiagnosticsSettingsType.HEADER_SSID) {
				convertView = mInflater.inflate(R.layout.diagnostics_setting_header_ssid, null);
				Button btnAdd = (Button) convertView.findViewById(R.id.btnAddSSID);

				btnAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						global.setSSIDUpdate(false);
						global.setSelectedSSIDId(0);
						Intent intent = new Intent(DiagnosticsSettingActivity.this, UpdateSSIDActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
					}
				});
			} else if (diagnosticsSettingsInfo.getType() == DiagnosticsSettingsType.SSID_LIST_ITEM) {
				convertView = mInflater.inflate(R.layout.diagnostics_setting_view_with_arrow, null);
				TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
				TextView txtValue = (TextView) convertView.findViewById(R.id.txtValue);

				txtTitle.setText(diagnosticsSettingsInfo.getTitel());
				txtValue.setText(diagnosticsSettingsInfo.getValue());

				Button arrow = (Button) convertView.findViewById(R.id.btnArrow);
				// Captured as final so both click listeners below open the same SSID.
				final long id = diagnosticsSettingsInfo.getId();
				arrow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						global.setSSIDUpdate(true);
						global.setSelectedSSIDId(id);
						Intent intent = new Intent(DiagnosticsSettingActivity.this, UpdateSSIDActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
					}
				});

				// The whole row and the arrow run the same action, so a tap anywhere on the row
				// opens the SSID editor.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						global.setSSIDUpdate(true);
						global.setSelectedSSIDId(id);
						Intent intent = new Intent(DiagnosticsSettingActivity.this, UpdateSSIDActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
					}
				});
			} else if (diagnosticsSettingsInfo.getType() == DiagnosticsSettingsType.CUSTOME_SERVER_LIST_ITEM) {
				convertView = mInflater.inflate(R.layout.diagnostics_setting_view_with_arrow, null);

				TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
				TextView txtValue = (TextView) convertView.findViewById(R.id.txtValue);

				txtTitle.setText(diagnosticsSettingsInfo.getTitel());
				txtValue.setText(diagnosticsSettingsInfo.getValue());

				Button arrow = (Button) convertView.findViewById(R.id.btnArrow);

				final long id = diagnosticsSettingsInfo.getId();
				arrow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						global.setCustomeServerEdit(true);
						global.setSelectedCustomerServerId(id);
						Intent intent = new Intent(DiagnosticsSettingActivity.this, UpdateCustomeServer.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
					}
				});

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						global.setCustomeServerEdit(true);
						global.setSelectedCustomerServerId(id);
						Intent intent = new Intent(DiagnosticsSettingActivity.this, UpdateCustomeServer.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
					}
				});
				// The row view is made clickable with its own listener, which also opens the
				// server editor in edit mode for the same id.
				convertView.setClickable(true);
			} else if (diagnosticsSettingsInfo.getType() == DiagnosticsSettingsType.NORMAL) {
				convertView = mInflater.inflate(R.layout.diagnostics_setting_view_with_arrow, null);

				TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
				TextView txtValue = (TextView) convertView.findViewById(R.id.txtValue);
				// Placeholder values are shown in gray, configured values in green
				if ("*.*.*.*".equals(diagnosticsSettingsInfo.getValue())
						|| "cdn.netcheck.example".equals(diagnosticsSettingsInfo.getValue())) {
					txtValue.setTextColor(gray);
				} else if ("N/A".equals(diagnosticsSettingsInfo.getValue())) {
					txtValue.setTextColor(gray);
				} else {
					txtValue.setTextColor(green);
				}
				txtTitle.setText(diagnosticsSettingsInfo.getTitel());
				txtValue.setText(diagnosticsSettingsInfo.getValue());

				Button arrow = (Button) convertView.findViewById(R.id.btnArrow);
				// Only the type is captured; UpdateNetworkSetting is given no value, just the
				// selection stored on global.
				final NetworkSettingType type = diagnosticsSettingsInfo.getNetworkSettingType();

				arrow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						global.setSelectedNetworkSettingType(type);
						Intent intent = new Intent(DiagnosticsSettingActivity.this, UpdateNetworkSetting.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
					}
				});

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						global.setSelectedNetworkSettingType(type);
						Intent intent = new Intent(DiagnosticsSettingActivity.this, UpdateNetworkSetting.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
					}
				});
			}
			return convertView;
		}

		class ViewHolder {
			TextView txtTitle;
			TextView txtLink;
		}
	}

	/**
	 * Returns the stored string for the key, or the given default when the key is absent.
	 */
	private String getStringPreferences(String key, String defoult) {
		// The "pref" file must match the one the editor screens write to, or saved values will
		// not appear.
		SharedPreferences pref = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
		String savedPref = pref.getString(key, defoult);
		return savedPref;
	}

	/**
	 * Right-to-left, top-to-bottom and bottom-to-top swipes do nothing on this screen.
	 */
	@Override
	public void onRightToLeftSwipe() {


	}

	@Override
	public void onLeftToRightSwipe() {

		Log.v(TAG, "i m here onLeftToRightSwipe");
		// Left-to-right swipe acts like the back button and closes the screen with the pop
		// animation.
		finish();
	}

	@Override
	public void onTopToBottomSwipe() {

	}

	@Override
	public void onBottomToTopSwipe() {

	}

}
