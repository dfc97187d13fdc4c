/*
 * Shows the app's version and offers feedback and an update. On create, a background thread posts
 * to the update endpoint, reads the server's version number and name, and sends code 300 or 400 to
 * a main-thread Handler, which writes the status text. Tapping the update row compares the two
 * version numbers again and opens a dialog only if the server's is larger. The dialog's confirm
 * button starts the download service, and a global flag keeps a second confirm from starting
 * another download.
 */
package com.bribetor.renrentong.activity.myiinfoactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.activity.feedback.FeedBackActivity;
import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.service.V2downloadService;
import com.bribetor.renrentong.util.NetWorkUtil;
import com.bribetor.renrentong.util.SocketHttpRequester;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import im.yixin.sdk.util.StringUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout rlUpdate, rl_feedback;
	/**
	 * Shown in the header as "V " plus this value, while clientVersion is the integer string used
	 * in comparisons.
	 */
	private String clientVersionNum;
	private String clientVersion;
	/**
	 * Written by the background thread and null until the reply arrives, so a tap on the update
	 * row before then does nothing.
	 */
	private String serverClientVersion;
	/**
	 * The readable server version name, shown in the "new version" text.
	 */
	private String serverClientNum;
	TextView txt_back, update_tv, update_top_tv;
	private String provinceCode;
	private String loginName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_activity_about);

		Intent intent = getIntent();
		clientVersionNum = intent.getStringExtra("clientVersionNum");
		clientVersion = intent.getStringExtra("clientVersion");
		loginName = intent.getStringExtra("loginName");
		provinceCode = intent.getStringExtra("provinceCode");
		rlUpdate = (RelativeLayout) findViewById(R.id.rl_update);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		txt_back = (TextView) findViewById(R.id.txt_back);
		update_tv = (TextView) findViewById(R.id.update_tv);
		update_top_tv = (TextView) findViewById(R.id.update_top_tv);
		update_top_tv.setText("V " + clientVersionNum);
		rlUpdate.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		txt_back.setOnClickListener(this);

		// The version check runs off the main thread because it makes a network request, and its
		// result comes back through handler.
		new Thread(new GetUpdateVersion()).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:// 返回
			finish();
			break;
		case R.id.rl_update:// 版本更新
			if (StringUtil.isNotBlank(clientVersion) && StringUtil.isNotBlank(serverClientVersion)) {
				// Versions are compared as integers, so "9" is lower than "10", which a string
				// comparison would get wrong.
				if (Integer.parseInt(clientVersion) < Integer.parseInt(serverClientVersion)) {
					showUpdateAlert();
				}
			}
			break;
		case R.id.rl_feedback:// 意见反馈
			Intent intent = new Intent(this, FeedBackActivity.class);
			intent.putExtra("userAccount", loginName);
			intent.putExtra("provinceCode", provinceCode);
			startActivity(intent);
			break;
		}
	}

	private void showUpdateAlert() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.yxt_setup_dialog);
		TextView texttitle = (TextView) window.findViewById(R.id.texttitle);
		texttitle.setText("友情提示");
		TextView textcontent = (TextView) window.findViewById(R.id.textcontent);
		textcontent.setText("人人通学生端发现新版本哦，请升级！");
		Button ok = (Button) window.findViewById(R.id.confirmcall);
		Button cancel = (Button) window.findViewById(R.id.cancellcall);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetWorkUtil.isNetworkConnected(AboutActivity.this)) { // 判断网络
					Toast.makeText(activity, "亲~请检查您的网络...", Toast.LENGTH_LONG)
							.show();
				} else if (!GlobalVariables.isready) {
					// 文件名
					GlobalVariables.huancunName = "人人通学生端更新";
					// 启动下载服务
					Intent intentUpate = new Intent(AboutActivity.this,
							V2downloadService.class);
					intentUpate.putExtra("huancunName", "人人通学生端更新");
					intentUpate.putExtra("remoteUrl", getResources()
							.getString(R.string.renrentong_student_url));
					startService(intentUpate);
					GlobalVariables.isxiaoyituijian = true;
					// Once isready is set, later confirms only show the "downloading" toast
					// instead of starting the service again, and nothing here resets it.
					GlobalVariables.isready = true;
				} else {
					Toast.makeText(AboutActivity.this, "人人通学生端正在下载，请稍候...",
							Toast.LENGTH_SHORT).show();
				}
				// The dialog closes in every branch, including when there is no network.
				dlg.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disProgressDialog();
			// 处理handler消息
			switch (msg.what) {
			// 300 means the client is current: client "12" and server "12" give 12 < 12, which is
			// false, so 300 is sent.
			case 300:
				update_tv.setText("已是最新版本");
				break;
			// 400 is also sent when either version string is blank, so the text then reports a new
			// version without any comparison.
			case 400:
				update_tv.setText("发现新版本 V" + serverClientNum);
				break;
			}
		};
	};

	class GetUpdateVersion implements Runnable {
		@Override
		public void run() {
			try {
				byte[] by = SocketHttpRequester.post(CommonURl.clientUpdateUrl,
						null, "UTF-8");
				String jsonString = new String(by, "utf-8");
				JSONObject jObject = new JSONObject(jsonString);
				// If the reply has no "result" object, no message is sent and the status text is
				// left unchanged.
				if (jObject.has("result")) {
					JSONObject jObjectInner = jObject.getJSONObject("result");
					serverClientVersion = jObjectInner.getString("ver_num");
					serverClientNum = jObjectInner.getString("ver_name");
					if (StringUtil.isNotBlank(clientVersion)
							&& StringUtil.isNotBlank(serverClientVersion)) {
						if (Integer.parseInt(clientVersion) < Integer.parseInt(serverClientVersion)) {
							handler.sendMessage(handler.obtainMessage(400));
							return;
						} else {
							handler.sendMessage(handler.obtainMessage(300));
							return;
						}
					} else {
						handler.sendMessage(handler.obtainMessage(400));
						return;
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
}
