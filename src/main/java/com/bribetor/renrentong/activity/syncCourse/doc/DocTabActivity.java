/*
 * Presents the same three child activities through a TabHost, each tab with an inflated indicator
 * that holds a label and an underline. onCreate adds the tabs and then wires the back, download,
 * collection and history buttons. onTabChanged restyles every indicator so that only the current
 * one is blue and underlined. getTabView gives tab 0 that style up front, because no change event
 * fires for the initial tab. The action buttons send the current tab index as ACTIVITY_TYPE, as
 * the pager screen does.
 */
package com.bribetor.renrentong.activity.syncCourse.doc;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bribetor.renrentong.activity.syncCourse.CoursewareCollctionActivity;
import com.bribetor.renrentong.activity.syncCourse.CoursewareDownloadActivity;
import com.bribetor.renrentong.activity.syncCourse.CoursewareHistoryActivity;
import com.bribetor.renrentong.activity.syncCourse.ElecCourseWareConditionActivity;
import com.vc.R;

public class DocTabActivity extends TabActivity implements TabHost.OnTabChangeListener, View.OnClickListener {

	private Button backhome;
	private TabHost tabHost;
	/**
	 * Parallel to tabName: index i pairs a label with its activity, and the label also serves as
	 * the tab spec tag.
	 */
	private static final Class<?>[] tabActivity = { ElecCourseWareConditionActivity.class, SchoolDocActivity.class, ZoneDocActivity.class };
	private static final String[] tabName = { "同步课堂", "校本资源", "区域资源" };

	private ImageButton btnDownload, btnCollection, btnHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yxt_activity_doc_tab);

		initTabHost();
		findView();
	}

	private void initTabHost() {
		tabHost = getTabHost();
		tabHost.setup();

		for (int i = 0; i < tabName.length; i++) {
			// Each tab's content is its activity, started from this intent inside the TabHost.
			tabHost.addTab(tabHost.newTabSpec(tabName[i]).setIndicator(getTabView(i)).setContent(new Intent(this, tabActivity[i])));
		}

		// Registered after the tabs are added, so the initial selection of tab 0 does not reach
		// onTabChanged.
		tabHost.setOnTabChangedListener(this);
	}
	
	private void findView() {
		backhome = (Button) findViewById(R.id.backhome);
		btnDownload = (ImageButton) findViewById(R.id.top_btn_download);
		btnCollection = (ImageButton) findViewById(R.id.top_btn_collection);
		btnHistory = (ImageButton) findViewById(R.id.top_btn_history);

		btnDownload.setOnClickListener(this);
		btnCollection.setOnClickListener(this);
		btnHistory.setOnClickListener(this);
		backhome.setOnClickListener(this);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Walks every indicator, finding the tvTab and ivTabLine views that getTabView inflated.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tvTab);
			ImageView iv = (ImageView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.ivTabLine);
			// INVISIBLE rather than GONE keeps the underline's space, so indicator heights stay
			// equal.
			if (getCurrentTab() == i) {
				tv.setTextColor(getResources().getColor(R.color.tab_color_blue));
				iv.setVisibility(View.VISIBLE);
			} else {
				tv.setTextColor(getResources().getColor(R.color.tab_color_black));
				iv.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backhome:
			finish();
			break;
		case R.id.top_btn_download: {
			Intent it = new Intent(this, CoursewareDownloadActivity.class);
			// The index follows tabActivity order, 0 to 2.
			it.putExtra("ACTIVITY_TYPE", getCurrentTab());
			startActivity(it);
		}
			break;
		case R.id.top_btn_collection: {
			Intent it = new Intent(this, CoursewareCollctionActivity.class);
			it.putExtra("ACTIVITY_TYPE", getCurrentTab());
			it.putExtra("functionType", "1");
			startActivity(it);
		}
			break;
		case R.id.top_btn_history: {
			Intent it = new Intent(this, CoursewareHistoryActivity.class);
			it.putExtra("ACTIVITY_TYPE", getCurrentTab());
			it.putExtra("functionType", "1");
			startActivity(it);
		}
			break;
		default:
			break;
		}
	}

	private View getTabView(int index) {
		View childTabView = LayoutInflater.from(this).inflate(R.layout.yxt_item_child_tab, null);
		TextView tvTab = (TextView) childTabView.findViewById(R.id.tvTab);
		ImageView ivTabLine = (ImageView) childTabView.findViewById(R.id.ivTabLine);
		tvTab.setText(tabName[index]);
		// Tab 0 is current when the tabs are built, so its indicator starts highlighted.
		if (index == 0) {
			tvTab.setTextColor(getResources().getColor(R.color.tab_color_blue));
			ivTabLine.setVisibility(View.VISIBLE);
		} else {
			tvTab.setTextColor(getResources().getColor(R.color.tab_color_black));
			ivTabLine.setVisibility(View.INVISIBLE);
		}
		return childTabView;
	}
	
	private int getCurrentTab(){
		return tabHost.getCurrentTab();
	}
}
