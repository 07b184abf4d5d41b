/*
 * Presents a list of download sizes for a speed test and starts the test with the chosen one. Each
 * size button's listener writes three values into the shared Global application object: a download
 * URL, a display name taken from a string resource, and TestServer.SERVER. It then starts
 * SpeedTestActivity with a push-up animation. onCreate must set the layout before init() looks up
 * and wires the views. The back button and a left-to-right swipe close the screen through the
 * overridden finish(), which plays the pop animation.
 */
package com.seldator.wifimedic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.seldator.wifimedic.enumeration.TestServer;

public class ChooseFileSizeActivity extends SwipeActivity {
	
	public static final String TAG = "ChooseFileSizeActivity";
	
	/**
	 * Set in onCreate before any button can be clicked; every size listener writes through it.
	 */
	private Global global;
	
	/**
	 * Found in init() and given their listeners there.
	 */
	private Button backButton, row5MBButton,row10MBButton,row20MBButton,row50MBButton,row100MBButton,row200MBButton,row512MBButton,row1024MBButton;
	
	/**
	 * Goes through the overridden finish so the pop animation plays.
	 */
	private OnClickListener backButtonClickListener = new OnClickListener(){
		public void onClick(View view) {
			finish();
		}		
	};
	
	/**
	 * The three values overwrite any earlier pick and are all set before startActivity, so Global
	 * already holds this whole selection when the new screen is launched.
	 */
	private OnClickListener row5MBButtonClickListener = new OnClickListener(){
		public void onClick(View view) {
			global.setSelectedSpeedTestURL("http://cdn.testdownloads.example/5MB.zip");
			global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_5mb));
			global.setTestServer(TestServer.SERVER);
			Intent intent = new Intent(ChooseFileSizeActivity.this,SpeedTestActivity.class);
			startActivity(intent);
			// Called right after startActivity, so the push-up animation applies to this
			// transition.
			overridePendingTransition(R.anim.activity_push_up_left,R.anim.activity_push_up_right);
			
		}		
	};
	
	/**
	 * Same sequence as the 5 MB row, with the 10 MB file and its name resource.
	 */
	private OnClickListener row10MBButtonClickListener = new OnClickListener(){
		public void onClick(View view) {
			global.setSelectedSpeedTestURL("http://cdn.testdownloads.example/10MB.zip");
			global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_10mb));
			global.setTestServer(TestServer.SERVER);
			Intent intent = new Intent(ChooseFileSizeActivity.this,SpeedTestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left,R.anim.activity_push_up_right);
			
		}		
	};
	
	/**
	 * Same sequence, with the 20 MB file and its name resource.
	 */
	private OnClickListener row20MBButtonClickListener = new OnClickListener(){
		public void onClick(View view) {
			global.setSelectedSpeedTestURL("http://cdn.testdownloads.example/20MB.zip");
			global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_20mb));
			global.setTestServer(TestServer.SERVER);
			Intent intent = new Intent(ChooseFileSizeActivity.this,SpeedTestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left,R.anim.activity_push_up_right);
			
		}		
	};
	
	/**
	 * Same sequence, with the 50 MB file and its name resource.
	 */
	private OnClickListener row50MBButtonClickListener = new OnClickListener(){
		public void onClick(View view) {
			global.setSelectedSpeedTestURL("http://cdn.testdownloads.example/50MB.zip");
			global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_50mb));
			global.setTestServer(TestServer.SERVER);
			Intent intent = new Intent(ChooseFileSizeActivity.this,SpeedTestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left,R.anim.activity_push_up_right);
			
		}		
	};
	
	/**
	 * Same sequence, with the 100 MB file and its name resource.
	 */
	private OnClickListener row100MBButtonClickListener = new OnClickListener(){
		public void onClick(View view) {
			global.setSelectedSpeedTestURL("http://cdn.testdownloads.example/100MB.zip");
			global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_100mb));
			global.setTestServer(TestServer.SERVER);
			Intent intent = new Intent(ChooseFileSizeActivity.this,SpeedTestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left,R.anim.activity_push_up_right);
			
		}		
	};
	
	/**
	 * Same sequence, with the 200 MB file and its name resource.
	 */
	private OnClickListener row200MBButtonClickListener = new OnClickListener(){
		public void onClick(View view) {
			global.setSelectedSpeedTestURL("http://cdn.testdownloads.example/200MB.zip");
			global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_200mb));
			global.setTestServer(TestServer.SERVER);
			Intent intent = new Intent(ChooseFileSizeActivity.this,SpeedTestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left,R.anim.activity_push_up_right);
			
		}		
	};
	
	/**
	 * Same sequence, with the 512 MB file and its name resource.
	 */
	private OnClickListener row512MBButtonClickListener = new OnClickListener(){
		public void onClick(View view) {
			global.setSelectedSpeedTestURL("http://cdn.testdownloads.example/512MB.zip");
			global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_512mb));
			global.setTestServer(TestServer.SERVER);
			Intent intent = new Intent(ChooseFileSizeActivity.this,SpeedTestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left,R.anim.activity_push_up_right);
			
		}		
	};
	
	/**
	 * Same sequence, with the largest file and the 1024 MB name resource.
	 */
	private OnClickListener row1024MBButtonClickListener = new OnClickListener(){
		public void onClick(View view) {
			global.setSelectedSpeedTestURL("http://cdn.testdownloads.example/1GB.zip");
			global.setSelectedSpeedTestURLName(getString(R.string.wifi_medic_server_1024mb));
			global.setTestServer(TestServer.SERVER);
			Intent intent = new Intent(ChooseFileSizeActivity.this,SpeedTestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left,R.anim.activity_push_up_right);
			
		}		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast only succeeds if the application class is Global; otherwise it throws
		// ClassCastException.
		global = (Global)getApplicationContext();
		setContentView(R.layout.choose_file_size_layout);		
		// Must follow setContentView: before the layout is set, findViewById returns null and the
		// setOnClickListener calls in init would throw NullPointerException.
		init();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every exit goes through here, including the back button and the left-to-right swipe, so
		// each plays the pop transition.
		this.overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
	}
	
	private void init(){
		backButton		 	= (Button) findViewById(R.id.btnBack);
		row5MBButton		= (Button) findViewById(R.id.btn5MB);
		row10MBButton		= (Button) findViewById(R.id.btn10MB);
		row20MBButton		= (Button) findViewById(R.id.btn20MB);
		row50MBButton		= (Button) findViewById(R.id.btn50MB);
		row100MBButton		= (Button) findViewById(R.id.btn100MB);
		row200MBButton		= (Button) findViewById(R.id.btn200MB);
		row512MBButton		= (Button) findViewById(R.id.btn512MB);
		row1024MBButton		= (Button) findViewById(R.id.btn1024MB);
		
		backButton.setOnClickListener(backButtonClickListener);
		row5MBButton.setOnClickListener(row5MBButtonClickListener);
		row10MBButton.setOnClickListener(row10MBButtonClickListener);
		row20MBButton.setOnClickListener(row20MBButtonClickListener);
		row50MBButton.setOnClickListener(row50MBButtonClickListener);
		
		row100MBButton.setOnClickListener(row100MBButtonClickListener);
		row200MBButton.setOnClickListener(row200MBButtonClickListener);
		row512MBButton.setOnClickListener(row512MBButtonClickListener);
		row1024MBButton.setOnClickListener(row1024MBButtonClickListener);
		
		// One detector is shared by the scroll view, the inner linear layout and the root layout,
		// so a swipe is caught whichever of them receives the touch.
		ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this);				
		LinearLayout llay =  (LinearLayout) findViewById(R.id.linearLayout);
		RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.relLayout);
		ScrollView scroller = (ScrollView) findViewById(R.id.scroller);
		scroller.setOnTouchListener(activitySwipeDetector);
		llay.setOnTouchListener(activitySwipeDetector);
		relLayout.setOnTouchListener(activitySwipeDetector);
		
	}

	/**
	 * Only the left-to-right swipe has an action; the other three directions do nothing.
	 */
	public void onRightToLeftSwipe() {
		
	}

	/**
	 * A left-to-right swipe acts like the back button.
	 */
	public void onLeftToRightSwipe() {
		finish();
		
	}

	public void onTopToBottomSwipe() {
		
	}

	public void onBottomToTopSwipe() {
		
	}
}
