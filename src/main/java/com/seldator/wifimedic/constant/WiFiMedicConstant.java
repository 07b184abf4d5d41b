/*
 * Shared string constants: user-facing error messages, named string keys, download URLs for test
 * files of fixed sizes, a speedometer key, network setting keys and server connection keys.
 * Nothing here is computed, so every value is fixed when the class loads.
 */
package com.seldator.wifimedic.constant;

public class WiFiMedicConstant {
	/**
	 * Error message texts that can be shown to the user as they stand.
	 */
	public static final String INVALID_IP_ERROR = "Invalid IP Address";
	public static final String INVALID_URL_ERROR = "URL is not valid";
	public static final String CUSTOME_DOWNLOAD_SERVER_NOT_FOUND_ERROR = "A server with the spedified hostname could not be found.";
	/**
	 * Key strings, each distinct from the others in this group, so none can overwrite another's
	 * value where they share one store.
	 */
	public static final String CUSTOM_SERVER_KEY = "CustomServer";
	public static final String NO_OF_TEST_KEY = "NoOfTest";
	public static final String DOWNLOAD_TESTS_COMPLETED_KEY = "DownloadTestsCompleted";
	public static final String HOST_RTT_KEY = "HostRTT";
 
	/**
	 * Each URL names a file whose size matches the constant's suffix, and the 1024MB constant
	 * points at the file named 1GB.
	 */
	public static final String WIFI_MEDIC_SERVER_5MB = "http://cdn.download-test.example/5MB.zip";
	public static final String WIFI_MEDIC_SERVER_10MB = "http://cdn.download-test.example/10MB.zip";
	public static final String WIFI_MEDIC_SERVER_20MB = "http://cdn.download-test.example/20MB.zip";
	public static final String WIFI_MEDIC_SERVER_50MB = "http://cdn.download-test.example/50MB.zip";
	public static final String WIFI_MEDIC_SERVER_100MB = "http://cdn.download-test.example/100MB.zip";
	public static final String WIFI_MEDIC_SERVER_200MB = "http://cdn.download-test.example/200MB.zip";
	public static final String WIFI_MEDIC_SERVER_512MB = "http://cdn.download-test.example/512MB.zip";
	public static final String WIFI_MEDIC_SERVER_1024MB = "http://cdn.download-test.example/1GB.zip";
	
	public static final String SPEDOOMETER_MAX_SPEED_KEY = "SpeedometerMaxValue";

	/**
	 * Keys for the network setting entries, from address details through trace route, port and
	 * ping.
	 */
	public static final String NETWORK_SETTING_IP_ADDRESS_KEY = "IPAddress";
	public static final String NETWORK_SETTING_SUBNET_MASK_KEY = "SubnetMask";
	public static final String NETWORK_SETTING_GATEWAY_ADDRESS_KEY = "GatewayAddress";
	public static final String NETWORK_SETTING_DNS_KEY = "DNS";
	public static final String NETWORK_SETTING_TRACE_ROUTE_KEY = "TraceRoute";
	public static final String NETWORK_SETTING_LOCAL_PORT_KEY = "LocalPort";
	public static final String NETWORK_SETTING_PING_HOST_KEY = "HostPing";
	public static final String NETWORK_SETTING_LOCAL_HOST_KEY = "LocalPing";
	
	/**
	 * Keys for the server address and port.
	 */
	public static final String SERVER_IP_ADDRESS_KEY = "ServerIPAddress";
	public static final String SERVER_PORT_KEY = "ServerPort";
}
