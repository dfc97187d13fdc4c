/*
 * Holds lock-related app lists: a per-instance browser package list and uninstall-lock flag loaded
 * from the local database, plus static lists shared with other classes. The constructor rebuilds
 * the browser table from a raw resource and then reads it back. CheckUpdate fills the four
 * server-driven static lists, while setAppLock fills BLOCKED_APPS from the database, leaving out
 * the exempt names and packages.
 */
package com.vc.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.vc.R;
import com.vc.db.MyDbAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowserUtil {
	private static BrowserUtil instance = null;
	private List<String> browsers = new ArrayList<String>();
	private boolean isLockUninstall = false;
	public static List<String> SAFE_APP_LIST = new ArrayList<String>();
	public static List<String> SETTING_LIST = new ArrayList<String>();
	public static List<String> ADMIN_LIST = new ArrayList<String>();
	public static List<String> BLOCKED_APPS = new ArrayList<String>();
	public static List<String> BROWSERS_LIST = new ArrayList<String>();

	/**
	 * 获取允许的应用
	 */
	public static List<String> getAllowApps(Context context) {
		List<String> mAllApp = new ArrayList<String>();

		return MyDbAdapter.getInstance(context).GetAllapps();

	}

	/**
	 * The flag stays false if rebuilding or reading throws, and any stored value other than the
	 * string 0, including null, turns it on. The browser list is read after the try, so it is
	 * loaded even when that step fails.
	 */
	private BrowserUtil(Context context) {
		final MyDbAdapter dbAdapter = new MyDbAdapter(context);
		SQLiteDatabase mdb = dbAdapter.open();

		try {
			dbAdapter.rebuildBrowserLock("vclockbrowser",
					FileMethod.OpenRawFile(context, R.raw.browser));

			String str = dbAdapter.ListValue(mdb, "UpDataTime");

			if ("0".equals(str)) {

				isLockUninstall = false;

			} else {
				isLockUninstall = true;

			}
		} catch (Throwable e4) {

			e4.printStackTrace();
		}

		this.browsers = dbAdapter.getLockBrowserPackageNames();
		dbAdapter.close();
		mdb.close();

	}

	/**
	 * Matches substrings in one direction only: it is true when some element contains str, so
	 * isHave(unBlockPackName, "settings") returns true.
	 */
	public static boolean isHave(String[] array, String str) {
		boolean b = false;
		for (int i = 0; i < array.length; i++) {
			if (array[i].indexOf(str) != -1) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * Clears and refills BLOCKED_APPS on every call, skipping apps whose name or package is
	 * contained in an entry of an exempt list.
	 */
	public static void setAppLock(final Context context) {
		BLOCKED_APPS.clear();
		// 从数据库中拿出所有app
		JSONArray appArray = MyDbAdapter.getInstance(context).getBlockApps();
		Log.e("150206", "设置取得数据库长度：" + appArray.length());
		JSONObject jTmp = null;
		String app_name = "",app_pack = "";

		for (int i = 0; i < appArray.length(); i++) {
			try {
				jTmp = appArray.getJSONObject(i);
				app_name = jTmp.getString("appname");
				app_pack = jTmp.getString("packagename");

				if (BrowserUtil.isHave(unBlockName, app_name)
						|| BrowserUtil.isHave(unBlockPackName, app_pack)) {
					Log.e("150206", "设置取得存在-- 越过");
					continue;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.e("150206", "设置取得存在--" + i);
			BLOCKED_APPS.add(app_pack);

		}

	}

	public static String[] unBlockName = new String[] { "日历", "时钟", "手电筒",
			"文件管家", "视频", "音乐" };

	public static String[] unBlockPackName = new String[] {
			"com.ftsd.liveplayer", "com.vc", "cn.wps.moffice_eng",
			"cn.wps.moffice_i18n", "com.android.settings",
			"com.ftsd.liveplayer", "com.vc.managephone" };

	/**
	 * Unlike getInstance, this builds a new instance every time, so changes to the database are
	 * picked up.
	 */
	public static BrowserUtil refreshLockUni(Context context) {
		instance = new BrowserUtil(context);

		return instance;
	}

	public static BrowserUtil getInstance(final Context context) {
		if (instance == null) {
			instance = new BrowserUtil(context);
		}

		return instance;
	}

	/**
	 * get browser list
	 */
	public List<String> getBrowsers() {
		return browsers;
	}

	/**
	 * is open uninstall lock return true open return false close
	 */
	public boolean isLockUninstall() {

		return isLockUninstall;
	}
}
