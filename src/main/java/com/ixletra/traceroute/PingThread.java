/*
 * Runs the system ping against one address and posts loss and timing statistics to the handler
 * once per second. The thread parses each reply into times, indexed by sequence number minus one.
 * A Timer task reads that list and pads the slot at checkId with null. Setting is_interrupted ends
 * both the read loop and the ping process.
 */
package com.ixletra.traceroute;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingThread extends Thread {
	private String LOG_TAG = "TRCRT_PT";
	
	private String ip;
	private Handler handler;
	/**
	 * Index i holds the reply time for sequence i+1; null means no reply has been recorded, and it
	 * counts as lost.
	 */
	private ArrayList<Float> times;
	private int checkId = 0;	
	
	public volatile boolean is_interrupted = false;
	private boolean is_run = false;
	private Process process = null;
	
	public PingThread(Handler handler, String ip) {
		this.handler = handler;
		this.ip = ip;
		
		times = new ArrayList<Float>();
	}
	
	/**
	 * Builds the loss and min/max/avg figures. For [12.0, null, 14.0] it gives lost 1, recv 2,
	 * perc about 66.67, min 12.0, max 14.0 and avg 13.0. A concurrent change to the list abandons
	 * this tick.
	 */
	private void checkReceived() {
		int lostCount = 0;
		float sum = 0;
		Float min = null, max = null, avg, val = new Float(0);
		
		try {
			
			Iterator<Float> it = times.iterator();
			while (it.hasNext()) {
				val = it.next();
				if (val == null) {
					lostCount++;
				} else {
					sum += val;
					if (min == null) {
						min = val;
						max = val;
					} else {
						if (val < min) min = val;
						if (val > max) max = val;
					}
				}
			}
		} catch (ConcurrentModificationException e) {
			return;
		}
		
		int recCount = times.size() - lostCount;
		// The only caller passes a non-empty list, so the divisor is never zero.
		float perc = (recCount*100)/(float)(recCount+lostCount);
		avg = (recCount != 0) ? (sum/recCount) : null;
		
		String strmin = "?", strmax = "?", strav = "?";
		if (min != null) 
			 strmin = min.toString();
		if (max != null) 
			 strmax = max.toString();
		if (avg != null)
			 strav = avg.toString();
		
		Message message = new Message();
    	message.obj = "Ping: "+this.ip+
    			"\n\n" +
    			"Lost = "+lostCount + 
    			"\nRecv = "+recCount+
    			"\nPerc = "+perc+"%"+
    			"\nMin  = "+strmin+
    			"\nMax  = "+strmax+
    			"\nAvg  = "+strav;
    			
    	handler.sendMessage(message);
    	
    	Log.d(LOG_TAG, new StringBuilder().append("checkId = ").append(checkId)
    			.append(";lostCount = ").append(lostCount)
    			.append(";RecCount = ").append(recCount)
    			.append("; perc = ").append(perc)
    			.append("; avg = ").append(avg)
    			.toString());

	}
	
	private void initStatTimer() {		
		final Timer timer = new Timer();
		
		TimerTask timerTask = new TimerTask() {						
			@Override
			public void run() {
				// stop the ping process if is_interrupted == true
				if (is_interrupted && (process != null)) {
					// Destroying the process makes readLine in run return, which ends the read
					// loop.
					try {
						process.destroy();
						timer.cancel();
					} catch (NullPointerException e) {						
					}
				}
				
				// is_run turns false when run finishes, so the timer stops on its next tick.
				if (!is_run) {
					timer.cancel();
				} else {
					if (times != null && times.size() != 0) {
						checkReceived();
					}
					// Locks the thread object, matching synchronized insertReq, so the size check
					// and the insert are atomic with respect to the reader.
					synchronized (PingThread.this) {
						if (times.size() <= checkId) {
							insertReq(checkId, null);
						}
					}
				}
			}			
		};
		
		timer.schedule(timerTask, 0, 1000);		
	}

	/**
	 * Grows the list with nulls up to i, then stores val. With size 2 and i 4, indexes 2 and 3
	 * become null and index 4 gets val. An existing index is overwritten, so a late reply replaces
	 * a padded null.
	 */
	private synchronized void insertReq(int i, Float val) {
		if (times.size() <= i) {
			int j = times.size();
			while(j < i) {
				times.add(null);
				++j;
			}
			times.add(val);
		} else {
			times.set(i, val);	
		}
	}
	
	@Override
	public void run() { 
		final String ping_cmd = "ping "+ip;
		
		try {			
			process = Runtime.getRuntime().exec(ping_cmd);
			is_run = true;
			initStatTimer();
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;			
			
			while (((line = reader.readLine()) != null) && !is_interrupted) {
				Pattern p = Pattern.compile("icmp_[rs]eq=(\\d+).*?time=([\\d\\.]+)");
				Matcher m = p.matcher(line);

				if (m.find()) {
					try {
						// ping numbers its sequences from 1, so subtracting 1 gives the list
						// index.
						int req = Integer.parseInt(m.group(1)) - 1;
						float timeval = Float.parseFloat(m.group(2));
						
						insertReq(req, timeval);
						Log.d(LOG_TAG, "icmp_req = "+req+"; time="+timeval);
												
					} catch (NumberFormatException e) {
					}
				}
			}
			
			process.destroy();
			process = null;
			is_run = false;
			
		} catch (IOException e) {
			Log.d(LOG_TAG, "IOException");
		}		
	}

}
