/*
 * Header, normal and footer row kinds for the diagnostic list; codes run 0 to 12, equal ordinals,
 * and the type field is readable only within this package.
 */
package com.seldator.wifimedic.enumeration;

public enum DiagnosticsType {
	HEADER_WIFI(0), HEADER_NETWORK_SETTING(1), HEADER_ISP(2), HEADER_INTERNET(3),
	HEADER_CUSTOME_SERVER(4), HEADER_WIFIMEDIC_SERVER(5), NORMAL_WIFI(6), NORMAL_NETWORK(7),
	NORMAL_ISP(8), NORMAL_INTERNET(9), NORMAL_WIFIMEDIC(10), NORMAL_CUSTOM(11), FOOTER(12);

	int type;

	DiagnosticsType(int type) {
		this.type = type;
	}
}
