/*
 * Keeps the app's runtime session state in public static fields that any class can read or
 * reassign: user identity and roles, selected class, grade, course and version, screen size,
 * download flags, cached images and update info. Nothing here enforces an order of calls. A field
 * without an initializer is null (or 0 / false for primitives) until some class assigns it, so
 * readers must allow for that. Collections created here start empty and are shared by every
 * caller.
 */
package com.bribetor.renrentong.constant;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;

import com.bribetor.renrentong.entity.UserInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so the values live as long as the loaded class and are shared by every
 * screen.
 */
public class GlobalVariables {

	public static String CACHECHILDNAME;
	public static String CACHENAME;
	public static String CACHENAMETEACHER;
	/**
	 * Holds a reference to an adapter so other classes can reach it; it is null until assigned.
	 */
	public static BaseAdapter adapter;
	public static String cacheposition;
	public static String cachehomeworkprogress;
	public static String cachename;
	
	
	/**
	 * Starts equal to Constants.appCodeValue but is an independent, mutable copy; changing one
	 * does not change the other.
	 */
	public static String appcode = "YOUR_APP_CODE";
	public static int setPosition;
	//存储课程列表的ID
	public static ArrayList<HashMap<String, Object>> addiconsList;  
	public static ArrayList<HashMap<String, Object>> addiconsListChild;  
	
	public static String leverVersion;
	/**
	 * Boxed Boolean fields start with a value, but if one is set to null, using it in an if
	 * statement throws NullPointerException on unboxing.
	 */
	public static Boolean SDCARD = false;
	public static Boolean ICONNUMBERFLAG = true;
	public static String infoType;
	//账号保存在本地
	public static String LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
	public static String AddressTeacherXML="AddressTeacherXML";
	public static String AddressParentXML="AddressParentXML";
	public static String MsgCenterXML="MsgCenterXML";
	public static String UserAccountXML = "UserAccountXML";
	//存储年级当中学生code
	public static String STUDENT_CODE_ADDRES ="STUDENT_CODE_ADDRES";
	//存储年级班级上面的
	public static String CLASS_CODE_ADDRES ="CLASS_CODE_ADDRES";
	//是否缴费 boolean类型
	public static boolean IS_PAY = false;
	
	/**
	 * Unread-message state starts at 0 and an empty string, not null.
	 */
	public static int NotifierUnReadMsgCount = 0;
	public static String NotifierUnReadMsgId = "";
	public static int NOTIFICATION_ID = 10001;
	public static Boolean isYXinstalling = false;
	public static String YXT_USER_ID;
	public static String YXT_USER_IDPARENT;
	public static String YXT_USER_USERHEAD;
	public static String Authentication_Token;
	public static String CLASS_CODE;
	public static String CLASS_NAME;

	/**
	 * According to its note this can hold the child's customer code rather than the signed-in
	 * user's, so check which identity is active before using it.
	 */
	public static String CustCode;//登陆人客户标示，也有可能是儿童的客户标示
	public static String CustId;
	public static String Realcustcode = "hnsyxttyxx";
	
	public static String categoryID;
	public static String courseID;
	//缓存名称
   	public static String huancunName;
   	/**
   	 * Created empty at load time, so callers can put into it without a null check.
   	 */
   	public static HashMap<String, String> VERSIONFLAG = new HashMap<String, String>();
   	public static String STUDENT_CODE;
   	public static String STUDENT_NAME;
   	public static String gradeID;
   	/**
   	 * PROVINCE_CODE tracks the identity in use and PROVINCE_CODE1 keeps the earlier one, so
   	 * switching identity can restore the old province.
   	 */
   	public static String PROVINCE_CODE;  // 当前身份的省份
   	public static String PROVINCE_CODE1;  // 原来身份的省份
   	public static Map<String, String> USER_ROLES = new HashMap<String, String>();  // 用户身份都在里面
   	//视频下载
   	public static String knowledgeAttach = "";
   	public static String knowledgeclassToclassAttach = "";
   	public static String videoDownloadAttach = "";
   	//视频是否下载中
   	public static boolean IS_VIDEO_DOWNLOADING = false;
   	public static boolean IS_VIDEO_SHOW_OR_DOWNLOAD = false;
	public static boolean RADIO_FLAG = true;
	public static boolean SETTING_FLAG = true;
   	/**
   	 * Screen size starts at 0 until measured; integer division by WIDTH or HIGH before then throws
   	 * ArithmeticException.
   	 */
   	public static int WIDTH = 0;
   	public static int HIGH = 0;
   	public static String WIDTH_FLAG = "0";
   	public static Boolean isready=false;
   	public static String CHILD_USER_ACCOUNT;
   	public static String PARENT_USER_ACCOUNT;
   	public static String CHILD_ACCOUNT;
   	
   	public static String ACTION_FLAG;
   	public static String TEXT_NAME;
   	public static String CurrentCheckedName;
   	
   	
   	public static String USER_ACCOUNT; //用户名
   	public static String USER_PASSWORD;
   	public static String PWD;
   	public static String USER_ID;
   	public static String USER_IMAGE_FILEPATH;
	/**
	 * Bitmaps start null and are shared, so any class holding one sees a replacement only by
	 * reading the field again.
	 */
	public static Bitmap bitmapchild = null;
	public static Bitmap bitmapkid = null;
	
	/**
	 * Values are soft references, so the garbage collector may clear a cached Drawable; a present
	 * key can still give null from get(), and callers must check the referent.
	 */
	public static HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	
	public static String RESTYPE = "1";
	
	public static String USER_SEX;
	public static Boolean isNetWorkGood = true;
	public static Boolean initdata = true;
	//菜单数量服务是否运行
	public static boolean isMenuNumRunService = false;
	public static String APNMSGCOUNT;//用于计算是否有离线消息返回来
	
	public static String CACHE_CLAEN_FLAG;
	
	public static String USER_HEAD_URL;
	
	/**
	 * Raw List types with no element type, so reads need casts that are checked only at runtime.
	 */
	public static List ITEMTEXT ;
	public static List CLASSLIST;
	
	/**
	 * Differs from Constants.APPID, which is "0001"; the two are separate fields.
	 */
	public static String APP_ID = "10";
	//换肤功能
	public static String[] CODES;
	public static String[] NAMES;
	public static String SKIN_ID = "zh";
	
	public static String USER_ROLE;
	/**
	 * Same value as the parent role ID in Constants, held here as a mutable string.
	 */
	public static String USER_ROLE_HOMEWORK_AND_NOTION = "4";
	public static Boolean isxiaoyituijian = false;
	public static Boolean ISVIS = false;
	
	//年级、课程、版本的选择
	public static String GRADE_SELECT_ID;
	public static String COURSE_SELECT_ID;
	public static String VERSION_SELECT_ID;
	public static String GRADE_INDEX;
	public static String COURSE_INDEX;
	public static String VERSION_INDEX;
	
	//登录
	public static String loginaccount;
	public static String loginprovince;
	
	//客户端信息及升级信息
	public static String CLIENT_MODEL;
	public static String CLIENT_SYS;
	public static String CLIENT_VER;
	public static String CLIENT_UPD_VER;
	public static String CLIENT_UPD_URL;
	public static String CLIENT_UPD_DESC;
	public static String CLIENT_UPD_LX;
	public static String downLoadUrl;
	
	/**
	 * Null until a user's info is loaded.
	 */
	public static UserInfo userInfo;
	
	public static boolean isDeletePhoto = false;
	public static boolean isDeleteVideo = false;
	/**
	 * Keyed by Integer, starting empty, and shared by all callers.
	 */
	public static Map<Integer, String> mapPhotoInfo = new HashMap<Integer, String>();
	public static Map<Integer, String> mapPhotoVideo = new HashMap<Integer, String>();
	public static List<Map<String, String>> MUTI_MSG_LIST = new ArrayList<Map<String, String>>();
	public static Map<String, String> mapChangeInfo = new HashMap<String, String>();
	/**
	 * Starts as an empty string, while USER_HEAD_URL starts null; check each one the way it can
	 * arrive.
	 */
	public static String userHeadImg = "";
	
	public static String USER_ACCOUNT_BINGDING;
	public static String ROLE_TYPE;
	
	
	
	
}
