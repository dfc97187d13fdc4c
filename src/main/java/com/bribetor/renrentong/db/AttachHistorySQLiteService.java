/*
 * Records what the user has opened: attachments go into attach_history with a function type, and
 * videos go into video_history. Each insert adds a new row without checking for duplicates. A
 * caller can first use a lookup, which returns the stored resId or an empty string. Rows can also
 * be deleted by resId. The list methods return the ten newest rows as maps keyed by column name.
 * All access goes through the shared DBOpenHelper instance, and nothing here closes the database.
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

public class AttachHistorySQLiteService {
	private DBOpenHelper dbOpenHelper;

	public AttachHistorySQLiteService (Context context) {
		dbOpenHelper = DBOpenHelper.getInstance(context);
	}

	/**
	 * 添加附件查看历史
	 */
	public void insert(Map<String,String> map,String resFunctionType) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The map uses the server keys ResourceId, Title, ResUrl, Size and ExtensionName, and an
		// absent key stores NULL in that column. Every call adds a new row with a new id, even for
		// a resId that is already stored.
		db.execSQL("insert into attach_history(resId, resTitle, resUrl , resFileSize, resFileType, resFunctionType) values(?,?,?,?,?,?)", new Object[] { map.get("ResourceId"),map.get("Title"),map.get("ResUrl"),map.get("Size"),map.get("ExtensionName"),resFunctionType });
	}

	/**
	 * 添加微课查看历史
	 */
	public void insertVideo(V2VideoInfo v2VideoInfo) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("insert into video_history(resId, resTitle, resUrl , resFileSize) values(?,?,?,?)", new Object[] { v2VideoInfo.getVideoId(), v2VideoInfo.getVideoName(), v2VideoInfo.getVideoPath(), v2VideoInfo.getVideoLength()});
	}

	/**
	 * 获取附件查看历史纪录
	 */
	public List<Map<String, String>> getAttachListByTypeId(String resFunctionType) {
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// The transaction is never marked successful, so endTransaction rolls it back, which
		// changes nothing because only a select runs inside it.
		db.beginTransaction();

		// Rows come newest first because id is autoincrement. The clause limit 0,10 keeps at most
		// ten rows: for example, with 15 rows of type "1", only the last ten inserted come back.
		Cursor cursor = db.rawQuery("select resId,resTitle,resUrl,resFileSize,resFileType from attach_history where resFunctionType = ? order by id desc limit 0,10", new String[] { resFunctionType});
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
	 * 获取微课查看历史纪录
	 */
	public List<Map<String, String>> getVideoListByTypeId() {
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		db.beginTransaction();

		// Uses the same newest-first, at-most-ten order as the attachment list, but over all video
		// rows, with no type filter and no resFileType.
		Cursor cursor = db.rawQuery("select resId,resTitle,resUrl,resFileSize from video_history order by id desc limit 0,10", new String[] {});
		try {
			while (cursor.moveToNext()) {
				Map<String, String> dataMap = new HashMap<String, String>();
				String resId = cursor.getString(cursor.getColumnIndex("resId"));
				String resTitle = cursor.getString(cursor.getColumnIndex("resTitle"));
				String resUrl = cursor.getString(cursor.getColumnIndex("resUrl"));
				String resFileSize = cursor.getString(cursor.getColumnIndex("resFileSize"));
				dataMap.put("resId",resId);
				dataMap.put("resTitle",resTitle);
				dataMap.put("resUrl",resUrl);
				dataMap.put("resFileSize",resFileSize);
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
	 * 查找查看历史记录是否存在
	 */
	public String getAttachObjectByTypeId(String resId) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery("select resId from attach_history where resId = ?", new String[] { resId });
		// With no match the cursor is unpositioned, getString throws, and the empty catch falls
		// through to return "". With a match, the stored resId is returned after finally has
		// closed the cursor and ended the transaction.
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
	 * 查找查看历史记录是否存在
	 */
	public String getVideoObjectByTypeId(String resId) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery("select resId from video_history where resId = ?", new String[] { resId });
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
	 * 删除历史记录
	 */
	public int deleteResByResId(String resId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		String selection = "resId=?";
		// String.valueOf turns a null resId into the text "null". Every row with a matching resId
		// is removed, and the number of removed rows is returned.
		String[] sel = {String.valueOf(resId)};


		return db.delete("attach_history",selection,sel);
	}

	/**
	 * 删除微课查看历史
	 */
	public int deleteVideoHistoryByResId(String resId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		String selection = "resId=?";
		String[] sel = {String.valueOf(resId)};


		return db.delete("video_history",selection,sel);
	}
}
