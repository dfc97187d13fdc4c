/*
 * Declares a static string-returning request method that returns null for every argument.
 */
package com.vc.syncCourse;

public class VideoDoucumentResHttpCliet {

	// 返回字符串
	public static String getPostMethod(String urlmethod, String params,
			String Encoding) {
		return null;
	}
}
