package com.lornerex.bean;

/** An app category of the store. */
public class TypeInfo {
	private String name;
	private String iconUrl;
	private String memo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
