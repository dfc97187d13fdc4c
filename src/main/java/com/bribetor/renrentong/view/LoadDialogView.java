package com.bribetor.renrentong.view;

import android.app.Dialog;
import android.content.Context;

import com.bribetor.renrentong.util.DialogHelper;

/**
 * Loading dialog of the screens that wait for a reply.
 */
public class LoadDialogView {

	public static Dialog createLoadingDialog(Context context, String msg) {
		return DialogHelper.createLoadingDialog(context, msg);
	}

	public static void disLoadingDialog() {
		DialogHelper.cancelDialog();
	}
}
