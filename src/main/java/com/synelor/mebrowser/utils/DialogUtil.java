package com.synelor.mebrowser.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The browser's update prompt: on yes, UpDataService downloads the new version.
 */
public class DialogUtil {

	public static void ShowUpdata(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("软件更新")
				.setMessage("发现新版本，是否更新？")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startService(new Intent(activity, UpDataService.class));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
