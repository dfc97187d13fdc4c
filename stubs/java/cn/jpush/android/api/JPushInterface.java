/*
 * Stand-in for the JPush push SDK (not available): no messages are ever pushed. setAliasAndTags answers on the
 * main thread with code 0 once init was called (6001, "not initialised", before). Only the members the app calls.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

	private static boolean initialized;

	public static void setDebugMode(boolean debugMode) {
	}

	public static void init(Context context) {
		initialized = true;
	}

	public static void resumePush(Context context) {
	}

	public static void stopPush(Context context) {
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		final int code = initialized ? 0 : 6001;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(code, alias, tags);
				}
			});
		}
	}
}
