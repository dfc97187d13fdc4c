/*
 * Defines the app's SQLite database, named after the package and at version 6, and hands out one
 * shared helper through getInstance. onCreate builds all tables on a fresh install. onUpgrade runs
 * when the stored version is lower and only adds the tables it lists that are missing, leaving
 * existing tables and rows untouched. The history, favourite and praise services use
 * attach_history, video_history, attachcollection and praisehistory through this helper, and
 * V2StudyResourceSQLiteService uses v2videoinfo.
 */
package com.bribetor.renrentong.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASENAME = "com.bribetor.renrentong";
    /**
     * Raising this value makes the next open call onUpgrade with the old and new versions.
     * Lowering it calls onDowngrade instead.
     */
    private static final int DATABASEVERSION = 6;
    private static DBOpenHelper dbHelpInstance;
    

    public DBOpenHelper(Context context) {
        super(context, DATABASENAME, null, DATABASEVERSION);
    }

    /**
     * Synchronized so two threads cannot each create a helper. The first caller's Context builds
     * the instance, and later Contexts are ignored. The public constructor still lets a class
     * build a separate helper, as V2StudyResourceSQLiteService does.
     */
    public static synchronized DBOpenHelper getInstance(Context context) {
        if (dbHelpInstance == null)
            dbHelpInstance = new DBOpenHelper(context);
        return dbHelpInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist. Every id is an autoincrement key,
        // so a larger id means a later insert, which the history and favourite queries sort by to
        // show the newest first.
        db.execSQL("create table indexmsg(indexmsgid integer primary key autoincrement,useraccount varchar(20), role varchar(2),funcationlable varchar(2),returnjsonstring varchar(2000))");
        db.execSQL("create table v2videoinfo(id integer primary key autoincrement,cateCode varchar(5), cateJson TEXT)");
        db.execSQL("CREATE TABLE videohistory(id integer primary key autoincrement, videoId varchar[100], videoName varchar(20), videoLength varchar(10), videoPlayCount varchar(10), videoPicPath varchar(200), videoPath varchar(200))");
        db.execSQL("CREATE TABLE videokeywordhistory(id integer primary key autoincrement, videoKeyword varchar[50])");
        db.execSQL("CREATE TABLE stuphonemainpagevideo(id integer primary key autoincrement,cateCode varchar(5), cateJson TEXT)");
        // 收藏微课表
        db.execSQL("CREATE TABLE attachcollection(id integer primary key autoincrement,resId varchar(32), resTitle varchar(50) , resUrl varchar(200) , resFileSize varchar(10) , resFileType varchar(1),resFunctionType varchar(1))");

        // 点赞表
        db.execSQL("CREATE TABLE praisehistory(id integer primary key autoincrement,resId varchar(32))");
        //附件查看历史

        db.execSQL("CREATE TABLE attach_history(id integer primary key autoincrement,resId varchar(32),resTitle varchar(50),resUrl varchar(200),resFileSize varchar(10),resFileType varchar(1),resFunctionType varchar(1))");
        //视频查看历史

        db.execSQL("CREATE TABLE video_history(id integer primary key autoincrement,resId varchar(32),resTitle varchar(50),resUrl varchar(200),resFileSize varchar(10))");
    }

    /**
     * The empty body replaces the base class behaviour, which throws when the version decreases,
     * so opening with a lower DATABASEVERSION keeps the existing tables unchanged.
     */
    @SuppressLint("Override")
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each statement uses IF NOT EXISTS, so an upgrade from any older version only adds absent
        // tables. A table that already exists keeps its old columns even if onCreate now defines
        // it differently.
        db.execSQL("create table if not exists v2videoinfo(id integer primary key autoincrement,cateCode varchar(5), cateJson TEXT)");
        db.execSQL("CREATE TABLE if not exists videohistory(id integer primary key autoincrement, videoId varchar[100], videoName varchar(20), videoLength varchar(10), videoPlayCount varchar(10),videoPicPath varchar(200), videoPath varchar(200))");
        db.execSQL("CREATE TABLE if not exists videokeywordhistory(id integer primary key autoincrement, videoKeyword varchar[50])");
        db.execSQL("CREATE TABLE if not exists stuphonemainpagevideo(id integer primary key autoincrement,cateCode varchar(5), cateJson TEXT)");
        // 收藏微课表
        db.execSQL("CREATE TABLE if not exists attachcollection(id integer primary key autoincrement,resId varchar(32), resTitle varchar(50) , resUrl varchar(200) , resFileSize varchar(10) , resFileType varchar(1) ,resFunctionType varchar(1))");
        // 点赞表
        db.execSQL("CREATE TABLE if not exists praisehistory(id integer primary key autoincrement,resId varchar(32))");

        //附件查看历史
        db.execSQL("CREATE TABLE if not exists attach_history(id integer primary key autoincrement,resId varchar(32),resTitle varchar(50),resUrl varchar(200),resFileSize varchar(10),resFileType varchar(1),resFunctionType varchar(1))");

        //视频查看历史
        db.execSQL("CREATE TABLE if not exists video_history(id integer primary key autoincrement,resId varchar(32),resTitle varchar(50),resUrl varchar(200),resFileSize varchar(10))");
    }

    /**
     * @Description 删除数据库
     * @Parameters Context context, DBOpenHelper dbOpenHelper
     * @return true or false
     */
    public boolean deleteDatabase(Context context, DBOpenHelper dbOpenHelper) {
        // Deletes the database file by its name through the given Context, and returns true only
        // if a file was removed.
        return context.deleteDatabase(DATABASENAME);

    }
}
