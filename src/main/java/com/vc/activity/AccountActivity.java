/*
 * Shows the account screen: the locally stored value under "UpData" as the phone number,
 * App.MacAddress as the account, and a fixed credits line. Back closes the screen and the about
 * row opens AboutUsActivity. The child-number row re-reads the stored value, then either forwards
 * it to GotoYXTActivity or sends the user to log in. SetText must run before any click, because it
 * creates the dbAdapter that the child-number listener reuses.
 */
package com.vc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.util.App;
import com.vc.util.CommonUtil;
import com.vc.util.GotoUtil;

@SuppressLint("HandlerLeak")
public class AccountActivity extends Activity {

	private Intent intent = null;
	private ImageButton BackBtn = null;
	private RelativeLayout about_layout, childNum_RelativeLayout;
	private TextView Account_Tv, BanQuan_Tv, phone_Tv;
	private String LoginName;
	private SQLiteDatabase db;
	private MyDbAdapter dbAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载设置界面
		setContentView(R.layout.activity_account);
		// init must come before SetText, because SetText writes into phone_Tv and would otherwise
		// reach a null view.
		init(); // 初始化控件
		SetText();
		// 设置返回按钮的点击事件
		BackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountActivity.this.finish();
			}
		});

		about_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(AccountActivity.this, AboutUsActivity.class);
				AccountActivity.this.startActivity(intent);
			}
		});

		// 修改孩子号码：读取本地保存的家长账号后跳转
		childNum_RelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String parentId = null;
				CommonUtil.Log("修改孩子号码");
				//跳转到家长通界面
				db = dbAdapter.open();
				// The value is read again on each tap instead of taken from LoginName, so a value
				// stored after onCreate is still picked up.
				parentId = dbAdapter.ListValue(db, "UpData");
				dbAdapter.close();
				db.close();
				// An empty value or "0" counts as having no parent account; for example, a stored
				// "0" leads to the re-login toast and then the login screen.
				if (!TextUtils.isEmpty(parentId)
						&& !"0".equalsIgnoreCase(parentId)) {
					GotoUtil.GotoYXTActivity(AccountActivity.this, parentId,
							"", "", "10007");

				} else {
					CommonUtil.Toast_LONG(getApplicationContext(), "请家长重新登录");
					GotoUtil.GotoLoginActivity(AccountActivity.this);
				}

			}
		});
	}

	private void init() {
		about_layout = (RelativeLayout) findViewById(R.id.Changepass_RelativeLayout);
		phone_Tv = (TextView) findViewById(R.id.phone_tv);
		Account_Tv = (TextView) findViewById(R.id.account_tv);
		BanQuan_Tv = (TextView) findViewById(R.id.banquan_tv);
		BackBtn = (ImageButton) findViewById(R.id.back_imageButton);
		childNum_RelativeLayout = (RelativeLayout) this
				.findViewById(R.id.childNum_RelativeLayout);
	}

	private void SetText() {
		dbAdapter = new MyDbAdapter(this);
		db = dbAdapter.open();
		LoginName = dbAdapter.ListValue(db, "UpData");
		// Same validity rule as the child-number click: an empty value or "0" shows the failure
		// text instead of the number.
		if (!TextUtils.isEmpty(LoginName) && !"0".equalsIgnoreCase(LoginName)) {
			phone_Tv.setText(LoginName);
		} else {
			phone_Tv.setText("获取失败");
		}
		Account_Tv.setText(App.MacAddress);
		BanQuan_Tv.setText("本产品由示例公司甲&示例公司乙提供");
		dbAdapter.close();
		db.close();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and session resume are reported here and ended in onPause, so each visible
		// period is counted as one pair.
		MobclickAgent.onPageStart(AccountActivity.class.getName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(AccountActivity.class.getName());
		MobclickAgent.onPause(this);
	}

}
