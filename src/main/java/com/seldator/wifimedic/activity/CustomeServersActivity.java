/*
 * Lists user-defined servers stored through DataBaseUtil and lets the user add, edit or delete
 * them. onResume reloads the list each time the screen becomes active, so changes made in
 * UpdateCustomeServer show up. A load opens the database, reads every row into customeServerInfos,
 * closes it and attaches a new adapter over that list. Add and row taps pass the edit flag and the
 * selected id to UpdateCustomeServer through Global. The Edit button toggles isEdit, which decides
 * whether each row shows a delete button.
 */
package com.seldator.wifimedic.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seldator.wifimedic.database.DataBaseUtil;
import com.seldator.wifimedic.entity.CustomeServerInfo;

import java.util.ArrayList;

public class CustomeServersActivity extends ListActivity{
	
	public static final String TAG 							= "CustomeServersActivity";
	
	private Global global;
	private ListView listView;
	private DataBaseUtil dataBaseUtil;
	private Button doneButton,editButton,addButton;
	/**
	 * The adapter and the row-click handler both index into this list, so each load replaces it
	 * together with a new adapter.
	 */
	private ArrayList<CustomeServerInfo> customeServerInfos=null;
	/**
	 * Read by getView on every row build; it is reset in onCreate so the screen always opens
	 * outside edit mode.
	 */
	private boolean isEdit=false;
	

	
	OnClickListener doneButtonListener = new OnClickListener() {
		public void onClick(View view) {
			finish();			
		}
	};
	
	OnClickListener editButtonListener = new OnClickListener() {
		public void onClick(View view) {
			// The button label holds the state: "Edit" means edit mode is off. The reload rebuilds
			// the rows so delete buttons appear or disappear.
			if ("Edit".equals(editButton.getText().toString())){
				isEdit=true;
				editButton.setText("Done");
			}
			else{
				isEdit=false;
				editButton.setText("Edit");
			}
			loadCustomeServerList();						
		}
	};
	
	OnClickListener addButtonListener = new OnClickListener() {
		public void onClick(View view) {
			// Clears the edit flag and sets the selected id to 0 before opening the update screen,
			// so no earlier row selection carries over.
			global.setCustomeServerEdit(false);
			global.setSelectedCustomerServerId(0);
			Intent intent = new Intent(CustomeServersActivity.this, UpdateCustomeServer.class);
			startActivity(intent);			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		global = (Global)getApplicationContext();
		dataBaseUtil = new DataBaseUtil(this);
		isEdit=false;
		setContentView(R.layout.custome_servers_layout);		
		init();		
	}


	@Override
	protected void onResume() {		
		super.onResume();		
		loadCustomeServerList();
	}


	/**
	 * The database stays open only for this read. If getAllCustomeServer returns null, the
	 * previous adapter is left in place.
	 */
	private void loadCustomeServerList(){
		dataBaseUtil.open();
		customeServerInfos = dataBaseUtil.getAllCustomeServer();
		dataBaseUtil.close();		
		if(customeServerInfos!=null){
			CustomeServerAdapter adapter = new CustomeServerAdapter(this);
			listView.setAdapter(adapter);
		}
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		// The list position is turned into the stored id here, because a position is only
		// meaningful for the list currently loaded.
		long customeServerId = customeServerInfos.get(position).getId();
		global.setCustomeServerEdit(true);
		global.setSelectedCustomerServerId(customeServerId);
		Intent intent = new Intent(CustomeServersActivity.this, UpdateCustomeServer.class);
		startActivity(intent);			
	}
	
	
	
	class CustomeServerAdapter  extends BaseAdapter{
		private LayoutInflater mInflater;
		public CustomeServerAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return customeServerInfos.size();
		}

		public Object getItem(int position) {
			return customeServerInfos.get(position);
		}

		public long getItemId(int position) {
			// The item id is just the position; the database id is read from customeServerInfos
			// wherever it is needed.
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates only when there is no recycled view; a recycled row reuses the ViewHolder
			// kept in its tag.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.custome_server_item, null);
				holder = new ViewHolder();

				holder.txtTitle =(TextView) convertView.findViewById(R.id.txtTitle); 				
				holder.txtLink = (TextView)convertView.findViewById(R.id.txtLink);
				convertView.setTag(holder);
			} else{
				holder=(ViewHolder)convertView.getTag();
			}
			String link = customeServerInfos.get(position).getLink();
			String title = customeServerInfos.get(position).getTitle();
			// Null fields are shown as empty text rather than passed to setText.
			if(link==null)
				link="";
			if(title==null)
				title="";
			holder.txtTitle.setText(title);
			holder.txtLink.setText(link);
			// Visibility is set in both branches because a recycled row may still carry the other
			// state. The captured position is safe because every delete is followed by a full
			// reload.
			if(isEdit){
				Button deleteButton = (Button) convertView.findViewById(R.id.btnDelete);
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						deleteCurrentRow(customeServerInfos.get(position).getId());
						loadCustomeServerList();
					}
				});

			}else
				((Button) convertView.findViewById(R.id.btnDelete)).setVisibility(View.GONE);

			return convertView;
		}

		class ViewHolder {
			TextView txtTitle,txtLink;
		}
	}
	
	private void init(){
		
		addButton = (Button) findViewById(R.id.btnAdd);
		addButton.setOnClickListener(addButtonListener);
		doneButton = (Button) findViewById(R.id.btnDone);
		doneButton.setOnClickListener(doneButtonListener);
		editButton = (Button)findViewById(R.id.btnEdit);
		editButton.setOnClickListener(editButtonListener);
		listView = (ListView)findViewById(android.R.id.list);	
	}
	
	
	/**
	 * Opens, deletes and closes in one step; callers reload the list afterwards so the row
	 * disappears.
	 */
	public void deleteCurrentRow(long id) {
		dataBaseUtil.open();
		dataBaseUtil.deleteCustomeServer(id);
		dataBaseUtil.close();
	}
}
