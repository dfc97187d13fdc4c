package com.synelor.mebrowser.ui.runnables;

import android.app.Activity;

import com.synelor.mebrowser.providers.BookmarksProviderWrapper;

/**
 * Records a visited page in the history, off the main thread.
 */
public class HistoryUpdater implements Runnable {

	private final Activity mActivity;
	private final String mTitle;
	private final String mUrl;
	private final String mOriginalUrl;

	public HistoryUpdater(Activity activity, String title, String url, String originalUrl) {
		mActivity = activity;
		mTitle = title;
		mUrl = url;
		mOriginalUrl = originalUrl;
	}

	@Override
	public void run() {
		BookmarksProviderWrapper.updateHistory(mActivity.getContentResolver(), mTitle, mUrl, mOriginalUrl);
	}
}
