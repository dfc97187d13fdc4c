/*
 * Host fix for TabHost: the host's (Robolectric's) own TabHost shadow keeps tab specs in a list of its own, so no
 * indicator reaches the TabWidget and no tab's content (a view or an embedded activity) is ever shown. This shadow
 * lets every TabHost method run the platform's own code. Registered in robolectric.properties.
 */
package com.vc.shadows;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(TabHost.class)
public class ShadowHostTabHost extends ShadowViewGroup {
    @RealObject
    private TabHost realTabHost;

    private TabHostReflector platform() {
        return reflector(TabHostReflector.class, realTabHost);
    }

    @Implementation
    protected TabHost.TabSpec newTabSpec(String tag) {
        return platform().newTabSpec(tag);
    }

    @Implementation
    protected void addTab(TabHost.TabSpec tabSpec) {
        platform().addTab(tabSpec);
    }

    @Implementation
    protected void setCurrentTab(int index) {
        platform().setCurrentTab(index);
    }

    @Implementation
    protected void setCurrentTabByTag(String tag) {
        platform().setCurrentTabByTag(tag);
    }

    @Implementation
    protected int getCurrentTab() {
        return platform().getCurrentTab();
    }

    @Implementation
    protected String getCurrentTabTag() {
        return platform().getCurrentTabTag();
    }

    @Implementation
    protected void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
        platform().setOnTabChangedListener(l);
    }

    @Implementation
    protected View getCurrentView() {
        return platform().getCurrentView();
    }

    @Implementation
    protected TabWidget getTabWidget() {
        return platform().getTabWidget();
    }

    @ForType(TabHost.class)
    interface TabHostReflector {
        @Direct
        TabHost.TabSpec newTabSpec(String tag);

        @Direct
        void addTab(TabHost.TabSpec tabSpec);

        @Direct
        void setCurrentTab(int index);

        @Direct
        void setCurrentTabByTag(String tag);

        @Direct
        int getCurrentTab();

        @Direct
        String getCurrentTabTag();

        @Direct
        void setOnTabChangedListener(TabHost.OnTabChangeListener l);

        @Direct
        View getCurrentView();

        @Direct
        TabWidget getTabWidget();
    }
}
