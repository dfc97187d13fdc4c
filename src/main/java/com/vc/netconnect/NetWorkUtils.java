package com.vc.netconnect;

import android.content.Context;

import com.vc.utils.DialogUtil;

/** Network state for the screens that talk to the server through MyOkHttpClient. */
public class NetWorkUtils {

	public static boolean isNetWorkAvailable(Context context) {
		return DialogUtil.isNetworkAvailable(context);
	}
}
