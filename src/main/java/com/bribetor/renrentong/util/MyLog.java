package com.bribetor.renrentong.util;

import android.util.Log;

/**
 * Log output of the study screens under one tag.
 */
public class MyLog {

	private static final String TAG = "RenRenTong";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
