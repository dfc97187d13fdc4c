package com.bribetor.renrentong.activity.syncCourse.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vc.syncCourse.view.ILoadingLayout.State;

/**
 * 可下拉刷新、上拉（或滚动到底）加载的容器：头部显示状态与最后更新时间，下面是可刷新的视图
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 刷新回调 */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** 下拉超过此距离（像素）松手即刷新 */
	private static final int REFRESH_DISTANCE = 120;

	private final TextView mHeader;
	T mRefreshableView;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	private String mLastUpdatedLabel = "";
	private State mPullDownState = State.NONE;
	private State mPullUpState = State.NONE;
	private float mDownY = -1;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(Color.DKGRAY);
		mHeader.setVisibility(GONE);
		addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容已在顶部，可以下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 内容已到底部，可以上拉 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isPullRefreshEnabled() {
		return mPullRefreshEnabled;
	}

	public boolean isPullLoadEnabled() {
		return mPullLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdatedLabel = label == null ? "" : label.toString();
	}

	public boolean isPullRefreshing() {
		return mPullDownState == State.REFRESHING;
	}

	public boolean isPullLoading() {
		return mPullUpState == State.REFRESHING;
	}

	/** 开始下拉刷新（回调 onPullDownToRefresh） */
	protected void startRefreshing() {
		if (isPullRefreshing()) {
			return;
		}
		mPullDownState = State.REFRESHING;
		mHeader.setText("正在刷新...  最后更新：" + mLastUpdatedLabel);
		mHeader.setVisibility(VISIBLE);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	/** 开始加载更多（回调 onPullUpToRefresh） */
	protected void startLoading() {
		if (isPullLoading()) {
			return;
		}
		mPullUpState = State.REFRESHING;
		onLoadingStateChanged(State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	/** 加载状态改变时由子类显示/隐藏底部提示 */
	protected void onLoadingStateChanged(State state) {
	}

	public void onPullDownRefreshComplete() {
		if (isPullRefreshing()) {
			mPullDownState = State.RESET;
			mHeader.setVisibility(GONE);
		}
	}

	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			mPullUpState = State.RESET;
			onLoadingStateChanged(State.RESET);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mPullRefreshEnabled || mPullLoadEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				if (mDownY >= 0) {
					float distance = ev.getY() - mDownY;
					if (mPullRefreshEnabled && distance > REFRESH_DISTANCE && isReadyForPullDown()) {
						startRefreshing();
					} else if (mPullLoadEnabled && -distance > REFRESH_DISTANCE && isReadyForPullUp()) {
						startLoading();
					}
				}
				mDownY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				mDownY = -1;
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
