/*
 * Downloads an APK over HTTP on a worker thread each time the service is started, saving it to
 * external storage when that is mounted and otherwise under the app's data directory, and reports
 * progress through notification ID 1516. The worker thread talks to the main thread only by
 * posting what codes through sendMsg: 0 when writing begins and 2 after the whole stream is
 * copied. On code 2 the handler opens the package installer on the external-storage copy and stops
 * the service. Android runs onCreate before onStartCommand, so numberFormat, netmethod and nm are
 * set before the download starts.
 */
package com.synelor.mebrowser.utils;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;

@SuppressLint({"HandlerLeak", "SdCardPath"})
public class UpDataService extends Service {
	// Built with the no-argument constructor while the service is constructed, so it is bound to
	// the main looper; handleMessage therefore runs there and can start activities and stop the
	// service.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				Log.e("mebrowser", "下载");
				
				netmethod.AddUpData(getApplicationContext(), nm, ID, "正在连接后台服务");
				break;
			case 1:
				Log.e("mebrowser", "下载");
				break;
			
			case 2:
				Log.e("mebrowser", "更新应用下载完成");
				netmethod.AddUpData(getApplicationContext(), nm, ID, "更新程序下载完成");
				// Clears notification ID 1516 once the install step begins.
				nm.cancel(ID);
				String fileName = Environment.getExternalStorageDirectory() + "/MeBrowser_lzrrt.apk";
				Intent updateIntent = new Intent(Intent.ACTION_VIEW);
				// This MIME type is what routes the file to the system package installer.
				updateIntent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
				// Required because the activity is started from a service context rather than an
				// activity.
				updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(updateIntent);
				Intent i5= new Intent(getApplicationContext(), UpDataService.class);
				stopService(i5);
				break;
			default:
				break;
			}

		}
	};
	private NumberFormat numberFormat;
	private NotificationManager nm;
	// Content-Length of the response, used as the denominator of the progress percentage.
	private long fileSize;
	public static final int ID = 1516;
	private NetMethod netmethod;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
		try {
			numberFormat = NumberFormat.getInstance();
			netmethod = new NetMethod();
			nm = (NotificationManager) this.getApplicationContext().getSystemService(
					Context.NOTIFICATION_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DownloadAPK("MeBrowser_lzrrt.apk");
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	// Returns true as soon as the thread is started, before any byte is read, so the result says
	// nothing about success; any failure is only printed from inside the thread.
	public Boolean DownloadAPK(final String FileName) {
		new Thread(new Runnable() {
			public void run() {
				try {
					int X = 0;
					URL url = new URL("http://downloads.example/plat/"
							+ URLEncoder.encode(FileName));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// Bounds only the connection phase to five seconds; the reads below have no
					// timeout.
					conn.setConnectTimeout(5 * 1000);
					if (conn.getResponseCode() == 200) {
						InputStream is = conn.getInputStream();
						fileSize = conn.getContentLength();
						Log.e("mebrowser updataservice", "下载文件大小是：" + fileSize);
						String FilePathName;				
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							FilePathName = Environment.getExternalStorageDirectory() + "/" + FileName;
						} else {
							FilePathName = "/data/data/com.synelor.mebrowser/files/" + FileName;
						}
						File file = new File(FilePathName);
						file.deleteOnExit();
						FileOutputStream outStream = new FileOutputStream(FilePathName);
						byte[] buffer = new byte[1024];
						int numread;
						long downLoadFileSize = 0;
						sendMsg(0);
						while ((numread = is.read(buffer)) != -1) {
							outStream.write(buffer, 0, numread);
							
							downLoadFileSize += numread;
							
							// refresh the progress notification about every 20000 bytes
							if (downLoadFileSize - X * 20000 > 0) {
								// X counts progress updates, and each update waits for another
								// 20000 bytes: the first 1024-byte read passes because 1024 > 0
								// and sets X to 1, and the next update comes at 20480 bytes, after
								// 20 full reads.
								X++;
								numberFormat.setMaximumFractionDigits(2);
								String result = numberFormat
										.format((float) downLoadFileSize / fileSize * 100);
								netmethod.AddUpData(getApplicationContext(), nm, ID, "更新程序下载:"
										+ result + "%");
								Thread.sleep(1);
							}

						}
						// Removes the progress notification before the handler is told the file is
						// complete.
						nm.cancel(ID);
						Log.e("mebrowser", "下载完成，发送handler指令");
						outStream.close();
						is.close();
						sendMsg(2);
					} else {
						throw new RuntimeException("下载" + FileName + "失败!错误代码:"
								+ conn.getResponseCode());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return true;
	}
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}
}
