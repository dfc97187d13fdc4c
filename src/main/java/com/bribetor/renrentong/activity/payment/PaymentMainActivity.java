/*
 * Walks the user through opening a paid feature. When the "type" extra is "1", it instead shows a
 * notice that the carrier must enable the feature, with an option to phone for help. The showState
 * methods each set which layouts and buttons are visible, and onClick moves between them: okbtn_1
 * leads to state 2, okbtn_2 fetches payment markup on a worker thread, and okbtn_3 starts
 * PushSmsService and closes. The handler carries the worker's result back to the UI thread; for
 * code 100 it loads the markup into the WebView and switches to state 3.
 */
package com.bribetor.renrentong.activity.payment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.entity.PaymentMode;
import com.bribetor.renrentong.view.ProgressDialogView;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

public class PaymentMainActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout mcenterlayout;
	private LinearLayout mbottomlayout;
	private TextView mTitle;
	private TextView mcenterContext;
	private TextView mcancalbtn;
	private TextView mokbtn_1;
	private TextView mokbtn_2;
	private TextView mokbtn_3;
	private LinearLayout mbottombtn_1, mbottombtn_2;
	private WebView wv;
	private LinearLayout mbottomlayout1;
	private TextView bottomlayout1_context3;
	/**
	 * Holds the "type" intent extra; the value "1" selects the carrier-notice path both here in
	 * onCreate and again in onClick for okbtn_1.
	 */
	String type = "";
	/**
	 * Passed to Toast.makeText as its duration, where 1 matches Toast.LENGTH_LONG.
	 */
	private static final int duration = 1;

	/**
	 * Runs on the main thread; of its codes, only 100 (markup in msg.obj) and 500 (fetch returned
	 * null) are sent in this file, while 200 and 400 toast and finish.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismisses the loading dialog opened by okbtn_2 before any case runs, so it closes on
			// both the success and failure paths.
			ProgressDialogView.disLoadingDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				Toast.makeText(PaymentMainActivity.this, "支付成功！", duration)
						.show();
				finish();
				break;
			case 400:
				Toast.makeText(PaymentMainActivity.this, "支付失败！", duration)
						.show();
				finish();
				break;
			case 100:
				String str = (String) msg.obj;
				// The fetched string is wrapped in an html body and loaded as UTF-8 text, so it is
				// rendered as page markup rather than requested as a URL.
				wv.loadData("<html><body>" + str + "</body></html>",
						"text/html", "utf-8");
				showState3();
				break;
			case 500:
				Toast.makeText(PaymentMainActivity.this,
						"数据提取失败！请稍候操作~", duration).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ww_payment);
		type = getIntent().getStringExtra("type");
		// initView must run before any showState call, since those methods use the view fields it
		// assigns.
		initView();
		if (type.equals("1")) {
			showState4();
		} else {
			showState1();
		}

	}

	private void initView() {

		wv = (WebView) findViewById(R.id.webview);
		mcenterlayout = (LinearLayout) findViewById(R.id.centerlayout);
		mbottomlayout = (LinearLayout) findViewById(R.id.bottomlayout);

		mTitle = (TextView) findViewById(R.id.title);
		mcenterContext = (TextView) findViewById(R.id.centerContext);
		mcancalbtn = (TextView) findViewById(R.id.cancalbtn);
		mokbtn_1 = (TextView) findViewById(R.id.okbtn_1);
		mokbtn_2 = (TextView) findViewById(R.id.okbtn_2);
		mokbtn_3 = (TextView) findViewById(R.id.okbtn_3);
		mbottombtn_1 = (LinearLayout) findViewById(R.id.bottombtn_1);
		mbottombtn_2 = (LinearLayout) findViewById(R.id.bottombtn_2);
		mbottomlayout1 = (LinearLayout) findViewById(R.id.bottomlayout1);
		bottomlayout1_context3 = (TextView) findViewById(R.id.bottomlayout1_context3);

		mokbtn_1.setOnClickListener(this);
		mokbtn_2.setOnClickListener(this);
		mokbtn_3.setOnClickListener(this);
		mcancalbtn.setOnClickListener(this);
		mokbtn_3.setOnClickListener(this);
	}

	// 最初的打开支付的时候界面
	private void showState1() {

		mTitle.setText("温馨提示");
		mcenterlayout.setVisibility(View.GONE);
		mbottomlayout.setVisibility(View.GONE);
		mcenterContext.setVisibility(View.VISIBLE);
		mokbtn_1.setVisibility(View.VISIBLE);
		mokbtn_2.setVisibility(View.GONE);
		mbottombtn_1.setVisibility(View.VISIBLE); // 底部的确定和取消
		mbottombtn_2.setVisibility(View.GONE);
		mbottomlayout1.setVisibility(View.GONE);
		mcenterContext
				.setText("该功能为翼贵族专属，开通后可查看进步曲线，确定开通？");

	}

	// 最初的点击确定后的界面
	private void showState2() {

		mTitle.setText("翼贵族");
		mcenterlayout.setVisibility(View.VISIBLE);
		mbottomlayout.setVisibility(View.VISIBLE);
		mcenterContext.setVisibility(View.GONE);
		mokbtn_1.setVisibility(View.GONE);
		mokbtn_2.setVisibility(View.VISIBLE);
		mbottombtn_1.setVisibility(View.VISIBLE);
		mbottombtn_2.setVisibility(View.GONE);
		mbottomlayout1.setVisibility(View.GONE);

	}

	// 支付页面加载后的界面
	private void showState3() {

		mTitle.setText("温馨提示");
		mcenterlayout.setVisibility(View.GONE);
		mbottomlayout.setVisibility(View.GONE);
		mcenterContext.setVisibility(View.VISIBLE);
		mokbtn_1.setVisibility(View.VISIBLE);
		mokbtn_2.setVisibility(View.GONE);
		mbottombtn_1.setVisibility(View.GONE);
		mbottombtn_2.setVisibility(View.VISIBLE);
		mbottomlayout1.setVisibility(View.VISIBLE);
		// The note shown above the second button row tells the user to confirm payment there,
		// which is okbtn_3.
		String str = "“已完成付款”方可查看交费情况！";
		bottomlayout1_context3.setText(str);
		mcenterContext.setText("请你在新打开的支付宝页面完成支付");
	}

	// 需运营商开通时的提示界面
	private void showState4() {

		mTitle.setText("温馨提示");
		mcenterlayout.setVisibility(View.GONE);
		mbottomlayout.setVisibility(View.GONE);
		mcenterContext.setVisibility(View.VISIBLE);
		mokbtn_1.setVisibility(View.VISIBLE);
		mokbtn_2.setVisibility(View.GONE);
		mbottombtn_1.setVisibility(View.VISIBLE);
		mbottombtn_2.setVisibility(View.GONE);
		mbottomlayout1.setVisibility(View.GONE);
		mcenterContext
				.setText("该模块所有功能需要您所在的电信运营商开通后才能使用，请咨询当地电信运营商、您孩子所在学校或者\"咨询客服\"。");
		// Relabels the cancel and okbtn_1 buttons; onClick then treats them as dismiss and phone
		// call because type is "1".
		mcancalbtn.setText("知道了");
		mokbtn_1.setText("咨询客服");

	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cancalbtn:
			finish();

			break;
		case R.id.okbtn_1: {
			// Repeats the onCreate check, so the same button either dials or advances to state 2
			// depending on how the screen was opened.
			if (type.equals("1")) {
				// ACTION_CALL places the call directly rather than opening the dialer, which needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:4000000000"));
				this.startActivity(intent);
				PaymentMainActivity.this.finish();
			} else {
				showState2();
			}
		}

			break;

		case R.id.okbtn_2: {

			ProgressDialogView.createLoadingDialog(this, "数据加载中，请稍候...");

			WebSettings webSettings = wv.getSettings();
			// JavaScript is enabled before the markup arrives, so scripts in the loaded payment
			// page can run.
			webSettings.setJavaScriptEnabled(true);

			// The payment request runs off the main thread; its only way back to the UI is a
			// message posted to the handler.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String res = PaymentMode.paymentMethod("YIXT001", "翼校通01",
							"0.01");

					// A null result is reported as code 500, which shows an error toast and keeps
					// the screen open so the user can retry.
					if (res == null) {
						handler.sendEmptyMessage(500);
					} else {
						handler.sendMessage(handler.obtainMessage(100, res));
					}
				}
			}).start();
		}

			break;

		case R.id.okbtn_3:
			/*
			 * 翼贵族-完成付款
			 */
			Intent i = new Intent(this, PushSmsService.class);
			// The service keeps polling after this activity finishes, so the payment check
			// outlives the screen.
			startService(i);
			finish();
			break;
		}

	}

	/**
	 * Overriding without calling super disables the back key, so the screen closes only through
	 * its buttons.
	 */
	public void onBackPressed() {
		// 屏蔽返回键
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired across onResume and onPause, so the analytics library can
		// time the visit.
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this); // 统计时长
	}
}
