package com.synelor.mebrowser.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.synelor.mebrowser.model.items.DownloadItem;
import com.synelor.mebrowser.ui.components.CustomWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the browser's shared state: preferences, the open tabs' WebViews and the downloads.
 */
public final class Controller {

	private static final Controller INSTANCE = new Controller();

	private SharedPreferences mPreferences;
	private List<CustomWebView> mWebViewList;
	private final List<DownloadItem> mDownloadList = new ArrayList<DownloadItem>();

	private Controller() {
	}

	public static Controller getInstance() {
		return INSTANCE;
	}

	public SharedPreferences getPreferences() {
		return mPreferences;
	}

	public void setPreferences(SharedPreferences preferences) {
		mPreferences = preferences;
	}

	public List<CustomWebView> getWebViewList() {
		return mWebViewList == null ? new ArrayList<CustomWebView>() : mWebViewList;
	}

	public void setWebViewList(List<CustomWebView> list) {
		mWebViewList = list;
	}

	public List<DownloadItem> getDownloadList() {
		return mDownloadList;
	}

	public void addToDownload(DownloadItem item) {
		mDownloadList.add(item);
	}

	/** Sites whose ads are not blocked: the preference "AdBlockWhiteList", one host per line. */
	public List<String> getAdBlockWhiteList(Context context) {
		return lines(mPreferences == null ? null : mPreferences.getString("AdBlockWhiteList", null));
	}

	/** Sites shown in their mobile view: the preference "MobileViewUrlList", one host per line. */
	public List<String> getMobileViewUrlList(Context context) {
		return lines(mPreferences == null ? null : mPreferences.getString("MobileViewUrlList", null));
	}

	private static List<String> lines(String value) {
		List<String> result = new ArrayList<String>();
		if (value != null) {
			for (String line : Arrays.asList(value.split("\n"))) {
				if (line.trim().length() > 0) {
					result.add(line.trim());
				}
			}
		}
		return result;
	}
}
