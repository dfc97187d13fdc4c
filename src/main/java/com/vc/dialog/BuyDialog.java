package com.vc.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.vc.activity.BuyActivity;

/**
 * Shown by LoginActivity when the account's trial or membership is over: the message, and a button that
 * opens BuyActivity for the account (extra userid).
 */
public class BuyDialog extends AlertDialog {

	public BuyDialog(final Context context, final String user, String msg) {
		super(context);
		setTitle("在线购买");
		setMessage(msg);
		setCancelable(false);
		setButton(BUTTON_POSITIVE, "在线购买", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context, BuyActivity.class);
				intent.putExtra("userid", user);
				context.startActivity(intent);
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}
}
