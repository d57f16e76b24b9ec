package com.qualemex.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualemex.game.MEUser;

/**
 * The local cache of the accounts that signed in, newest first, per product.
 */
public class MEDBManagerAccount {

	private final MEDBHelper helper;

	public MEDBManagerAccount(MEDBHelper helper) {
		this.helper = helper;
	}

	/** Saves a signed-in user as the product's latest account. */
	public void save(String productId, MEUser user) {
		// Unlike MEDBDataCenter, nothing here closes the helper.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("product_id", productId);
		values.put("uid", user.getId());
		values.put("username", user.getName());
		values.put("mobile", user.getMobile());
		values.put("token", user.getToken());
		values.put("login_time", System.currentTimeMillis());
		// REPLACE deletes the old row for this product and uid and inserts anew, so the user gets
		// a new id, the current login_time, and becomes the latest.
		db.insertWithOnConflict(MEDBHelper.TABLE_ACCOUNT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The latest account that has a username; an empty user when there is none. */
	public MEUser queryLastAccountUserEntity(MEDBHelper dbHelper, String productId) {
		// username <> '' also excludes NULL usernames, since a comparison with NULL is never true.
		return queryLast(dbHelper, "product_id = ? AND username <> ''", productId);
	}

	/** The latest account, by username or by mobile; an empty user when there is none. */
	public MEUser queryLastAnyUserEntity(MEDBHelper dbHelper, String productId) {
		return queryLast(dbHelper, "product_id = ?", productId);
	}

	/**
	 * Counts every cached account of the product, with or without a username.
	 */
	public int queryUserEntityCount(MEDBHelper dbHelper, String productId) {
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + MEDBHelper.TABLE_ACCOUNT + " WHERE product_id = ?",
				new String[] { productId });
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private MEUser queryLast(MEDBHelper dbHelper, String where, String productId) {
		Cursor cursor = dbHelper.getReadableDatabase().query(MEDBHelper.TABLE_ACCOUNT,
				new String[] { "uid", "username", "mobile", "token" }, where,
				new String[] { productId }, null, null, "login_time DESC, id DESC", "1");
		try {
			if (!cursor.moveToFirst()) {
				return new MEUser();
			}
			return new MEUser(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3));
		} finally {
			cursor.close();
		}
	}
}
