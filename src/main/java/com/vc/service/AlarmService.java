package com.vc.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps the lock periods in force while the launcher lives: checks them at once and then on
 * every minute tick (DateTimeReceiver).
 */
public class AlarmService extends Service {
	private DateTimeReceiver timeReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		timeReceiver = new DateTimeReceiver();
		registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DateTimeReceiver.checkLock(this);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(timeReceiver);
		super.onDestroy();
	}
}
