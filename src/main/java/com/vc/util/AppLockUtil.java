/*
 * Builds and caches a string of package names whose app-list rows are marked hidden, for other
 * code to look up. One instance is created lazily from the first Context passed in, but the built
 * string is static, so every caller reads the result of the most recent setAppLockedArray call.
 */
package com.vc.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vc.activity.RecommendActivity;
import com.vc.db.MyDbAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取当前应用列表 isshow 字段
 */
public class AppLockUtil {

	private static AppLockUtil instance = null;
	private Cursor c;
	private SQLiteDatabase db;
	private Context mContext;
	private MyDbAdapter dbAdapter;
	private static String appLockedArray = "";

	private AppLockUtil(final Context context) {
		mContext = context;
		dbAdapter = new MyDbAdapter(mContext);
	}

	public static AppLockUtil getInstance(final Context context) {
		if (instance == null) {
			instance = new AppLockUtil(context);
		}
		return instance;
	}

	public String getAppLockedArray() {
		return appLockedArray;
	}

	/**
	 * Each entry is wrapped as |package; so the replace calls below remove only whole entries:
	 * removing |a; leaves |a.b; intact. Example: rows a (isshow 0), b (1) and c (0) give |a;|c;
	 * before the exclusions are removed.
	 */
	public void setAppLockedArray(ArrayList<HashMap<String, Object>> clist) {
		appLockedArray = "";
		for (HashMap<String, Object> value : clist) {
			if ("0".equalsIgnoreCase((String) value.get("isshow"))) {
				appLockedArray += "|" + (String) value.get("packagename")
						+ ";";
			}
		}
		appLockedArray = appLockedArray.replace("|com.vc;", "");
		appLockedArray = appLockedArray.replace("|im.yixin;", "");
		appLockedArray = appLockedArray.replace("|com.cn21.ecloud;", "");
		appLockedArray = appLockedArray.replace("|cn.wps.moffice_eng;", "");
		appLockedArray = appLockedArray.replace("|cn.wps.moffice_i18n;", "");
		appLockedArray = appLockedArray.replace("|com.ftsd.liveplayer;", "");
		appLockedArray = appLockedArray.replace("|com.android.settings;", "");
		for (int i = 0; i < RecommendActivity.packageName.length; i++) {
			appLockedArray = appLockedArray.replace("|"
					+ RecommendActivity.packageName[i] + ";", "");
		}
	}
}
