/*
 * Keeps one shared SQLite connection for the app's local records: previous trip endpoints,
 * referral links with their save times, per-ride tracking logs and driver positions, and support
 * panel items stored as JSON. getInstance builds the instance on first use and rebuilds it once
 * its connection has been closed. The tables are created on every construction and again by the
 * helper's create and upgrade callbacks. The readers turn rows into JSON arrays or typed lists.
 */
package product.clicklabs.jugnoo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import production.tryprides.customer.R;

public class Database {

	/**
	 * Static because DbHelper's constructor reads it when calling super, so it must be set before
	 * any helper is built.
	 */
	private static String dbName;

	private DbHelper dbHelper;
	private SQLiteDatabase database;
	private static Database instance;


	private Database(Context context){
		dbName = context.getString(R.string.db_name);
		dbHelper = new DbHelper(context);
		database = dbHelper.getWritableDatabase();
		// Runs even when the helper's callbacks did not fire, so every new instance re-creates
		// missing tables and drops table_email_suggestions again.
		Database.createTables(database);
	}

	private static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			// Version 2: opening a file stored with a lower version makes SQLiteOpenHelper call
			// onUpgrade.
			super(context, dbName, null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only table_email_suggestions is dropped; the IF NOT EXISTS statements leave the
			// other existing tables and their rows as they are.
			onCreate(db);
		}
	}

	private static void createTables(SQLiteDatabase db){
		db.execSQL(" DROP TABLE IF EXISTS table_email_suggestions;");
		db.execSQL(" CREATE TABLE IF NOT EXISTS table_previous_path (slat REAL NOT NULL," +
				"slng REAL NOT NULL," +
				"dlat REAL NOT NULL," +
				"dlng REAL NOT NULL);");
		db.execSQL(" CREATE TABLE IF NOT EXISTS table_branch_referring_links (link TEXT NOT NULL, time INTEGER NOT NULL);");
		db.execSQL(" CREATE TABLE IF NOT EXISTS table_tracking_logs (engagement_id INTEGER NOT NULL, mode TEXT NOT NULL," +
				"lat REAL NOT NULL, lng REAL NOT NULL, time INTEGER NOT NULL);");
		db.execSQL(" CREATE TABLE IF NOT EXISTS table_driver_locations (engagement_id INTEGER NOT NULL," +
				"lat REAL NOT NULL, lng REAL NOT NULL, time INTEGER NOT NULL);");
	}


	public static Database getInstance(Context context) {
		if(instance == null){
			instance = new Database(context);
		}
		else{
			// A closed connection, for example after close(), is replaced by a fresh instance so
			// callers never get a closed database.
			if(!instance.database.isOpen()){
				instance = null;
				instance = new Database(context);
			}
		}
		return instance;
	}


	/**
	 * After this, the next getInstance call sees the closed connection and builds a new instance.
	 */
	public void close(){
		database.close();
		dbHelper.close();
		System.gc();
	}
	

	
	public void clearPreviousPaths(){
		database.delete("table_previous_path", null, null);
	}

	/**
	 * The referring links saved in the last windowMillis, as a JSON array string ("[]" when none).
	 */
	public String getBranchReferringLinks(long windowMillis) {
		JSONArray links = new JSONArray();
		// The cutoff is now minus the window: with now at 10,000 ms and a window of 3,000 ms, only
		// rows with time at or after 7,000 are returned.
		Cursor cursor = database.rawQuery("SELECT link FROM table_branch_referring_links WHERE time >= ?",
				new String[]{String.valueOf(System.currentTimeMillis() - windowMillis)});
		try {
			while (cursor.moveToNext()) {
				links.put(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return links.toString();
	}
	

	/**
	 * Saves the support items of one panel (category 1 to 60) as JSON, replacing what was saved
	 * for that category before; a null list clears it. The table is made on first use.
	 */
	public void insertPanelItems(int category, java.util.List<product.clicklabs.jugnoo.support.models.ShowPanelResponse.Item> items) {
		// This table is not made by createTables, so each access creates it first; category is the
		// primary key, so there is at most one row per category.
		database.execSQL(" CREATE TABLE IF NOT EXISTS table_support_panel_items (category INTEGER PRIMARY KEY, items TEXT NOT NULL);");
		if (items == null) {
			database.execSQL("DELETE FROM table_support_panel_items WHERE category = ?", new Object[]{category});
		} else {
			// INSERT OR REPLACE swaps out the existing row for the same category instead of
			// failing on the primary key.
			database.execSQL("INSERT OR REPLACE INTO table_support_panel_items (category, items) VALUES (?, ?)",
					new Object[]{category, new com.google.gson.Gson().toJson(items)});
		}
	}

	/**
	 * The support items last saved for a category by insertPanelItems, or an empty list when none
	 * were saved.
	 */
	public java.util.ArrayList<product.clicklabs.jugnoo.support.models.ShowPanelResponse.Item> getPanelItems(int category) {
		// Created here too, so the query below does not fail on a database where nothing has been
		// saved yet.
		database.execSQL(" CREATE TABLE IF NOT EXISTS table_support_panel_items (category INTEGER PRIMARY KEY, items TEXT NOT NULL);");
		java.util.ArrayList<product.clicklabs.jugnoo.support.models.ShowPanelResponse.Item> items = new java.util.ArrayList<>();
		Cursor cursor = database.rawQuery("SELECT items FROM table_support_panel_items WHERE category = ?",
				new String[]{String.valueOf(category)});
		try {
			if (cursor.moveToFirst()) {
				// The TypeToken keeps the element type, so Gson builds Item objects rather than
				// generic maps.
				java.util.List<product.clicklabs.jugnoo.support.models.ShowPanelResponse.Item> saved = new com.google.gson.Gson().fromJson(cursor.getString(0),
						new com.google.gson.reflect.TypeToken<java.util.List<product.clicklabs.jugnoo.support.models.ShowPanelResponse.Item>>(){}.getType());
				if (saved != null) {
					items.addAll(saved);
				}
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	/**
	 * The rides (engagement ids) with tracking log rows saved, oldest first.
	 */
	public List<Integer> getTrackingEngagementIds() {
		List<Integer> ids = new ArrayList<>();
		// Each id appears once, in rowid order, which is the order its rows were inserted.
		Cursor cursor = database.rawQuery("SELECT DISTINCT engagement_id FROM table_tracking_logs ORDER BY rowid", null);
		try {
			while (cursor.moveToNext()) {
				ids.add(cursor.getInt(0));
			}
		} finally {
			cursor.close();
		}
		return ids;
	}

	/**
	 * A ride's tracking log (what the ride screen did with the driver's marker: mode, position,
	 * time), in the order saved, as JSON objects.
	 */
	public JSONArray getTrackingLogs(int engagementId) throws Exception {
		return readRows("SELECT mode, lat, lng, time FROM table_tracking_logs WHERE engagement_id = ? ORDER BY rowid", engagementId);
	}

	public void deleteTrackingLogs(int engagementId) {
		// Removes every log row for the ride at once; other rides' rows are untouched.
		database.delete("table_tracking_logs", "engagement_id = ?", new String[]{String.valueOf(engagementId)});
	}

	/**
	 * The driver positions received during a ride (position, time), in the order saved, as JSON
	 * objects.
	 */
	public JSONArray getDriverLocations(int engagementId) throws Exception {
		return readRows("SELECT lat, lng, time FROM table_driver_locations WHERE engagement_id = ? ORDER BY rowid", engagementId);
	}

	public void deleteDriverLocations(int engagementId) {
		database.delete("table_driver_locations", "engagement_id = ?", new String[]{String.valueOf(engagementId)});
	}

	/**
	 * The query must have exactly one placeholder, which is bound to engagementId; each row
	 * becomes a JSON object keyed by column name.
	 */
	private JSONArray readRows(String sql, int engagementId) throws Exception {
		JSONArray rows = new JSONArray();
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(engagementId)});
		try {
			while (cursor.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Values keep their SQLite type: time (INTEGER) becomes a long, lat and lng
					// (REAL) become doubles, and mode (TEXT) goes through the string branch.
					if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
						row.put(cursor.getColumnName(i), cursor.getLong(i));
					} else if (cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
						row.put(cursor.getColumnName(i), cursor.getDouble(i));
					} else {
						row.put(cursor.getColumnName(i), cursor.getString(i));
					}
				}
				rows.put(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

}
