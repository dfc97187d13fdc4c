/*
 * Hosts two tabs, bookmarks and history, each running its own list activity through an intent.
 * Each tab's indicator layout holds a marker view, and exactly one marker is visible, the one for
 * the current tab. The starting tab comes from the "tab" extra, default 0, and a tab-change
 * listener keeps the markers in step afterwards.
 */
package com.synelor.mebrowser.ui.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;

import com.vc.R;

public class BookmarksHistoryActivity extends TabActivity {

    private View hView;
    private View bView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Bookmarks is added first and history second, so 0 selects bookmarks and 1 selects
        // history.
        int tab = intent.getIntExtra("tab", 0);
        setContentView(R.layout.mebrowser_bookmarks_history_activity);

        setTitle(R.string.MeBrowser_BookmarksListActivity_Title);
        getResources();
        final TabHost tabHost = getTabHost();

        // BookmarksListActivity
        intent = new Intent().setClass(this, BookmarksListActivity.class);
        RelativeLayout tabStyle1 = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.mebrowser_bookmark_tab, null);
        bView = tabStyle1.findViewById(R.id.b_view);
        TabSpec tabSpec = tabHost.newTabSpec("bookmarks")
                .setIndicator(tabStyle1).setContent(intent);
        tabHost.addTab(tabSpec);

        // HistoryListActivity
        intent = new Intent().setClass(this, HistoryListActivity.class);
        RelativeLayout tabStyle2 = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.mebrowser_history_tab, null);
        hView = tabStyle2.findViewById(R.id.h_view);
        tabSpec = tabHost.newTabSpec("history");
        tabSpec.setIndicator(tabStyle2);
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);

        // Markers are set by hand because the listener is registered only after setCurrentTab, so
        // the initial selection never reaches it; any value other than 0 shows the history marker.
        if (tab == 0) {
            bView.setVisibility(View.VISIBLE);
            hView.setVisibility(View.GONE);
        } else {
            bView.setVisibility(View.GONE);
            hView.setVisibility(View.VISIBLE);
        }
        tabHost.setCurrentTab(tab);
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // Tab ids are the tags given to newTabSpec; any other id leaves both markers
                // unchanged.
                if (tabId.equals("bookmarks")) {
                    bView.setVisibility(View.VISIBLE);
                    hView.setVisibility(View.GONE);
                } else if (tabId.equals("history")) {
                    bView.setVisibility(View.GONE);
                    hView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Configuration changes are passed straight to the superclass with no extra handling here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
