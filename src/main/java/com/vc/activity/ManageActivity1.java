/*
 * Alternate management screen that reuses the activity_manage layout but shows the eight entries
 * from initData in a ViewPager through MyPagerAdapter. Once the pager is set up, every sibling
 * view that follows it in its parent is removed, leaving the pager and whatever precedes it. Umeng
 * session tracking is paired in onResume and onPause, without page statistics.
 */
package com.vc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.adapter.MyPagerAdapter;
import com.vc.util.ImageInfo;

import java.util.ArrayList;

public class ManageActivity1 extends Activity {
	ArrayList<ImageInfo> data;
	private ImageButton imageButton_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manage);
		imageButton_back = (ImageButton) findViewById(R.id.back_imageButton);
		imageButton_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ManageActivity1.this.finish();
			}
		});
		// Must run before the adapter is built, since data stays null until then.
		initData();

		ViewPager vpager = (ViewPager) findViewById(R.id.vPager);
		vpager.setAdapter(new MyPagerAdapter(this, data));
		vpager.setPageMargin(100);
		// activity_manage's tiles below the pager call ManageActivity's ManageOnClick: not shown here
		ViewGroup screen = (ViewGroup) vpager.getParent();
		// Index just after the pager: with the pager at index 1 of 5 children, tiles is 2 and
		// removeViews drops the 3 views at indexes 2 to 4. If the pager is last, the count is 0
		// and nothing is removed.
		int tiles = screen.indexOfChild(vpager) + 1;
		screen.removeViews(tiles, screen.getChildCount() - tiles);
	}

	/**
	 * Each entry pairs a label with its own icon drawable and the same icon_bg01 background.
	 */
	private void initData() {
		data = new ArrayList<ImageInfo>();
		data.add(new ImageInfo("应用管理", R.drawable.icon_patriarch01,R.drawable.icon_bg01));
		data.add(new ImageInfo("网站管理", R.drawable.icon_patriarch07,R.drawable.icon_bg01));
		data.add(new ImageInfo("锁屏管理", R.drawable.icon_patriarch03,R.drawable.icon_bg01));
		data.add(new ImageInfo("断网管理", R.drawable.icon_patriarch04,R.drawable.icon_bg01));
		data.add(new ImageInfo("亲情号码", R.drawable.icon_patriarch05,R.drawable.icon_bg01));
		data.add(new ImageInfo("系统设置", R.drawable.icon_patriarch06,R.drawable.icon_bg01));
		data.add(new ImageInfo("学生模式", R.drawable.icon_patriarch09,R.drawable.icon_bg01));
		data.add(new ImageInfo("账户信息", R.drawable.icon_patriarch08,R.drawable.icon_bg01));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
