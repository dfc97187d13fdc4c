/*
 * Downloads an APK from a URL on a background thread into a timestamped file, shows a horizontal
 * ProgressDialog and opens the package installer when done. Constructing the object starts the
 * work: showdownload opens the dialog, then a new thread runs downloadfile. The worker reports
 * only through handler codes: 0 sets maximum and progress, 1 updates progress, 2 shows a Toast,
 * closes the dialog and calls install, and -1 shows an error Toast and closes the dialog. filesize
 * and downLoadFileSize are shared between the two threads, and only a Context is needed.
 */
package com.bribetor.renrentong.handler;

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
	String apkurl = "";
	String savepath = "";
	ProgressDialog download;
	private String sdcardDirectory = "";
	private String fileDir = "";
	int filesize;
	int downLoadFileSize;
	String filename;

	/**
	 * Bound to the thread that constructs this object, which must own a Looper; the dialog and
	 * Toasts are touched only from here.
	 */
	private Handler handler = new Handler() {
		@Override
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
					Toast.makeText(context, "文件下载完成", Toast.LENGTH_LONG).show();
					download.dismiss();
					install();
					break;
				// Sent from the IOException catch, e.g. when the server gives no content length.
				case -1:
					Toast.makeText(context, "error", Toast.LENGTH_LONG).show();
					download.dismiss();
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	public UpdateManager(Context context, String apkurl) {
		try {
			this.context = context;
			this.apkurl = apkurl;
			showdownload();
			new Thread() {
				@Override
				public void run() {
					downloadfile();
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showdownload() {
		// Called from the constructor before the worker starts, so download exists before the
		// first message arrives.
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
		int count = 0;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 设置保存路径
				sdcardDirectory = Environment.getExternalStorageDirectory()
						.toString();
				fileDir = sdcardDirectory + "/globleEye" + "/upd/";
				savepath = fileDir;
			} else {
				savepath = Environment.getDataDirectory() + "/data"
						+ "/com.bribetor.emp.activity/empchild/";
			}
			DateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			String apkname = String.format("crash-%s", df.format(new Date(
					System.currentTimeMillis())));
			filename = apkname + ".apk";
			URL myURL = new URL(apkurl);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			is = conn.getInputStream();
			// The length is -1 when unknown; the IOException thrown below ends in message -1, and
			// no file is created because the output stream opens later.
			this.filesize = conn.getContentLength();
			if (this.filesize <= 0)
				throw new IOException("无法获知文件大小 ");
			if (is == null)
				throw new RuntimeException("stream is null");
			new File(savepath).mkdirs();
			fos = new FileOutputStream(savepath + filename);
			byte buf[] = new byte[1024];
			// Starts at 1, so the dialog's progress ends one above the byte count.
			downLoadFileSize = 1;
			sendmsg(0);
			do {
				// 每读取约100次更新一次进度
				if (count > 100) {
					sendmsg(1);
					count = 0;
				} else {
					count++;
				}
				int numread = is.read(buf);
				// At end of stream, message 2 is queued before the streams are closed below.
				if (numread == -1) {
					sendmsg(2);
					break;
				}
				fos.write(buf, 0, numread);
				downLoadFileSize += numread;
			} while (true);

			try {
				fos.close();
				is.close();
			} catch (Exception ex) {
				Log.e("tag", "error: " + ex.getMessage(), ex);
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendmsg(-1);
		} finally {
			// Closes the streams when an exception left them open.
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (Exception ex) {
				Log.e("tag", "error: " + ex.getMessage(), ex);
			}
		}
	}

	public void install() {
		// Must yield the same directory downloadfile used, since only filename is remembered from
		// the download.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 设置保存路径
			sdcardDirectory = Environment.getExternalStorageDirectory()
					.toString();
			fileDir = sdcardDirectory + "/globleEye" + "/upd/";
			savepath = fileDir;
		} else {
			savepath = Environment.getDataDirectory() + "/data"
					+ "/com.bribetor.emp.activity/empchild/";
		}

		File file = new File(savepath + filename);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
