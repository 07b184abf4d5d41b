/*
 * Wraps a Handler: each status becomes a Message whose what is the action's ordinal and whose obj
 * is the payload, either a NodeInfo or text.
 */
package com.ixletra.traceroute;

import android.os.Handler;
import android.os.Message;

public class TraceStatus {
	private Handler handler;
	
	public TraceStatus(Handler handler) {
		this.handler = handler;
	}
	
	public void send_status(Object msg, Enums.TraceAction e) {
		Message message = new Message();		
    	message.what = e.ordinal();
    	message.obj = msg;
    	
    	handler.sendMessage(message);
	}
}
