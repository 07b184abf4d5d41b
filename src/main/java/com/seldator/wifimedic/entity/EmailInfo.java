/*
 * Collects the results of one network diagnosis as strings: access point name and signal figures,
 * addressing, round-trip times and a download test. Every field is a String with a getter and
 * setter and no validation or conversion, so callers format numbers and units before storing them.
 * Defaults differ by group. contentType and the download and web server fields start as "N/A", and
 * the rest start empty. An unset download result therefore reads as N/A, while an unset network
 * field reads as an empty string.
 */
package com.seldator.wifimedic.entity;

public class EmailInfo {
	/**
	 * Starts as N/A rather than empty, like the four download and web server fields further down,
	 * and reads that way until setContentType stores another value.
	 */
	private String  contentType="N/A";
	
	/**
	 * These network fields start empty, so their getters return an empty string rather than null
	 * until a setter stores something else; passing null to a setter does make the matching getter
	 * return null.
	 */
	private String ssid="";
	private String apvendor="";
	private String bssid="";
	private String rssi="";
	private String channel="";
	private String encryption="";
	private String security="";
	private String noice="";
	private String linkSpeed="";
	private String deviceIPAddress="";
	private String subnetMask="";
	private String gatewayAddress="";
	private String deviceMACAddress="";
	private String gatewayRTT="";
	private String publicIPAddress="";
	private String hostRTT="";
	private String dns="";
	/**
	 * Nothing ties these three fields together, so a caller recording a download must set each
	 * one, or the ones it skips keep reading N/A.
	 */
	private String downloadedData="N/A";
	private String downloadSpeed="N/A";
	private String downloadTime="N/A";
	private String webServer="N/A";
	
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public String getSsid() {
		return ssid;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	public String getApvendor() {
		return apvendor;
	}
	public void setApvendor(String apvendor) {
		this.apvendor = apvendor;
	}
	public String getBssid() {
		return bssid;
	}
	public void setBssid(String bssid) {
		this.bssid = bssid;
	}
	public String getRssi() {
		return rssi;
	}
	public void setRssi(String rssi) {
		this.rssi = rssi;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getEncryption() {
		return encryption;
	}
	public void setEncryption(String encryption) {
		this.encryption = encryption;
	}
	public String getNoice() {
		return noice;
	}
	public void setNoice(String noice) {
		this.noice = noice;
	}
	public String getLinkSpeed() {
		return linkSpeed;
	}
	public void setLinkSpeed(String linkSpeed) {
		this.linkSpeed = linkSpeed;
	}
	public String getDeviceIPAddress() {
		return deviceIPAddress;
	}
	public void setDeviceIPAddress(String deviceIPAddress) {
		this.deviceIPAddress = deviceIPAddress;
	}
	public String getSubnetMask() {
		return subnetMask;
	}
	public void setSubnetMask(String subnetMask) {
		this.subnetMask = subnetMask;
	}
	public String getGatewayAddress() {
		return gatewayAddress;
	}
	public void setGatewayAddress(String gatewayAddress) {
		this.gatewayAddress = gatewayAddress;
	}
	public String getDeviceMACAddress() {
		return deviceMACAddress;
	}
	public void setDeviceMACAddress(String deviceMACAddress) {
		this.deviceMACAddress = deviceMACAddress;
	}
	public String getGatewayRTT() {
		return gatewayRTT;
	}
	public void setGatewayRTT(String gatewayRTT) {
		this.gatewayRTT = gatewayRTT;
	}
	public String getPublicIPAddress() {
		return publicIPAddress;
	}
	public void setPublicIPAddress(String publicIPAddress) {
		this.publicIPAddress = publicIPAddress;
	}
	public String getHostRTT() {
		return hostRTT;
	}
	public void setHostRTT(String hostRTT) {
		this.hostRTT = hostRTT;
	}
	public String getDownloadedData() {
		return downloadedData;
	}
	public void setDownloadedData(String downloadedData) {
		this.downloadedData = downloadedData;
	}
	public String getDownloadSpeed() {
		return downloadSpeed;
	}
	public void setDownloadSpeed(String downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}
	public String getDownloadTime() {
		return downloadTime;
	}
	public void setDownloadTime(String downloadTime) {
		this.downloadTime = downloadTime;
	}
	public String getWebServer() {
		return webServer;
	}
	public void setWebServer(String webServer) {
		this.webServer = webServer;
	}
	public String getSecurity() {
		return security;
	}
	public void setSecurity(String security) {
		this.security = security;
	}
	/**
	 * dns is a single string, so several resolver addresses have to be joined by the caller before
	 * setDns.
	 */
	public String getDns() {
		return dns;
	}
	public void setDns(String dns) {
		this.dns = dns;
	}
	
}
