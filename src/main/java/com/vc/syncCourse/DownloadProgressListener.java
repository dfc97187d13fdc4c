/*
 * A callback that receives a download's size as an int.
 */
package com.vc.syncCourse;

/**
 * 下载进度监听
 */
public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
