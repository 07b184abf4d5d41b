/*
 * Starts other activities from the given Activity: either a plain-text share chooser, or a scan in
 * the app named by sharesFinderPackageName. The scan is an explicit intent whose settings travel
 * as NP_ extras. Starting a scan when that app is absent throws ActivityNotFoundException, so
 * check isSharesFinderInstalled first.
 */
package com.ixletra.traceroute;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

public class IntentSender {

	private Activity activity;
	
	private String sharesFinderActivityName = "com.ixletra.places.MainPlacesActivity";
	private String sharesFinderPackageName = "com.ixletra.places";
	
	public IntentSender (Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * A package counts as installed when the package manager knows its name; NameNotFoundException
	 * maps to false.
	 */
	private boolean isAppInstalled(String pkgName) {
    	PackageManager pm = activity.getPackageManager();
    	try {
    	    pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
    	} catch (PackageManager.NameNotFoundException e) {
    	    return false;
    	}
    	return true;
	}
	
	public boolean isSharesFinderInstalled() {
		return isAppInstalled(sharesFinderPackageName);
	}
	
	public void shareText(String title, String subj, String body) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subj);
		sendIntent.putExtra(Intent.EXTRA_TEXT, body);		
		activity.startActivity(Intent.createChooser(sendIntent, title));
	}
	
	public void sharesFinderScanHost(String ip) {
		Intent intent =  new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName(sharesFinderPackageName, sharesFinderActivityName));
		intent.putExtra("NP_AUTOSTART", true);
		intent.putExtra("NP_IP", String.valueOf(ip));
 		intent.putExtra("NP_NETMASK", "255.255.255.255");
 		intent.putExtra("NP_MODE", "TCP");
 		activity.startActivity(intent);
	}

	public void sharesFinderScanSubnet(String ip) {
		Intent intent =  new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName(sharesFinderPackageName, sharesFinderActivityName));
		intent.putExtra("NP_AUTOSTART", true);
		intent.putExtra("NP_IP", String.valueOf(ip));
 		intent.putExtra("NP_NETMASK", "255.255.255.0");
 		intent.putExtra("NP_MODE", "ICMP");
 		activity.startActivity(intent);
	}

}
