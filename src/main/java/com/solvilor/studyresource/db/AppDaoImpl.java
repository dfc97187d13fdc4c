/*
 * Stores App records in the item table through DBHelper, matched by package name for deletes,
 * updates and install changes. Each method opens the database, runs one statement and closes it in
 * finally, reusing the shared db field, so calls are not meant to overlap. Exceptions are caught
 * and printed, and callers learn of them only through a false result or an empty list.
 */
package com.solvilor.studyresource.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvilor.studyresource.model.App;

import java.util.ArrayList;
import java.util.List;

public class AppDaoImpl  implements AppDao{

	private SQLiteDatabase db;
	
	private DBHelper helper;
	
	public AppDaoImpl(Context context){
		helper = new DBHelper(context);
	}
	
	@Override
	public boolean insertApp(App app) {
		boolean result = false;
		
		// Duplicates are skipped by package: an existing pkg returns false without inserting. The
		// existence check opens and closes its own connection before the writable one is opened
		// here.
		if(!isExsit(app.getPkg())){
			try{
				db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("name", app.getName());
				values.put("size", app.getSize());
				values.put("info", app.getInfo());
				values.put("url", app.getUrl());
				values.put("type", app.getType());
				values.put("pkg", app.getPkg());
				// ContentValues stores the boolean, and SQLite keeps it as 1 or 0 in the int
				// column.
				values.put("install", app.isInstall());
				values.put("page", app.getPage());
				values.put("createtime", app.getCreatetime());
				values.put("iconurl", app.getIconurl());
				values.put("recommend", app.getRecommend());
				db.insert(DBHelper.TABLE_NAME, null, values);
				result = true;
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.close();
			}
		}
		
		return result;
	}

	@Override
	public boolean deleteApp(App app) {
		boolean result = false;
		
		try{
			db = helper.getWritableDatabase();
			// Concatenating with an empty string turns a null package into the text null, so the
			// query matches that literal text rather than receiving a null argument.
			db.delete(DBHelper.TABLE_NAME, "pkg=?", new String[]{""+app.getPkg()});
			result = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.close();
		}
		
		return result;
	}

	@Override
	public boolean updateApp(App app) {
		boolean result = false;
		
		try{
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", app.getName());
			values.put("size", app.getSize());
			values.put("info", app.getInfo());
			values.put("url", app.getUrl());
			values.put("type", app.getType());
			values.put("pkg", app.getPkg());
			values.put("install", app.isInstall());
			values.put("createtime", app.getCreatetime());
			values.put("iconurl", app.getIconurl());
			values.put("recommend", app.getRecommend());
			// Every row with the same pkg is overwritten, but page is not among the columns
			// written here, so it keeps its stored value.
			db.update(DBHelper.TABLE_NAME, values, "pkg=?", new String[]{""+app.getPkg()});
			// True means the statement ran without an exception, not that a row matched.
			result = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.close();
		}
		
		return result;
	}

	@Override
	public List<App> findAppByType(String type) {
		
		List<App> list = new ArrayList<App>();
		Cursor cursor = null;
		try{
			db = helper.getReadableDatabase();
			// All columns are fetched and each is read by name, so the column order in the table
			// does not matter.
			cursor = db.query(DBHelper.TABLE_NAME, null, "type=?", new String[]{""+type}, null, null, null);
			while(cursor.moveToNext()){
				App app = new App();
				app.setName(cursor.getString(cursor.getColumnIndex("name")));
				app.setSize(cursor.getString(cursor.getColumnIndex("size")));
				app.setInfo(cursor.getString(cursor.getColumnIndex("info")));
				app.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				app.setPkg(cursor.getString(cursor.getColumnIndex("pkg")));
				app.setPage(cursor.getInt(cursor.getColumnIndex("page")));
				app.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
				app.setIconurl(cursor.getString(cursor.getColumnIndex("iconurl")));
				app.setRecommend(cursor.getString(cursor.getColumnIndex("recommend")));
				// The type is taken from the argument, because every returned row matched it.
				app.setType(type);
				list.add(app);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			db.close();
		}
		
		return list;
	}

	@Override
	public boolean installApp(String pkg) {
		// The result starts as true and stays true even when no row has this pkg. Only an
		// exception makes it false.
		boolean result =true;
		
		try{
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("install", true);
			db.update(DBHelper.TABLE_NAME, values, "pkg=?", new String[]{""+pkg});
		}catch(Exception e){
			result = false;
			e.printStackTrace();
		}finally{
			db.close();
		}
		
		return result;
	}

	@Override
	public boolean uninstallApp(String pkg) {
		boolean result =true;
		
		try{
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("install", false);
			db.update(DBHelper.TABLE_NAME, values, "pkg=?", new String[]{""+pkg});
		}catch(Exception e){
			result = false;
			e.printStackTrace();
		}finally{
			db.close();
		}
		
		return result;
	}

	private boolean isExsit(String pkg){
		boolean result = false;
		Cursor cursor = null;
		try{
			db = helper.getReadableDatabase();
			cursor = db.query(DBHelper.TABLE_NAME, null, "pkg=?", new String[]{pkg}, null, null, null);
			// moveToFirst succeeds when at least one row has this pkg, which is all the check
			// needs.
			if(cursor.moveToFirst()){
				result = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			db.close();
		}
		
		return result;
	}

	@Override
	public boolean deleteAll() {
		boolean result =true;
		
		try{
			db = helper.getWritableDatabase();
			// A null where clause deletes every row of the item table, and the type table is left
			// untouched.
			db.delete(DBHelper.TABLE_NAME, null, null);
		}catch(Exception e){
			result = false;
			e.printStackTrace();
		}finally{
			db.close();
		}
		
		return result;
	}
}
