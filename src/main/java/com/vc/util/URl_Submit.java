/*
 * Builds every server endpoint string once, at class initialisation, by joining a base with a
 * path. Two bases differ only in letter case: SERVER_DOMAIN is fixed, while server_DOMAIN is read
 * from the system property URl_Submit.server_DOMAIN, with a fixed default. Each endpoint resolves
 * against the base its own expression names, so setting the property later has no effect.
 */
package com.vc.util;

/*
 * 提交的URL
 */
public class URl_Submit {
	/** 服务器域名 **/
	public static final String SERVER_DOMAIN = "http://portal.example";
	/** 服务器地址（带端口） **/
	public static final String server_DOMAIN = System.getProperty("URl_Submit.server_DOMAIN", "http://203.0.113.10:8000");

	/** 提交安卓外网服务器IP或者域名 **/
	public static final String ServerIP = "portal.example";

	/**
	 * A fully qualified activity class name, not a URL.
	 */
	public static final String LoginName = "com.vc.activity.LoginActivity";
	/**
	 * Unlike the others this is not final, so it can be reassigned at runtime. Its starting value
	 * still uses server_DOMAIN as read at class load.
	 */
	public static String CHECK_URL = server_DOMAIN + "/interface/checkwhite";
	/**
	 * 内部下载地址
	 */
	public static final String DownloadsURL = "http://files.example/plat/";

	/** 用户注册地址 **/
	public static final String Register_Url = server_DOMAIN
			+ "/newuser/reguser";

	/** 登录接口地址 **/
	public static final String Login_APILZ = server_DOMAIN
			+ "/parent/yxtlogin";

	/** 更新提交链接地址 **/
	public static final String UpdataFile = server_DOMAIN + "/interface/version";

	/** 更新下载服务器URL地址 **/
	public static final String UpdataDownloadsURL = SERVER_DOMAIN
			+ "/client/";

	/** 日志上传服务器URL地址 **/
	public static final String LogUpload_URL = SERVER_DOMAIN + "/test/up";

	/** 更新apk文件名称 **/
	public static final String Update_APK_Name = "renrentong_student.apk";

	/** 发送指令服务器URL地址 */
	public static final String Send_OrderUrl = SERVER_DOMAIN + "/parent/command";

	/** 上传位置坐标服务器地址 **/
	public static final String Send_LocationUrl = SERVER_DOMAIN
			+ "/child/locpoint";

	
   public static final String  SUBMIT_IMEI= server_DOMAIN + "/newinter/imeitomac";
	
	public static final String  GET_PROVINCE= server_DOMAIN + "/newinter/getprovince";
	public static final String  GET_BRO= server_DOMAIN + "/newinter/getbro";
	
	 public static final String  SUBMIT_VERSION= server_DOMAIN + "/newinter/setVersion";

	public static final String Check_Mac = server_DOMAIN
			+ "/interface/chkmac";

	public static final String BIND = server_DOMAIN
			+ "/interface/bind";

	/** 提交自定义上网站点URL地址 */
	public static final String GetWeb_URL = server_DOMAIN + "/parent/website";

	/** 提交自定义上网站点URL地址 */
	public static final String SiteTypeUpdate_URL = server_DOMAIN
			+ "/parent/sitetypeupdate";

	/**
	 * Uses the same path as SiteTypeUpdate_URL but the SERVER_DOMAIN base. The two resolve to the
	 * same host only when the property gives the same base.
	 */
	public static final String EditWeb_URL = SERVER_DOMAIN
			+ "/parent/sitetypeupdate"; // 修改自定义上网站点,提交规则

	public static final String Check_PassUri = SERVER_DOMAIN
			+ "/parent/password";// 检查密码

	public static final String Operation_URL = server_DOMAIN
			+ "/parent/webedit";

	public static final String GET_SERVER_TIME = server_DOMAIN
			+ "/child/getservertime"; // 读取接口

	public static final String GET_POLICY = server_DOMAIN
			+ "/child/getpolicy"; // 读取接口

	public static final String Submit_Apps = server_DOMAIN
			+ "/child/userapp"; // 应用上报接口

	public static final String Change_AppsUrl = server_DOMAIN
			+ "/parent/appedit";

	public static final String GetApps_Url = server_DOMAIN
			+ "/parent/appsearch";// app信息

	public static final String Submit_State = server_DOMAIN
			+ "/interface/onlineinter";// 上报状态

	public static final String GetCommand_Url = server_DOMAIN
			+ "/interface/getcommand";// 读取指令
	/** 获取当前服务器时间 */
	public static final String Get_TimeUrl = SERVER_DOMAIN
			+ "/parent/timeinterface";

	public static final String GetNum_Url = server_DOMAIN
			+ "/parent/telinter";
	public static final String SubmitNum_Url = server_DOMAIN
			+ "/parent/teleditinter";

	/**
	 * Ends with a slash, so callers append the rest of the path directly.
	 */
	public static final String SEND_SMS = server_DOMAIN
			+ "/parent/downloadsms/";
}
