package com.vc.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

/**
 * Callbacks of one NetRequest. When a title or message is given and the context is an Activity,
 * a progress dialog shows while the request runs; NetRequest closes it after the callback.
 */
public abstract class NetListener {
	private static final String TAG = "NetListener";
	protected Context context;
	private String title;
	private String msg;
	private ProgressDialog pd;

	public NetListener(Context context, String title, String msg) {
		this.context = context;
		this.title = title;
		this.msg = msg;
	}

	/** Reply body of a request answered with status 200. */
	public abstract void onHttpOk(String strResult);

	/** The server answered with another status. */
	public void onHttpFail(int statusCode) {
		Log.e(TAG, "onHttpFail " + statusCode);
	}

	/** The request could not be made or its reply not read. */
	public void onHttpError() {
		Log.e(TAG, "onHttpError");
	}

	/** No network connection. */
	public void onNetCut() {
		Log.e(TAG, "onNetCut");
	}

	/** The connection or the reply timed out. */
	public void onTimeout() {
		Log.e(TAG, "onTimeout");
	}

	public Message wrapNetMsg(int what) {
		return wrapNetMsg(what, null);
	}

	public Message wrapNetMsg(int what, Object obj) {
		Message message = Message.obtain();
		message.what = what;
		message.obj = obj;
		return message;
	}

	void showPd() {
		if ((TextUtils.isEmpty(title) && TextUtils.isEmpty(msg)) || !(context instanceof Activity)
				|| ((Activity) context).isFinishing()) {
			return;
		}
		try {
			pd = ProgressDialog.show(context, title, msg, true, true);
		} catch (RuntimeException e) {
			Log.e(TAG, "progress dialog: " + e);
		}
	}

	void cancelPd() {
		if (pd != null) {
			try {
				pd.dismiss();
			} catch (RuntimeException e) {
				Log.e(TAG, "progress dialog: " + e);
			}
			pd = null;
		}
	}
}
