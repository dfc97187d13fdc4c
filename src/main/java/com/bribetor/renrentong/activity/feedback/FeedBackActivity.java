/*
 * Collects free-text feedback and posts it on a background thread, then reports the result on the
 * UI thread. onCreate wires the two buttons and reads the user account and province code from the
 * launching Intent. The submit listener rejects blank text; otherwise it starts a SubmitFbThread
 * that builds a form map from those values and posts it. The thread sends AUDIOBIZ or
 * AUDIOBIZ_FAIL to handler, which shows a toast and closes the screen only on success.
 */
package com.bribetor.renrentong.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.util.SocketHttpRequester;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import im.yixin.sdk.util.StringUtil;

import java.util.HashMap;

public class FeedBackActivity extends BaseActivity {

	private Button fb_confirm;
	private Button fb_cancell;
	private EditText textcontent;
	private String userAccount;
	private String provinceCode;
	/**
	 * Message codes the worker thread sends to handler; success closes the screen, while failure
	 * leaves it open so the user can tap submit again.
	 */
	private static final int AUDIOBIZ = 20;
	private static final int AUDIOBIZ_FAIL = 21;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yxt_feedback);

		fb_confirm = (Button) findViewById(R.id.fb_confirm);
		fb_cancell = (Button) findViewById(R.id.fb_cancell);
		textcontent = (EditText) findViewById(R.id.textcontent);
		fb_confirm.setOnClickListener(new SubmitFbClickListener());
		fb_cancell.setOnClickListener(new CancleFbClickListener());

		// If these extras are absent, the values stay null and go into the request map as null.
		Intent it = getIntent();
		this.userAccount = it.getStringExtra("userAccount");
		this.provinceCode = it.getStringExtra("provinceCode");
	}

	/**
	 * Created with the activity on the UI thread, so the toasts and finish() run there even though
	 * the messages come from the worker thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			disProgressDialog();
			switch (msg.what) {
			case AUDIOBIZ:
				showToast("亲~我们已收到您提交的意见或建议，感谢您对人人通产品一如既往的支持！",
						Toast.LENGTH_SHORT);

				finish();
				break;
			case AUDIOBIZ_FAIL:
				showToast("提交失败，请检查网络后重试！", Toast.LENGTH_SHORT);
				break;
			}
		}

	};

	class SubmitFbClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			String fb_content = textcontent.getText().toString();

			if (StringUtil.isBlank(fb_content)) {
				Toast.makeText(FeedBackActivity.this, "请输入你需要反馈的意见或建议！",
						Toast.LENGTH_SHORT).show();
			} else {

				// The post must not run on the UI thread; each tap starts a new thread, so
				// repeated taps submit the feedback again.
				new Thread(new SubmitFbThread(fb_content)).start();
			}

		}
	}

	// 存储提交反馈线程
	class SubmitFbThread implements Runnable {

		private String fb_content;

		HashMap<String, String> req = new HashMap<String, String>();

		/**
		 * The map is filled at construction, on the UI thread, with the account and province code
		 * current at the tap; fileType and appId are fixed values.
		 */
		public SubmitFbThread(String fb_content) {
			req.put("userID", userAccount);
			req.put("content", fb_content);
			req.put("areaCode", provinceCode);
			req.put("fileType", "0");
			req.put("appId", "0001");
		}

		public void run() {
			try {
				// Any exception from the post is reported as failure, and the return skips the
				// success message; the response body is not read, so any post that completes
				// counts as success.
				SocketHttpRequester.post(CommonURl.userFeedBack, req, "utf-8");

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(AUDIOBIZ_FAIL));
				return;
			}

			handler.sendMessage(handler.obtainMessage(AUDIOBIZ));

		}
	}

	// 取消事件监听
	class CancleFbClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			FeedBackActivity.this.finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPageEnd/onPause calls in onPause so analytics measures the time spent
		// on this screen.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

}
