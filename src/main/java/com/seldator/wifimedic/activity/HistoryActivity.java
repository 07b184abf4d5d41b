/*
 * Shows the stored speed-test history in a list and lets the user delete single rows, clear
 * everything, or email the history as a CSV attachment. Each load opens the database, reads all
 * history records, closes it and installs a new adapter. The Edit button's label also serves as
 * the mode flag, and the adapter reads it to show or hide the delete button on each row. Emailing
 * shows a progress dialog, writes the CSV on a worker thread, then passes control to a Handler on
 * the main thread that attaches the file or reports an error. Finishing the screen removes the
 * file.
 */
package com.seldator.wifimedic.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldator.wifimedic.database.DataBaseUtil;
import com.seldator.wifimedic.entity.HistoryInfo;
import com.seldator.wifimedic.util.WiFiMedicUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The four swipe callbacks at the end of the class are this screen's handlers for its parent
 * class.
 */
public class HistoryActivity extends SwipeActivity {

	public static final String TAG = "HistoryActivity";

	private Button backButton;
	private Button editButton;
	private Button deleteButton;
	private ListView historyListView;
	private Button emailButton;
	/**
	 * Shared by the main thread and the CSV thread. Every use is wrapped in its own open and close
	 * pair.
	 */
	private DataBaseUtil dataBaseUtil;
	/**
	 * Set by emailButtonListener, then dismissed by emailHandler and, on failure, by
	 * showErrorHandler.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_list_layout);
		dataBaseUtil = new DataBaseUtil(this);
		init();
		loadHistoryList();
	}

	@Override
	public void finish() {
		// The exported CSV is deleted after the screen finishes, so no attachment is left behind.
		// The back button and a left-to-right swipe both come through here.
		super.finish();
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/WiFiMedic/SpeedTest.csv");
		if (file.exists())
			file.delete();
		overridePendingTransition(R.anim.activity_pop_left,
				R.anim.activity_pop_right);
	}

	private void loadHistoryList() {
		dataBaseUtil.open();
		// The connection is closed as soon as the rows are read, before the adapter is built.
		ArrayList<HistoryInfo> historyList = dataBaseUtil.getAllHistoryData();
		dataBaseUtil.close();
		// When the query returns null, the current adapter is left in place.
		if (historyList != null) {
			HistoryListAdapter adapter = new HistoryListAdapter(this,
					historyList);
			historyListView.setAdapter(adapter);
		}
	}

	private void init() {
		// These lookups work only because onCreate calls setContentView before init.
		backButton = (Button) findViewById(R.id.btnBack);
		editButton = (Button) findViewById(R.id.btnEdit);
		deleteButton = (Button) findViewById(R.id.btnDelete);
		emailButton = (Button) findViewById(R.id.btnEmail);
		backButton.setOnClickListener(backButtonListener);
		editButton.setOnClickListener(editButtonListener);
		deleteButton.setOnClickListener(deleteButtonListener);
		emailButton.setOnClickListener(emailButtonListener);
		historyListView = (ListView) findViewById(android.R.id.list);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.relLayout);
		// The same detector is attached to both the root layout and the list, so a swipe that
		// starts on the rows is also seen.
		ActivitySwipeDetector swipeDetector = new ActivitySwipeDetector(this);
		layout.setOnTouchListener(swipeDetector);
		historyListView.setOnTouchListener(swipeDetector);
	}

	View.OnClickListener backButtonListener = new View.OnClickListener() {

		public void onClick(View v) {
			finish();
		}
	};
	
	View.OnClickListener deleteButtonListener = new View.OnClickListener() {

		public void onClick(View v) {

			AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
			builder.setTitle("Alert");
			// setCancelable(false) keeps the back key from closing the dialog, so the user must
			// pick a button. The positive button, labelled Cancel, does nothing. Deleting happens
			// only on the negative button, labelled Clear.
			builder.setMessage("Remove all history results ?")
					.setCancelable(false).setPositiveButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
			builder.setNegativeButton("Clear",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							deleteAllHistoryData();
							// Reloading after the delete makes the list show the now-empty table.
							loadHistoryList();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	};

	private void deleteAllHistoryData() {
		dataBaseUtil.open();
		dataBaseUtil.deleteAllHistory();
		dataBaseUtil.close();
	}

	View.OnClickListener emailButtonListener = new View.OnClickListener() {

		public void onClick(View view) {
			// The dialog is shown before the worker thread starts, so a handler always has a
			// dialog to dismiss.
			dialog = ProgressDialog.show(HistoryActivity.this, "Please Wait",
					"Loading...");
			CreateCSVThread thread = new CreateCSVThread();
			thread.start();
		}
	};
	
	public class CreateCSVThread extends Thread {
		public void run() {
			super.run();
			createCSV();
			// createCSV catches its own IOException, so this message is sent whether or not the
			// write worked. emailHandler decides the outcome by checking for the file.
			emailHandler.sendMessage(emailHandler.obtainMessage());
		}
	}

	View.OnClickListener editButtonListener = new View.OnClickListener() {

		public void onClick(View view) {
			// "Edit" means normal mode and "Done" means delete mode. Reloading rebuilds the
			// adapter, so every row is rebound to the new mode.
			if (editButton.getText().toString().equals("Edit")) {
				editButton.setText("Done");
			} else {
				editButton.setText("Edit");
			}
			loadHistoryList();
		}
	};

	/**
	 * Created while the activity is being built on the main thread, so handleMessage runs there
	 * and can touch the dialog and start activities.
	 */
	Handler emailHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the chooser opens or the error alert appears.
			dialog.dismiss();
			Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			Date date = new Date();

			// "HH" is the 24-hour clock, so 14:05 and 02:05 stay apart in the subject.
			SimpleDateFormat df = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			String currentTime = df.format(date);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,
					"WiFiMedic Speed Test History " + currentTime);

			// Uses the same path that createCSV writes to.
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/WiFiMedic/SpeedTest.csv");

			if (file.exists() && file.canRead()) {
				Uri uri = Uri
						.parse("file://" + file.getAbsolutePath());
				sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(sendIntent,
						"Send email..."));
			} else {
				// A missing or unreadable file sends control to showErrorHandler.
				showErrorHandler.sendMessage(showErrorHandler.obtainMessage());
			}
		}
	};
	
	
	Handler showErrorHandler = new Handler() { 

						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							dialog.dismiss();
							WiFiMedicUtil.showAlert("Error",
									"Something went wrong please try later.",
									HistoryActivity.this);
							// Removes any file that is left over, so the next export starts
							// without it.
							File file = new File(
									Environment
											.getExternalStorageDirectory()
											+ "/WiFiMedic/SpeedTest.csv");
							file.delete();
						} 
					}; 

	public class HistoryListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * This empty list is replaced by the constructor argument. loadHistoryList never passes
		 * null.
		 */
		private ArrayList<HistoryInfo> historyList = new ArrayList<HistoryInfo>();

		public HistoryListAdapter(Context context,
				ArrayList<HistoryInfo> historyList) {
			mInflater = LayoutInflater.from(context);
			this.historyList = historyList;
		}

		public int getCount() {
			return historyList.size();
		}

		public Object getItem(int position) {
			return historyList.get(position);
		}

		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when there is no recycled view. The child lookups are
			// cached in a ViewHolder stored as the view's tag, so a recycled row skips
			// findViewById.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.history_list_item, null);
				holder = new ViewHolder();
				holder.txtData = (TextView) convertView
						.findViewById(R.id.txtDownloadedData);
				holder.txtBSSID = (TextView) convertView
						.findViewById(R.id.txtBSSID);
				holder.txtSpeed = (TextView) convertView
						.findViewById(R.id.txtDownloadedSpeed);
				holder.txtSSID = (TextView) convertView
						.findViewById(R.id.txtSSID);
				holder.txtTime = (TextView) convertView
						.findViewById(R.id.txtDownloadedTime);
				holder.txtVendor = (TextView) convertView
						.findViewById(R.id.txtvendor);
				holder.txtType = (TextView) convertView
						.findViewById(R.id.txtType);
				holder.txtTestTime = (TextView) convertView
						.findViewById(R.id.txtTestTime);
				holder.txtTestServer = (TextView) convertView
						.findViewById(R.id.txtTestServer);
				holder.deleteButton = (Button) convertView
						.findViewById(R.id.btnDeleteHistory);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txtData.setText(historyList.get(position).getData());
			holder.txtBSSID.setText(historyList.get(position).getBssid());
			holder.txtSpeed.setText(historyList.get(position).getSpeed());
			holder.txtSSID.setText(historyList.get(position).getSsid());
			holder.txtTime.setText(historyList.get(position).getTime());
			holder.txtVendor.setText(historyList.get(position).getVendor());
			holder.txtType.setText(historyList.get(position).getType());
			holder.txtTestTime
					.setText(historyList.get(position).getTestTime());
			holder.txtTestServer.setText(historyList.get(position)
					.getTestServer());
			// Reads the mode from the Edit button's label on every bind.
			if (editButton.getText().toString().equals("Edit")) {
				holder.deleteButton.setVisibility(View.GONE);
			} else {
				holder.deleteButton.setVisibility(View.VISIBLE);
				// The listener captures position and deletes the record at that index in the list
				// this adapter was built with. The list is then reloaded, so the positions match
				// the new data.
				holder.deleteButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						dataBaseUtil.open();
						dataBaseUtil
								.deleteHistory(historyList.get(position).getId());
						dataBaseUtil.close();
						loadHistoryList();
					}
				});
			}
			return convertView;
		}

		class ViewHolder {
			TextView txtData;
			TextView txtTime;
			TextView txtSpeed;
			TextView txtSSID;
			Button deleteButton;
			TextView txtVendor;
			TextView txtBSSID;
			TextView txtType;
			TextView txtTestTime;
			TextView txtTestServer;
		}

	}

	/**
	 * Runs on CreateCSVThread. It writes one line per history record with no header row.
	 */
	private void createCSV() {

		File folder = new File(Environment.getExternalStorageDirectory()
				+ "/WiFiMedic");

		if (folder.exists())
			folder.delete();

		folder.mkdir();

		String filename = folder.toString() + "/" + "SpeedTest.csv";
		try {
			// FileWriter opened with a file name overwrites an existing file, so each export
			// starts from an empty file.
			FileWriter fw = new FileWriter(filename);
			dataBaseUtil.open();
			ArrayList<HistoryInfo> historyInfos = dataBaseUtil
					.getAllHistoryData();
			dataBaseUtil.close();
			// Fields are written in this order: type, data, speed, time, test time, SSID, BSSID,
			// vendor, test server. For example, a vendor value containing a comma is written
			// inside quotes, while a BSSID is always written as it is.
			for (int index = 0; index < historyInfos.size(); index++) {
				HistoryInfo info = historyInfos.get(index);
				fw.append(info.getType());
				fw.append(',');
				fw.append(info.getData());
				fw.append(',');
				fw.append(info.getSpeed());
				fw.append(',');
				fw.append(info.getTime());
				fw.append(",");
				fw.append(info.getTestTime());
				fw.append(',');
				appendQuoted(fw, info.getSsid());
				fw.append(',');
				fw.append(info.getBssid());
				fw.append(',');
				appendQuoted(fw, info.getVendor());
				fw.append(',');
				appendQuoted(fw, info.getTestServer());
				fw.append('\n');
			}

			fw.close();

		} catch (IOException e) {
			Log.e(TAG, "IOException " + e);
			// A partial file is not sent: emailHandler then finds no file and shows the error.
			new File(filename).delete();
			e.printStackTrace();
		}
	}

	// quote the SSID, vendor or test server when it contains CSV special characters
	private void appendQuoted(FileWriter fw, String field) throws IOException {
		// Follows the usual CSV rule: wrap the field in quotes and double every quote
		// inside it. For example, My "Net",5 is written as "My ""Net"",5". Only the SSID,
		// the vendor and the test server are treated this way; the other fields are written as
		// they are.
		if (field.indexOf("\"") != -1 || field.indexOf(",") != -1) {
			field = field.replaceAll("\"", "\"\"");
			fw.append("\"");
			fw.append(field);
			fw.append("\"");
		} else {
			fw.append(field);
		}
	}

	@Override
	public void onRightToLeftSwipe() {
		
	}

	/**
	 * A left-to-right swipe works like the back button. It goes through finish, which also removes
	 * the CSV.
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
