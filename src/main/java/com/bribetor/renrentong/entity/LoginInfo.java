package com.bribetor.renrentong.entity;

import java.io.Serializable;

/**
 * Reply of the sign-in: its code and, on success, the user.
 */
public class LoginInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String responseCode;
	private UserInfo info;

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public UserInfo getInfo() {
		return info;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
	}

}
