/*
 * Formats a size given as a decimal string in kilobytes into a short label, switching to megabytes
 * above 1024.
 */
package com.vc.syncCourse.util;

import java.text.DecimalFormat;

public class DataSwitchUtil {

	public static String getSwitchData(String data) {
		String strData = "";
		
		if (!"".equals(data)) {
			DecimalFormat df = new DecimalFormat("#.#");
			Double dt = Double.parseDouble(data);
			 
			// The comparison is strict, so "1024" stays "1024K", while "1536" gives "1.5M" and
			// "2048" gives "2M", because "#.#" drops a trailing zero.
			if (dt > 1024) {
				strData = df.format(dt/1024) + "M" ;
			} else {
				strData = df.format(dt) + "K";
			}
		}
		
		return strData;
	}
	
}
