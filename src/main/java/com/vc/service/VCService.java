package com.vc.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

/**
 * The launcher's background service: every 20 seconds it has StateReceive fetch the server's
 * commands (/interface/getcommand) and report the lock state.
 */
public class VCService extends Service {
	/** The poll period. */
	public static final long POLL_INTERVAL = 20 * 1000;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("VCService", "VCService启动，20秒获取一次指令");
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), POLL_INTERVAL, poll(this));
		return START_STICKY;
	}

	private static PendingIntent poll(Context context) {
		return PendingIntent.getBroadcast(context, 0, new Intent(context, StateReceive.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public void onDestroy() {
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(poll(this));
		super.onDestroy();
	}
}
