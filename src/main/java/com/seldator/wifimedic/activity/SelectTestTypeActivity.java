/*
 * Shows a sectioned list of speed-test targets and starts SpeedTestActivity for the row tapped.
 * The targets are saved custom servers, fixed-size downloads from an internet host, and local
 * servers found by discovery or set in preferences. onCreate wires the views through init, and
 * each onResume rebuilds the shared testTypes list with loadTestTypes and attaches a
 * TestTypeAdapter that renders from that list. onListItemClick reads the same list by position and
 * writes the chosen URL, size, address and server kind into the application-wide Global object
 * before launching the test. Custom server URLs and the configured local server address live in a
 * private "pref" SharedPreferences file.
 */
package com.seldator.wifimedic.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seldator.wifimedic.database.DataBaseUtil;
import com.seldator.wifimedic.entity.BonjorInfo;
import com.seldator.wifimedic.entity.CustomeServerInfo;
import com.seldator.wifimedic.entity.TestType;
import com.seldator.wifimedic.enumeration.ServerType;
import com.seldator.wifimedic.enumeration.TestServer;

import java.util.ArrayList;

public class SelectTestTypeActivity extends ListActivity {
	public static final String TAG = "SelectTestTypeActivity";
	private Button backButton;
	private ListView listView;
	/**
	 * Holds the last value passed through setCustomServer after normalization; the same value is
	 * also persisted under "CustomServer".
	 */
	private String customServer;
	private DataBaseUtil dataBaseUtil;
	Typeface typeface;
	private Global global;
	/**
	 * Stays null until the first loadTestTypes; the adapter and onListItemClick both index it by
	 * list position, so its order is exactly the on-screen row order.
	 */
	private ArrayList<TestType> testTypes=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created here because loadTestTypes opens and closes it again on every resume.
		dataBaseUtil = new DataBaseUtil(this);
		
		setContentView(R.layout.select_test_type_layout);

		// changing font
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueLight.ttf");

		// The cast assumes the manifest declares Global as the application class; any other class
		// makes this throw ClassCastException.
		global = (Global) getApplicationContext();

		// Must run after setContentView, since it looks up views in that layout, and before
		// onResume, whose loadTestTypes sets an adapter on the listView found here.
		init();
	}

	

	View.OnClickListener customeServerRowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String customServer = getStringPreferences("CustomServer",
					"http://");
			if (customServer == null || customServer.equals("http://")
					|| customServer.equals("https://")) {
				Intent intent = new Intent(SelectTestTypeActivity.this,
						UpdateCustomeServer.class);
				startActivity(intent);
			} else {
				global.setSelectedSpeedTestURL(customServer);
				global.setSelectedSpeedTestURLName(customServer);

				Intent intent = new Intent(SelectTestTypeActivity.this,
						SpeedTestActivity.class);
				startActivity(intent);
			}

		}
	};

	/**
	 * Each fixed-size listener pairs one download URL with its localized label in global and then
	 * launches the test; the same pairs are repeated in onListItemClick.
	 */
	View.OnClickListener wifiMedicServer5MBRowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			global.setSelectedSpeedTestURL("http://cdn.testfiles.example/5MB.zip");
			global.setSelectedSpeedTestURLName(SelectTestTypeActivity.this
					.getString(R.string.wifi_medic_server_5mb));
			Intent intent = new Intent(SelectTestTypeActivity.this,
					SpeedTestActivity.class);
			startActivity(intent);
		}

	};

	View.OnClickListener wifiMedicServer10MBRowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			global.setSelectedSpeedTestURL("http://cdn.testfiles.example/10MB.zip");
			global.setSelectedSpeedTestURLName(SelectTestTypeActivity.this
					.getString(R.string.wifi_medic_server_10mb));
			Intent intent = new Intent(SelectTestTypeActivity.this,
					SpeedTestActivity.class);
			startActivity(intent);
		}

	};

	View.OnClickListener wifiMedicServer20MBRowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			global.setSelectedSpeedTestURL("http://cdn.testfiles.example/20MB.zip");
			global.setSelectedSpeedTestURLName(SelectTestTypeActivity.this
					.getString(R.string.wifi_medic_server_20mb));
			Intent intent = new Intent(SelectTestTypeActivity.this,
					SpeedTestActivity.class);
			startActivity(intent);
		}

	};

	View.OnClickListener wifiMedicServer50MBRowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			global.setSelectedSpeedTestURL("http://cdn.testfiles.example/50MB.zip");
			global.setSelectedSpeedTestURLName(SelectTestTypeActivity.this
					.getString(R.string.wifi_medic_server_50mb));
			Intent intent = new Intent(SelectTestTypeActivity.this,
					SpeedTestActivity.class);
			startActivity(intent);
		}

	};

	View.OnClickListener wifiMedicServer100MBRowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			global.setSelectedSpeedTestURL("http://cdn.testfiles.example/100MB.zip");
			global.setSelectedSpeedTestURLName(SelectTestTypeActivity.this
					.getString(R.string.wifi_medic_server_100mb));
			Intent intent = new Intent(SelectTestTypeActivity.this,
					SpeedTestActivity.class);
			startActivity(intent);
		}

	};

	View.OnClickListener wifiMedicServer200MBRowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			global.setSelectedSpeedTestURL("http://cdn.testfiles.example/200MB.zip");
			global.setSelectedSpeedTestURLName(SelectTestTypeActivity.this
					.getString(R.string.wifi_medic_server_200mb));
			Intent intent = new Intent(SelectTestTypeActivity.this,
					SpeedTestActivity.class);
			startActivity(intent);
		}

	};

	View.OnClickListener wifiMedicServer512MBRowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			global.setSelectedSpeedTestURL("http://cdn.testfiles.example/512MB.zip");
			global.setSelectedSpeedTestURLName(SelectTestTypeActivity.this
					.getString(R.string.wifi_medic_server_512mb));
			Intent intent = new Intent(SelectTestTypeActivity.this,
					SpeedTestActivity.class);
			startActivity(intent);

		}

	};

	View.OnClickListener wifiMedicServer1024MBRowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			global.setSelectedSpeedTestURL("http://cdn.testfiles.example/1GB.zip");
			global.setSelectedSpeedTestURLName(SelectTestTypeActivity.this
					.getString(R.string.wifi_medic_server_1024mb));
			Intent intent = new Intent(SelectTestTypeActivity.this,
					SpeedTestActivity.class);
			startActivity(intent);

		}

	};

	/**
	 * Finishing returns to whatever activity launched this list.
	 */
	View.OnClickListener backButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	
	/**
	 * Serves the outer testTypes field directly rather than a copy, so count, items and rows
	 * always reflect whatever list the field currently holds.
	 */
	class  TestTypeAdapter extends BaseAdapter
	{
		

		private LayoutInflater mInflater;
		 
		 
        public TestTypeAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }
 
        @Override
        public int getCount()   {
            return testTypes.size();
        }
 
        @Override
        public Object getItem(int position) {
            return testTypes.get(position);
        }
 
        @Override
        public long getItemId(int position) {
            // Positions double as ids; the list is rebuilt on each resume, so ids are not stable
            // across rebuilds.
            return position;
        }
 
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	// Inflates a fresh view on every call instead of reusing convertView, because three
        	// different layouts are used and a recycled view could belong to another row kind.
        	TestType testType = testTypes.get(position);
        	
        	if(testType.getServerType()==ServerType.CUSTOME_SERVER_HEADER||testType.getServerType()==ServerType.WIFI_MEDIC_SERVER_HEADER||testType.getServerType()==ServerType.LOCAL_SERVER_HEADER)
        	{
        		// The custom and local headers use literal text, while the internet header uses a
        		// string resource.
        		convertView = mInflater.inflate(R.layout.select_test_type_item_header, null);
        		
        		TextView txtHeader = (TextView) convertView.findViewById(R.id.txtHeader);
        		
        		if(testType.getServerType()==ServerType.CUSTOME_SERVER_HEADER)
        		  txtHeader.setText("Custom Servers");
        		
        		if(testType.getServerType()==ServerType.WIFI_MEDIC_SERVER_HEADER)
            		  txtHeader.setText(getString(R.string.wifi_medic_server));
        		
        		if(testType.getServerType()==ServerType.LOCAL_SERVER_HEADER)
            		  txtHeader.setText("Local Server");
        		
        		// Marks the entry as not clickable on the model as well as on the view;
        		// onListItemClick still filters rows by server type on its own.
        		testTypes.get(position).setClikeble(false);
        		convertView.setClickable(false);
        	}
        	else if (testType.getServerType()==ServerType.CUSTOME_SERVER) {
        		// Custom rows show the saved title and link; for the placeholder row the title is
        		// empty and the value is the prompt text.
        		testTypes.get(position).setClikeble(true);
        		
        		convertView = mInflater.inflate(R.layout.select_test_type_item_custom_server, null);
        		
        		TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        		TextView txtValue = (TextView) convertView.findViewById(R.id.txtValue);
        		txtTitle.setText(testType.getTitle());
        		txtValue.setText(testType.getValue());
        		
			}
        	else if (testType.getServerType()==ServerType.WIFI_MEDIC_SERVER) {
        		
        		testTypes.get(position).setClikeble(true);
        		
				convertView = mInflater.inflate(R.layout.select_test_type_item, null);
        		
        		TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        		TextView txtValue = (TextView) convertView.findViewById(R.id.txtValue);
        		txtTitle.setText(testType.getTitle());
        		txtValue.setText(testType.getValue());
			}
        	
        	else if (testType.getServerType()==ServerType.LOCAL_SERVER) {
        		
        		testTypes.get(position).setClikeble(true);
        		
        		convertView = mInflater.inflate(R.layout.select_test_type_item, null);
        		
        		TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        		TextView txtValue = (TextView) convertView.findViewById(R.id.txtValue);
        		txtTitle.setText(testType.getTitle());
        		txtValue.setText(testType.getValue());
        		
			}
       
        	// If the server type matches no branch, the convertView passed in is returned
        	// unchanged, which may be null.
        	return convertView;
        	

	    }

    }
	

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The position maps straight into testTypes because the adapter serves that list in order.
		TestType testType = testTypes.get(position);
		
		
		// Taps on the custom and internet header rows end here, before any state in global is
		// touched.
		if(testType.getServerType()==ServerType.CUSTOME_SERVER_HEADER||testType.getServerType()==ServerType.WIFI_MEDIC_SERVER_HEADER)
			return;
			
		if (testType.getServerType()==ServerType.CUSTOME_SERVER) {
			// isEmpty is true only for the placeholder row that loadTestTypes adds when the
			// database has no custom servers, so tapping it opens the editor.
			if(testType.isEmpty())
			{
				Intent intent = new Intent(this, UpdateCustomeServer.class);
				startActivity(intent);
			}
			else
			{
				global.setTestServer(TestServer.SERVER);
				global.setSelectedSpeedTestURL(testType.getValue());
				global.setSelectedSpeedTestURLName(testType.getValue());
				// Besides the URL, the database id of the chosen record is stored in global
				// alongside it.
				global.setSelectedCustomerServerId(testType.getId());
				Intent intent = new Intent(this, SpeedTestActivity.class);
				startActivity(intent);
			}

		} 
		
		
		else if (testType.getServerType()==ServerType.WIFI_MEDIC_SERVER) 
		{
		
			// Matches the tapped row by comparing its title with the same string resources
			// loadTestTypes used to build it, so both places must use the same resources. If no
			// title matches, global keeps the URL and name from an earlier selection, but the test
			// still starts.
			if(testType.getTitle().equals(getString(R.string.wifi_medic_server_5mb)))
			{
				global.setSelectedSpeedTestURL("http://cdn.testfiles.example/5MB.zip");
				global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_5mb));
				
			}
			else if(testType.getTitle().equals(getString(R.string.wifi_medic_server_10mb)))
			{
				global.setSelectedSpeedTestURL("http://cdn.testfiles.example/10MB.zip");
				global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_10mb));
				
			}
			else if(testType.getTitle().equals(getString(R.string.wifi_medic_server_20mb)))
			{
				global.setSelectedSpeedTestURL("http://cdn.testfiles.example/20MB.zip");
				global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_20mb));
				
			}
			else if(testType.getTitle().equals(getString(R.string.wifi_medic_server_50mb)))
			{
				global.setSelectedSpeedTestURL("http://cdn.testfiles.example/50MB.zip");
				global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_50mb));
				
			}
			else if(testType.getTitle().equals(getString(R.string.wifi_medic_server_100mb)))
			{
				global.setSelectedSpeedTestURL("http://cdn.testfiles.example/100MB.zip");
				global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_100mb));
				
			}
			else if(testType.getTitle().equals(getString(R.string.wifi_medic_server_200mb)))
			{
				global.setSelectedSpeedTestURL("http://cdn.testfiles.example/200MB.zip");
				global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_200mb));
				
			}
			else if(testType.getTitle().equals(getString(R.string.wifi_medic_server_512mb)))
			{
				global.setSelectedSpeedTestURL("http://cdn.testfiles.example/512MB.zip");
				global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_512mb));
				
			}
			else if(testType.getTitle().equals(getString(R.string.wifi_medic_server_1024mb)))
			{
				global.setSelectedSpeedTestURL("http://cdn.testfiles.example/1GB.zip");
				global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_1024mb));
				
			}
			
			
			// Both custom and internet targets run as TestServer.SERVER; only local rows use
			// TestServer.LOCAL.
			global.setTestServer(TestServer.SERVER);
			Intent intent = new Intent(this, SpeedTestActivity.class);
			startActivity(intent);
		}
		
		else if (testType.getServerType()==ServerType.LOCAL_SERVER) {
			
			// The size is derived from the title text. Sizes are tried in the listed order, the
			// first substring hit wins, and the whole title, device name included, is examined.
			// For "Office PC (50 MB)", "5 MB" does not match because "50 MB" has a 0 after the 5;
			// 10 and 20 also fail, and "50 MB" gives 50. With no hit, the earlier test size in
			// global stays.
			if(testType.getTitle().contains("5 MB"))
			{
				global.setTestSize(5);
			}
			else if(testType.getTitle().contains("10 MB"))
			{
				global.setTestSize(10);
			}
			else if(testType.getTitle().contains("20 MB"))
			{
				global.setTestSize(20);
			}
			else if(testType.getTitle().contains("50 MB"))
			{
				global.setTestSize(50);
			}
			else if(testType.getTitle().contains("100 MB"))
			{
				global.setTestSize(100);
			}
			else if(testType.getTitle().contains("200 MB"))
			{
				global.setTestSize(200);
			}
			else if(testType.getTitle().contains("512 MB"))
			{
				global.setTestSize(512);
			}
			else if(testType.getTitle().contains("1024 MB"))
			{
				global.setTestSize(1024);
			}
			
			
			// For local rows the value holds the IP address, and the full title becomes the
			// displayed test name.
			global.setSelectedPort(testType.getPort());
			global.setSelectedIP(testType.getValue());	
			global.setSelectedSpeedTestURLName(testType.getTitle());
			global.setTestServer(TestServer.LOCAL);
			Intent intent = new Intent(this, SpeedTestActivity.class);
			startActivity(intent);
		}

	}
	

	@Override
	protected void onResume() {
		super.onResume();
		
		
		// Rebuilding on every resume lets the list pick up custom servers saved in
		// UpdateCustomeServer and devices discovered since the last visit.
		loadTestTypes();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	
	
	public void loadTestTypes()
	{
		// Replacing the field is seen at once by any attached adapter, since TestTypeAdapter reads
		// the outer field; a new adapter is attached at the end in any case.
		testTypes = new ArrayList<TestType>();
		
		// The connection is open only for this single read; the records are copied into TestType
		// entries, so the database is not needed afterwards.
		dataBaseUtil.open();
		ArrayList<CustomeServerInfo> customeServeList = dataBaseUtil.getAllCustomeServer();
		dataBaseUtil.close();
		
		TestType header = new TestType();
		header.setServerType(ServerType.CUSTOME_SERVER_HEADER);
		header.setEmpty(false);
		testTypes.add(header);
		
		
		// A null or empty result yields one placeholder custom row with isEmpty set, which
		// onListItemClick routes to the editor.
		if(customeServeList!=null && customeServeList.size()>0)
		{
			for (int i = 0; i < customeServeList.size(); i++) {
				CustomeServerInfo info = customeServeList.get(i);
				TestType customeServer = new TestType();
				customeServer.setServerType(ServerType.CUSTOME_SERVER);
				customeServer.setTitle(info.getTitle());
				customeServer.setValue(info.getLink());
				customeServer.setEmpty(false);
				customeServer.setId(info.getId());
				
				testTypes.add(customeServer);
			}
		}
		else
		{
			TestType tesType = new TestType();
			tesType.setServerType(ServerType.CUSTOME_SERVER);
			tesType.setTitle("");
			tesType.setValue("Tap to configure Custom Server URL");
			tesType.setEmpty(true);
			testTypes.add(tesType);
			
		}
		
		
		TestType testHeader = new TestType();
		testHeader.setServerType(ServerType.WIFI_MEDIC_SERVER_HEADER);
		testHeader.setEmpty(false);
		testTypes.add(testHeader);
		
		// The eight internet rows share the "internet" string as their value; their titles must
		// stay equal to the resources compared in onListItemClick.
		TestType test5mb = new TestType();
		test5mb.setServerType(ServerType.WIFI_MEDIC_SERVER);
		test5mb.setEmpty(false);
		test5mb.setTitle(getString(R.string.wifi_medic_server_5mb));
		test5mb.setValue(getString(R.string.internet));
		testTypes.add(test5mb);
		
	
		TestType test10mb = new TestType();
		test10mb.setServerType(ServerType.WIFI_MEDIC_SERVER);
		test10mb.setEmpty(false);
		test10mb.setTitle(getString(R.string.wifi_medic_server_10mb));
		test10mb.setValue(getString(R.string.internet));
		testTypes.add(test10mb);


		TestType test20mb = new TestType();
		test20mb.setServerType(ServerType.WIFI_MEDIC_SERVER);
		test20mb.setEmpty(false);
		test20mb.setTitle(getString(R.string.wifi_medic_server_20mb));
		test20mb.setValue(getString(R.string.internet));
		testTypes.add(test20mb);


		TestType test50mb = new TestType();
		test50mb.setServerType(ServerType.WIFI_MEDIC_SERVER);
		test50mb.setEmpty(false);
		test50mb.setTitle(getString(R.string.wifi_medic_server_50mb));
		test50mb.setValue(getString(R.string.internet));
		testTypes.add(test50mb);

		
		TestType test100mb = new TestType();
		test100mb.setServerType(ServerType.WIFI_MEDIC_SERVER);
		test100mb.setEmpty(false);
		test100mb.setTitle(getString(R.string.wifi_medic_server_100mb));
		test100mb.setValue(getString(R.string.internet));
		testTypes.add(test100mb);
	
		
		TestType test200mb = new TestType();
		test200mb.setServerType(ServerType.WIFI_MEDIC_SERVER);
		test200mb.setEmpty(false);
		test200mb.setTitle(getString(R.string.wifi_medic_server_200mb));
		test200mb.setValue(getString(R.string.internet));
		testTypes.add(test200mb);

		
		TestType test512mb = new TestType();
		test512mb.setServerType(ServerType.WIFI_MEDIC_SERVER);
		test512mb.setEmpty(false);
		test512mb.setTitle(getString(R.string.wifi_medic_server_512mb));
		test512mb.setValue(getString(R.string.internet));
		testTypes.add(test512mb);

		
		TestType test1024mb = new TestType();
		test1024mb.setServerType(ServerType.WIFI_MEDIC_SERVER);
		test1024mb.setEmpty(false);
		test1024mb.setTitle(getString(R.string.wifi_medic_server_1024mb));
		test1024mb.setValue(getString(R.string.internet));
		testTypes.add(test1024mb);
		
		
		// If no address has been saved, the configured local server defaults to 127.0.0.1.
		ArrayList<BonjorInfo> bonjorInfos = global.getBonjorInfos();
		String ServerIPAddress = getStringPreferences("ServerIPAddress",
				"127.0.0.1");
       boolean isConfiguredServerFound=false;
		// Each discovered device adds its own "Local Server" header plus eight size rows, so two
		// devices give 18 rows. The flag becomes true if any device reports exactly the configured
		// address.
		if (bonjorInfos != null && bonjorInfos.size() > 0) {
			for (int i = 0; i < bonjorInfos.size(); i++) {
				BonjorInfo bonjorInfo = bonjorInfos.get(i);
				
				if (bonjorInfo.getIp().equals(
						ServerIPAddress)) {
					isConfiguredServerFound = true;
				}
				
				TestType localServerHeader = new TestType("Local Server", "",
						ServerType.LOCAL_SERVER_HEADER,false,true);
				testTypes.add(localServerHeader);
				
				
				// Titles follow "<device name> (N MB)", which is the text onListItemClick searches
				// to choose the size.
				TestType testTypes_5mb = new TestType(
						bonjorInfo.getDeviceName()+" (5 MB)",
						bonjorInfo.getIp(), ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_5mb);
				
				
				TestType testTypes_10mb = new TestType(
						bonjorInfo.getDeviceName()+" (10 MB)",
						bonjorInfo.getIp(), ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_10mb);
				
				
				TestType testTypes_20mb = new TestType(
						bonjorInfo.getDeviceName()+" (20 MB)",
						bonjorInfo.getIp(), ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_20mb);
				
				
				TestType testTypes_50mb = new TestType(
						bonjorInfo.getDeviceName()+" (50 MB)",
						bonjorInfo.getIp(), ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_50mb);
				
				
				TestType testTypes_100mb = new TestType(
						bonjorInfo.getDeviceName()+" (100 MB)",
						bonjorInfo.getIp(), ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_100mb);
				
				
				TestType testTypes_200mb = new TestType(
						bonjorInfo.getDeviceName()+" (200 MB)",
						bonjorInfo.getIp(), ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_200mb);
				
				
				TestType testTypes_512mb = new TestType(
						bonjorInfo.getDeviceName()+" (512 MB)",
						bonjorInfo.getIp(), ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_512mb);
				
				
				TestType testTypes_1024 = new TestType(
						bonjorInfo.getDeviceName()+" (1024 MB)",
						bonjorInfo.getIp(), ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_1024);
				
			}
		}

		// list the configured server only when discovery did not already find it
		if (ServerIPAddress != null && ServerIPAddress.length() > 0) {
			if(!isConfiguredServerFound)
			{
			
				TestType localServerHeader = new TestType("Local Server", "",
						ServerType.LOCAL_SERVER_HEADER,false,true);
				testTypes.add(localServerHeader);

				TestType testTypes_5mb = new TestType(
						"Configured Local Server (5 MB)",
						ServerIPAddress, ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_5mb);
				
				
				TestType testTypes_10mb = new TestType(
						"Configured Local Server (10 MB)",
						ServerIPAddress, ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_10mb);
				
				TestType testTypes_20mb = new TestType(
						"Configured Local Server (20 MB)",
						ServerIPAddress, ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_20mb);
				
				
				TestType testTypes_50mb = new TestType(
						"Configured Local Server (50 MB)",
						ServerIPAddress, ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_50mb);
				
				
				TestType testTypes_100mb = new TestType(
						"Configured Local Server (100 MB)",
						ServerIPAddress, ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_100mb);
				
				
				TestType testTypes_200mb = new TestType(
						"Configured Local Server (200 MB)",
						ServerIPAddress, ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_200mb);
				
				
				TestType testTypes_512mb = new TestType(
						"Configured Local Server (512 MB)",
						ServerIPAddress, ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_512mb);
				
				TestType testTypes_1024mb = new TestType(
						"Configured Local Server (1024 MB)",
						ServerIPAddress, ServerType.LOCAL_SERVER,true,false);
				testTypes.add(testTypes_1024mb);
				

			}
		}


		// Attached only after the list is complete, since getCount reads testTypes.size() as soon
		// as the ListView lays out.
		TestTypeAdapter adapter = new TestTypeAdapter(this);
		listView.setAdapter(adapter);
	}
	

	public void init() {
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setTypeface(typeface);
		backButton.setOnClickListener(backButtonListener);
		


		// ListActivity expects its layout to hold a ListView with the id android.R.id.list, and
		// that is the view fetched here.
		listView = (ListView) findViewById(android.R.id.list);

	}


	/**
	 * Both preference helpers use the same private "pref" file.
	 */
	private void SavePreferencesStringValue(String key, String vlaue) {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences("pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, vlaue);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		editor.commit();

	}

	/**
	 * Returns the given default when the key has never been stored.
	 */
	private String getStringPreferences(String key, String defoult) {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences("pref", MODE_PRIVATE);
		String savedPref = sharedPreferences.getString(key, defoult);
		return savedPref;
	}

	public String getCustomServer() {
		return customServer;
	}

	public void setCustomServer(String customDownloadServer) {

		if (customDownloadServer != null
				&& customDownloadServer.trim().length() > 0) {
			// Uses contains rather than startsWith, so a scheme found anywhere in the string is
			// enough to skip the prefix.
			if (customDownloadServer.contains("http://")
					|| customDownloadServer.contains("https://")) {

			} else {
				customDownloadServer = "http://" + customDownloadServer;
			}
		} else {
			customDownloadServer = "Tap to configure Custom Server URL";
		}
		this.customServer = customDownloadServer;

		// Stored under "CustomServer", the key that customeServerRowListener reads.
		SavePreferencesStringValue("CustomServer", this.customServer);
	}

}
