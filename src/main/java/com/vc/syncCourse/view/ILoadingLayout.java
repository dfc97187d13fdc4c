package com.vc.syncCourse.view;

/**
 * Contract for a pull-to-refresh header or footer, driven by State. NO_MORE_DATA marks the end of
 * paged loading.
 */
public interface ILoadingLayout {

	public enum State {
		/**
		 * Initial state
		 */
		NONE,

		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh.
		 */
		RESET,

		/**
		 * When the UI is in a state which means that user is currently pulling.
		 */
		PULL_TO_REFRESH,

		/**
		 * When the UI is in a state which means that the UI is in 'Release to
		 * Refresh' mode.
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is currently refreshing, caused by a pull gesture.
		 */
		REFRESHING,

		/**
		 * When the UI is currently loading. Although similar to
		 * {@link #REFRESHING}, this state is more used when we're loading more
		 * data, rather than starting fresh.
		 */
		@Deprecated
		LOADING,

		/**
		 * 没有更多数据
		 */
		NO_MORE_DATA
	}

	/**
	 * Implementations switch their display to match the given state.
	 */
	void setState(State state);

	State getState();
	
	/**
	 * implement pull distance when pulling
	 * @param PullDistance
	 */
	public void onPull(float PullDistance);

	/**
	 * Size of the content area, which is used to judge pull distance.
	 */
	int getContentSize();
}
