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

import com.seldator.wifimedic.constant.WiFiMedicConstant;
import com.seldator.wifimedic.util.WiFiMedicUtil;

/**
 * Screen for editing the server IP address. The value is read from and written back to the
 * settings activity held by the application-wide Global. AddServerPortActivity edits the port
 * through the same screen.
 */
public class AddServerIPAddressActivity extends SwipeActivity {
	protected Global global;
	private EditText editText;

	private OnClickListener btnCancelClick = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	private OnClickListener btnDoneClick = new OnClickListener() {
		public void onClick(View v) {
			done();
		}
	};

	// Only the keyboard's Done action saves; other actions keep their default handling.
	private OnEditorActionListener editorActionListener = new OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				done();
				handled = true;
			}
			return handled;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		global = (Global)getApplicationContext();
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtTitle.setText(getTitleText());
		editText = (EditText) findViewById(R.id.editText);
		editText.setOnEditorActionListener(editorActionListener);
		String value = getValue();
		if(value!=null){
			editText.setText(value);
			try {
				// Puts the cursor after the restored text so typing continues at the end.
				editText.setSelection(value.length());
			} catch (Exception e) {
				Log.e("AddServerIPAddress","Exception "+e);
			}
		}

		Button btnCancel = (Button)findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(btnCancelClick);
		Button btnDone = (Button)findViewById(R.id.btnDone);
		btnDone.setOnClickListener(btnDoneClick);
		ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this);
		RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.relLayout);
		relLayout.setOnTouchListener(activitySwipeDetector);
	}

	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
	}

	/**
	 * The value is stored only if it is valid. Otherwise an alert is shown and the screen stays
	 * open so the entry can be corrected.
	 */
	private void done(){
		String value = editText.getText().toString();
		if(isValid(value)){
			setValue(value);
			finish();
		}
		else{
			WiFiMedicUtil.showAlert("Error", getError(), this);
		}
	}

	protected int getLayout() {
		return R.layout.add_server_ip_layout;
	}

	protected String getTitleText() {
		return "Server IP Address";
	}

	protected String getValue() {
		return global.getSettingActivity().getServerIPAddress();
	}

	protected boolean isValid(String value) {
		return WiFiMedicUtil.isValidIP(value);
	}

	protected void setValue(String value) {
		global.getSettingActivity().setServerIPAddress(value);
	}

	protected String getError() {
		return WiFiMedicConstant.INVALID_IP_ERROR;
	}

	public void onRightToLeftSwipe() {
	}

	/**
	 * A left-to-right swipe acts as Done rather than back, so invalid input keeps the screen open.
	 */
	public void onLeftToRightSwipe() {
		done();
	}

	public void onTopToBottomSwipe() {
	}

	public void onBottomToTopSwipe() {
	}
}
