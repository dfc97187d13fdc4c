package com.bribetor.renrentong.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A parsed service reply: its head and the list of parameter objects.
 */
public class ResInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private ResHead headInfo;
	private List<Map<String, Object>> resListMap;
	private boolean isnotEmpty = true;

	public ResHead getHeadInfo() {
		return headInfo;
	}

	public void setHeadInfo(ResHead headInfo) {
		this.headInfo = headInfo;
	}

	public List<Map<String, Object>> getResListMap() {
		return resListMap;
	}

	public void setResListMap(List<Map<String, Object>> resListMap) {
		this.resListMap = resListMap;
	}

	public boolean getIsnotEmpty() {
		return isnotEmpty;
	}

	public void setIsnotEmpty(boolean isnotEmpty) {
		this.isnotEmpty = isnotEmpty;
	}
}
