/*
 * Runs one traceroute on its own thread, starting by resolving the host. When the configured
 * method is UDP it runs UdpTrace with the numeric address; otherwise it runs IcmpTrace with the
 * original host text. Both report through one shared TraceStatus.
 */
package com.ixletra.traceroute;

import android.os.Handler;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TraceThread extends Thread {
	
	private String LOG_TAG = "TRCRT_THREAD";

	private String host;
	private UdpTrace udpTrace;
	private IcmpTrace icmpTrace;
	
	private TraceStatus traceStatus;
	private Enums.TraceMethod traceMethod;
	
	public TraceThread(Handler handler, Config cfg, String host) {
		this.host= host;	
		traceMethod = cfg.getTraceMethod();
		
		traceStatus = new TraceStatus(handler);
		udpTrace = new UdpTrace(cfg, traceStatus);
		icmpTrace = new IcmpTrace(cfg, traceStatus);
	}
	
	/**
	 * Sets the cancel flag on both tracers; each one checks it only between hops or output lines.
	 */
	public void SetInterrupted() {
		udpTrace.setInterrupted();
		icmpTrace.setInterrupted();
	}
	
	public void run() {
		try {
			Log.v(LOG_TAG, "here 1");
			InetAddress targetAddr = InetAddress.getByName(host);
			Log.v(LOG_TAG, "here 2");
			
			if (traceMethod == Enums.TraceMethod.UDP) {
				Log.v(LOG_TAG,"here 3");
				udpTrace.runTraceroute(targetAddr.getHostAddress());	
				Log.v(LOG_TAG, "here 4");
				return;
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "UnknownHostException " + e );
			// A name that cannot be resolved ends the trace with an error before either method
			// runs.
			traceStatus.send_status("Couldn't resolve " + host, Enums.TraceAction.TRACE_ERROR);
			return;
		} 
		
		Log.v(LOG_TAG, "here 5");
		icmpTrace.runTraceroute(host);
	}

}
