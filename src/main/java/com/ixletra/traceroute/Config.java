/*
 * Reads trace settings from the default shared preferences into fields, and only the default
 * server is ever written back. loadConfig must run before the getters, which otherwise return
 * zeros and nulls for the unloaded fields. Integer settings are stored as strings and fall back to
 * resource defaults.
 */
package com.ixletra.traceroute;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.seldator.wifimedic.activity.R;

public class Config {
	
	private String LOG_TAG = "TRCRT_CONFIG";
	
	private Context context;
	SharedPreferences prefs;
	
	private int maxhops;
	private int attempts;
	private int port;
	private String defserver;
	private int fontsize;
	private Enums.TraceMethod traceMethod;
	private boolean asnlookup = true;
	private boolean dnslookup = true;
	
	public Config(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Parses the stored string. A missing key yields the default's text, and any parse failure
	 * yields the default itself, so "abc" stored for portPref gives R.integer.defport.
	 */
	private int loadIntPref(String key, int def_val_r_id) {
		Integer def_val = context.getResources().getInteger(def_val_r_id);
		int res;
		try {
			res = Integer.parseInt(prefs.getString(key, def_val.toString()));
		} catch (Exception e) {
			res = (int)def_val;
		}
		return res;
	}

	public void loadConfig() {
		port = loadIntPref("portPref", R.integer.defport);
		attempts = loadIntPref("attemptsPref", R.integer.defattempts);
		maxhops = loadIntPref("maxhopsPref", R.integer.defmaxhops);
		fontsize = loadIntPref("fontsizePref", R.integer.deffontsize);
		defserver = prefs.getString("defserverPref", context.getResources().getString(R.string.defserver));
		// After loading, DNS lookup is always on and ASN lookup always off, whatever the stored
		// preferences say.
		dnslookup = true;
		asnlookup = false;
		// valueOf throws IllegalArgumentException if the stored text is neither ICMP nor UDP.
		traceMethod = Enums.TraceMethod.valueOf(prefs.getString("pingmethodPref", context.getResources().getString(R.string.defpingmethodPref)));
	}
	
	public int getMaxhops() {
		return maxhops;
	}
	
	public int getAttempts() {
		return attempts;
	}
	
	public int getPort() {
		return port;
	}
	
	public String getDefServer() {
		return defserver;
	}
	
	public int getFontSize() {
		return fontsize;
	}
	
	public boolean getAsnLookup() {
		return asnlookup;
	}
	
	public boolean getDnsLookup() {
		return dnslookup;
	}
	
	public Enums.TraceMethod getTraceMethod() {
		return traceMethod;
	}
	
	
	public void saveDefServer(String server) {
		defserver = server;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("defserverPref", defserver);
		editor.commit();
	}
	
	
	
}
