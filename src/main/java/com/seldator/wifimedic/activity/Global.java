/*
 * Holds app-wide state in the Application object so that screens can share it: the chosen test
 * server, port, IP, test size, speed-test URL, SSID and network-setting choices, email data, a
 * list of BonjorInfo entries, and references to some activity instances. Android runs onCreate
 * before any activity starts, and it installs the traceroute and zap executables through their
 * installers. setInterfaceName walks the device's network interfaces to record the one that
 * carries a given address, and getInterfaceName reads that result back. Apart from onCreate and
 * setInterfaceName, every member is a plain getter or setter with no checks, so values stay null,
 * zero or false until a screen sets them.
 */
package com.seldator.wifimedic.activity;

import android.app.Application;

import com.seldator.wifimedic.entity.BonjorInfo;
import com.seldator.wifimedic.entity.EmailInfo;
import com.seldator.wifimedic.enumeration.NetworkSettingType;
import com.seldator.wifimedic.enumeration.TestServer;
import com.seldator.wifimedic.scan.ZapInstaller;
import com.ixletra.traceroute.TracerouteInstaller;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

public class Global extends Application {
	/**
	 * Activity instances stored here stay reachable from the Application until a screen replaces
	 * them through the setters.
	 */
	private SettingActivity settingActivity;
	/**
	 * Starts at 0, so it reads as zero until setNoise is called.
	 */
	private int noise = 0;
	private TestServer testServer;
	private String selectedPort;
	private int testSize;
	private String selectedIP;
	private boolean isUpdateFromSpeedTest;
	private boolean isSSIDUpdate;
	private long selectedSSIDId;
	private NetworkSettingType selectedNetworkSettingType;
	private NetworkDetailsActivity networkDetailsActivity;
	private String localIPAddress;
	private CustomeSpeedTestActivity customeSpeedTestActivity;
	private boolean isCustomeSpeedTestActivityUp;
	private String urlName;
	private boolean isWiFiMedicServer;
	private EmailInfo emailInfo;
	private String selectedSpeedTestURLName;
	private String selectedSpeedTestURL;
	private boolean isCustomeServerEdit;
	private long selectedCustomerServerId;
	private ArrayList<BonjorInfo> bonjorInfos;
	private boolean isOUILoading;
	/**
	 * Starts empty, and getInterfaceName returns "" until setInterfaceName finds a match. A search
	 * with no match keeps whatever value was there before.
	 */
	private String interfaceName = "";
	
	/**
	 * The map is static, so it belongs to the class and not to this instance. getOuiMap hands out
	 * the live map, so a change made by one caller is seen by every other caller.
	 */
	private static HashMap<String, String> ouiMap = new HashMap<String, String>();

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Both installs run on the main thread as the process starts, traceroute first and then
		// zap.
		TracerouteInstaller.installExecutable(getApplicationContext());
		ZapInstaller.installExecutable(getApplicationContext());
	}
	
	public void setInterfaceName(String deviceIPAddress) throws Exception{
		// A SocketException from the platform call is passed to the caller through the throws
		// clause.
		Enumeration<NetworkInterface> list = NetworkInterface.getNetworkInterfaces();
	
		while(list.hasMoreElements()) {
		    NetworkInterface i = list.nextElement();
		    Enumeration<InetAddress> addresses = i.getInetAddresses();
		    // IP and cn are reset for each interface, so a value from one interface never carries
		    // over to the next.
		    String IP = null;
		    int cn = 0;
		    // only the second address of each interface is compared
		    while(addresses.hasMoreElements()){
		        InetAddress address = addresses.nextElement();
		        if(cn == 1) IP = address.toString();
		        cn++;
		    }
	
		    // An interface with fewer than two addresses leaves IP null and is skipped.
		    if(IP != null){
		        String temp = "/"+deviceIPAddress;
		        if(temp.equals(IP)) {
		            interfaceName = i.getName();
		            // Stops at the first matching interface, so any later interface with the same
		            // address is never considered.
		            return;
		        }
		    }
		}
	}

	public SettingActivity getSettingActivity() {
		return settingActivity;
	}

	public void setSettingActivity(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	public int getNoise() {
		return noise;
	}

	public void setNoise(int noise) {
		this.noise = noise;
	}

	public String getLocalIPAddress() {
		return localIPAddress;
	}

	public void setLocalIPAddress(String localIPAddress) {
		this.localIPAddress = localIPAddress;
	}

	public HashMap<String, String> getOuiMap() {
		return ouiMap;
	}

	/**
	 * This instance method writes the static field, which swaps the map for every user of the
	 * class.
	 */
	public void setOuiMap(HashMap<String, String> ouiMap) {
		Global.ouiMap = ouiMap;
	}

	public String getSelectedSpeedTestURL() {
		return selectedSpeedTestURL;
	}

	public void setSelectedSpeedTestURL(String selectedSpeedTestURL) {
		this.selectedSpeedTestURL = selectedSpeedTestURL;
	}

	public String getSelectedSpeedTestURLName() {
		return selectedSpeedTestURLName;
	}

	public void setSelectedSpeedTestURLName(String selectedSpeedTestURLName) {
		this.selectedSpeedTestURLName = selectedSpeedTestURLName;
	}

	public boolean isWiFiMedicServer() {
		return isWiFiMedicServer;
	}

	public void setWiFiMedicServer(boolean isWiFiMedicServer) {
		this.isWiFiMedicServer = isWiFiMedicServer;
	}

	public EmailInfo getEmailInfo() {
		return emailInfo;
	}

	public void setEmailInfo(EmailInfo emailInfo) {
		this.emailInfo = emailInfo;
	}

	public boolean isCustomeServerEdit() {
		return isCustomeServerEdit;
	}

	public void setCustomeServerEdit(boolean isCustomeServerEdit) {
		this.isCustomeServerEdit = isCustomeServerEdit;
	}

	public long getSelectedCustomerServerId() {
		return selectedCustomerServerId;
	}

	public void setSelectedCustomerServerId(long selectedCustomerServerId) {
		this.selectedCustomerServerId = selectedCustomerServerId;
	}

	public ArrayList<BonjorInfo> getBonjorInfos() {
		return bonjorInfos;
	}

	public void setBonjorInfos(ArrayList<BonjorInfo> bonjorInfos) {
		this.bonjorInfos = bonjorInfos;
	}

	public TestServer getTestServer() {
		return testServer;
	}

	public void setTestServer(TestServer testServer) {
		this.testServer = testServer;
	}

	public String getSelectedPort() {
		return selectedPort;
	}

	public void setSelectedPort(String selectedPort) {
		this.selectedPort = selectedPort;
	}

	public int getTestSize() {
		return testSize;
	}

	public void setTestSize(int testSize) {
		this.testSize = testSize;
	}

	public String getSelectedIP() {
		return selectedIP;
	}

	public void setSelectedIP(String selectedIP) {
		this.selectedIP = selectedIP;
	}

	public boolean isUpdateFromSpeedTest() {
		return isUpdateFromSpeedTest;
	}

	public void setUpdateFromSpeedTest(boolean isUpdateFromSpeedTest) {
		this.isUpdateFromSpeedTest = isUpdateFromSpeedTest;
	}

	public boolean isSSIDUpdate() {
		return isSSIDUpdate;
	}

	public void setSSIDUpdate(boolean isSSIDUpdate) {
		this.isSSIDUpdate = isSSIDUpdate;
	}

	public long getSelectedSSIDId() {
		return selectedSSIDId;
	}

	public void setSelectedSSIDId(long selectedSSIDId) {
		this.selectedSSIDId = selectedSSIDId;
	}

	public NetworkSettingType getSelectedNetworkSettingType() {
		return selectedNetworkSettingType;
	}

	public void setSelectedNetworkSettingType(NetworkSettingType selectedNetworkSettingType) {
		this.selectedNetworkSettingType = selectedNetworkSettingType;
	}

	public NetworkDetailsActivity getNetworkDetailsActivity() {
		return networkDetailsActivity;
	}

	public void setNetworkDetailsActivity(NetworkDetailsActivity networkDetailsActivity) {
		this.networkDetailsActivity = networkDetailsActivity;
	}

	public CustomeSpeedTestActivity getCustomeSpeedTestActivity() {
		return customeSpeedTestActivity;
	}

	public void setCustomeSpeedTestActivity(CustomeSpeedTestActivity customeSpeedTestActivity) {
		this.customeSpeedTestActivity = customeSpeedTestActivity;
	}

	public boolean isCustomeSpeedTestActivityUp() {
		return isCustomeSpeedTestActivityUp;
	}

	public void setCustomeSpeedTestActivityUp(boolean isCustomeSpeedTestActivityUp) {
		this.isCustomeSpeedTestActivityUp = isCustomeSpeedTestActivityUp;
	}

	public String getUrlName() {
		return urlName;
	}

	public void setUrlName(String urlName) {
		this.urlName = urlName;
	}

	public boolean isOUILoading() {
		return isOUILoading;
	}

	public void setOUILoading(boolean isOUILoading) {
		this.isOUILoading = isOUILoading;
	}

	public String getInterfaceName() {
		return interfaceName;
	}
	
	
}
