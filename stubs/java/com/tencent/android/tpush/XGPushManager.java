/*
 * Stand-in for the XG (Tencent) push SDK (not served by any registry here): registering does
 * nothing and no push ever arrives, so commands reach the device through the server poll
 * (com.vc.service.StateReceive) alone.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    public static void registerPush(Context context, String account) {
    }
}
