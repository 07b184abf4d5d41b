/*
 * Form for adding, editing or deleting one custom server entry. It takes its mode from the Global
 * application object: when isCustomeServerEdit is set, onCreate loads the row with the selected id
 * into the fields and done later updates that row; otherwise done inserts a new row. done prefixes
 * a missing scheme, validates the link, fills in a default title and closes the screen only on
 * success. Back, delete and a successful save each clear the edit flag before finishing. A
 * left-to-right swipe and the keyboard Done action on the link field both submit the form.
 */
package com.seldator.wifimedic.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldator.wifimedic.database.DataBaseUtil;
import com.seldator.wifimedic.entity.CustomeServerInfo;
import com.seldator.wifimedic.util.WiFiMedicUtil;

import org.apache.commons.validator.routines.UrlValidator;

public class UpdateCustomeServer extends SwipeActivity
{
	public static final String TAG            = "UpdateCustomeServer";
	private  DataBaseUtil dataBaseUtil        = null;
	private  Global global                    = null;
	private Button deleteButton               = null;
	private Button backButton                 = null;
	private Button doneButton                 = null;
	private EditText editLink                 = null;
	private EditText editTitle                = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_custome_server_layout);
		global = (Global) getApplicationContext();
		dataBaseUtil        = new DataBaseUtil(this);
		init();
		// The caller must set the edit flag and the selected id before starting this screen; they
		// are read here and again in done.
		if(global.isCustomeServerEdit())
		{
			dataBaseUtil.open();
			CustomeServerInfo customeServerInfo = dataBaseUtil.getCustomeServer(global.getSelectedCustomerServerId());
			dataBaseUtil.close();
			if(customeServerInfo != null)
			{
				if(customeServerInfo.getLink() != null)
				{
					editLink.setText(customeServerInfo.getLink());
					// Moves the cursor to the end of the loaded text.
					editLink.setSelection(customeServerInfo.getLink().length());
				}

				if(customeServerInfo.getTitle() != null)
				{
					editTitle.setText(customeServerInfo.getTitle());
					editTitle.setSelection(customeServerInfo.getTitle().length());
				}
			}
		}

		// A one-shot flag: it hides Delete for this launch and is cleared at once, so the next
		// launch shows Delete again.
		if(global.isUpdateFromSpeedTest())
		{
			deleteButton.setVisibility(View.GONE);
			global.setUpdateFromSpeedTest(false);
		}		
	}

	@Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
    }
	
	private void init()
	{
		deleteButton               = (Button)findViewById(R.id.btnDelete);
		backButton                 = (Button)findViewById(R.id.btnBack);
		doneButton                 = (Button)findViewById(R.id.btnDone);
		deleteButton.setOnClickListener(deleteButtonListener);
		backButton.setOnClickListener(backButtonListener);
		doneButton.setOnClickListener(doneButtonListener);
		editLink                   = (EditText)findViewById(R.id.editLink);
		editTitle                  = (EditText)findViewById(R.id.editTitel);
		editLink.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Returning true only for IME_ACTION_DONE consumes that action; any other action
				// returns false and falls through to default handling.
				boolean status = false;
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					done();
					status = true;
				}
				return status;
			}       
		});
		
		RelativeLayout rel1= (RelativeLayout)findViewById(R.id.relLayout);
		RelativeLayout rel2= (RelativeLayout)findViewById(R.id.relLayout1);
		RelativeLayout rel3= (RelativeLayout)findViewById(R.id.relLayout2);
		RelativeLayout rel4= (RelativeLayout)findViewById(R.id.relLayout3);
		RelativeLayout rel5= (RelativeLayout)findViewById(R.id.relLayout4);
		
		// One detector is shared by all five layouts. Only the left-to-right callback acts, and it
		// submits the form rather than just closing.
		ActivitySwipeDetector detector=new ActivitySwipeDetector(this);
		rel1.setOnTouchListener(detector);
		rel2.setOnTouchListener(detector);
		rel3.setOnTouchListener(detector);
		rel4.setOnTouchListener(detector);
		rel5.setOnTouchListener(detector);
	}

	View.OnClickListener deleteButtonListener =  new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Removes the row with the selected id. SettingActivity reloads its list in onResume,
			// so the removed row disappears there.
			dataBaseUtil.open();
			dataBaseUtil.deleteCustomeServer(global.getSelectedCustomerServerId());
			dataBaseUtil.close();
			global.setCustomeServerEdit(false);
			finish();
		}
	};

	View.OnClickListener backButtonListener =  new View.OnClickListener()
	{
		public void onClick(View v)
		{
			global.setCustomeServerEdit(false);
			finish();
		}
	};

	View.OnClickListener doneButtonListener =  new View.OnClickListener()
	{
		public void onClick(View v)
		{	
			done();
		}
	};

	private void done()
	{
		String link    = editLink.getText().toString();
		String title   = editTitle.getText().toString();
		// getText().toString() yields an empty string for an empty field, so the empty check is
		// what rejects a blank link.
		if((link == null || link.equals("")))
		{	
			WiFiMedicUtil.showAlert("Alert", "URL is not valid.", UpdateCustomeServer.this);
		}
		else
		{
			// Assume plain HTTP when no scheme was entered
			if(!link.startsWith("http://") && !link.startsWith("https://"))
			{
				link ="http://"+link;
			}
			UrlValidator validator = new UrlValidator();
			if(validator.isValid(link))
			{
				if(title ==null || title.equals(""))
				{
					title = "Custom Server";
				}
				CustomeServerInfo customeServerInfo =  new CustomeServerInfo();
				customeServerInfo.setTitle(title);
				customeServerInfo.setLink(link);
				dataBaseUtil.open();
				// In edit mode the selected id is set on the entity so the update targets the
				// loaded row; in add mode no id is set before inserting.
				if(global.isCustomeServerEdit())
				{  
					customeServerInfo.setId(global.getSelectedCustomerServerId());
					dataBaseUtil.updateCustomerServer(customeServerInfo);
				}
				else
				{
					dataBaseUtil.insertCustomerServer(customeServerInfo); 
				}
				dataBaseUtil.close();
				global.setCustomeServerEdit(false);
				finish();
			}
			else
			{
				WiFiMedicUtil.showAlert("Alert", "URL is not valid.", UpdateCustomeServer.this);
			}
		}
	}

	@Override
	public void onRightToLeftSwipe() 
	{
		
	}

	/**
	 * Swiping right saves through done, so an empty or invalid link keeps the screen open and
	 * shows an alert.
	 */
	@Override
	public void onLeftToRightSwipe() 
	{
		done();
	}

	@Override
	public void onTopToBottomSwipe() {
		
	}

	@Override
	public void onBottomToTopSwipe() {
		
	}
	
}
