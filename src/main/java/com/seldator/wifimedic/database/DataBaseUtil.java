/*
 * SQLite access layer over three tables: custom servers (link, title), history (nine text fields)
 * and preferred SSIDs (name, title). A caller constructs it with a Context and must call open()
 * before any other method, since open creates the helper and sets mDb. It then inserts, updates,
 * reads or deletes rows and calls close() when done. Each read copies cursor rows into entity
 * objects through their setters. The single-row lookups return null when no row matches, and list
 * reads return an empty list for an empty table.
 */
package com.seldator.wifimedic.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.seldator.wifimedic.entity.CustomeServerInfo;
import com.seldator.wifimedic.entity.HistoryInfo;
import com.seldator.wifimedic.entity.PreferredSSIDsInfo;

import java.util.ArrayList;

public class DataBaseUtil {
	/**
	 * Column names for the custom server and history tables, with the id column first.
	 */
	public String[] customeServerColumn = { CUSTOME_SERVER_ID, CUSTOME_SERVER_LINK, CUSTOME_SERVER_TITLE };
	public String[] historyServerColumn = { HISTORY_ID, HISTORY_DATA, HISTORY_BSSID, HISTORY_SSID, HISTORY_SPEED,
			HISTORY_TIME, HISTORY_VENDOR, HISTORY_TYPE, HISTORY_TEST_TIME, HISTORY_TEST_SERVER };

	public static final String TAG = "DatabaseUtil";

	private static final String DATABASE_NAME = "wifimedic_db";
	private static final String DATABASE_TABLE_CUSTOME_SERVER = "custome_server";
	private static final String DATABASE_TABLE_HISTORY = "history";
	private static final String DATABASE_TABLE_PREFERRED_SSIDS = "preferred_ssids";

	/**
	 * Passed to SQLiteOpenHelper, which calls onUpgrade when this number is higher than the
	 * version stored in an existing database file.
	 */
	private static final int DATABASE_VERSION = 1;

	public static final String CUSTOME_SERVER_ID = "id";
	public static final String CUSTOME_SERVER_TITLE = "title";
	public static final String CUSTOME_SERVER_LINK = "link";

	public static final String HISTORY_ID = "id";
	public static final String HISTORY_DATA = "data";
	public static final String HISTORY_BSSID = "bssid";
	public static final String HISTORY_SSID = "ssid";
	public static final String HISTORY_SPEED = "speed";
	public static final String HISTORY_TIME = "time";
	public static final String HISTORY_VENDOR = "vendor";
	public static final String HISTORY_TYPE = "type";
	public static final String HISTORY_TEST_TIME = "test_time";
	public static final String HISTORY_TEST_SERVER = "test_server";

	public static final String PREFERRED_SSIDS_ID = "id";
	public static final String PREFERRED_SSIDS_TITLE = "title";
	/**
	 * The preferred SSID "value" is stored in the column called name, so getValue/setValue map to
	 * "name", not "value".
	 */
	public static final String PREFERRED_SSIDS_VALUE = "name";

	/**
	 * Both stay null until open() runs, and every data method dereferences mDb.
	 */
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * Each table has an autoincrement integer id plus text not null columns, so a null field in an
	 * entity makes the insert fail and return -1.
	 */
	private static final String CREATE_TABLE_CUSTOME_SERVER = "create table custome_server ( " + CUSTOME_SERVER_ID
			+ " integer primary key autoincrement, " + CUSTOME_SERVER_LINK + " text not null ," + CUSTOME_SERVER_TITLE
			+ " text not null );";

	private static final String CREATE_TABLE_HISTORY = "create table history ( " + HISTORY_ID
			+ " integer primary key autoincrement, " + HISTORY_DATA + " text not null , " + HISTORY_BSSID
			+ " text not null , " + HISTORY_SSID + " text not null , " + HISTORY_SPEED + " text not null , "
			+ HISTORY_TIME + " text not null , " + HISTORY_VENDOR + " text not null , " + HISTORY_TYPE
			+ " text not null , " + HISTORY_TEST_TIME + " text not null , " + HISTORY_TEST_SERVER
			+ " text not null );";

	private static final String CREATE_TABLE_PREFERRED_SSIDS = "create table preferred_ssids ( " + PREFERRED_SSIDS_ID
			+ " integer primary key autoincrement, " + PREFERRED_SSIDS_VALUE + " text not null ," + PREFERRED_SSIDS_TITLE
			+ " text not null );";

	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(CREATE_TABLE_CUSTOME_SERVER);
			db.execSQL(CREATE_TABLE_HISTORY);
			db.execSQL(CREATE_TABLE_PREFERRED_SSIDS);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
		}
	}

	public DataBaseUtil(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * getWritableDatabase creates the file and triggers onCreate on first use. Returning this
	 * allows a chained call such as new DataBaseUtil(ctx).open().
	 */
	public DataBaseUtil open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Closes the helper's database; mDb still holds the closed handle, so open() must run
		// again before more calls.
		mDbHelper.close();
	}

	/**
	 * Copies all nine history fields from the entity; SQLite assigns the id. Returns the new row
	 * id, or -1 if the insert failed.
	 */
	public long insertHistoryData(HistoryInfo historyInfo) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(HISTORY_BSSID, historyInfo.getBssid());
		initialValues.put(HISTORY_DATA, historyInfo.getData());
		initialValues.put(HISTORY_SPEED, historyInfo.getSpeed());
		initialValues.put(HISTORY_SSID, historyInfo.getSsid());
		initialValues.put(HISTORY_TEST_SERVER, historyInfo.getTestServer());
		initialValues.put(HISTORY_TEST_TIME, historyInfo.getTestTime());
		initialValues.put(HISTORY_TIME, historyInfo.getTime());
		initialValues.put(HISTORY_TYPE, historyInfo.getType());
		initialValues.put(HISTORY_VENDOR, historyInfo.getVendor());
		long i = mDb.insert(DATABASE_TABLE_HISTORY, null, initialValues);
		Log.v(TAG, "data insert success with id " + i);
		return i;
	}

	public long insertCustomerServer(CustomeServerInfo customeServerInfo) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(CUSTOME_SERVER_TITLE, customeServerInfo.getTitle());
		initialValues.put(CUSTOME_SERVER_LINK, customeServerInfo.getLink());

		// Returns the new row id, or -1 on failure (for example a null title or link).
		long i = mDb.insert(DATABASE_TABLE_CUSTOME_SERVER, null, initialValues);
		Log.v(TAG, "data insert success with id " + i);
		return i;
	}

	public long insertSSID(PreferredSSIDsInfo preferredSSIDsInfo) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(PREFERRED_SSIDS_TITLE, preferredSSIDsInfo.getTitle());
		initialValues.put(PREFERRED_SSIDS_VALUE, preferredSSIDsInfo.getValue());

		long i = mDb.insert(DATABASE_TABLE_PREFERRED_SSIDS, null, initialValues);
		return i;
	}

	public long updateCustomerServer(CustomeServerInfo customeServerInfo) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(CUSTOME_SERVER_TITLE, customeServerInfo.getTitle());
		initialValues.put(CUSTOME_SERVER_LINK, customeServerInfo.getLink());
		// The id is concatenated into the where clause; id 7 gives "id = 7". Returns the number of
		// rows changed, which is 0 when no row has that id.
		long i = mDb.update(DATABASE_TABLE_CUSTOME_SERVER, initialValues, CUSTOME_SERVER_ID + " = "
				+ customeServerInfo.getId(), null);
		return i;
	}

	public long updateSSID(PreferredSSIDsInfo preferredSSIDsInfo) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(PREFERRED_SSIDS_TITLE, preferredSSIDsInfo.getTitle());
		initialValues.put(PREFERRED_SSIDS_VALUE, preferredSSIDsInfo.getValue());
		// Same pattern as the server update: only the row whose id matches is changed, and the
		// count of changed rows is returned.
		long i = mDb.update(DATABASE_TABLE_PREFERRED_SSIDS, initialValues, PREFERRED_SSIDS_ID + " = "
				+ preferredSSIDsInfo.getId(), null);
		return i;
	}

	public ArrayList<HistoryInfo> getAllHistoryData() {
		ArrayList<HistoryInfo> historyList = new ArrayList<HistoryInfo>();
		// Because autoincrement ids only grow, descending id order lists the most recently
		// inserted history first.
		String query = "SELECT * FROM " + DATABASE_TABLE_HISTORY + " ORDER BY " + HISTORY_ID + " DESC";
		Cursor c = mDb.rawQuery(query, null);
		// moveToFirst is false for an empty table, so the loop is skipped and an empty list is
		// returned.
		if (c.moveToFirst()) {
			do {
				HistoryInfo data = new HistoryInfo();
				// Columns are looked up by name, so the column order of SELECT * does not matter.
				data.setId(c.getLong(c.getColumnIndex(HISTORY_ID)));
				data.setBssid(c.getString(c.getColumnIndex(HISTORY_BSSID)));
				data.setData(c.getString(c.getColumnIndex(HISTORY_DATA)));
				data.setSpeed(c.getString(c.getColumnIndex(HISTORY_SPEED)));
				data.setSsid(c.getString(c.getColumnIndex(HISTORY_SSID)));
				data.setTestServer(c.getString(c.getColumnIndex(HISTORY_TEST_SERVER)));
				data.setTestTime(c.getString(c.getColumnIndex(HISTORY_TEST_TIME)));
				data.setTime(c.getString(c.getColumnIndex(HISTORY_TIME)));
				data.setType(c.getString(c.getColumnIndex(HISTORY_TYPE)));
				data.setVendor(c.getString(c.getColumnIndex(HISTORY_VENDOR)));
				historyList.add(data);
			} while (c.moveToNext());
		}
		c.close();
		return historyList;
	}

	public ArrayList<CustomeServerInfo> getAllCustomeServer() {
		ArrayList<CustomeServerInfo> customeServerInfos = new ArrayList<CustomeServerInfo>();
		// No ORDER BY, so rows come back in whatever order SQLite returns them.
		String query = "SELECT * FROM " + DATABASE_TABLE_CUSTOME_SERVER;
		Cursor c = mDb.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {
				CustomeServerInfo data = new CustomeServerInfo();
				data.setId(c.getLong(c.getColumnIndex(CUSTOME_SERVER_ID)));
				data.setLink(c.getString(c.getColumnIndex(CUSTOME_SERVER_LINK)));
				data.setTitle(c.getString(c.getColumnIndex(CUSTOME_SERVER_TITLE)));
				customeServerInfos.add(data);
			} while (c.moveToNext());
		}
		c.close();
		return customeServerInfos;
	}

	public ArrayList<PreferredSSIDsInfo> getAllSSIDs() {
		ArrayList<PreferredSSIDsInfo> preferredSSIDsInfos = new ArrayList<PreferredSSIDsInfo>();
		String query = "SELECT * FROM " + DATABASE_TABLE_PREFERRED_SSIDS;
		Cursor c = mDb.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {
				PreferredSSIDsInfo data = new PreferredSSIDsInfo();
				data.setId(c.getLong(c.getColumnIndex(PREFERRED_SSIDS_ID)));
				data.setValue(c.getString(c.getColumnIndex(PREFERRED_SSIDS_VALUE)));
				// The title column is passed to setTitel, the setter name as the entity declares
				// it.
				data.setTitel(c.getString(c.getColumnIndex(PREFERRED_SSIDS_TITLE)));
				preferredSSIDsInfos.add(data);
			} while (c.moveToNext());
		}
		c.close();
		return preferredSSIDsInfos;
	}

	public PreferredSSIDsInfo getSSID(long id) {
		// Selects by id; when no row matches, moveToFirst is false and the method returns null, so
		// callers must check for it.
		String query = "SELECT * FROM " + DATABASE_TABLE_PREFERRED_SSIDS + " WHERE " + PREFERRED_SSIDS_ID + " = "
				+ id;
		Cursor c = mDb.rawQuery(query, null);
		PreferredSSIDsInfo data = null;
		if (c.moveToFirst()) {
			data = new PreferredSSIDsInfo();
			data.setId(c.getLong(c.getColumnIndex(PREFERRED_SSIDS_ID)));
			data.setValue(c.getString(c.getColumnIndex(PREFERRED_SSIDS_VALUE)));
			data.setTitel(c.getString(c.getColumnIndex(PREFERRED_SSIDS_TITLE)));
		}
		c.close();
		return data;
	}

	public CustomeServerInfo getCustomeServer(long id) {
		// Same lookup for one custom server: it returns null when the id is not present.
		String query = "SELECT * FROM " + DATABASE_TABLE_CUSTOME_SERVER + " WHERE " + CUSTOME_SERVER_ID + " = " + id;
		Cursor c = mDb.rawQuery(query, null);
		CustomeServerInfo data = null;
		if (c.moveToFirst()) {
			data = new CustomeServerInfo();
			data.setId(c.getLong(c.getColumnIndex(CUSTOME_SERVER_ID)));
			data.setLink(c.getString(c.getColumnIndex(CUSTOME_SERVER_LINK)));
			data.setTitle(c.getString(c.getColumnIndex(CUSTOME_SERVER_TITLE)));
		}
		c.close();
		return data;
	}

	/**
	 * Counts the rows in SQL. The result is 0 for an empty table.
	 */
	public int getNoOfCustomeServer() {
		String query = "SELECT COUNT(*) FROM " + DATABASE_TABLE_CUSTOME_SERVER;
		Cursor c = mDb.rawQuery(query, null);
		// COUNT(*) always yields exactly one row, so moveToFirst succeeds and column 0 holds the
		// count.
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	public void deleteAllHistory() {
		// Removes every history row; AUTOINCREMENT keeps its counter, so later inserts do not
		// reuse old ids.
		String query = "DELETE  FROM " + DATABASE_TABLE_HISTORY;
		mDb.execSQL(query);
	}

	public void deleteHistory(long id) {
		// Deletes by id; an id with no matching row deletes nothing and raises no error.
		mDb.delete(DATABASE_TABLE_HISTORY, HISTORY_ID + " = " + id, null);
	}

	public void deleteCustomeServer(long id) {
		// Like deleteHistory, only the custom server row with this id is removed.
		mDb.delete(DATABASE_TABLE_CUSTOME_SERVER, CUSTOME_SERVER_ID + " = " + id, null);

	}

	public void deleteSSID(long id) {
		// Like the other deletes, only the preferred SSID row with this id is removed.
		mDb.delete(DATABASE_TABLE_PREFERRED_SSIDS, PREFERRED_SSIDS_ID + " = " + id, null);

	}

}
