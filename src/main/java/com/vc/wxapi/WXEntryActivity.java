/*
 * Receives the callbacks that WeChat sends back to the app. Each launch or new intent is handed to
 * the SDK through handleIntent, and the SDK calls onReq for requests from WeChat or onResp for the
 * result of an earlier share. onReq only logs the two message commands. onResp turns the result
 * code into a toast and closes the screen.
 */
package com.vc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

		// 將該app註冊到微信
		api.registerApp("YOUR_WECHAT_APP_ID");

		api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent pointing at the newest callback rather than the one that first
		// launched the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			Log.i("TAG", "ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX");
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			Log.i("TAG", "ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX");
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功.";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消分享.";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "授权错误.";
			break;
		// Every code other than success, user cancel or auth denied is shown as a share failure.
		default:
			result = "分享失败.";
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		// The activity exists only to relay the result, so it closes right after the toast.
		finish();
	}
}
