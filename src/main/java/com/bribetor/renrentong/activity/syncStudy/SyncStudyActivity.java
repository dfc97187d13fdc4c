/*
 * Shows a two-page study screen: a ViewPager holds DianTiFragment on page 0 and TongBuXueFragment
 * on page 1, with a header whose title and buttons change with the page. A horizontal strip of
 * days and a month-picker dialog share the year, month, day and list fields; each user change
 * rebuilds or reselects the days and sends a zero-padded kjDate to TongBuXueFragment.refresh. Page
 * changes arrive either from the tab buttons through setCurrentTab or from swipes through
 * onPageSelected, and both paths call changeTopTabBg and update mTabPosition. Umeng page timing is
 * started in onResume and ended in onPause.
 */
package com.bribetor.renrentong.activity.syncStudy;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.renrentong.util.DateUtil;
import com.garmeren.emp.activity.SearchActivity;
import com.garmeren.emp.activity.ShouCangActivity;
import com.garmeren.emp.activity.TongBuXueFragment;
import com.garmeren.emp.adapter.DaysAdapter;
import com.garmeren.emp.adapter.FragmentAdapter;
import com.garmeren.emp.adapter.SubjectAdapter;
import com.garmeren.emp.entity.Day;
import com.garmeren.emp.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 同步学
 */
public class SyncStudyActivity extends FragmentActivity implements
		OnClickListener {

	private Context context;
	// actionbar
	private Button backhome;
	private ImageButton collection_btn, search_btn;
	private LinearLayout mTimeView;
	private TextView v2title;
	// top bar
	private Button btn_0, btn_1;
	// Fragment
	private ViewPager viewPager;
	private FragmentAdapter adapter;
	private FragmentManager fragmentManager;
	/** 天 **/
	private HorizontalListView days_hlv;
	private ImageButton top_btn_download;
	private DisplayMetrics dm;
	private LayoutInflater inflater;
	private TextView month_tv, txt_0, txt_1;
	private DaysAdapter daysAdapter;
	// month picker dialog
	private AlertDialog mDialog;
	/** 月 **/
	private String[] months = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月",
			"9月", "10月", "11月", "12月" };
	/** 日 **/
	private List<Day> list = new ArrayList<Day>();
	/**
	 * Month and day are 1-based; setMonthAndDay clamps day to the month's length, so day is always
	 * a valid index into list plus one.
	 */
	private int year, month, day;
	/**
	 * Date sent to the second page as year-MM-dd with two-digit month and day, e.g. month 3 and
	 * day 7 give year + "-03-07".
	 */
	private String kjDate;
	// fragment
	private DianTiFragment dianTiFragment;

	// 同步学
	private TongBuXueFragment tongbuxueFragment;

	// 设置初始显示
	private int mTabPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ww_sync_study_main);

		context = this;

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		inflater = LayoutInflater.from(this);

		days_hlv = (HorizontalListView) findViewById(R.id.days_hlv);
		days_hlv.setDm(dm);
		month_tv = (TextView) findViewById(R.id.month_tv);
		month_tv.setOnClickListener(this);
		// Takes the text before the first space and splits it on dashes into year, month and day;
		// parseInt throws if any of the three parts is not a number.
		String[] times = DateUtil.getCurrentDate().split(" ")[0].split("-");
		year = Integer.parseInt(times[0]);
		month = Integer.parseInt(times[1]);
		day = Integer.parseInt(times[2]);
		month_tv.setText(month + "月");
		// Pads to two digits: month 3 becomes "03", month 11 stays "11".
		String m = "";
		if (month > 9)
			m = String.valueOf(month);
		else
			m = "0" + month;
		String d = "";
		if (day > 9)
			d = String.valueOf(day);
		else
			d = "0" + day;
		kjDate = year + "-" + m + "-" + d;
		// Must run before the adapter is built, because DaysAdapter receives this same list
		// instance and the strip shows whatever it holds.
		setMonthAndDay();
		daysAdapter = new DaysAdapter(this, list);
		days_hlv.setAdapter(daysAdapter);

		days_hlv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Keeps exactly one day selected: the tapped one gets 1 and every other gets 0.
				for (int i = 0; i < list.size(); i++) {
					if (i == position) {
						list.get(i).setIsSelect(1);
					} else {
						list.get(i).setIsSelect(0);
					}
				}

				daysAdapter.notifyDataSetChanged();

				Day item = list.get(position);
				String m = "";
				if (item.getMonth() > 9)
					m = String.valueOf(item.getMonth());
				else
					m = "0" + item.getMonth();
				// Stores the tapped day so a later month change keeps it, clamped if the new month
				// is shorter.
				day = item.getDay();

				String d = "";
				if (item.getDay() > 9)
					d = String.valueOf(item.getDay());
				else
					d = "0" + item.getDay();
				kjDate = item.getYear() + "-" + m + "-" + d;
				// tongbuxueFragment is only assigned further down in onCreate, but this listener
				// runs on a user tap, after onCreate has finished.
				tongbuxueFragment.refresh(kjDate);
			}
		});
		// The list starts at day 1, so day N sits at position N - 1.
		days_hlv.setSelection(day - 1);

		fragmentManager = getSupportFragmentManager();

		initActionBar();
		initTopTabBar();

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// With only two pages, a limit of 2 keeps both fragments alive while the user swipes
		// between them.
		viewPager.setOffscreenPageLimit(2);

		List<Fragment> fragments = new ArrayList<Fragment>();
		dianTiFragment = new DianTiFragment();
		tongbuxueFragment = new TongBuXueFragment();

		fragments.add(dianTiFragment);
		fragments.add(tongbuxueFragment);

		adapter = new FragmentAdapter(fragmentManager, fragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {

				// Swipes reach here without going through setCurrentTab, so the header and
				// mTabPosition are updated here too.
				changeTopTabBg(position);
				mTabPosition = position;

			}
		});
	}

	private void initActionBar() {
		v2title = (TextView) findViewById(R.id.v2title);
		backhome = (Button) findViewById(R.id.backhome);
		collection_btn = (ImageButton) findViewById(R.id.top_btn_collection);
		search_btn = (ImageButton) findViewById(R.id.top_btn_search);
		mTimeView = (LinearLayout) findViewById(R.id.time_lv);
		top_btn_download = (ImageButton) findViewById(R.id.top_btn_download);

		backhome.setOnClickListener(this);
		collection_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		top_btn_download.setOnClickListener(this);

		btn_0 = (Button) findViewById(R.id.btn_0);
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_0.setOnClickListener(this);
		btn_1.setOnClickListener(this);
	}

	// init top tab
	private void initTopTabBar() {
		txt_0 = (TextView) findViewById(R.id.txt_0);
		txt_1 = (TextView) findViewById(R.id.txt_1);
	}

	/**
	 * Button path: moving the pager also fires onPageSelected when the page actually changes; the
	 * header and position are still set here directly for the case where it does not.
	 */
	private void setCurrentTab(int index) {

		changeFragment(index);
		changeTopTabBg(index);
		setCurrentTabPosition(index);
	}

	/**
	 * change fragment
	 * 
	 * @param index
	 */
	private void changeFragment(int index) {
		// Passes the index straight to the pager as a page number; indexes outside the switch do
		// nothing.
		switch (index) {
		case 0:
			viewPager.setCurrentItem(0);
			break;

		case 1:
			viewPager.setCurrentItem(1);
			break;
		case 2:
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}

	}

	/**
	 * 点击tab 选中状态的效果
	 * 
	 * @param index
	 */
	private void changeTopTabBg(int index) {
		// Resets both tab labels first so only the selected one ends up highlighted.
		txt_0.setBackgroundColor(Color.WHITE);
		txt_1.setBackgroundColor(Color.WHITE);
		// Any index other than 0 or 1 leaves both labels white and the title and buttons
		// unchanged.
		switch (index) {
		// title
		case 0:
			v2title.setText("典题剖析");
			txt_0.setBackgroundColor(Color.parseColor("#00b7ee"));
			// action img
			mTimeView.setVisibility(View.GONE);
			collection_btn.setVisibility(View.GONE);
			search_btn.setVisibility(View.GONE);
			top_btn_download.setVisibility(View.GONE);

			break;
		// title
		case 1:
			v2title.setText("要点梳理");

			txt_1.setBackgroundColor(Color.parseColor("#00b7ee"));
			// action img
			mTimeView.setVisibility(View.VISIBLE);
			collection_btn.setVisibility(View.VISIBLE);
			search_btn.setVisibility(View.VISIBLE);
			top_btn_download.setVisibility(View.GONE);
			break;

		}

	}

	private void setCurrentTabPosition(int position) {
		mTabPosition = position;
	}

	private int getCurrentTabPosition() {
		return mTabPosition;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_0:
			setCurrentTab(0);
			mTimeView.setVisibility(View.GONE);
			collection_btn.setVisibility(View.GONE);
			search_btn.setVisibility(View.GONE);
			top_btn_download.setVisibility(View.GONE);
			break;
		case R.id.btn_1:
	        setCurrentTab(1);
			mTimeView.setVisibility(View.VISIBLE);
			collection_btn.setVisibility(View.VISIBLE);
			search_btn.setVisibility(View.VISIBLE);
			top_btn_download.setVisibility(View.GONE);
			break;
		case R.id.backhome:
			
			finish();
			break;

		case R.id.top_btn_collection:
			
			// Collection and search open their screens only on page 1; page 0 also hides these
			// buttons in changeTopTabBg.
			if(mTabPosition==1){
				intent = new Intent(this,ShouCangActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.top_btn_search:
			
			if(mTabPosition==1){
				intent = new Intent(this,SearchActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.month_tv:
			startAlertDialog();
			break;
		default:
			break;

		}
	}

	private void startAlertDialog() {
		// The content view is set after show(), because an AlertDialog builds its own layout when
		// first shown and would replace a view set earlier.
		View view = inflater.inflate(R.layout.lh_subject_select, null);
		mDialog = new Builder(this).create();
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);
		Window window = mDialog.getWindow();
		window.setContentView(view);

		ListView listView = (ListView) view.findViewById(R.id.subject_listview);
		SubjectAdapter adapter = new SubjectAdapter(this, months);
		// Highlights the current month; months is 0-based, so month 3 maps to index 2.
		adapter.setCurrentIndex(month - 1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String mm = months[position];
				month_tv.setText(mm);
				String m = "";
				// Position is 0-based: position 2 gives "03" and position 10 gives "11".
				if ((position + 1) >= 10)
					m = String.valueOf((position + 1));
				else
					m = "0" + (position + 1);

				month = position + 1;
				// Rebuilds list for the new month and clamps day, so day 31 picked in another
				// month becomes 30 in a 30-day month.
				setMonthAndDay();

				// A new adapter and selection move the strip back to the kept day at position day
				// - 1 in the rebuilt list.
				daysAdapter = new DaysAdapter(SyncStudyActivity.this, list);
				days_hlv.setAdapter(daysAdapter);
				days_hlv.setSelection(day - 1);
				// Uses day after clamping, so kjDate always names a day that exists in the chosen
				// month.
				String d = day >= 10 ? String.valueOf(day) : "0" + day;
				kjDate = String.valueOf(year) + "-" + m + "-" + String.valueOf(d);

				tongbuxueFragment.refresh(kjDate);
				mDialog.dismiss();
			}
		});

	}

	/**
	 * Refills list with one Day per day of the current month; the length comes from the 31-day and
	 * 30-day month tables, and otherwise February, with 29 days when year is divisible by 4 but
	 * not 100, or by 400.
	 */
	private void setMonthAndDay() {
		list.clear();
		String months_big[] = { "1", "3", "5", "7", "8", "10", "12" };
		String months_little[] = { "4", "6", "9", "11" };
		List<String> list_big = Arrays.asList(months_big);
		List<String> list_little = Arrays.asList(months_little);
		int s = 0;
		if (list_big.contains(String.valueOf(month))) {
			s = 31;
		} else if (list_little.contains(String.valueOf(month))) {
			s = 30;
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400) == 0) {
				s = 29;
			} else {
				s = 28;
			}
		}
		// Clamps before the loop so the selected flag below still lands on some entry.
		if (day > s) {
			day = s;
		}
		for (int i = 1; i <= s; i++) {
			Day d = new Day();
			d.setYear(year);
			d.setMonth(month);
			d.setDay(i);
			// Marks only the entry matching day, so after a rebuild exactly one day is selected.
			if (i == day)
				d.setIsSelect(1);
			else
				d.setIsSelect(0);
			list.add(d);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd in onPause use the same page name so the analytics can pair
		// them.
		MobclickAgent.onPageStart("SyncStudyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SyncStudyActivity");
		MobclickAgent.onPause(this);
	}
}
