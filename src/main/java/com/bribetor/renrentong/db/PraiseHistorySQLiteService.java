/*
 * Records which resources the user has praised in praisehistory, using the shared DBOpenHelper.
 * insert adds a row on every call, and getDataByResId reports whether a row exists.
 */
package com.bribetor.renrentong.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PraiseHistorySQLiteService {
	private DBOpenHelper dbOpenHelper;

	public PraiseHistorySQLiteService (Context context) {
		dbOpenHelper = DBOpenHelper.getInstance(context);
	}

	/** 点赞功能 **/
	public void insert(String resId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("insert into praisehistory(resId) values(?)", new Object[] { resId });
	}

	/**
	 * 查找该资源是否已点赞
	 */
	public String getDataByResId(String resId) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery("select resId from praisehistory where resId = ?", new String[] { resId });
		// With no match, getString throws and the method returns "". With a match it returns the
		// resId, so a non-empty result means the resource is already praised.
		cursor.moveToFirst();
		try {
			return cursor.getString( cursor.getColumnIndex("resId") );
		} catch (Exception e) {
		}finally{
			cursor.close();
			db.endTransaction();
		}
		return "";
	}
}
