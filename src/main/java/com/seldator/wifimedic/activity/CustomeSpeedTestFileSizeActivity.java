/*
 * Lets the user pick a download size for a test against a local server, then opens
 * SpeedTestActivity. Each size button appends a label to the URL name that the server list already
 * stored in Global and records the size in megabytes in Global. SpeedTestActivity then reads both
 * values from Global. Back or a left-to-right swipe closes the screen with the pop animation.
 */
package com.seldator.wifimedic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class CustomeSpeedTestFileSizeActivity extends SwipeActivity {

	/**
	 * Shared application state. The URL name is read from it and the chosen size is written to it.
	 */
	private Global global;
	private Button backButton;
	private Button row5MBButton;
	private Button row10MBButton;
	private Button row20MBButton;
	private Button row50MBButton;
	private Button row100MBButton;
	private Button row200MBButton;
	private Button row512MBButton;
	private Button row1024MBButton;

	/**
	 * Global is fetched before init, because the click listeners that init attaches rely on it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		global = (Global)getApplicationContext();
		setContentView(R.layout.choose_file_size_layout);

		init();
	}

	/**
	 * Overridden so that both the back button and the swipe close the screen with the pop
	 * animation.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
	}
	/**
	 * Binds the eight size buttons and the back button to their listeners, then attaches the swipe
	 * detector.
	 */
	private void init(){
		backButton = (Button)findViewById(R.id.btnBack);
		row5MBButton = (Button)findViewById(R.id.btn5MB);
		row10MBButton = (Button)findViewById(R.id.btn10MB);
		row20MBButton = (Button)findViewById(R.id.btn20MB);
		row50MBButton = (Button)findViewById(R.id.btn50MB);
		row100MBButton = (Button)findViewById(R.id.btn100MB);
		row200MBButton = (Button)findViewById(R.id.btn200MB);
		row512MBButton = (Button)findViewById(R.id.btn512MB);
		row1024MBButton = (Button)findViewById(R.id.btn1024MB);


		backButton.setOnClickListener(backButtonClickListener);
		row5MBButton.setOnClickListener(row5MBButtonClickListener);
		row10MBButton.setOnClickListener(row10MBButtonClickListener);
		row20MBButton.setOnClickListener(row20MBButtonClickListener);
		row50MBButton.setOnClickListener(row50MBButtonClickListener);
		row100MBButton.setOnClickListener(row100MBButtonClickListener);
		row200MBButton.setOnClickListener(row200MBButtonClickListener);
		row512MBButton.setOnClickListener(row512MBButtonClickListener);
		row1024MBButton.setOnClickListener(row1024MBButtonClickListener);

		ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relLayout);
		ScrollView scrollView = (ScrollView) findViewById(R.id.scroller);
		// The detector is attached to the scroll view as well as to both layouts, so a swipe over
		// the scrollable area is also detected.
		scrollView.setOnTouchListener(activitySwipeDetector);

		linearLayout.setOnTouchListener(activitySwipeDetector);
		relativeLayout.setOnTouchListener(activitySwipeDetector);


	}


	private View.OnClickListener backButtonClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			finish();
		}
	};

	private View.OnClickListener row5MBButtonClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			global.setSelectedSpeedTestURLName(global.getUrlName() + " (5 MB)");
			global.setTestSize(5);
			Intent intent = new Intent(CustomeSpeedTestFileSizeActivity.this, SpeedTestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
		}
	};

	/**
	 * Same flow as the 5 MB listener, with 10 as the size and label.
	 */
	private View.OnClickListener row10MBButtonClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			global.setTestSize(10);
			global.setSelectedSpeedTestURLName(global.getUrlName() + " (10 MB)");
			Intent intent = new Intent(CustomeSpeedTestFileSizeActivity.this, SpeedTestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
		}
	};

	/**
	 * Same flow, with 20 MB. Each size button pushes a new SpeedTestActivity and leaves this
	 * screen on the back stack.
	 */
	private View.OnClickListener row20MBButtonClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			global.setSelectedSpeedTestURLName(global.getUrlName() + " (20 MB)");
			global.setTestSize(20);
			Intent intent = new Intent(CustomeSpeedTestFileSizeActivity.this, SpeedTestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
		}
	};

	/**
	 * Same flow, with 50 MB.
	 */
	private View.OnClickListener row50MBButtonClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			global.setTestSize(50);
			global.setSelectedSpeedTestURLName(global.getUrlName() + " (50 MB)");
			Intent intent = new Intent(CustomeSpeedTestFileSizeActivity.this, SpeedTestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
		}
	};

	/**
	 * Same flow, with 100 MB.
	 */
	private View.OnClickListener row100MBButtonClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			global.setTestSize(100);
			global.setSelectedSpeedTestURLName(global.getUrlName() + " (100 MB)");
			Intent intent = new Intent(CustomeSpeedTestFileSizeActivity.this, SpeedTestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
		}
	};

	/**
	 * Same flow, with 200 MB.
	 */
	private View.OnClickListener row200MBButtonClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			global.setSelectedSpeedTestURLName(global.getUrlName() + " (200 MB)");
			global.setTestSize(200);
			Intent intent = new Intent(CustomeSpeedTestFileSizeActivity.this, SpeedTestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
		}
	};

	/**
	 * Same flow, with 512 MB. The label text and the size value have to be kept matching by hand
	 * in each listener.
	 */
	private View.OnClickListener row512MBButtonClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			global.setSelectedSpeedTestURLName(global.getUrlName() + " (512 MB)");
			global.setTestSize(512);
			Intent intent = new Intent(CustomeSpeedTestFileSizeActivity.this, SpeedTestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
		}
	};

	/**
	 * Largest option. The size is stored as 1024 megabytes, not as gigabytes.
	 */
	private View.OnClickListener row1024MBButtonClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			global.setTestSize(1024);
			global.setSelectedSpeedTestURLName(global.getUrlName() + " (1024 MB)");
			Intent intent = new Intent(CustomeSpeedTestFileSizeActivity.this, SpeedTestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
		}
	};


	@Override
	public void onRightToLeftSwipe() {
	}

	/**
	 * Matches the back button. Swipes in the other three directions are ignored.
	 */
	@Override
	public void onLeftToRightSwipe() {
		finish();
	}

	@Override
	public void onTopToBottomSwipe() {
	}

	@Override
	public void onBottomToTopSwipe() {
	}
}
