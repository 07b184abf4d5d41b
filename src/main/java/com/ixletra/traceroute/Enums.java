/*
 * TraceStatus sends ordinal(), so TRACE_ERROR arrives as 2, not its type 3.
 */
package com.ixletra.traceroute;

public class Enums {

	static public enum TraceAction {
		ADD_HOST(0), TRACE_COMPLETE(1), TRACE_ERROR(3);
		int type;
		TraceAction(int val) { type = val; } 
	}

	static public enum TraceMethod {
		ICMP(0), UDP(1);
		int type;
		TraceMethod(int val) { type = val; } 
	}

}
