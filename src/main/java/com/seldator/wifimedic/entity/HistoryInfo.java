/*
 * Carries one result from SpeedTestActivity, which fills it from its screen and network details,
 * to insertHistoryData. The id is its only numeric field. data, speed and time hold formatted text
 * with their MB, Mbps or s suffix, and testTime is a yyyy-MM-dd HH:mm:ss string in local time.
 */
package com.seldator.wifimedic.entity;

/**
 * One speed test result, a row of the history table. Every value is text.
 */
public class HistoryInfo {
	/**
	 * SpeedTestActivity never sets this before inserting, so on a new row it stays 0.
	 */
	private long id;
	private String data;
	private String bssid;
	private String ssid;
	private String speed;
	private String time;
	private String vendor;
	private String type;
	private String testTime;
	private String testServer;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTestTime() {
		return testTime;
	}

	public void setTestTime(String testTime) {
		this.testTime = testTime;
	}

	public String getTestServer() {
		return testServer;
	}

	public void setTestServer(String testServer) {
		this.testServer = testServer;
	}
}
