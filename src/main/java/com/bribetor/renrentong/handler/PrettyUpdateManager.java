/*
 * Downloads an APK on a background thread into a timestamped file and shows progress in a custom
 * dialog. It then finishes the Activity and opens the package installer. The constructor starts
 * everything: it shows the dialog, then starts a thread running downloadfile. That thread reaches
 * the UI only by posting codes to the handler: 0 sets the bar's maximum, 1 updates progress, 2
 * finishes and installs, and 3 closes the dialog after an IOException. filesize and
 * downLoadFileSize are written by the worker and read by the handler, and install relies on the
 * filename that downloadfile set.
 */
package com.bribetor.renrentong.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ProgressBar;

import com.vc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PrettyUpdateManager {
	private Activity context;
	private ProgressBar download_pb;

	private String apkurl = "";
	private String savepath = "";
	private String sdcardDirectory = "";
	private String fileDir = "";
	private int filesize;
	private int downLoadFileSize;
	private String filename;
	private AlertDialog dlg = null;
	/**
	 * Created with no Looper argument during construction, so it binds to the constructing thread;
	 * construct on the main thread so the dialog calls run there.
	 */
	private Handler handler = new Handler() {     
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					download_pb.setMax(filesize);
					download_pb.setProgress(downLoadFileSize);
					break;
				case 1:
					download_pb.setProgress(downLoadFileSize);
					break;
				case 2:
					dlg.dismiss();
					// The Activity is finished before install is called, so the installer opens
					// while this screen is already closing.
					context.finish();
					install();
					break;
				case 3:
					dlg.dismiss();
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	public PrettyUpdateManager(Activity context, String apkurl) {
		try {
			this.context = context;
			this.apkurl = apkurl;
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

	private void showdownload() {
		// The custom layout is set on the window after show(), and the progress bar is then looked
		// up from that layout.
		dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.yxt_pretty_download_dialog);
		download_pb = (ProgressBar) window.findViewById(R.id.download_pb);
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
			// Each run writes a new name, e.g. a download started at 10:15:30.250 ends in
			// ...101530250.apk, and earlier files stay in place.
			String apkname = String.format("crash-%s",
					df.format(new Date(System.currentTimeMillis())));
			filename = apkname + ".apk";
			URL myURL = new URL(apkurl);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			is = conn.getInputStream();
			this.filesize = conn.getContentLength();
			// getContentLength returns -1 when the server sends no length; that IOException
			// reaches the catch below, and message 3 closes the dialog.
			if (this.filesize <= 0)
				throw new IOException("无法获知文件大小 ");
			if (is == null)
				throw new RuntimeException("stream is null");
			new File(savepath).mkdirs();
			fos = new FileOutputStream(savepath + filename);
			byte buf[] = new byte[1024];
			// Starts at 1, so the bar ends one above the bytes written.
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
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendmsg(3);
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException ex) {
			}
			try {
				if (is != null)
					is.close();
			} catch (IOException ex) {
			}
		}
	}

	public void install() {
		// Recomputes the same directory as downloadfile so the path matches the file just written.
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
