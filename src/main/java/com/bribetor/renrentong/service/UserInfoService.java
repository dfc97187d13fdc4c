package com.bribetor.renrentong.service;

import android.content.Context;

import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.entity.LoginInfo;
import com.bribetor.renrentong.entity.UserInfo;
import com.bribetor.renrentong.util.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The student's profile, as the sign-in of the study screens reads it.
 */
public class UserInfoService {

	/**
	 * The student's profile: responseCode "200" with the user when the student is in a school,
	 * "206" when the profile has no school yet, another code when it can't be had.
	 */
	public LoginInfo getV2LoginInfo(String userAccount, String areaCode, Context context) {
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setResponseCode("500");
		try {
			Map<String, String> req = new HashMap<String, String>();
			req.put("loginName", userAccount == null ? "" : userAccount);
			req.put("areaCode", areaCode == null ? "" : areaCode);
			byte[] by = SocketHttpRequester.post(CommonURl.getStudentinfo, req, "UTF-8");
			if (by == null) {
				return loginInfo;
			}
			JSONObject obj = new JSONObject(new String(by, "utf-8")).getJSONObject("result");
			if (obj.optInt("success") != 1) {
				loginInfo.setResponseCode("404");
				return loginInfo;
			}
			UserInfo userInfo = new UserInfo();
			userInfo.setUserId(obj.optString("userId"));
			userInfo.setName(obj.optString("name"));
			userInfo.setSex(obj.optString("sex"));
			userInfo.setAccount(obj.optString("account"));
			userInfo.setProvinceName(obj.optString("provinceName"));
			userInfo.setProvinceCode(obj.optString("provinceCode"));
			userInfo.setCityName(obj.optString("cityName"));
			userInfo.setCityCode(obj.optString("cityCode"));
			userInfo.setAreaName(obj.optString("areaName"));
			userInfo.setAreaCode(obj.optString("areaCode"));
			userInfo.setClassId(obj.optString("classId"));
			userInfo.setClassInfoName(obj.optString("classInfoName"));
			userInfo.setSchoolId(obj.optString("schoolId"));
			userInfo.setSchoolName(obj.optString("schoolName"));
			userInfo.setGradeInfoId(obj.optString("gradeInfoId"));
			userInfo.setGradeName(obj.optString("gradeInfoName"));
			userInfo.setHeadUrl(obj.optString("headUrl"));
			userInfo.setUserType(obj.optString("userType"));
			userInfo.setSystemUserRole(obj.optString("systemUserRole"));
			userInfo.setRoleId(obj.optString("roleId"));
			loginInfo.setInfo(userInfo);
			loginInfo.setResponseCode(userInfo.getSchoolId().length() == 0 ? "206" : "200");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginInfo;
	}
}
