package com.vc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings of the pad version, in the prefs file DXvcphone that CheckUpdate and TimeUtils also use. */
public class ShareUtils {

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(Constants.SPName, Context.MODE_PRIVATE);
	}

	/** 1 = child mode (monitoring on), 3 = parent logged in. */
	public static void SetPermission(Context context, int permission) {
		MyApp.Permission = permission;
		sp(context).edit().putInt("Permission", permission).commit();
	}

	public static int GetPermission(Context context) {
		return sp(context).getInt("Permission", MyApp.Permission);
	}

	public static void SetYxtDownLoad(Context context, String url) {
		sp(context).edit().putString("YxtDownLoad", url).commit();
	}

	public static String getYxtDownLoad(Context context) {
		return sp(context).getString("YxtDownLoad", "");
	}

	public static void setHDKT_Token(Context context, String token) {
		sp(context).edit().putString("HDKT_Token", token).commit();
	}

	public static String getHDKT_Token(Context context) {
		return sp(context).getString("HDKT_Token", "");
	}

	/** BROWSERS_LIST, SAFE_APP_LIST, SETTING_LIST, ADMIN_LIST: JSON arrays from /newinter/getbro. */
	public static String getSysLockApp(Context context, String key) {
		return sp(context).getString(key, "[]");
	}

	public static void setSysLockApp(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	/** Serial number of the last remote lock / unlock command. */
	public static void SetLOCKVIEW(Context context, String title) {
		sp(context).edit().putString("LOCKVIEW", title).commit();
	}

	public static String getLOCKVIEW(Context context) {
		return sp(context).getString("LOCKVIEW", "null");
	}

	public static void setUNLOCKVIEW(Context context, String title) {
		sp(context).edit().putString("UNLOCKVIEW", title).commit();
	}

	public static String getUNLOCKVIEW(Context context) {
		return sp(context).getString("UNLOCKVIEW", "null");
	}

	public static void setdiffTime(Context context, long diffTime) {
		sp(context).edit().putLong("diffTime", diffTime).commit();
	}

	public static long getdiffTime(Context context) {
		return sp(context).getLong("diffTime", 0);
	}

	public static void setTimetick(Context context, long tick) {
		sp(context).edit().putLong("tick", tick).commit();
	}
}
