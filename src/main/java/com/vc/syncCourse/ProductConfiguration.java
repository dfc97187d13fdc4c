/*
 * Keeps the app's storage root in a mutable static path, and every getter builds its subdirectory
 * from that root at call time. setStorageMedia should run before initDirectoryPath and before the
 * getters are used. Changing the root later changes every derived path but moves no files.
 */
package com.vc.syncCourse;

import android.os.Environment;

import java.io.File;

public class ProductConfiguration {
	public static final String defaultUserId = "sampleuser01";
	// 产品目录名
	private static final String product_name = "emp";
	/**
	 * Always ends with a slash, so the getters can append subpaths directly.
	 */
	public static String CETV_ROOT_PATH = "/sdcard/emp/";

	/**
	 * 通过是否插入SDCard重新设置缓存目录
	 */
	public static void setStorageMedia(boolean isUseSdCard) {
		StringBuilder sb = new StringBuilder();
		if (isUseSdCard) {
			// 如果存在SDCARD内则创建在SDCard根目录下
			sb.append(Environment.getExternalStorageDirectory());
			sb.append("/").append(product_name).append("/");
		} else {
			sb.append(Environment.getDataDirectory());
			// Internal storage is the data directory plus a fixed package folder, then the product
			// folder.
			sb.append("/data/com.yxt.gs/");
			sb.append(product_name).append("/");
		}
		CETV_ROOT_PATH = sb.toString();
		System.gc();
	}

	/**
	 * 获取根目录
	 */
	public static String getRootPath() {
		return CETV_ROOT_PATH;
	}

	/**
	 * 获取缓存目录 cache/
	 */
	public static String getCacheDirectoryPath() {
		return CETV_ROOT_PATH + "cache/";
	}

	/**
	 * 获取TVM目录 video/index/
	 */
	public static String getIndexZhuantiPath() {
		return CETV_ROOT_PATH + "video/index/";
	}

	/**
	 * 获取影片封面目录 video/cover/
	 */
	public static String getCoverDirectoryPath() {
		return CETV_ROOT_PATH + "video/cover/";
	}

	/**
	 * 获取影片默认下载目录 video/download/
	 */
	public static String getVideoDirectoryPath() {
		return CETV_ROOT_PATH + "video/download/";
	}

	/**
	 * 获取临时目录 temp/
	 */
	public static String getTempDirectoryPath() {
		return CETV_ROOT_PATH + "temp/";
	}

	/**
	 * 初始化系统根目录
	 */
	public static void initDirectoryPath() {
		File dir = new File(CETV_ROOT_PATH);
		if (!dir.exists()) {
			// mkdir creates one level only, so the root's parent must already exist.
			dir.mkdir();
		}
		dir = new File(ProductConfiguration.getIndexZhuantiPath());
		if (!dir.exists()) {
			// mkdirs here also creates video/, which the later mkdir calls for cover and download
			// depend on.
			dir.mkdirs();
		}
		dir = new File(ProductConfiguration.getTempDirectoryPath());
		if (!dir.exists()) {
			dir.mkdir();
		}
		dir = new File(CETV_ROOT_PATH + "video/");
		if (!dir.exists()) {
			dir.mkdir();
		}
		// cache
		dir = new File(ProductConfiguration.getCacheDirectoryPath());
		if (!dir.exists()) {
			dir.mkdir();
		}
		// cover
		dir = new File(ProductConfiguration.getCoverDirectoryPath());
		if (!dir.exists()) {
			dir.mkdir();
		}
		// 视频文件下载
		dir = new File(ProductConfiguration.getVideoDirectoryPath());
		if (!dir.exists()) {
			dir.mkdir();
		}
		System.gc();
	}

}
