/*
 * Settings screen built around a ListView whose header holds the speedometer-range seek bar, the
 * completed-test counter and the Add and Buy buttons, whose footer shows the local and server
 * addresses, and whose rows list custom download servers read from the database. Settings live in
 * the private "pref" SharedPreferences file: setOldValues reads them once in onCreate, and the
 * seek-bar listener and the public setters write back on each change. The activity registers
 * itself with the Global application object. A row click or Add passes the chosen server to
 * UpdateCustomeServer through Global before starting it, and onResume reloads the list so changes
 * made there show on return.
 */
package com.seldator.wifimedic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seldator.wifimedic.database.DataBaseUtil;
import com.seldator.wifimedic.entity.CustomeServerInfo;
import com.seldator.wifimedic.util.WiFiMedicUtil;

import java.util.ArrayList;

public class SettingActivity extends Activity
{
	private ListView                listView                = null;
	private Button                  addButton               = null;
	private Button                  editButton              = null;
	private Button                  btnDone                 = null;
	private Button                  btnBuy                  = null;
	private Button                  btnServerIPAddress      = null;
	private Button                  btnServerPort           = null;
	private LayoutInflater          inflater                = null;
	private DataBaseUtil            dataBaseUtil            = null;
	private int                     downloadTestsCompleted  = 0;
	private int                     speedometerMaxSpeed     = 0;
	/**
	 * True while the list is in delete mode; the Edit/Done button toggles it, and the adapter
	 * reads it on each bind to show or hide every row's delete button.
	 */
	private boolean                 isEdit                  = false;
	private String                  customServer            = null;
	private String                  serverIPAddress         = null;
	private String                  serverPort              = null;
	private SeekBar                 seekBar                 = null;
	private TextView                txtSeekBarValue         = null;
	private Typeface                typeface                = null;
	private TextView                txtDownloadTestsCompleted = null;
	private TextView                txtLocalIPAddress       = null;
	private TextView                txtServerIPAddress      = null;
	private TextView                txtServerPort           = null;
	private Global                  global                  = null;
	/**
	 * Current server rows. loadCustomeServerList replaces this list, and CustomeServerAdapter
	 * reads the field directly, so the adapter shows whatever it holds at bind time.
	 */
	private ArrayList<CustomeServerInfo> customeServerInfos   = null;
	private LinearLayout            layoutServerIPAddress   = null;
	private LinearLayout            layoutServerPort        = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		isEdit     = false;
		inflater   = LayoutInflater.from(this);
		// The cast requires the application object to be Global; that object carries the state
		// shared between this screen and UpdateCustomeServer.
		global     = (Global) getApplicationContext(); 
		global.setSettingActivity(this);
		dataBaseUtil          = new DataBaseUtil(this);
		typeface              = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLight.ttf");
		listView              = (ListView)  findViewById(android.R.id.list);
		btnDone               = (Button)     findViewById(R.id.btnDone);
		btnDone.setTypeface(typeface);
		btnDone.setOnClickListener(doneButtonClickListener);
		editButton            = (Button)     findViewById(R.id.btnEdit);
		editButton.setOnClickListener(editButtonListener);
		editButton            = (Button)     findViewById(R.id.btnEdit);
		editButton.setOnClickListener(editButtonListener);

		// Header and footer are inflated without a parent and added before any setAdapter call,
		// which older Android versions require for header and footer views; initHeader and
		// initFooter then look up widgets inside them.
		View header = inflater.inflate(R.layout.settings_header, null, false);
		View footer = inflater.inflate(R.layout.setting_footer, null, false);
		listView.addHeaderView(header);
		listView.addFooterView(footer);

		initHeader(header);
		initFooter(footer);

		// Must run after initHeader and initFooter, since it writes into the seek bar and text
		// views those methods look up.
		setOldValues();

		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> arg0,View arg1, int position, long arg3)
			{
				CustomeServerInfo item = (CustomeServerInfo) listView.getItemAtPosition(position);
				// Header and footer rows carry no server entry
				if (item == null)
				{
					return;
				}
				// The row's database id, not its list position, is handed over through Global;
				// UpdateCustomeServer reads the edit flag and this id in its onCreate.
				long id = item.getId();
				global.setCustomeServerEdit(true);
				global.setSelectedCustomerServerId(id);
				Intent intent     = new Intent(SettingActivity.this, UpdateCustomeServer.class);
				startActivity(intent);
			}
		});
	}

	private void initHeader(View view)
	{
		seekBar               = (SeekBar)   view.findViewById(R.id.seekBar);
		txtSeekBarValue       = (TextView) view.findViewById(R.id.txtSeekBarValue);
		txtDownloadTestsCompleted = (TextView) view.findViewById(R.id.txtDownloadTestsCompleted);
		addButton             = (Button)    view.findViewById(R.id.btnAdd);
		addButton.setOnClickListener(addButtonListener);           
		btnBuy                = (Button)    view.findViewById(R.id.btnBuy);
		btnBuy.setOnClickListener(buyButtonClickListener);
		seekBar.setOnSeekBarChangeListener(changeListener);
	}

	private void initFooter(View view)
	{
		txtLocalIPAddress     = (TextView) view.findViewById(R.id.txtLocalIPAddress);
		txtServerIPAddress    = (TextView) view.findViewById(R.id.txtServerIPAddress);
		txtServerPort         = (TextView) view.findViewById(R.id.txtServerPort);
		btnServerIPAddress    = (Button)    view.findViewById(R.id.btnServerIPAddress);
		btnServerPort         = (Button)    view.findViewById(R.id.btnServerPort);
		layoutServerIPAddress = (LinearLayout) view.findViewById(R.id.layoutServerIPAddress);
		layoutServerPort      = (LinearLayout) view.findViewById(R.id.layoutServerPort);
		// Both the button and its surrounding layout open the same screen, so a tap anywhere on
		// the row works; the port row below follows the same pattern.
		btnServerIPAddress.setOnClickListener(serverIPAddressButtonClickListener);
		layoutServerIPAddress.setOnClickListener(serverIPAddressButtonClickListener);
		btnServerPort.setOnClickListener(serverPortButtonClickListener);
		layoutServerPort.setOnClickListener(serverPortButtonClickListener);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// onResume also runs right after onCreate, so this call makes the first load. Later calls
		// pick up rows added, changed or deleted in UpdateCustomeServer.
		loadCustomeServerList();
	}

	private void setOldValues()
	{
		// The stored value is the seek-bar step, not the speed; a stored 0 is lifted to 1 to match
		// the listener's floor.
		speedometerMaxSpeed = getIntegerPreferences("SpeedometerMaxValue", 1);
		if(speedometerMaxSpeed == 0)
		{
			speedometerMaxSpeed = 1;
		}
		// When the value differs from the bar's current progress, setProgress fires
		// changeListener, which fills txtSeekBarValue and rewrites the same step; for a stored 5
		// the label becomes "50 M".
		seekBar.setProgress(speedometerMaxSpeed);
		serverIPAddress = getStringPreferences("ServerIPAddress", "127.0.0.1");
		txtServerIPAddress.setText(serverIPAddress);
		serverPort = getStringPreferences("ServerPort", "2048");
		txtServerPort.setText(String.valueOf(serverPort));
		txtLocalIPAddress.setText(global.getLocalIPAddress());
		downloadTestsCompleted = getIntegerPreferences("NoOfTest", 0);
		txtDownloadTestsCompleted.setText(String.valueOf(downloadTestsCompleted));
	}

	/**
	 * Maps a seek-bar step to a maximum speed in tens. Step 0 is treated as 1, so it shows "10 M"
	 * and saves 1, while step 7 shows "70 M" and saves 7. Every change, including one set by code,
	 * is committed at once.
	 */
	SeekBar.OnSeekBarChangeListener changeListener =  new SeekBar.OnSeekBarChangeListener()
	{
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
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

	View.OnClickListener doneButtonClickListener =  new View.OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	};

	/**
	 * Toggles delete mode based on the button's current label, which keeps the label and isEdit
	 * paired. The reload then rebinds every row with the new delete-button visibility.
	 */
	View.OnClickListener editButtonListener =  new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if("Edit".equals(editButton.getText().toString()))
			{
				isEdit = true;
				editButton.setText("Done");
			}
			else
			{
				isEdit = false;
				editButton.setText("Edit");
			}
			loadCustomeServerList();
		}
	};

	/**
	 * Clearing the edit flag and setting id 0 before starting UpdateCustomeServer makes that
	 * screen open with empty fields and insert a new row on save.
	 */
	View.OnClickListener addButtonListener =  new View.OnClickListener()
	{
		public void onClick(View v)
		{
			global.setCustomeServerEdit(false);
			global.setSelectedCustomerServerId(0L);
			Intent intent     = new Intent(SettingActivity.this, UpdateCustomeServer.class);
			startActivity(intent);
		}
	};

	View.OnClickListener buyButtonClickListener =  new View.OnClickListener()
	{
		public void onClick(View v)
		{
			WiFiMedicUtil.showAlert("Alert", "Under Development.", SettingActivity.this);
		}
	};

	View.OnClickListener serverIPAddressButtonClickListener =  new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Intent intent     = new Intent(SettingActivity.this, AddServerIPAddressActivity.class);
			startActivity(intent);
		}
	};

	View.OnClickListener serverPortButtonClickListener =  new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Intent intent     = new Intent(SettingActivity.this, AddServerPortActivity.class);
			startActivity(intent);
		}
	};

	View.OnClickListener customServerButtonClickListener =  new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Intent intent     = new Intent(SettingActivity.this, CustomeServersActivity.class);
			startActivity(intent);
		}
	};

	public void setCustomServer(String customDownloadServer)
	{
		if(customDownloadServer != null && customDownloadServer.trim().length()>0)
		{
			if(!customDownloadServer.contains("http://") && !customDownloadServer.contains("https://"))
			{
				customDownloadServer    = "http://"+customDownloadServer;
			}
		}
		else
		{
			customDownloadServer    = "http://";
		}
		customServer = customDownloadServer;
		SavePreferencesStringValue("CustomServer", customServer);
	}

	/**
	 * Keeps the field, the footer label and the "ServerIPAddress" preference in step;
	 * setServerPort does the same for "ServerPort". The text is not checked here.
	 */
	public void setServerIPAddress(String text)
	{
		serverIPAddress = text;
		txtServerIPAddress.setText(serverIPAddress);
		SavePreferencesStringValue("ServerIPAddress", serverIPAddress);
	}

	public void setServerPort(String text)
	{
		serverPort = text;
		txtServerPort.setText(serverPort);
		SavePreferencesStringValue("ServerPort", serverPort);
	}

	/**
	 * All settings share the private "pref" file. commit writes synchronously on the calling
	 * thread.
	 */
	private void SavePreferencesIntegerValue(String key, int value)
	{
		SharedPreferences  sharedPreferences = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	private void SavePreferencesStringValue(String key, String value)
	{
		SharedPreferences  sharedPreferences = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns the default only when the key is absent. Every read and write in this class goes
	 * through the same "pref" file.
	 */
	private String getStringPreferences(String key, String defoult)
	{
		SharedPreferences  sharedPreferences = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
		String savedPref = sharedPreferences.getString(key, defoult);
		return savedPref;
	}

	private int getIntegerPreferences(String key, int defoult)
	{
		SharedPreferences  sharedPreferences = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
		int savedPref = sharedPreferences.getInt(key, defoult);
		return savedPref;
	}

	public String getCustomServer()
	{
		return customServer;
	}

	public String getServerIPAddress()
	{
		return serverIPAddress;
	}

	public String getServerPort()
	{
		return serverPort;
	}

	/**
	 * The database is opened and closed around a single read. A null result leaves the previous
	 * adapter, if any, in place. Otherwise a new adapter is set, which rebinds all rows.
	 */
	private void loadCustomeServerList()
	{
		dataBaseUtil.open();
		customeServerInfos = dataBaseUtil.getAllCustomeServer();
		dataBaseUtil.close();
		if (customeServerInfos != null)
		{
			CustomeServerAdapter adapter = new CustomeServerAdapter(this);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Removes the row by database id. The caller must reload the list afterward to refresh what is
	 * shown.
	 */
	public void deleteCurrentRow(long id)
	{
		dataBaseUtil.open();
		dataBaseUtil.deleteCustomeServer(id);
		dataBaseUtil.close();
	}

	/**
	 * Binds customeServerInfos to list rows. It is only created after loadCustomeServerList has
	 * seen a non-null list, which getCount and getItem rely on. Adapter position 0 is the first
	 * server row, because the ListView places the header and footer around these rows.
	 */
	class CustomeServerAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater;

		public CustomeServerAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}

		public int getCount()
		{
			return customeServerInfos.size();
		}

		public Object getItem(int position)
		{
			return customeServerInfos.get(position);
		}

		public long getItemId(int position)
		{
			// The id reported to the ListView is the position. The row click handler reads the
			// database id from the item instead.
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			// Holder pattern: the two text views are looked up once per inflated row and reused
			// when the ListView recycles that row.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.custome_server_item, null);
				holder = new ViewHolder();

				holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
				holder.txtLink = (TextView) convertView.findViewById(R.id.txtLink);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			String link   = customeServerInfos.get(position).getLink();
			String title  = customeServerInfos.get(position).getTitle();

			// Null fields are shown as empty text, so a recycled row never keeps stale text from
			// its last binding.
			if (link == null)
			{
				link = "" ;          
			}

			if (title == null)
			{
				title = "" ;          
			}

			holder.txtTitle.setText(title);
			holder.txtLink.setText(link);

			// Both branches set the delete button's visibility because a recycled row keeps
			// whatever state its last binding left.
			if (isEdit)
			{
				final Button button    = (Button)convertView.findViewById(R.id.btnDelete);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener( new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						// The click uses the position captured at bind time. The reload right
						// after the delete rebuilds the adapter, so the remaining rows get fresh
						// positions.
						deleteCurrentRow(customeServerInfos.get(position).getId());
						loadCustomeServerList();
					}
				});
			}
			else
			{
				final Button button = (Button)convertView.findViewById(R.id.btnDelete);
				button.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder
		{
			TextView txtTitle;
			TextView txtLink;
		}
	}
}
