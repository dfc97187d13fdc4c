package com.bribetor.renrentong.view;

import android.app.Dialog;
import android.content.Context;

import com.bribetor.renrentong.util.DialogHelper;

/**
 * Progress dialog of the article and payment screens.
 */
public class ProgressDialogView {

	public static Dialog createLoadingDialog(Context context, String msg) {
		return DialogHelper.createLoadingDialog(context, msg);
	}

	public static void disLoadingDialog() {
		DialogHelper.cancelDialog();
	}
}
