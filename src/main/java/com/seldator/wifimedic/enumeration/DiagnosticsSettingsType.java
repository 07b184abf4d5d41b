/*
 * Row kinds for a settings list; each code, 0 to 5, equals the constant's ordinal.
 */
package com.seldator.wifimedic.enumeration;

public enum DiagnosticsSettingsType {
	HEADER(0), HEADER_SSID(1), HEADER_CUSTOME_SERVER(2), SSID_LIST_ITEM(3),
	NORMAL(4), CUSTOME_SERVER_LIST_ITEM(5);
	int type;
	DiagnosticsSettingsType(int type) { this.type = type;	}
}
