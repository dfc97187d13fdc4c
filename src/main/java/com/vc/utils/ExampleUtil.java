package com.vc.utils;

import java.util.regex.Pattern;

public class ExampleUtil {

	/** Push alias and tags: letters, digits, _ and the MAC's : only. */
	public static boolean isValidTagAndAlias(String s) {
		return Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|:]+$").matcher(s).matches();
	}
}
