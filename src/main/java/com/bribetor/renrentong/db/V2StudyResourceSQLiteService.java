/*
 * Caches study-resource JSON in v2videoinfo as text rows keyed by category code. A whole
 * category's JSON is written with insert(String, String), replaced with update, and read back with
 * getDataByCateId. Alternatively, single videos are stored as JSON rows by insert(V2VideoInfo),
 * counted by getCountTotal and rebuilt into objects by getAllData. Most methods close the database
 * when they finish.
 */
package com.bribetor.renrentong.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bribetor.renrentong.entity.V2VideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 学习资料SQLite服务
 */
public class V2StudyResourceSQLiteService {
    private DBOpenHelper dbOpenHelper;

    public V2StudyResourceSQLiteService(Context context) {
        // Builds a new helper instead of calling getInstance, so the db.close calls below close
        // this service's own connection and not the shared one.
        dbOpenHelper = new DBOpenHelper(context);
    }

    /**
     * @Description 插入一条记录
     * @Parameters cateCode:分类编号， jsonString：json数据
     */
    public void insert(String cateCode, String jsonString) {
        // Serializes insert calls on this helper, so that one call's close cannot run while
        // another call is writing through the same connection.
        synchronized (dbOpenHelper) {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                db.execSQL(
                        "insert into v2videoinfo(cateCode, cateJson) values(?,?)",
                        new Object[]{cateCode, jsonString});
                // endTransaction commits only a transaction marked successful. If execSQL throws,
                // this line is skipped and the insert is rolled back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 插入一条记录
     */
    public void insert(V2VideoInfo v2VideoInfo) {
        // v2videoinfo has only cateCode and cateJson: each video is one row under its section code
        // (videoType), its fields kept as JSON, so getCountTotal counts it and getAllData reads it back.
        JSONObject json = new JSONObject();
        try {
            json.put("videoId", v2VideoInfo.getVideoId()).put("newsTitle", v2VideoInfo.getVideoName())
                    .put("duration", v2VideoInfo.getVideoLength()).put("mp4ImagePath", v2VideoInfo.getVideoPicPath())
                    .put("mp4Path", v2VideoInfo.getVideoPath()).put("videoType", v2VideoInfo.getVideoType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws partway through, the keys added before it are still stored.
        insert(v2VideoInfo.getVideoType(), json.toString());
    }

    /**
     * @Description 更新指定分类编号的数据
     * @Parameters cateCode:分类编号， jsonString：json数据
     */
    public void update(String cateCode, String jsonString) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            // Replaces the JSON in every row with this code. If no row matches, nothing changes,
            // so the row must first be created with insert.
            db.execSQL("update v2videoinfo set cateJson = ? where cateCode = ?", new Object[]{jsonString, cateCode});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }


    /**
     * @Description 根据分类编号获取Json数据
     * @Parameters cateCode:分类编号
     */
    public String getDataByCateId(String cateCode) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = db.rawQuery("select cateJson from v2videoinfo where cateCode = ?", new String[]{cateCode});
        // Returns the first matching row's JSON. A row for cateCode must exist, because on an
        // empty result getString throws and the exception propagates out of this method.
        cursor.moveToFirst();
        String jsonString = cursor.getString(cursor.getColumnIndex("cateJson"));
        cursor.close();
        db.endTransaction();
        db.close();
        return jsonString;
    }

    /**
     * @Description 统计指定分类编号的数据条数
     * @Parameters cateCode:分类编号
     */
    public long getCountTotal(String cateCode) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query("v2videoinfo",
                new String[]{"count(cateCode)"}, "cateCode=?",
                new String[]{cateCode}, null, null, null);
        // A count query always yields exactly one row, so moveToFirst always succeeds. For
        // example, three rows under code "2" give 3, and an unknown code gives 0.
        cursor.moveToFirst();
        long result = cursor.getLong(0);
        cursor.close();
        db.endTransaction();
        db.close();
        return result;
    }

    /**
     * 获取数据集合
     */
    public List<V2VideoInfo> getAllData(String videoType) {
        List<V2VideoInfo> v2VideoInfoList = new ArrayList<V2VideoInfo>();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Reads the rows insert(V2VideoInfo) wrote (and getCountTotal counts) in v2videoinfo.
        Cursor cursor = db.rawQuery("select cateJson from v2videoinfo where cateCode = ?", new String[]{videoType});
        while (cursor.moveToNext()) {
            JSONObject row;
            try {
                // A row whose cateJson cannot be parsed as a JSON object is skipped, so the list
                // can be shorter than getCountTotal.
                row = new JSONObject(cursor.getString(cursor.getColumnIndex("cateJson")));
            } catch (Exception e) {
                continue;
            }
            V2VideoInfo v2VideoInfo = new V2VideoInfo();
            // optString with a null fallback leaves a field null when its key is absent. The keys
            // read here are the same ones insert(V2VideoInfo) writes.
            v2VideoInfo.setVideoId(row.optString("videoId", null));
            v2VideoInfo.setVideoName(row.optString("newsTitle", null));
            v2VideoInfo.setVideoLength(row.optString("duration", null));
            v2VideoInfo.setVideoPicPath(row.optString("mp4ImagePath", null));
            v2VideoInfo.setVideoPath(row.optString("mp4Path", null));
            v2VideoInfo.setVideoType(row.optString("videoType", null));
            v2VideoInfoList.add(v2VideoInfo);
        }
        cursor.close();
        return v2VideoInfoList;
    }
}
