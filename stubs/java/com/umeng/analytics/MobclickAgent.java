/*
 * Stand-in for the Umeng analytics SDK (not served by any registry here): a plain stand-in that lets the app's
 * code run. It counts the pages and events it is told of and sends nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    private static int events;

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        events++;
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }
}
