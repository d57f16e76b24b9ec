/*
 * queryRecent returns beans that carry their row ids, and delete removes rows by exactly those
 * ids. An upload can therefore read a batch, send it, and delete that batch only; rows added in
 * between get higher ids and stay for the next round.
 */
package com.qualemex.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualemex.sdk.model.DCBean;

/**
 * The data center's rows waiting to be uploaded, oldest first. Each call closes the helper it
 * was given when it is done.
 */
public class MEDBDataCenter {

	public static void add(MEDBHelper helper, DCBean bean) {
		ContentValues values = new ContentValues();
		values.put("timestamp", bean.getTimestamp());
		values.put("info", bean.getInfo());
		helper.getWritableDatabase().insert(MEDBHelper.TABLE_DATA_CENTER, null, values);
		helper.close();
	}

	/** At most max of the oldest rows. */
	public static DCBean[] queryRecent(MEDBHelper helper, int max) {
		Cursor cursor = helper.getReadableDatabase().query(MEDBHelper.TABLE_DATA_CENTER,
				new String[] { "id", "timestamp", "info" }, null, null, null, null, "id ASC",
				String.valueOf(max));
		try {
			// The array is sized from the cursor, so an empty table gives an empty array, never
			// null.
			DCBean[] beans = new DCBean[cursor.getCount()];
			for (int i = 0; cursor.moveToNext(); i++) {
				beans[i] = new DCBean(cursor.getString(1), cursor.getString(2));
				beans[i].setId(cursor.getInt(0));
			}
			return beans;
		} finally {
			cursor.close();
			helper.close();
		}
	}

	public static void delete(MEDBHelper helper, DCBean[] beans) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every delete in the batch commits together or not at all; an empty array commits
		// nothing.
		db.beginTransaction();
		try {
			for (DCBean bean : beans) {
				db.delete(MEDBHelper.TABLE_DATA_CENTER, "id = ?", new String[] { String.valueOf(bean.getId()) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			helper.close();
		}
	}
}
