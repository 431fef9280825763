/*
 * Keeps favorite shop IDs in a one-column SQLite table whose shop_id is the primary key, so an ID
 * is stored at most once. Every method opens the database through the one helper and closes it
 * again with try-with-resources. Inserting an ID that is already there is ignored, and deleting an
 * absent one changes nothing.
 */
package com.lv.imanara.core.base.device.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * お気に入り店舗IDのローカルDB。
 */
public class FavoriteDao {

	private static final String DB_NAME = "favorite.db";
	private static final String TABLE = "favorite";
	private static final String COLUMN_SHOP_ID = "shop_id";

	private final SQLiteOpenHelper helper;

	public FavoriteDao(Context context) {
		// Nothing is opened here; the helper creates the file and calls onCreate on the first
		// getReadableDatabase or getWritableDatabase.
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_SHOP_ID + " TEXT PRIMARY KEY)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public List<String> selectFavoriteALL() {
		List<String> list = new ArrayList<>();
		// Ordered by rowid, which SQLite gives each new row above all existing ones, so IDs come
		// back oldest insert first.
		try (SQLiteDatabase db = helper.getReadableDatabase();
			 Cursor cursor = db.query(TABLE, new String[]{COLUMN_SHOP_ID}, null, null, null, null, "rowid")) {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
		}
		return list;
	}

	/**
	 * The shop ID when it is a favorite, otherwise null.
	 */
	public String selectFavorite(String shopId) {
		try (SQLiteDatabase db = helper.getReadableDatabase();
			 Cursor cursor = db.query(TABLE, new String[]{COLUMN_SHOP_ID}, COLUMN_SHOP_ID + " = ?", new String[]{shopId}, null, null, null)) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	public void insertFavorite(String shopId) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_SHOP_ID, shopId);
		try (SQLiteDatabase db = helper.getWritableDatabase()) {
			// CONFLICT_IGNORE works against the primary key: inserting the same ID twice leaves
			// one row and raises no error.
			db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	public void deleteFavorite(String shopId) {
		try (SQLiteDatabase db = helper.getWritableDatabase()) {
			db.delete(TABLE, COLUMN_SHOP_ID + " = ?", new String[]{shopId});
		}
	}
}
