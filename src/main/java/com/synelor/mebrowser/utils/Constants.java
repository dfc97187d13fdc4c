package com.synelor.mebrowser.utils;

import android.content.Context;

/**
 * The browser's defaults.
 */
public class Constants {

	/** The default search: a search url with %s for the terms. */
	public static String URL_SEARCH_WIKIPEDIA = "http://zh.m.wikipedia.org/wiki/Special:Search?search=%s";

	public static String URL_ABOUT_START = "about:start";

	public static void initializeConstantsFromResources(Context context) {
		String[] searchUrls = context.getResources().getStringArray(com.vc.R.array.MeBrowser_SearchUrlValues);
		if (searchUrls.length > 0) {
			URL_SEARCH_WIKIPEDIA = searchUrls[0];
		}
	}
}
