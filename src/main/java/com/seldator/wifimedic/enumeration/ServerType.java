/*
 * Header and item kinds for three server groups; each public code is one above the constant's
 * ordinal, starting at 1.
 */
package com.seldator.wifimedic.enumeration;

public enum ServerType {
	CUSTOME_SERVER_HEADER(1), CUSTOME_SERVER(2), WIFI_MEDIC_SERVER_HEADER(3), WIFI_MEDIC_SERVER(4),
	LOCAL_SERVER_HEADER(5), LOCAL_SERVER(6);
	
	public int type;

	ServerType(int type) {
		this.type = type;
	}
}
