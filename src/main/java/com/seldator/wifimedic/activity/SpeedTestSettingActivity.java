/*
 * Standalone screen for the speedometer range. It reads and writes the same "SpeedometerMaxValue"
 * step in the private "pref" file as SettingActivity, so a change made in either screen appears in
 * the other the next time it reads. The seek bar maps each step to tens of M and saves the step on
 * every change. The back button and a left-to-right swipe both close the screen, and finish adds
 * the pop animation.
 */
package com.seldator.wifimedic.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SpeedTestSettingActivity extends SwipeActivity
{

	private Button backButton = null;
	private SeekBar seekBar = null;
	private TextView txtSeekBarValue = null;
	private int speedometerMaxSpeed = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speed_test_setting_layout);
		txtSeekBarValue = (TextView) findViewById(R.id.txtSeekBarValue);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(changeListener);
		
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(backButtonClickListener);
		
		// The stored step is read after the listener is attached, so setProgress can fire the
		// listener and fill the label; a stored 0 is lifted to 1.
		speedometerMaxSpeed = getIntegerPreferences("SpeedometerMaxValue", 1);
		if(speedometerMaxSpeed == 0)
		{
			speedometerMaxSpeed = 1;
		}
		seekBar.setProgress(speedometerMaxSpeed);
		
		// The detector is given this activity and attached to three layouts; of the four swipe
		// callbacks below, only onLeftToRightSwipe does anything.
		ActivitySwipeDetector detector =new ActivitySwipeDetector(this);
		
		RelativeLayout relLayout1=(RelativeLayout)findViewById(R.id.relLayout1);
		RelativeLayout relLayout2=(RelativeLayout)findViewById(R.id.relLayout2);
		LinearLayout parentLayout=(LinearLayout)findViewById(R.id.parentLayout);
		
		relLayout1.setOnTouchListener(detector);
		relLayout2.setOnTouchListener(detector);
		parentLayout.setOnTouchListener(detector);
	}

	/**
	 * Calling overridePendingTransition right after super.finish sets the exit animation for every
	 * close path in this class, the back button and the swipe alike.
	 */
	@Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
    }

	private SeekBar.OnSeekBarChangeListener changeListener =  new SeekBar.OnSeekBarChangeListener()
	{
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// Same mapping as in SettingActivity: step 0 counts as 1, and step 3 shows "30 M" and
			// saves 3.
			if(progress==0)
			{
				progress=1;
			}
			speedometerMaxSpeed = progress*10;
			txtSeekBarValue.setText(String.valueOf(speedometerMaxSpeed)+" M");
			SavePreferencesIntegerValue("SpeedometerMaxValue", progress);
		}

		public void onStartTrackingTouch(SeekBar seekBar){}

		public void onStopTrackingTouch(SeekBar seekBar){}
	};

	private View.OnClickListener backButtonClickListener =  new View.OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	};

	private void SavePreferencesIntegerValue(String key, int value)
	{
		SharedPreferences  sharedPreferences = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	private int getIntegerPreferences(String key, int defoult)
	{
		SharedPreferences  sharedPreferences = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
		int savedPref = sharedPreferences.getInt(key, defoult);
		return savedPref;
	}

	@Override
	public void onRightToLeftSwipe() 
	{
		
	}

	@Override
	public void onLeftToRightSwipe() 
	{
		finish();
	}

	@Override
	public void onTopToBottomSwipe() 
	{
		
	}

	@Override
	public void onBottomToTopSwipe() 
	{
		
	}
	
}
