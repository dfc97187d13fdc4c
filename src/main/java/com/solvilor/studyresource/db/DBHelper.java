/*
 * Opens the studyresources.db SQLite database at schema version 2 and creates its two tables: item
 * for App records and type for category names.
 */
package com.solvilor.studyresource.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	
	public static final String DB_NAME = "studyresources.db";
	public static final String TABLE_NAME = "item";
	public static final String TABLE_NAME_TYPE = "type";
	private static int version = 2;
	public DBHelper(Context context) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The if not exists clause makes creation repeatable, which lets onUpgrade call this again
		// after dropping the tables.
		String sql = "create table if not exists "+TABLE_NAME+"(_id integer primary key autoincrement," +
				"name varchar(100),size varchar(10),info text,url varchar(100),type varchar(100),install int,pkg varchar(100),page int,createtime text,iconurl text,recommend text)";
		String sq2 = "create table if not exists "+TABLE_NAME_TYPE+"(_id integer primary key autoincrement," +
				"name varchar(100),typeid int)";
		db.execSQL(sql);
		db.execSQL(sq2);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On upgrade both tables are dropped and recreated, so every stored record and category is
		// lost.
		String sql = "DROP TABLE IF EXISTS "+TABLE_NAME;
		String sq2 = "DROP TABLE IF EXISTS "+TABLE_NAME_TYPE;
		db.execSQL(sql);
		db.execSQL(sq2);
		onCreate(db);
	}

}
