package com.garmeren.emp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vc.R;

/**
 * The notice dialog (layout lh_tishidialog) with one "know" button that closes it.
 */
public class TiShiDialogView {

	public static void startTiShiDialog(Activity activity, String message) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		View view = LayoutInflater.from(activity).inflate(R.layout.lh_tishidialog, null);
		final AlertDialog mDialog = new AlertDialog.Builder(activity).create();
		mDialog.show();
		mDialog.setCancelable(false);
		Window window = mDialog.getWindow();
		window.setContentView(view, new LinearLayout.LayoutParams((int) (280 * dm.density), (int) (200 * dm.density)));
		((TextView) view.findViewById(R.id.tishi_tv)).setText(message);
		view.findViewById(R.id.bt_layout1).setVisibility(View.GONE);
		Button know_btn2 = (Button) view.findViewById(R.id.know_btn2);
		know_btn2.setVisibility(View.VISIBLE);
		know_btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}
}
