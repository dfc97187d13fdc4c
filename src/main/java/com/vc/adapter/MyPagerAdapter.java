package com.vc.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vc.util.ImageInfo;

import java.util.ArrayList;

/** Pages of ManageActivity1: one tile per ImageInfo (background, icon, name). */
public class MyPagerAdapter extends PagerAdapter {
	private final Context context;
	private final ArrayList<ImageInfo> data;

	public MyPagerAdapter(Context context, ArrayList<ImageInfo> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageInfo info = data.get(position);
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);
		page.setBackgroundResource(info.bg);
		ImageView icon = new ImageView(context);
		icon.setImageResource(info.icon);
		page.addView(icon);
		TextView name = new TextView(context);
		name.setText(info.imageMsg);
		name.setGravity(Gravity.CENTER);
		page.addView(name);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
