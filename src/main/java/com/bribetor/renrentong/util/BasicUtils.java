/*
 * Static helpers for building URLs, reading keys from the bundled constants.properties asset,
 * checking connectivity and external storage, and formatting the current time. judgeSDMsg builds
 * on existSDCard and the free-space check, which reads StatFs through getSDFreeSize.
 */
package com.bribetor.renrentong.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * @ClassName: BasicUtils
 * @Description: 基础工具包
 * 
 */
public class BasicUtils {
	
	/**
	 * NULLPOINTEXCEPTION
	 */
	private static final String NULLPOINTEXCEPTION = "url or paramater is not null";

	/**
	 * getNetPath(访问网络资源路径)
	 * 
	 * @Title: getNetPath
	 * @param url
	 *            必填
	 * @param paramaters
	 *            必填
	 * @return String
	 * @throws Exception
	 */
	@SuppressWarnings("null")
	public static String getNetPath(String url, List<String> paramaters)
			throws Exception {
		System.out.println(paramaters);
		// A null url or list raises IllegalAccessError, an Error rather than an Exception, so a
		// catch of Exception will not stop it.
		if (null == url) {
			throw new IllegalAccessError(NULLPOINTEXCEPTION);
		}
		if (null == paramaters) {
			throw new IllegalAccessError(BasicUtils.NULLPOINTEXCEPTION);
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(url);
		for (String string : paramaters) {
			buffer.append("/" + string);
		}
		return buffer.toString();
	}
	
	
	
	/**
	 * getPropertiesURL(获取配置文件网络路径)
	 * 
	 * @Title: getPropertiesURL
	 * @param key
	 *            必填
	 * @param context
	 *            上下文，必填
	 * @return String
	 */
	public static String getPropertiesURL(Context context, String key) {
		String name = null;
		Properties properties = new Properties();
		InputStream inputStream = null;
		try {
			// The asset is opened and parsed on every call; a missing file or key yields null, and
			// read errors are only printed.
			inputStream = context.getAssets().open(
					"constants.properties");
			properties.load(inputStream);
			name = properties.getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return name;
	}
	
	
	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// With no active network the method returns false; otherwise the answer is
				// isAvailable, not whether a connection is established.
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	
	/**
	 * 判断SD卡是否已挂载
	 * 
	 * @return
	 */
	public static boolean existSDCard() {
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 返回SD卡状态提示信息，可用时返回空字符串
	 * 
	 * @return
	 */
	public static String judgeSDMsg() {
		// An empty string means storage is mounted and has at least 50 MB free; every other
		// outcome returns a message.
		if (existSDCard()) {
			if (isSDCardFull()) {
				return "";
			}
			return "存储卡剩余空间不足，可能影响到翼校通图片、语音及视频等功能!";
		}
		return "没有SD卡!";
	}

	/**
	 * SD卡剩余空间是否不少于50M
	 * 
	 */
	private static boolean isSDCardFull() {
		// True means there is enough room, 50 MB or more free.
		if (getSDFreeSize() >= 50) {
			return true;
		}
		return false;
	}

	/**
	 * 获取SD卡剩余空间
	 * 
	 * @return
	 */
	private static long getSDFreeSize() {
		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long freeBlocks = sf.getAvailableBlocks();
		// 返回SD卡空闲大小
		return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
	}

	
	/**
	 * 获取当前时间
	 * @return
	 */
	public static String getCurentTime(){
		Date date = new Date();
		// The date part uses colons as separators like the time part, and a new formatter is
		// created on each call.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy:MM:dd HH:mm:ss");
		return dateFormat.format(date);
	}
}
