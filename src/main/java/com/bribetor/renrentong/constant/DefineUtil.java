/*
 * Collects constants for the course and exercise features: storage names, key names, subject
 * codes, grade codes, feature and message flags, and fixed service addresses. Three static fields
 * are mutable and shared by every class that touches them: DIR, isDownFile and versionMap.
 */
package com.bribetor.renrentong.constant;

import java.util.HashMap;
import java.util.Map;

public class DefineUtil {
	
	/**
	 * Not final, so any class can reassign it at runtime and every later reader sees the new
	 * value.
	 */
	public static String DIR="ZXBv5";
	/*添加缓存路径的时候用到*/
	public static final String DB_NAME="course.db";
	
	/**
	 * Shared mutable flag; it starts false and stays so until some class sets it.
	 */
	public static boolean isDownFile=false;
	
	public static final String LOGIN_DATA="moon";
	/**
	 * Key names used under a stored login record; changing a value orphans data stored under the
	 * old key.
	 */
	public static final String USER_NAME="username";
	public static final String GRADE="grade";
	public static final String CLASS_ID="class_id";
	public static final String STUDENT_ID="student_id";
	
	/**
	 * Subject codes 1 to 9 are distinct, and 0 is reserved for all subjects.
	 */
	public static final int SUBJECT_ENGLISH=1;//英语
	public static final int SUBJECT_CHINESE=2;//语文
	public static final int SUBJECT_MATH=3;//数学
	public static final int SUBJECT_HISTORY=4;//历史
	public static final int SUBJECT_POLITICS=5;//政治
	public static final int SUBJECT_PHYSICS=6;//物理
	public static final int SUBJECT_CHEMISTRY=7;//化学
	public static final int SUBJECT_GEOGRAPHY=8;//地理
	public static final int SUBJECT_BIO=9;//生物
	public static final int SUBJECT_ALL=0;//全部
	
	/**
	 * Grade codes do not follow school order: primary 1 to 3 are G10 to G12, primary 4 to 6 are
	 * G07 to G09, junior middle is G04 to G06 and senior high is G13 to G15. Sorting the codes as
	 * text therefore does not sort grades by year.
	 */
	public static final String GRADE_PRI_ONE="G10";//小学一年级
	public static final String GRADE_PRI_TWO="G11";//小学二年级
	public static final String GRADE_PRI_THREE="G12";//小学三年级
	public static final String GRADE_ONE="G04";//初中一年级
	public static final String GRADE_TWO="G05";//初中二年级
	public static final String GRADE_THREE="G06";//初中三年级
	public static final String GRADE_FOUR="G07";//小学四年级
	public static final String GRADE_FIVE="G08";//小学五年级
	public static final String GRADE_SIX="G09";//小学六年级
	public static final String GRADE_HIGH_ONE="G13";//高中一年级
	public static final String GRADE_HIGH_TWO="G14";//高中二年级
	public static final String GRADE_HIGH_THREE="G15";//高中三年级
	
	//功能标识
	public static final int FUNCTION_YDSL=1;//云端试练
	public static final int FUNCTION_JCCK=2;//基础测验
	public static final int FUNCTION_NLTS=3;//能力提升
	public static final int FUNCTION_DTPX=4;//多听少写
	public static final int FUNCTION_ZHXL=5;//专项训练
	public static final int FUNCTION_DZXY=7;//电子教材
	
	//判断你消息是测试传来的还是做题传来的
	public static final int CSJL_FLAG=10;
	public static final int NLFX_FLAG=100;
	public static final int JBQX_FLAG=90;
	public static final int DZXY_FLAG=12;
	
	public static final String RIGHT_NUM="right_num";
	
	/**
	 * Key names for stored dates, not date values.
	 */
	public static final String UPDATE_FILE_DATE="update_file_date";
	public static final String TTL_UPDATE_DATE="ttl_update_date";
	public static final String TBX_UPDATE_DATE="tbx_update_date";
	
	public static final String TODAY_DATE="today_date";
	public static final String UPDATE_IS_SUCCESS="update_is_success";
	
	public static final int CTB_FLAG=200;
	/**
	 * Complete addresses on their own hosts, not built from the bases in CommonURl.
	 */
	public static final String downFileList="http://portal.studyhub.example/CourseWare/Android_Interface/GetFileList.ashx";
	public static final String getServerTimeUrl="http://gateway.studyhub.example/android_v5/appinterface/GetServerTime.ashx";
	public static final String uploadInfoPath="http://portal.studyhub.example/CourseWare/Android_Interface/upload.ashx";
	/**
	 * Ends with a slash so a file name can be appended directly.
	 */
	public static final String downFilePath="http://files.studyhub.example/kejian/";
	public static final String getTestCountPath="http://portal.studyhub.example/courseware/android_Interface/GetTestCount.ashx";
	
	/**
	 * Starts empty and is filled at runtime; keys are Integer, so lookups must use boxed ints.
	 */
	public static Map<Integer, String> versionMap=new HashMap<Integer, String>();
	
	
}
