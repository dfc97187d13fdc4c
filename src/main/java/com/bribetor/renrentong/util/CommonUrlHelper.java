package com.bribetor.renrentong.util;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the query part of a GET address from request parameters.
 */
public class CommonUrlHelper {

	/**
	 * @return "?k1=v1&k2=v2" (values URL-encoded in UTF-8), "" for an empty map
	 */
	public static String getUrlByMap(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			sb.append(sb.length() == 0 ? "?" : "&").append(e.getKey()).append("=");
			try {
				sb.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			} catch (java.io.UnsupportedEncodingException ex) {
				sb.append(e.getValue());
			}
		}
		return sb.toString();
	}
}
