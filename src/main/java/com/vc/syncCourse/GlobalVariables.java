/*
 * Holds app-wide state as public static fields that any class may read or change: login and user
 * identity, grade and course choices, client upgrade details, UI flags, caches and fixed key
 * strings. Nothing here is synchronized or reset, so values persist until code assigns them or the
 * process ends. Most String fields start null. The boxed Boolean fields are given non-null values,
 * so unboxing them is fine unless null is assigned later.
 */
package com.vc.syncCourse;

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
 * 全局变量
 */
public class GlobalVariables {
	/**
	 * 当前Activity
	 */
	public static String ACTION_FLAG;// ACTION_FLAG
	/**
	 *未读消息数
	 */
	public static String APNMSGCOUNT;
	/**
	 * 当前校讯通自带账户
	 */
	public static String USER_ACCOUNT;
	/**
	 * 班级代码
	 */
	public static String CLASS_CODE;
	/**
	 * 学生代码
	 */
	public static String STUDENT_CODE;
	/**
	 * 用户ID
	 */
	public static String USER_ID;
	/**
	 * 密码
	 */
	public static String PWD;
	/**
	 * 客户代码
	 */
	public static String CustCode;
	/**
	 * 当前校讯通用户的用户类型
	 */
	public static String USER_ROLE;
	/**
	 * 当前环校通绑定的账户
	 */
	public static String USER_ACCOUNT_BINGDING;
	/**
	 * 用户密码, 客户ID, 班级名称, 学生名称
	 */
	public static String USER_PASSWORD, CustId, CLASS_NAME, STUDENT_NAME;
	/**
	 * 选中年级课程版本的信息
	 */
	public static String GRADE_SELECT_ID, COURSE_SELECT_ID, VERSION_SELECT_ID, GRADE_INDEX,
			COURSE_INDEX, VERSION_INDEX;
	/**
	 * 用户的logo图像存储的路径
	 */
	public static String USER_IMAGE_FILEPATH;
	/**
	 * 用户名角色类型
	 */
	public static String PARENT_USER_ACCOUNT, USER_ROLE_HOMEWORK_AND_NOTION = "4";// 作业通知发布和接收家长
	/**
	 * 网络请求是否正常
	 */
	public static Boolean isNetWorkGood = true;
	/**
	 * Starts true, like isNetWorkGood.
	 */
	public static Boolean initdata = true;
	/**
	 * 客户端版本
	 */
	public static String CLIENT_VER;
	/**
	 * 客户端升级类型
	 */
	public static String CLIENT_UPD_LX;
	/**
	 * 客户端升级版本
	 */
	public static String CLIENT_UPD_VER;
	/**
	 * 客户端升级描述
	 */
	public static String CLIENT_UPD_DESC;
	/**
	 * 客户端升级URL
	 */
	public static String CLIENT_UPD_URL;
	/**
	 * 客户端操作系统平台
	 */
	public static String CLIENT_SYS;
	/**
	 * 客户端型号
	 */
	public static String CLIENT_MODEL;
	/**
	 * 课程表省份
	 */
	public static String PROVINCE_CODE;// 省份
	/**
	 * A second province field, separate from PROVINCE_CODE and also starting null.
	 */
	public static String PROVINCE_CODE1;// 省份
	/**
	 * 皮肤ID
	 */
	public static String SKIN_ID = "zh";
	/**
	 * 应用ID
	 */
	public static String APP_ID = "10";
	public static String Authentication_Token;// 验证Token
	/**
	 * Created when the class loads, so callers can put entries without a null check; it is a plain
	 * HashMap with no locking.
	 */
	public static Map<String, String> USER_ROLES = new HashMap<String, String>();
	/**
	 * 客户代码
	 */
	public static String Realcustcode = "hnsyxttyxx";
	/**
	 * 3G适配
	 */
	public static String WIDTH_FLAG = "0";
	/**
	 * 能否登录校一通
	 */
	public static Boolean isready = false;
	/**
	 * 小依推荐内部资源跳转登陆页面
	 */
	public static Boolean isxiaoyituijian = false;
	/**
	 * 记住的选中位置
	 */
	public static int setPosition;
	/**
	 * 代码和名称数组
	 */
	public static String[] CODES = null,NAMES = null;
	/**
	 * 个人中心累积显示的图片
	 */
	public static ArrayList<HashMap<String, Object>> addiconsList,
			addiconsListChild;
	/**
	 * 账户、缓存名称及课程相关ID
	 */
	public static String TEXT_NAME, CHILD_ACCOUNT, CHILD_USER_ACCOUNT,
			CACHECHILDNAME, CACHENAME, CACHENAMETEACHER,
			courseID, gradeID, categoryID;
	/**
	 * Raw List types, so elements come back as Object and callers must cast them.
	 */
	public static List ITEMTEXT;
	public static List CLASSLIST;
	public static String CurrentCheckedName;
	public static String infoType;
	/**
	 * A static reference to an adapter keeps that adapter reachable for as long as the class is
	 * loaded.
	 */
	public static BaseAdapter adapter;
	public static UserInfo userInfo;
	/**
	 * 用户角色及个人信息
	 */
	public static String ROLE_TYPE,
			YXT_USER_IDPARENT, YXT_USER_ID, YXT_USER_USERHEAD,
			USER_HEAD_URL, USER_SEX;
	/**
	 * 是否需要刷新
	 */
	public static Boolean ISVIS = false;
	// 知识细化到具体项目根文件
	public static String knowledgeAttach = "";
	/**
	 * These attach fields start as empty strings rather than null, so string methods can be called
	 * on them at once.
	 */
	public static String knowledgeclassToclassAttach = "";
	public static String videoDownloadAttach = "";
	// 知识清除缓存
	public static String CACHE_CLAEN_FLAG;
	/**
	 * Primitive booleans default to their written values and can never be null.
	 */
	public static boolean IS_VIDEO_DOWNLOADING = false;
	public static boolean IS_VIDEO_SHOW_OR_DOWNLOAD = false;
	public static boolean RADIO_FLAG = true;
	public static boolean SETTING_FLAG = true;
	/**
	 * Screen dimensions start at 0 until set, so any division by them must wait until they are
	 * assigned.
	 */
	public static int WIDTH = 0;
	public static int HIGH = 0;
	/**
	 * A shared map created eagerly; entries persist across screens until they are removed.
	 */
	public static HashMap<String, String> VERSIONFLAG = new HashMap<String, String>();
	public static String huancunName;//缓存名称
	/**
	 * Static Bitmap references keep their pixel memory alive until set back to null.
	 */
	public static Bitmap bitmapchild = null;
	public static Bitmap bitmapkid = null;
	public static String loginaccount;
	public static String loginprovince; 
	public static String leverVersion;
	public static String downLoadUrl;  //下载URL
	/**
	 * 推送教务赋值最新curede,appcode
	 */
	public static String appcode = "YOUR_APP_CODE";
	/**
	 * 缓存的作业进度、位置、名称
	 */
	public static String cachehomeworkprogress, cacheposition, cachename;
	/**
	 * 判断是否有sdcard
	 */
	public static Boolean SDCARD = false;
	/**
	 * 接收系统推送未读消息数
	 */
	public static Boolean ICONNUMBERFLAG = true;
	
	/**
	 * These key fields hold their own names as their values, so they act as fixed string keys.
	 */
	public static String LOGIN_ACCOUNT = "LOGIN_ACCOUNT";// 记住最后一次登陆用户
	
	public static String AddressTeacherXML = "AddressTeacherXML";//班级教师通讯录
	
	public static String AddressParentXML = "AddressParentXML";//班级家长通讯录
	
	public static String MsgCenterXML = "MsgCenterXML";//消息中心
	
	public static String UserAccountXML = "UserAccountXML";//多切换账号
	
	public static String CLASS_CODE_ADDRES = "CLASS_CODE_ADDRES";//通讯录记住CLASS_CODE
	
	public static String STUDENT_CODE_ADDRES = "STUDENT_CODE_ADDRES";//通讯录记住STUDENT_CODE
	
	public static String userHeadImg = "";//用户头像

	
	public static boolean IS_PAY = false;  //是否已经选择了必购资源包下载
    
	/**
	 * Values are soft references, which the garbage collector may clear under memory pressure, so
	 * get() on a present key can still yield null and callers must check.
	 */
	public static HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
    
	public static String RESTYPE = "1";  //资源类型
	
	public static Boolean isYXinstalling = false;//易信是否正在安装中
	
	public static boolean isMenuNumRunService=false;//是否在运行菜单角标服务
	
	public static boolean isDeletePhoto=false;//是否需要删除照片
	
	public static boolean isDeleteVideo=false;//是否需要删除视频

	/**
	 * Both maps are keyed by Integer and created when the class loads.
	 */
	public static Map<Integer, String>mapPhotoInfo=new HashMap<Integer, String>();
	
	public static Map<Integer, String>mapPhotoVideo=new HashMap<Integer, String>();
	
	/**
	 * Counter and id start at 0 and "", so reads before any assignment need no null check.
	 */
	public static int NotifierUnReadMsgCount= 0;
	
	public static  String NotifierUnReadMsgId="";
	
	public static int NOTIFICATION_ID=10001;
	
	/**
	 * A list of string maps, created eagerly so it can be added to straight away.
	 */
	public static List<Map<String,String>> MUTI_MSG_LIST=new ArrayList<Map<String,String>>();
	
	public static Map<String,String> mapChangeInfo = new HashMap<String, String>();//切换账号储存信息
	
}
