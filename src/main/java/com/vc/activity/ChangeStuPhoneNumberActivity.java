/*
 * Binds a student's phone number to the logged-in parent account, then moves on to the next
 * screen. The confirm click checks the number locally against an 11-digit prefix pattern and
 * checks the network. It then shows a progress dialog and runs Get_BindResult on a new thread,
 * which posts the form and returns the server's success field. sendMsg sends 0 for a result of "1"
 * and 1 for anything else. The handler reacts on the main thread: on success it opens the info
 * screen with the stored parent credentials and the child's number, and on failure it shows a
 * toast.
 */
package com.vc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.util.App;
import com.vc.util.CommonUtil;
import com.vc.util.GotoUtil;
import com.vc.util.NetMethod;
import com.vc.util.URl_Submit;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ChangeStuPhoneNumberActivity extends BaseActivity {
	private TextView confirm_btn;
	private EditText bingdingphone;
	private App app;
	/**
	 * Set on each confirm click; the worker thread and the success branch of the handler both read
	 * it.
	 */
	private String childTel;
	/**
	 * Replaced by the server's "msg" text whenever a 200 reply is parsed.
	 */
	private String Msg = "绑定失败";
	/**
	 * Parent id and province code taken from App in onCreate and sent as parid and provincecode.
	 */
	private String Puid = "";
	private String ProvinceId = "";
	private ProgressDialog mDialog;

	// 定义Handler对象
	private Handler handler = new Handler() {
		// 当有消息发送出来的时候就执行Handler的这个方法
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0 means bound, 1 means failed; every branch cancels the progress dialog first.
			switch (msg.what) {
			case 0:
				if (mDialog != null) {
					mDialog.cancel();
				}
				// Reads the stored parent username and password and passes them to the next screen
				// with the child's number, the province code and a fixed code, then closes this
				// screen.
				String parentTel = MyDbAdapter.getInstance(getApplicationContext()).getUserName();
				String parentPwd = MyDbAdapter.getInstance(getApplicationContext()).getPassWord();
				Log.e("150119","-----给兰州密码数据");
				GotoUtil.GotoYXTInfoActivity(ChangeStuPhoneNumberActivity.this,
													parentTel,
													childTel,
													ProvinceId,
													parentPwd,
													"10005");
				finish();
				break;
			case 1:
				if (mDialog != null) {
					mDialog.cancel();
				}
				// Shown for a null result, for a success value other than "1", and after any
				// exception in the request.
				CommonUtil.Toast_SHORT(getApplicationContext(), "绑定失败");
				break;
			default:
				if (mDialog != null) {
					mDialog.cancel();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yxt_update_stuphone1);

		app = (App) getApplicationContext();
		Puid = app.getPuid();// 获得家长Puid
		ProvinceId = app.GetProvinceCode();
		initview();
		initOnclickListener();

	}

	private void initview() {
		bingdingphone = (EditText) findViewById(R.id.bingdingphone);
		confirm_btn = (TextView) findViewById(R.id.confirm_btn);
	}

	private void initOnclickListener() {

		// 确认
		confirm_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				childTel = bingdingphone.getText().toString();
				// Only a trailing space is caught here; a space anywhere else fails the pattern
				// check below instead.
				if (childTel.endsWith(" ")) {
					alertMsg("手机号不能包含空格！");
				} else if ("".equals(childTel)) {
					alertMsg("手机号不能为空！");
				} else if (!checkChildTel(childTel)) {
					alertMsg("学生手机号码仅支持电信号码！请重新输入");
				} else {
					// The dialog is shown before the thread starts and can be dismissed by the
					// user; the handler cancels it on either outcome.
					if (NetMethod.isNetworkConnected(ChangeStuPhoneNumberActivity.this)) {
						mDialog = new ProgressDialog(ChangeStuPhoneNumberActivity.this);
						mDialog.setTitle("登录");
						mDialog.setMessage("正在登录服务器，请稍后...");
						mDialog.show();
						mDialog.setCancelable(true);
						// The blocking request runs off the main thread, and only the message
						// crosses back; a null result is sent as failure.
						new Thread() {
							@Override
							public void run() {
								String Str = Get_BindResult(childTel);
								if ("1".equalsIgnoreCase(Str)) {
									sendMsg(0);
								} else
									sendMsg(1);
							}
						}.start();
					}else{
						Toast.makeText(getApplicationContext(), "请检查网络连接",
								Toast.LENGTH_SHORT).show();
					}

				}

			}
		});
	}

	/**
	 * 校验学生手机号是否为1(33|53|80|81|89|77|70)开头的11位号码，匹配返回true，否则返回false
	 */
	private boolean checkChildTel(String num) {
		// Example: "13312345678" matches (prefix 133 plus eight digits); "13812345678" fails on
		// the prefix and "1331234567" fails on length.
		Pattern p = Pattern.compile("^(1(33|53|80|81|89|77|70))\\d{8}$");
		Matcher m = p.matcher(num);
		return m.matches();
	}

	/**
	 * 向主线程发送Handler消息 msg.what=0:绑定成功 msg.what=1:绑定失败
	 */
	private void sendMsg(int flag) {
		// A new Message is built for each call, and the handler delivers it on the main thread.
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	/**
	 * 弹出框，消息提醒
	 */
	private void alertMsg(String msg) {
		// The single button has no listener, so pressing it only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setNegativeButton("确定", null);
		builder.create().show();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 绑定孩子手机号
	 * 返回服务器的success字段，"1"为绑定成功；请求失败时返回null
	 */
	public String Get_BindResult(String stu_phone) {
		// Stays null unless a 200 reply is parsed far enough to read "success".
		String Result =null;
		HttpPost httpRequest = new HttpPost(URl_Submit.server_DOMAIN + "/interface/bind");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The code is computed from the same timestamp that is sent, so the two values come from
		// one call.
		String timestamp = CommonUtil.getTimestamp();
		String hascode = CommonUtil.getTimeCode(timestamp);
		params.add(new BasicNameValuePair("parid", Puid));
		params.add(new BasicNameValuePair("did", App.GetMack(getApplicationContext())));
		params.add(new BasicNameValuePair("stutel", stu_phone));
		params.add(new BasicNameValuePair("provincecode", ProvinceId));
		params.add(new BasicNameValuePair("timestamp", timestamp));
		params.add(new BasicNameValuePair("code", hascode));
		Log.i("150119","绑定传参数:provincecode="+ProvinceId);
		Log.i("150119","绑定传参数：stu_phone="+stu_phone+"，mid="+App.GetMack(getApplicationContext()));
		// Sets the thread policy on the calling thread, which here is the worker thread, logging
		// disk and network access; the VM policy applies to the whole process.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder()
				.penaltyLog().penaltyDeath().build();
		StrictMode.setVmPolicy(vmpolicy);
		// A new client is made for each call, and the finally block shuts it down on every path.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// 设置参数
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 发送请求并等待响应
			HttpResponse httpResponse = httpClient
					.execute(httpRequest);
			CommonUtil.showLog("绑定返回数据getStatusCode()="+httpResponse.getStatusLine().getStatusCode());
			// 若状态码为200 ok
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获取响应内容
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				Log.i("150119", "绑定返回参数：strResult="+strResult);
				JSONObject jsonObj = new JSONObject(strResult).getJSONObject("result");
				Result = jsonObj.getString("success");
				Msg = jsonObj.getString("msg");
				Log.e("150119","绑定是否成功："+Result+", 返回信息Msg："+URLEncoder.encode(Msg));
				if ("1".equalsIgnoreCase(Result)) {
					// On success the returned stuid is stored in App; if it is missing, the
					// exception is caught, but Result already holds "1", so the caller still
					// reports success.
					String stuid = jsonObj.getString("stuid");
					app.SetStudentID(stuid);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return Result;
	}

}
