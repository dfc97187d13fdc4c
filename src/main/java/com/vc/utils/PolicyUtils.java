package com.vc.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.vc.db.DBHelper;
import com.vc.netconnect.MyOkHttpClient;
import com.vc.netconnect.NetWorkUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

/** The device's policies on the server: its id, its lock state, the control lists. */
public class PolicyUtils {

	private static final String TAG = "PolicyUtils";

	/** Sends the device id: the MAC, or the IMEI when no MAC can be read (获取本地Mac没有的话读取IMEI). */
	public static void IMEItoMac(Context context) {
		String mac = MacAdressUtils.getMacAdress(context);
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			Log.e(TAG, "no IMEI: " + e);
		}
		if (imei == null) imei = "";
		if (TextUtils.isEmpty(mac)) mac = imei;
		if (TextUtils.isEmpty(mac) || !NetWorkUtils.isNetWorkAvailable(context)) return;
		String timestamp = TimeUtils.getTimestamp();
		FormBody formBody = new FormBody.Builder()
				.add("imei", imei)
				.add("did", mac)
				.add("stuid", DBHelper.getInstance(context).getVariable("studentid"))
				.add("timestamp", timestamp)
				.add("code", TimeUtils.getTimeCode(timestamp))
				.build();
		MyOkHttpClient.getInstance().asyncPost(URl_Submit.SUBMIT_IMEI, formBody, logOnly("imeitomac"));
	}

	/** Fetches the child's policies and keeps them in the variable "allpolicy". */
	public static void getAllPolicy(final Context context) {
		if (!NetWorkUtils.isNetWorkAvailable(context)) return;
		String timestamp = TimeUtils.getTimestamp();
		FormBody formBody = new FormBody.Builder()
				.add("parid", DBHelper.getInstance(context).getInfo("vcuser", "parentphone"))
				.add("stuid", DBHelper.getInstance(context).getVariable("studentid"))
				.add("did", MacAdressUtils.getMacAdress(context))
				.add("timestamp", timestamp)
				.add("code", TimeUtils.getTimeCode(timestamp))
				.build();
		MyOkHttpClient.getInstance().asyncPost(URl_Submit.GET_POLICY, formBody, new MyOkHttpClient.HttpCallBack() {
			@Override
			public void onError(Request request, IOException e) {
				Log.e(TAG, "getpolicy: " + e);
			}

			@Override
			public void onSuccess(Request request, String result) {
				try {
					JSONObject json = new JSONObject(result).getJSONObject("result");
					if ("1".equals(json.optString("success"))) {
						DBHelper.getInstance(context).setVariable("allpolicy", json.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** Reports the lock state (variable spstate) of this device. */
	public static void Send_State(Context context) {
		if (!NetWorkUtils.isNetWorkAvailable(context)) return;
		String timestamp = TimeUtils.getTimestamp();
		FormBody formBody = new FormBody.Builder()
				.add("did", MacAdressUtils.getMacAdress(context))
				.add("stuid", DBHelper.getInstance(context).getVariable("studentid"))
				.add("spstate", String.valueOf(DBHelper.getInstance(context).getVariable("spstate")))
				.add("timestamp", timestamp)
				.add("code", TimeUtils.getTimeCode(timestamp))
				.build();
		MyOkHttpClient.getInstance().asyncPost(URl_Submit.Submit_State, formBody, logOnly("onlineinter"));
	}

	/** Browser / safe-app / setting / admin lists from /newinter/getbro into DXvcphone, then into BrowserUtil. */
	public static void updateLockList(final Context context) {
		if (!NetWorkUtils.isNetWorkAvailable(context)) return;
		String timestamp = TimeUtils.getTimestamp();
		FormBody formBody = new FormBody.Builder()
				.add("timestamp", timestamp)
				.add("code", TimeUtils.getTimeCode(timestamp))
				.build();
		MyOkHttpClient.getInstance().asyncPost(URl_Submit.GET_BRO, formBody, new MyOkHttpClient.HttpCallBack() {
			@Override
			public void onError(Request request, IOException e) {
				Log.e(TAG, "getbro: " + e);
			}

			@Override
			public void onSuccess(Request request, String result) {
				try {
					JSONObject json = new JSONObject(result).getJSONObject("result");
					if (json.optInt("success") == 1) {
						ShareUtils.setSysLockApp(context, "BROWSERS_LIST", json.getJSONArray("list").toString());
						ShareUtils.setSysLockApp(context, "SAFE_APP_LIST", json.getJSONArray("list2").toString());
						ShareUtils.setSysLockApp(context, "SETTING_LIST", json.getJSONArray("list3").toString());
						ShareUtils.setSysLockApp(context, "ADMIN_LIST", json.getJSONArray("list4").toString());
						BrowserUtil.setSystemLocked(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	static MyOkHttpClient.HttpCallBack logOnly(final String what) {
		return new MyOkHttpClient.HttpCallBack() {
			@Override
			public void onError(Request request, IOException e) {
				Log.e(TAG, what + ": " + e);
			}

			@Override
			public void onSuccess(Request request, String result) {
				Log.i(TAG, what + ": " + result);
			}
		};
	}
}
