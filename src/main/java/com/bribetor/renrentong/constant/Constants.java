/*
 * Holds string constants shared across the app: an application ID, role IDs, the key names used in
 * requests and stored settings, and numeric operation codes. Every field is a final String, so
 * values are compared with equals, not ==.
 */
package com.bribetor.renrentong.constant;

/**
 * 常量
 *
 */
public class Constants {
	/**
	 * 应用ID
	 */
	public static final String APPID = "0001";
    /**
     * 家长角色ID
     */
    public static final String USER_ROLE＿PARENT = "4";
    /**
     * 老师角色ID
     */
    public static final String USER_ROLE＿TEACER = "3";
    /**
     * Two different names for grade data; keep the values distinct so the two entries never
     * overwrite each other.
     */
    public static final String USER_GRADE_DATA = "UserGradeData";
    public static final String USER_GRADE_DATA_FILE = "UserGradeDataFile";
    /**
     * appCode is the key name and appCodeValue its value; GlobalVariables.appcode starts with the
     * same value but is a separate, mutable field.
     */
    public final static String appCode="appCode";
	public final static String appCodeValue="YOUR_APP_CODE";
	public final static String userId="userId";
	public final static String userRole="userRole";
	public final static String optId="optId";
	public final static String classId="classId";
	public final static String keyValue="keyValue";
	/**
	 * Operation codes are digit strings, not ints, so they are passed and matched as text.
	 */
	public final static String optYixinGetToken = "10119102";//获取易信的accessToken,refreshToken,expiresIn
	public final static String optYixinGetTokenYixinClassInfo = "20102101";//易信班级基本信息
	public final static String optYixinGetYixinClassInfo = "10119101";//班级信息
	public final static String isPayment_flag = "isPayment_flag";
	/**
	 * The field name differs from its key; the key sent or stored is "timestamp".
	 */
	public final static String yixinTimestamp = "timestamp";
	public final static String loginName="loginName";
	public final static String provinceCode = "provinceCode";
	/**
	 * 自动登录
	 */
	public static final String v2shp_auto_login =  "v2shp_auto_login";
	/**
	* 同步条件配置文件名
	*/
	public static final String SYNC_CONDITION_XML = "SYNC_CONDITION_INDEX";
    /**
     * Paging key names; the page values themselves are supplied by callers.
     */
    public final static String pageNum="pageNum";
	public final static String pageSize="pageSize";
}
