/*
 * Holds a discovered server's name, address and port, all as unchecked text, so any field stays
 * null until set.
 */
package com.seldator.wifimedic.entity;

/**
 * Another device's local speed-test server, found through Bonjour (mDNS).
 */
public class BonjorInfo {
	private String deviceName;
	private String ip;
	private String port;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}
}
