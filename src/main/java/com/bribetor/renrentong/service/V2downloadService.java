/*
 * Android service that downloads one file named by its start intent and shows progress in a custom
 * notification. When GlobalVariables.isxiaoyituijian is set, it opens the finished file with a
 * view intent. onStartCommand clears files under emp/upd, reads the extras and picks a
 * notification layout by display name. It then posts a 0% update and starts downFile on a
 * background thread. That thread streams the response to external storage and messages MyHandler:
 * 3 refreshes the progress bar, 2 finishes and stops the service, and 4 reports failure.
 * download_precent is shared between the thread and the handler.
 */
package com.bribetor.renrentong.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bribetor.renrentong.constant.GlobalVariables;
import com.vc.R;
import com.vc.util.App;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class V2downloadService extends Service {

	private File tempFile = null;
	/**
	 * Checked before each write. When true, the loop stops and the finishing message is not sent.
	 */
	private boolean cancelUpdate = false; // 是否取消下载
	private static final Random random = new Random(System.currentTimeMillis());
	private MyHandler myHandler;
	private String download_url;
	private String fileName = "";
	private String actionFlag; // 下载类型
	private String parentUserAccount;
	private String childUserAccount;
	private String provinceCode;

	private int fileSize;
	private int downloadSize;
	/**
	 * Last percentage pushed to the notification. The download thread writes it, message 3 reads
	 * it, and message 2 resets it to 0.
	 */
	private int download_precent=0;
	private boolean flagAuto;
	/**
	 * A fixed ID, so each start replaces the same notification and cancel removes it.
	 */
	private int notificationId = 1234;
	/**
	 * Full path of the file being written, set in downFile. Message 2 reuses it to open the
	 * downloaded file.
	 */
	private String localUrl;
	private boolean isExitSd = true;
	private boolean bGEIsExist = false;
	private String fileEx = "";
	private String fileNa = "";
	private RemoteViews views;
	private NotificationManager nm;
	private Notification notification;
	private String fileDir;

	public V2downloadService() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Files under emp/upd, including those in subfolders, are deleted before every start, so
		// an earlier download there is removed first.
		String tempPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/emp/upd/";
		deleteempfile(tempPath);
		views = new RemoteViews(getPackageName(),
				R.layout.yxt_v2downloadservice_tianyiyun);
		// A null intent, which the system can pass when restarting a sticky service, leaves the
		// fields from any earlier start.
		if (intent != null) {
			download_url = intent.getExtras().getString("remoteUrl");
			fileName = intent.getExtras().getString("huancunName");
			actionFlag = intent.getExtras().getString("actionFlag");
			parentUserAccount = intent.getExtras().getString(
					"parentUserAccount");
			childUserAccount = intent.getExtras().getString("childUserAccount");
			provinceCode = intent.getExtras().getString("provinceCode");
		}
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = fileName + "下载";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// FLAG_NO_CLEAR stops the user from dismissing it. Only nm.cancel in messages 2 and 4
		// removes it.
		notification.flags = Notification.FLAG_NO_CLEAR;

		// Each of the three known display names gets its own layout. Any other name keeps the
		// tianyiyun layout, and so does a null name through the earlier default.
		if (fileName != null) {
			if (fileName.equals("班级互动")) {
				views = new RemoteViews(getPackageName(),
						R.layout.yxt_v2downloadservice_yixin);
			} else if (fileName.equals("人人通学生端更新")) {
				views = new RemoteViews(getPackageName(),
						R.layout.yxt_v2downloadservice_renrentong);

			} else if (fileName.equals("WPS OFFICE")) {

				views = new RemoteViews(getPackageName(),
						R.layout.yxt_v2downloadservice_wps);

			} else {
				views = new RemoteViews(getPackageName(),
						R.layout.yxt_v2downloadservice_tianyiyun);

			}
		}
		notification.contentView = views;
		notification.setLatestEventInfo(this, "", "", null);
		nm.notify(notificationId, notification);
		// 实例化Handler，用于更新下载进度

		myHandler = new MyHandler(Looper.myLooper(), this);
		// The handler ignores the obj value and draws the bar at download_precent, which starts at
		// 0.
		Message msg = myHandler.obtainMessage(3, 0);
		myHandler.sendMessage(msg);

		// downFile returns at once. The service keeps running until message 2 calls stopSelf.
		downFile(download_url);

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 */
	private void downFile(final String url) {
		new Thread() {
			public void run() {

				try {

					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// The length is -1 when the server sends none. Progress then goes negative, so
					// no progress updates are sent.
					long length = entity.getContentLength();

					InputStream is = entity.getContent();
					if (is != null) {
						BufferedInputStream Bis = new BufferedInputStream(is);

						FileOutputStream fos = null;

						isExitSd = Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED);
						if (isExitSd) {
							// The flag picks the target, e.g. fileName WPS OFFICE gives
							// .../emp/upd/WPS OFFICE.apk with the flag set, otherwise
							// .../VideoCache/WPS OFFICE.mp4.
							if (GlobalVariables.isxiaoyituijian) {
								localUrl = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/emp/upd/"
										+ fileName + ".apk";
							} else {
								localUrl = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/VideoCache/"
										+ fileName + ".mp4";
							}
							File file = new File(localUrl);
							// Missing parent folders are created first. An existing file is
							// truncated because the stream opens with append false.
							if (!file.exists()) {
								file.getParentFile().mkdirs();
								// 创建文件
								file.createNewFile();

							}

							// 在指定的文件中创建输出流
							fos = new FileOutputStream(file, false);

						}

						BufferedOutputStream Bos = new BufferedOutputStream(fos);
						try {

						long total = 0;
						byte[] buf = new byte[1024];
						int len = -1;
						while ((len = Bis.read(buf)) != -1) {

							if (cancelUpdate) {
								break;
							}

							// 写入文件
							Bos.write(buf, 0, len);
							total += len;
							// Progress is a whole percent of the content length. For example,
							// 52,000 of 1,000,000 bytes gives 5, which is at least 5 above the
							// stored 0, so it is sent and stored. The next update then waits for
							// 10.
							int progress = (int) ((double) total / length * 100.0);
							// 每下载5%更新一次界面
							if (progress - download_precent >= 5) {

								download_precent = progress;
								Message message = myHandler.obtainMessage(3,
										progress);
								myHandler.sendMessage(message);
							}
						}
						Bos.flush();
						Bos.close();
						fos.flush();
						// 关闭文件输出流
						fos.close();
						// 关闭输入流
						is.close();
						Bis.close();
						} finally {
							try {
								if (fos != null) {
									fos.close();
								}
							} finally {
								Bis.close();
							}
						}
					}
					// Message 2 carries tempFile, but the handler opens the file through localUrl.
					if (!cancelUpdate) {

						// 通知handler执行
						Message message = myHandler.obtainMessage(2, tempFile);
						myHandler.sendMessage(message);
					} else {
						tempFile.delete();
					}

				} catch (Exception e) {

					e.printStackTrace();
					Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(msg);

				}

			}
		}.start();
	}

	/**
	 * 安装应用
	 * 
	 * @param param
	 *            ：传递的文件
	 * @param c
	 */
	private void Instanll(File param, Context c) {

		// Opens the file as an APK through ACTION_VIEW. NEW_TASK is required because a
		// non-activity context starts it.
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.setAction(Intent.ACTION_VIEW);
		myIntent.setDataAndType(Uri.fromFile(param),
				"application/vnd.android.package-archive");
		c.startActivity(myIntent);
	}

	/**
	 * 按文件类型打开文件，内部调用
	 * 
	 * @param param
	 *            ：传递的文件
	 */
	private void Instanll(File param) {
		((App) getApplicationContext())
				.SetPermission(3);
		// The MIME type is looked up from fileName, which message 2 has just reset to the file's
		// name with its extension.
		Intent myIntent = new Intent();
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.setAction(Intent.ACTION_VIEW);
		String type = AndroidHelper.getMIMEType(fileName);
		myIntent.setDataAndType(Uri.fromFile(param), type);
		startActivity(myIntent);
	}

	/**
	 * Runs on the looper it is given and uses context only for toasts. Everything else it changes
	 * is service fields or GlobalVariables flags.
	 */
	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper looper, Context c) {
			super(looper);
			this.context = c;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case 0:
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					File file = (File) msg.obj;
					if (!isExitSd) {
						File tempFile = new File(localUrl, fileName + ".mp4");
					}
					download_precent = 0;
					nm.cancel(notificationId);
					// On success both global flags are reset, while message 4 resets only isready.
					GlobalVariables.isready = false;
					GlobalVariables.isYXinstalling = false;
					if (GlobalVariables.isxiaoyituijian) {
						String sdCardDir = Environment
								.getExternalStorageDirectory().toString();
						// Keeps the part after the last slash, e.g. /sdcard/emp/upd/X.apk gives
						// X.apk.
						fileName = localUrl.substring(
								localUrl.lastIndexOf("/") + 1, localUrl.length());
						File apkfile = new File(localUrl);
						Instanll(apkfile);
					}

					// stopSelf runs whether or not a file was opened.
					stopSelf();
					break;
				case 3:
					views.setTextViewText(R.id.tvProcess, "已下载"
							+ download_precent + "%");
					views.setProgressBar(R.id.pbDownload, 100, download_precent,
							false);
					notification.contentView = views;
					nm.notify(notificationId, notification);
					break;
				case 4:
					Toast.makeText(context, "您的存储空间不足。亲，该清理下了~",
							Toast.LENGTH_SHORT).show();
					GlobalVariables.isready = false;
					nm.cancel(notificationId);
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Deletes every file below filePath, nested ones included, but keeps all directories. A path
	 * that is missing or is not a directory returns unchanged.
	 */
	private void deleteempfile(String filePath) {// 删除目录里的文件，保留目录
		File f = new File(filePath);
		if (f.isDirectory()) {
			File[] fs = f.listFiles();
			for (int i = 0; i < fs.length; i++) {
				if (fs[i].isFile()) {
					fs[i].delete();
				} else if (fs[i].isDirectory()) {
					deleteempfile(fs[i].getAbsolutePath());
				}
			}
		} else {
			return;
		}
	}
}
