/*
 * Collects the server endpoints as string constants, nearly all under the same host and the /IF
 * path, plus a few upgrade settings. Nothing here runs on its own; callers pass these values to
 * the HTTP client, as UpGrageUtils.checkUpgrade does with UpdataFile and Upgrade_type.
 */
package com.vc.utils;

public class URl_Submit
{
    /**
     * No other URL here is built from server_DOMAIN; each one repeats the full prefix literally,
     * so changing the host means editing every line rather than this one field.
     */
    public static final String server_DOMAIN = "http://main.example/IF";
    public static final String GetWriteWeb_URL = "http://main.example/IF/parent/getSysWebsite";
    public static final String Send_LocationUrl = "http://main.example/IF/user/sendUserInfoLocation";
    public static final String Get_TimeUrl = "http://main.example/IF/parent/timeinterface";
    public static final String GetApps_Url = "http://main.example/IF/parent/appsearch";
    public static final String GetWeb_URL = "http://main.example/IF/parent/website";
    public static final String Send_OrderUrl = "http://main.example/IF/parent/command";
    /**
     * SubmitNum_Url and SubMitNum_Url further down differ only in letter case and hold the same
     * address. They are separate fields, so editing one leaves the other unchanged.
     */
    public static final String SubmitNum_Url = "http://main.example/IF/parent/teleditinter";
    public static final String Operation_URL = "http://main.example/IF/parent/webedit";
    public static final String GetNum_Url = "http://main.example/IF/parent/telinter";
    public static final String GetCommand_Url = "http://main.example/IF/interface/getcommand";
    public static final String Upload_APPHIS = "http://main.example/IF/child/userapphis";
    public static final String Submit_Apps = "http://main.example/IF/child/userapp";
    public static final String MoreApp_URL = "http://main.example/IF/child/getAppIntroduce";
    public static final String Submit_order = "http://main.example/IF/order/createOrders";
    public static final String Wechat_order = "http://main.example/IF/order/getWeiXinRequestInfo";
    public static final String Pay_success = "http://main.example/IF/order/createUserMembers";
    public static final String Pay_fail = "http://main.example/IF/order/deleteOrders";
    public static final String Ali_order = "http://main.example/IF/order/getAlipayInfo";
    public static final String Pay_discount = "http://main.example/IF/order/getPayMonthMapDiscount";
    public static final String GET_PROVINCE = "http://main.example/IF/newinter/getprovince";
    public static final String GET_BRO = "http://main.example/IF/newinter/getbro";
    public static final String GET_SERVER_TIME = "http://main.example/IF/child/getservertime";
    public static final String userFeedBack = "http://main.example/IF/newuser/feedback";
    public static final String Ali_payResult = "http://main.example/IF/order/validateAlipayResult";
    public static final String userInfoMsg = "http://main.example/IF/newuser/upuserinfo";

    public static final String SubMitNum_Url = "http://main.example/IF/parent/teleditinter";
    public static final String Change_AppsUrl = "http://main.example/IF/parent/appedit";
    public static final String Submit_State = "http://main.example/IF/interface/onlineinter";
    public static final String Check_Mac = "http://main.example/IF/interface/chkmac";
    public static final String BIND = "http://main.example/IF/interface/bind";
    /**
     * Version-check endpoint; checkUpgrade posts parLoginName and type to it and reads the JSON
     * object found under "result".
     */
    public static final String UpdataFile = "http://main.example/IF/interface/version";
    public static final String Register_Url = "http://main.example/IF/newuser/reguser";
    public static final String SiteTypeUpdate_URL = "http://main.example/IF/parent/sitetypeupdate";
    public static final String Login_APILZ = "http://main.example/IF/parent/yxtlogin";
    public static final String StudentHeadChange = "http://main.example/IF/newuser/chageuserphoto";
    public static final String schoolSearch = "http://main.example/IF/newuser/getschool";
    public static final String GET_POLICY = "http://main.example/IF/child/getpolicy";
    public static final String gradeSearch = "http://main.example/IF/newuser/getgrade";
    public static final String classSearch = "http://main.example/IF/newuser/getclass";
    public static final String getStudentinfo = "http://main.example/IF/newuser/getstuinfo";
    public static final String Upload_NETDATA = "http://main.example/IF/child/addAppUseInfo";
    public static final String Get_YxtToken = "http://main.example/IF/parent/getYxtToken";
    public static final String Get_XYY_Token = "http://main.example/IF/parent/getXyyTicket";
    public static final String Get_HDKT_Token = "http://main.example/IF/parent/getYxtKtToken";
    public static final String unistall_URL = "http://main.example/IF/interface/unistallAppMessage";
    /**
     * A compile-time constant false, so branches that test it can be removed by the compiler, and
     * changing it requires recompiling every class that reads it.
     */
    public static final boolean IsPhone = false;

    /**
     * Not final, unlike the others, so its value can be replaced at runtime and every reader sees
     * whatever was last assigned.
     */
    public static String CHECK_URL = "http://main.example/IF/interface/checkwhite";

    /**
     * Ends with a slash so a path segment can be appended directly without inserting a separator.
     */
    public static final String SEND_SMS = "http://main.example/IF/parent/downloadsms/";
    /**
     * Base directory for client packages; appending Upgrade_APK_Name gives a full path ending in
     * /client/renrentong_child_pad.apk.
     */
    public static final String UpgradeDownloadsURL = "http://main.example/client/";
    public static final String SUBMIT_IMEI = "http://main.example/IF/newinter/imeitomac";
    public static final String SUBMIT_VERSION = "http://main.example/IF/newinter/setVersion";
    // 升级类型
    public static final String Upgrade_type = "24";
    public static final String Upgrade_APK_Name = "renrentong_child_pad.apk";
}
