/*
 * Adds, edits or deletes one preferred SSID row through DataBaseUtil. Global's isSSIDUpdate()
 * picks the mode and getSelectedSSIDId() names the row; in update mode, onCreate fills the field
 * from that row. Each database call is wrapped in open() and close(), and every exit that saves or
 * deletes resets the update flag to false.
 */
package com.seldator.wifimedic.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldator.wifimedic.database.DataBaseUtil;
import com.seldator.wifimedic.entity.PreferredSSIDsInfo;

public class UpdateSSIDActivity extends SwipeActivity {
	public static final String TAG="AddSSIDActivity";
	
	private Button backButton;	
	private Button deleteButton;
	private Global global;
	private EditText editSSID;
	private DataBaseUtil dataBaseUtil;
	
	private View.OnClickListener backButtonClickListener = new View.OnClickListener() {								
		@Override
		public void onClick(View v) {			
			// The back button saves through done() instead of discarding the edit.
			done();			
		}
	};
	
	
	private View.OnClickListener deleteButtonClickListener = new View.OnClickListener() {								
		@Override
		public void onClick(View v) {
			dataBaseUtil.open();
			 dataBaseUtil.deleteSSID(global.getSelectedSSIDId());
			dataBaseUtil.close();
			// Resetting the flag stops update mode from carrying over past this visit.
			global.setSSIDUpdate(false);
			finish();
			
		}
	};
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_ssid_layout);	
		global=(Global)getApplicationContext();
		dataBaseUtil=new DataBaseUtil(this);
		init();
		
		 if(global.isSSIDUpdate()){
			dataBaseUtil.open();
			PreferredSSIDsInfo preferredSSIDsInfo= dataBaseUtil.getSSID(global.getSelectedSSIDId());
			 dataBaseUtil.close();
			 // If no row exists for the id, the field stays empty.
			 if(preferredSSIDsInfo!=null){
					editSSID.setText(preferredSSIDsInfo.getValue());
			 }
		 }
		 
		
		
		
		
		
	}
	
	
	
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
	}
	
	
	
	
	private void init(){
		editSSID=(EditText)findViewById(R.id.editSSID);
		backButton=(Button)findViewById(R.id.btnBack);
		deleteButton=(Button)findViewById(R.id.btnDelete);
		backButton.setOnClickListener(backButtonClickListener);	
		deleteButton.setOnClickListener(deleteButtonClickListener);
		editSSID.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {				
				boolean call=false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					done();
					call= true;
				}
				
				return call;
			}
		});
		RelativeLayout relLayout=(RelativeLayout)findViewById(R.id.relLayout);
		ActivitySwipeDetector swipe=new ActivitySwipeDetector(this);
		relLayout.setOnTouchListener(swipe);
	}
	
	
	private void done(){
		Log.v(TAG, "i m here in done :");
		String  ssid=editSSID.getText().toString();
		
		// An empty field writes nothing and closes the screen; in update mode the stored row is
		// left as it was.
		if(ssid==null || ssid.equals("")){
			global.setSSIDUpdate(false);
			finish();
		}
		else{
		PreferredSSIDsInfo preferredSSIDsInfo=new PreferredSSIDsInfo();
		// Every row saved here gets the title "SSID"; only the value comes from the field.
		preferredSSIDsInfo.setTitel("SSID");
		preferredSSIDsInfo.setValue(ssid);
		
		
		
		dataBaseUtil.open();
		// In update mode the selected id is set on the entity, so the existing row is updated;
		// otherwise a new row is inserted.
		if(global.isSSIDUpdate()){
			preferredSSIDsInfo.setId(global.getSelectedSSIDId());
			dataBaseUtil.updateSSID(preferredSSIDsInfo);
		}else{
		dataBaseUtil.insertSSID(preferredSSIDsInfo);
		}
		dataBaseUtil.close();
		global.setSSIDUpdate(false);
		finish();
	   }
	}
	
	@Override
	public void onRightToLeftSwipe() {
		
		
	}
	@Override
	public void onLeftToRightSwipe() {
		
		// A left-to-right swipe saves the same way as the back button and keyboard Done.
		done();
		
	}
	@Override
	public void onTopToBottomSwipe() {
		
		
	}
	@Override
	public void onBottomToTopSwipe() {
		
		
	}
	
	
	
	
	
	
}
