/*
 * Lets the logged-in user change their password on the server and keeps the local copy of the
 * password hash in step. onCreate binds the views, then SetText loads the stored login name and
 * current password hash from the local database. The change button validates the entries and
 * compares the hash of the typed old password with the stored one, then calls getLoginResult.
 * getLoginResult posts the request, and its listener turns the JSON reply into a code for the
 * main-thread handler. On success the handler stores the new hash locally and closes the screen;
 * on failure it clears every input.
 */
package com.vc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.net.NetListener;
import com.vc.net.NetRequest;
import com.vc.util.EncryptUtil;
import com.vc.util.NetMethod;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * update pwd
 * 
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
@Deprecated
public class Ch_PassActivity extends Activity {

	// Inputs for the old password, the new password and its confirmation; both failure branches of
	// the handler clear all three.
	private EditText Old_Pass_Et = null;
	private EditText New_Pass_Et1 = null;
	private EditText New_Pass_Et2 = null;

	private TextView Username_Tv = null;

	// Hash of the current password, read from the local database under key "UpDataTime"; a typed
	// old password must hash to this value before any request is sent.
	private String Old_Pass_Yuan = null;
	private String Old_Pass = null;
	private String New_Pass1 = null;
	private String New_Pass2 = null;
	// Login name read under key "UpData"; it is shown in the header and sent as the request id.
	private String Login_Name = null;
	private String Code = null;
	private ImageButton Change_Btn;
	private ImageButton Cannel_Btn;
	private SQLiteDatabase db;

	private MyDbAdapter dbAdapter;

	// Codes the network listener posts to the handler; only the first two are sent from the code
	// here.
	private static final int LOGIN_SUCCESS = 11;
	private static final int LOGIN_FAIL = 12;
	private static final int LOGIN_NOT_RIGHT = 13;

	private ProgressDialog mDialog;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case LOGIN_SUCCESS:
				// Stores the new hash under "UpDataTime" in place of the old one, so the next
				// SetText reads the new password's hash.
				db = dbAdapter.open();
				dbAdapter.CValueByString("UpDataTime", New_Pass1);
				dbAdapter.close();
				db.close();
				if (mDialog != null) {
					mDialog.cancel();
				}
				Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			case LOGIN_FAIL:
				// Clears all three inputs so the user has to type everything again.
				Old_Pass_Et.setText("");
				New_Pass_Et1.setText("");
				New_Pass_Et2.setText("");
				if (mDialog != null) {
					mDialog.cancel();
				}
				Toast.makeText(getApplicationContext(), "密码错误或者用户名不存在",
						Toast.LENGTH_SHORT).show();
				break;
			case LOGIN_NOT_RIGHT:
				Old_Pass_Et.setText("");
				New_Pass_Et1.setText("");
				New_Pass_Et2.setText("");
				if (mDialog != null) {
					mDialog.cancel();
				}
				Toast.makeText(getApplicationContext(), "请重新输入",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_s_change);

		dbAdapter = new MyDbAdapter(this);

		init();
		SetText();

		Cannel_Btn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		Change_Btn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// From here Old_Pass holds a hash, so the empty check below reads the field's raw
				// text instead.
				Old_Pass = Old_Pass_Et.getText().toString().trim();
				Old_Pass = EncryptUtil.pwdHash(Old_Pass);
				New_Pass1 = New_Pass_Et1.getText().toString().trim();
				New_Pass2 = New_Pass_Et2.getText().toString().trim();

				if ("".equalsIgnoreCase(Old_Pass_Et.getText().toString().trim())) {

					Toast.makeText(getApplicationContext(), "原密码必须输入",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if ("".equalsIgnoreCase(New_Pass1)) {
					Toast.makeText(getApplicationContext(), "新密码必须输入",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if ("".equalsIgnoreCase(New_Pass2)) {
					Toast.makeText(getApplicationContext(), "必须确认新密码",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The hashes are compared ignoring letter case; if nothing was stored,
				// Old_Pass_Yuan is null and the comparison is false, so the user is told the
				// original password is wrong.
				if (!Old_Pass.equalsIgnoreCase(Old_Pass_Yuan)) {

					Old_Pass_Et.setText("");

					Toast.makeText(getApplicationContext(), "原密码不正确",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The comparison is made on the trimmed plain entries before hashing, so "abc "
				// and "abc" count as equal.
				if (!New_Pass1.equalsIgnoreCase(New_Pass2)) {
					New_Pass_Et1.setText("");
					New_Pass_Et2.setText("");
					Toast.makeText(getApplicationContext(), "请确认新密码输入前后一致",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					// The field is overwritten with the hash before sending, so both the request
					// and the later local store use the hash rather than the plain text.
					New_Pass1 = EncryptUtil.pwdHash(New_Pass1);
					if (NetMethod.isNetworkConnected(Ch_PassActivity.this)) {
						getLoginResult(Login_Name, Old_Pass, New_Pass1);
					} else {
						Toast.makeText(getApplicationContext(), "请检查网络连接",
								Toast.LENGTH_LONG).show();
					}

				}
			}
		});

	}

	/**
	 * 进入界面的时候给提示或者设置一些文本
	 */
	private void SetText() {
		// Opens the database, reads both values, then closes the adapter and the database before
		// any UI work.
		db = dbAdapter.open();
		Login_Name = dbAdapter.ListValue(db, "UpData");
		Old_Pass_Yuan = dbAdapter.ListValue(db, "UpDataTime");
		dbAdapter.close();
		db.close();
		if (Login_Name == null) {
			Username_Tv.setText("无法获得");

		} else {
			Username_Tv.setText(Login_Name);

		}

	}

	public void getLoginResult(String login_Name, String Old_Pass,
			String New_Pass1) {
		// Signature: hash of the login-name field joined with the old and new hashes, sent
		// alongside those three values.
		String code = EncryptUtil.pwdHash(Login_Name + Old_Pass + New_Pass1);
		NetRequest netRequest = NetRequest.getInstance(this, "http://app.example/parent/password");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", Login_Name));
		params.add(new BasicNameValuePair("od", Old_Pass));
		params.add(new BasicNameValuePair("nd", New_Pass1));
		params.add(new BasicNameValuePair("code", code));
		netRequest.setParams(params);

		netRequest.execute(new NetListener(Ch_PassActivity.this, "修改密码",
				"正在提交修改请求，请稍后……") {
			@Override
			public void onHttpOk(String strResult) {
				JSONObject jsonObj;
				try {
					// The reply must have the shape {"result":{"success":..,"msg":..}}; reading
					// "msg" discards the value but makes a missing key throw, which ends in
					// LOGIN_FAIL.
					jsonObj = new JSONObject(strResult).getJSONObject("result");
					String login_result = jsonObj.getString("success");
					jsonObj.getString("msg");
					Log.e("test", "getLoginResult>>" + jsonObj.toString());
					// Only a success value of "1" counts; any other value fails.
					if ("1".equalsIgnoreCase(login_result)) {

						handler.sendMessage(wrapNetMsg(LOGIN_SUCCESS));
					} else {
						handler.sendMessage(wrapNetMsg(LOGIN_FAIL));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendMessage(wrapNetMsg(LOGIN_FAIL));
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics page tracking; onPause ends it.
		MobclickAgent.onPageStart(Ch_PassActivity.class.getName());
		// 友盟
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Ch_PassActivity.class.getName());
		// 友盟
		MobclickAgent.onPause(this);
	}

	// Must run before SetText and before the listeners are set, because both use these view
	// fields.
	private void init() {
		Change_Btn = (ImageButton) this.findViewById(R.id.change_Btn);
		Cannel_Btn = (ImageButton) this.findViewById(R.id.canel_Btn);
		Username_Tv = (TextView) findViewById(R.id.user_nameTv);
		Old_Pass_Et = (EditText) findViewById(R.id.old_passEt);
		New_Pass_Et1 = (EditText) findViewById(R.id.new_passEt1);
		New_Pass_Et2 = (EditText) findViewById(R.id.new_passEt2);

	}

}
