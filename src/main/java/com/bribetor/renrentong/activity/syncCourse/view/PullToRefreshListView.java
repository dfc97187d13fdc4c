package com.bribetor.renrentong.activity.syncCourse.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vc.syncCourse.view.ILoadingLayout.State;

/**
 * 可刷新的 ListView：开启滚动加载时，滚到最后一条即加载下一页，底部显示“正在加载”
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private ListView mListView;
	private TextView mFooter;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		mListView = new ListView(context);
		mListView.setOnScrollListener(this);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setTextColor(Color.DKGRAY);
		mFooter.setPadding(0, 20, 0, 20);
		mFooter.setText("正在加载...");
		mFooter.setVisibility(View.GONE);
		mListView.addFooterView(mFooter, null, false);
		return mListView;
	}

	@Override
	protected void onLoadingStateChanged(State state) {
		mFooter.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return mListView.getCount() == 0
				|| (mListView.getFirstVisiblePosition() == 0 && mListView.getChildCount() > 0 && mListView.getChildAt(0).getTop() >= 0);
	}

	@Override
	protected boolean isReadyForPullUp() {
		Adapter adapter = mListView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return false;
		}
		return mListView.getLastVisiblePosition() >= adapter.getCount() - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
