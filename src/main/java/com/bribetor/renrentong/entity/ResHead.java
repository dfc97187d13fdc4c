package com.bribetor.renrentong.entity;

import java.io.Serializable;

/**
 * Head of a service reply: its result code and message.
 */
public class ResHead implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultCode;
	private String resultMsg;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
}
