/*
 * Talks to the server for three jobs: fetching the latest version record, measuring the offset
 * between the server and device clocks, and downloading lists of browser, safe-app, settings and
 * admin entries. The version check comes in two forms: an asynchronous one that reports through a
 * Handler and a blocking one that returns the fields. The clock offset and the lists are saved to
 * the same shared preferences file, and the lists are then copied into BrowserUtil's static lists.
 * Both of the other network helpers start their own threads and return at once.
 */
package com.vc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import com.vc.net.NetListener;
import com.vc.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdate {

	/**
	 * Posts type=0 to the version endpoint through NetRequest and handles the reply later on the
	 * listener, so this method returns before any result arrives. The clock sync below starts
	 * right away and does not wait for the version reply.
	 */
	public static void checkUp(final Context context, final Handler handler,
			final int handlerFlag) {
		NetRequest mNetRequest = NetRequest.getInstance(context,
				URl_Submit.server_DOMAIN + "/interface/version");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("type", "0"));
		mNetRequest.setParams(params);
		mNetRequest.execute(new NetListener(context, null, null) {

			@Override
			public void onHttpOk(String strResult) {
				JSONObject jsonObj;
				try {
					Log.e("version", "CheckUpdate:checkUp-->onHttpOk:strResult>>"
							+ strResult);

					// Slots are fixed by position: 0 number, 1 name, 2 date, 3 file size, 4 memo,
					// 5 download URL, 6 the ver_nec field. Receivers read them by index.
					String Result[] = { "", "", "", "", "", "", "" };

					JSONObject jsontemp = new JSONObject(strResult);
					jsonObj = jsontemp.getJSONObject("result");

					Log.e("version", "checkUpdate:checkUp-->jsonObj.toString>>"
							+ jsonObj.toString());

					String ver_num = jsonObj.getString("ver_num");
					// The shared Version value is set before the other fields are read, so it
					// changes even if a later getString throws and no message is sent. ver_num
					// must be an integer string.
					ConstantsUtil.Version = Integer.parseInt(ver_num);
					String ver_name = jsonObj.getString("ver_name");
					String ver_date = jsonObj.getString("ver_date");
					String ver_filesize = jsonObj.getString("ver_filesize");
					String memo = jsonObj.getString("ver_memo");
					String ver_url = jsonObj.getString("ver_url");
					String ver_nec = jsonObj.getString("ver_nec");
					Log.e("version", "JSON解析完成");
					Result[0] = ver_num;
					Result[1] = ver_name;
					Result[2] = ver_date;
					Result[3] = ver_filesize;
					Result[4] = memo;
					Result[5] = ver_url;
					Result[6] = ver_nec;
					Log.e("version", "数据赋值完成");

					Log.e("version", "ver_num>>" + ver_num);
					Log.e("version", "ver_name>>" + ver_name);
					Log.e("version", "ver_date>>" + ver_date);
					Log.e("version", "ver_filesize>>" + ver_filesize);
					Log.e("version", "memo>>" + memo);
					Log.e("version", "ver_url>>" + ver_url);
					Log.e("version", "ver_nec>>" + ver_nec);
					Log.e("version", "调用handler");
					// This is reached only when every field has parsed. On a JSON error no message
					// is sent, and the handler receives nothing.
					handler.sendMessage(wrapNetMsg(handlerFlag, Result));

				} catch (JSONException e) {
					Log.e("version", "JSONException");
					e.printStackTrace();
				}
			}

		});

		syncServerTime(context);

	}

	/**
	 * Blocking form: it sends the same request on the calling thread and returns the seven fields
	 * in the same order as checkUp. Result is filled only after all seven fields parse, so on a
	 * non-200 status or any exception the caller gets seven empty strings. The connection manager
	 * is shut down in every case, and afterwards the list refresh and the clock sync start on
	 * background threads whatever the outcome.
	 */
	public static String[] _CheckUp(final Context context) {
		Log.e("version", "checkup");
		String Result[] = { "", "", "", "", "", "", "" };
		HttpPost httpRequest = new HttpPost(
				URl_Submit.server_DOMAIN + "/interface/version");

		// 设置请求参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "0"));

		// Replaces this thread's policy and the process-wide VM policy on every call. Disk and
		// network access detected on this thread is logged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().penaltyDeath().build());

		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			// 发送POST请求
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient
					.execute(httpRequest);
			// 如果服务器端返回响应OK
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 取得返回的字符串
				JSONObject jsonObj;
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				Log.e("VCService", "strResult:" + strResult);
				JSONObject jsontemp = new JSONObject(strResult);
				jsonObj = jsontemp.getJSONObject("result");
				String ver_num = jsonObj.getString("ver_num");
				ConstantsUtil.Version = Integer.parseInt(ver_num);
				String ver_name = jsonObj.getString("ver_name");
				String ver_date = jsonObj.getString("ver_date");
				String ver_filesize = jsonObj.getString("ver_filesize");
				String memo = jsonObj.getString("ver_memo");
				String ver_url = jsonObj.getString("ver_url");
				String ver_nec = jsonObj.getString("ver_nec");

				Result[0] = ver_num;
				Result[1] = ver_name;
				Result[2] = ver_date;
				Result[3] = ver_filesize;
				Result[4] = memo;
				Result[5] = ver_url;
				Result[6] = ver_nec;

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		updateLockBrowsersList(context);

		syncServerTime(context);

		return Result;
	}

	/**
	 * Works out how far the server clock is ahead of the device clock and stores that value with
	 * the moment it was stored. It runs on a new thread and does nothing when no network is
	 * connected or the reply is not 200.
	 */
	public static void syncServerTime(final Context context) {
		Log.e("20141112", "come in syncServerTime");
		new Thread() {
			public void run() {
				SharedPreferences sp = context.getSharedPreferences(
						"DXvcphone", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				if (NetMethod.isNetworkConnected(context)) {
					Log.e("20141112", "syncServerTime network connected");
					HttpPost httpRequest = new HttpPost(
							URl_Submit.server_DOMAIN + "/child/getservertime");

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
					StrictMode.setThreadPolicy(policy);
					StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().penaltyDeath().build());

					DefaultHttpClient httpClient = new DefaultHttpClient();
					try {
						// 发送POST请求
						httpRequest.setEntity(new UrlEncodedFormEntity(params,
								"UTF-8"));
						HttpResponse httpResponse = httpClient
								.execute(httpRequest);
						// 如果服务器端返回响应OK
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							// 取得返回的字符串
							JSONObject json;
							String strResult = EntityUtils
									.toString(httpResponse.getEntity());
							Log.d("20141112", "服务器时间同步strResult:" + strResult);
							JSONObject jsontemp = new JSONObject(strResult);
							json = jsontemp.getJSONObject("result");
							long serverTime = Long.parseLong(json
									.getString("stime"));
							long localTime = System.currentTimeMillis();
							// Positive when the server is ahead: an stime of 1,000,500 against a
							// local 1,000,000 gives 500. It is a plain difference of stime and
							// currentTimeMillis, with no unit conversion.
							long diffTime = (serverTime - localTime);
							
							Log.d("20141112", "syncServerTime[serverTime] -> "+serverTime);
							Log.d("20141112", "syncServerTime[localTime] -> "+localTime);
							Log.d("20141112", "syncServerTime[diffTime] -> "+diffTime);
							
							Log.d("20141112", "syncServerTime -> put diffTime @ CheckUpdate 160 : "
											+ diffTime);

							editor.putLong("diffTime", diffTime);
							// tick records when diffTime was measured, and both values are written
							// in the same commit.
							editor.putLong("tick", System.currentTimeMillis());
							editor.commit();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						httpClient.getConnectionManager().shutdown();
					}
				}
			}
		}.start();
	}

	/**
	 * Downloads four lists on a new thread and saves their raw JSON text to shared preferences. In
	 * the finally block it then rebuilds BrowserUtil's static lists from whatever is saved, so the
	 * lists are reloaded from the last saved copy even when offline, on a non-200 reply or on a
	 * parse error.
	 */
	public static void updateLockBrowsersList(final Context context) {
		Log.e("netIsAbled", "获取屏蔽列表come in updateLockBrowserList()");
		new Thread() {
			public void run() {
				SharedPreferences sp = context.getSharedPreferences(
						"DXvcphone", Context.MODE_PRIVATE);
				DefaultHttpClient httpClient = new DefaultHttpClient();
				try {
					if (NetMethod.isNetworkConnected(context)) {
						HttpPost httpRequest = new HttpPost(
								URl_Submit.server_DOMAIN + "/newinter/getbro");

						List<NameValuePair> params = new ArrayList<NameValuePair>();
						// The request carries a timestamp and a code that CommonUtil computes from
						// that same timestamp value.
						String tm = CommonUtil.getTimestamp();
						String cd = CommonUtil.getTimeCode(tm);
						params.add(new BasicNameValuePair("timestamp", tm));
						params.add(new BasicNameValuePair("code", cd));
				
						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
								.detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
						StrictMode.setThreadPolicy(policy);
						StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().penaltyDeath().build());
						
							// 发送POST请求
						httpRequest.setEntity(new UrlEncodedFormEntity(params,
									"UTF-8"));
						HttpResponse httpResponse = httpClient
									.execute(httpRequest);
							// 如果服务器端返回响应OK
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
								// 取得返回的字符串
							JSONObject jsonObj;
							String strResult = EntityUtils
										.toString(httpResponse.getEntity());
							Log.e("netIsAbled", "获取屏蔽列表 JSON>>" + strResult);
							JSONObject jsontemp = new JSONObject(strResult);
							jsonObj = jsontemp.getJSONObject("result");
							int success = jsonObj.getInt("success");
							// The lists are saved only when success is 1, and all four arrays go
							// in one commit. If any array is missing, getJSONArray throws before
							// the commit and every saved list stays unchanged.
							if (success == 1) {
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("BROWSERS_LIST", jsonObj
									.getJSONArray("list").toString());
								editor.putString("SAFE_APP_LIST", jsonObj
									.getJSONArray("list2").toString());
								editor.putString("SETTING_LIST", jsonObj
									.getJSONArray("list3").toString());
								editor.putString("ADMIN_LIST", jsonObj
									.getJSONArray("list4").toString());
								editor.commit();
							}
					
						}
					}
				} catch (Exception e) {
					Log.d("netIsAbled", "获取屏蔽列表解析异常-> " + e.toString());
					e.printStackTrace();
				}finally{
					httpClient.getConnectionManager().shutdown();
					// Runs on every path, including when there is no network, so the static lists
					// are rebuilt from preferences each time this thread finishes.
					String BROWSERS_LIST_SP = sp
							.getString("BROWSERS_LIST", "");
					String SAFE_APP_LIST_SP = sp
							.getString("SAFE_APP_LIST", "");
					String SETTING_LIST_SP = sp
							.getString("SETTING_LIST", "");
					String ADMIN_LIST_SP = sp.getString("ADMIN_LIST", "");
					// One try covers all four lists in order. If a saved value is not an array of
					// objects with a name field, that list and the ones after it keep their
					// previous contents, and a list already cleared may be left only partly
					// filled.
					try {
						JSONArray jsonArray = new JSONArray(BROWSERS_LIST_SP);
						Log.d("获取屏蔽列表", "jsonArray -> "
								+ jsonArray.toString());
						BrowserUtil.BROWSERS_LIST.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jTmp = jsonArray.getJSONObject(i);
							BrowserUtil.BROWSERS_LIST.add(jTmp.getString("name"));
						}
						
						
						
						JSONArray jsonArray2 = new JSONArray(SAFE_APP_LIST_SP);
						Log.d("20141021", "jsonArray2 -> "
								+ jsonArray2.toString());
						BrowserUtil.SAFE_APP_LIST.clear();
						for (int i = 0; i < jsonArray2.length(); i++) {
							JSONObject jTmp = jsonArray2.getJSONObject(i);
							BrowserUtil.SAFE_APP_LIST.add(jTmp.getString("name"));
						}
						
						JSONArray jsonArray3 = new JSONArray(SETTING_LIST_SP);
						Log.d("20141021", "jsonArray3 -> "
								+ jsonArray3.toString());
						BrowserUtil.SETTING_LIST.clear();
						for (int i = 0; i < jsonArray3.length(); i++) {
							JSONObject jTmp = jsonArray3.getJSONObject(i);
							BrowserUtil.SETTING_LIST.add(jTmp.getString("name"));
						}
						
						JSONArray jsonArray4 = new JSONArray(ADMIN_LIST_SP);
						Log.d("20141021", "jsonArray4 -> "
								+ jsonArray4.toString());
						BrowserUtil.ADMIN_LIST.clear();
						for (int i = 0; i < jsonArray4.length(); i++) {
							JSONObject jTmp = jsonArray4.getJSONObject(i);
							BrowserUtil.ADMIN_LIST.add(jTmp.getString("name"));
						}
						
						
					} catch (JSONException e) {
						Log.e("20141021","JSON Exception");
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

}
