/*
 * Edits the local server's IP address and port, kept in the app-wide "pref" SharedPreferences
 * under "LocalPing" and "LocalPort". onCreate loads both values into the fields, and init wires up
 * the back and Done buttons, the port field's keyboard Done action and a swipe detector. The Done
 * button, keyboard Done and a left-to-right swipe all lead into done(), which checks the values
 * and saves them before closing. Back closes without saving.
 */
package com.seldator.wifimedic.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldator.wifimedic.util.WiFiMedicUtil;

public class UpdateLocalServerActivity extends SwipeActivity{

	
	private Button backButton;
	private Button doneButton;
	private EditText editIPAddress;
	private EditText editPort;
	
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
		setContentView(R.layout.update_local_server_layout);
		init();
		// "N/A" is the default when no IP has been saved; it is turned into an empty field below.
		// "LocalPing" is also the key UpdateNetworkSetting uses for its LOCAL_HOST setting, so
		// both screens edit the same value.
		String ip=getStringPreferences("LocalPing", "N/A");
		String port=getStringPreferences("LocalPort", "2048");
		if(ip.equals("N/A"))
			ip="";
		editIPAddress.setText(ip);
		editIPAddress.setInputType(InputType.TYPE_CLASS_PHONE|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		if(ip!=null)
			editIPAddress.setSelection(ip.length());	
		editPort.setText(port);
		if(port!=null)
			editPort.setSelection(port.length());	
		
	}
	
	
	/**
	 * Every close goes through here and plays the pop animation, whether it comes from back,
	 * done() or a swipe.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
	}

	
	private void init(){
		backButton=(Button)findViewById(R.id.btnBack);
		doneButton=(Button)findViewById(R.id.btnDone);
		editIPAddress=(EditText)findViewById(R.id.editIPAddress);
		editPort=(EditText)findViewById(R.id.editPort);
		// Only the IP field gets the address filter; the port field has no input filter here.
		editIPAddress.setFilters(new InputFilter[] {WiFiMedicUtil.filterForIPAddress});
		backButton.setOnClickListener(backButtonClickListener);		
		doneButton.setOnClickListener(doneButtonClickListener);
		editPort.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {				
				boolean call=false;
				// Returns true only for the Done action, so that keyboard event is consumed. Other
				// actions are left to the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					done();
					call= true;
				}
				
				return call;
			}
		});
		RelativeLayout relLayout=(RelativeLayout)findViewById(R.id.relLayout);
        RelativeLayout relLayout1=(RelativeLayout)findViewById(R.id.relLayout1);
        RelativeLayout relLayout2=(RelativeLayout)findViewById(R.id.relLayout2);
        RelativeLayout relLayout3=(RelativeLayout)findViewById(R.id.relLayout3);
		// One detector is shared by the four layouts, so a swipe on any of them reaches this
		// activity's swipe callbacks.
		ActivitySwipeDetector swipe=new ActivitySwipeDetector(this);
		relLayout.setOnTouchListener(swipe);
		relLayout1.setOnTouchListener(swipe);
		relLayout2.setOnTouchListener(swipe);
		relLayout3.setOnTouchListener(swipe);
	}

	
	/**
	 * The screen stays open while the IP fails validation or the port is empty. The IP and the
	 * port are written, and the screen closed, only after both pass.
	 */
	private void done(){
		String strIPAddress=editIPAddress.getText().toString();
		if (strIPAddress == null || strIPAddress.equals("")
				|| WiFiMedicUtil.isValidIP(strIPAddress)==false) {
			WiFiMedicUtil.showAlert("Error", "Invalid IP Address", this);
			
		} else {
			String strPort = editPort.getText().toString();
			if (strPort == null || strPort.equals("")
				) {
				WiFiMedicUtil.showAlert("Error", "Invalid Port", this);
				return;
			}
		SavePreferencesStringValue("LocalPing", editIPAddress.getText().toString());
		SavePreferencesStringValue("LocalPort", editPort.getText().toString());
		finish();
	}
	}
	
	@Override
	public void onRightToLeftSwipe() {
		
		
	}
	/**
	 * A left-to-right swipe acts like Done: it checks, saves and closes, or it shows the error and
	 * stays open.
	 */
	@Override
	public void onLeftToRightSwipe() {
		
		done();
		
	}
	@Override
	public void onTopToBottomSwipe() {
		
		
	}
	@Override
	public void onBottomToTopSwipe() {
		
		
	}
	
	/**
	 * Returns the default when the key has never been written.
	 */
	private String getStringPreferences(String key, String defoult) {
        SharedPreferences sharedPreferences = getApplicationContext()
                .getSharedPreferences("pref",
                        MODE_PRIVATE);
        String savedPref = sharedPreferences.getString(key, defoult);
        return savedPref;
}
	private void SavePreferencesStringValue(String key, String value) {
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit() writes synchronously, so the value is stored before done() calls finish().
		editor.commit();
	}
	
	
}
