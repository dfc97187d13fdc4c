/*
 * Provides simple string tests and an 11-digit phone check. The first three methods return true
 * when the string has content or is non-null.
 */
package com.bribetor.renrentong.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {
	
	public static boolean isNullorEmpty(String str){	
		if(str != null && !str.equals("")){
			return true;
		}
		return false;	
	}
	
	public static boolean isNull(String str){	
		if(str != null){
			return true;
		}
		
		return false;	
	}
	
	public static boolean isEmpty(String str){
		// A null argument throws NullPointerException here instead of returning a value.
		if(!str.equals("")){
			return true;
		}
		return false;
	}
	
public static boolean isUrlPath(String str){	
		
		if(str != null && !str.equals("") && str.startsWith("http://")){
			return true;
		}
		return false;	
	}

	/**
	 * 验证输入数据是否为手机号码。
	 * 	true： 是手机号码
	 * 	false：不是手机号码
	 */
	public static boolean isPhone(String str){
		boolean isMatcher = false;
		// matches() requires the whole string to fit: "1" followed by ten digits passes, a
		// trailing space fails, and null throws.
		Pattern pattern = Pattern.compile("1[0-9]{10}");
		Matcher matcher = pattern.matcher(str);
		isMatcher = matcher.matches();
		return isMatcher;
	}
}
