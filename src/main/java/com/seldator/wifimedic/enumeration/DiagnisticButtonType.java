/*
 * Three button states with int codes 0 to 2, equal to their ordinals.
 */
package com.seldator.wifimedic.enumeration;

public enum DiagnisticButtonType {
	PASSED(0), FAILED(1), THINKING(2);

	int type;

	DiagnisticButtonType(int type) {
		this.type = type;
	}
}
