package com.bribetor.renrentong.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences by file name; values are stored under their own type (read back with getInt, getString...).
 */
public class V2SharedPreferences {

	public static SharedPreferences getShp(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void putData(Context context, String file, String key, Object value) {
		SharedPreferences.Editor editor = getShp(context, file).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}
}
