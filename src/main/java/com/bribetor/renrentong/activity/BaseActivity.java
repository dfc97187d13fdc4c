package com.bribetor.renrentong.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.bribetor.renrentong.util.DialogHelper;

/**
 * Base of the study screens: a progress dialog, toasts and the screen title.
 */
public class BaseActivity extends Activity {

	protected Activity activity;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
	}

	public void showProgressDialog(String message) {
		showProgressDialog(null, message);
	}

	public void showProgressDialog(String title, String message) {
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(true);
		}
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void disProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String message, int duration) {
		Toast.makeText(this, message, duration).show();
	}

	/** Shows the loading dialog with the message and returns it. */
	public Dialog createLoadingDialog(Context context, String msg) {
		return DialogHelper.createLoadingDialog(context, msg);
	}

	public void cancelDialog() {
		DialogHelper.cancelDialog();
	}

	public void setMyTitle(String title) {
		setTitle(title);
	}

	@Override
	protected void onDestroy() {
		disProgressDialog();
		super.onDestroy();
	}
}
