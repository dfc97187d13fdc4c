package com.vc.utils;

/**
 * 外网网址管理统一路径
 */

public class ClientString {
	/**
	 * 外网地址
	 */
	public static final String VC_URL = "http://www.portal.example/";
	//获取应用类型及顺序
	public static final String GET_TYPE=VC_URL+"interface/getrestype";
	//获取应用信息
	public static final String GET_APPS=VC_URL+"interface/getresources";
	//获取应用信息
	public static final String GET_PICS=VC_URL+"interface/getrestypedis";
	//校园考情接口
	public static final String CHECK_GanKao=VC_URL+"Interface/geteffective";

	//获取人人通商店应用类型及顺序
	public static final String GET_TYPE_New="http://store.example/IF/child/getAppIntroduceType";
	//获取商店应用信息
	public static final String GET_APPS_New="http://store.example/IF/child/getAppIntroduce";
	
}
