/*
 * String codes for bind, block, lock and switch states that are stored in the database and
 * preferences, plus a few mutable globals shared across the app. The flags are text, mostly
 * "1"/"0", so callers such as AppUtils.startService compare strings against these constants, not
 * numbers.
 */
package com.vc.utils;

public class Constants {
	public static final String IsBind="1";
	public static final String UnBind="0";
	
	public static final String APP_UnIsblock="1";
	public static final String APP_Isblock="0";
	
	/**
	 * In the lock state pair "1" means unlocked and "2" means locked, unlike the switch pairs,
	 * where "1" means on.
	 */
	public static final String UnLock_State="1";
	public static final String Lock_State="2";

	public static final String UnLock_YC_State="0";
	public static final String Lock_YC_State="1";
	
	public static final String KG_Lock_on="1";
	public static final String KG_Lock_off="0";
	public static final String KG_Location_on="1";
	public static final String KG_Location_off="0";
	public static final String KG_LL_on="1";
	public static final String KG_LL_off="0";
	public static final String KG_DW_on="1";
	public static final String KG_DW_off="0";	
	public static final String KG_AppHis_on="1";
	public static final String KG_AppHis_off="0";
	
	public static final String LockTime_JZ="1";
	public static final String LockTime_JZZM="2";
	public static final String LockTime_XX="3";
	public static final String LockTime_XXZM="4";

	public static String LOCKVIEW="";
	public static String UNLOCKVIEW="";
	
	public static final String Super_Pass="SUPER_PASS_PLACEHOLDER";//超级密码 解除锁屏系统
	
	public static final String APP_uploadAll="1";
	public static final String APP_uploadOne="0";
	
	public static final String APP_Isupload="1";
	public static final String APP_UNIsupload="0";
	
	public static final String APP_Installflag="1";
	public static final String APP_UnInstallflag="0";
	
	public static final String SPName = "DXvcphone";
	public static int ServerVersion=0;
	
	/**
	 * 10 minutes in milliseconds: 10 × 60 × 1000 = 600000.
	 */
	public static final int DW_Times=10*60*1000;//10分钟
	
	public static final String APPID="0001";
	
	public static int Version=0;

	public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
	
	public static String SCREEN_ISSLEEP="0";//0 非睡眠状态   1 睡眠状态
}
