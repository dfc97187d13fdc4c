/*
 * Builds request parameter maps for the resource filter query and the resource list query, and
 * parses the server's JSON replies into a response code, a message, an error type and a list of
 * Doc objects. The resource type and organisation id given to the constructor go into every
 * request map. Each map also gets a fresh timestamp and the code that CommonUtil.getTimeCode
 * derives from it, so every call returns a map with a new timestamp. Every parser reads the object
 * under the top-level "result" key and returns a default value when parsing fails, instead of
 * throwing.
 */
package com.bribetor.renrentong.activity.syncCourse.service;

import android.util.Log;

import com.bribetor.renrentong.activity.syncCourse.util.DataSwitchUtil;
import com.bribetor.renrentong.entity.Doc;
import com.bribetor.renrentong.util.DateUtil;
import com.vc.syncCourse.MyLittleTools;
import com.vc.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步课堂业务类
 */
public class DocService {

	private String type; // 资源类型
	private String code; // 机构id
	private MyLittleTools myLittleTools;

	public DocService(String type, String code) {
		this.type = type;
		this.code = code;
		myLittleTools = new MyLittleTools();
	}

	/**
	 * 获取筛选方式数据配置参数
	 * 
	 * @return
	 */
	public Map<String, String> getFilterParams() {
		// The code entry is computed from this same timestamp, so the two values in the map belong
		// together.
		String timestamp = CommonUtil.getTimestamp();
		String hascode = CommonUtil.getTimeCode(timestamp);

		Map<String, String> reqMap = new HashMap<String, String>(); // 请求参数

		reqMap.put("timestamp", timestamp);
		reqMap.put("code", hascode);
		reqMap.put("ResType", type);
		reqMap.put("OrganizId", code);
		reqMap.put("extensionName", "ppt|pptx|doc|docx|xls|xlsx");
		return reqMap;
	}

	/**
	 * 获取资源列表数据配置参数
	 * 
	 * @param pageSize
	 *            每页大小
	 * @param pageNum
	 *            第几页
	 * @param params
	 *            知识树type和id
	 * @return
	 */
	public Map<String, String> getDocParams(int pageSize, int pageNum,
			Map<String, String> params) {
		String timestamp = CommonUtil.getTimestamp();
		String hascode = CommonUtil.getTimeCode(timestamp);
		Map<String, String> reqMap = new HashMap<String, String>(); // 请求参数

		reqMap.put("timestamp", timestamp);
		reqMap.put("code", hascode);
		reqMap.put("ResType", type);
		reqMap.put("OrganizId", code);
		reqMap.put("extensionName", "ppt|pptx|doc|docx|xls|xlsx");
		// Only coursesId is copied from params and any other keys are ignored; a missing coursesId
		// puts null into the map.
		reqMap.put("coursesId", params.get("coursesId"));
		reqMap.put("recCount", String.valueOf(pageSize));
		reqMap.put("pageNo", String.valueOf(pageNum));
		return reqMap;
	}

	/**
	 * 解析服务端返回响应码
	 * 
	 * @param jsonStr
	 *            服务端返回json串
	 * @return
	 */
	public int getRespCode(String jsonStr) {
		// -1 is returned when the string is not JSON or has no result.success.
		int respCode = -1;
		try {
			JSONObject result = new JSONObject(jsonStr);
			result = result.getJSONObject("result");
			respCode = result.getInt("success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return respCode;
	}

	/**
	 * 解析服务端返回信息
	 * 
	 * @param jsonStr
	 *            服务端返回json串
	 * @return
	 */
	public String getReturnMsg(String jsonStr) {
		String resMsg = "";
		try {
			JSONObject result = new JSONObject(jsonStr);
			result = result.getJSONObject("result");
			resMsg = result.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resMsg;
	}

	/**
	 * 获取服务端返回错误类型
	 * 
	 * @param jsonStr
	 *            服务端返回json串
	 * @return
	 */
	public int getReturnType(String jsonStr) {
		// 501 is returned when result.type cannot be read.
		int resType = 501;

		try {
			JSONObject result = new JSONObject(jsonStr);
			result = result.getJSONObject("result");
			resType = result.getInt("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resType;
	}

	/**
	 * 获取资源列表
	 * 
	 * @param jsonStr
	 *            解析基础json串
	 * @return
	 */
	public List<Doc> getDocs(String jsonStr) {
		// The catch wraps the whole loop, so a bad entry stops parsing and the Docs built before
		// it are still returned; a reply without result.courseList gives an empty list.
		List<Doc> docs = new ArrayList<Doc>();
		try {
			JSONObject result = new JSONObject(jsonStr);
			result = result.getJSONObject("result");

			JSONArray docJsonArr = result.getJSONArray("courseList");
			for (int i = 0; i < docJsonArr.length(); i++) {
				JSONObject docJson = docJsonArr.getJSONObject(i);
				Doc doc = new Doc();
				doc.setName(getValue("ResourceName", docJson));
				doc.setId(getValue("ResourceId", docJson));
				// ResourceSize is turned into a K/M display string, e.g. "2048" becomes "2M".
				doc.setSize(DataSwitchUtil.getSwitchData(getValue("ResourceSize", docJson)));
				doc.setCreator(getValue("Creator", docJson));
				doc.setTime(DateUtil.getSwitchDate(getValue("UpdateTime",docJson)));
				doc.setExtensionName(getValue("fileType",docJson));
				// The base URL has no trailing slash, so a slash is added only when ResourceUrl
				// lacks a leading one; either way exactly one slash joins the two parts.
				if(getValue("ResourceUrl",docJson).startsWith("/")){
					doc.setDownloadUrl("http://files.example/fileUpload"+getValue("ResourceUrl",docJson));
					Log.i("wlgq", doc.getDownloadUrl());
				}else{
					doc.setDownloadUrl("http://files.example/fileUpload/"+getValue("ResourceUrl",docJson));
					Log.i("wlgq", doc.getDownloadUrl());
				}
				docs.add(doc);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return docs;
	}

	/**
	 * Missing keys read as the empty string, so the setters above never get null because of a
	 * missing key.
	 */
	private String getValue(String key, JSONObject jsonObj) throws JSONException {
		return (jsonObj.has(key) && jsonObj.getString(key) != null) ? jsonObj
				.getString(key) : "";
	}
}
