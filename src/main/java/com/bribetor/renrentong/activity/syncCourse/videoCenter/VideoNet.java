/*
 * Builds request URLs for video search, study history and favorites lists, fetches each over HTTP
 * through INet, and parses the XML reply with VideoHandler into a list of VideoInfo. The list
 * methods share one pattern: on any exception they print the stack trace and return the empty list
 * created before the request. Two more methods remove a favorite or a history record by sending a
 * protocol XML message through ProtocolHelper and return the parsed ResInfo. Both of these read
 * the current user from GlobalVariables.
 */
package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import android.util.Log;

import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.entity.ResInfo;
import com.bribetor.renrentong.entity.VideoInfo;
import com.bribetor.renrentong.util.ProtocolHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoNet {

	private String act;
	private String tpl;
	private String aid;
	private String cat;
	private String keyword;
	private int offset;
	private int limit;

	/**
	 * offsetValue is sent as requestPage, so callers pass a page number, not an item offset;
	 * keyWord is appended as given, and a null one is sent as the text null by string
	 * concatenation.
	 */
	public ArrayList<VideoInfo> searchVideoList(int offsetValue, int limitValue, String keyWord) {
		String url = CommonURl.ViedoSearchUrl + "?Keyword=" + keyWord + "&pageSize=" + limitValue + "&requestPage=" + offsetValue;
		VideoHandler handler = new VideoHandler();
		ArrayList<VideoInfo> videolist = new ArrayList<VideoInfo>();
		try {
			String str = INet.httpRequest(url);
			Log.d("aaaaaaaaaa", str);
			// The handler is replaced by the instance parseXmlString returns; the one created
			// above serves only to supply its class.
			handler = (VideoHandler) INet.parseXmlString(str, handler.getClass());
			videolist = handler.getValueList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videolist;
	}

	// 搜索
	public ArrayList<VideoInfo> searchChildVideoList(int offsetValue, int limitValue, String keyWord, String schoolStage) {
		// Same request as searchVideoList with schoolStage added as a filter.
		String url = CommonURl.ViedoSearchUrl + "?Keyword=" + keyWord + "&pageSize=" + limitValue + "&requestPage=" + offsetValue + "&schoolStage="
				+ schoolStage;
		VideoHandler handler = new VideoHandler();
		ArrayList<VideoInfo> videolist = new ArrayList<VideoInfo>();
		try {
			String str = INet.httpRequest(url);
			Log.d("aaaaaaaaaa", str);
			handler = (VideoHandler) INet.parseXmlString(str, handler.getClass());
			videolist = handler.getValueList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videolist;
	}

	/**
	 * 搜索（按视频类型+关键字）接口
	 * 
	 * @param offsetValue
	 *            页码
	 * @param limitValue
	 *            每页显示条数
	 * @param videotype
	 *            视频类型
	 * @param gradeId
	 *            年级ID
	 * @param courseId
	 *            科目ID
	 * @param schoolStage
	 *            学段
	 * @param keyword
	 *            关键字，为空时不参与查询
	 * @param categoryID
	 *            分类ID
	 */
	public ArrayList<VideoInfo> SelectVideoListByTypeAndKeyWord(int offsetValue, int limitValue, String videotype, String gradeId, String courseId,
			String schoolStage, String keyword, String categoryID) {
		// Every filter here is appended even when null, which Java string concatenation writes as
		// the text null; only the keyword is left out when it is null or empty.
		String url = CommonURl.ViedoSearchUrl + "?pageSize=" + limitValue + "&requestPage=" + offsetValue + "&gradeID=" + gradeId + "&courseID=" + courseId
				+ "&schoolStage=" + schoolStage + "&videotype=" + videotype + "&categoryID=" + categoryID;
		if (null != keyword && !"".equals(keyword)) {
			url += "&Keyword=" + keyword;
		}
		VideoHandler handler = new VideoHandler();
		ArrayList<VideoInfo> videolist = new ArrayList<VideoInfo>();
		try {
			String str = INet.httpRequest(url);
			Log.d("ccc", str);
			handler = (VideoHandler) INet.parseXmlString(str, handler.getClass());
			videolist = handler.getValueList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videolist;
	}

	// 最近学习列表
	public ArrayList<VideoInfo> lastStudyVideoList(int offsetValue, int limitValue, String userid) {

		// The history is scoped by the province code held in GlobalVariables at call time,
		// together with the user ID and paging values.
		String url = CommonURl.GetStudyHistoryUrl + "?UserID=" + userid + "&pageSize=" + limitValue + "&requestPage=" + offsetValue + "&AreaCode=" + GlobalVariables.PROVINCE_CODE;
		VideoHandler handler = new VideoHandler();
		ArrayList<VideoInfo> videolist = new ArrayList<VideoInfo>();
		try {
			String str = INet.httpRequest(url);
			Log.d("bbbb", str);

			handler = (VideoHandler) INet.parseXmlString(str, handler.getClass());
			videolist = handler.getValueList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videolist;
	}

	// 收藏列表
	public ArrayList<VideoInfo> FavoriteVideoList(int offsetValue, int limitValue, String userid) {
		// Uses the same user, paging and area parameters as lastStudyVideoList, sent to the
		// favorites list endpoint instead.
		String url = CommonURl.GetFavoriteResListUrl + "?UserID=" + userid + "&pageSize=" + limitValue + "&requestPage=" + offsetValue+ "&AreaCode=" + GlobalVariables.PROVINCE_CODE;
		VideoHandler handler = new VideoHandler();
		ArrayList<VideoInfo> videolist = new ArrayList<VideoInfo>();
		try {
			String str = INet.httpRequest(url);
			Log.d("ccc", str);
			handler = (VideoHandler) INet.parseXmlString(str, handler.getClass());
			videolist = handler.getValueList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videolist;
	}

	public ArrayList<VideoInfo> SelectVideoList(int offsetValue, int limitValue, String courseid, String gradeid) {
		// Filters only by course and grade; no keyword, school stage or category is sent.
		String url = CommonURl.ViedoSearchUrl + "?courseID=" + courseid + "&pageSize=" + limitValue + "&requestPage=" + offsetValue + "&gradeID=" + gradeid;
		VideoHandler handler = new VideoHandler();
		ArrayList<VideoInfo> videolist = new ArrayList<VideoInfo>();
		try {
			String str = INet.httpRequest(url);
			Log.d("ccc", str);
			handler = (VideoHandler) INet.parseXmlString(str, handler.getClass());
			videolist = handler.getValueList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videolist;
	}

	public ArrayList<VideoInfo> SelectChildVideoList(int offsetValue, int limitValue, String courseid, String gradeid, String schoolStage, String categoryID) {

		// Adds schoolStage and categoryID to the course and grade filters of SelectVideoList.
		String url = CommonURl.ViedoSearchUrl + "?courseID=" + courseid + "&pageSize=" + limitValue + "&requestPage=" + offsetValue + "&gradeID=" + gradeid +"&schoolStage=" + schoolStage + "&categoryID=" + categoryID;
		VideoHandler handler = new VideoHandler();
		ArrayList<VideoInfo> videolist = new ArrayList<VideoInfo>();
		try {
			String str = INet.httpRequest(url);
			Log.d("ccc", str);
			handler = (VideoHandler) INet.parseXmlString(str, handler.getClass());
			videolist = handler.getValueList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videolist;
	}

	/**
	 * 取消视频收藏（根据媒体ID和当前用户编号）
	 * 
	 * @param resId
	 *            媒体资源ID
	 */
	public ResInfo deleteVideoFavorite(String resId) {
		// 来拼接发送的XML字符串包的Map集合
		Map<String, Object> map = new HashMap<String, Object>();
		// GlobalVariables.userInfo must be set before this call, since its user ID is read
		// directly.
		map.put("10100000111", GlobalVariables.userInfo.getUserId());// 用户编号
		map.put("10115110101", resId);// 媒体资源ID
		// 创建请求报文
		String inXml = ProtocolHelper.createReqProXml("10115", "10115110", map);
		// HTTP请求并返回结果
		String outXml = ProtocolHelper.getResXml(inXml);
		// 解析返回结果
		return ProtocolHelper.parserResProXml(outXml);
	}

	/**
	 * 删除最近学习记录（根据媒体ID和当前用户编号）
	 * @param resId 媒体资源ID
	 */
	public ResInfo deleteVideoLastStudy(String resId) {
		// 来拼接发送的XML字符串包的Map集合
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("10100000111", GlobalVariables.userInfo.getUserId());// 用户编号
		map.put("10115110101", resId);// 媒体资源ID
		// 创建请求报文
		String inXml = ProtocolHelper.createReqProXml("10115", "10115111", map);
		// HTTP请求并返回结果
		String outXml = ProtocolHelper.getResXml(inXml);
		// 解析返回结果
		return ProtocolHelper.parserResProXml(outXml);
	}

	@SuppressWarnings("unused")
	private String createUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("http://" + CommonURl.JIAOXUEYUN_PAYMENT_URL + "/top/");
		sb.append("search/get?act=").append(act == null ? "realtime" : act);
		sb.append("&tpl=").append(tpl == null ? "video-common" : tpl);
		sb.append("&aid=").append(aid == null ? "YOUR_AID" : aid);
		if (cat != null && cat.length() > 0) {
			sb.append("&cat=").append(cat);
		}
		if (keyword != null && keyword.length() > 0) {
			sb.append("&q=").append(keyword);
		}
		if (offset > -1) {
			sb.append("&offset=").append(offset);
		}
		if (limit > -1) {
			sb.append("&limit=").append(limit);
		}
		sb.append("&client=").append("android");
		sb.append("&order=ext.playtime-desc");
		return sb.toString();
	}
}
