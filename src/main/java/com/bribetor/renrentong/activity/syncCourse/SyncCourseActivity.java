/*
 * Builds a four-tab screen whose tabs host separate activities, and swaps each tab's icon between
 * its selected and unselected image. The four static arrays are parallel: index i gives tab i its
 * tag, both icon drawables and its activity class, so they must keep the same length and order.
 * getDownloadDocs is called before the tabs are built, and onTabChanged repaints every icon after
 * each switch.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.bribetor.renrentong.activity.syncCourse.doc.DocPagerActivity;
import com.bribetor.renrentong.activity.syncCourse.doc.SchoolDocActivity;
import com.bribetor.renrentong.activity.syncCourse.videoCenter.VideoCenter;
import com.bribetor.renrentong.activity.syncStudy.SyncStudyActivity;
import com.garmeren.emp.activity.TianTianLianActivity;
import com.vc.R;

public class SyncCourseActivity extends TabActivity implements
	TabHost.OnTabChangeListener {

    private static final String[] tabName = { "教辅通", "天天练", "同步学", "名师讲" };
    private static final int[] tabSelectedRes = { R.drawable.jft_blue,
	    R.drawable.ttl_blue, R.drawable.tbx_blue, R.drawable.msj_blue };
    private static final int[] tabUnSelectedRes = { R.drawable.jft_gray,
	    R.drawable.ttl_gray, R.drawable.tbx_gray, R.drawable.msj_gray };
    private static final Class<?>[] tabActivity = { DocPagerActivity.class,
	    TianTianLianActivity.class, SyncStudyActivity.class,
	    VideoCenter.class };
    private TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_sync_course);

	SchoolDocActivity.getDownloadDocs();
	tabHost = getTabHost();
	tabHost.setup();
	// Tabs are added in array order, so the index later returned by getCurrentTab matches the
	// array index.
	for (int i = 0; i < tabName.length; i++) {
	    tabHost.addTab(tabHost.newTabSpec(tabName[i]).setIndicator(
		    getTabView(i)).setContent(new Intent(this, tabActivity[i])));
	}
	tabHost.setOnTabChangedListener(this);
    }

    @Override
    public void onTabChanged(String tabId) {
	// Repaints all tabs, not only the old and new ones, so exactly the current tab shows its
	// selected image.
	for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
	    ImageView iv = (ImageView) tabHost.getTabWidget()
		    .getChildTabViewAt(i).findViewById(R.id.ivTabIcon);
	    if (tabHost.getCurrentTab() == i) {
		iv.setBackgroundDrawable(getResources().getDrawable(
			tabSelectedRes[i]));
	    } else {
		iv.setBackgroundDrawable(getResources().getDrawable(
			tabUnSelectedRes[i]));
	    }
	}
    }

    private View getTabView(int position) {
	View tabView = LayoutInflater.from(this).inflate(R.layout.item_tab,
		null);
	ImageView ivTab = (ImageView) tabView.findViewById(R.id.ivTabIcon);
	Drawable drawable = null;
	// Only tab 0 starts with its selected image, because the first added tab is the current one
	// until the user switches.
	if (position == 0) {
	    drawable = getResources().getDrawable(tabSelectedRes[position]);
	} else {
	    drawable = getResources().getDrawable(tabUnSelectedRes[position]);
	}

	ivTab.setBackgroundDrawable(drawable);
	return tabView;
    }

}
