package com.vc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The drag grid's database (ScheduleDAO): the schedule table of screen tiles and scheduletagdate. */
public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS schedule(scheduleID integer primary key autoincrement, currScreen integer,"
				+ " creenSeriaNumber integer, appName text, iCon blob, PackageName text, className text, appGroup integer,"
				+ " appRole integer, uninstallFlag integer, versionName text, versionCode integer)");
		db.execSQL("CREATE TABLE IF NOT EXISTS scheduletagdate(tagID integer primary key autoincrement, year integer,"
				+ " month integer, day integer, scheduleID integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
