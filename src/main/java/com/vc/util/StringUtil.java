package com.vc.util;

/** String checks of the launcher generation (the same as com.vc.utils.StringHelper's). */
public class StringUtil {

	/** Whether the array holds the string. */
	public static boolean isHave(String[] strs, String s) {
		for (int i = 0; i < strs.length; i++) {
			if (strs[i].equals(s)) {
				return true;
			}
		}
		return false;
	}
}
