package com.synelor.mebrowser.ui.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A browser tab's WebView: keeps the page's load progress and applies the browser preferences.
 */
public class CustomWebView extends WebView {

	private int mProgress = 100;
	private boolean mIsLoading = false;

	public CustomWebView(Context context) {
		super(context);
		initializeOptions();
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeOptions();
	}

	/** Applies the preferences (JavaScript, images, zoom, user agent) to this WebView. */
	public void initializeOptions() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(prefs.getBoolean("BrowserEnableJavascript", true));
		settings.setLoadsImagesAutomatically(prefs.getBoolean("BrowserEnableImages", true));
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(prefs.getBoolean("BrowserUseWideViewPort", true));
		settings.setLoadWithOverviewMode(prefs.getBoolean("BrowserLoadWithOverview", true));
		settings.setSaveFormData(prefs.getBoolean("BrowserEnableFormData", true));
		settings.setDomStorageEnabled(true);
	}

	@Override
	public void loadUrl(String url) {
		mIsLoading = true;
		mProgress = 0;
		super.loadUrl(url);
	}

	public void setProgress(int progress) {
		mProgress = progress;
	}

	public int getProgress() {
		return mProgress;
	}

	public void notifyPageStarted() {
		mIsLoading = true;
	}

	public void notifyPageFinished() {
		mProgress = 100;
		mIsLoading = false;
	}

	public boolean isLoading() {
		return mIsLoading;
	}

	/** Whether the url is the one loaded, with or without its scheme and final slash. */
	public boolean isSameUrl(String url) {
		if (url == null || getUrl() == null) {
			return false;
		}
		return strip(url).equalsIgnoreCase(strip(getUrl()));
	}

	private static String strip(String url) {
		String s = url.replaceFirst("^https?://", "");
		return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
	}

	public void doOnPause() {
		onPause();
	}

	public void doOnResume() {
		onResume();
	}
}
