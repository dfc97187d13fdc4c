/*
 * Holds the process-wide lists used by the app lock. Blocked package names come from the database;
 * browser, allowed-app and settings names come from JSON arrays in shared preferences. setAppLock
 * and setSystemLocked rebuild their lists from storage, and clearAllList empties all four. Other
 * code reads the public static lists directly, so what they hold depends on which of these methods
 * ran last.
 */
package com.vc.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vc.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowserUtil {
	
	/**
	 * App labels that setAppLock leaves out of BLOCKED_APPS even when the database lists them.
	 */
	public static String[] unBlockName=new  String[] {
			"日历","闹钟","时钟","手电筒","文件管家","视频","音乐","通话记录","快速拨号",
			"人人通学生端","人人通家长端","人人通插件","电话","拨号","拨号盘"
	}; 
	
	/**
	 * Package names left out of BLOCKED_APPS in the same way. A row is skipped if either its label
	 * or its package matches.
	 */
	public static String[] unBlockPackName=new String[] {
			"com.ftsd.liveplayer","com.vc","com.yulong.coolmessage",	
			"cn.wps.moffice_eng","cn.wps.moffice_i18n","com.android.settings",	
			"com.ftsd.liveplayer","com.vc.managephone","com.android.settings.wifi",
			"com.yulong.android.xtime","com.yulong.android.xtime","com.vc.managephone",
			"com.solvilor.startLock","cn.vko.ring","com.anyixun.eye",
			"com.liveaa.education","com.android.dialer","com.lenovo.ideafriend","com.android.contacts"
	};

	//浏览器
	public static List<String> BROWSERS_LIST = new ArrayList<String>();

	//放行APP
	public static List<String> SAFE_APP_LIST = new ArrayList<String>();
	
	//禁止APP
	public static List<String> BLOCKED_APPS = new ArrayList<String>();
	
	public static List<String> SETTING_LIST = new ArrayList<String>();

	public static void setAppLock(Context context) {
		String studentID=DBHelper.getInstance(context).getVariable("studentid");
		// The list is rebuilt only when a studentid is stored. Without one, BLOCKED_APPS keeps
		// whatever it held before.
		if(!TextUtils.isEmpty(studentID)) {
			//必须要真实设备才往下走
			BLOCKED_APPS.clear();
			String packageName="";
			JSONArray JsonArray =DBHelper.getInstance(context).getBlockApps();
			Log.e("150206", "设置取得数据库长度："+JsonArray.length());
			for(int i=0;i<JsonArray.length();i++) {
				try {
					JSONObject jo4 = JsonArray.getJSONObject(i);
					String appName=jo4.optString("appname");
					packageName=jo4.optString("packagename");
					//在添加的时候过滤掉不该锁死的应用
					if(StringHelper.isHave(unBlockName, appName) || StringHelper.isHave(unBlockPackName, packageName)) {
						Log.e("150206", "设置取得存在-- 越过");
						continue;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Log.e("150206", "设置取得存在--"+i);
				// Each row that passes the exemption check adds its package name. Because the list
				// was cleared first, repeated calls do not pile up entries from earlier runs.
				BLOCKED_APPS.add(packageName);
			}
		}else {
			Log.e("150206", "学生设备为空，不添加BrowserUtil.BLOCKED_APPS数据");
		}
	}
	
	public static void clearAllList() {
		BROWSERS_LIST.clear();
		SAFE_APP_LIST.clear();
		BLOCKED_APPS.clear();
		SETTING_LIST.clear();
	}
	
	public static void setSystemLocked(Context context) {
		try {
			// 从sp里取出json字符串转成jsonobject
			String BROWSERS_LIST_SP=ShareUtils.getSysLockApp(context,"BROWSERS_LIST");
			// Each stored value must parse as a JSON array of objects with a "name" field. A list
			// is cleared only after its array parses, so a JSONException ends the method: lists
			// already rebuilt stay rebuilt, and later ones keep their old contents.
			JSONArray jsonArray = new JSONArray(BROWSERS_LIST_SP);
			BROWSERS_LIST.clear();
			int len = jsonArray.length();
			// 遍历jsonarray数组，把每一个对象转成json对象
			for (int i = 0; i < len; i++) {
				JSONObject jo = jsonArray.optJSONObject(i);
				BrowserUtil.BROWSERS_LIST.add(jo.optString("name"));
			}
			
			String SAFE_APP_LIST_SP=ShareUtils.getSysLockApp(context,"SAFE_APP_LIST");
			JSONArray jsonArray2 = new JSONArray(SAFE_APP_LIST_SP);
			BrowserUtil.SAFE_APP_LIST.clear();
			int len2 = jsonArray2.length();
			// 遍历jsonarray数组，把每一个对象转成json对象
			for (int i = 0; i < len2; i++) {
				JSONObject jo = jsonArray2.optJSONObject(i);
				BrowserUtil.SAFE_APP_LIST.add(jo.optString("name"));
			}
			
			String SETTING_LIST_SP=ShareUtils.getSysLockApp(context,"SETTING_LIST");
			JSONArray jsonArray3 = new JSONArray(SETTING_LIST_SP);
			BrowserUtil.SETTING_LIST.clear();
			int len3 = jsonArray3.length();
			for (int i = 0; i < len3; i++) {
				// Unlike the two loops above, which use optString and get an empty string for a
				// missing name, this loop uses getString, which throws JSONException when "name"
				// is absent.
				JSONObject jo3 = jsonArray3.getJSONObject(i);
				BrowserUtil.SETTING_LIST.add(jo3.getString("name"));
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
}
