/*
 * Sends the logged-in user's profile changes to the server. An avatar goes up as a multipart post
 * with the user ID. A gender change goes as a form post whose JSON payload is URL-encoded. Both
 * methods return null when the request gives no usable result.
 */
package com.bribetor.renrentong.service;

import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.util.FormFile;
import com.bribetor.renrentong.util.MyLog;
import com.bribetor.renrentong.util.SocketHttpRequester;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置
 * 
 * 
 */
public class MyInfoService {

	/**
	 * 上传头像
	 * 
	 * @param path
	 *            图像文件路径
	 * @return
	 * @throws Exception
	 */
	public Boolean upLoadImage(String path) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", GlobalVariables.USER_ID);// userID用学生帐号
		Boolean result = null;
		// A null path skips the upload and returns null, the same value as a post that yields no
		// result.
		if (path != null) {
			File file = new File(path);
			FormFile formFile = new FormFile(file.getName(), file, "file", "");
			result = SocketHttpRequester.post(CommonURl.StudentHeadChange,
					params, formFile);
			// A null result falls through to the final return null. A non-null Boolean, true or
			// false, is returned as is.
			if (result != null) {
				MyLog.i("个人头像上传请求串=" + params.toString());
				return result;
			}

		}
		return null;
	}

	/**
	 * 获取性别设置元代码
	 * 
	 * @throws Exception
	 * 
	 */
	public String getUpLoadSexCode(String sex) throws Exception {
		String JsonStr = "";
		/**
		 * 1是男 0是女
		 */
		if (sex.equals("男")) {
			JsonStr = "{\"sex\":\"1\"}";
		} else {
			JsonStr = "{\"sex\":\"0\"}";
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("isCreatschool", "0");
		params.put("isCreatClass", "0");
		params.put("schoolId", "");
		params.put("schoolName", "");
		params.put("classId", "");
		params.put("className", "");
		params.put("areaCode", "");
		params.put("gradeId", "");
		params.put("optId", "20100108");
		// The payload is URL-encoded before it goes into the map, e.g. {"sex":"1"} becomes
		// %7B%22sex%22%3A%221%22%7D.
		params.put("JsonStr", URLEncoder.encode(JsonStr, "UTF-8"));
		params.put("phone", GlobalVariables.CHILD_USER_ACCOUNT);
		params.put("appId", "0001");

		MyLog.i("上传性别请求串 = " + params.toString());
		byte[] jsonString = SocketHttpRequester.post("http://api.example/rrt/sphone/ashx/Public.ashx",
				params, "UTF-8");
		if (jsonString != null) {
			String jsonStringNew = new String(jsonString, "utf-8");
			MyLog.i("上传性别返回串 = " + jsonStringNew);
			if (!jsonStringNew.equals("")) {

				JSONObject jsonObject = new JSONObject(jsonStringNew);
				// getString throws JSONException when the reply lacks code, and that exception
				// propagates to the caller.
				String code = jsonObject.getString("code");
				if (code != null) {
					return code;
				}
			}
		}
		// Reached when no reply bytes came back or the reply was empty.
		return null;
	}
}
