/*
 * Lets the user enter or edit a host URL and hands it back through the application-wide Global
 * object to the network-details activity. On creation it fills the field from getHostRTT and puts
 * the cursor after the last character. The keyboard's Done action, the Done button and a
 * left-to-right swipe all go through done(). done() stores the text with setHostRTT and closes
 * only when WiFiMedicUtil.isValidURL accepts it; otherwise it shows an alert and keeps the screen
 * open. Cancel and every successful exit leave through the overridden finish().
 */
package com.seldator.wifimedic.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.seldator.wifimedic.util.WiFiMedicUtil;

public class AddHostRTT extends SwipeActivity {
	private Global global;
	private EditText editText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_host_rtt_layout);
		// The cast only succeeds if the application class is Global; otherwise it throws
		// ClassCastException here.
		global = (Global)getApplicationContext();
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtTitle.setText("Host RTT");		
		editText = (EditText) findViewById(R.id.editText);
		editText.setOnEditorActionListener(new OnEditorActionListener() {
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        boolean handled = false;
		        // Only the Done action is consumed; returning false for any other action leaves
		        // the editor's default handling in place.
		        if (actionId == EditorInfo.IME_ACTION_DONE) {
		            done();
		            handled = true;
		        }
		        return handled;
		    }
		});
		String hostRTT = global.getNetworkDetailsActivity().getHostRTT();
		// With no stored value the field starts empty, and done() rejects it until the user types
		// something.
		if(hostRTT!=null){
			editText.setText(hostRTT);
			
			try {
				// Moves the cursor to the end, e.g. index 11 for an 11-character host, so typing
				// appends; a failure is only logged.
				editText.setSelection(hostRTT.length());
			} catch (Exception e) {
				Log.e("AddHostRTT","Exception "+e);
			}
		}
		
		Button btnCancel = (Button)findViewById(R.id.btnCancel);
		OnClickListener btnCancelClick = new OnClickListener() {			
			public void onClick(View v) {
				finish();
			}
		};
		btnCancel.setOnClickListener(btnCancelClick);
		Button btnDone = (Button)findViewById(R.id.btnDone);
		OnClickListener btnDoneClick = new OnClickListener() {			
			public void onClick(View v) {
				done();
			}
		};
		btnDone.setOnClickListener(btnDoneClick);
               ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this);
		RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.relLayout);
		// Swipes reach the detector only from touches delivered to relLayout; the swipe methods
		// below define what each direction does.
		relLayout.setOnTouchListener(activitySwipeDetector);
	}

	@Override
	public void finish() {
		super.finish();
		// Because the animation is set inside finish, both Cancel and a successful done() close
		// with the pop transition.
		this.overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
	}
	
	private void done(){
		String url = editText.getText().toString();
		// The empty check rejects blank input before isValidURL is called, and Global is updated
		// only on success.
		if(url!=null && !url.equals("") && WiFiMedicUtil.isValidURL(url)){
			global.getNetworkDetailsActivity().setHostRTT(url);
			finish();
		}
		else{
			WiFiMedicUtil.showAlert("Error", "URL is not valid", this);
		}
	}

	public void onRightToLeftSwipe() {
		Log.v("AddHostRRT", "in onRightToLeftSwipe");
	}

	/**
	 * A swipe with invalid text shows the error alert instead of closing the screen.
	 */
	public void onLeftToRightSwipe() {
		Log.v("AddHostRRT", "in onLeftToRightSwipe");
		done();		
	}

	public void onTopToBottomSwipe() {
		Log.v("AddHostRRT", "in onTopToBottomSwipe");
	}

	public void onBottomToTopSwipe() {
		Log.v("AddHostRRT", "in onBottomToTopSwipe");
	}
}
