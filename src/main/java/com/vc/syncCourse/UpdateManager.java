/*
 * Downloads an APK from a URL on a worker thread, shows its byte progress in a horizontal
 * ProgressDialog, then opens the saved file with the package installer. The worker fills the
 * shared fields filesize and downLoadFileSize and posts integer codes through sendmsg. The Handler
 * reads those fields on its own thread to move or dismiss the dialog. install rebuilds the folder
 * with the worker's storage check and needs the filename set by that download.
 */
package com.vc.syncCourse;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateManager {
	Context context;
	ProgressDialog download;
	int filesize;
	int downLoadFileSize;
	String apkurl = "";
	String savepath = "";
	String filename;
	private String sdcardDirectory = "";
	private String fileDir = "";
	/**
	 * Bound to the Looper of the thread that constructs UpdateManager, which must have one; codes
	 * 0 and 1 move the bar, 2 dismisses and installs, and -1 dismisses after an error toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					download.setMax(filesize);
					download.setProgress(downLoadFileSize);
					break;
				case 1:
					download.setProgress(downLoadFileSize);
					break;
				case 2:
					Toast.makeText(context, "文件下载完成", Toast.LENGTH_SHORT).show();
					download.dismiss();
					install();
					break;
				case -1:
					Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
					download.dismiss();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	public UpdateManager(Context context, String strApkUrl) {

		try {
			this.context = context;
			this.apkurl = strApkUrl;
			showdownload();
			new Thread() {
				public void run() {
					downloadfile();
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showdownload() {
		download = new ProgressDialog(context);
		download.setCanceledOnTouchOutside(false);
		download.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		download.setTitle("正在下载");
		download.setMessage("请稍候");
		download.show();
	}

	public void sendmsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	public void downloadfile() {
		InputStream is = null;
		try {
			// With external storage mounted the file goes to a folder under its root, otherwise
			// under the data directory; install repeats this same choice to find the file again.
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) { // 如果有SD卡
				sdcardDirectory = android.os.Environment
						.getExternalStorageDirectory().toString(); // 获得SD卡根目录
				fileDir = sdcardDirectory
						+ "/globleEye/upd/";
				savepath = fileDir;
			} else {
				savepath = android.os.Environment.getDataDirectory()
						+ "/data/com.bribetor.emp.activity/empchild/";
			}
			// A year-to-millisecond stamp makes the name, crash- followed by 17 digits and .apk,
			// so downloads started in different milliseconds get different files.
			DateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			String apkname = String.format("crash-%s",
					df.format(new Date(System.currentTimeMillis())));
			filename = apkname + ".apk";
			URL url = new URL(apkurl);
			URLConnection conn = url.openConnection();
			conn.connect();
			int what = 0;
			is = conn.getInputStream();
			// getContentLength gives -1 when the size is unknown; the IOException then reaches the
			// catch below, which sends -1 before any file is opened.
			filesize = conn.getContentLength();
			if (filesize > 0) {
			} else {
				throw new IOException("无法获知文件大小 ");
			}
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			new File(savepath).mkdirs();
			FileOutputStream fos = new FileOutputStream(savepath + filename);
			byte[] buf = new byte[1024];
			downLoadFileSize = 1;
			sendmsg(0);
			try {
			// what counts reads: it climbs from 0 to 101 over 101 reads, and on the 102nd pass
			// resets and posts code 1, so the bar moves once per 102 reads, at most 102 × 1024
			// bytes apart.
			do {
				if (what <= 100) {
					what++;
				} else {
					what = 0;
					sendmsg(1);
				}
				int numread = is.read(buf);
				if (numread == -1) {
					fos.close();
					sendmsg(2);
					break;
				}
				fos.write(buf, 0, numread);
				downLoadFileSize += numread;
			} while (true);
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendmsg(-1);
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception ex) {
				Log.e("tag", "error: " + ex.getMessage(), ex);
			}
		}

	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the installer start even when context is not an Activity; the
	 * archive MIME type routes the file to the package installer.
	 */
	public void install() {
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) { // 如果有SD卡
			sdcardDirectory = android.os.Environment
					.getExternalStorageDirectory().toString(); // 获得SD卡根目录
			fileDir = sdcardDirectory + "/globleEye/upd/";
			savepath = fileDir;
		} else {
			savepath = android.os.Environment.getDataDirectory()
					+ "/data/com.bribetor.emp.activity/empchild/";
		}
		File file = new File(savepath + filename);
		Intent intent = new Intent();

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
