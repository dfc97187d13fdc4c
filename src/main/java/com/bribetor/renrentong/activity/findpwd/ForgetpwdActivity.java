/*
 * Runs the first step of password recovery. The user enters a phone number, requests an SMS code
 * and types it back. A matching code opens ChangepwdActivity with info_type "1" and the phone
 * number, and this screen finishes. Requesting a code checks the phone field, starts a 15-second
 * countdown through timer, timerTask and timerhandler, makes a six-digit code and texts it. The
 * typed code is compared on the device with verificationcode.
 */
package com.bribetor.renrentong.activity.findpwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetor.renrentong.activity.BaseActivity;
import com.vc.R;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 * 
 */
public class ForgetpwdActivity extends BaseActivity {
	private EditText parentphone, valcode;
	private TextView sendmessageagain, confirm_btn;
	/**
	 * Stays null until a code is sent, so any code entered before that is reported as incorrect.
	 */
	private String verificationcode;// 验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yxt_update_pwd_one);

		initview();
		initOnclickListener();
	}

	private void initview() {

		parentphone = (EditText) findViewById(R.id.parentphone);
		valcode = (EditText) findViewById(R.id.valcode);
		sendmessageagain = (TextView) findViewById(R.id.sendmessageagain);
		confirm_btn = (TextView) findViewById(R.id.confirm_btn);

	}

	private void initOnclickListener() {

		confirm_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The space check runs before the empty check; the number is not otherwise checked
				// for format.
				if (parentphone.getText().toString().contains(" ")) {
					parentphone.setError("手机号不能包含空格！");
					parentphone.requestFocus();
				} else if (parentphone.getText().toString().equals("")) {
					parentphone.setError("手机号不能为空！");
					parentphone.requestFocus();
				} else if (valcode.getText().toString().equals("")) {
					valcode.setError("验证码不能为空！");
					valcode.requestFocus();
				} else if (!valcode.getText().toString()
						.equals(verificationcode)) {
					valcode.setError("验证码不正确！");
					valcode.requestFocus();
				} else {
					// 跳转到重置密码的界面
					Intent intent = new Intent(ForgetpwdActivity.this,
							ChangepwdActivity.class);
					Bundle bundle = new Bundle();
					// "1" makes ChangepwdActivity hide its code row and skip its code checks,
					// because the phone number was already checked here. The values are Strings,
					// so getString reads them back there.
					bundle.putSerializable("info_type", "1");// 1表示找回密码，2表示修改密码
					bundle.putSerializable("parentphone", parentphone.getText()
							.toString());
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing here means Back from the change screen does not return to this
					// step.
					ForgetpwdActivity.this.finish();
				}

			}
		});

		sendmessageagain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				if (parentphone.getText().toString().contains(" ")) {
					parentphone.setError("手机号不能包含空格！");
					parentphone.requestFocus();
				} else if (parentphone.getText().toString().equals("")) {
					parentphone.setError("手机号不能为空！");
					parentphone.requestFocus();
				} else {
					confirm_btn
							.setBackgroundResource(R.drawable.forget_pwd_update);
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
					timer.schedule(timerTask, 0, 1000);
					sendmessageagain.setClickable(false);

					// 获取6位随即短信验证码
					try {

						// nextInt(900000) gives 0 to 899999, so the code is 100000 to 999999 and
						// always six digits.
						verificationcode = String
								.valueOf(100000 + new SecureRandom().nextInt(900000));
					} catch (Exception e) {
						// 如果验证码获取异常则赋值一个固定验证码
						verificationcode = "559962";
					}
					if (parentphone.getText().toString() != null
							&& verificationcode != null) {
						sendSms(parentphone.getText().toString(),
								verificationcode);
					}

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
		smsManager.sendTextMessage(phone, null, "您的人人通手机 " + phone + " 短信验证码为 "
				+ verificationcode + " ,有效期5分钟", null, null);
	}

	@Override
	public void onBackPressed() {
		ForgetpwdActivity.this.finish();
	}

	Timer timer;
	TimerTask timerTask;
	/**
	 * Static, so it is shared by every instance of this class; it is a separate counter from
	 * ChangepwdActivity's own.
	 */
	static int second;

	// 倒计时
	Handler timerhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// As in ChangepwdActivity: ticks show 14 down to 00 with a leading zero below 10, then
			// the next tick at 0 stops the timer and makes the button clickable again.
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

}
