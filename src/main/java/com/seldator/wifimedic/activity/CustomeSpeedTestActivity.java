/*
 * Builds the list of speed test targets and routes a tapped row into the shared Global application
 * state before opening the next screen. The rows come from three sources: servers discovered on
 * the network (held in Global), one configured local server read from the "pref" preferences file,
 * and custom servers read from the database. Custom server rows go straight to SpeedTestActivity,
 * while local server rows go first to the file size screen. The list is rebuilt in onResume, so
 * changes made on the edit screens appear on return, and the activity registers itself in Global
 * only while it is resumed.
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
import com.seldator.wifimedic.entity.BonjorInfo;
import com.seldator.wifimedic.entity.CustomeServerInfo;
import com.seldator.wifimedic.entity.TestType;
import com.seldator.wifimedic.enumeration.ServerType;
import com.seldator.wifimedic.enumeration.TestServer;

import java.util.ArrayList;

public class CustomeSpeedTestActivity extends SwipeActivity {

	public static final String TAG = "CustomeSpeedTestActivity";
	private ListView listView;
	private Global global;
	private Button backButton;
	private Context context;
	/**
	 * Rows backing the adapter. loadTestTypes replaces this list, and the adapter reads the field
	 * directly rather than keeping its own copy.
	 */
	private ArrayList<TestType> testTypes;
	private DataBaseUtil dataBaseUtil;


	/**
	 * Header rows and null items are ignored on tap. Any other row writes its target into Global
	 * before starting the next activity, so the next screen finds the selection already set.
	 */
	private AdapterView.OnItemClickListener listItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			final TestType testType = (TestType)listView.getItemAtPosition(position);

			if(testType != null && testType.getServerType() != ServerType.LOCAL_SERVER_HEADER && testType.getServerType() != ServerType.CUSTOME_SERVER_HEADER){
				// For a custom server the link serves as both the URL and its display name, and
				// the database id is kept. The file size screen is skipped.
				if(testType.getServerType() == ServerType.CUSTOME_SERVER){
					global.setTestServer(TestServer.SERVER);
					global.setSelectedSpeedTestURL(testType.getValue());
					global.setSelectedSpeedTestURLName(testType.getValue());
					global.setSelectedCustomerServerId(testType.getId());
					final Intent intent = new Intent(context, SpeedTestActivity.class);
					context.startActivity(intent);
					overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
				}else if(testType.getServerType() == ServerType.LOCAL_SERVER){
					// The configured server row is recognised by its title, and its value is
					// either "N/A" or "ip:port" as built in loadTestTypes.
					if(testType.getTitle().equals("IP Address:Port")){
						// "N/A" means no server is saved in preferences, so the user is sent to
						// the screen where one can be entered instead of starting a test.
						if(testType.getValue().equals("N/A")){
							//show details screen
							final Intent intent = new Intent(context, UpdateLocalServerActivity.class);
							context.startActivity(intent);
							overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
						}else{
							String [] values = testType.getValue().split(":");
							global.setSelectedPort(values[1]);
							global.setSelectedIP(values[0]);
							global.setUrlName(testType.getValue());
							global.setTestServer(TestServer.LOCAL);

							//display file select screen:

							final Intent intent = new Intent(context, CustomeSpeedTestFileSizeActivity.class);
							context.startActivity(intent);
							overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
						}
					}else{
						// A discovered row's value holds only the IP, so the port comes from the
						// row's own port field.
						global.setSelectedPort(testType.getPort());
						global.setSelectedIP(testType.getValue());
						global.setUrlName(testType.getValue());
						global.setTestServer(TestServer.LOCAL);

						//display file select screen:

						final Intent intent = new Intent(context, CustomeSpeedTestFileSizeActivity.class);
						context.startActivity(intent);
						overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
					}

				}
			}






		}
	};

	/**
	 * Only the views and the database helper are set up here. The list itself is filled in
	 * onResume.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custome_speed_tests_layout);

		global = (Global)getApplicationContext();
		context = this;
		dataBaseUtil = new DataBaseUtil(context);

		init();



	}

	private void init(){
		listView = (ListView)findViewById(android.R.id.list);
		listView.setClickable(true);
		backButton = (Button)findViewById(R.id.btnBack);

		backButton.setOnClickListener(backButtonClickListener);
		listView.setOnItemClickListener(listItemClickListener);


		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relLayout);
		ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this);
		relativeLayout.setOnTouchListener(activitySwipeDetector);
		listView.setOnTouchListener(activitySwipeDetector);

	}

	protected void onResume() {
		super.onResume();
		// Global holds a reference to this screen while it is in the foreground. onPause clears
		// it.
		global.setCustomeSpeedTestActivity(this);
		global.setCustomeSpeedTestActivityUp(true);

		// Reloading on every resume picks up servers that were added, edited or configured on the
		// screens this one opens.
		loadTestTypes();
	}



	/**
	 * Overridden so every way of closing the screen (back button, swipe or a direct call) plays
	 * the pop animation.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
	}


	protected void onPause() {
		super.onPause();
		global.setCustomeSpeedTestActivity(null);
		global.setCustomeSpeedTestActivityUp(false);
	}


	private View.OnClickListener backButtonClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			finish();
		}
	};

	/**
	 * Row order: discovered header, discovered servers, configured header, the single configured
	 * row, custom header, custom servers. For example, 2 discovered servers and 1 custom server
	 * give 7 rows.
	 */
	public void loadTestTypes(){
		// "N/A" is the default when no local server IP has been saved.
		String localServer = getStringPreferences("LocalPing", "N/A");

		testTypes = new ArrayList<TestType>();

		testTypes.add(new TestType("Discovered WiFiMedic Servers","", ServerType.LOCAL_SERVER_HEADER, false, true));
		ArrayList<BonjorInfo> bonjorInfos = global.getBonjorInfos();

		if(bonjorInfos != null && bonjorInfos.size() > 0){
			for(int i = 0; i < bonjorInfos.size(); i++){
				BonjorInfo bonjorInfo = bonjorInfos.get(i);
				testTypes.add(new TestType(bonjorInfo.getDeviceName()+"", bonjorInfo.getIp(), ServerType.LOCAL_SERVER, true, false));
			}
		}else{
			Log.v(TAG, "bonjorlist empty");
		}




		// The port falls back to "2048" when none has been saved.
		String localPort = getStringPreferences("LocalPort", "2048");
		testTypes.add(new TestType("Configured WiFiMedic Server","", ServerType.LOCAL_SERVER_HEADER, false, true));
		if(localServer != null && localServer.length() > 0 && !localServer.equals("N/A")){
			testTypes.add(new TestType("IP Address:Port", localServer + ":" + localPort, ServerType.LOCAL_SERVER, true, false, true));
		}else{
			testTypes.add(new TestType("IP Address:Port", "N/A", ServerType.LOCAL_SERVER, true, false, true));
		}
		// The database is opened only for this single read and is closed straight after.
		dataBaseUtil.open();
		ArrayList<CustomeServerInfo> customeServerInfos = dataBaseUtil.getAllCustomeServer();
		dataBaseUtil.close();
		// The custom header has no title set. getView draws it from its own layout, which has the
		// add button.
		TestType testType = new TestType();
		testType.setServerType(ServerType.CUSTOME_SERVER_HEADER);
		testType.setEmpty(false);

		testTypes.add(testType);
		if(customeServerInfos != null && customeServerInfos.size() > 0){
			for(int i = 0; i < customeServerInfos.size(); i++){
				CustomeServerInfo customeServerInfo = customeServerInfos.get(i);
				TestType type = new TestType();
				type.setServerType(ServerType.CUSTOME_SERVER);
				type.setTitle(customeServerInfo.getTitle());
				type.setValue(customeServerInfo.getLink());
				type.setEmpty(false);
				type.setId(customeServerInfo.getId());
				type.setArrow(true);
				testTypes.add(type);
			}
		}

		// A new adapter is attached on each load, so the list view shows the testTypes built just
		// above.
		CustomeSpeedTestAdapter customeSpeedTestAdapter = new CustomeSpeedTestAdapter(context);
		listView.setAdapter(customeSpeedTestAdapter);
	}
	/**
	 * Reads from the private "pref" file.
	 */
	private String getStringPreferences(String key, String defoultValue){
		SharedPreferences preferences = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
		String value = preferences.getString(key, defoultValue);
		return value;
	}

	/**
	 * Positions map one to one onto testTypes, and each item id is its position.
	 */
	class CustomeSpeedTestAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public CustomeSpeedTestAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return testTypes.size();
		}

		public Object getItem(int position) {
			return testTypes.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each row is inflated anew from the layout matching its server type.
			final TestType testType = testTypes.get(position);

			if(testType.getServerType() == ServerType.LOCAL_SERVER_HEADER){
				convertView = mInflater.inflate(R.layout.select_test_type_item_header, null);
				TextView header = (TextView)convertView.findViewById(R.id.txtHeader);
				header.setText(testType.getTitle());
				// The clickable flag is set on both the row data and the view, so header rows do
				// not respond to taps.
				testTypes.get(position).setClikeble(false);
				convertView.setClickable(false);
			}else if(testType.getServerType() == ServerType.CUSTOME_SERVER_HEADER){
				convertView = mInflater.inflate(R.layout.select_test_type_header_custome_server, null);
				Button addButton = (Button)convertView.findViewById(R.id.btnAddCustomeServer);

				addButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Add mode: the edit flag is false and the id is 0, so the edit screen
						// starts with no server selected.
						global.setCustomeServerEdit(false);
						global.setSelectedCustomerServerId(0);
						//open edit panel
						final Intent intent = new Intent(context, UpdateCustomeServer.class);

						context.startActivity(intent);
						overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
					}
				});

			}else if(testType.getServerType() == ServerType.CUSTOME_SERVER){
				testTypes.get(position).setClikeble(true);
				convertView = mInflater.inflate(R.layout.select_test_type_item_custom_server, null);
				TextView title = (TextView)convertView.findViewById(R.id.txtTitle);
				TextView value = (TextView)convertView.findViewById(R.id.txtValue);

				title.setText(testType.getTitle());
				value.setText(testType.getValue());
				// The arrow is shown only for rows flagged with an arrow. It opens the edit screen
				// for that row, and the rest of the row starts a test.
				if(testType.isArrow()){
					TextView arrow = (TextView)convertView.findViewById(R.id.btnArrow);
					arrow.setVisibility(View.VISIBLE);
					arrow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Edit mode: the edit screen receives this row's database id through
							// Global.
							global.setCustomeServerEdit(true);
							global.setSelectedCustomerServerId(testType.getId());
							//open edit panel
							final Intent intent = new Intent(context, UpdateCustomeServer.class);

							context.startActivity(intent);
							overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
						}
					});
				}else{
					TextView arrow = (TextView)convertView.findViewById(R.id.btnArrow);
					arrow.setVisibility(View.INVISIBLE);
				}
			}else if(testType.getServerType() == ServerType.LOCAL_SERVER){
				testTypes.get(position).setClikeble(true);
				convertView = mInflater.inflate(R.layout.select_test_type_item, null);
				TextView title = (TextView)convertView.findViewById(R.id.txtTitle);
				TextView value = (TextView)convertView.findViewById(R.id.txtValue);

				title.setText(testType.getTitle());
				value.setText(testType.getValue());


				if(testType.isArrow()){
					TextView arrow = (TextView)convertView.findViewById(R.id.btnArrow);
					arrow.setVisibility(View.VISIBLE);
					// The arrow on any local row opens the same local server settings screen, and
					// no row data is passed to it.
					arrow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							final Intent intent = new Intent(context, UpdateLocalServerActivity.class);
							context.startActivity(intent);
							overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
						}
					});
				}else{
					TextView arrow = (TextView)convertView.findViewById(R.id.btnArrow);
					arrow.setVisibility(View.INVISIBLE);
				}
			}

			return convertView;
		}


	}

	@Override
	public void onRightToLeftSwipe() {
	}

	/**
	 * A left-to-right swipe closes the screen, the same as the back button. The other swipe
	 * directions do nothing.
	 */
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
}
