/*
 * Polls a server for remote commands on each broadcast and applies them to the device's lock
 * state, phone book and lock-time periods, then checks for an app update on every 240th broadcast.
 * onReceive starts a worker thread that calls GetCommand; besides returning the command string,
 * GetCommand stores the parameter, phone list and four period strings in instance fields, which
 * the thread then reads. Results are written through MyDbAdapter, which each step opens and closes
 * around its own writes. The lock state set here is sent back as the "online" value on the next
 * poll.
 */
package com.vc.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.vc.activity.HomeActivity;
import com.vc.db.MyDbAdapter;
import com.vc.util.App;
import com.vc.util.CheckUpdate;
import com.vc.util.CommonUtil;
import com.vc.util.ConstantsUtil;
import com.vc.util.NotificationUtil;
import com.vc.util.StringUtil;
import com.vc.util.URl_Submit;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat") public class StateReceive extends BroadcastReceiver {
	/**
	 * Student ID read from CommonUtil on each broadcast and posted as "stuid".
	 */
	private String studentID;
	/**
	 * Period strings filled by GetCommand. The values "0" and "1" mean nothing to apply; any other
	 * value is passed to a refreshLock method. They start at "1", so nothing is applied until the
	 * server sends a value.
	 */
	private String gxspjz = "1";
	private String gxspizzm = "1";
	private String sptime = "1";
	private String sptimezm = "1";
	/**
	 * Built lazily by getHttpClient and shut down and set back to null after every GetCommand, so
	 * each poll uses a new client.
	 */
	private DefaultHttpClient httpClient = null;
	private SQLiteDatabase db;
	private MyDbAdapter dbAdapter;
	/**
	 * Phone list from the last successful poll, in the form name>phone;name>phone, used by the
	 * GXHM command.
	 */
	private String number;
	/**
	 * Parameter from the last successful poll. All command tokens in one message share it: the
	 * serial number for SP and JS, and the switch value for SPKG.
	 */
	private String para;
	/**
	 * Static, so the count is kept across receiver instances for the life of the process.
	 */
	private static int Updata_flag = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("StateReceive", "20秒获取指令、上报状态-----------------");
		studentID = CommonUtil.getStudentID(context);
		new Thread() {
			@Override
			public void run() {
				Log.e("StateReceive", "App.MacAddress=" + App.MacAddress);
				// Blocks on the network, which is why the whole handler runs on a separate thread.
				String	MSG = GetCommand(App.MacAddress, studentID, ConstantsUtil.Lock_state);
				Log.e("StateReceive", "获取指令,MSG=" + MSG + ",上传的状态：" + ConstantsUtil.Lock_state);
				dbAdapter = new MyDbAdapter(context);
				// A null result (non-200 reply, exception or unsuccessful reply) skips every
				// command, but the period step below still runs with whatever the fields hold.
				if (!TextUtils.isEmpty(MSG)) {
					// One message can carry several tokens, for example "SP,GXHM". Each token
					// below is checked on its own, in the order GXHM, SP, SPKG, JS, JB.
					String[] Command = MSG.split(",");
					Log.e("StateReceive", "Command=" + Command + ",para=" + para);
					if (StringUtil.isHave(Command, "GXHM")) {
						Log.e("StateReceive", "主动获取到GXHM,number=" + number);
						db = dbAdapter.open();
						try {
							if (!TextUtils.isEmpty(number)) {
								// The table is emptied before parsing. If an entry has no ">",
								// indexing strRows1[1] throws, the catch ends the loop, and only
								// the entries before it stay saved.
								dbAdapter.DelAllListByName(db, "vcphonebook");
								// 格式：名称>号码;名称>号码
								String[] strRows = number.split(";");
								for (int i = 0; i < strRows.length; i++) {
									String[] strRows1 = strRows[i].split(">");
									ContentValues values = new ContentValues();
									values.put("name", strRows1[0]);
									values.put("phone", strRows1[1]);
									dbAdapter.AddListByName(db, "vcphonebook", values);
								}
							} else {
								dbAdapter.DelAllListByName(db, "vcphonebook");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						dbAdapter.close();
						db.close();
					}
					if (StringUtil.isHave(Command, "SP")) {
						// 收到的 流水号不相同,执行锁屏
						// 信鸽没有收到流水号,直接执行指令
						Log.e("StateReceive", "主动获取到SP,ConstantsUtil.LOCKVIEW是" + ConstantsUtil.LOCKVIEW + "Para=" + para);
						// A matching serial means this lock was already applied, so it is not run
						// twice.
						if (ConstantsUtil.LOCKVIEW.equalsIgnoreCase(para)) {
							Log.e("StateReceive", "锁屏包含流水号，信鸽已经获取到");
						} else {
							// 家长模式，不锁屏
							if (App.Permission == 3) {// 家长模式
								Log.e("VCService", "目前家长模式，不执行远程锁屏");
							} else {// 普通模式
								db = dbAdapter.open();
								dbAdapter.ChangeValueByKey("Lock_SStatus", 1);
								dbAdapter.ChangeValueByKey("Lock_YStatus", 1);
								dbAdapter.close();
								db.close();
								// Reloads the adapter's cached values after the write, so readers
								// see the new statuses.
								dbAdapter.queryCache();
								// 去更新页面
								ConstantsUtil.setLock_state("2");
								Intent intent=new Intent(context, HomeActivity.class);
								// Needed because the activity is started from a receiver context
								// rather than from an activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
							if (!TextUtils.isEmpty(para)) {
								ConstantsUtil.LOCKVIEW = para;
								Log.e("StateReceive", "主动获取流水号赋值--锁屏");
							}
						}
					}
					if (StringUtil.isHave(Command, "SPKG")) {
						Log.e("StateReceive", "主动获取到SPKG");
						// Only "0" or "1" is written to Lock_Status. Any other parameter is
						// ignored.
						if ("0".equalsIgnoreCase(para) || "1".equalsIgnoreCase(para)) {
							Log.e("StateReceive", "主动获取到SPKG,修锁屏状态");
							db = dbAdapter.open();
							dbAdapter.changeByKey("Lock_Status", para);
							dbAdapter.close();
							db.close();
							dbAdapter.queryCache();
						}
					}
					if (StringUtil.isHave(Command, "JS")) {
						Log.e("StateReceive", "主动获取到JS,ConstantsUtil.UNLOCKVIEW是:" + ConstantsUtil.UNLOCKVIEW + ",Para=" + para);
						// Mirrors SP: statuses go to 0 and the state to "1". The serial is stored
						// in UNLOCKVIEW, so a repeated unlock command is ignored.
						if (ConstantsUtil.UNLOCKVIEW.equalsIgnoreCase(para)) {
							Log.e("StateReceive", "解锁包含流水号，信鸽已经获取到");
						} else {
							db = dbAdapter.open();
							dbAdapter.ChangeValueByKey("Lock_SStatus", 0);
							dbAdapter.ChangeValueByKey("Lock_YStatus", 0);
							dbAdapter.close();
							db.close();
							dbAdapter.queryCache();
							ConstantsUtil.setLock_state("1");
							Intent intent=new Intent(context, HomeActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
							if (!TextUtils.isEmpty(para)) {
								ConstantsUtil.UNLOCKVIEW = para;
								Log.e("StateReceive", "主动获取流水号赋值--解锁");
							}
						}
					}
					if (StringUtil.isHave(Command, "JB")) {
						Log.e("StateReceive", "主动获取到JB解绑指令");
						((App)context.getApplicationContext()).SetStudentID("");
					}
				}
				//主动时间段
				try {
					Log.e("StateReceive", "gxspjz=" + gxspjz+",gxspizzm="+gxspizzm+",sptime="+sptime+",sptimezm="+sptimezm);
					// Each of the four periods is written only when it is neither "0" nor "1".
					// Each refresh method receives its own table name.
					if (!"0".equalsIgnoreCase(gxspjz)&& !"1".equalsIgnoreCase(gxspjz)) {
						Log.e("StateReceive", "主动获取家长锁屏时间段--平时");
						db = dbAdapter.open();
						dbAdapter.refreshLock(db, "vclockjz",gxspjz);
						dbAdapter.close();
						db.close();
					}
					if (!"0".equalsIgnoreCase(gxspizzm)&& !"1".equalsIgnoreCase(gxspizzm)) {
						Log.e("StateReceive", "主动获取家长锁屏时间段--周末");
						db = dbAdapter.open();
						dbAdapter.refreshLockJZZM(db, "vclocation",gxspizzm);
						dbAdapter.close();
						db.close();
					}
					if (!"0".equalsIgnoreCase(sptime)&& !"1".equalsIgnoreCase(sptime)) {
						Log.e("StateReceive", "主动获取学校锁屏时间段--平时");
						db = dbAdapter.open();
						dbAdapter.refreshLock(db, "vclock",sptime);
						dbAdapter.close();
						db.close();
					}
					if (!"0".equalsIgnoreCase(sptimezm)&& !"1".equalsIgnoreCase(sptimezm)) {
						Log.e("StateReceive", "主动获取学校锁屏时间段--周末");
						db = dbAdapter.open();
						dbAdapter.refreshLockXXSZM(db, "vcapphis",sptimezm);
						dbAdapter.close();
						db.close();
					}
				} catch (Exception e) {
					Log.e("StateReceive", "主动时间段异常"+e.toString());
					e.printStackTrace();
					// Closes only if a step failed while the database was still open, so it is not
					// closed twice.
					if (db != null && db.isOpen()) {
						dbAdapter.close();
						db.close();
					}
				}
				Updata_flag++;
				Log.e("StateReceive", "Updata_flag=" + Updata_flag);
				// The update check runs on every 240th broadcast, after which the counter returns
				// to 0.
				if (Updata_flag == 240) {
					// 2小时一次
					String[] Result = CheckUpdate._CheckUp(context);
					if (Result.length > 0) {
						Log.e("StateReceive", "2小时升级文件的内容是："+Result[0]);
						String VerCode = Result[0];
						int verCode=0;
						try {
							// A non-numeric version leaves verCode at 0, which is never above the
							// local version, so no notification is shown.
							verCode = Integer.parseInt(VerCode);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.e("StateReceive", "2小时升级文件的内容是："+verCode);
						// 进程状态栏显示版本更新
						if (verCode > App.localVersion) {
							Log.e("StateReceive", "Result[6]----"+Result[6]);
							// "1" in the seventh field clears App.Ver_nec before the update
							// notification is posted.
							if("1".equalsIgnoreCase(Result[6])){
								App.Ver_nec = false;
							}
							NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
							NotificationUtil.AddUpDataNotifi(context, nm);
						}
					}
					Updata_flag = 0;
				}
			};
		}.start();
	}

	/**
	 * Creates the client once, with 5000 ms connect and socket timeouts, and reuses it until
	 * GetCommand shuts it down.
	 */
	private HttpClient getHttpClient() {
		if (httpClient == null) {
			// 设置超时连接时间5秒和超时接收时间5秒
			HttpParams httpParams = new BasicHttpParams();
			int connectionTimeout = 5000;
			int socketTimeout = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
			httpClient = new DefaultHttpClient(httpParams);
		}
		return httpClient;

	}

	/**
	 * Posts device ID, student ID, the current lock state and the screen-sleep flag as a form in
	 * UTF-8. It returns result.msg when result.success is "1", and null otherwise.
	 */
	private String GetCommand(String MacAdress, String stuid, String onling) {
		String mag = null;
		HttpPost httpRequest = new HttpPost(URl_Submit.GetCommand_Url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("did", MacAdress));
		params.add(new BasicNameValuePair("stuid", stuid));
		params.add(new BasicNameValuePair("online", onling));
		params.add(new BasicNameValuePair("issleep", ConstantsUtil.SCREEN_ISSLEEP));
		// Sets the policies on each call. The thread policy logs disk and network use on this
		// worker thread.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().// 网路监听到的信息输入到LG里来看
				build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().penaltyDeath().build());
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = getHttpClient().execute(httpRequest);/* 取得HTTP response */
			Log.e("StateReceive", httpResponse.getStatusLine().getStatusCode() + "");
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.e("StateReceive", "strResult:" + strResult);
				JSONObject jsonObj = new JSONObject(strResult).getJSONObject("result");
				String success = jsonObj.getString("success");
				if ("1".equalsIgnoreCase(success)) {
					mag = jsonObj.getString("msg");
					// These three keys are required: a missing one throws JSONException, which
					// ends the method with mag unset, so null is returned.
					para = jsonObj.getString("para");
					number = jsonObj.getString("phone");
					// 家长端和学校锁屏时间段
					try {
						gxspjz = jsonObj.getString("GXSPJZ");
					} catch (Exception e) {
						Log.e("StateReceive","gxspjz家长--平时");
						e.printStackTrace();
					}
					try {
						gxspizzm = jsonObj.getString("GXSPJZZM");
					} catch (Exception e) {
						Log.e("StateReceive","gxspizzm家长--周末");
						e.printStackTrace();
					}
					try {
						sptime = jsonObj.getString("SPTIME");
					} catch (Exception e) {
						Log.e("StateReceive","sptime学校--平时");
						e.printStackTrace();
					}
					try {
						sptimezm = jsonObj.getString("SPTIMEZM");
					} catch (Exception e) {
						Log.e("StateReceive","sptimezm学校--周末");
						e.printStackTrace();
					}
				}else{
					// An unsuccessful reply resets the parameter and phone list to "" and each
					// period to "0", so none of them is applied this round.
					para="";
					number="";
					gxspjz="0";
					gxspizzm="0";
					sptime="0";
					sptimezm="0";
				}
			}
		} catch (UnsupportedEncodingException e) {
			Log.i("StateReceive", "UnsupportedEncodingException");
		} catch (ConnectTimeoutException e) {
			Log.e("StateReceive", "ConnectTimeoutException");
		} catch (SocketTimeoutException e) {
			Log.e("StateReceive", "SocketTimeoutException");
		} catch (ClientProtocolException e) {
			Log.i("StateReceive", "ClientProtocolException");
		} catch (ParseException e) {
			Log.i("StateReceive", "ParseException");
		} catch (IOException e) {
			Log.i("StateReceive", "IOException");
		} catch (JSONException e) {
			Log.i("StateReceive", "JSONException");
		} finally {
			// Runs on success and on failure, so a client whose connection pool is shut down is
			// never reused.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
				httpClient = null;
			}
		}
		return mag;
	}

	/**
	 * Log file in the root of external storage, shared by CreateText and print.
	 */
	String filenameTemp = Environment.getExternalStorageDirectory()+"/renreno.txt";

	/**
	 * Creates the empty file when it does not exist. Any failure to create it is ignored.
	 */
	public void CreateText() throws IOException {
		File dir = new File(filenameTemp);
		if (!dir.exists()) {
			try {
				dir.createNewFile();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Appends the timestamp (12-hour clock), "[]" and the text, then writes "\n" and a newLine, so
	 * each entry is followed by an empty line. Write errors are printed, and close errors are
	 * ignored.
	 */
	public void print(String str) {
		BufferedWriter bw = null;
		FileWriter fw = null;
		try {
			SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			String datetime = tempDate.format(new Date()).toString();
			fw = new FileWriter(filenameTemp, true);
			bw = new BufferedWriter(fw);
			String myreadline = datetime + "[]" + str;
			bw.write(myreadline + "\n");
			bw.newLine();
			bw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bw != null) {
					bw.close();
				}
				if (fw != null) {
					fw.close();
				}
			} catch (IOException e) {
			}
		}
	}

}
