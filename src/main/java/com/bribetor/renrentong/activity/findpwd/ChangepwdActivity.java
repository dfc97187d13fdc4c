/*
 * Lets the user set a new password for the phone number passed in the Intent, then posts it to the
 * info-message URL. initdata runs before initview because initview reads info_type: "1" (sent by
 * ForgetpwdActivity after its SMS check) hides the code row, and other values show it. The send
 * button creates a six-digit code, texts it with SmsManager and starts a 15-second countdown
 * through timer, timerTask and timerhandler. The confirm button checks the fields, compares the
 * code when info_type is "2", shows a loading dialog and runs ValidatePassword, whose result
 * message closes the screen either way.
 */
package com.bribetor.renrentong.activity.findpwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.util.SocketHttpRequester;
import com.vc.R;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 修改密码
 * 
 */
public class ChangepwdActivity extends BaseActivity {
	private EditText newpwd, newpwd2, valcode;
	private TextView sendmessageagain, confirm_btn;
	/**
	 * Stays null until send is tapped; typed text never equals null, so in mode "2" any code
	 * entered before sending is reported as incorrect.
	 */
	private String verificationcode;// 验证码
	/**
	 * Result codes that ValidatePassword sends to handler.
	 */
	private static final int VALIDATE_SUCCESS = 100;
	private static final int VALIDATE_ERROR = 300;
	private String info_type, parentphone;
	private LinearLayout valcode_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yxt_update_pwd);
		initdata();
		initview();
		initOnclickListener();
	}

	private void initdata() {
		Intent intent = getIntent();
		// A missing Intent or missing extras only logs, and info_type and parentphone keep their
		// null defaults.
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				initExtras(extras);
			} else {
				Log.e("RenRenTong",
						"IntentAcceptActivity: Bundle extras = intent.getExtras(); extras is null.");
			}
		} else {
			Log.e("RenRenTong",
					"IntentAcceptActivity: intent is null!");
		}
	}

	private void initExtras(Bundle extras) {
		info_type = extras.getString("info_type");
		parentphone = extras.getString("parentphone");
	}

	private void initview() {
		valcode_layout = (LinearLayout) findViewById(R.id.valcode_layout);
		// Only "1" hides the code row; the code checks in the confirm listener apply only when
		// info_type is "2".
		if (info_type.equals("1")) {
			valcode_layout.setVisibility(View.GONE);
		} else {
			valcode_layout.setVisibility(View.VISIBLE);

		}
		newpwd = (EditText) findViewById(R.id.newpwd);
		newpwd2 = (EditText) findViewById(R.id.newpwd2);
		valcode = (EditText) findViewById(R.id.valcode);
		sendmessageagain = (TextView) findViewById(R.id.sendmessageagain);
		confirm_btn = (TextView) findViewById(R.id.confirm_btn);
	}

	private void initOnclickListener() {

		confirm_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Checks run in order and stop at the first failure. The length limits are
				// inclusive: 5 characters is rejected, 6 and 32 are accepted, and 33 is rejected.
				if (newpwd.getText().toString().equals("")) {
					newpwd.setError("密码不能为空！");
					newpwd.requestFocus();
				} else if (newpwd.getText().toString().length() < 6) {
					newpwd.setError("密码长度不能小于6位！");
					newpwd.requestFocus();
				} else if (newpwd.getText().toString().length() > 32) {
					newpwd.setError("密码长度不能大于32位！");
					newpwd.requestFocus();
				} else if (newpwd.getText().toString().contains(" ")) {
					newpwd.setError("密码不能包含空格！");
					newpwd.requestFocus();
				} else if (newpwd2.getText().toString().equals("")) {
					newpwd2.setError("密码不能为空！");
					newpwd2.requestFocus();
				} else if (!newpwd2.getText().toString()
						.equals(newpwd.getText().toString())) {
					newpwd2.setError("两次输入密码不一致！");
					newpwd2.requestFocus();
				} else if (valcode.getText().toString().equals("")
						&& info_type.equals("2")) {
					valcode.setError("验证码不能为空！");
					valcode.requestFocus();
				} else if (!valcode.getText().toString()
						.equals(verificationcode) && info_type.equals("2")) {
					valcode.setError("验证码不正确！");
					valcode.requestFocus();
				} else {
					// The dialog is dismissed by cancelDialog in handler when the worker reports a
					// result.
					createLoadingDialog(ChangepwdActivity.this,
							"请稍后，正在提交请求...").show();

					new Thread(new ValidatePassword(newpwd.getText()
							.toString())).start();
				}

			}
		});

		sendmessageagain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// 将获取验证码的按钮设置为立即更新
				second = 15;
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (timerTask != null) {
					timerTask = null;
				}
				timerTask = new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 0;
						timerhandler.sendMessage(msg);
					}
				};

				timer = new Timer();
				// With a delay of 0, the first tick fires at once, so the label shows 14
				// immediately and then ticks every 1000 ms; the button stays unclickable until the
				// count ends.
				timer.schedule(timerTask, 0, 1000);
				sendmessageagain.setClickable(false);

				// 获取6位随即短信验证码
				try {

					// nextInt(900000) returns 0 to 899999, so the code is 100000 to 999999 and
					// always six digits; for example, 42 gives "100042".
					verificationcode = String
							.valueOf(100000 + new SecureRandom().nextInt(900000));
				} catch (Exception e) {
					// 如果验证码获取异常则赋值一个固定验证码
					verificationcode = "559962";
				}
				// Without a phone number, the code is still stored but no SMS is sent.
				if (parentphone != null && verificationcode != null) {
					sendSms(parentphone, verificationcode);
				}
			}
		});

	}

	/**
	 * 发送验证码
	 * 
	 * @param phone
	 *            手机号
	 * @param verificationcode
	 *            验证码
	 */
	protected void sendSms(String phone, String verificationcode) {

		SmsManager smsManager = SmsManager.getDefault();
		// No sent or delivery intents are passed, so a failed send is not reported back to this
		// screen.
		smsManager.sendTextMessage(phone, null, "您的人人通手机 " + phone + " 短信验证码为 "
				+ verificationcode + " ,有效期5分钟", null, null);
	}

	@Override
	public void onBackPressed() {
		ChangepwdActivity.this.finish();
	}

	// 设置密码HANDLER
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both outcomes close the screen, so the user must reopen it to try again.
			cancelDialog();

			switch (msg.what) {
			case VALIDATE_SUCCESS:
				Toast.makeText(ChangepwdActivity.this, "修改成功！",
						Toast.LENGTH_LONG).show();
				ChangepwdActivity.this.finish();
				break;
			case VALIDATE_ERROR:
				Toast.makeText(ChangepwdActivity.this, "修改失败！",
						Toast.LENGTH_LONG).show();
				ChangepwdActivity.this.finish();
				break;
			}
		}

	};
	Timer timer;
	TimerTask timerTask;
	/**
	 * Static, so every instance of this class shares it; only timerhandler decrements it, on the
	 * UI thread.
	 */
	static int second;

	// 倒计时
	Handler timerhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Trace from 15: the first tick shows "14秒后再次发送", tick six shows "09" with the added
			// leading zero, and tick fifteen shows "00". Tick sixteen finds 0, stops the timer and
			// makes the button clickable again.
			if (second == 0) {
				sendmessageagain.setText("再次获取验证码！");
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (timerTask != null) {
					timerTask = null;
				}
				sendmessageagain.setClickable(true);
			} else {
				second--;
				if (second >= 10) {
					sendmessageagain.setText(second + "秒后再次发送");
				} else {
					sendmessageagain.setText("0" + second + "秒后再次发送");
				}
			}

		}

	};

	private class ValidatePassword implements Runnable {
		private String password;

		public ValidatePassword(String password) {
			this.password = password;
		}

		public void run() {

			Map<String, String> req = new HashMap<String, String>();

			// Fixed operation and app fields; parTel is the phone number received in the Intent
			// extras.
			req.put("optId", "20100109");
			req.put("parTel", parentphone);
			req.put("password", password);
			req.put("appCode", "YOUR_APP_CODE");
			req.put("appId", "0001");

			try {

				byte[] data = SocketHttpRequester.post(CommonURl.infoMsg, req,
						"utf-8");

				// Success requires a non-empty body that parses as JSON with "code" equal to the
				// string "200". A null or empty body sends an error; a missing key or bad JSON
				// throws, and the catch block also sends VALIDATE_ERROR.
				if (data != null) {
					String response = new String(data);
					if (response != null && !response.equals("")) {
						JSONObject json = new JSONObject(response);
						String resCode = json.getString("code");
						if ("200".equals(resCode)) {
							handler.sendMessage(handler
									.obtainMessage(VALIDATE_SUCCESS));
						} else {
							handler.sendMessage(handler
									.obtainMessage(VALIDATE_ERROR));
						}
					} else {
						handler.sendMessage(handler
								.obtainMessage(VALIDATE_ERROR));
					}
				} else {

					handler.sendMessage(handler.obtainMessage(VALIDATE_ERROR));
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(VALIDATE_ERROR));
			}
		}
	}
}
