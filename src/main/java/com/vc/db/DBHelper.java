package com.vc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pad generation's local store: the logged-in parent (vcuser), the key/value variables
 * (vcvariable: studentid, studentphone, schoolcode, isbind ...) and the desktop apps (vcappinfo).
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "VCPad.db";
	private static final int VERSION = 1;

	private static DBHelper instance;
	private final Context context;

	/** One helper per application. */
	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	private DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table vcuser (_id integer primary key autoincrement, parentid text, parentphone text,"
				+ " parentpwd text, provincecode text, parentlevel text, parentstate text, parentstartime text,"
				+ " parentstoptime text)");
		db.execSQL("create table vcvariable (_id integer primary key autoincrement, key text unique, value text)");
		db.execSQL("create table vcappinfo (_id integer primary key autoincrement, appname text, icon blob,"
				+ " packagename text unique, installflag text, removed text, isshow text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The variable's value, "" when it was never set. */
	public synchronized String getVariable(String key) {
		Cursor c = getReadableDatabase().rawQuery("select value from vcvariable where key=?", new String[] { key });
		try {
			return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
		} finally {
			c.close();
		}
	}

	public synchronized void setVariable(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		getWritableDatabase().insertWithOnConflict("vcvariable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The column of the table's latest row, "" when the table is empty. */
	public synchronized String getInfo(String table, String column) {
		Cursor c = getReadableDatabase().query(table, new String[] { column }, null, null, null, null, "_id desc", "1");
		try {
			return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
		} finally {
			c.close();
		}
	}

	public synchronized long insertInfo(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	public synchronized int updateParentInfo(ContentValues values, String parentPhone) {
		return getWritableDatabase().update("vcuser", values, "parentphone=?", new String[] { parentPhone });
	}

	/** Empties the table; a table this store does not keep has nothing to empty. */
	public synchronized void deleteByTabName(String table) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name=?", new String[] { table });
		try {
			if (c.moveToFirst()) {
				db.delete(table, null, null);
			}
		} finally {
			c.close();
		}
	}

	/** Whether this store keeps the app table, so the desktop apps can be saved into it. */
	public synchronized boolean hasAppInfo(String table) {
		Cursor c = getReadableDatabase().rawQuery("select name from sqlite_master where type='table' and name=?", new String[] { table });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/** Saves a desktop app (one row per package). */
	public synchronized void addHomeApp(String appName, Bitmap icon, String packageName, String installFlag,
			String removed, String isShow) {
		ContentValues values = new ContentValues();
		values.put("appname", appName);
		if (icon != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			icon.compress(Bitmap.CompressFormat.PNG, 100, out);
			values.put("icon", out.toByteArray());
		}
		values.put("packagename", packageName);
		values.put("installflag", installFlag);
		values.put("removed", removed);
		values.put("isshow", isShow);
		getWritableDatabase().insertWithOnConflict("vcappinfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The apps not shown (blocked), each {appname, packagename}. */
	public synchronized JSONArray getBlockApps() {
		JSONArray array = new JSONArray();
		Cursor c = getReadableDatabase().rawQuery("select appname, packagename from vcappinfo where isshow=?", new String[] { "0" });
		try {
			while (c.moveToNext()) {
				JSONObject app = new JSONObject();
				app.put("appname", c.getString(0));
				app.put("packagename", c.getString(1));
				array.put(app);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return array;
	}
}
