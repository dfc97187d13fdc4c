package com.bribetor.renrentong.entity;

import java.io.Serializable;

/**
 * A file attached to an article: name, suffix and address.
 */
public class Attachments implements Serializable {

	private static final long serialVersionUID = 1L;

	private String filename;
	private String suffix;
	private String url;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
