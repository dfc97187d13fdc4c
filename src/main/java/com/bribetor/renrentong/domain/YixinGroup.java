package com.bribetor.renrentong.domain;

import java.io.Serializable;

/**
 * A class group in the messenger: its name, the class id on both sides and the sign-in token.
 */
public class YixinGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String yxtClassId;
	private String yixinClassId;
	private String token;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getYxtClassId() {
		return yxtClassId;
	}

	public void setYxtClassId(String yxtClassId) {
		this.yxtClassId = yxtClassId;
	}

	public String getYixinClassId() {
		return yixinClassId;
	}

	public void setYixinClassId(String yixinClassId) {
		this.yixinClassId = yixinClassId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
