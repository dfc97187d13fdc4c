/*
 * Host fix for embedded activities (ActivityGroup / TabActivity pages started through LocalActivityManager): on the
 * host (Robolectric) ActivityThread has no system context, and the SDK-sandbox check it runs on every launch then
 * throws a NullPointerException. No intent of this app is an SDK-sandbox one, so the check answers no.
 * Registered in robolectric.properties.
 */
package com.vc.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
