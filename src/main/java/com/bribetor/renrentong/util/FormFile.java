package com.bribetor.renrentong.util;

import java.io.File;

/**
 * A file sent as one part of a multipart form.
 */
public class FormFile {

	private final String filname;
	private final File file;
	private final String parameterName;
	private final String contentType;

	public FormFile(String filname, File file, String parameterName, String contentType) {
		this.filname = filname;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType == null || contentType.length() == 0
				? "application/octet-stream" : contentType;
	}

	public String getFilname() {
		return filname;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}
}
