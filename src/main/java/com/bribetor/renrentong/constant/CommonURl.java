/*
 * Holds the server addresses the app calls: HTTP endpoints, bare host strings and a share text
 * that ends in a download link. Most endpoints are formed by appending a page or route name to a
 * base string (path, serverpath or newPath). Java runs static initializers top to bottom once,
 * when the class is loaded, so each base must be declared above the fields built from it. Three
 * values can be overridden with JVM system properties, and only if set before the class loads.
 */
package com.bribetor.renrentong.constant;

/**
 * Fields marked final are fixed once the class loads; fields not marked final are public and can
 * be reassigned by any class at runtime.
 */
public class CommonURl {
	/**
	* 备用接口
	*/ 
	public static final String JAVA_INTERFACE_COMMON = "http://api.campusnet.example:8080/";
	//缴费服务器地址
	public static final String JIAOXUEYUN_PAYMENT_URL = System.getProperty("CommonURl.JIAOXUEYUN_PAYMENT_URL", "203.0.113.10");
	
	/**
	* 公用接口
	*/ 
	public static String ServerUrl_property = "http://api.campusnet.example/HST4PhoneV4.asmx";
	/**
	 * Mutable like ServerUrl_property, and nothing in this class is derived from it, so
	 * reassigning it affects only code that reads the field afterwards.
	 */
	public static String method_property ="bizOperation";
	/**
	* “人人通”接入点
	*/
	public static final String rrt_serverUrl=System.getProperty("CommonURl.rrt_serverUrl", "203.0.113.11");
	/**
	* 录制资源地址
	*/ 
	public static final String client_GEfilePath_property="/globleEye";
	
	/**
	 * 人人通服务器地址
	 */
	private static String path = "http://api.campusnet.example/rrt/sphone/ashx/"; 
	
	/**
	* 人人通登录接口
	* 
	*/ 
	public static final String loginPath = path+"PersonCenter.ashx";
	/**
	* 消息接口
	*/ 
	public static final String infoMsg = path+"Public.ashx";
	
	
	/**
	 * Built from path once, when the class loads, but not final, so a later assignment replaces
	 * the whole address rather than the base.
	 */
	public static String yixinpath=path+"yixinpublic.ashx";
	/**
	 * 用户头像上传
	 */
	public static String Photo_URL = "http://svc.campusnet.example:8002/Public/UploadPhoto.ashx";
	
	/**
	 * 查询资源列表接口地址
	 */
	public static String ViedoSearchUrl=path+"GetResList.ashx";
	
	/**
	 * 查询浏览历史接口地址
	 */
	public static String GetStudyHistoryUrl=path+"GetStudyHistory.ashx";
	
	/**
	 * 查询收藏资源列表接口地址
	 */
	public static String GetFavoriteResListUrl=path+"GetFavoriteResList.ashx";
	/**
	 * Despite its name this holds user-facing text, not a path. It is three literals joined with
	 * +, with the download link at the end of the last one.
	 */
	public static String apk_down_path = "示例通信人人通您掌心上的绿色学习神器，是面向中学生提供的集同步课堂、学习空间、绿色上网、班级互动于一体的互联网应用。"
			+"方便随时学习，提高各科成绩；专属网络空间，分享学习资源；屏蔽不良信息，实现绿色上网；可免费注册，"
			+"学生端下载地址：http://short.applink.example/s1";
	

	/**
	 * 同步用户信息接口
	 */
	public static final String studentInfo = path+"PersonCenter.ashx";
	/**
	 * 修改学生信息接口
	 */
	public static String serverpath="http://svc.campusnet.example:8002/Public/";
	/**
	 * Concatenated once, at class load; reassigning serverpath later does not change this final
	 * value.
	 */
	public static final String changeStudentInfo = serverpath+"PersionaInfoUpdate.ashx";
	
	/**
	 * 更换学生头像接口
	 */
	public static final String StudentInfoHeadChange = "http://media.campusnet.example/rrt/sphone/ashx/HeadphotoUpdate.ashx";
	
	/**
	 * 修改学生性别接口
	 */
	public static final String StudentInfoSexChange = "http://api.campusnet.example/rrt/sphone/ashx/Public.ashx";
	/**
	 * 意见反馈接口
	 */
	public static final String USER_FEEDBACK = "http://media.campusnet.example/rrt/sphone/ashx/UserFeedback.ashx";
	
	/**
	 * 获取年级版本接口
	 */
	public static final String URL_GET_GRADE_VERSION = "http://portal.studyhub.example/CourseWare/Android_Interface/GetGradeVersion.ashx";
	/**
	 * A complete address with its own host and port, not derived from any base field here.
	 */
	public final static String pathPublic="http://staging.campusnet.example:8007/phone/ashx/public.ashx";
	/**
	 * Separate from clientUpdateUrl further down, which appends the same route to newPath; the two
	 * resolve to different hosts.
	 */
	public static final String CLIENT_UPDATE_URL = "http://res.lessonhub.example/interface/version";
	/**
	 * 资源上传地址
	 */
	public static final String RESOLD_URL = "http://res.lessonhub.example/fileUpload";
	/**
	 * Same address as RESOLD_URL plus a trailing slash, so a file name can be appended directly.
	 */
	public static final String RES_URL = "http://res.lessonhub.example/fileUpload/";
	private static String newPath = System.getProperty("CommonURl.newPath", "http://203.0.113.12:8000");
	/**
	 * 学生更换头像
	 */
	public static final String StudentHeadChange = newPath+"/newuser/chageuserphoto";
	
	/**
	 * 意见反馈接口
	 */
	public static final String userFeedBack = newPath+"/newuser/feedback";
	
	/**
	 * 修改学生信息接口地址
	 */
	public static final String userInfoMsg =newPath+"/newuser/upuserinfo";
	/**
	 * 查询区域
	 */
	public static final String areaSearch = newPath+"/newuser/getarea";
	/**
	 * 学生查询信息
	 */
	public static final String getStudentinfo = newPath+"/newuser/getstuinfo";
	/**
	 * 客户端升级接口地址
	 */
	public static final String clientUpdateUrl = newPath+"/interface/version";
	/**
	 * 查询学校
	 */
	public static final String schoolSearch = newPath+"/newuser/getschool";
	/**
	 * 查询年级
	 */
	public static final String gradeSearch = newPath+"/newuser/getgrade";
	/**
	 * 查询班级
	 */
	public static final String classSearch = newPath+"/newuser/getclass";
	/**
	 * 查询课程列表
	 */
	public static final String findCourseList = newPath+"/newinter/reslist";
	/**
	 * 查询资源列表
	 */
	public static final String findResList = newPath+"/newinter/getres";
	
	/**
	 * 易信登录地址
	 */
	public static final String yixinLogin = newPath+"/newuser/getyixinclass";
	/**
	 * 人人通登录地址
	 */
	public static final String rrtLogin = newPath+"/parent/yxtlogin";
}
