/*
 * Loads a list of name/url pairs from the asset browserJson.txt once and caches it in a static
 * list shared by all callers. getUrlList starts initUrlList only while the cache is empty, and
 * readUrlList supplies the asset text. The text is parsed as an array of arrays, with index 1
 * taken as the name and index 2 as the url.
 */
package com.synelor.mebrowser.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class UrlList {
	private static Context mContext;
	private static List<Map<String, String>> URL_LIST = new ArrayList<Map<String, String>>();

	public static List<Map<String, String>> getUrlList(Context context) {
		// If loading produced no entries, the asset is read and parsed again on the next call.
		if (URL_LIST.size() == 0) {
			mContext = context;
			initUrlList();
		}
		return URL_LIST;
	}
	private static void initUrlList() {
		String jsonStr = readUrlList();
		// A malformed entry ends the loop, and the entries parsed before it are kept.
		URL_LIST.clear();
		try {
			JSONArray ja = new JSONArray(jsonStr);
			for (int i = 0; i < ja.length(); i++) {
				JSONArray mja = ja.getJSONArray(i);
				String name = mja.getString(1);
				String url = mja.getString(2);
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", name);
				map.put("url", url);
				URL_LIST.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private static String readUrlList() {
		String jsonStr = "";
		InputStreamReader read = null;
		try {
			read = new InputStreamReader(mContext.getResources().getAssets().open("browserJson.txt"));
			BufferedReader bufferedReader = new BufferedReader(read);
			String lineTxt = null;
			while ((lineTxt = bufferedReader.readLine()) != null) {
				// Lines are joined with no separator, so the JSON must not depend on line breaks
				// between tokens.
				jsonStr += lineTxt;
			}
			jsonStr = jsonStr.replace("\n", "");
		} catch (IOException e) {
			// On a read failure, whatever text was read before the failure is returned.
			e.printStackTrace();
		} finally {
			if (read != null) {
				try {
					read.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonStr;
	}

}
