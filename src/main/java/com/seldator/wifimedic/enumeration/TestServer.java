/*
 * Two test targets with public codes 1 and 2, one above their ordinals.
 */
package com.seldator.wifimedic.enumeration;

public enum TestServer {
	SERVER(1), LOCAL(2);

	public int type;

	TestServer(int type) {
		this.type = type;
	}
}
