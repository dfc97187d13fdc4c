package com.vc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Watches outgoing calls: emergencyPhone turns true when 110, 119 or 120 is dialled. */
public class CallReceiver extends BroadcastReceiver {
	public static boolean emergencyPhone = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		if ("110".equals(number) || "119".equals(number) || "120".equals(number)) {
			emergencyPhone = true;
		}
	}
}
