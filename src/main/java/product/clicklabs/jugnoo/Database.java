package product.clicklabs.jugnoo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;

import production.tryprides.customer.R;

public class Database {

	private static String dbName;

	private DbHelper dbHelper;
	private SQLiteDatabase database;
	private static Database instance;


	private Database(Context context){
		// The name must be set before DbHelper is built, because its constructor passes the static
		// name to SQLiteOpenHelper.
		dbName = context.getString(R.string.db_name);
		dbHelper = new DbHelper(context);
		database = dbHelper.getWritableDatabase();
		// Runs on every open, so the email suggestions table is always dropped, while stored
		// previous paths survive.
		Database.createTables(database);
	}

	private static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			super(context, dbName, null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// No migration: upgrading only reruns table creation, and an existing previous path
			// table is kept unchanged.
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
	}


	public static Database getInstance(Context context) {
		if(instance == null){
			instance = new Database(context);
		}
		else{
			// A closed connection is replaced with a fresh instance.
			if(!instance.database.isOpen()){
				instance = null;
				instance = new Database(context);
			}
		}
		return instance;
	}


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
		database.execSQL(" CREATE TABLE IF NOT EXISTS table_support_panel_items (category INTEGER PRIMARY KEY, items TEXT NOT NULL);");
		if (items == null) {
			database.execSQL("DELETE FROM table_support_panel_items WHERE category = ?", new Object[]{category});
		} else {
			database.execSQL("INSERT OR REPLACE INTO table_support_panel_items (category, items) VALUES (?, ?)",
					new Object[]{category, new com.google.gson.Gson().toJson(items)});
		}
	}

	/**
	 * The support items last saved for a category by insertPanelItems, or an empty list when none
	 * were saved.
	 */
	public java.util.ArrayList<product.clicklabs.jugnoo.support.models.ShowPanelResponse.Item> getPanelItems(int category) {
		database.execSQL(" CREATE TABLE IF NOT EXISTS table_support_panel_items (category INTEGER PRIMARY KEY, items TEXT NOT NULL);");
		java.util.ArrayList<product.clicklabs.jugnoo.support.models.ShowPanelResponse.Item> items = new java.util.ArrayList<>();
		Cursor cursor = database.rawQuery("SELECT items FROM table_support_panel_items WHERE category = ?",
				new String[]{String.valueOf(category)});
		try {
			if (cursor.moveToFirst()) {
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

}
