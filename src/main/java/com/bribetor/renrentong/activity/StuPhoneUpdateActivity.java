/*
 * Shows a new-version prompt with the description passed in the intent, and on confirmation starts
 * V2downloadService with the download address before closing. The confirm and cancel buttons each
 * get a small listener class; cancel only closes the screen.
 */
package com.bribetor.renrentong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.service.V2downloadService;
import com.vc.R;

public class StuPhoneUpdateActivity extends Activity {
	private String desc;
	private String url;
	private String version;
	private TextView title;
	private TextView updatecontent;
	private Button cancelBtn;
	private Button yesBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yxt_dialog_update);

		// desc fills the body text and url is handed to the download service.
		Intent intent = getIntent();
		desc = intent.getStringExtra("desc");
		url = intent.getStringExtra("url");
		version = intent.getStringExtra("version");

		title = (TextView) findViewById(R.id.title);
		updatecontent = (TextView) findViewById(R.id.updatecontent);
		title.setText("发现新版本");
		updatecontent.setText(desc);

		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		yesBtn = (Button) findViewById(R.id.yes_btn);

		yesBtn.setOnClickListener(new UpdateOnclickListener());
		cancelBtn.setOnClickListener(new CancelOnclickListener());
	}

	/**
	 * 功能:执行服务，下载并安装新版本
	 */
	protected void downLoadApkback() {
		// If building the intent or starting the service throws, the screen stays open and a
		// network-failure toast is shown instead.
		try {
			// V2downloadService does the update download; it reads the address and name from extras.
			Intent update = new Intent(this, V2downloadService.class);
			update.putExtra("remoteUrl", url);
			update.putExtra("huancunName", "人人通学生端更新");
			// The address is also copied to GlobalVariables, and isxiaoyituijian is set true after
			// the service starts; both are static and stay set after this screen closes.
			GlobalVariables.downLoadUrl = url;
			startService(update);
			GlobalVariables.isxiaoyituijian = true;
			this.finish();
		} catch (Exception e) {
			Toast.makeText(this,
					"亲，升级失败，" + "请检查您的网络...", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	// 取消
	class CancelOnclickListener implements View.OnClickListener {

		public void onClick(View v) {
			StuPhoneUpdateActivity.this.finish();
		}
	}

	// 确定
	class UpdateOnclickListener implements View.OnClickListener {
		public void onClick(View v) {
			downLoadApkback();
		}
	}

}
