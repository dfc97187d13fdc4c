/*
 * Shows three embedded activities as swipeable pages under a row of tab labels, with a cursor
 * image that slides under the selected tab. onCreate fills static fields of SchoolDocActivity from
 * the intent extras before the child activities start. It then builds, in order, the child
 * activities and their decor views, the tab labels, the cursor (sized from the view count), the
 * action buttons and the pager. The page-change listener animates the cursor and recolours the
 * labels, using currentPosition to remember the previously selected page. The download, collection
 * and history buttons open their screens with the current page index as ACTIVITY_TYPE.
 */
package com.bribetor.renrentong.activity.syncCourse.doc;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.renrentong.activity.syncCourse.CoursewareCollctionActivity;
import com.bribetor.renrentong.activity.syncCourse.CoursewareDownloadActivity;
import com.bribetor.renrentong.activity.syncCourse.CoursewareHistoryActivity;
import com.bribetor.renrentong.activity.syncCourse.ElecCourseWareConditionActivity;
import com.bribetor.renrentong.util.DisplayUtil;
import com.vc.R;

import java.util.ArrayList;
import java.util.List;

public class DocPagerActivity extends ActivityGroup implements View.OnClickListener {

	private Button backhome;
	private List<TextView> tvTabs;
	private TextView tvTabOne, tvTabTwo, tvTabThree;
	private ImageButton btnDownload, btnCollection, btnHistory;

	private ImageView ivCursor;
	private int cursorWidth = 0;
	private int offset = 0;
	/**
	 * Page selected last; onPageSelected reads it as the cursor's start point and as the label to
	 * un-highlight, so it starts at 0 to match the pager's first page.
	 */
	private int currentPosition = 0;

	private ViewPager viewPager;
	private List<View> views;
	private LocalActivityManager am;
	/**
	 * Ids under which the LocalActivityManager starts each child; index i matches views and the
	 * tab labels in the same order.
	 */
	private String[] Tags = { ElecCourseWareConditionActivity.TAG, SchoolDocActivity.TAG, ZoneDocActivity.TAG };

	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yxt_activity_doc_pager);

		mActivity = this;

		// These statics are set before initActivity starts SchoolDocActivity; if an extra is
		// absent, getString leaves the code null.
		SchoolDocActivity.getDownloadDocs();
		Intent mIntent = getIntent();
		if (mIntent != null) {
			Bundle mBundle = mIntent.getExtras();
			if (mBundle != null) {
				SchoolDocActivity.PROVINCE_CODE = mBundle.getString("provinceCode");
				SchoolDocActivity.SCHOOL_CODE = mBundle.getString("schoolCode");
				Log.i("wlgq", SchoolDocActivity.PROVINCE_CODE + "----------" + SchoolDocActivity.SCHOOL_CODE);
			}
		}

		// initActivity must run first, because getTabCount in initCursor and the adapter in
		// initViewPager both read the views list it fills.
		initActivity();
		initTabBar();
		initCursor();
		initActionBar();
		initViewPager();
	}

	@Override
	protected void onDestroy() {
		if (viewPager != null) {
			// Detaches the child decor views from the pager before the group and its child
			// activities are torn down.
			viewPager.removeAllViews();
		}
		super.onDestroy();
	}

	private void initActivity() {
		am = getLocalActivityManager();
		Intent intentOne = new Intent(this, ElecCourseWareConditionActivity.class);
		Intent intentTwo = new Intent(this, SchoolDocActivity.class);
		Intent intentThree = new Intent(this, ZoneDocActivity.class);

		// startActivity returns the child's Window, and its decor view becomes the page content.
		View viewOne = am.startActivity(Tags[0], intentOne).getDecorView();
		View viewTwo = am.startActivity(Tags[1], intentTwo).getDecorView();
		View viewThree = am.startActivity(Tags[2], intentThree).getDecorView();

		views = new ArrayList<View>();
		views.add(viewOne);
		views.add(viewTwo);
		views.add(viewThree);
	}

	private void initActionBar() {
		backhome = (Button) findViewById(R.id.backhome);
		btnDownload = (ImageButton) findViewById(R.id.top_btn_download);
		btnCollection = (ImageButton) findViewById(R.id.top_btn_collection);
		btnHistory = (ImageButton) findViewById(R.id.top_btn_history);

		backhome.setOnClickListener(this);
		btnDownload.setOnClickListener(this);
		btnCollection.setOnClickListener(this);
		btnHistory.setOnClickListener(this);
	}

	private void initTabBar() {
		tvTabs = new ArrayList<TextView>();
		tvTabOne = (TextView) findViewById(R.id.tv_tab_one);
		tvTabTwo = (TextView) findViewById(R.id.tv_tab_two);
		tvTabThree = (TextView) findViewById(R.id.tv_tab_three);

		tvTabOne.setOnClickListener(this);
		tvTabTwo.setOnClickListener(this);
		tvTabThree.setOnClickListener(this);

		tvTabs.add(tvTabOne);
		tvTabs.add(tvTabTwo);
		tvTabs.add(tvTabThree);
	}

	/**
	 * 初始化滑动指示游标
	 */
	private void initCursor() {
		ivCursor = (ImageView) findViewById(R.id.cursor);
		int screenWidth = DisplayUtil.getScreenWidth(mActivity);

		// Each tab gets an equal share, e.g. a 1080 px screen over 3 views gives 360 px.
		cursorWidth = screenWidth / getTabCount();

		ViewGroup.LayoutParams linearParams = ivCursor.getLayoutParams();

		linearParams.width = cursorWidth;

		ivCursor.setLayoutParams(linearParams);

		Matrix matrix = new Matrix();
		// Centres the cursor inside its share. Because the cursor fills the whole share, this
		// gives 0 here, e.g. 1080/3 = 360.0 minus 360 is 0.
		offset = (int) ((float) screenWidth / getTabCount() - cursorWidth) / 2;
		matrix.postTranslate(offset, 0);
		ivCursor.setImageMatrix(matrix);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new ActivityPagerAdapter(views));
		viewPager.setOnPageChangeListener(new ActivityPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backhome:
			finish();
			break;
		case R.id.top_btn_download: {
			Intent it = new Intent(this, CoursewareDownloadActivity.class);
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
			// Any other click is matched against the tab labels, and its list index is the page to
			// show; changing the pager item lets the page-change listener move the cursor and
			// recolour the labels.
			for (final TextView tv : tvTabs) {
				if (tv.getId() == v.getId()) {
					int index = tvTabs.indexOf(tv);
					setCurrentTab(index);
				}
			}
			break;
		}
	}

	// 设置当前Tab
	private void setCurrentTab(int index) {
		viewPager.setCurrentItem(index);
	}

	private int getTabCount() {
		return views.size();
	}

	private int getCurrentTab() {
		return viewPager.getCurrentItem();
	}

	public class ActivityPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Computed once, when initViewPager creates the listener after initCursor, so it uses the
		 * final offset and width, e.g. 2*0+360 = 360 px per tab.
		 */
		int cursorStep = 2 * offset + cursorWidth;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Slides from the old tab's x to the new one's, e.g. page 0 to 2 moves 0 to 720 px;
			// setFillAfter keeps the image at the end point, since the animation does not move the
			// view's layout.
			Animation animation = new TranslateAnimation(cursorStep * currentPosition, cursorStep * position, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivCursor.startAnimation(animation);

			tvTabs.get(currentPosition).setTextColor(getResources().getColor(R.color.black2));
			tvTabs.get(position).setTextColor(getResources().getColor(R.color.lightblues));

			// Saved so the next selection animates from here and un-highlights this label.
			currentPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	public class ActivityPagerAdapter extends PagerAdapter {

		List<View> views;

		public ActivityPagerAdapter(List<View> views) {
			this.views = views;
		}

		// viewpager中的组件数量
		@Override
		public int getCount() {
			return views.size();
		}

		// 滑动切换的时候销毁当前的组
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		// 每次滑动的时候生成的组
		@Override
		public Object instantiateItem(View container, int position) {
			// 获得当前界面的父容器
			ViewGroup parent = (ViewGroup) views.get(position).getParent();
			// A page view may still be attached from an earlier instantiate, and adding a view
			// that already has a parent throws, so it is detached first.
			if (parent != null) {
				// 移除当前界面
				parent.removeView(views.get(position));
			}
			((ViewPager) container).addView(views.get(position));
			// Returning the view itself is what lets isViewFromObject match by identity.
			return views.get(position);
		}

		// 判断当前viewpager是否返回当前view（固定写法）
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
