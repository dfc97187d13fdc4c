/*
 * Host fix for TabActivity screens: the host's (Robolectric's) own TabActivity shadow hands out a new, empty TabHost
 * from getTabHost(), not the one in the screen's layout, so the screen's TabHost.setup() finds no TabWidget and the
 * tabs never show. This shadow lets getTabHost() / getTabWidget() run the platform's own code (the layout's
 * android:id/tabhost). Registered in robolectric.properties.
 */
package com.vc.shadows;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.TabActivity;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(TabActivity.class)
public class ShadowHostTabActivity extends ShadowActivityGroup {
    @RealObject
    private TabActivity realTabActivity;

    @Implementation
    protected TabHost getTabHost() {
        return reflector(TabActivityReflector.class, realTabActivity).getTabHost();
    }

    @Implementation
    protected TabWidget getTabWidget() {
        return reflector(TabActivityReflector.class, realTabActivity).getTabWidget();
    }

    @ForType(TabActivity.class)
    interface TabActivityReflector {
        @Direct
        TabHost getTabHost();

        @Direct
        TabWidget getTabWidget();
    }
}
