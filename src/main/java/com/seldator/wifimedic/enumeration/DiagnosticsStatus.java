/*
 * Codes start at 1, so PASSED.type is 1 while PASSED.ordinal() is 0.
 */
package com.seldator.wifimedic.enumeration;

public enum DiagnosticsStatus {
	PASSED(1), FAILED(2), PANDING(3), NO_RUN(4);
	public int type;
	DiagnosticsStatus(int type) { this.type = type;	}
}
