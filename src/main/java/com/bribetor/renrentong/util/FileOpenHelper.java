package com.bribetor.renrentong.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

/**
 * 按扩展名构造打开本地文件的 Intent
 */
public class FileOpenHelper {
	private static FileOpenHelper instance;

	private FileOpenHelper() {
	}

	public static synchronized FileOpenHelper getInstance() {
		if (instance == null) {
			instance = new FileOpenHelper();
		}
		return instance;
	}

	/**
	 * @param fileType 扩展名（不含点，大小写均可）
	 * @param filePath 文件路径
	 */
	public Intent open(String fileType, String filePath) {
		String type = fileType == null ? "" : fileType.toLowerCase(Locale.US);
		String mime;
		if ("doc".equals(type) || "docx".equals(type)) {
			mime = "application/msword";
		} else if ("xls".equals(type) || "xlsx".equals(type)) {
			mime = "application/vnd.ms-excel";
		} else if ("ppt".equals(type) || "pptx".equals(type)) {
			mime = "application/vnd.ms-powerpoint";
		} else if ("pdf".equals(type)) {
			mime = "application/pdf";
		} else if ("txt".equals(type)) {
			mime = "text/plain";
		} else if ("mp3".equals(type) || "wma".equals(type) || "wav".equals(type)) {
			mime = "audio/*";
		} else if ("mp4".equals(type) || "3gp".equals(type) || "flv".equals(type)) {
			mime = "video/*";
		} else if ("jpg".equals(type) || "jpeg".equals(type) || "png".equals(type) || "bmp".equals(type) || "gif".equals(type)) {
			mime = "image/*";
		} else {
			mime = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), mime);
		return intent;
	}
}
