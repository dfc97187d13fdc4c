/*
 * Host fix for TabHost.TabSpec, the companion of ShadowHostTabHost: the host's (Robolectric's) own TabSpec shadow
 * keeps indicator and content to itself, so the platform's TabHost finds none. This shadow lets every TabSpec method
 * run the platform's own code. Registered in robolectric.properties.
 */
package com.vc.shadows;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(TabHost.TabSpec.class)
public class ShadowHostTabSpec {
    @RealObject
    private TabHost.TabSpec realTabSpec;

    private TabSpecReflector platform() {
        return reflector(TabSpecReflector.class, realTabSpec);
    }

    @Implementation
    protected String getTag() {
        return platform().getTag();
    }

    @Implementation
    protected TabHost.TabSpec setIndicator(View view) {
        return platform().setIndicator(view);
    }

    @Implementation
    protected TabHost.TabSpec setIndicator(CharSequence label) {
        return platform().setIndicator(label);
    }

    @Implementation
    protected TabHost.TabSpec setIndicator(CharSequence label, Drawable icon) {
        return platform().setIndicator(label, icon);
    }

    @Implementation
    protected TabHost.TabSpec setContent(Intent intent) {
        return platform().setContent(intent);
    }

    @Implementation
    protected TabHost.TabSpec setContent(TabHost.TabContentFactory contentFactory) {
        return platform().setContent(contentFactory);
    }

    @Implementation
    protected TabHost.TabSpec setContent(int viewId) {
        return platform().setContent(viewId);
    }

    @ForType(TabHost.TabSpec.class)
    interface TabSpecReflector {
        @Direct
        String getTag();

        @Direct
        TabHost.TabSpec setIndicator(View view);

        @Direct
        TabHost.TabSpec setIndicator(CharSequence label);

        @Direct
        TabHost.TabSpec setIndicator(CharSequence label, Drawable icon);

        @Direct
        TabHost.TabSpec setContent(Intent intent);

        @Direct
        TabHost.TabSpec setContent(TabHost.TabContentFactory contentFactory);

        @Direct
        TabHost.TabSpec setContent(int viewId);
    }
}
