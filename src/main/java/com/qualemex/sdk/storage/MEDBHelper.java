package com.qualemex.sdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's SQLite database: the account cache and the data center's rows. Helpers on several
 * threads may open a new database at once, so its tables are made only where missing.
 */
public class MEDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "me_sdk.db";
	/**
	 * Raising this runs onUpgrade, which drops both tables.
	 */
	private static final int DB_VERSION = 1;

	static final String TABLE_ACCOUNT = "account";
	static final String TABLE_DATA_CENTER = "data_center";

	private static MEDBHelper sInstance;
	private static Context sInstanceContext;

	public MEDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/** The helper shared by the application the context belongs to. */
	public static synchronized MEDBHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A different application context replaces the shared helper rather than reusing one bound
		// to another context.
		if (sInstance == null || sInstanceContext != app) {
			sInstance = new MEDBHelper(app);
			sInstanceContext = app;
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// UNIQUE (product_id, uid) lets save() replace a user's row instead of adding a second
		// one.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ACCOUNT + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " product_id TEXT NOT NULL, uid TEXT NOT NULL, username TEXT, mobile TEXT,"
				+ " token TEXT, login_time INTEGER NOT NULL, UNIQUE (product_id, uid))");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DATA_CENTER + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " timestamp TEXT, info TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade loses the cached accounts and any rows not yet uploaded.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_CENTER);
		onCreate(db);
	}
}
