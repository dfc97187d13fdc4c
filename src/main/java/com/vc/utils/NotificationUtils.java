package com.vc.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vc.R;
import com.vc.activity.BuyActivity;
import com.vc.activity.UpGradeActivity;
import com.vc.db.DBHelper;

/** Notifications of a new version (opens UpGradeActivity) and of the membership state (opens BuyActivity). */
public class NotificationUtils {

	public static final int ID_UPDATE = 1001;
	public static final int ID_VIP = 1002;
	private static final String CHANNEL = "vc_notice";

	public static void AddUpDataNotification(Context context, NotificationManager nm) {
		Intent intent = new Intent(context, UpGradeActivity.class);
		notify(context, nm, ID_UPDATE, "发现新版本", "学生端发现新版本，点击升级", intent);
	}

	public static void AddVipNotification(Context context, NotificationManager nm) {
		Intent intent = new Intent(context, BuyActivity.class);
		intent.putExtra("userid", DBHelper.getInstance(context).getInfo("vcuser", "parentphone"));
		notify(context, nm, ID_VIP, "会员提醒", "您的会员服务已到期或即将到期，点击续费", intent);
	}

	private static void notify(Context context, NotificationManager nm, int id, String title, String text, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "通知", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(text)
				.setContentIntent(pi).setAutoCancel(true);
		nm.notify(id, builder.build());
	}
}
