/*
 * Edits one network setting chosen beforehand in Global through getSelectedNetworkSettingType().
 * For each type, onCreate sets the title, the input filter and the keyboard, and it loads the
 * stored value from the "pref" SharedPreferences. done() then applies the matching check and saves
 * under the same key. IP-style types use WiFiMedicUtil.isValidIP, while PING_HOST accepts host
 * names and URLs checked with the Apache Commons UrlValidator. If the selected type matches no
 * branch, the field keeps its layout text and done() closes without saving.
 */
package com.seldator.wifimedic.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldator.wifimedic.enumeration.NetworkSettingType;
import com.seldator.wifimedic.util.WiFiMedicUtil;

import org.apache.commons.validator.routines.UrlValidator;

public class UpdateNetworkSetting extends SwipeActivity {
	public static final String TAG="UpdateNetworkSetting";
	
	private Button backButton;
	private Button doneButton;
	private EditText editText;
	
	/**
	 * Application object that holds the setting type, which decides the preference key this screen
	 * edits.
	 */
	private Global global;
	
	private View.OnClickListener backButtonClickListener = new View.OnClickListener() {								
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	private View.OnClickListener doneButtonClickListener = new View.OnClickListener() {								
		@Override
		public void onClick(View v) {			
			done();			
		}
	};
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_network_settings_layout);	
		// The cast needs the app's Application to be Global, and that object must hold the
		// selected type before this screen starts.
		global=(Global)getApplicationContext();
		
		// init() runs first so that editText exists before the branches below set its filter and
		// text.
		init();
		TextView textView=(TextView)findViewById(R.id.txtTitle);
		if(global.getSelectedNetworkSettingType()==NetworkSettingType.IP_ADDRESS){
			textView.setText("IP Address");
			editText.setFilters(new InputFilter[] {WiFiMedicUtil.filterForIPAddress});
			editText.setInputType(InputType.TYPE_CLASS_PHONE|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			
			// "*.*.*.*" is shown when nothing has been saved yet. It passes isValidIP, so Done
			// saves it as the pattern that matches any address.
			String IP=getStringPreferences("IPAddress","*.*.*.*");
            if(IP!=null){
            	editText.setText(IP);
            	editText.setSelection(IP.length());
            }
		}else if(global.getSelectedNetworkSettingType()==NetworkSettingType.SUBNET_MASK){
			textView.setText("Subnet Mask");
			editText.setFilters(new InputFilter[] {WiFiMedicUtil.filterForIPAddress});
			editText.setInputType(InputType.TYPE_CLASS_PHONE|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			// Subnet mask, gateway, DNS and trace route repeat the IP branch with their own key:
			// address filter, phone keyboard, and "*.*.*.*" shown when nothing has been saved.
			String IP=getStringPreferences("SubnetMask","*.*.*.*");
            if(IP!=null){
            	editText.setText(IP);
            	editText.setSelection(IP.length());
            }
			
		}else if(global.getSelectedNetworkSettingType()==NetworkSettingType.GATEWAY_ADDRESS){
			textView.setText("Gateway Address");
			editText.setFilters(new InputFilter[] {WiFiMedicUtil.filterForIPAddress});
			editText.setInputType(InputType.TYPE_CLASS_PHONE|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			String IP=getStringPreferences("GatewayAddress","*.*.*.*");
            if(IP!=null){
            	editText.setText(IP);
            	editText.setSelection(IP.length());
            }
		}
		
		else if(global.getSelectedNetworkSettingType()==NetworkSettingType.DNS){
			textView.setText("DNS");
			editText.setFilters(new InputFilter[] {WiFiMedicUtil.filterForIPAddress});
			editText.setInputType(InputType.TYPE_CLASS_PHONE|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			String IP=getStringPreferences("DNS","*.*.*.*");
            if(IP!=null){
            	editText.setText(IP);
            	editText.setSelection(IP.length());
            }
		}
		else if(global.getSelectedNetworkSettingType()==NetworkSettingType.TRACE_ROUTE){
			textView.setText("Trace Route");
			editText.setFilters(new InputFilter[] {WiFiMedicUtil.filterForIPAddress});
			editText.setInputType(InputType.TYPE_CLASS_PHONE|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			String IP=getStringPreferences("TraceRoute","*.*.*.*");
            if(IP!=null){
            	editText.setText(IP);
            	editText.setSelection(IP.length());
            }
		}
		else if(global.getSelectedNetworkSettingType()==NetworkSettingType.PING_HOST){
			textView.setText("Ping Host");			
			// Unlike the other branches, this one sets no address filter or phone input type, so
			// host names are not limited by WiFiMedicUtil.filterForIPAddress.
			String IP=getStringPreferences("HostPing","ping.example");
            if(IP!=null){
            	editText.setText(IP);
            	editText.setSelection(IP.length());
            }
		}
		else if(global.getSelectedNetworkSettingType()==NetworkSettingType.LOCAL_HOST){
			textView.setText("WiFiMedic Server");
			editText.setFilters(new InputFilter[] {WiFiMedicUtil.filterForIPAddress});
			editText.setInputType(InputType.TYPE_CLASS_PHONE|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			// Shares the "LocalPing" key with UpdateLocalServerActivity. The default here is
			// empty, while that screen defaults to "N/A".
			String IP=getStringPreferences("LocalPing","");
            if(IP!=null){
            	editText.setText(IP);
            	editText.setSelection(IP.length());
            }
		}
		// For the text "N/A" the cursor is placed at position 0; any other text keeps the cursor
		// at its end. The text in the field is not changed.
		String currentText=editText.getText().toString();
    	if(currentText!=null){
    		if(currentText.equals("N/A"))
    			currentText="";
    		editText.setSelection(currentText.length());
    	}
		
	}
	
	
	
	/**
	 * Adds the pop animation to every close of this screen, including back, done() and a swipe.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
	}
	
	
	
	
	private void init(){
		backButton=(Button)findViewById(R.id.btnBack);
		doneButton=(Button)findViewById(R.id.btnDone);
		backButton.setOnClickListener(backButtonClickListener);		
		doneButton.setOnClickListener(doneButtonClickListener);	
		editText=(EditText)findViewById(R.id.editText);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {				
				boolean call=false;
				// Consumes only the keyboard Done action, which runs the same save path as the
				// Done button.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					done();
					call= true;
				}
				
				return call;
			}
		});
		RelativeLayout relLayout=(RelativeLayout)findViewById(R.id.relLayout);
		// Swipes on the layout are passed back to this activity's swipe callbacks.
		ActivitySwipeDetector swipe=new ActivitySwipeDetector(this);
		relLayout.setOnTouchListener(swipe);
	}
	
	/**
	 * When a branch's check fails, it shows an alert and returns early, so the screen stays open
	 * and nothing is written. finish() is reached only after a save or when no branch matches.
	 */
	private void done(){
		String updateValue;
		updateValue=editText.getText().toString();
		if(global.getSelectedNetworkSettingType()==NetworkSettingType.IP_ADDRESS){
			// trim() makes a field of only spaces count as empty before isValidIP is called. The
			// untrimmed text is what gets saved.
			if(updateValue==null || ((updateValue.trim()).equals("")) || !WiFiMedicUtil.isValidIP(updateValue)){
				WiFiMedicUtil.showAlert("Error", "Invalid IP Address", this);
				return;
			}
			
			
			SavePreferencesStringValue("IPAddress", updateValue);
			
		}else if(global.getSelectedNetworkSettingType()==NetworkSettingType.SUBNET_MASK){
			if(updateValue==null || ((updateValue.trim()).equals("")) || !WiFiMedicUtil.isValidIP(updateValue)){
				WiFiMedicUtil.showAlert("Error", "Invalid IP Address", this);
				return;
			}
			
			SavePreferencesStringValue("SubnetMask", updateValue);
			
		}else if(global.getSelectedNetworkSettingType()==NetworkSettingType.GATEWAY_ADDRESS){
			if(updateValue==null || ((updateValue.trim()).equals("")) || !WiFiMedicUtil.isValidIP(updateValue)){
				WiFiMedicUtil.showAlert("Error", "Invalid IP Address", this);
				return;
			}
			SavePreferencesStringValue("GatewayAddress", updateValue);
		}
		
		else if(global.getSelectedNetworkSettingType()==NetworkSettingType.DNS){
			if(updateValue==null || ((updateValue.trim()).equals("")) || !WiFiMedicUtil.isValidIP(updateValue)){
				WiFiMedicUtil.showAlert("Error", "Invalid IP Address", this);
				return;
			}
			
			SavePreferencesStringValue("DNS", updateValue);
		}
		else if(global.getSelectedNetworkSettingType()==NetworkSettingType.TRACE_ROUTE){
			if(updateValue==null || ((updateValue.trim()).equals("")) || !WiFiMedicUtil.isValidIP(updateValue)){
				WiFiMedicUtil.showAlert("Error", "Invalid IP Address", this);
				return;
			}
			
			SavePreferencesStringValue("TraceRoute", updateValue);
		}
		else if(global.getSelectedNetworkSettingType()==NetworkSettingType.PING_HOST){
			Log.v(TAG, "value "+updateValue);
			if(updateValue==null || ((updateValue.trim()).equals("")) ){
				WiFiMedicUtil.showAlert("Error", "URL is not valid", this);
				return;
			}
			// The default UrlValidator accepts the http, https and ftp schemes.
			UrlValidator urlValidator=new UrlValidator();
			
			// Hosts without a scheme are validated as http URLs
			if(updateValue.startsWith("http://")==false && updateValue.startsWith("https://")==false){
				Log.v(TAG, "value "+updateValue);
				if(urlValidator.isValid("http://"+updateValue)==false){
					
					
					WiFiMedicUtil.showAlert("Error", "URL is not valid", this);
					return;

				}
			}else
				if(urlValidator.isValid(updateValue)==false){
					
					
					WiFiMedicUtil.showAlert("Error", "URL is not valid", this);
					return;

				}
				
			SavePreferencesStringValue("HostPing", updateValue);
		}
		
		else if(global.getSelectedNetworkSettingType()==NetworkSettingType.LOCAL_HOST){
			// Same check as the IP types; the saved value is the one UpdateLocalServerActivity
			// shows as the server IP.
			if(updateValue==null || ((updateValue.trim()).equals("")) || !WiFiMedicUtil.isValidIP(updateValue)){
				WiFiMedicUtil.showAlert("Error", "Invalid IP Address", this);
				return;
			}
			
			SavePreferencesStringValue("LocalPing", updateValue);
		}
		
		finish();
	}
	
	
	@Override
	public void onRightToLeftSwipe() {
		
		
	}
	@Override
	public void onLeftToRightSwipe() {
		
		// A left-to-right swipe runs the same checks and save as Done.
		done();
		
	}
	@Override
	public void onTopToBottomSwipe() {
		
		
	}
	@Override
	public void onBottomToTopSwipe() {
		
		
	}
	
	private void SavePreferencesStringValue(String key, String value) {
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit() writes synchronously, so the new value is stored before done() calls finish().
		editor.commit();
	}
	
	/**
	 * Reads the same "pref" file that SavePreferencesStringValue writes, and returns the default
	 * for a missing key.
	 */
	private String getStringPreferences(String key, String defoult) {
        SharedPreferences sharedPreferences = getApplicationContext()
                .getSharedPreferences("pref",
                        MODE_PRIVATE);
        String savedPref = sharedPreferences.getString(key, defoult);
        return savedPref;
}
	
	
	
	
	
}
