package product.clicklabs.jugnoo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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
	

}
