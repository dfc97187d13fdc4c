package com.bribetor.renrentong.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bribetor.renrentong.entity.V2VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 学习资料SQLite服务
 */
public class V2StudyResourceSQLiteService {
    private DBOpenHelper dbOpenHelper;

    public V2StudyResourceSQLiteService(Context context) {
        // This builds its own helper instead of calling getInstance, so the close() calls in this
        // class affect only this instance's connection.
        dbOpenHelper = new DBOpenHelper(context);
    }

    /**
     * @Description 插入一条记录
     * @Parameters cateCode:分类编号， jsonString：json数据
     */
    public void insert(String cateCode, String jsonString) {
        // Locking on the helper keeps concurrent insert calls on this object from interleaving
        // begin, end and close.
        synchronized (dbOpenHelper) {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                db.execSQL(
                        "insert into v2videoinfo(cateCode, cateJson) values(?,?)",
                        new Object[]{cateCode, jsonString});
                // Without this mark, endTransaction rolls the insert back. After an exception the
                // mark is never set, so nothing is written.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                db.endTransaction();
                // After close, the next call reopens the database through getWritableDatabase.
                db.close();
            }
        }
    }

    /**
     * 插入一条记录
     */
    public void insert(V2VideoInfo v2VideoInfo) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.execSQL("insert into v2videoinfo(videoId,newsTitle, duration, mp4ImagePath, mp4Path, videoType) values(?,?,?,?,?,?)", new Object[]{v2VideoInfo.getVideoId(), v2VideoInfo.getVideoName(), v2VideoInfo.getVideoLength(), v2VideoInfo.getVideoPicPath(), v2VideoInfo.getVideoPath(), v2VideoInfo.getVideoType()});
    }

    /**
     * @Description 更新指定分类编号的数据
     * @Parameters cateCode:分类编号， jsonString：json数据
     */
    public void update(String cateCode, String jsonString) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            // Changes every row with this cateCode and adds no row when none exists. getCountTotal
            // returns 0 in that case.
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
        // Precondition: a row for cateCode must exist. If several rows exist, the first one
        // returned is used.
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
        // count(...) always yields exactly one row, 0 when nothing matches, so reading column 0
        // needs no emptiness check.
        Cursor cursor = db.query("v2videoinfo",
                new String[]{"count(cateCode)"}, "cateCode=?",
                new String[]{cateCode}, null, null, null);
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
        Cursor cursor = db.rawQuery("select videoId ,newsTitle, duration, mp4ImagePath, mp4Path, videoType from video_info_v3 where videoType = ?", new String[]{videoType});
        while (cursor.moveToNext()) {
            V2VideoInfo v2VideoInfo = new V2VideoInfo();
            v2VideoInfo.setVideoId(cursor.getString(cursor.getColumnIndex("videoId")));
            v2VideoInfo.setVideoName(cursor.getString(cursor.getColumnIndex("newsTitle")));
            v2VideoInfo.setVideoLength(cursor.getString(cursor.getColumnIndex("duration")));
            v2VideoInfo.setVideoPicPath(cursor.getString(cursor.getColumnIndex("mp4ImagePath")));
            v2VideoInfo.setVideoPath(cursor.getString(cursor.getColumnIndex("mp4Path")));
            v2VideoInfo.setVideoType(cursor.getString(cursor.getColumnIndex("videoType")));
            v2VideoInfoList.add(v2VideoInfo);
        }
        cursor.close();
        return v2VideoInfoList;
    }
}
