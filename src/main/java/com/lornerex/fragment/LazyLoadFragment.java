package com.lornerex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A page that builds its views at once and loads its data the first time it is shown. */
public abstract class LazyLoadFragment extends Fragment {

	private boolean viewCreated;
	private boolean loaded;
	private Bundle savedState;

	public abstract int getLayoutId();

	public abstract void initViews(View view);

	public abstract void loadData(Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		initViews(view);
		viewCreated = true;
		savedState = savedInstanceState;
		lazyLoad();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		lazyLoad();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewCreated = false;
		loaded = false;
	}

	private void lazyLoad() {
		if (viewCreated && getUserVisibleHint() && !loaded) {
			loaded = true;
			loadData(savedState);
		}
	}
}
