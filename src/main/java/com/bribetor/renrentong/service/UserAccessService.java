package com.bribetor.renrentong.service;

import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.util.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Whether an account has ordered the study product.
 */
public class UserAccessService {

	/**
	 * "1" when the account has ordered, "0" when not; null when the server gives no answer.
	 * Throws when the reply can't be read.
	 */
	public String getIsOrder(String userAccount, String areaCode) throws Exception {
		Map<String, String> req = new HashMap<String, String>();
		req.put("optId", "20100101");
		req.put("phone", userAccount == null ? "" : userAccount);
		req.put("areaCode", areaCode == null ? "" : areaCode);
		req.put("appId", "0001");
		byte[] data = SocketHttpRequester.post(CommonURl.infoMsg, req, "utf-8");
		if (data == null) {
			return null;
		}
		JSONObject json = new JSONObject(new String(data, "utf-8"));
		if (!"200".equals(json.getString("code"))) {
			return null;
		}
		return json.getString("isOrder");
	}
}
