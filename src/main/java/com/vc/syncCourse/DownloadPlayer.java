/*
 * Either opens or finishes around an installed helper app, or plays a video through an external
 * player app. The first constructor compares its URL with two fixed installer URLs and then
 * launches the app, closes the activity or shows a toast. The second constructor starts a worker
 * thread that parses a remote XML config into updatehandler. When the config gives a non-empty
 * address, the thread posts a message to handler, which checks the player's package and version
 * and then starts it with the video path and title. A missing or outdated package opens a download
 * dialog, which checks the network, external storage and free space before passing the URL to
 * UpdateManager.
 */
package com.vc.syncCourse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadPlayer {
	private Activity activity;

	/**
	 * Assigned on the worker thread and read later on the handler's thread and in the
	 * three-argument PkgExist; it is null until a parse succeeds.
	 */
	private UpdateHandler updatehandler;
	/**
	 * Codes for handler messages; the worker only sends SUCCESS_UPDATEVIDEO and ERROR.
	 */
	private static final int SUCCESS_UPDATEVIDEO = 200;
	private static final int ERROR = 300;
	private static final int EMPTY = 400;
	private String sdcardDirectory = "";
	private String fileDir = "";

	/**
	 * The task code MyAsy switches on; it is the only case that run handles.
	 */
	private static final int VIDEO_PLAYER = 1003;

	/**
	 * Set only by the first constructor, so in the video flow it stays null; the two-argument
	 * PkgExist passes it to the download dialog.
	 */
	private String downlaodurl;
	
	private String VideoPath;//视频路径
	
	private String VideoName;//视频名称

	// 构造方法,第三方软件启动
	public DownloadPlayer(Activity activity, String downlaodurl) {
		this.activity = activity;
		this.downlaodurl = downlaodurl;//APK下载地址
		// Runs inside the constructor, so launching or finishing the activity happens as soon as
		// the object is built.
		initThirdApp();
	}

	// 构造方法,启动视频播放
	public DownloadPlayer(Activity activity,String VideoPath,String VideoName) {
		this.activity = activity;
		this.VideoName = VideoName;//视频名称
		this.VideoPath = VideoPath;//视频路径
		initVideoPlayer();
	}

	// 初始化第三方应用
	private void initThirdApp() {
		// Exact string match; a null URL throws NullPointerException, and any other URL falls to
		// the final toast without checking what is installed.
		if (downlaodurl.equals("http://download.cloud.189.cn/download/client/android/cloud189_v3.3.2.1.apk")) {
			// When the package is missing, PkgExist has already shown the download dialog, so this
			// branch needs no else.
			if (PkgExist("com.cn21.ecloud", activity)) {
				// 启动第三方应用
				Intent intent = new Intent();
				ComponentName comp = new ComponentName("com.cn21.ecloud",
						"com.cn21.ecloud.activity.StartActivity");
				intent.setComponent(comp);
				intent.setAction("android.intent.action.VIEW");
				activity.startActivity(intent);
				activity.finish();
			}
		} else if(downlaodurl.equals("http://yixin.dl.126.net/update/installer/yixin.apk")){
			if (PkgExist("im.yixin",activity)) {
				// This branch only closes the activity and launches nothing.
				activity.finish();
			}
		}else {
			Toast.makeText(activity, "您还没有安装该软件，请下载播放插件哦~",
					Toast.LENGTH_LONG).show();
		}
	}

	// 判断第三方应用是否存在，如果不存在，需要下载
	public boolean PkgExist(String packNamespace, String downloadurl,
			Context context) {
		// Installed and Update "0" returns true. With Update "1", a version check may open the
		// dialog and return false. Any other case opens the dialog: an installed package with
		// Update "2" still returns true.
		boolean isPkgExist = false;
		try {
			List<PackageInfo> packs = context.getPackageManager()
					.getInstalledPackages(0);
			for (int i = 0; i < packs.size(); i++) {
				if (packs.get(i).packageName.equals(packNamespace)) {
					isPkgExist = true;
					break;
				}
			}
			if (isPkgExist && updatehandler.Update.equals("0")) {
				return true;
			} else if (isPkgExist && updatehandler.Update.equals("1")) {
				PackageInfo pkginfo = context.getPackageManager()
						.getPackageInfo(packNamespace, 0);
				// The result is stored in updatehandler.isUpdate, so other readers of that field
				// see the outcome of the latest check.
				updatehandler.isUpdate = UpdateHandler.compareVersion(
						pkginfo.versionName, 1, updatehandler.curVersion,
						updatehandler.dateTime);
				if (updatehandler.isUpdate) {
					showDownloadDialog(downloadurl, context);
					return false;
				} else
					return isPkgExist;
			} else {
				showDownloadDialog(downloadurl, context);
				return isPkgExist;
			}
		} catch (Exception e) {
			// Any failure, including a null updatehandler, is swallowed, and the method returns
			// whatever isPkgExist had reached.
			e.printStackTrace();
		}
		return isPkgExist;
	}

	public boolean PkgExist(String packNamespace, Context context) {
		boolean isPkgExist = false;
		try {
			List<PackageInfo> packs = context.getPackageManager()
					.getInstalledPackages(0);
			for (int i = 0; i < packs.size(); i++) {
				if (packs.get(i).packageName.equals(packNamespace)) {
					isPkgExist = true;
					break;
				}
			}
			// The dialog uses the field URL, not a parameter, so in the video flow it receives
			// null.
			if (!isPkgExist) {
				showDownloadDialog(downlaodurl, context);
			}
			return isPkgExist;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPkgExist;
	}

	/** 显示软件下载对话框 */
	public void showDownloadDialog(final String downloadUrl,
			final Context context) {
		// 构造软件下载对话框
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(null);
		dialog.setMessage("您还没有安装该软件，现在开始下载吗？");
		// 设置为不可取消
		dialog.setCancelable(false);
		// 设置取消按钮
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			} // end onClick
		});
		// 设置确定按钮
		dialog.setPositiveButton("开始下载",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 下载
						if (!isNetworkConnected(activity)) {
							Toast.makeText(activity, "网络未连接...",
									Toast.LENGTH_SHORT).show();
							return;
						}
						String savepath = "";
						// 检测Sd卡
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							// Stores the paths in fields as a side effect, so they hold the most
							// recent storage location.
							sdcardDirectory = Environment
									.getExternalStorageDirectory().toString();
							fileDir = sdcardDirectory + "/globleEye/upd";
							savepath = fileDir;

						} else {
							Toast.makeText(context,
									"安装失败，无法读取SD卡,请插入SD卡后再试！",
									Toast.LENGTH_SHORT).show();
							return;
						}

						// More than 30 MB free is required; exactly 30 is refused.
						if (getAvailaleSize() > 30) {
							File HasCunZai = new File(savepath);
							HasCunZai.mkdirs();
							// mkdirs returns false when the folder already exists, so existence is
							// checked afterwards instead.
							if (HasCunZai.exists()) {
								new UpdateManager(context, downloadUrl);
							} else {
								Toast.makeText(context,
										"安装失败，无法读取SD卡,请插入SD卡后再试！",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context,
									"安装失败，您的手机存储空间不足，请清理！",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
		dialog.show();
	}

	/**
	 * 获取手机的sd卡剩余空间
	 * 
	 * @return SD卡剩余空间（MB）
	 */
	public long getAvailaleSize() {
		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both values are held as long, so the product cannot overflow int. Example: 1,000,000
		// blocks × 4096 bytes = 4,096,000,000 bytes / 1024 / 1024 = 3906 MB, with the fraction
		// truncated.
		return (availableBlocks * blockSize) / 1024 / 1024; // 返回MB数
	}
	
	/**
	 * 视频播放
	 */
	private void initVideoPlayer(){
		// Each construction starts a new plain thread; the network work must stay off the thread
		// that owns handler.
		new Thread(new MyAsy(null,VIDEO_PLAYER)).start();
	}

	/**
	 * 后台任务.
	 */
	private final class MyAsy implements Runnable {
		int biz;
		String module;

		public MyAsy(String module, int biz) {
			this.biz = biz;
			this.module = module;
		}

		@Override
		public void run() {
			try {
				switch (biz) {
				//视频
				case VIDEO_PLAYER:
					String UPdateUrl = "http://config.example/Config/UPSetForPlay.xml";
					try {
						// A parse failure is swallowed here, so updatehandler keeps its previous
						// value, which is null on first use.
						updatehandler = UpdateHandler.parseUpdateXML(UPdateUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A null updatehandler throws here; the outer catch turns that into an ERROR
					// message.
					String downloadUrl = updatehandler.address;
					// Returns true for a non-empty address, so a message is sent only then; an
					// empty or null address sends nothing.
					if (isNullorEmpty(downloadUrl)) {
						handler.sendMessage(handler
								.obtainMessage(SUCCESS_UPDATEVIDEO));
					}
					break;
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(ERROR));
				Log.i("error", "视频-->子线程:" + e.toString());
			}

		}
	}

	/**
	 * Handler() binds to the Looper of the thread that builds DownloadPlayer, so construction must
	 * happen on a Looper thread. Field initializers run before the constructor body, so handler
	 * exists before the worker starts.
	 */
	Handler handler = new Handler() {
		Map<String, ArrayList<HashMap<String, String>>> tempMap;
		ArrayList<V2VideoInfo> tmpVideoList;

		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				switch (msg.what) {
				case SUCCESS_UPDATEVIDEO:
					// 启动第三方应用
					if(PkgExist("com.ftsd.liveplayer", updatehandler.address,activity)){
					Intent intent = new Intent();
					ComponentName comp = new ComponentName(
							"com.ftsd.liveplayer",
							"com.ftsd.liveplayer.LivePlayActivity");
					intent.setComponent(comp);
					// The player reads these two extras by the keys LiveURL and VideoTitle.
					intent.putExtra("LiveURL", VideoPath);
					intent.putExtra("VideoTitle", VideoName);
					intent.setAction("android.intent.action.VIEW");
					activity.startActivity(intent);
					}else{
						Toast.makeText(activity, "您还没有安装该软件，请下载播放插件哦~",
								Toast.LENGTH_LONG).show();
					}
					break;
				case ERROR:
					Toast.makeText(activity, "亲~您的网络出现异常，请退出重试！",
							Toast.LENGTH_SHORT).show();
					break;
				case EMPTY:
					Toast.makeText(activity, "亲~已加载所有老师推荐资源！", Toast.LENGTH_LONG)
							.show();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 非空且非空串时返回true
	private boolean isNullorEmpty(String value) {
		// True only for a non-null, non-empty value: null gives false, "" gives false, "a" gives
		// true.
		return null != value && !value.equals("");
	}

	public boolean isNetworkConnected(Context context) {
		// A null context, or no active network, gives false.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
}
