package com.vc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.vc.db.MyDbAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/** Network state and the launcher's reports to the server (old base URl_Submit.server_DOMAIN). */
public class NetMethod {
	private static final String TAG = "NetMethod";

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Sends the home-screen apps: type "1" all of them, else those marked for upload (then unmarked). */
	public static void uploadingApps(final Context context, final String type) {
		if (!isNetworkConnected(context)) {
			return;
		}
		new Thread() {
			public void run() {
				MyDbAdapter dbAdapter = new MyDbAdapter(context);
				JSONArray apps = "1".equals(type) ? dbAdapter.getAllApps() : dbAdapter.getAppsByIsUpload();
				List<BasicNameValuePair> params = signed(context);
				params.add(new BasicNameValuePair("type", type));
				params.add(new BasicNameValuePair("apps", apps.toString()));
				JSONObject result = post(URl_Submit.Submit_Apps, params);
				if (result != null && "1".equals(result.optString("success")) && !"1".equals(type)) {
					dbAdapter.finishAppUpload();
				}
			}
		}.start();
	}

	/** Fetches the lock periods set for the child; GetAllPo turns "1" once they are in. */
	public static void getAllPolicy(final Context context, final String parentId) {
		if (!isNetworkConnected(context)) {
			return;
		}
		new Thread() {
			public void run() {
				List<BasicNameValuePair> params = signed(context);
				params.add(new BasicNameValuePair("parid", parentId));
				JSONObject result = post(URl_Submit.GET_POLICY, params);
				if (result == null || !"1".equals(result.optString("success"))) {
					return;
				}
				MyDbAdapter dbAdapter = new MyDbAdapter(context);
				if (result.has("GXSPJZ")) {
					dbAdapter.refreshLock("vclockjz", result.optString("GXSPJZ"));
				}
				if (result.has("SPTIME")) {
					dbAdapter.refreshLock("vclock", result.optString("SPTIME"));
				}
				SharedPreferences.Editor edit = context.getSharedPreferences("DXvcphone", Context.MODE_PRIVATE).edit();
				edit.putString("GetAllPo", "1");
				edit.commit();
			}
		}.start();
	}

	/** Turns mobile data back on after a net-off period. */
	public void setMobileNetEnable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method method = ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class);
			method.invoke(cm, true);
		} catch (Exception e) {
			Log.e(TAG, "setMobileDataEnabled: " + e);
		}
	}

	private static List<BasicNameValuePair> signed(Context context) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String timestamp = CommonUtil.getTimestamp();
		params.add(new BasicNameValuePair("did", App.GetMack(context)));
		params.add(new BasicNameValuePair("stuid", CommonUtil.getStudentID(context)));
		params.add(new BasicNameValuePair("timestamp", timestamp));
		params.add(new BasicNameValuePair("code", CommonUtil.getTimeCode(timestamp)));
		return params;
	}

	/** The "result" object of the reply, or null. */
	private static JSONObject post(String url, List<BasicNameValuePair> params) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				String text = EntityUtils.toString(response.getEntity());
				return TextUtils.isEmpty(text) ? null : new JSONObject(text).optJSONObject("result");
			}
		} catch (Exception e) {
			Log.e(TAG, url + ": " + e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
}
