package com.synelor.mebrowser.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The browser's own site tables: tp_group (groups), child (sites of a group, checked = shown on the home grid)
 * and img (site icons).
 */
public class DBManager {

	private static final String DB_NAME = "mebrowser.db";
	private static final String[] GROUPS = { "学习", "百科", "新闻", "少儿", "科学", "阅读", "音乐", "体育", "艺术", "工具", "自定义" };

	private final SQLiteOpenHelper mHelper;

	public DBManager(Context context) {
		mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE tp_group (id INTEGER PRIMARY KEY, name TEXT)");
				db.execSQL("CREATE TABLE child (id INTEGER PRIMARY KEY AUTOINCREMENT, pid INTEGER, byid INTEGER, name TEXT, url TEXT, checked INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE img (pid INTEGER, icn BLOB)");
				for (int i = 0; i < GROUPS.length; i++) {
					ContentValues values = new ContentValues();
					values.put("id", i + 1);
					values.put("name", GROUPS[i]);
					db.insert("tp_group", null, values);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public Cursor findAll(String table, String[] columns, String orderBy) {
		return mHelper.getReadableDatabase().query(table, columns, null, null, null, null, orderBy);
	}

	public Cursor findById(String table, String column, int id, String[] columns, String orderBy) {
		return mHelper.getReadableDatabase().query(table, columns, column + " = ?", new String[] { String.valueOf(id) }, null,
				null, orderBy);
	}

	public byte[] findImgById(String table, String column, int id, String blobColumn) {
		Cursor cursor = findById(table, column, id, new String[] { blobColumn }, null);
		try {
			return cursor.moveToFirst() ? cursor.getBlob(0) : null;
		} finally {
			cursor.close();
		}
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return mHelper.getWritableDatabase().insert(table, nullColumnHack, values);
	}

	public int udpate(String table, String[] columns, String[] values, ContentValues contentValues) {
		StringBuilder where = new StringBuilder();
		for (String column : columns) {
			where.append(where.length() == 0 ? "" : " AND ").append(column).append(" = ?");
		}
		return mHelper.getWritableDatabase().update(table, contentValues, where.toString(), values);
	}

	/** Each row becomes one T whose fields are named after the columns. */
	public static <T> List<T> cursor2VOList(Cursor cursor, Class<T> type) throws Exception {
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				T item = type.newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Field field;
					try {
						field = type.getDeclaredField(cursor.getColumnName(i));
					} catch (NoSuchFieldException e) {
						continue;
					}
					field.setAccessible(true);
					Class<?> t = field.getType();
					if (t == int.class) {
						field.setInt(item, cursor.getInt(i));
					} else if (t == long.class) {
						field.setLong(item, cursor.getLong(i));
					} else if (t == String.class) {
						field.set(item, cursor.getString(i));
					} else if (t == byte[].class) {
						field.set(item, cursor.getBlob(i));
					}
				}
				list.add(item);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
