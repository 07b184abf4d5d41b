/*
 * Seven network setting kinds; codes 0 to 6 equal each constant's ordinal.
 */
package com.seldator.wifimedic.enumeration;

public enum NetworkSettingType {
	IP_ADDRESS(0), SUBNET_MASK(1), GATEWAY_ADDRESS(2), DNS(3), TRACE_ROUTE(4), PING_HOST(5),
	LOCAL_HOST(6);

	int type;

	NetworkSettingType(int type) {
		this.type = type;
	}
}
