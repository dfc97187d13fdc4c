/*
 * Keeps the user's favourite attachments and videos together in attachcollection, where
 * resFunctionType separates the kinds and is the only filter the list query applies. Rows are
 * added per call without a duplicate check. getDataByResId returns the stored resId or "", so
 * callers can tell whether a resource is already saved, and deleteResByResId removes it. The
 * shared DBOpenHelper instance is used throughout and never closed here.
 */
package com.bribetor.renrentong.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bribetor.renrentong.entity.V2VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionAttachSQLiteService {
	private DBOpenHelper dbOpenHelper;

	public CollectionAttachSQLiteService (Context context) {
		dbOpenHelper = DBOpenHelper.getInstance(context);
	}

	/**
	 * 添加附件收藏纪录
	 */
	public void insert(Map<String,String> map,String resFunctionType) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Map keys are the server names ResourceId, Title, ResUrl, Size and ExtensionName, and a
		// missing key stores NULL.
		db.execSQL("insert into attachcollection(resId, resTitle, resUrl , resFileSize, resFileType, resFunctionType) values(?,?,?,?,?,?)", new Object[] { map.get("ResourceId"),map.get("Title"),map.get("ResUrl"),map.get("Size"),map.get("ExtensionName"), resFunctionType});
	}

	/**
	 * 添加微课收藏纪录
	 */
	public void insertVideo(V2VideoInfo v2videoinfo,String resFunctionType) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Videos are always stored with file type "MP4" and the caller's function type (the video
		// list passes "3", read back by getDataListByTypeId("3")). SQLite does not enforce the
		// varchar(1) length, so the full text is kept.
		db.execSQL("insert into attachcollection(resId, resTitle, resUrl , resFileSize, resFileType, resFunctionType) values(?,?,?,?,?,?)", new Object[] { v2videoinfo.getVideoId(),v2videoinfo.getVideoName(),v2videoinfo.getVideoPath(),v2videoinfo.getVideoLength(),"MP4",resFunctionType});
	}

	/**
	 * 查找收藏历史记录是否存在
	 */
	public String getDataByResId(String resId) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery("select resId from attachcollection where resId = ?", new String[] { resId });
		// The match on resId ignores resFunctionType, so any kind counts. With no row, getString
		// throws on the unpositioned cursor and the method returns "". With a row, it returns the
		// stored resId.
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


	/**
	 * 获取收藏记录(3个收藏类型)
	 */
	public List<Map<String, String>> getDataListByTypeId(String resFunctionType) {
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		db.beginTransaction();

		// Unlike the view history there is no row limit: every favourite of the given type comes
		// back, newest first by id.
		Cursor cursor = db.rawQuery("select resId,resTitle,resUrl,resFileSize,resFileType from attachcollection where resFunctionType = ? order by id desc", new String[] { resFunctionType });
		try {
			while (cursor.moveToNext()) {
				Map<String, String> dataMap = new HashMap<String, String>();
				String resId = cursor.getString(cursor.getColumnIndex("resId"));
				String resTitle = cursor.getString(cursor.getColumnIndex("resTitle"));
				String resUrl = cursor.getString(cursor.getColumnIndex("resUrl"));
				String resFileSize = cursor.getString(cursor.getColumnIndex("resFileSize"));
				String resFileType = cursor.getString(cursor.getColumnIndex("resFileType"));
				dataMap.put("resId",resId);
				dataMap.put("resTitle",resTitle);
				dataMap.put("resUrl",resUrl);
				dataMap.put("resFileSize",resFileSize);
				dataMap.put("resFileType",resFileType);
				dataList.add(dataMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.endTransaction();
		}
		return dataList;
	}

	/**
	 * 删除收藏历史
	 */
	public int deleteResByResId(String resId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		String selection = "resId=?";
		// A null resId becomes the text "null". The return value is the number of rows removed,
		// which is zero if none matched.
		String[] sel = {String.valueOf(resId)};


		return db.delete("attachcollection",selection,sel);
	}
}
