package com.synelor.mebrowser.ui.runnables;

import android.app.Activity;
import android.graphics.Bitmap;

import com.synelor.mebrowser.providers.BookmarksProviderWrapper;

import java.io.ByteArrayOutputStream;

/**
 * Stores a page's favicon with its bookmark / history row, off the main thread.
 */
public class FaviconUpdaterRunnable implements Runnable {

	private final Activity mActivity;
	private final String mUrl;
	private final String mOriginalUrl;
	private final Bitmap mFavIcon;

	public FaviconUpdaterRunnable(Activity activity, String url, String originalUrl, Bitmap favicon) {
		mActivity = activity;
		mUrl = url;
		mOriginalUrl = originalUrl;
		mFavIcon = favicon;
	}

	@Override
	public void run() {
		if (mUrl == null || mFavIcon == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		mFavIcon.compress(Bitmap.CompressFormat.PNG, 100, out);
		BookmarksProviderWrapper.updateFavicon(mActivity.getContentResolver(), mUrl, mOriginalUrl, out.toByteArray());
	}
}
