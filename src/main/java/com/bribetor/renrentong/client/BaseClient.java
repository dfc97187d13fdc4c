package com.bribetor.renrentong.client;

import com.bribetor.renrentong.constant.GlobalVariables;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the form clients: the fields every request carries.
 */
public class BaseClient {

	/** appId and the signed-in student's phone. */
	public Map<String, String> getRequestBaseMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appId", "0001");
		map.put("phone", GlobalVariables.CHILD_USER_ACCOUNT == null ? "" : GlobalVariables.CHILD_USER_ACCOUNT);
		return map;
	}
}
