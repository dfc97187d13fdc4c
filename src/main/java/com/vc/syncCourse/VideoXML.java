/*
 * Holds XML element and field names as public static String constants, so code that builds or
 * reads documents shares one spelling. Each value is the literal tag text, and case and
 * underscores count: ELE_CONTENT is CONTENT while ELE_TVM_CONTENT is content. Some constants share
 * a value, such as ELE_TITLE and ELE_AUTN_TITLE, both title, so either one matches the same
 * element.
 */
package com.vc.syncCourse;

public class VideoXML {
	// group节点 App
	public static final String ELE_APP = "app";
	// 项目节点
	public static final String ELE_ITEM = "item";

	/**
	 * Lower-case itemcount, a tag distinct from rowcount in ELE_rowcount.
	 */
	public static final String ELE_ITEMCOUNT = "itemcount";

	// 项目ID
	public static final String ELE_ID = "_id";

	// 图片地址
	public static final String ELE_PIC = "pic";

	// 标题
	public static final String ELE_TITLE = "title";

	// 页面内容
	public static final String ELE_DESC = "desc";

	// 时间
	public static final String ELE_TIME = "time";

	// XPATH地址
	public static final String ELE_XPATH = "xpath";

	// 1级标签栏目
	public static final String ELE_APPENAME = "appename";

	// 2级标签栏目
	public static final String ELE_CNAME = "cname";

	// 3级标签栏目
	public static final String ELE_ENAME = "ename";

	// 页数
	public static final String ELE_rowcount = "rowcount";

	// videoinfo_title
	public static final String ELE_VideoInfo_Title = "videoinfo_title";

	// videoinfo_playtime
	public static final String ELE_VideoInfo_Time = "videoinfo_playtime";

	// 播放时间
	public static final String ELE_PLAY_TIME = "playtime";

	// mp4_path
	public static final String ELE_MP4_PATH = "mp4_path";

	// 内容简介
	public static final String ELE_NEWS_CONTENT = "NEWS_CONTENT";

	// 资源url地址
	public static final String ELE_MTG_PATH = "MTG_PATH";

	// 名称
	public static final String ELE_NEWS_TITLE = "NEWS_TITLE";

	// DOCUMENT RESOURCE RESTYPE
	public static final String ELE_RESTYPE = "restype";

	/**
	 * Upper-case DOCUMENT; an exact comparison will not match a lower-case document tag.
	 */
	public static final String ELE_DOCUMENT = "DOCUMENT";

	// 主题
	public static final String ELE_TOPIC = "topic";

	// 检索栏目
	public static final String ELE_COLUMN = "column";

	/**
	 * These four use lower case with underscores, while the CO_, CT_ and C_ constants below carry
	 * similar name tags in upper case.
	 */
	public static final String ELE_TVM_RESPONSE = "tvmresponse";
	public static final String ELE_CHINESE_NAME = "chinese_name";
	public static final String ELE_ENGLISH_NAME = "english_name";
	public static final String ELE_ALIAS_NAME = "alias_name";

	public static final String ELE_IMG = "img";

	public static final String ELE_THUMB = "thumb";

	/**
	 * SID is upper case while ELE_CID and ELE_UID are lower case; each must match its tag exactly.
	 */
	public static final String ELE_SID = "SID";

	public static final String ELE_CID = "cid";

	public static final String ELE_NAME = "name";

	public static final String ELE_UNAME = "uname";

	// 推送主键id
	public static final String ELE_KNID = "knid";

	public static final String ELE_TERMS = "terms";

	public static final String ELE_DATA = "data";

	/**
	 * IMAGE_PATH is a separate tag from MP4_IMAGE_PATH and KEYFRAME_PATH further down.
	 */
	public static final String ELE_IMAGE_PATH = "IMAGE_PATH";

	public static final String ELE_FLV_PATH = "FLV_PATH";

	public static final String ELE_ACTION = "action";

	// FLV
	public static final String ELE_SOURCE = "SOURCE";

	// hit
	public static final String ELE_TVM_HIT = "hit";

	// COID(根目录ID)
	public static final String ELE_COID = "COID";

	// CO_CHINESE_NAME(根目录名字)
	public static final String ELE_CO_CHINESE_NAME = "CO_CHINESE_NAME";

	// CTID(栏目ID)
	public static final String ELE_CTID = "CTID";

	// CT_CHINESE_NAME(栏目名称)
	public static final String ELE_CT_CHINESE_NAME = "CT_CHINESE_NAME";

	// C_ENGLISH_NAME(栏目英文名称)
	public static final String ELE_C_ENGLISH_NAME = "C_ENGLISH_NAME";

	// C_ALIAS_NAME(栏目别名称)
	public static final String ELE_C_ALIAS_NAME = "C_ALIAS_NAME";

	// CT_ENGLISH_NAME(栏目英文名称)
	public static final String ELE_CT_ENGLISH_NAME = "CT_ENGLISH_NAME";

	// SUMMARY(节目描述)---文章内容
	public static final String ELE_SUMMARY = "SUMMARY";

	/**
	 * DRECONTENT, CONTENT and RECONTENT are three distinct tags; none of them equals the
	 * lower-case content used by ELE_TVM_CONTENT.
	 */
	public static final String ELE_DRECONTENT = "DRECONTENT";

	public static final String ELE_CONTENT = "CONTENT";

	public static final String ELE_RECONTENT = "RECONTENT";

	/**
	 * numhits is separate from the hit tag held in ELE_TVM_HIT.
	 */
	public static final String ELE_NUMHITS = "numhits";

	// MP4
	public static final String ELE_MP4D_MP3 = "mp4d_mp4";

	public static final String ELE_MP4_IMAGE_PATH = "MP4_IMAGE_PATH";

	public static final String ELE_POINT_OF_VIEW = "POINT_OF_VIEW";

	public static final String ELE_KEYWORD = "KEYWORD";

	public static final String ELE_SESSION = "session";

	public static final String ELE_RNODE = "rnode";

	public static final String ELE_KEYFRAMES_NAME = "KEYFRAMES_NAME";

	/**
	 * DRETITLE is its own tag; it does not match title, which ELE_TITLE holds.
	 */
	public static final String ELE_DRETITLE = "DRETITLE";

	public static final String ELE_DREDATE = "DREDATE";

	public static final String ELE_DREREFERENCE = "DREREFERENCE";

	public static final String ELE_ICON = "icon";

	public static final String ELE_KEYFRAME_PATH = "KEYFRAME_PATH";

	public static final String ELE_TIME_PLAY = "TIME_PLAY";

	// tvm频道
	public static final String ELE_TVM_CHANNEL = "channel";

	// tvm channel_id
	public static final String ELE_CHANNEL_ID = "channel_id";

	// tvm PushKeyword
	public static final String ELE_TVM_PUSHKEYWORD = "PushKeyword";

	// 新闻内容
	public static final String ELE_TVM_CONTENT = "content";

	/**
	 * Lower-case news, distinct from the upper-case NEWS_ tags such as NEWS_TITLE.
	 */
	public static final String ELE_TVM_NEWS = "news";
	// 定制频道Custom
	public static final String ELE_TVM_CUSTOM_CHANNEL = "CustomChannel";
	// group节点 Application
	public static final String ELE_APPLICATION = "application";
	// data节点
	public static final String ELE_RESPONSE_DATA = "responsedata";
	// 子项目节点
	public static final String ELE_PROPSET = "propset";
	// 子项目名称
	public static final String ELE_ChildCName = "childcname";
	// 返回结果responseinfo
	public static final String ELE_RESPONSE = "response";
	/**
	 * UUID here and guid in ELE_GUID differ in spelling and case, so they name two different tags.
	 */
	public static final String ELE_UUID = "UUID";

	public static final String ELE_STYPE = "STYPE";

	public static final String ELE_CATEGORY = "category";
	public static final String ELE_FILE_SIZE = "filesize";
	/**
	 * duration is separate from playtime in ELE_PLAY_TIME and TIME_PLAY in ELE_TIME_PLAY; each
	 * constant matches only its own spelling.
	 */
	public static final String ELE_DURATION = "duration";
	public static final String ELE_DESCRIPTION = "description";

	public static final String ELE_GUID = "guid";
	public static final String ELE_CREATED = "created";
	public static final String ELE_UPDATED = "updated";
	public static final String ELE_UID = "uid";

	public static final String ELE_PROGRAMME_NAME = "PROGRAMME_NAME";

	// mp4
	public static final String ELE_MP4_STATUS = "MP4_STATUS";

	/**
	 * Same value as ELE_TVM_CONTENT, so the two constants match the same element.
	 */
	public static final String ELE_AUTN_CONTENT = "content";

	public static final String ELE_AUTN_DATABASE = "database";

	public static final String ELE_AUTN_SUMMARY = "summary";

	/**
	 * Same value as ELE_TITLE, so either constant matches a title element.
	 */
	public static final String ELE_AUTN_TITLE = "title";

	public static final String ELE_AUTN_REFERENCE = "reference";

	/**
	 * Plain id, unlike ELE_ID, whose value starts with an underscore.
	 */
	public static final String ELE_AUTN_ID = "id";

	public static final String ELE_AUTN_WEIGHT = "weight";

	/**
	 * camelCase categoryType, a different tag from category in ELE_CATEGORY.
	 */
	public static final String ELE_CategoryType = "categoryType";

	public static final String ELE_COLUMN_TYPE = "column_type";

	/**
	 * DATE_TIME, CREATE_DATE and create_time are three tags that differ by case or word; none
	 * stands in for another.
	 */
	public static final String ELE_DATE_TIME = "DATE_TIME";

	public static final String ELE_CREATE_DATE = "CREATE_DATE";

	public static final String ELE_CREATE_TIME = "create_time";

}
