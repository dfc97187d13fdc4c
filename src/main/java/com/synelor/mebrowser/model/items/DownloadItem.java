package com.synelor.mebrowser.model.items;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.synelor.mebrowser.events.EventController;
import com.vc.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A file the browser downloads into the downloads folder; its events go to the EventController on the main thread.
 */
public class DownloadItem {

	private final Context mContext;
	private final String mUrl;
	private final String mFileName;
	private int mProgress = 0;
	private String mErrorMessage = null;
	private boolean mFinished = false;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public DownloadItem(Context context, String url) {
		mContext = context;
		mUrl = url;
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		mFileName = name.length() == 0 ? "index.html" : name;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getFileName() {
		return mFileName;
	}

	public int getProgress() {
		return mProgress;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	public File getFile() {
		File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = new File(mContext.getFilesDir(), "downloads");
		}
		dir.mkdirs();
		return new File(dir, mFileName);
	}

	public void startDownload() {
		fire(EventController.EVT_DOWNLOAD_ON_START);
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				InputStream in = null;
				FileOutputStream out = null;
				try {
					conn = (HttpURLConnection) new URL(mUrl).openConnection();
					conn.setConnectTimeout(10000);
					if (conn.getResponseCode() != 200) {
						throw new RuntimeException("HTTP " + conn.getResponseCode());
					}
					long size = conn.getContentLength();
					in = conn.getInputStream();
					out = new FileOutputStream(getFile());
					byte[] buffer = new byte[8192];
					long done = 0;
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						done += n;
						if (size > 0) {
							mProgress = (int) (done * 100 / size);
						}
					}
					out.close();
					in.close();
					mProgress = 100;
				} catch (Exception e) {
					mErrorMessage = String.valueOf(e.getMessage());
				} finally {
					FileUtils.closeQuietly(out);
					FileUtils.closeQuietly(in);
					if (conn != null) {
						conn.disconnect();
					}
				}
				mFinished = true;
				fire(EventController.EVT_DOWNLOAD_ON_FINISHED);
			}
		}).start();
	}

	private void fire(final String event) {
		mHandler.post(new Runnable() {
			public void run() {
				EventController.getInstance().fireDownloadEvent(event, DownloadItem.this);
			}
		});
	}
}
