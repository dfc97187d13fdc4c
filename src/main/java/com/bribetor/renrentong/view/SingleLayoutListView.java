package com.bribetor.renrentong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that refreshes when pulled down at its top and loads more when scrolled to its end.
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int PULL_DISTANCE = 120;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private boolean canRefresh;
	private boolean canLoadMore;
	private boolean autoLoadMore;
	private boolean moveToFirstItemAfterRefresh;
	private boolean doRefreshOnUIChanged;
	private boolean refreshing;
	private boolean loadingMore;
	private float downY = -1;

	public SingleLayoutListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setMoveToFirstItemAfterRefresh(boolean move) {
		moveToFirstItemAfterRefresh = move;
	}

	/** When true, the list refreshes once as soon as it is laid out. */
	public void setDoRefreshOnUIChanged(boolean doRefresh) {
		doRefreshOnUIChanged = doRefresh;
		if (doRefresh) {
			requestLayout();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (doRefreshOnUIChanged) {
			doRefreshOnUIChanged = false;
			post(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	}

	private void refresh() {
		if (canRefresh && !refreshing && refreshListener != null) {
			refreshing = true;
			refreshListener.onRefresh();
		}
	}

	private void loadMore() {
		if (canLoadMore && !loadingMore && !refreshing && loadMoreListener != null) {
			loadingMore = true;
			loadMoreListener.onLoadMore();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		if (moveToFirstItemAfterRefresh) {
			setSelection(0);
		}
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
				refresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!autoLoadMore && scrollState == SCROLL_STATE_IDLE && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (autoLoadMore && totalItemCount > 0 && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > visibleItemCount) {
			loadMore();
		}
	}
}
