package com.lornerex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lornerex.activity.AppshoreActivity;
import com.lornerex.fragment.OneFragment;
import com.lornerex.fragment.ThreeFragment;
import com.lornerex.fragment.TwoFragment;

/** The app store's three pages: recommended, categories, ranking. */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	public MyFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case AppshoreActivity.PAGE_TWO:
			return new TwoFragment();
		case AppshoreActivity.PAGE_THREE:
			return new ThreeFragment();
		default:
			return new OneFragment();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}
