package com.vc.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/** Turns on the app's accessibility service (启用辅助功能) when the system lets it write secure settings. */
public class AssistUtil {

	public static void anyMethod(Context context) {
		try {
			String enabled = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			String mine = context.getPackageName();
			if (enabled == null || !enabled.contains(mine)) {
				Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
			}
		} catch (Exception e) {
			Log.e("AssistUtil", "cannot enable accessibility: " + e);
		}
	}
}
