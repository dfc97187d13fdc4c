/*
 * Keeps category names in the type table, adding each name once and listing them back. Like the
 * App store, each method opens and closes the database itself.
 */
package com.solvilor.studyresource.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvilor.studyresource.model.Type;

import java.util.ArrayList;
import java.util.List;

public class TypeDaoImpl implements TypeDao {
	
	private DBHelper dbHelper;
	
	private SQLiteDatabase db;
	
	public TypeDaoImpl(Context context){
		dbHelper = new DBHelper(context);
	}
	
	@Override
	public boolean addType(Type type) {
		boolean result = false;
		
		// Names stay unique through this check, and an existing name returns false without
		// inserting.
		if(!isExist(type)){
			try{
				db = dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				// Both typeid and name receive the name. SQLite's type affinity keeps a
				// non-numeric name as text even in the int column.
				values.put("typeid", type.getName());
				values.put("name", type.getName());
				db.insert(DBHelper.TABLE_NAME_TYPE, null, values);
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
	public List<Type> findAllType() {
		List<Type> list = new ArrayList<Type>();
		Cursor cursor = null;
		try{
			db = dbHelper.getReadableDatabase();
			cursor = db.query(DBHelper.TABLE_NAME_TYPE, null, null, null, null, null, null);
			while(cursor.moveToNext()){
				Type type = new Type();
				// Only name is filled in, and typeid is not read back.
				type.setName(cursor.getString(cursor.getColumnIndex("name")));
				list.add(type);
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

	private boolean isExist(Type type){
		boolean result = false;
		Cursor cursor = null;
		try{
			db = dbHelper.getReadableDatabase();
			// Matches on name, which is the same value that addType stores.
			cursor = db.query(DBHelper.TABLE_NAME_TYPE, null, "name=?", new String[]{""+type.getName()}, null, null, null);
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
}
