/*
 * Android Service that downloads one file named by the start Intent and reports progress in an
 * ongoing notification. When GlobalVariables.isxiaoyituijian is set it saves the file as an .apk
 * and opens it, otherwise as an .mp4 under a video cache folder. onStartCommand clears an update
 * folder, reads the extras, posts the notification and creates MyHandler before downFile starts a
 * worker thread. The worker writes download_precent and localUrl and posts codes 2, 3 and 4.
 * MyHandler reads those fields to redraw, cancel or finish, and resets GlobalVariables flags.
 */
package com.vc.syncCourse;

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

import com.bribetor.renrentong.service.AndroidHelper;
import com.vc.R;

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
	private static final Random random = new Random(System.currentTimeMillis());
	private String download_url;
	private MyHandler myHandler;
	private File tempFile = null;

	private boolean cancelUpdate = false;
	private NotificationManager nm;
	private Notification notification;
	private RemoteViews views;
	private int fileSize;  
	private int downloadSize;
	private int download_precent = 0;
	/**
	 * One fixed id, so every start of this service redraws and cancels the same notification.
	 */
	private int notificationId = 1234;
	private String localUrl;
	private boolean flagAuto;
	private String actionFlag;
	private boolean isExitSd = true;
	private String parentUserAccount;
	private String childUserAccount;
	private String provinceCode;
	private String fileDir;
	private boolean bGEIsExist = false;
	private String fileEx = "";
	private String fileNa = "";
	private String fileName = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 删除根目录的内容文件 目录地址
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/emp/upd/";
		// Removes every file under the emp/upd folder of external storage, keeping the folders,
		// before each download.
		deleteempfile(path);
		views = new RemoteViews(getPackageName(),
				R.layout.yxt_v2downloadservice_tianyiyun);
		// All download parameters come from the Intent extras; fileName both picks the
		// notification layout and names the saved file.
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
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		if (fileName != null) {
			// Only the exact text WPS OFFICE selects the other layout; any other non-null name
			// keeps the default one.
			if (fileName.equals("WPS OFFICE")) {
				views = new RemoteViews(getPackageName(),
						R.layout.yxt_v2downloadservice_wps);
			} else {
				views = new RemoteViews(getPackageName(),
						R.layout.yxt_v2downloadservice_tianyiyun);
			}
		}
		notification.contentView = views;
		nm.notify(notificationId, notification);

		// Uses the main thread's Looper, since onStartCommand runs there, so handleMessage runs on
		// that thread; this first code 3 draws the bar at 0% before the worker starts.
		myHandler = new MyHandler(Looper.myLooper(), this);
		Message message = myHandler.obtainMessage(3, 0);
		myHandler.sendMessage(message);
		downFile(download_url);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 下载文件
	 */
	private void downFile(final String url) {
		new Thread() {
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// length is -1 when the response gives no size; percentages then come out
					// negative and no code 3 is posted.
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fos = null;
					if (is != null) {
						BufferedInputStream bis = new BufferedInputStream(is);
						fos = null;
						/**
						 * 进度每增加5%才刷新一次通知
						 */
						long total = 0; // 总共读取的文件
						int count = 0;
						byte[] buffer = new byte[1024];
						isExitSd = Environment.getExternalStorageState().equals(
								android.os.Environment.MEDIA_MOUNTED);
						if (isExitSd) // 判断sd卡存在情况
						{
							// The global flag picks the target: fileName.apk under emp/upd or
							// fileName.mp4 under VideoCache, both on external storage.
							if (GlobalVariables.isxiaoyituijian) {
								localUrl = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/emp/upd/"
										+ fileName
										+ ".apk";
							} else {
								localUrl = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/VideoCache/" + fileName + ".mp4";
							}
							File cacheFile = new File(localUrl);
							if (!cacheFile.exists()) {
								cacheFile.getParentFile().mkdirs();
								cacheFile.createNewFile();
							}
							fos = new FileOutputStream(cacheFile, false);
						}
						BufferedOutputStream bos = new BufferedOutputStream(fos);
						try {
						// cancelUpdate is checked before each write; otherwise the loop ends only
						// at end of stream.
						while ((count = bis.read(buffer)) != -1
								&& (cancelUpdate == false)) {
							bos.write(buffer, 0, count);
							total += count;
							// Worked example: length 200000 and total 10240 give 5, which is 5
							// above the initial 0, so code 3 is posted and download_precent
							// becomes 5; updates therefore come about 20 times at most.
							int precent = (int) ((double) total / length * 100);
							if ((precent - download_precent) >= 5) {
								download_precent = precent;
								Message message = myHandler.obtainMessage(3,
										precent);
								myHandler.sendMessage(message);
							}
						}
						bos.flush();
						bos.close();
						fos.flush();
						fos.close();
						is.close();
						bis.close();
						} finally {
							try {
								if (fos != null) {
									fos.close();
								}
							} finally {
								bis.close();
							}
						}
					}
					// Without cancellation, code 2 tells the handler to finish: cancel the
					// notification, clear the flags and, for an update package, open it.
					if (!cancelUpdate) {
						Message message = myHandler.obtainMessage(2, tempFile);
						myHandler.sendMessage(message);
					} else {
						tempFile.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception in the worker posts code 4; the handler shows its own fixed
					// storage-space toast and does not read the text carried in msg.obj.
					Message message = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}

	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper looper, Context ctx) {
			super(looper);
			context = ctx;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				File obj = (File) msg.obj;
				if (!isExitSd) {
					new File(localUrl, fileName + ".mp4");
				}
				// Reset so a later download posts progress again from its first 5%.
				download_precent = 0;
				nm.cancel(notificationId);
				GlobalVariables.isready = false;
				GlobalVariables.isYXinstalling = false;
				if (GlobalVariables.isxiaoyituijian) {
					String sdcardDirectory = Environment.getExternalStorageDirectory().toString(); // 获得SD卡根目录
					// fileName becomes the last path segment, so a path ending in emp/upd/name.apk
					// gives name.apk, and the MIME lookup in Instanll sees the extension.
					fileName = localUrl.substring(
							localUrl.lastIndexOf("/") + 1, localUrl.length());

					File file = new File(localUrl);
					Instanll(file);
				}
				// Stops the service once the finished download has been handled.
				stopSelf();
				break;
			case 3:
				// The text and bar use the field download_precent, not msg.obj, so the value shown
				// is the last one the worker stored.
				views.setTextViewText(R.id.tvProcess, "已下载"
						+ download_precent + "%");
				views.setProgressBar(R.id.pbDownload, 100, download_precent,
						false);
				// 更新下载百分比
				notification.contentView = views;
				nm.notify(notificationId, notification);
				break;
			case 4:
				Toast.makeText(context, "您的存储空间不足。亲，该清理下了~",
						Toast.LENGTH_SHORT).show();
				GlobalVariables.isready = false;
				nm.cancel(notificationId);
				break;
			}
		}
	}

	// 打开文件 设置类型
	private void Instanll(File file, Context context) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Starts the viewer from the Service context, which needs FLAG_ACTIVITY_NEW_TASK; the type
	 * comes from fileName, so fileName must hold the extension first.
	 */
	private void Instanll(File f) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = AndroidHelper.getMIMEType(fileName);
		intent.setDataAndType(Uri.fromFile(f), type);
		startActivity(intent);
	}

	// 删除目录中的内容
	private void deleteempfile(String path) {
		// Recurses into subfolders, deleting files only; the folders stay, and a path that is not
		// a directory does nothing.
		File cachePathFile = new File(path); // 缓存文件地址
		// 如果该地址是一个目录
		if (cachePathFile.isDirectory()) {
			File[] tempFiles = cachePathFile.listFiles();
			for (int i = 0; i < tempFiles.length; i++) {
				// 遍历地址 如果是文件删除文件
				if (tempFiles[i].isFile()) {
					tempFiles[i].delete();
				}
				// 如果是文件夹继续调用地址删除文件方法
				else if (tempFiles[i].isDirectory()) {

					deleteempfile(tempFiles[i].getAbsolutePath());
				}
			}
		}
	}

}
