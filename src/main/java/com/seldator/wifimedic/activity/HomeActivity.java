/*
 * Runs the home screen: four buttons open other screens, and while Wi-Fi is on the activity
 * advertises this device and discovers peers over multicast DNS, and serves a TCP download test on
 * port 2048. A connectivity broadcast calls changeNetwork, which restarts discovery through
 * StartBonjorService and setupBonjor and starts LocalServerThred, which hands each accepted socket
 * to a CommunicationThread. Discovered peers live in the application-wide list in Global.
 * Discovery callbacks edit that list, and refreshSelectSpeedTestHandler tells the custom speed
 * test screen to reload it. finish tears down discovery, the multicast lock, the receiver, the
 * server socket and the native server.
 */
package com.seldator.wifimedic.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.seldator.wifimedic.crash_report.TopExceptionHandler;
import com.seldator.wifimedic.entity.BonjorInfo;
import com.seldator.wifimedic.util.WiFiMedicUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class HomeActivity extends Activity {

	private Button diagnosticButton;
	private Button networkDetailButton;
	private Button internetSpeedButton;
	private Button customSpeedTestButton;
	static {
		// Loads the native library behind startServer and stopServer once, when the class is first
		// loaded.
		System.loadLibrary("wifimedic_wrapper");
	}
	private Global global;
	private TopExceptionHandler topExceptionHandler;
	/**
	 * Created in setupBonjor and set back to null by releaseLock; changeNetwork treats a non-null
	 * value as a live discovery that must be torn down before the next setup.
	 */
	private JmDNS jmDNS = null;
	private WifiManager.MulticastLock lock;
	/**
	 * The same type is used for listening and for registering, so this device finds other devices
	 * announcing it and they find this one.
	 */
	private String type = "_MedicProServer._tcp.local.";
	/**
	 * Dotted IPv4 address of this device on Wi-Fi, set in setupBonjor; the discovery callbacks
	 * compare against it so the device never lists its own announcement.
	 */
	private String devIp;
	private ServiceListener serviceListener = null;
	/**
	 * This receiver is the only caller of changeNetwork in this class, so discovery and the local
	 * server start only after a matching connectivity broadcast.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			changeNetwork();
		}
	};
	private ServiceInfo serviceInfo;
	/**
	 * Assigned by LocalServerThred on its own thread and closed by changeNetwork or finish;
	 * closing it makes a blocked accept throw, which ends that thread.
	 */
	private ServerSocket serverSocket;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		global = (Global) getApplicationContext();
		// Each launch starts with an empty, non-null peer list that the discovery callbacks add
		// to.
		global.setBonjorInfos(new ArrayList<BonjorInfo>());
		topExceptionHandler = new TopExceptionHandler(this);
		// Sends uncaught exceptions from every thread, including the discovery and server threads
		// below, to the crash handler.
		Thread.setDefaultUncaughtExceptionHandler(topExceptionHandler);
		setComponentIds();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.ConnectivityManager.CONNECTIVITY_ACTION");
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Registered here and unregistered in finish; the two calls must stay paired.
		registerReceiver(broadcastReceiver, intentFilter);


	}

	/**
	 * With Wi-Fi on, tears down any earlier discovery and starts a fresh one plus a new server
	 * thread. With Wi-Fi off, clears the peer list, asks the speed test screen to reload and
	 * closes the listening socket so LocalServerThred exits.
	 */
	public void changeNetwork() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifi.isWifiEnabled()) {
			WifiInfo wifiInfo = wifi.getConnectionInfo();
			String ssid = wifiInfo.getSSID();
			// A null SSID clears the visible peers, but the method still goes on to restart
			// discovery below.
			if (ssid == null) {
				global.setBonjorInfos(new ArrayList<BonjorInfo>());
				refreshSelectSpeedTestHandler.sendMessage(refreshSelectSpeedTestHandler.obtainMessage());
			}
			// The last setup's discovery and multicast lock are closed before the next setup.
			if (jmDNS != null) {
				releaseLock();
			}
			new StartBonjorService().start();
			new LocalServerThred().start();
		} else {
			global.setBonjorInfos(new ArrayList<BonjorInfo>());
			refreshSelectSpeedTestHandler.sendMessage(refreshSelectSpeedTestHandler.obtainMessage());
			if (serverSocket != null && !serverSocket.isClosed()) {
				try {
					serverSocket.close();
				} catch (IOException e) {
					Log.e("HomeActivity", "in changeNetwork IOException " + e);
				}
				// Nulled so that a later Wi-Fi-off broadcast skips the close.
				serverSocket = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class StartBonjorService extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Waits four seconds, then checks Wi-Fi again, so a network turned off during the
				// wait gets no setup.
				Thread.currentThread().sleep(4000);
			} catch (InterruptedException e) {
				Log.e("HomeActivity", "InterruptedException " + e);
				e.printStackTrace();
			}
			 WifiManager wifi =  (WifiManager) getSystemService(Context.WIFI_SERVICE); 
			 if(wifi.isWifiEnabled()){
				 setupBonjor(wifi);
			 }
		}
	}

	/**
	 * Runs on a StartBonjorService thread. It holds a multicast lock, creates JmDNS, listens for
	 * the shared type and then registers this device. The callbacks run on JmDNS threads, edit the
	 * Global list directly and then post to the handler.
	 */
	private void setupBonjor(WifiManager wifi) {
		Log.v("HomeActivity", "i m here setupBonjor");
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		int intaddr = wifiInfo.getIpAddress();
		devIp = Formatter.formatIpAddress(intaddr);  
		// Wi-Fi filters multicast packets unless a multicast lock is held, and mDNS depends on
		// them. Because the lock is reference counted, each acquire needs its own release;
		// releaseLock releases it once if it is held.
		lock = wifi.createMulticastLock("mylockthereturn");  
		 lock.setReferenceCounted(true);  
		 lock.acquire();
		 try {  
		               jmDNS = JmDNS.create();  
		              jmDNS.addServiceListener(type, new ServiceListener() {  

		                     @Override  
		                     public void serviceResolved(ServiceEvent ev) { 
		                     	// Peer names have the form deviceName,port,ip, with underscores in
		                     	// place of dots, as built at the end of this method; a name with
		                     	// fewer than three comma parts throws on the index.
		                     	String[] nameStrings = ev.getInfo().getName().split(",");
		                    	BonjorInfo bonjorInfo = new BonjorInfo();
		                     	bonjorInfo.setDeviceName(nameStrings[0]);
		                     	String IPAddress = nameStrings[2];
								if(IPAddress!=null){
									IPAddress = IPAddress.replace('_', '.');
		                     	bonjorInfo.setPort(nameStrings[1]);
		                     	bonjorInfo.setIp(IPAddress);
		                     	// Skips this device's own announcement, then ignores any IP
		                     	// already listed, so the first entry for an address is kept and
		                     	// later name or port changes are dropped.
		                     	if(!devIp.equals(IPAddress)){
		                     		if(global.getBonjorInfos()!=null){
		                     			if(global.getBonjorInfos().size()>0){
		                     				for(int k = 0; k < global.getBonjorInfos().size(); k++) {
											    BonjorInfo obj = global.getBonjorInfos().get(k);
											    if(IPAddress.equals(obj.getIp())){
											    	return;
											    }
											}
		                     				global.getBonjorInfos().add(bonjorInfo);
		                     			}else{
		                     				global.getBonjorInfos().add(bonjorInfo);
		                     			}
		                     		}else{
		                     			ArrayList<BonjorInfo> bonjorInfos = new ArrayList<BonjorInfo>();
		                     			bonjorInfos.add(bonjorInfo);
		                     			global.setBonjorInfos(bonjorInfos);
		                     		}
		                     	// Posting through the handler moves the screen reload from the
		                     	// JmDNS thread to the main thread, where the handler was built.
		                     	refreshSelectSpeedTestHandler.sendMessage(refreshSelectSpeedTestHandler.obtainMessage());
		                     	}
								}
		                     } 
		                      
		                     @Override  
		                     public void serviceRemoved(ServiceEvent ev) { 
		                     	// Removes only the first entry whose IP matches the decoded
		                     	// address and then posts a reload; an unknown address changes
		                     	// nothing and posts nothing.
		                     	String[] nameStrings = ev.getInfo().getName().split(",");
		                     	String IPAddress = nameStrings[2];
		                     	IPAddress = IPAddress.replace('_', '.');
		                     	if(global.getBonjorInfos()!=null){
		                			if(global.getBonjorInfos().size()>0){
		                				for(int k = 0; k < global.getBonjorInfos().size(); k++) {
		                					if(IPAddress.equals(global.getBonjorInfos().get(k).getIp())){
		                						global.getBonjorInfos().remove(k);
		                						refreshSelectSpeedTestHandler.sendMessage(refreshSelectSpeedTestHandler.obtainMessage());
		                						break;
		                					}
										}
		                			}
		                			else{
		                				return;
		                			}
		                		}else{
		                			return;
		                		}
		                     	
		                     } 

		                     @Override  
		                     public void serviceAdded(ServiceEvent ev) { 
		                    	 // Uses the same parsing and IP de-duplication as serviceResolved,
		                    	 // so whichever event arrives first for a peer adds it and the
		                    	 // other returns early.
		                    	 String[] nameStrings = ev.getInfo().getName().split(",");
		                     	BonjorInfo bonjorInfo = new BonjorInfo();
		                     	bonjorInfo.setDeviceName(nameStrings[0]);
		                     	String IPAddress = nameStrings[2];
		                     	IPAddress = IPAddress.replace('_', '.');
		                     	bonjorInfo.setPort(nameStrings[1]);
		                     	bonjorInfo.setIp(IPAddress);
		                     	if(!devIp.equals(IPAddress)){
		                    	if(global.getBonjorInfos()!=null){
		                    		if(global.getBonjorInfos().size()>0){
		                    			for(int k = 0; k < global.getBonjorInfos().size(); k++) {
		                    				BonjorInfo object = global.getBonjorInfos().get(k);
		    							    if(IPAddress.equals(object.getIp())){
		    							    	return;
		    							    }
		    							 }
		                    			global.getBonjorInfos().add(bonjorInfo);
		                    		}else{
		                    			global.getBonjorInfos().add(bonjorInfo);
		                    		}
		                    	}else{
		                    		ArrayList<BonjorInfo> bonjorInfos = new ArrayList<BonjorInfo>();
		                    		bonjorInfos.add(bonjorInfo);
		                    		global.setBonjorInfos(bonjorInfos);
		                    	}
		                    	refreshSelectSpeedTestHandler.sendMessage(refreshSelectSpeedTestHandler.obtainMessage());
		                     	}
		                     } 

		              }); 
		              String ipString = devIp.replace('.', '_');
		              String deviceName = WiFiMedicUtil.getDeviceName().replace('.', '_');
		              String name = deviceName + ","+2048+","+ipString;
		              Map<ServiceInfo.Fields, String> qualifiedNameMap = new HashMap<ServiceInfo.Fields, String>();
		              qualifiedNameMap.put(ServiceInfo.Fields.Domain, "local");
		              qualifiedNameMap.put(ServiceInfo.Fields.Protocol,"tcp");
		              qualifiedNameMap.put(ServiceInfo.Fields.Application,"MedicProServer");
		              qualifiedNameMap.put(ServiceInfo.Fields.Instance,name);
		              qualifiedNameMap.put(ServiceInfo.Fields.Subtype,"");
		              
		              // Peers read the test port from the instance name, not from the port in this
		              // service record.
		              serviceInfo = ServiceInfo.create(type,name,1024,"Nothing");
		              jmDNS.registerService(serviceInfo);
		              } catch (final IOException e) { 
		            	  Log.e("HomeActivity", "IOException " + e);
		              e.printStackTrace(); 
		       } 
	}
	  /**
	   * Undoes setupBonjor: unregisters this device's service, closes JmDNS and nulls it so
	   * changeNetwork sees no live discovery. A failed close is only printed, so the multicast
	   * lock is still released.
	   */
	  private void releaseLock() {
	       if (jmDNS != null) {
	              if (serviceListener != null) {
	                     jmDNS.removeServiceListener(type, serviceListener);
	                     serviceListener = null;
	              }
	              jmDNS.unregisterAllServices();
			try {
				jmDNS.close();
			} catch (Exception e) {
				e.printStackTrace();
			} 
	              jmDNS = null;
	       }
	       if (lock != null && lock.isHeld())
	              lock.release();
	  }
	  	/**
	  	 * Built while the activity's fields initialize, so it runs on the main thread. Its
	  	 * messages carry no data; each one asks the custom speed test screen, when it is up, to
	  	 * reload its test types from the peer list.
	  	 */
	  	Handler refreshSelectSpeedTestHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(global.isCustomeSpeedTestActivityUp() && global.getCustomeSpeedTestActivity()!=null){
					global.getCustomeSpeedTestActivity().loadTestTypes();
				}
			}
	  	};
	  	
	  	
		private View.OnClickListener diagnosticButtonClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,DiagnosticsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
			}
		};
		
		
		private View.OnClickListener networkDetailButtonClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,NetworkDetailsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
			}
		};
		
		private View.OnClickListener internetSpeedButtonClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,ChooseFileSizeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
			}
		};
		
		private View.OnClickListener customeSpeedTestButtonClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,CustomeSpeedTestActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
			}
		};
		
		@Override
		protected void onPause() {
			super.onPause();
		}
		@Override
		public void finish() {
			// Teardown happens here, not in onPause or onStop, which only call super, so
			// discovery, the server and the receiver stay alive while screens opened from here are
			// in front.
			super.finish();
			releaseLock();
			unregisterReceiver(broadcastReceiver);
			if (serverSocket != null && !serverSocket.isClosed())
				try {
					serverSocket.close();
				} catch (IOException e) {
					Log.e("HomeActivity", "in finish IOException " + e);
				}
			try{
				// stopServer is native; any exception from it is logged so finish still completes.
				stopServer();
			}catch(Exception e){
				Log.e("HomeActivity", "Exception " + e);
			}
		}
		@Override
		protected void onStop() {
			super.onStop();
		}
	  /**
	   * Must run after setContentView, because findViewById searches the inflated home_layout.
	   */
	  private void setComponentIds() {
		diagnosticButton = (Button) findViewById(R.id.btnDiagnostics);
		networkDetailButton = (Button) findViewById(R.id.btnNetworkDetail);
		internetSpeedButton = (Button) findViewById(R.id.btnInternetSpeed);
		customSpeedTestButton = (Button) findViewById(R.id.btnCustomeSpeedTest);
		
		diagnosticButton.setOnClickListener(diagnosticButtonClickListener);
		networkDetailButton.setOnClickListener(networkDetailButtonClickListener);
		internetSpeedButton.setOnClickListener(internetSpeedButtonClickListener);
		customSpeedTestButton.setOnClickListener(customeSpeedTestButtonClickListener);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}


	/**
	 * Binds port 2048 and gives each accepted socket its own CommunicationThread. If the port is
	 * already bound, the constructor throws and the outer catch ends the thread. An error from
	 * accept ends the loop only when serverSocket is null or closed; otherwise accepting resumes.
	 */
	public class LocalServerThred extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				serverSocket = new ServerSocket(2048);
				while (true) { // a new thread for each request
					try {
						Socket socket = serverSocket.accept();
						CommunicationThread commThread = new CommunicationThread(
								socket);
						commThread.start();
					} catch (IOException e) {
						Log.e("HomeActivity", "in LocalServerThred IOException " + e);
						// the server socket was closed, stop accepting
						if (serverSocket == null || serverSocket.isClosed()) {
							return;
						}
					} catch (Exception e) {
						Log.e("HomeActivity", "Exception " + e);
						if (serverSocket == null || serverSocket.isClosed()) {
							return;
						}
					}
				}
			} catch (IOException e) {
				Log.e("HomeActivity", "in LocalServerThred after while IOException "
						+ e);
			}
		}
	}

	/**
	 * Serves one request per connection: reads a single line and, if it contains TEST_SIZE,
	 * streams 32768-byte filler blocks. The socket is closed in every case.
	 */
	public class CommunicationThread extends Thread {
		Socket socket;

		public CommunicationThread(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			super.run();
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(socket.getInputStream()));
				// If the peer closes before sending a line, readLine returns null and the contains
				// call throws; the last catch logs it before the socket is closed.
				String str = reader.readLine();
				if (str.contains("TEST_SIZE")) {
					String testSizeStrings[] = str.split(":");
					// Takes the text after the first colon, as in TEST_SIZE:65536. A non-number
					// lands in the NumberFormatException catch, and a line with no colon throws on
					// the index.
					String testSizeValue = testSizeStrings[1];
					long size = Long.parseLong(testSizeValue);

					byte data[] = new byte[32768];
					// The counter starts at 1, and each pass sends one full block. For size 65536
					// the counter goes from 1 to 32769, still below, so a second block brings it
					// to 65537 and the loop stops after 65536 bytes. Size 65537 also stops after
					// two blocks, and size 0 or less still sends one.
					long sentSize = 1;
					for (int i = 0; i < data.length; i++) {
						// Every byte sent is a form-feed character, value 12.
						data[i] = '\f';
					}

					DataOutputStream dos = new DataOutputStream(
							socket.getOutputStream());

					do {
						sentSize += 32768;
						dos.write(data);
						dos.flush();
					} while (sentSize < size);
				}
			} catch (NumberFormatException nfex) {
				Log.e("HomeActivity", "NumberFormatException " + nfex);
			} catch (IOException e) {
				Log.e("HomeActivity", "in CommunicationThread IOException " + e);
			}
			catch(Exception e){
				Log.e("HomeActivity", "Exception " + e);
			} finally {
				try {
					socket.close();
				} catch (IOException e) {
					Log.e("HomeActivity", "in CommunicationThread IOException " + e);
				}
			}
		}

	}
	/**
	 * Implemented in the wifimedic_wrapper library loaded by the static block; finish calls
	 * stopServer.
	 */
	public native void startServer();
	public native void stopServer();
	/**
	 * Runs the native startServer away from the calling thread, logging before and after the call.
	 */
	private class StartLocalServerFromNativeThread extends Thread{

		@Override
		public void run() {
			super.run();
			Log.v("HomeActivity", "before start");
			startServer();
			Log.v("HomeActivity", "After start");
		}
		
	}
}
