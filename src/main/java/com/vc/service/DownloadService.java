package com.vc.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads an APK (extra "url"; the pad screens' action git.dzc.downloadmanager.downloadAdd also
 * gives "fileName") into the download folder and opens the installer. One thread per URL; the
 * running ones are in threadcache, so the screens don't start the same download twice.
 */
public class DownloadService extends Service {
	public static Map<String, MyThread> threadcache = new ConcurrentHashMap<String, MyThread>();
	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent == null ? null : intent.getStringExtra("url");
		if (!TextUtils.isEmpty(url) && !threadcache.containsKey(url)) {
			String fileName = intent.getStringExtra("fileName");
			if (TextUtils.isEmpty(fileName)) {
				fileName = url.substring(url.lastIndexOf('/') + 1);
			}
			if (!fileName.endsWith(".apk")) {
				fileName += ".apk";
			}
			MyThread thread = new MyThread(url, new File(downloadDir(this), fileName));
			threadcache.put(url, thread);
			toast("开始下载 " + fileName);
			thread.start();
		}
		return START_NOT_STICKY;
	}

	public static File downloadDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		dir.mkdirs();
		return dir;
	}

	private void toast(final String text) {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** One download; the file is complete when done is true. */
	public class MyThread extends Thread {
		public final String url;
		public final File file;
		public volatile int progress;
		public volatile boolean done;

		MyThread(String url, File file) {
			this.url = url;
			this.file = file;
		}

		@Override
		public void run() {
			File part = new File(file.getPath() + ".part");
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				if (conn.getResponseCode() != 200) {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				long total = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = null;
				try {
					out = new FileOutputStream(part);
					byte[] buf = new byte[8192];
					long got = 0;
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
						got += n;
						if (total > 0) {
							progress = (int) (got * 100 / total);
						}
					}
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} finally {
						in.close();
						conn.disconnect();
					}
				}
				if (file.exists()) {
					file.delete();
				}
				part.renameTo(file);
				done = true;
				progress = 100;
				install(file);
			} catch (Exception e) {
				Log.e("DownloadService", "下载失败 " + url + ": " + e);
				part.delete();
				toast("下载失败，请检查网络");
			} finally {
				threadcache.remove(url);
			}
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
