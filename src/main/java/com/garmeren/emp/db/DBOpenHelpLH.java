package com.garmeren.emp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bribetor.renrentong.constant.DefineUtil;

/**
 * The practice database (DefineUtil.DB_NAME): courseware files (FILE_INFO), test attempts
 * (content, exercise, subExercise), wrong-answer records (record) and search history (SearchKeys).
 * One helper per application; DBUtil, FileUpload and ErqiHtmlActivity share it.
 */
public class DBOpenHelpLH extends SQLiteOpenHelper {
	private static final int VERSION = 1;
	private static DBOpenHelpLH instance;
	private final Context appContext;

	private DBOpenHelpLH(Context appContext) {
		super(appContext, DefineUtil.DB_NAME, null, VERSION);
		this.appContext = appContext;
	}

	public static synchronized DBOpenHelpLH getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) {
			instance = new DBOpenHelpLH(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table FILE_INFO(_id integer primary key autoincrement, UserName text, ClassId text,"
				+ " StudentId text, FileId text, FileName text, Title text, PublishDate text, Subject integer,"
				+ " Grade text, Version text, VersionName text, ColumnIdx integer, isShouCang integer default 0)");
		db.execSQL("create table content(_id integer primary key autoincrement, UserName text, ClassId text,"
				+ " StudentId text, saveTime text, fileName text, grade text, subject integer, category integer,"
				+ " Colume integer, CourceID integer, Title text, Count integer, testTime text, coastTime integer,"
				+ " uuid text, totalScore integer, userScore real, zgScore real, isUpload integer default 0)");
		db.execSQL("create table exercise(_id integer primary key autoincrement, UserName text, ClassId text,"
				+ " StudentId text, saveTime text, fileName text, eIndex integer, id integer, gist text,"
				+ " level integer, difficulty integer, import integer, point real, type integer, zkg integer,"
				+ " subject integer, grade text, userAnswer text, testAnswer text, score real, knowledgeId text,"
				+ " knowledgeTitle text, correctCount integer default 0)");
		db.execSQL("create table subExercise(_id integer primary key autoincrement, UserName text, saveTime text,"
				+ " fileName text, parentId text, subExeIndex text, testType integer, score real, subPoint text,"
				+ " SubLevel text, SubDifficulty text, SubImport text, userAnswer text, testAnswer text,"
				+ " grade text, subject integer, subKnowledgeTitle text)");
		db.execSQL("create table record(_id integer primary key autoincrement, UserName text, ClassId text,"
				+ " StudentId text, saveTime text, kjName text, kjExeIndex text, subject integer, grade text,"
				+ " Colume integer)");
		db.execSQL("create table SearchKeys(_id integer primary key autoincrement, UserName text, ClassId text,"
				+ " StudentId text, key text, saveTime text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
