/*
 * Downloads one video over HTTP into the app's video folder while showing a progress notification
 * the user cannot clear. onStartCommand empties the /emp/upd/ folder, reads the URL and name from
 * the intent extras, posts the notification and starts a DownloadFile thread. That thread streams
 * the body to disk and reports back only through MyHandler messages: 3 for progress, 2 for
 * completion and 4 for failure. MyHandler runs on the looper of the thread that called
 * onStartCommand, so notification updates, toasts, the GlobalVariables flags and stopSelf all
 * happen there, while download_precent is written from both threads.
 */
package com.bribetor.renrentong.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.util.FileHelper;
import com.vc.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 视频下载
 *
 */
public class VideodownloadService extends Service{

	private RemoteViews views;
	private NotificationManager nm;
	private Notification notification;
	private boolean cancelUpdate = false;// 是否取消更新
	private File tempFile = null;// 临时下载文件
	private String download_url;
	private MyHandler myHandler;
	/**
	 * Last progress value pushed to the notification, in percent; the worker raises it in steps of
	 * at least 5, and the handler resets it to 0 when the download ends either way.
	 */
	private int download_precent=0;
	private String localUrl;   // 存在本地的文件存放路径
	private String fileName; // 文件名称
	/**
	 * A fixed id makes every update and the final cancel address the same notification, so a
	 * second start replaces the notification rather than adding one.
	 */
	private int notificationId=1234;
	private static final Random random = new Random(System.currentTimeMillis());
	private boolean isExitSd = true; // 是否有SD卡
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent,  int flags,int startId) {
		
		//下载开始前，先删除SD卡 /emp/upd/ 目录下的文件
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/emp/upd/";
		// Runs first on every start, so files left in that folder by earlier runs are gone before
		// a new download begins; the directories themselves are kept.
		deleteempfile(path);

		// 创建自定义Notification对象
		views = new RemoteViews(getPackageName(), R.layout.yxt_video_downloadservice);
		//设置文件名称
		if (intent != null) {			
			// When intent is null these two fields are left as they are, and the download uses
			// whatever the service already held.
			download_url = intent.getExtras().getString("remoteUrl");
			fileName = intent.getExtras().getString("huancunName");
		}
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download; // 定义status bar显示的图标
		
		notification.tickerText = fileName+"下载";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// 使用户不能直接清除该通知，直到notifivationManager.cancel被调用
		notification.flags = Notification.FLAG_NO_CLEAR;
		notification.contentView = views;

		notification.setLatestEventInfo(this, "", "", null);
		nm.notify(notificationId, notification);
		// The handler is built after views, nm and notification are set because message 3 reads
		// all three; the first message shows download_precent, which is still 0 here.
		myHandler = new MyHandler(Looper.myLooper(), this);
        Message msg = myHandler.obtainMessage(3, 0);
		myHandler.sendMessage(msg);
	    // Each start launches its own worker thread, and all of them share this service's fields.
	    new Thread(new DownloadFile(download_url)).start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 删除指定路径下的所有文件
	 * @param path
	 */
	private void deleteempfile(String path){
		File file = new File(path);
		//如果不是目录
		if(!file.isDirectory()){
			return;
		}
		// Files are deleted one by one and subdirectories are descended into, so a tree of empty
		// folders remains.
		File[] filelist = file.listFiles();
		//查询path路径下的文件，并循环删除
		for (int i = 0; i <filelist.length; i++) {
			if(filelist[i].isFile()){
				filelist[i].delete();
			}else if(filelist[i].isDirectory()){
				//递归删除子目录下的文件
				String childPath =filelist[i].getAbsolutePath();
				deleteempfile(childPath);
			}
		}
	}
	/**
	 * Runs off the main thread, never touches the UI directly and reports every outcome as a
	 * handler message.
	 */
	class DownloadFile implements Runnable {
		private String url;
		public DownloadFile(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(url);
				HttpResponse response;
				response = httpclient.execute(httpget);
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					throw new Exception("HTTP " + response.getStatusLine().getStatusCode());
				}
				HttpEntity entity = response.getEntity();
				// A negative length means the server sent none; progress is then negative, never
				// reaches the 5-point step, and only the final message is sent.
				long length = entity.getContentLength();
				InputStream is = entity.getContent();
                InputStream input = null;
                if (is != null) {
					input = new BufferedInputStream(is);
					
					FileOutputStream outputStream = null;
					try {
					// 判断是否有SD卡
					isExitSd = Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED);
					if (isExitSd) {
						// Computed for every download from the current file name.
						localUrl = FileHelper.getVideoFilesDir() + "/"
								+ fileName+".mp4";
						// Target is the video folder plus fileName and ".mp4"; an existing file
						// with that name is overwritten from its start.
						File cacheFile = new File(localUrl);
						if (!cacheFile.exists()) {
							// 目录不存在则生成目录
							cacheFile.getParentFile().mkdirs();
							cacheFile.createNewFile();
						}
						// 覆盖写入
						outputStream = new FileOutputStream(cacheFile, false);
					}
					OutputStream output = new BufferedOutputStream(outputStream);
					long total = 0;
					byte data[] = new byte[1024];
					int count=0;
					// The cancel flag is checked after every read of up to 1024 bytes, so a cancel
					// stops the copy within one buffer.
					while ((count = input.read(data)) != -1 && !cancelUpdate) {
						total += count;
						output.write(data, 0, count);
						
						int progress=0;
						// Worked example: length 20,000 and total 3,072 gives 15.36, cast to 15;
						// with download_precent at 10 the gap is 5, so a message goes out and the
						// field becomes 15.
						progress=(int) ((total/(double) length)*100);
						if(progress-download_precent>=5){
							download_precent=progress;
							// The message carries the percent as its object, but case 3 displays
							// the field download_precent instead.
							Message msg = myHandler.obtainMessage(3, progress);
							myHandler.sendMessage(msg);
						}
			     	}
					output.flush();
					output.close();
					outputStream.flush();
					outputStream.close();
					is.close();
					input.close();	
					} finally {
						try {
							input.close();
						} finally {
							if (outputStream != null) {
								outputStream.close();
							}
						}
					}
				}
				// Completion is reported only when the loop ended without a cancel; case 2 does
				// not read the message's object.
				if (!cancelUpdate) {
					Message msg = myHandler.obtainMessage(2, tempFile);
					myHandler.sendMessage(msg);
				} else {
					
					tempFile.delete();
				}

			
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
				myHandler.sendMessage(msg);
			}
		}
	}
	
	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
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
					// Resets progress, removes the notification, clears the downloading flag and
					// stops the service, then appends the name and a comma to the global list, so
					// "a," becomes "a,b,".
					download_precent=0;
					nm.cancel(notificationId);
					GlobalVariables.IS_VIDEO_DOWNLOADING = false;
					stopSelf();
					Toast.makeText(context,"亲~"+fileName+"已下载完成",Toast.LENGTH_LONG).show();
					GlobalVariables.videoDownloadAttach += fileName + ",";
					
					break;
				case 3:
					// Redraws the text and bar from download_precent against a maximum of 100,
					// then re-posts under the same id, which replaces the earlier notification.
					views.setTextViewText(R.id.tvProcess, "已下载"+download_precent+"%");
					views.setProgressBar(R.id.pbDownload, 100, download_precent, false);
		            notification.contentView = views;
		            nm.notify(notificationId, notification);
					break;
				//下载失败
				case 4:
					Toast.makeText(context,"亲~视频文件下载失败，请稍候重试...",Toast.LENGTH_SHORT).show();
				    GlobalVariables.IS_VIDEO_DOWNLOADING = false;
				    download_precent=0;
				    nm.cancel(notificationId);
				    stopSelf();
					break;
				default:
					break;
				}
			}
		}
	}
}
