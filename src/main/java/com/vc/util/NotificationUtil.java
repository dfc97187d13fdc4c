package com.vc.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.vc.activity.UpDataActivity;

/** Status-bar notices of the launcher. */
public class NotificationUtil {
	public static final int UPDATE_ID = 1001;

	/** A new version is on the server: the notice opens the update screen. */
	public static void AddUpDataNotifi(Context context, NotificationManager nm) {
		Intent intent = new Intent(context, UpDataActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle("软件升级提示")
				.setContentText("发现新版本，点击更新")
				.setContentIntent(pi)
				.setAutoCancel(true)
				.build();
		nm.notify(UPDATE_ID, notification);
	}
}
