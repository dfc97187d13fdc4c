/*
 * Formats a size string with at most one decimal: values above 1024 are divided by 1024 and marked
 * M, others are marked K, and empty input is returned unchanged.
 */
package com.bribetor.renrentong.activity.syncCourse.util;

import java.text.DecimalFormat;

/**
 * 资源大小的显示（K/M）
 */
public class DataSwitchUtil {

	public static String getSwitchData(String data){
		if(!"".equals(data)){
			DecimalFormat df=new DecimalFormat("#.#");
			Double dt=Double.parseDouble(data);
			if(dt>1024.00){
				String trDta=df.format(dt/1024.00);
				data=trDta+"M";
			}else{
				String trDta=df.format(dt);
				data=trDta+"K";
			}
		}
		return data;
	}
}
