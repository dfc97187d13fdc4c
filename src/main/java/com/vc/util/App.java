package com.vc.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.vc.db.DBHelper;
import com.vc.db.MyDbAdapter;
import com.vc.utils.MyApp;

/**
 * The application of the launcher generation (com.vc.util): the device id, the role
 * (Permission: 1 student, above 1 parent) and the bound student's codes. The version fields
 * (localVersion, localVersionName) and Permission are MyApp's, so both generations share them.
 */
public class App extends MyApp {
	/** Device id sent as "did": the MAC address, or ANDROID_ID where no MAC can be read. */
	public static String MacAddress = "";
	/** false once the server marks an update as not compulsory. */
	public static boolean Ver_nec = true;
	/** 0 while the launcher is the front screen. */
	public static int launcherStatus = 0;
	/** The browser's site tables (child, tp_group, img). */
	public static com.synelor.mebrowser.utils.DBManager mDBManager;

	@Override
	public void onCreate() {
		super.onCreate();
		mDBManager = new com.synelor.mebrowser.utils.DBManager(this);
		GetMack(this);
	}

	public static String GetMack(Context context) {
		if (TextUtils.isEmpty(MacAddress)) {
			String mac = null;
			try {
				WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
				mac = info == null ? null : info.getMacAddress();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(mac) || "02:00:00:00:00:00".equals(mac)) {
				mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			MacAddress = mac == null ? "" : mac;
		}
		return MacAddress;
	}

	public void SetPermission(int permission) {
		Permission = permission;
	}

	public int GetPermission() {
		return Permission;
	}

	/** The parent's login (vcvariable "UpData"). */
	public String getPuid() {
		String puid = MyDbAdapter.getInstance(this).getUserName();
		return puid == null ? "" : puid;
	}

	/** The parent's province (given at login), else the one chosen at registration. */
	public String GetProvinceCode() {
		String code = DBHelper.getInstance(this).getInfo("vcuser", "provincecode");
		return TextUtils.isEmpty(code) ? getSharedPreferences("register", MODE_PRIVATE).getString("provinceCode", "") : code;
	}

	/** The bound student's phone, the child account. */
	public String GetChildNum() {
		return variable("studentphone");
	}

	public String GetSchoolCode() {
		return variable("schoolcode");
	}

	public void SetStudentID(String studentID) {
		DBHelper.getInstance(this).setVariable("studentid", studentID);
	}

	private String variable(String key) {
		String value = DBHelper.getInstance(this).getVariable(key);
		return value == null ? "" : value;
	}
}
