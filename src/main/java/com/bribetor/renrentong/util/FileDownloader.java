package com.bribetor.renrentong.util;

import android.content.Context;

import com.vc.syncCourse.DownloadProgressListener;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载器：把 url 下载为 saveDir/fileName，文件较大时按 threadNum 段并行下载（Range 请求）。
 */
public class FileDownloader {
	private Context context;
	private String downloadUrl;
	private File saveFile;
	private int threadNum;
	private int fileSize;
	private int downloadSize;

	public FileDownloader(Context context, String downloadUrl, File saveDir, String fileName, int threadNum) {
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.saveFile = new File(saveDir, fileName);
		this.threadNum = threadNum < 1 ? 1 : threadNum;
	}

	public File getFile() {
		return saveFile;
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 下载文件，完成后返回已下载字节数；失败抛出异常（并删除不完整的文件）
	 */
	public int download(final DownloadProgressListener listener) throws Exception {
		HttpURLConnection conn = open(-1, -1);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("server response " + conn.getResponseCode());
			}
			fileSize = conn.getContentLength();
			downloadSize = 0;
			if (fileSize <= 0 || threadNum == 1 || "none".equals(conn.getHeaderField("Accept-Ranges"))) {
				RandomAccessFile out = new RandomAccessFile(saveFile, "rw");
				try {
					out.setLength(0);
					copy(conn.getInputStream(), out, listener);
				} finally {
					out.close();
				}
				if (fileSize <= 0) {
					fileSize = downloadSize;
				} else if (downloadSize != fileSize) {
					throw new Exception("incomplete download");
				}
				return downloadSize;
			}
		} catch (Exception e) {
			saveFile.delete();
			throw e;
		} finally {
			conn.disconnect();
		}
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		file.setLength(fileSize);
		file.close();
		int block = (fileSize + threadNum - 1) / threadNum;
		final Exception[] failure = new Exception[1];
		Thread[] threads = new Thread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			final int start = i * block;
			final int end = Math.min(fileSize, start + block) - 1;
			threads[i] = new Thread(new Runnable() {
				public void run() {
					if (start > end) {
						return;
					}
					try {
						HttpURLConnection part = open(start, end);
						RandomAccessFile out = new RandomAccessFile(saveFile, "rw");
						try {
							if (part.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
								throw new Exception("range not served");
							}
							out.seek(start);
							copy(part.getInputStream(), out, listener);
						} finally {
							out.close();
							part.disconnect();
						}
					} catch (Exception e) {
						failure[0] = e;
					}
				}
			});
			threads[i].start();
		}
		for (Thread t : threads) {
			t.join();
		}
		if (failure[0] != null || downloadSize != fileSize) {
			saveFile.delete();
			throw failure[0] != null ? failure[0] : new Exception("incomplete download");
		}
		return downloadSize;
	}

	private HttpURLConnection open(int start, int end) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setReadTimeout(10 * 1000);
		conn.setRequestMethod("GET");
		if (start >= 0) {
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		}
		return conn;
	}

	private void copy(InputStream in, RandomAccessFile out, DownloadProgressListener listener) throws Exception {
		byte[] buffer = new byte[8192];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				int size;
				synchronized (this) {
					downloadSize += len;
					size = downloadSize;
				}
				if (listener != null) {
					listener.onDownloadSize(size);
				}
			}
		} finally {
			in.close();
		}
	}
}
