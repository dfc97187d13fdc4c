package com.bribetor.renrentong.service;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * The MIME type to open a downloaded file with, from its name.
 */
public class AndroidHelper {

	public static String getMIMEType(String fileName) {
		if (fileName == null) {
			return "*/*";
		}
		int dot = fileName.lastIndexOf('.');
		if (dot < 0) {
			// the download services name video files without their extension
			return "video/mp4";
		}
		String ext = fileName.substring(dot + 1).toLowerCase(Locale.US);
		if ("apk".equals(ext)) {
			return "application/vnd.android.package-archive";
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type == null ? "*/*" : type;
	}
}
