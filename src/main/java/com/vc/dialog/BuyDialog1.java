package com.vc.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.vc.activity.BuyActivity;
import com.vc.activity.LoginActivity;

/**
 * Shown by LoginActivity for a trial account: buy now (BuyActivity for the account, extra userid),
 * or ignore it and go on with the trial, which finishes the login.
 */
public class BuyDialog1 extends AlertDialog {

	public BuyDialog1(final Context context, final String user, String msg) {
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
		setButton(BUTTON_NEGATIVE, "忽略", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LoginActivity.login_success(context);
			}
		});
	}
}
