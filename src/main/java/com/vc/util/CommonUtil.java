package com.vc.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.AlarmClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vc.db.DBHelper;
import com.vc.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/** Small helpers of the launcher generation: toasts, logs, time codes, ids, desk icons. */
public class CommonUtil {
	private static final String TAG = "VCService";

	/** The drawable's bitmap; an adaptive or vector icon is drawn into a new one. */
	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null)
			return null;
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static void Toast_SHORT(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void Toast_LONG(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void Log(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}

	public static void showLog(String msg) {
		android.util.Log.i(TAG, String.valueOf(msg));
	}

	public static void LogII(String msg) {
		android.util.Log.i("AppStartUpTime", String.valueOf(msg));
	}

	public static void LogIII(String msg) {
		android.util.Log.i("IMEI", String.valueOf(msg));
	}

	public static String getTimestamp() {
		return TimeUtils.getTimestamp();
	}

	public static String getTimeCode(String timestamp) {
		return TimeUtils.getTimeCode(timestamp);
	}

	/** The bound student's id, written by App.SetStudentID and by the parent login. */
	public static String getStudentID(Context context) {
		String id = DBHelper.getInstance(context).getVariable("studentid");
		return id == null ? "" : id;
	}

	public static boolean isWorked(Context context, String serviceClassName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				if (info.service.getClassName().equals(serviceClassName)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Puts the app's shortcut on the system desk. */
	public static void addDeskIcon(Context context, String packageName) {
		deskIcon(context, packageName, "com.android.launcher.action.INSTALL_SHORTCUT");
	}

	public static void removeDeskIcon(Context context, String packageName) {
		deskIcon(context, packageName, "com.android.launcher.action.UNINSTALL_SHORTCUT");
	}

	private static void deskIcon(Context context, String packageName, String action) {
		PackageManager pm = context.getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(packageName);
		if (launch == null) {
			return;
		}
		Intent shortcut = new Intent(action);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getAppNameByPackageName(context, packageName));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
	}

	public static String getAppNameByPackageName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			return pm.getApplicationLabel(info).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return packageName;
		}
	}

	/** Opens the system alarm clock; throws when the device has none. */
	public static void openClock(Context context) {
		Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
		List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(intent, 0);
		if (handlers.isEmpty()) {
			throw new IllegalStateException("no alarm clock");
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void changeSpBooleanKey(Context context, String key, boolean value) {
		SharedPreferences.Editor edit = context.getSharedPreferences("DXvcphone", Context.MODE_PRIVATE).edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	/** The phone's IMEI, or "" where it can't be read. */
	public static String GetDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/** Sends the IMEI with the device id; once the server has it, needSubmitIMEI goes off. */
	public static void changeIMEI(final Context context) {
		new Thread() {
			public void run() {
				DefaultHttpClient client = new DefaultHttpClient();
				try {
					HttpPost post = new HttpPost(URl_Submit.SUBMIT_IMEI);
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("did", App.GetMack(context)));
					params.add(new BasicNameValuePair("imei", GetDeviceId(context)));
					post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpResponse response = client.execute(post);
					if (response.getStatusLine().getStatusCode() == 200) {
						JSONObject result = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONObject("result");
						if ("1".equals(result.optString("success"))) {
							changeSpBooleanKey(context, "needSubmitIMEI", false);
						}
					}
				} catch (Exception e) {
					LogIII("上传IMEI失败：" + e);
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	/** "1" once the full policy was fetched (NetMethod.getAllPolicy), else "0". */
	public static String GetAllPo(Context context) {
		String value = context.getSharedPreferences("DXvcphone", Context.MODE_PRIVATE).getString("GetAllPo", "0");
		return TextUtils.isEmpty(value) ? "0" : value;
	}
}
