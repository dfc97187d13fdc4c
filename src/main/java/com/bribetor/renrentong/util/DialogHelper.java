package com.bribetor.renrentong.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog shown while a request runs.
 */
public class DialogHelper {

	private static Dialog loadingDialog;

	/** Shows a loading dialog with the message and returns it. */
	public static Dialog createLoadingDialog(Context context, String msg) {
		cancelDialog();
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		loadingDialog = dialog;
		try {
			dialog.show();
		} catch (RuntimeException e) {
			// the activity is gone: nothing to show on
		}
		return dialog;
	}

	public static void cancelDialog() {
		if (loadingDialog != null) {
			try {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} catch (RuntimeException e) {
				// the window is already gone
			}
			loadingDialog = null;
		}
	}
}
