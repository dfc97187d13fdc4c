/*
 * Receives WeChat payment results for the app. onCreate reads the pending order ID from the
 * DXvcphone preferences, falling back to BuyActivity's static orderId, then hands the launching
 * intent to the SDK, which calls onResp. On success it reopens LoginActivity with the parent phone
 * and password read from the local database. On failure (-1) or cancel (-2) it calls
 * BuyActivity.fail for the order on a background thread. Each of these three outcomes shows a
 * toast and closes the activity.
 */
package com.vc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vc.activity.BuyActivity;
import com.vc.activity.LoginActivity;
import com.vc.db.DBHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;
	private Intent intent = null;
	private SharedPreferences sp;
	private String studentId;

	/**
	 * This instance is used only to call fail with the orderId read in onCreate.
	 */
	BuyActivity ba = new BuyActivity();
	private String orderId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sp = getSharedPreferences("DXvcphone", MODE_PRIVATE);
		orderId = sp.getString("orderId", BuyActivity.orderId);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_PAY_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Codes other than 0, -1 and -2 match no branch, so no toast is shown and the activity
		// stays open.
		if (resp.errCode == 0) {

			// Payment succeeded: go back to login with the stored parent credentials
			Intent intent = new Intent(WXPayEntryActivity.this, LoginActivity.class);
			String phone = DBHelper.getInstance(this).getInfo("vcuser", "parentphone");
			String paaaword = DBHelper.getInstance(this).getInfo("vcuser", "parentpwd");
			Bundle mBundle = new Bundle();
			mBundle.putString("parentUserAccount", phone);
			mBundle.putString("parentPwd", paaaword);

			intent.putExtras(mBundle);
			startActivity(intent);

			finish();
			Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

		} else if (resp.errCode == -1) {

			// fail runs off the main thread, and the toast and finish follow without waiting for
			// it.
			new Thread() {
				@Override
				public void run() {
					ba.fail(orderId);

				}
			}.start();

			Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			System.out.println("resp.errStr========" + resp.errStr);
			finish();
		} else if (resp.errCode == -2) {

			new Thread() {
				@Override
				public void run() {
					ba.fail(orderId);

				}
			}.start();

			Toast.makeText(WXPayEntryActivity.this, "取消支付", Toast.LENGTH_SHORT).show();

			finish();
		}

	}
}
