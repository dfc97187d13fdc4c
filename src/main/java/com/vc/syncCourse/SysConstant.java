/*
 * Holds app-wide constants: download locations with package and start-activity names for companion
 * apps, cache database paths, server and interface addresses, notice type keys and Chinese icon
 * labels. All values are static and are fixed when the class is first loaded. At that point the
 * cache paths are built from ProductConfiguration and two server addresses are read from system
 * properties.
 */
package com.vc.syncCourse;

public class SysConstant {
	
	/*
	 * 点播全局常量
	 */
	public final static String CLIENT ="android";
	/**
	 * Used as a path segment in the three interface addresses below, so each becomes
	 * CUSTOMER_INTERFACE_SERVER + "22" + "/…22.ashx".
	 */
	public final static String CLIENT_FLAG ="22";
	public static final String AppCenterDownloadurl="http://edu.apprepo.example/eip-platform-file-server/repo/apkfile/yxt/appcenter.apk";
	/**
	 * Each companion app is described by a download address, a package name and a start activity
	 * class; the three belong together.
	 */
	public static final String AppCenterPackName="cn.eshore.istudy.android";
	public static final String AppCenterPackStartActivit="cn.eshore.istudy.android.activity.FlashActivity";
	public static final String WeiboDownloadurl="http://edu.apprepo.example/eip-platform-file-server/repo/apkfile/yxt/yxtEx.apk";
	public static final String WeiboPackName="cn.eshore.weibo";
	public static final String WeiboPackStartActivit="cn.eshore.LoginActivity";
	/**
	 * The file name is appended with no separator, so getCacheDirectoryPath must end with one. The
	 * value is taken once, at class load.
	 */
	public static final String CHANNEL_FILE_NAME = ProductConfiguration.getCacheDirectoryPath() + "channel.db";
	public static final String NewsLanMu_FILE_NAME = ProductConfiguration.getCacheDirectoryPath() + "newslanmu.db";
	public static final String TOPICS_FILE_NAME = ProductConfiguration.getCacheDirectoryPath() + "topics.db";
	public static final String NEWS_KEYWORD_FILE_NAME = ProductConfiguration.getCacheDirectoryPath() + "news.db";
	/**
	 * Can be overridden with the system property of the same name, but only if it is set before
	 * this class is loaded; otherwise the default is used.
	 */
	public static final String CHANNEL_URL = System.getProperty("SysConstant.CHANNEL_URL", "http://203.0.113.10/top/cat/?aid=hljtv" +
			"&renode=hlj&client=android&parentcid=3&method=cat.list&weight=1");//频道分类
	public static final String Index_ZhuanTiImg_PATH ="video/index/"; //视频专题目地址
	public static final String XmlCustomize_URL = "http://jk.media.example/videozxx.xml";
	public static final String XmlCustomize_URL_child = "http://test.media.example:8007/sss.xml";
	public static final String Adverty_SET = "http://cms.portal.example/GS_YiXiaoTong/Advertising.xml";
	/**
	 * NewsLanMu_URL and TOPICS_URL are built from this value, so overriding it changes them too.
	 * CHANNEL_URL is a separate full address and does not change.
	 */
	public static final String SHIXUN_SERVER = System.getProperty("SysConstant.SHIXUN_SERVER", "http://203.0.113.10/top/");
	public static final String CUSTOMER_YuQing_TuWen = "http://htm.portal.example/";  //舆情图文地址
	public static final String CUSTOMER_YuQing_WapUrl = "http://sv.portal.example/OpinionView.aspx";
	public static final String CUSTOMER_INTERFACE_SERVER = "http://sv.portal.example/";
	public static final String VIDEO_PROGRESS_RECORD_INTERFACE = CUSTOMER_INTERFACE_SERVER+CLIENT_FLAG+"/SetPlayprogress22.ashx";
	public static final String RES_RECORD_INTERFACE = CUSTOMER_INTERFACE_SERVER+CLIENT_FLAG+"/InsertCusHabit22.ashx";
	public static final String VIDEO_PROGRESS_QUERY_INTERFACE = CUSTOMER_INTERFACE_SERVER+CLIENT_FLAG+"/GetPlayprogress22.ashx";
	/*用户图标*/
	public static final String IMAGE_PROFIX_COVER_BIG = "bcover_";
	public static final String IMAGE_PROFIX_COVER_SMALL = "scover_";
	public static final String IMAGE_PROFIX_COVER_UserIcon ="userIcon_";
	
	/**
	 * These are relative and end with '/', so a file name can be appended directly.
	 */
	public static final String VIDEO_FOLDER_PATH ="video/";
	
	public static final String VIDEO_COVER_PATH = "video/cover/";
	
	public static final String VIDEO_DOWNLOAD_PATH = "video/download/";
	
	public static final String VIDEO_CACHE_PATH = "cache/";
	
	public static final String VIDEO_TEMP_PATH = "temp/";

	public static final String VIDEO_SUFFIX = ".mp4";
	
	/*连接超时时间设为15秒*/
	public static final int CONNECTION_TIMEOUT = 15 * 1000;

	public static final String TVM_SERVER = "http://service.video.example/";
	
	/**
	 * The two words are separated by U+3000, the ideographic full-width space, not an ASCII space.
	 */
	public static final String USER_AGENT = "tvm/Platform\u3000Android";
	
	public static final String HotkeyUrl = "http://cms.portal.example/top/hotwords?aid=hljtv&client=android&" +
			"method=hotwords.list&offset=0&limit=15";
	/**
	 * This and TOPICS_URL use the same query and differ only in parentcid, 21 here and 1 there;
	 * CHANNEL_URL uses 3.
	 */
	public static final String NewsLanMu_URL = SHIXUN_SERVER + "cat/?aid=hljtv" +
			"&renode=hlj&client=android&parentcid=21&method=cat.list&weight=1";
	public static final String TOPICS_URL = SHIXUN_SERVER + "cat/?aid=hljtv" +
			"&renode=hlj&client=android&parentcid=1&method=cat.list&weight=1";
	public static final String SendNewWeibo_URL="http://sv.blog.example/MicroBlog/MicroBlogInput.ashx";
	public static final String SendweiboMessageReply_URL="http://sv.campus.example/MicroBlog/MicroBlogComment.ashx";
	public static final String weibopersonal_URL="http://sv.blog.example/MicroBlog/MicroBlogList.ashx";
	public static final String weiboquhuifu_URL="http://sv.blog.example/MicroBlog/ReplyList.ashx";
	public static final String weiboground_URL="http://sv.blog.example/MicroBlog/MicroBlogList.ashx";
	/**
	 * The SendNotice_ keys are plain type identifiers, and each equals its own suffix except
	 * SendNotice_MSG, which is "MsgList".
	 */
	public static final String SendNotice_SchoolNotice="SchoolNotice";
	public static final String SendNotice_SchoolNoticeYq="SchoolNoticeYq";
	public static final String SendNotice_SchoolNoticeChild="SchoolNoticeChild";
	public static final String SendNotice_Exam="Exam";
	public static final String SendNotice_Homework="Homework";
	public static final String SendNotice_TeacherPingYu="TeacherPingYu";

	public static final String SendNotice_Attendance="Attendance";
	public static final String SendNotice_Sms="Sms";
	public static final String SendNotice_MSG="MsgList";
	/**
	 * The ICON_ values are Chinese display labels.
	 */
	public static final String ICON_JiaXiaoWeiBo="家校微博";
	public static final String ICON_BanJiQuan="班级圈";
	public static final String ICON_JiaZhangQuan="家长圈";
	public static final String ICON_JiaoShiZhiJia="教师圈";
	public static final String ICON_ChengJiChaXun="孩子成绩";
	public static final String ICON_MyClass="家长通讯录";
	public static final String ICON_SchoolNotes="通知公告";
	public static final String ICON_HomeWork="孩子作业";
	public static final String ICON_ABOUT="关于翼校通";
	public static final String ICON_More="更多";
	public static final String ICON_StudentChengJi="成绩信息";
	public static final String ICON_TeacherPingYu="日常表现";
	public static final String ICON_WoDeTongShi="教师通讯录";
	public static final String ICON_HaiZiKaoQing="孩子考勤";
	public static final String ICON_JiaZhangWeiYuan="家长委员";
	public static final String ICON_KeBiao="课表";
	public static final String ICON_LianXiLaoShi="联系老师";
	public static final String ICON_LiuYan="留言";
	public static final String ICON_PubishHomeWork="家庭作业";
	public static final String ICON_PublishSchoolNotes="发布通知";
	public static final String ICON_TongBanJiaZhang="同班家长";
	public static final String ICON_XueShengKaoQing="出勤记录";
	public static final String ICON_XueShengPingYu="孩子评语";
	public static final String ICON_YiLiao="翼聊";

	public static final String ICON_BanJiChengYuan="班级成员";
	public static final String ICON_BanJiXiangCe="班级相册";
	public static final String ICON_Msdjt="名师大讲堂";

	/**
	 * Another companion app triple: download address, package name and start activity.
	 */
	public static final String YidianDownloadurl="http://edu.apprepo.example/eip-platform-file-server/repo/apkfile/yxt/ydtyx.apk";
	public static final String YidianPackName="air.com.nenglong.ydt";
	public static final String YidianPackStartActivit="air.com.nenglong.ydt.AppEntry";
	public static final String yixinurl="http://yixin.dl.126.net/update/installer/yixin.apk";
	public static final String yixinurlPackage="im.yixin";
	/**
	 * 天翼云路径
	 */
	public static final String tianyiyunurl="http://download.cloud.189.cn/download/client/android/cloud189_v3.3.2.1.apk";
	
	public static final int IconCount=31;
}
