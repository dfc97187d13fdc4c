/*
 * Stand-in for the WebView provider's favicon database, which the host (Robolectric) lacks: its
 * WebIconDatabase.getInstance() throws UnsupportedOperationException. This shadow hands out one database that
 * keeps the retained page urls in memory and has no icons. Registered in robolectric.properties.
 */
package com.vc.shadows;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;

@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {
    private static final WebIconDatabase INSTANCE = new WebIconDatabase() {
        private final Set<String> retained = new HashSet<>();

        @Override
        public void open(String path) {
        }

        @Override
        public void close() {
        }

        @Override
        public void removeAllIcons() {
            retained.clear();
        }

        @Override
        public void requestIconForPageUrl(String url, IconListener listener) {
        }

        @Override
        public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {
        }

        @Override
        public void retainIconForPageUrl(String url) {
            retained.add(url);
        }

        @Override
        public void releaseIconForPageUrl(String url) {
            retained.remove(url);
        }
    };

    @Implementation
    protected static WebIconDatabase getInstance() {
        return INSTANCE;
    }
}
