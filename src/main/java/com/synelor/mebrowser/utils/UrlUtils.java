/*
 * Static helpers for the address bar: deciding whether input is an address, building a search URL
 * from the chosen engine's template, adding a missing scheme, and matching a URL against the
 * controller's mobile-view list.
 */
package com.synelor.mebrowser.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.synelor.mebrowser.controllers.Controller;

import java.util.Iterator;

public class UrlUtils {

	/**
	 * 检查一个字符串是否为URL
	 * @param url 要检查的字符串
	 * @return true，是URL；false，不是
	 */
	public static boolean isUrl(String url) {
		if (url.equals("about:blank") || url.equals("about:start")) {
			return true;
		} else if (url.contains(".")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取搜索URL
	 * @param context 上下文
	 * @param searchTerms 搜索关键词
	 * @return 当前搜索引擎的搜索URL
	 */
	public static String getSearchUrl(Context context, String searchTerms) {
		// The stored value is a format string whose specifier receives searchTerms unchanged, with
		// no URL-encoding here; the Wikipedia constant is used when no preference is set.
		String currentSearchUrl = PreferenceManager.getDefaultSharedPreferences(context).getString("GeneralSearchUrl", Constants.URL_SEARCH_WIKIPEDIA);
		return String.format(currentSearchUrl, searchTerms);
	}
	
	/**
	 * 检查URL的头部，只支持http://、https://、file://、about:blank和about:start开头的URL
	 * @param url 要检查的URL
	 * @return 如果符合要求，返回原URL；如果不符合要求，返回添加了http://的URL
	 */
	public static String checkUrl(String url) {
		String returnUrl = url;
		if (url != null && url.length() > 0) {
			if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://") && !url.startsWith("about:blank") && !url.startsWith("about:start")) {
				returnUrl = "http://" + url;
			}
		}
		return returnUrl;
	}
	
	public static boolean checkInMobileViewUrlList(Context context, String url) {
		boolean inList = false;
		if (url != null) {
			Iterator<String> iter = Controller.getInstance().getMobileViewUrlList(context).iterator();
			while (iter.hasNext() && !inList) {
				String mobileViewUrl = iter.next();
				if (url.contains(mobileViewUrl)) {
					inList = true;
				}
			}
		}
		return inList;
	}
	
}
