/*
 * Copies a traceroute binary bundled as an asset to getTraceroutePath and marks it executable, so
 * that UdpTrace can run it. installExecutable writes the file, and isTracerouteInstalled checks it
 * by running it.
 */
package com.ixletra.traceroute;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TracerouteInstaller {
	private static String LOG_TAG = "TRCRT";
	private static String traceroutePath = "/data/data/com.seldator.wifimedic.activity/traceroute";
	
	public static String getTraceroutePath() {
		return traceroutePath;
	}
	
	/**
	 * Success means exec could start the binary, whatever its exit code. A missing or
	 * non-executable file makes exec throw, which gives false.
	 */
	public static boolean isTracerouteInstalled() {
		try {
			Process process = Runtime.getRuntime().exec(traceroutePath);
			process.waitFor();
			process.destroy();
			return true;
		} catch (Exception e) {
			Log.d(LOG_TAG, "is_traceroute_installed: " + e.getMessage());
			return false;
		}
	}
	
	public static boolean installExecutable(Context context) {
	      InputStream is = null;
	      FileOutputStream fos = null;
	      try {
	    	is = context.getAssets().open("traceroute");
	        // The whole asset is read into one buffer sized by available().
	        int size = is.available();
	        Log.d(LOG_TAG, "traceroute len: "+size);
	        // read the entire asset into a local byte buffer
	        byte[] buffer = new byte[size];
	        new DataInputStream(is).readFully(buffer);
	        // open a local file to write the bytes
	        fos = new FileOutputStream(new File(traceroutePath));
	        // copy the bytes to the new file
	        fos.write(buffer, 0, size);
	        // clean up
	        is.close();
	        fos.close();
	        // make the file executable
	        Process process = Runtime.getRuntime().exec("chmod 755 " + traceroutePath);
	  	    process.waitFor();
	  	    process.destroy();
	  	    Log.d(LOG_TAG, "traceroute installed successfully");
	  	    return true;
	      } catch (IOException e) {
	        e.printStackTrace();
	    	Log.d(LOG_TAG, "save_executable: " + e.getMessage());
	      } catch (InterruptedException e) {
	        e.printStackTrace();
	    	Log.d(LOG_TAG, "save_executable: " + e.getMessage());
	      } finally {
	        // Runs on every path, so streams left open by an exception still get closed; errors
	        // while closing are ignored.
	        try { if (is != null) is.close(); } catch (IOException e) { }
	        try { if (fos != null) fos.close(); } catch (IOException e) { }
	      }
	    return false;
	}
	
	
}
