package com.vc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.vc.R;

/** Dialogs of the launcher generation (the same shapes as com.vc.utils.DialogUtil's). */
public class DialogUtil {

	protected static AlertDialog loadingDialog = null;

	/** A title, a message and two buttons; cancelDialog() closes it. */
	public static void ShowDialog(Context context, String Title, String Boby,
			OnClickListener listener_sure, OnClickListener listener_cancel) {
		loadingDialog = new AlertDialog.Builder(context).create();
		loadingDialog.show();
		Window window = loadingDialog.getWindow();
		window.setContentView(R.layout.dialog_textview_sure);
		((TextView) window.findViewById(R.id.texttitle)).setText(Title);
		((TextView) window.findViewById(R.id.textcontent)).setText(Boby);
		window.findViewById(R.id.confirmcall).setOnClickListener(listener_sure);
		window.findViewById(R.id.cancellcall).setOnClickListener(listener_cancel);
	}

	/** Asks before closing the screen. */
	public static void Show_Exit(final Activity activity) {
		ShowDialog(activity, "友情提示", "确定要退出吗？", new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelDialog();
				activity.finish();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelDialog();
			}
		});
	}

	public static void cancelDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/** The pad generation's check (com.vc.utils.DialogUtil). */
	public static boolean isNetworkAvailable(Context context) {
		return com.vc.utils.DialogUtil.isNetworkAvailable(context);
	}
}
