/*
 * Shows the preference screen and keeps the port setting enabled only while the ping method is
 * UDP, both when the screen opens and on every change.
 */
package com.ixletra.traceroute;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.seldator.wifimedic.activity.R;

public class Preferences extends PreferenceActivity {
	
	@SuppressWarnings("unused")
	private String LOG_TAG = "TRCRT";

		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preferences);
    
        // for ping method
        final SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(this);
    	// An unset method is treated as UDP here, so the port setting starts enabled.
    	String ping_method = spref.getString("pingmethodPref", "UDP");
    	
    	Preference pingMethodPref = findPreference("pingmethodPref");
    	final Preference portPref = findPreference("portPref");
    	   
    	portPref.setEnabled(ping_method.equals("UDP"));
    	
    	pingMethodPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
    		@Override
    		public boolean onPreferenceChange(Preference preference, Object newValue) {
    			// Reads newValue because the stored preference still holds the old value until
    			// this method returns true, which is what accepts the change.
    			String pingMethod = (String) newValue;
    			portPref.setEnabled(pingMethod.equals("UDP"));    			
    			return true;
    		}
		});    
    }
	    
}
