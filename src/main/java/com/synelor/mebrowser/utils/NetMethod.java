package com.synelor.mebrowser.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The update download's progress notification.
 */
public class NetMethod {

	@SuppressWarnings("deprecation")
	public void AddUpData(Context context, NotificationManager nm, int id, String text) {
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(context.getString(com.vc.R.string.MeBrowser_ApplicationName))
				.setContentText(text)
				.setOngoing(true)
				.build();
		nm.notify(id, notification);
	}
}
