/*
 * Manages one SQLite database for the app. The inner MyHelper creates twenty-one tables when the
 * file is new. When an older stored version is found, it drops every table and rebuilds them
 * empty. The outer class offers inserts, updates, deletes, cursor queries and JSON exports over
 * those tables. Methods that take an SQLiteDatabase parameter use that handle. The others use the
 * shared db field: some call open() and close it again themselves, while the rest need open() to
 * have run and the connection not to have been closed since.
 */
package com.vc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vc.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDbAdapter {

	/**
	 * File name passed to the helper, so every instance opens the same on-disk database.
	 */
	public static final String DB_NAME = "VCPhone.db";
	/**
	 * Version handed to SQLiteOpenHelper. Raising it makes the next open run onUpgrade, which
	 * drops every table and recreates it empty, so all stored rows are lost.
	 */
	public static final int VERSTION = 24;
	/**
	 * Key column name used by most tables. Android cursor adapters need a column with this name,
	 * which is why the vcapp queries alias appid to it.
	 */
	public static final String ID = "_id";
	public static final String URL = "url";
	public static final String ClassName = "classname";
	public static final String InstallFlag = "installflag";
	public static final String MessageType = "messagetype";
	public static final String Name = "name";
	public static final String Title = "title";
	public static final String Phone = "phone";
	public static final String OrgID = "orgid";
	public static final String ImageFileName = "imagefilename";
	public static final String Status = "status";
	public static final String Type = "type";
	public static final String Latitude = "latitude";
	public static final String Longitude = "longitude";
	public static final String StartTime = "starttime";
	public static final String StopTime = "stoptime";
	public static final String UserID = "userid";
	public static final String UserName = "username";
	public static final String Password = "password";
	public static final String WebsiteGroup = "websitegroup";
	public static final String WebsiteName = "websitename";
	public static final String AppGroup = "appgroup";
	public static final String Duty = "duty";
	public static final String Email = "email";
	public static final String MobilePhone = "mobilephone";
	public static final String WorkPhone = "workphone";
	public static final String HomePhone = "homephone";
	public static final String InsidePhone = "insidephone";
	public static final String Photo = "photo";
	public static final String MessageID = "messageid";
	public static final String IsShow = "isshow";
	public static final String SStatus = "sstatus";
	public static final String YStatus = "ystatus";
	public static final String AppName = "appname";
	public static final String Removed = "removed";
	public static final String LastLoginDT = "lastlogindt";
	public static final String DT = "dt";
	public static final String CreateDT = "createdt";
	public static final String Memo = "memo";
	public static final String PolicySendFlag = "policysendflag";
	public static final String Online = "online";
	public static final String PayStatus = "paystatus";
	public static final String DeviceID = "deviceid";
	public static final String PolicyID = "policyid";
	public static final String ParentID = "parentid";
	public static final String UserRole = "userrole";
	/**
	 * These three columns belong to vclockbrowser. rebuildBrowserLock spells them out literally in
	 * its create statement, so renaming a constant also means changing that SQL string.
	 */
	public static final String BrowserId = "bid";
	public static final String BrowserName = "browsername";
	public static final String BrowserPackageName = "bpackagename";
	public static final String ShowInToolbar = "showintoolbar";
	public static final String UninstallFlag = "uninstallflag";
	public static final String AppRole = "approle";
	public static final String TodayMinites = "todayminites";
	public static final String TotalMinites = "totalminites";
	/**
	 * A table name, not a column. It names the launcher list that holds the installflag, removed,
	 * shunxu, isshow and memo flags.
	 */
	public static final String AppHome = "apphome";
	public static final String StudentID = "studentid";
	public static final String PackageName = "packagename";
	public static final String AppID = "appid";
	public static final String AppVersion = "appversion";
	public static final String AppVersionName = "appversionname";
	public static final String SPKG = "spkg";
	public static final String DWKG = "dwkg";
	public static final String Browser = "browser";
	public static final String Maxtime = "maxtime";
	public static final String Seconds = "seconds";
	public static final String SendDT = "senddt";
	public static final String SendUserID = "senduserid";
	public static final String ReciveUserID = "reciveuserid";
	public static final String ReciveDT = "recivedt";
	public static final String LocationName = "locationname";
	public static final String LocationGroup = "locationgroup";
	public static final String Radius = "radius";
	public static final String PolicyName = "policyname";
	public static final String TimeID = "timeid";
	public static final String HTimeID = "htimeid";
	public static final String Temp = "temp";
	public static final String NeedPassFlag = "needpassflag";
	public static final String StartDT = "startdt";
	public static final String EndDT = "enddt";
	public static final String KEY = "key";
	public static final String VALUE = "value";
	public static final String TimeRange = "timerange";
	public static final String TimeName = "timename";
	public static final String URLMode = "urlmode";
	public static final String AppSize = "appsize";
	public static final String DayGroup = "daygroup";
	/**
	 * Holds PNG bytes written by the AddHomeApp methods into BLOB columns.
	 */
	public static final String ICON = "icon";
	public static final String PolicyCommand = "policycommand";
	/**
	 * Counter column in apphome. UpdataAppShunXU raises it by one and FindApp sorts on it in
	 * descending order.
	 */
	public static final String ShunXu = "shunxu";
	/**
	 * Table names. onCreate and onUpgrade each list every table, so a new table has to be added to
	 * both.
	 */
	public static final String VCApp = "vcapp";
	public static final String VCAppHis = "vcapphis";
	public static final String VCLocation = "vclocation";
	public static final String VCLocationHis = "vclocationhis";
	public static final String VCLock = "vclock";
	public static final String VCLockBrowser = "vclockbrowser";
	public static final String VCLockJZ = "vclockjz";
	public static final String VCMessage = "vcmessage";
	public static final String VCNet = "vcnet";
	public static final String VCNetJZ = "vcnetjz";
	public static final String VCPhoneBook = "vcphonebook";
	public static final String VCPolicy = "vcpolicy";
	public static final String VCPolicyDay = "vcpolicyday";
	public static final String VCPolicyDetail = "vcpolicydetail";
	public static final String VCPolicyDetailBenDi = "vcpolicydetailbendi";
	public static final String VCPolicyTime = "vcpolicytime";
	public static final String VCUser = "vcuser";
	public static final String VCVariable = "vcvariable";
	public static final String VCWebsite = "vcwebsite";
	public static final String VCWebsiteHis = "vcwebsitehis";

	/**
	 * Instance handed out by getInstance. The constructor stays public, so other instances with
	 * their own db field can still be created.
	 */
	private static MyDbAdapter sqlhelper = null;


	/**
	 * Creates the shared instance on the first call that has a non-null context. While none
	 * exists, a null context returns null, and later calls ignore the argument. synchronized stops
	 * two threads from building two instances.
	 */
	public static synchronized MyDbAdapter getInstance(Context context) {
		if (sqlhelper == null&&context!=null){
			sqlhelper = new MyDbAdapter(context);
		}
		return sqlhelper;
	}
	/**
	 * Kept only for MyHelper, whose constructor passes it on to SQLiteOpenHelper.
	 */
	private Context context = null;

	/**
	 * Connection used by every method without an SQLiteDatabase parameter. open() reassigns it,
	 * and the methods that open it themselves also close it before returning.
	 */
	private SQLiteDatabase db;//该数据库操作类
	/**
	 * Helper from the most recent open(). close() releases it.
	 */
	private MyHelper myHelper;

	/**
	 * Stores the context only; no database is touched until open() runs.
	 */
	public MyDbAdapter(Context context) {
		this.context = context;

	}

	/*
	 * 打开数据库
	 * 
	 * @return 都返回一个SQLiteDatabase 对象
	 */
	public SQLiteDatabase open() {
		// A new helper is built on every call. getWritableDatabase creates the file and runs
		// onCreate the first time, or runs onUpgrade when the stored version is older than
		// VERSTION.
		try {
			myHelper = new MyHelper();
			db = myHelper.getWritableDatabase();
		} catch (Exception e) {
			// On failure the trace is printed and db keeps whatever it held before, which may be
			// null or a closed connection.
			e.printStackTrace();
		}
		return db;
	}
	
	/* 关闭数据库. */
 	public void close() {
 		try {
	 		// Closing the helper also closes the database it handed out. A null helper, meaning
	 		// open() never ran, is skipped.
	 		if (myHelper!= null) {
	 			myHelper.close();
	 		}
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
	}
 	/**
	 * 添加电话簿人电话
	 */
	public void AddNum(SQLiteDatabase db,String username, String usernum) {
		// The UserName argument to insert is used only when values would otherwise be empty. Here
		// name and phone are always put, so it never takes effect.
		ContentValues values = new ContentValues();
		values.put(MyDbAdapter.Name, username);
		values.put(MyDbAdapter.Phone, usernum);
		db.insert(MyDbAdapter.VCPhoneBook, MyDbAdapter.UserName, values);
	}
	/**
	 * 根据id修改电话簿用户的信息
	 */
	public void ChangeNumByid(String username, String usernum, int id) {
		ContentValues values = new ContentValues();
		values.put(MyDbAdapter.Name, username);
		values.put(MyDbAdapter.Phone, usernum);
		// Uses the field connection, so open() must have run first. The int id becomes a string
		// bind argument matched against _id.
		db.update(MyDbAdapter.VCPhoneBook, values, MyDbAdapter.ID + "=?",
				new String[] { id + "" });
	}
	/**
	 * 列出同一个执行的所有时间段
	 */
	public Cursor ListStrategyByMand(String policycommand) {
		// Returns every vcpolicydetail row with the given policycommand. The caller owns the
		// cursor and must close it.
		return db.rawQuery("select *from vcpolicydetail where policycommand=?", new String[] {policycommand });
	}

	/**
	 * 根据userid更新用户表中的策略标志位
	 */
	public void ChangePolicyFlagByUserid(String userid, int flag) {
		ContentValues values = new ContentValues();
		values.put(PolicySendFlag, flag);
		// Sets policysendflag on every vcuser row with that userid, through the field connection.
		db.update(VCUser, values, "userid=?", new String[] { userid });
	}
	
	/**
	 * 根据tablename删除所有记录
	 */
	public void DelAllListByName(SQLiteDatabase db, String tablename) {
		// A null where clause deletes every row. The table name goes into the SQL exactly as
		// given.
		db.delete(tablename, null, null);
	}
	/**
	 * 根据tablename删除网址分组大于0的记录
	 */
	public void DelByName(SQLiteDatabase db, String tablename) {
		// Deletes rows whose websitegroup is above 0. Rows with group 0, a negative group or null
		// stay, because null > 0 is not true.
		db.delete(tablename, WebsiteGroup+">0", null);
	}
	/**
	 * 根据tablename添加列表
	 */
	public void AddListByName(SQLiteDatabase db, String username,ContentValues values) {
		// The username parameter is used as the table name for the insert.
		db.insert(username, null, values);
	}

	/**
	 * 添加一个时间段至限制表表
	 */
	public void AddListToVCLock(SQLiteDatabase db, ContentValues values,String Tabname) {
		db.insert(Tabname, null, values);
	}

	/**
	 * 返回所有的策略
	 */
	public Cursor QueryAllVCPolicy1(SQLiteDatabase db) {
		return db.query(MyDbAdapter.VCPolicy, null, null, null, null, null,null);
	}

	/**
	 * 调用GPS信息追加列表
	 */
	public void AddGPS(SQLiteDatabase db, String latitude, String longitude, String dt, String userID) {
		ContentValues values = new ContentValues();
		values.put(MyDbAdapter.UserID, userID);
		values.put(MyDbAdapter.Latitude, latitude);
		values.put(MyDbAdapter.Longitude, longitude);
		values.put(MyDbAdapter.DT, dt);
		// Same row as AddLocation, but on a connection the caller owns and must close.
		db.insert(MyDbAdapter.VCLocationHis, MyDbAdapter.Latitude, values);
	}

	public void finishAppUpload() {
		// Clears the upload mark. Every apphome row with memo 1 gets memo 0, so getAppsByIsUpload
		// returns nothing until rows are marked again.
		db = open();
		ContentValues values = new ContentValues();
		values.put(Memo, 0);
		db.update(AppHome, values, "memo=?", new String[] {String.valueOf(1) });
		db.close();
	}

	/**
	 * 添加一条定位记录
	 */
	public void AddLocation(String latitude, String longitude, String dt, String userID) {
		// Opens the field connection, appends one vclocationhis row and closes the connection
		// again.
		db = open();
		ContentValues values = new ContentValues();
		values.put(MyDbAdapter.UserID, userID);
		values.put(MyDbAdapter.Latitude, latitude);
		values.put(MyDbAdapter.Longitude, longitude);
		values.put(MyDbAdapter.DT, dt);
		db.insert(MyDbAdapter.VCLocationHis, MyDbAdapter.Latitude, values);
		db.close();
	}

	/**
	 * 获得一个封闭后的json数组GPS
	 */
	public JSONArray getLocationInfos() {
		// Turns every vclocationhis row into an object with keys lng, lat and loctime. An empty
		// table gives an empty array.
		JSONArray jsonArray = new JSONArray();
		db = open();
		String sql = "select * from vclocationhis";
		Cursor cur = db.rawQuery(sql, null);
		while (cur.moveToNext()) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("lng", cur.getString(cur.getColumnIndex(Longitude)));
				jsonObject.put("lat", cur.getString(cur.getColumnIndex(Latitude)));
				jsonObject.put("loctime", cur.getString(cur.getColumnIndex(DT)));
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		cur.close();
		db.close();
		return jsonArray;
	}
	
	/**
	 * 读取GPS列表并遍历
	 */
	public Cursor ListGPS(SQLiteDatabase db) {
		// Returns all rows, unfiltered and unsorted. The caller closes the cursor.
		return db.query(MyDbAdapter.VCLocationHis, new String[] { MyDbAdapter.UserID, MyDbAdapter.Latitude,MyDbAdapter.Longitude, MyDbAdapter.DT }, null, null, null, null, null);
	}

	/**
	 * 读取要上传的GPS列表并遍历
	 */
	public Cursor ListUploadGPS(SQLiteDatabase db) {
		// Same four columns as ListGPS and no filter, so every row in vclocationhis comes back.
		String[] fs = { MyDbAdapter.UserID, MyDbAdapter.Latitude,MyDbAdapter.Longitude, MyDbAdapter.DT };
		return db.query(MyDbAdapter.VCLocationHis, fs, null, null, null, null,null);
	}

	/**
	 * 追加桌面列表
	 */
	public void AddHomeApp(SQLiteDatabase db, String appname, Bitmap icon, String packagename, int remove,int isshow) {
		// With no icon, only an error is logged and no row is written.
		if (icon == null) {
			Log.e("1120", "获得图标为空");
		} else {
			// The bitmap is encoded as PNG into memory and stored as the icon BLOB.
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// 将Bitmap压缩成PNG编码，质量为100%存储
			icon.compress(Bitmap.CompressFormat.PNG, 100, os);
			ContentValues values = new ContentValues();
			values.put(MyDbAdapter.AppName, appname);
			values.put(MyDbAdapter.ICON, os.toByteArray());
			values.put(MyDbAdapter.PackageName, packagename);
			// New rows start installed with shunxu 1. memo is set to 1 so that getAppsByIsUpload
			// exports them.
			values.put(MyDbAdapter.InstallFlag, 1);
			values.put(MyDbAdapter.Removed, remove);
			values.put(MyDbAdapter.ShunXu, "1");
			values.put(MyDbAdapter.IsShow, isshow);
			values.put(MyDbAdapter.Memo, "1");
			db.insert(MyDbAdapter.AppHome, MyDbAdapter.AppName, values);
		}

	}
	

	/**
	 * 添加一个app到桌面列表，带有启动状态标志
	 */
	public void AddOneHomeApp(String appname, Bitmap appIcon,String appPackageName, int remove, int isshow) {
		// Opens its own connection. A null icon writes nothing, but the connection is still closed
		// afterwards.
		db = open();
		if (appIcon != null) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// 将Bitmap压缩成PNG编码，质量为100%存储
			appIcon.compress(Bitmap.CompressFormat.PNG, 100, os);
			ContentValues values = new ContentValues();
			values.put(MyDbAdapter.AppName, appname);
			values.put(MyDbAdapter.ICON, os.toByteArray());
			values.put(MyDbAdapter.PackageName, appPackageName);
			values.put(MyDbAdapter.InstallFlag, 1);
			values.put(MyDbAdapter.Removed, remove);
			values.put(MyDbAdapter.ShunXu, "1");
			values.put(MyDbAdapter.IsShow, isshow);
			values.put(MyDbAdapter.Memo, 1);
			Log.e("1125", "安装应用，添加信息");
			db.insert(MyDbAdapter.AppHome, MyDbAdapter.AppName, values);
		}
		db.close();
	}

	public void ChangeRoundTime(SQLiteDatabase db, String Tabname,
			String Startime, String Stoptime) {
		ContentValues values = new ContentValues();
		values.put(MyDbAdapter.EndDT, Startime);
		values.put(MyDbAdapter.StartDT, Stoptime);
		// There is no where clause, so every row of Tabname is updated.
		db.update(Tabname, values, null, null);
	}

	/**
	 * 从数据库中删除单条app信息
	 *
	 * @param packagename
	 *             对应一个桌面的应用包名
	 */
	public void DelOneHomeApp(String packagename) {
		db = open();
		// Removes every apphome row with that package name, so duplicates go together.
		db.delete(MyDbAdapter.AppHome, MyDbAdapter.PackageName + "=?", new String[] {packagename });
		db.close();
	}

	/**
	 * 修改单条app信息
	 *
	 * @param packagename
	 *             对应一个桌面的应用包名
	 *             installflag 对应app的安装状态
	 */
	public void updateOneHomeApp(String packagename, int installflag) {
		db = open();
		ContentValues values = new ContentValues();
		// Sets the install state and marks memo 1, so getAppsByIsUpload reports the change.
		values.put(MyDbAdapter.InstallFlag, installflag);
		values.put(MyDbAdapter.Memo, 1);
		Log.e("1125", "卸载应用，修改信息");
		db.update(MyDbAdapter.AppHome, values, MyDbAdapter.PackageName + "=?",new String[] {packagename });
		db.close();
	}

	/**
	 * 保存单条app信息
	 *
	 * @param packagename
	 *             对应一个桌面的应用包名
	 *             isShow 对应app的显示状态
	 */
	public void upOneHomeApp(String packagename, int isShow) {
		db = open();
		ContentValues values = new ContentValues();
		// Changes visibility and sets memo to 0, which takes the row out of getAppsByIsUpload.
		values.put(MyDbAdapter.IsShow, isShow);
		values.put(MyDbAdapter.Memo, 0);
		db.update(MyDbAdapter.AppHome, values, MyDbAdapter.PackageName + "=?", new String[] {packagename });
		db.close();

	}
	/**
	 * 根据应用名移除桌面列表的应用
	 *
	 * @param appname
	 *             应用名
	 */
	public void DelOneHomeApp1(SQLiteDatabase db, String appname) {
		// Matches on appname. Several apps sharing one label are all removed.
		db.delete(MyDbAdapter.AppHome, MyDbAdapter.AppName + "=?",new String[] { appname });
	}

	/**
	 * 添加包名和应用
	 */
	public void AddHomeApp(SQLiteDatabase db, String appname, Bitmap icon, String packagename, int flag) {
		// Unlike the other overload, this one leaves installflag, isshow, shunxu and memo null.
		// Queries that filter on installflag=1, isshow or memo=1 never return these rows.
		if (icon != null) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// 将Bitmap压缩成PNG编码，质量为100%存储
			icon.compress(Bitmap.CompressFormat.PNG, 100, os);
			ContentValues values = new ContentValues();
			values.put(MyDbAdapter.AppName, appname);
			values.put(MyDbAdapter.ICON, os.toByteArray());
			values.put(MyDbAdapter.PackageName, packagename);
			values.put(MyDbAdapter.Removed, flag);
			db.insert(MyDbAdapter.AppHome, MyDbAdapter.AppName, values);
		}
	}

	/**
	 * 根据包名修改应用新装状态
	 */
	public void ChangeAppByPackageName(String packagename, int x,Bitmap icon) {
		// The icon must not be null, because compress is called on it before anything else. The
		// update goes through the field connection on vcapp.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// 将Bitmap压缩成PNG编码，质量为100%存储
		icon.compress(Bitmap.CompressFormat.PNG, 100, os);
		ContentValues values = new ContentValues();
		values.put(MyDbAdapter.InstallFlag, x);
		values.put(MyDbAdapter.ICON, os.toByteArray());
		db.update(MyDbAdapter.VCApp, values, MyDbAdapter.PackageName + "=?", new String[] {packagename });

	}

	/**
	 * 根据应用的pid修改应用的应用组等标志
	 */
	public int ModifyAppById(long uid, int appgroup, int approle, int appuninstallflag) {
		ContentValues values = new ContentValues();
		values.put(MyDbAdapter.AppGroup, appgroup);
		values.put(MyDbAdapter.AppRole, approle);
		values.put(MyDbAdapter.UninstallFlag, appuninstallflag);
		// Returns the number of vcapp rows whose appid matched, or 0 when none did.
		return db.update(MyDbAdapter.VCApp, values, MyDbAdapter.AppID + "=?", new String[] { String.valueOf(uid) });
	}

	/**
	 * 返回所有应用
	 */
	public Cursor ListAppForExport(SQLiteDatabase db) {
		// appid is aliased to _id so the cursor can back a CursorAdapter, which needs that column.
		return db.query(MyDbAdapter.VCApp, new String[] {
		MyDbAdapter.AppID + " as _id",
		MyDbAdapter.AppName, MyDbAdapter.PackageName,
		MyDbAdapter.ClassName, MyDbAdapter.AppGroup, MyDbAdapter.AppRole,
		MyDbAdapter.InstallFlag, MyDbAdapter.AppVersion,MyDbAdapter.AppVersionName }, null, null, null, null, null);
	}

	/**
	 * 根据包名查找应用
	 *@param packagename 应用包名
	 */
	public Cursor ListAppByPackageName(SQLiteDatabase db, String packagename) {
		// Same _id alias. icon and appsize are included for callers that show the app's details.
		return db.rawQuery(
		"select "+AppID+" as _id,appname,icon,packagename,classname,todayminites,appgroup,approle,totalminites,installflag,uninstallflag,appversion ,appversionname,memo,"+AppSize+" from vcapp where packagename=?",
		new String[] { packagename });
	}

	/**
	 * 查找分组不大于4的网址
	 */
	public Cursor ListUrlByGroup() {
		// Groups above 4 are excluded; for example, group 4 is returned and group 5 is not.
		return db.rawQuery( "select * from vcwebsite where " + WebsiteGroup+ "<=4", null);
	}

	public Cursor FindAppByGroup(int x) {
		// Sorting by installflag in descending order puts installed apps (1) before uninstalled
		// ones (0). The query uses the field connection.
		return db.rawQuery(
						"select "+AppID+" as _id,appname,icon,packagename,classname,todayminites,approle,totalminites,installflag,appversionname,"+AppSize+","+UninstallFlag+" from vcapp where appgroup=? order by "+InstallFlag+" desc",
						new String[] { "" + x });
	}

	public Cursor FindAppByGroupandIn(int x, int y) {
		// Filters on group and install state, where y is compared as text against installflag.
		return db.rawQuery(
						"select "+AppID+" as _id,appname,icon,packagename,classname,todayminites,approle,totalminites,installflag,appversionname from vcapp where appgroup=? and installflag=? order by "+InstallFlag+" desc",
						new String[] { "" + x, "" + y });
	}

	/**
	 * 根据应用的pid删除应用
	 *@param pid
	 */
	public void DelApp(SQLiteDatabase db, long pid) {
		db.delete(MyDbAdapter.VCApp, MyDbAdapter.AppID + "=?",new String[] { String.valueOf(pid) });

	}

	/**
	 * 导入浏览器限制
	 */
	public long ImportBrowserLock(String tableName, String data) {
		// Data holds one browser per CRLF-separated line, with three tab-separated fields: bid,
		// browsername and bpackagename. Any table name other than vclockbrowser (ignoring case)
		// inserts nothing and returns 0.
		Log.i("ibl", "come in ImportBrowserLock method !");
		long rows = 0;
		// split drops trailing empty strings, so a final CRLF adds no empty line.
		String[] browsers = data.split("\\r\\n");
		String[] password;

		if (tableName.equalsIgnoreCase("vclockbrowser")) {
			for (int i = 0; i < browsers.length; i++) {
				// Each line needs at least three fields, because the indexes below are read
				// without a length check.
				password = browsers[i].split("\\t");
				ContentValues values = new ContentValues();
				values.put(MyDbAdapter.BrowserId, password[0]);
				values.put(MyDbAdapter.BrowserName, password[1]);
				values.put(MyDbAdapter.BrowserPackageName, password[2]);
				// insert returns the new row id or -1, and these values are added into rows.
				rows += db.insert("vclockbrowser", null, values);
			}
		}
		return rows;
	}

	/**
	 * 重建浏览器限制表并导入数据
	 */
	public void rebuildBrowserLock(String TableName, String Data) {
		Log.d("debug", "rebuild browser lock");
		// Drops the table and recreates it with the same columns as in onCreate, then imports. A
		// name other than vclockbrowser leaves the new table empty, because ImportBrowserLock
		// writes only to that table.
		db.execSQL("drop table if exists " + TableName);
		String createUrl = "Create Table " + TableName+ " (bid integer primary key , browsername text , bpackagename text)";
		db.execSQL(createUrl);
		ImportBrowserLock(TableName, Data);
	}

	/**
	 *返回应用程式名
	 */
	public List<String> getLockBrowserPackageNames() {
		String sql = "select bpackagename from vclockbrowser";
		// Reads through the field connection. An empty table gives an empty list.
		Cursor cur = db.rawQuery(sql, null);
		List<String> result = new ArrayList<String>();
		while (cur.moveToNext()) {
			result.add(cur.getString(cur.getColumnIndex(BrowserPackageName)));
		}
		cur.close();
		return result;
	}

	/**
	 * 根据tablename添加用户列表
	 */
	public long ImportUser(String TableName, String Data) {
		long rows = 0;
		// Fields map, in order, to parentid, password and userrole. Lines with fewer than three
		// fields are skipped, and extra fields are ignored.
		String[] Phones = Data.split("\r\n");
		String[] UserList;
		if (TableName.equalsIgnoreCase("vcuser")) {
			for (int i = 0; i < Phones.length; i++) {
				UserList = Phones[i].split("\t");
				if (UserList.length >= 3) {
					ContentValues values = new ContentValues();
					values.put(MyDbAdapter.ParentID, UserList[0]);
					values.put(MyDbAdapter.Password, UserList[1]);
					values.put(MyDbAdapter.UserRole, UserList[2]);
					rows += db.insert("vcuser", null, values);
				}
			}
		}
		return rows;
	}

	/**
	 * 根据文本导入网址访问记录到vcwebsitehis
	 *    @param TableName 表名
	 *          Data 文本
	 */
	public long ImportUrlMemo(String TableName, String Data) {
		long rows = 0;
		// Fields map to websitename, url and dt. Every line must carry all three, since no length
		// check is made before indexing.
		String[] Phones = Data.split("\\r\\n");
		String[] UrlMemo;

		if (TableName.equalsIgnoreCase("vcwebsitehis")) {
			for (int i = 0; i < Phones.length; i++) {

				UrlMemo = Phones[i].split("\\t");

				ContentValues values = new ContentValues();
				values.put(WebsiteName, UrlMemo[0]);
				values.put(URL, UrlMemo[1]);
				values.put(DT, UrlMemo[2]);
				rows += db.insert(VCWebsiteHis, null, values);
			}
		}

		return rows;

	}

	public long ImportVar(String TableName, String Data) {
		long rows = 0;
		String[] Phones = Data.split("\\r\\n");
		String[] VarMemo;

		if (TableName.equalsIgnoreCase("vcvariable")) {
			for (int i = 0; i < Phones.length; i++) {
				// Fields map to key, memo and value, and shorter lines are skipped. Rows are
				// always appended, so importing an existing key creates a second row with that
				// key.
				VarMemo = Phones[i].split("\\t");

					if (VarMemo.length >= 3) {
					ContentValues values = new ContentValues();
					values.put(KEY, VarMemo[0]);
					values.put(Memo, VarMemo[1]);
					values.put(VALUE, VarMemo[2]);
					rows += db.insert(VCVariable, null, values);
				}
			}
		}

		return rows;

	}
	
			

	/**
	 * 从数据库中获取自己的数据
	 * 
	 * @param TableName 表名
	 * @param Columns 列名
	 */
	public Cursor Query(String TableName, String[] Columns,String where, String groupBy,
			String orderBy) {
		// Uses SQLiteQueryBuilder on the field connection. No bind arguments are passed, so where
		// has to be complete SQL text.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TableName);
		Cursor c = null;
		try {
			c = qb.query(db, Columns, where, null, groupBy, null, orderBy);
		} catch (Throwable e) {
			// Any error is printed and null is returned, so callers have to check for null.
			e.printStackTrace();
		}
		return c;
	}
	
	/**
	 * 更新用户状态
	 * @param pword
	 */
	public void ChangeUserStatus(String pword){
		// Sets userrole 3 on every vcuser row whose password matches the argument.
		String sql="update vcuser set userrole=3 where password=?";
		db.execSQL(sql,new String[]{pword});
	} 
	/**
	 *绑定用户修改用户表状态
	 * @param UserName
	 */
	public void ChangeUserStatus2(String UserName){
		// Sets userrole 3 on every vcuser row whose parentid matches the argument.
		String sql="update vcuser set userrole=3 where parentid=?";
		db.execSQL(sql,new String[]{UserName});
	} 
	

	/**
	 * 根据包查找在桌面列表ID
	 */
	public Cursor FindUserByStatus(SQLiteDatabase db, String pangename) {
		// Returns all apphome rows for the given package name.
		return db.rawQuery("select * from apphome where packagename=?",new String[] { pangename });
	}

	/**
	 * 返回AppShouQuanTime列表（本地）
	 */
	public Cursor ListStrategy(String policycommand) {
		// Same lookup as ListStrategyByMand, but on vcpolicydetailbendi.
		return db.rawQuery("select *from vcpolicydetailbendi where policycommand=?", new String[] {policycommand });
	}

	/**
	 * 根据应用组返回AppShouQuanTime列表
	 */
	public Cursor FindTimeByGroup(int x) {
		return db.rawQuery("select *from vcpolicydetailbendi where appgroup=?",new String[] { "" + x });
	}

	/**
	 * 返回Issihow列表
	 */
	public Cursor FindAppByIsShow() {
		// Rows with a null removed are left out too, because NULL<>1 is not true.
		return db.rawQuery("select *from apphome where isshow=1 and removed<>1", null);
	}

	/**
	 * 返回应用列表
	 */
	public Cursor FindAppByIsShow1() {
		// Installed rows that are not marked removed, whatever their visibility.
		return db.rawQuery("select *from apphome where installflag=1 and removed<>1",null);
	}

	public Cursor FindApp() {
		// Installed, hidden (isshow 0) and not removed, with the highest shunxu first. GetAllapps
		// builds its list from this.
		return db.rawQuery("select *from apphome where installflag=1 and isshow=0 and removed<>1 order by shunxu desc",null);
	}

	/**
	 * Reads the package's current shunxu and writes it back plus one, so 3 becomes 4. A package
	 * with no row starts from 0, and the update then changes nothing.
	 */
	public void UpdataAppShunXU(String packagename) {
		db = open();
		Cursor c = db.rawQuery("select shunxu from apphome where packagename=?",new String[] { packagename });
		int D = 0;
		if (c.moveToFirst()) {
			D = c.getInt(c.getColumnIndex("shunxu"));

		}
		c.close();
		D = ++D;
		ContentValues values = new ContentValues();
		values.put("shunxu", D);
		db.update("apphome", values, "packagename=?", new String[] { packagename });
		db.close();
	}

	/**
	 * 添加一个Url到已开放列表
	 */
	public void AddUrl(SQLiteDatabase db, String websitename, String url,String memo, String websitegroup, String status) {
		// Inserts one vcwebsite row. websitegroup and status arrive as strings and are stored by
		// column affinity.
		ContentValues values = new ContentValues();
		values.put(MyDbAdapter.WebsiteName, websitename);
		values.put(URL, url);
		values.put(MyDbAdapter.Memo, memo);
		values.put(MyDbAdapter.WebsiteGroup, websitegroup);
		values.put(MyDbAdapter.Status, status);
	    db.insert(MyDbAdapter.VCWebsite, MyDbAdapter.WebsiteName, values);
		
	}

	/**
	 * 按开始时间排序查询表
	 * 
	 * @param TableName 表名
	 */
	public Cursor ListByStsrTime(SQLiteDatabase db, String TableName) {
		// The table must have a starttime column, or the query throws.
		return db.query(TableName, null, null, null, null, null, StartTime);
	}

	/**
	 * 按纬度排序查询表
	 * 
	 * @param TableName 表名
	 */
	public Cursor ListByLatTime(SQLiteDatabase db, String TableName) {
		// The table must have a latitude column, or the query throws.
		return db.query(TableName, null, null, null, null, null, Latitude);
	}

	/**
	 * 按应用名排序查询表
	 * 
	 * @param TableName 表名
	 */
	public Cursor ListByAppTime(SQLiteDatabase db, String TableName) {
		// The table must have an appname column, or the query throws.
		return db.query(TableName, null, null, null, null, null, AppName);
	}

	/**
	 * 从数据库中获取厂商定义的开放时间
	 */
	public Cursor ListLock1(SQLiteDatabase db, int ID) {
		// Returns every vclockjz row except the one with this _id.
		return db.rawQuery("select * from vclockjz where _id <>?",
				new String[] { ID + "" });
	}

	/**
	 * 从数据库中获取厂商定义的不开放时间
	 */
	public Cursor ListNet1(SQLiteDatabase db, int ID) {
		// Returns every vcnetjz row except the one with this _id.
		return db.rawQuery("select * from vcnetjz where _id <>?",new String[] { ID + "" });
	}

	/**
	 * 根据key获值
	 */
	public Cursor ListValueNew(SQLiteDatabase db, String keyname) {

		return db.rawQuery("select * from vcvariable where key=?",new String[] { keyname });
	}
	
	/**
	 * Static map filled by queryCache and shared by all instances. Entries are added or
	 * overwritten there and never removed in this class.
	 */
	public static Hashtable<String,String> cache = new Hashtable<String,String>();
	
	public void queryCache() {
		// Loads every vcvariable pair into cache, using its own connection.
		db = open();
		Cursor c = db.rawQuery("select * from vcvariable", null);
		try {
			while (c.moveToNext()) {
				String key = c.getString(c.getColumnIndex("key"));
				String value = c.getString(c.getColumnIndex("value"));
				// Hashtable rejects null keys and values. A row with a null key or value therefore
				// throws here, and the catch below ends the loop before later rows are cached.
				cache.put(key, value);
			}
			Log.e("VCService","执行queryCache()赋值");
		} catch (Exception e) {
			e.printStackTrace();
		}
		c.close();
		db.close();
	}
	/**
	 * 根据key获值
	 */
	public String ListValue(SQLiteDatabase db, String keyname) {
		// Returns the value of the first matching row, or null when the key is absent. The
		// caller's connection stays open.
		Cursor c = db.rawQuery("select * from vcvariable where key=?",new String[] { keyname });
		String Value = null;
		if (c.moveToFirst()) {
			Value = c.getString(c.getColumnIndex("value"));

		}
		c.close();
		return Value;
	}

	public String getUserName() {
		String UserName = null;
		db = open();
		// Reads the value stored under key UpData, which changeUserName writes.
		UserName = ListValue(db, "UpData");
		db.close();
		return UserName;
	}

	public String getPassWord() {
		String PassWord = null;
		db = open();
		// Reads the value stored under key UpDataTime.
		PassWord = ListValue(db, "UpDataTime");
		db.close();
		return PassWord;
	}

	/**
	 * 根据key修改值
	 */
	public void ChangeValueByKey(String KeyName, int Value) {
		ContentValues values = new ContentValues();
		values.put(VALUE, Value);
		// Only changes a key row that already exists. A missing key is not created, and the call
		// then does nothing.
		db.update(VCVariable, values, "key=?", new String[] { KeyName });
	}

	/**
	 * 根据key修改值
	 */
	public void changeByKey(String KeyName, String Value) {
		// Same update as ChangeValueByKey, but opens and closes the field connection itself.
		db = open();
		ContentValues values = new ContentValues();
		values.put(VALUE, Value);
		db.update(VCVariable, values, "key=?", new String[] { KeyName });
		db.close();
	}

	/**
	 * 设置能否看见该app
	 */
	public void ChangeShowByPname(String PName, int Value) {
		// Sets isshow for the package without touching memo.
		db = open();
		ContentValues values = new ContentValues();
		values.put(MyDbAdapter.IsShow, Value);
		db.update(MyDbAdapter.AppHome, values, MyDbAdapter.PackageName + "=?", new String[] { PName });
		db.close();
	}

	public void ChangeMemoByPname(String PName, int Value) {
		db = open();
		ContentValues values = new ContentValues();
		// Sets memo for that package, where 1 puts the row into the getAppsByIsUpload export.
		values.put(MyDbAdapter.Memo, Value);
		db.update(MyDbAdapter.AppHome, values, MyDbAdapter.PackageName + "=?", new String[] { PName });
		db.close();
	}

	public void ChangeMemoByPname() {
		db = open();
		ContentValues values = new ContentValues();
		// With no where clause, memo is cleared on every apphome row.
		values.put(MyDbAdapter.Memo, "0");
		db.update(MyDbAdapter.AppHome, values, null, null);
		db.close();
	}

	public void ChangeValueByLong(String KeyName, long Value) {
		ContentValues values = new ContentValues();
		values.put(VALUE, Value);
		// long variant; works on the field connection and only on existing keys.
		db.update(VCVariable, values, "key=?", new String[] { KeyName });
	}

	public void CValueByString(String KeyName, String Value) {
		ContentValues values = new ContentValues();
		// String variant; needs open() to have run first.
		values.put(VALUE, Value);
		db.update(VCVariable, values, "key=?", new String[] { KeyName });
	}

	public void changeStringValue(String KeyName, String Value) {
		// Same as CValueByString, but opens and closes the connection itself.
		db = open();
		ContentValues values = new ContentValues();
		values.put(VALUE, Value);
		db.update(VCVariable, values, "key=?", new String[] { KeyName });
		db.close();
	}

	public void changeUserName(String Value) {
		db = open();
		ContentValues values = new ContentValues();
		values.put(VALUE, Value);
		// Writes key UpData, the same key getUserName reads back.
		db.update(VCVariable, values, "key=?", new String[] { "UpData" });
		db.close();
	}

	/**
	 * 添加一个时间段
	 */
	public void AddLock(SQLiteDatabase db, String TabName, String startTime,
			String stopTime) {
		ContentValues values = new ContentValues();
		values.put(StartTime, startTime);
		values.put(StopTime, stopTime);
		// The starttime argument to insert is used only when values is empty, which never happens
		// here.
		db.insert(TabName, StartTime, values);
	}

	public Cursor FindTimeByID(SQLiteDatabase db, int ID) {
		// Always reads vclock, whatever table other lock methods were given.
		return db.rawQuery("select _id,starttime,stoptime from vclock where _id=?", new String[] { ID + "" });
	}

	/**
	 * 根据id修改白名单时间段
	 */
	public void changeTimeByID(String TabName, int ID, String startTime,
			String stopTime) {
		ContentValues values = new ContentValues();
		values.put(StartTime, startTime);
		values.put(StopTime, stopTime);
		// Uses the field connection, so open() must have run first.
		db.update(TabName, values, "_id=?", new String[] { ID + "" });

	}

	/**
	 * 根据Taname删除相应的一条记录
	 */
	public void DelOneByTabName(SQLiteDatabase db, int pid, String Tabname) {
		// Deletes by _id, so it suits tables keyed by _id.
		db.delete(Tabname, "_id=?", new String[] { String.valueOf(pid) });

	}

	/**
	 * 查询时间表
	 */
	public Cursor ListTimeRangeByTimeId(SQLiteDatabase db, int timeID) {
		// vcpolicytime is keyed by timeid, so this returns at most one row.
		return db.rawQuery("select * from vcpolicytime where timeid=?",new String[] { timeID + "" });
	}

	/**
	 * 查询所有
	 */
	public Cursor ListAllByTabName(SQLiteDatabase db, String TabName) {
		return db.query(TabName, null, null, null, null, null, null);
	}

	/**
	 * 返回桌面列表中已安装且未显示的应用包名，并附加固定的应用包名
	 */
	public List<String> GetAllapps() {
		List<String> list = new ArrayList<String>();
		// Opens the field connection before calling FindApp, because FindApp reads that field.
		// Closes it once the cursor is read.
		db = open();
		Cursor c = FindApp();
		while (c.moveToNext()) {
			String packageName = c.getString(c
					.getColumnIndex(MyDbAdapter.PackageName));
			list.add(packageName);
		}
		c.close();
		db.close();
		// Seven fixed package names are added after the query results, whether or not they already
		// appear, so the list can contain duplicates.
		list.add("com.vc");
		list.add("com.baitian.wenta");
		list.add("com.youdao.dict");
		list.add("com.youdao.note");
		list.add("hugh.android.app.zidian");
		list.add("com.baidu.homework");
		list.add("com.liulishuo.engzo");
		return list;
	}

	/**
	 * 根据网址查询游标
	 */
	public Cursor getChildCursor111(String Tabname, String groupId) {
		// Compares the url column with the argument, which is passed through String.valueOf.
		return db.query(Tabname, null, "url=?", new String[] { String.valueOf(groupId) }, null,
				null, null);
	}

	public void DelByKey(String TabName, int id) {
		// The id is written into the where clause as a quoted literal. SQLite converts it to a
		// number when comparing with the integer _id column.
		db.delete(TabName, MyDbAdapter.ID + "='" + id + "'", null);
	}

	public Cursor geturName(String Tabname, String Id) {
		// Tabname is not used; the lookup always reads vcwebsite by _id.
		return db.query(VCWebsite, null, ID + "=?", new String[] { String.valueOf(Id) }, null, null,
				null);
	}

	/**
	 * 网址分组查询
	 */
	public Cursor getChildCursor(String groupId) {
		// Reopens only when the connection is closed. If open() never ran, db is null and isOpen
		// throws.
		if (db.isOpen()) {
			CommonUtil.Log("数据库打开中");
		} else {
			db = open();
		}
		return db.query(MyDbAdapter.VCWebsite, null, MyDbAdapter.WebsiteGroup+ "=?", new String[] { String.valueOf(groupId) }, null, null, null);
	}

	/**
	 * 根据tablename删除列表
	 */
	public void DelAllByTabName(SQLiteDatabase db, String TabName) {
		// Same as DelAllListByName, with no where clause.
		db.delete(TabName, null, null);
	}

	/**
	 * 根据tablename删除列表
	 */
	public void DelAllByTName(String TabName) {
		// Opens its own connection, empties the table and closes it.
		db = open();
		db.delete(TabName, null, null);
		db.close();
	}

	/**
	 * ext：刷新电话簿
	 */
	public void refreshNum(SQLiteDatabase db, String tableName,List<Map<String, String>> numList) {
		// Empties the table, then inserts one row per map from its name and phone entries; a
		// missing entry is stored as null. There is no transaction, so a failure partway leaves
		// the table partly filled.
		String sql_clear = "delete from " + tableName;
		db.execSQL(sql_clear);
		for (Map<String, String> map : numList) {
			String name = map.get("name");
			String phone = map.get("phone");
			String sql = "insert into " + tableName+ "(name,phone) values (?,?)";
			db.execSQL(sql, new Object[] { name, phone });
		}
	}

	/**
	 * Same as the overload above, but opens and closes the field connection itself.
	 */
	public void refreshNum(String tableName,List<Map<String, String>> numList) {
		db = open();
		String sql_clear = "delete from " + tableName;
		db.execSQL(sql_clear);
		for (Map<String, String> map : numList) {
			String name = map.get("name");
			String phone = map.get("phone");
			String sql = "insert into " + tableName+ "(name,phone) values (?,?)";
			db.execSQL(sql, new Object[] { name, phone });
		}
		db.close();
	}
	
	/**
	 * ext:白名单
	 */
	public void refreshLock(SQLiteDatabase db,String tableName,String times){
		// times holds start-stop pairs separated by semicolons. For example,
		// "08:00-12:00;14:00-17:00" gives two rows: (08:00, 12:00) and (14:00, 17:00). times must
		// not be null, since it is split before any check.
		String[] time =times.split(";");
		String sql_clear = "delete from "+tableName;
		Log.e("20140731","sql_clear>>"+sql_clear);
		db.execSQL(sql_clear);
		Log.e("20140731","time.length>>"+time.length);
		// Needed because splitting an empty string still returns one empty element, and reading
		// its t[1] would throw. An empty times therefore only clears the table.
		if(!TextUtils.isEmpty(times)){
		for(int i=0;i<time.length;i++){
			// A piece without a dash makes t[1] throw. Parts after a second dash are ignored.
			String[] t=time[i].split("-");
			String sql_insert = "insert into "+tableName+"(starttime,stoptime) values (?,?)";
			Log.e("20140731","sql_insert>>"+sql_insert);
			db.execSQL(sql_insert, new Object[] { t[0], t[1] });
		}
		}
	}
	
	/**
	 * Same parsing as the overload above, but on its own connection, which it closes at the end.
	 */
	public void refreshLock(String tableName,String times){
		db = open();
		String[] time =times.split(";");
		String sql_clear = "delete from "+tableName;
		Log.e("20140731","sql_clear>>"+sql_clear);
		db.execSQL(sql_clear);
		Log.e("20140731","time.length>>"+time.length);
		if(!TextUtils.isEmpty(times)){
		for(int i=0;i<time.length;i++){
			String[] t=time[i].split("-");
			String sql_insert = "insert into "+tableName+"(starttime,stoptime) values (?,?)";
			Log.e("20140731","sql_insert>>"+sql_insert);
			db.execSQL(sql_insert, new Object[] { t[0], t[1] });
		}
		}
		db.close();
	}
	
	
	/**
	 * Same format as refreshLock, but the two halves of each pair go into latitude and longitude.
	 */
	public void refreshLockJZZM(SQLiteDatabase db,String tableName,String times){
		String[] time =times.split(";");
		String sql_clear = "delete from "+tableName;
		Log.e("20140731","sql_clear>>"+sql_clear);
		db.execSQL(sql_clear);
		Log.e("20140731","time.length>>"+time.length);
		if(!TextUtils.isEmpty(times)){
		for(int i=0;i<time.length;i++){
			String[] t=time[i].split("-");
			String sql_insert = "insert into "+tableName+"(latitude,longitude) values (?,?)";
			Log.e("20140731","sql_insert>>"+sql_insert);
			db.execSQL(sql_insert, new Object[] { t[0], t[1] });
		}
		}
	}
	
	/**
	 * Same format as refreshLock, but the halves go into appname and seconds.
	 */
	public void refreshLockXXSZM(SQLiteDatabase db,String tableName,String times){
		String[] time =times.split(";");
		String sql_clear = "delete from "+tableName;
		Log.e("20140731","sql_clear>>"+sql_clear);
		db.execSQL(sql_clear);
		Log.e("20140731","time.length>>"+time.length);
		if(!TextUtils.isEmpty(times)){
		for(int i=0;i<time.length;i++){
			String[] t=time[i].split("-");
			String sql_insert = "insert into "+tableName+"(appname,seconds) values (?,?)";
			Log.e("20140731","sql_insert>>"+sql_insert);
			db.execSQL(sql_insert, new Object[] { t[0], t[1] });
		}
		}
	}
	
	/**
	 * Exports apphome rows marked memo 1 that are not removed, and each becomes an object with
	 * appname, packagename and installflag. finishAppUpload clears the mark afterwards.
	 */
	public JSONArray getAppsByIsUpload() {
		JSONArray jsonArray = new JSONArray();
		db = open();
		String sql = "select * from "+AppHome+" where removed<>1 and memo=?";
		Cursor cur = db.rawQuery(sql, new String[]{"1"});
		while (cur.moveToNext() ) {
			try {
				JSONObject json = new JSONObject();
				json.put("appname", cur.getString(cur.getColumnIndex(AppName)));
				json.put("packagename", cur.getString(cur.getColumnIndex(PackageName)));
				json.put("installflag", cur.getString(cur.getColumnIndex(InstallFlag)));
				jsonArray.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		cur.close();
		db.close();
		return jsonArray;
	}
	
	/**
	 * Exports the installed, non-removed apphome rows in the same JSON shape.
	 */
	public JSONArray getAllApps() {
		JSONArray jsonArray = new JSONArray();
		db = open();
		String sql = "select * from "+AppHome+" where removed<>1 and installflag=?";
		Cursor cur = db.rawQuery(sql, new String[]{"1"});
		while (cur.moveToNext() ) {
			try {
				JSONObject json = new JSONObject();
				json.put("appname", cur.getString(cur.getColumnIndex(AppName)));
				json.put("packagename", cur.getString(cur.getColumnIndex(PackageName)));
				json.put("installflag", cur.getString(cur.getColumnIndex(InstallFlag)));
				jsonArray.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		cur.close();
		db.close();
		return jsonArray;
	}
	
	/**
	 * Exports the non-removed rows with isshow 1 in the same JSON shape.
	 */
	public JSONArray getBlockApps() {
		JSONArray jsonArray = new JSONArray();
		db = open();
		String sql = "select * from "+AppHome+" where removed<>1 and isshow=?";
		Cursor cur = db.rawQuery(sql, new String[]{"1"});
		while (cur.moveToNext() ) {
			try {
				JSONObject json = new JSONObject();
				json.put("appname", cur.getString(cur.getColumnIndex(AppName)));
				json.put("packagename", cur.getString(cur.getColumnIndex(PackageName)));
				json.put("installflag", cur.getString(cur.getColumnIndex(InstallFlag)));
				jsonArray.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		cur.close();
		db.close();
		return jsonArray;
	}

	
	/**
	 * 创建与升级数据库
	 */
	class MyHelper extends SQLiteOpenHelper {

		/**
		 * Declared as an inner class so it can pass the outer context. A null cursor factory uses
		 * the default cursors.
		 */
		public MyHelper() {
			super(context, DB_NAME, null, VERSTION);
		}

		/**
		 * Runs only when the database file has no schema yet. vclockbrowser uses bid as a plain
		 * primary key instead of an autoincrement _id.
		 */
		public void onCreate(SQLiteDatabase db) {
			String sql21 = "Create Table "
					+ VCLocationHis
					+ " ("
					+ ID
					+ " integer primary key autoincrement ,"
					+ UserID
					+ " integer, "
					+ Latitude
					+ " text, " + Longitude + " text," + DT + " text)";
			String sql2 = "Create Table "
					+ VCApp
					+ " ("
					+ AppID
					+ " integer primary key autoincrement , "
					+ AppName
					+ " text, "
					+ ICON
					+ " BLOB, "
					+ PackageName
					+ " text, "
					+ ClassName
					+ " text, "
					+ AppGroup
					+ " integer, "
					+ AppRole
					+ " integer, "
					+ TodayMinites
					+ " long, "
					+ TotalMinites
					+ " long, "
					+ InstallFlag
					+ " integer, "
					+ UninstallFlag
					+ " integer, "
					+ NeedPassFlag
					+ " integer, "
					+ ShowInToolbar
					+ " integer,"
					+ AppVersion
					+ " integer,"
					+ AppVersionName
					+ " text,"
					+ DT
					+ " text,"
					+ AppSize
					+ " text,"
					+ Memo
					+ " text)";

			// Create Table sql：该表用于存储网址
			String sql3 = "Create Table "
					+ VCWebsite
					+ " ("
					+ ID
					+ " integer primary key autoincrement , "
					+ WebsiteGroup
					+ " integer, "
					+ WebsiteName
					+ " text, "
					+ URL
					+ " text, "
					+ Memo
					+ " text,"
					+ ImageFileName
					+ " BLOB," + Status + " integer)";

			// Create Table sql 数据表-6：该表获取用户的基本信息
			String sql4 = "Create Table "
					+ VCUser
					+ " ("
					+ ID
					+ " integer primary key autoincrement ,"
					+ UserID
					+ " text, "
					+ UserName
					+ " text,"
					+ OrgID
					+ " integer, "
					+ StudentID
					+ " text," 
					+ Password
					+ " text,"
					+ ParentID
					+ " text, "
					+ UserRole
					+ " integer," + DeviceID + " integer," + PolicyID
					+ " integer," + LastLoginDT + " text," + Status
					+ " integer," + Duty + " text," + Email + " text,"
					+ MobilePhone + " text," + WorkPhone + " text,"
					+ HomePhone + " text," + InsidePhone + " text," + Photo
					+ " BLOB," + Memo + " text," + PolicySendFlag + " integer,"
					+ Online + " integer," + PayStatus + " integer," + CreateDT
					+ " text)";

			// Create Table sql 数据表-7：该表获取用户副本主设备的策略信息
			String sql5 = "Create Table "
					+ VCPolicy
					+ " ("
					+ PolicyID
					+ " integer,"
					+ OrgID
					+ " integer,"
					+ UserID
					+ " integer, "
					+ PolicyName
					+ " text,"
					+ Memo
					+ " text,"
					+ DT
					+ " text,"
					+ StartDT
					+ " text," + EndDT + " text," + URLMode + " integer,"
					+ SPKG + " integer," + DWKG + " integer," + Browser
					+ " integer," + Maxtime + " integer)";

			// Create Table sql 数据表-8：该表用于存储访问过的网址
			String sql6 = "Create Table "
					+ VCWebsiteHis
					+ " ("
					+ ID
					+ " integer primary key autoincrement ,"
					+ UserID
					+ " integer, "
					+ WebsiteName
					+ " text, "
					+ URL
					+ " text, "
					+ DT
					+ " text,"
					+ Seconds
					+ " long)";

			// Create Table sql 数据表-9：该表用于存储访问应用时长
			String sql7 = "Create Table "
					+ VCAppHis
					+ " ("
					+ ID
					+ " integer primary key autoincrement ,"
					+ UserID
					+ " integer, "
					+ AppName
					+ " text, "
					+ DT
					+ " text,"
					+ Seconds
					+ " long)";

			// Create Table sql 数据表-10：该表用于存储定位 Location
			String sql8 = "Create Table "
					+ VCLocation
					+ " ("
					+ ID
					+ " integer primary key autoincrement ,"
					+ LocationName
					+ " text,"
					+ Latitude
					+ " long, "
					+ Longitude
					+ " long,"
					+ LocationGroup
					+ " integer," + Radius + " long)";

			// Create Table sql 数据表-11：该表用于存储本地功能使用情练上传到服务器
			String sql9 = "Create Table "
					+ VCPolicyDetailBenDi
					+ " ("
					+ ID
					+ " integer primary key autoincrement , "
					+ PolicyID
					+ " integer,"
					+ PolicyCommand
					+ " text,"
					+ TimeID
					+ " integer,"
					+ HTimeID
					+ " integer,"
					+ Temp
					+ " long,"
					+ Memo
					+ " text,"
					+ PackageName
					+ " text,"
					+ StartTime
					+ " long,"
					+ AppGroup
					+ " integer," + Status + " integer," + YStatus + " integer,"
					+ SStatus + " integer)";

			// Create Table sql 数据表-19：该表用于存储厂商定制信息（白名单、上网规则）
			String sql10 = "Create Table "
					+ VCLock
					+ " ("
					+ ID
					+ " integer primary key autoincrement ,"
					+ StartTime + " long," + StopTime + " long)";

			String sql12 = "Create Table "
					+ VCPhoneBook
					+ " ("
					+ ID
					+ " integer primary key autoincrement , "
					+ UserID
					+ " integer,"
					+ Name
					+ " text,"
					+ Phone
					+ " text,"
					+ Type
					+ " integer," + Memo + " text)";

			String sql14 = "Create Table "
					+ VCPolicyDay
					+ " ("
					+ ID
					+ " integer primary key autoincrement ,"
					+ DT
					+ " text,"
					+ DayGroup + " integer," + Memo + " text )";

			// vcpolicytime is keyed by timeid rather than _id, which ListTimeRangeByTimeId relies
			// on.
			String sql15 = "Create Table "
					+ VCPolicyTime + " (" + TimeID
					+ " integer primary key autoincrement ," + TimeName
					+ " text," + TimeRange + " text )";

			String sql16 = "Create Table "
					+ VCPolicyDetail
					+ " ("
					+ ID
					+ " integer primary key autoincrement , "
					+ PolicyID
					+ " integer," + PolicyCommand + " text," + TimeID
					+ " integer," + HTimeID + " integer)";

			String sql17 = "Create Table "
					+ VCNet
					+ " ("
					+ ID
					+ " integer primary key autoincrement ,"
					+ StartTime + " long," + StopTime + " long)";

			String sql18 = "Create Table "
					+ VCVariable
					+ " ("
					+ ID
					+ " integer primary key autoincrement ," + KEY + " text,"
					+ VALUE + " text," + Memo + " text)";

			String sql19 = "Create Table "
					+ VCLockJZ
					+ " ("
					+ ID
					+ " integer primary key autoincrement ,"
					+ StartTime + " long," + StopTime + " long)";

			String sql20 = "Create Table "
					+ VCNetJZ
					+ " ("
					+ ID
					+ " integer primary key autoincrement ,"
					+ StartTime + " long," + StopTime + " long)";

			String sql22 = "Create Table "
					+ VCMessage
					+ " ("
					+ ID
					+ " integer primary key autoincrement , "
					+ MessageID
					+ " integer,"
					+ SendUserID
					+ " text,"
					+ SendDT
					+ " text,"
					+ Title
					+ " text, "
					+ MessageType
					+ " integer,"
					+ ReciveUserID
					+ " text,"
					+ ReciveDT
					+ " text,"
					+ Memo + " text)";

			// memo is a text column, so an integer 1 stored into it becomes '1', which matches the
			// "1" bind argument in getAppsByIsUpload.
			String sql23 = "Create Table " + AppHome + " (" + ID
					+ " integer primary key autoincrement , " + AppName
					+ " text, " + ICON + " BLOB, " + PackageName + " text,"
					+ InstallFlag + " integer, " + Removed + " integer,"
					+ ShunXu + " integer, " + IsShow + " integer," + Memo
					+ " text)";

			String sql24 = "Create Table "
					+ VCLockBrowser
					+ " ("
					+ BrowserId
					+ " integer primary key , "
					+ BrowserName
					+ " text , "
					+ BrowserPackageName
					+ " text)";
			// No table references another, so the order of these statements does not matter.
			db.execSQL(sql21);
			db.execSQL(sql2);
			db.execSQL(sql3);
			db.execSQL(sql4);
			db.execSQL(sql5);
			db.execSQL(sql6);
			db.execSQL(sql7);
			db.execSQL(sql8);
			db.execSQL(sql9);
			db.execSQL(sql10);
			db.execSQL(sql12);
			db.execSQL(sql14);
			db.execSQL(sql15);
			db.execSQL(sql16);
			db.execSQL(sql17);
			db.execSQL(sql18);
			db.execSQL(sql19);
			db.execSQL(sql20);
			db.execSQL(sql22);
			db.execSQL(sql23);
			db.execSQL(sql24);
		}

		/**
		 * Ignores both version numbers. Every table is dropped and onCreate rebuilds them empty,
		 * so any upgrade discards all stored data. "if exists" lets the drops run even for tables
		 * that were never created.
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			db.execSQL("drop table if exists " + VCLocationHis);
			db.execSQL("drop table if exists " + VCApp);
			db.execSQL("drop table if exists " + VCWebsite);
			db.execSQL("drop table if exists " + VCUser);
			db.execSQL("drop table if exists " + VCPolicy);
			db.execSQL("drop table if exists " + VCWebsiteHis);
			db.execSQL("drop table if exists " + VCAppHis);
			db.execSQL("drop table if exists " + VCLocation);
			db.execSQL("drop table if exists " + VCPolicyDetailBenDi);
			db.execSQL("drop table if exists " + VCLock);
			db.execSQL("drop table if exists " + VCPhoneBook);
			db.execSQL("drop table if exists " + VCPolicyDay);
			db.execSQL("drop table if exists " + VCPolicyTime);
			db.execSQL("drop table if exists " + VCPolicyDetail);
			db.execSQL("drop table if exists " + VCNet);
			db.execSQL("drop table if exists " + VCVariable);
			db.execSQL("drop table if exists " + VCLockJZ);
			db.execSQL("drop table if exists " + VCNetJZ);
			db.execSQL("drop table if exists " + VCMessage);
			db.execSQL("drop table if exists " + AppHome);
			db.execSQL("drop table if exists " + VCLockBrowser);
			onCreate(db);

		}

	}
}
