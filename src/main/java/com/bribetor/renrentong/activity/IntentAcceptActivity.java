/*
 * Accepts a launch intent whose extras name an account and an action code. On a worker thread it
 * asks whether the parent account has ordered the product, then opens an in-app screen, another
 * app, or sends a result broadcast. Control runs from onCreate to initExtras, then MRunnable, then
 * handler, which dispatches to toIntentWithFullAccess or toIntentWithLimitedAccess. For the
 * class-interaction action, MyTask logs in and posts back to handler, inityx starts MyRun, and
 * handleryx either broadcasts a session request to the im.yixin app or launches it and leaves the
 * broadcast to onStop. The extras fields, yg, the yixinbiz flag and several GlobalVariables fields
 * are the state these steps share.
 */
package com.bribetor.renrentong.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.sdk.android.util.NetWorkUtil;
import com.bribetor.renrentong.activity.findpwd.ChangepwdActivity;
import com.bribetor.renrentong.activity.findpwd.ForgetpwdActivity;
import com.bribetor.renrentong.activity.gradeAndPressChoice.GradeAndPressChoiceActivity;
import com.bribetor.renrentong.activity.myiinfoactivity.MyInfoActivity;
import com.bribetor.renrentong.activity.syncCourse.doc.DocPagerActivity;
import com.bribetor.renrentong.activity.syncCourse.videoCenter.VideoCenter;
import com.vc.activity.ChangeStuPhoneNumberActivity;
import com.bribetor.renrentong.activity.yxClassGroup.YXIntent;
import com.bribetor.renrentong.client.V2YixinService;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.domain.YixinGroup;
import com.bribetor.renrentong.entity.LoginInfo;
import com.bribetor.renrentong.service.UserAccessService;
import com.bribetor.renrentong.service.UserInfoService;
import com.bribetor.renrentong.service.V2downloadService;
import com.bribetor.renrentong.util.DialogHelper;
import com.bribetor.renrentong.util.FileHelper;
import com.garmeren.emp.activity.TianTianLianActivity;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.io.File;
import java.util.List;

/**
 * 作用：接收外部调用传递过来的数据，并按订购状态跳转到对应页面。
 */
public class IntentAcceptActivity extends Activity implements YXIntent {

	/**
	 * Message codes for handler: MRunnable posts Biz_isOrder with the order status string, or
	 * Biz_Error when either of its service calls throws.
	 */
	final int Biz_isOrder = 100;
	final int Biz_Error = 200;
	/**
	 * Must hold a decimal integer string, because both dispatch methods parse it as an int to pick
	 * the case.
	 */
	String actionFlag;
	String childUserAccount;
	String parentUserAccount;
	String areaCode;
	String schoolCode;
	String parentPwd;
	String clientVersion;
	String clientVersionNum;
	String provinceCode;
	String infoType;
	Context context;
	Activity activity;
	UserAccessService userAccessService;
	/**
	 * Set by handleryx from MyRun's result and read again in onStop when yixinbiz is true.
	 */
	YixinGroup yg = null;
	/**
	 * What code MyRun uses to post the group info, or null, to handleryx.
	 */
	private static final int yixinToken = 500;
	/**
	 * Set to true only when im.yixin had to be launched because its process was not running.
	 * onStop then sends the deferred session broadcast once and clears the flag, and onRestart
	 * clears it as well.
	 */
	boolean yixinbiz = false;
	public static final int LOGIN_ERROR = 23;
	/**
	 * Every result goes out under this action with a "ret_code" extra holding one of the four
	 * codes below.
	 */
	private final String broadcastIntent = "stuphone.ww.result";// 广播名
	private final String NOT_ORDER = "1001";// 未订购

	private final String APP_EXCEPTION = "1002";// 应用发生异常

	private final String APP_NO_CONNECTION = "1003";

	private final String USER_ORDER = "1004";// 用户已经订购该产品
	private UserInfoService service;
	public static final int LOGIN_ECLOUD = 24;
	public static final int LOGIN_YX = 25;
	public static final int LOGIN_SING = 26;

	/**
	 * Runs on the main thread, so the worker runnables post here instead of starting activities or
	 * touching views themselves.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case Biz_isOrder:
				String isOrder = (String) msg.obj;

				// "0" means not ordered and "1" means ordered. Any other status matches no branch,
				// so nothing is dispatched and the activity is not finished.
				if (isOrder.equals("0")) {
					toIntentWithLimitedAccess();
				} else if (isOrder.equals("1")) {
					toIntentWithFullAccess();
				}
				break;
			case Biz_Error:
				Intent intentResult = new Intent(broadcastIntent);
				intentResult.putExtra("ret_code", APP_EXCEPTION);
				context.sendBroadcast(intentResult);
				finish();
				break;

			// The login in MyTask failed with a code other than 200 or 206. The app's welcome
			// screen is opened anyway.
			case LOGIN_ERROR:
				launchYixindefault();
				finish();
				break;
			case LOGIN_YX:
				inityx();
				break;
			case LOGIN_SING:
				initsing();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Receives MyRun's result. It first closes the loading dialog that inityx opened.
	 */
	Handler handleryx = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			DialogHelper.cancelDialog();
			switch (msg.what) {
			case yixinToken:
				yg = (YixinGroup) msg.obj;
				if (yg != null) {
					// Checks the process list for im.yixin. If that process is running, the
					// session broadcast is sent right away. If not, the app is launched first so
					// it can receive the broadcast that onStop sends.
					boolean ss = isServiceStarted(IntentAcceptActivity.this,
							"im.yixin");
					if (ss) {
						Intent intent = new Intent();
						intent.setAction("im.yixin.intent.action.launcher.SESSION_TEAM");
						intent.putExtra(
								"im.yixin.intent.extra.launcher.YIXIN_APPID",
								"8");
						intent.putExtra(
								"im.yixin.intent.extra.launcher.YIXIN_MOBILE",
								childUserAccount);
						intent.putExtra(
								"im.yixin.intent.extra.launcher.YIXIN_SESSION_TEAM_ID",
								yg.getYixinClassId());
						intent.putExtra(
								"im.yixin.intent.extra.launcher.YIXIN_TOKEN",
								yg.getToken());
						// Only receivers that hold this permission get the token and class id.
						IntentAcceptActivity.this.sendBroadcast(intent,
								"im.yixin.permission.YIXIN_BROADCAST");
						finish();
					} else {
						yixinbiz = true;
						launchYixin();
					}
				} else {
					// A null group, which MyRun also posts after an exception, falls back to
					// opening the app's welcome screen.
					launchYixindefault();
					finish();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Handles response 206 from MyTask. It opens the info supplement screen with info_type "2".
	 */
	private void initsing() {

		Intent intent = new Intent(context, CascadeCommonActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("childUserAccount", childUserAccount);
		bundle.putSerializable("parentUserAccount", parentUserAccount);
		bundle.putSerializable("info_type", "2");
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * Continues only if the im.yixin package is installed. A NameNotFoundException is swallowed
	 * and the activity stays open without a result.
	 */
	protected void inityx() {

		PackageInfo pinfo = null;
		try {
			pinfo = this.getPackageManager().getPackageInfo("im.yixin",
					PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS);
			if (pinfo != null) {
				DialogHelper.createLoadingDialog(IntentAcceptActivity.this,
						"易信正在启动中，请稍后...");
				// MyRun does work only for type "100".
				Thread thr = new Thread(new MyRun("100"));
				thr.start();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

	}

	/**
	 * Starts the app as a new task at its launcher screen and finishes this activity.
	 * launchYixindefault does the same launch without finishing.
	 */
	private void launchYixin() {
		Intent it = new Intent("android.intent.action.MAIN");
		it.addCategory("android.intent.category.LAUNCHER");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setComponent(new ComponentName("im.yixin",
				"im.yixin.activity.WelcomeActivity"));
		startActivity(it);
		finish();
	}

	/**
	 * Matches process names, not services, against the given package name. It returns false when
	 * no process matches or when a SecurityException is thrown.
	 */
	public static boolean isServiceStarted(Context context, String PackageName) {
		boolean isStarted = false;
		try {
			// 获取所有运行的进程，来对比察看指定的进程是否存在
			ActivityManager mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> run = mActivityManager
					.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo pro : run) {
				if (pro.processName.equals(PackageName)) {
					isStarted = true;
					break;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return isStarted;
	}

	/**
	 * By the time this runs, the launched app has come to the front. The broadcast then goes out
	 * and the flag is cleared, so it is sent at most once. yg is assigned in handleryx before
	 * yixinbiz is set, so it is non-null here.
	 */
	protected void onStop() {
		super.onStop();
		if (yixinbiz) {
			Intent intent = new Intent();
			intent.setAction("im.yixin.intent.action.launcher.SESSION_TEAM");
			intent.putExtra("im.yixin.intent.extra.launcher.YIXIN_APPID", "8");
			intent.putExtra("im.yixin.intent.extra.launcher.YIXIN_MOBILE",
					childUserAccount);
			intent.putExtra(
					"im.yixin.intent.extra.launcher.YIXIN_SESSION_TEAM_ID",
					yg.getYixinClassId());
			intent.putExtra("im.yixin.intent.extra.launcher.YIXIN_TOKEN",
					yg.getToken());
			IntentAcceptActivity.this.sendBroadcast(intent,
					"im.yixin.permission.YIXIN_BROADCAST");
			yixinbiz = false;
		}
	}

	/**
	 * Coming back to this activity cancels any pending deferred broadcast.
	 */
	protected void onRestart() {
		super.onRestart();
		yixinbiz = false;
	}

	/**
	 * Scans every installed package name. The loop does not stop at a match, and any exception
	 * makes the result false.
	 */
	public boolean PkgExist(String packNamespace, Context context) {

		boolean isPkgExist = false;

		try {
			PackageManager pm = context.getPackageManager();

			List<PackageInfo> packs = pm.getInstalledPackages(0);
			for (int i = 0; i < packs.size(); i++) {
				if (packs.get(i).packageName.equals(packNamespace)) {
					isPkgExist = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isPkgExist;

	}
	/**
	 * Copies the extras into fields and publishes the child account globally. If the network is
	 * up, the order check starts on a worker thread. Otherwise APP_NO_CONNECTION is broadcast and
	 * the activity finishes.
	 */
	private void initExtras(Bundle bundle){
		actionFlag = bundle.getString("actionFlag");
		parentUserAccount = bundle.getString("parentUserAccount");
		childUserAccount = bundle.getString("childUserAccount");
		// Callers such as the home tile send the code as "provinceCode" only.
		areaCode = bundle.getString("areaCode", bundle.getString("provinceCode"));

		schoolCode = bundle.getString("schoolCode");
		parentPwd = bundle.getString("parentPwd");
		clientVersion = bundle.getString("clientVersion");
		clientVersionNum = bundle.getString("clientVersionNum");
		// CascadeCommonActivity needs an info_type: without "infoType" it is the supplement after registration (1).
		infoType = bundle.getString("infoType", "1");
		provinceCode = bundle.getString("provinceCode");

		// Set before the order check starts, so screens opened later can read it.
		GlobalVariables.CHILD_USER_ACCOUNT = childUserAccount;
		// MyTask and MRunnable both use this instance, so it must exist before either thread
		// starts.
		service = new UserInfoService();

		
		if (NetWorkUtil.isNetworkAvailable(context)) {
			MRunnable runnable = new MRunnable(context, parentUserAccount);
			new Thread(runnable).start();
		} else {
			Intent intentResult = new Intent(broadcastIntent);
			intentResult.putExtra("ret_code", APP_NO_CONNECTION);
			context.sendBroadcast(intentResult);
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be called before any content is set on the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		activity = this;
		userAccessService = new UserAccessService();
		Intent intent = activity.getIntent();
		File filepath = new File(FileHelper.getAttachmentFilesDir().toString());
		File videopath = new File(FileHelper.getVideoFilesDir().toString());
		if (filepath.exists()) {
			// Reset before appending, so entries do not pile up across launches.
			GlobalVariables.knowledgeAttach = "";
			for (File f : filepath.listFiles()) {
				GlobalVariables.knowledgeAttach = GlobalVariables.knowledgeAttach
						+ f.getName() + ",";
			}

		}
		if (videopath.exists()) {
			GlobalVariables.videoDownloadAttach = "";
			for (File f : videopath.listFiles()) {
				GlobalVariables.videoDownloadAttach = GlobalVariables.videoDownloadAttach
						+ f.getName() + ",";
			}
		}
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initExtras(bundle);
			}else{
				Log.e("RenRenTong", "IntentAcceptActivity: Bundle extras = intent.getExtras(); extras is null.");
			}
		} else {
			Log.e("RenRenTong", "IntentAcceptActivity: intent is null!");
		}

	}

	//拥有权限的执行
	private void toIntentWithFullAccess() {
		Intent intentResult = new Intent(broadcastIntent);
		// Ordered path. Codes 10000 to 10008 and 10010 open screens, except 10004, which replies
		// USER_ORDER. Any other code, such as 10009, replies APP_EXCEPTION.
		switch (Integer.parseInt(actionFlag)) {
		case 10000:
			Intent itel0 = new Intent(context, DocPagerActivity.class);
			Bundle bundle0 = new Bundle();
			bundle0.putString("provinceCode", provinceCode);
			bundle0.putString("schoolCode", schoolCode);
			itel0.putExtras(bundle0);
			startActivity(itel0);
			finish();
			break;
		case 10001:
			Intent itel1 = new Intent(context, VideoCenter.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("childUserAccount", childUserAccount);
			bundle1.putString("parentUserAccount", parentUserAccount);
			bundle1.putString("areaCode", areaCode);
			itel1.putExtras(bundle1);
			startActivity(itel1);
			finish();
			break;
		case 10002:
			Intent itel2 = new Intent(context, TianTianLianActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("childUserAccount", childUserAccount);
			bundle2.putString("parentUserAccount", parentUserAccount);
			bundle2.putString("areaCode", areaCode);
			itel2.putExtras(bundle2);
			startActivity(itel2);
			finish();
			break;
		case 10003:
			Intent itel3 = new Intent(context, MyInfoActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putString("clientVersion", clientVersion);
			bundle3.putString("clientVersionNum", clientVersionNum);
			bundle3.putString("childUserAccount", childUserAccount);
			itel3.putExtras(bundle3);
			context.startActivity(itel3);
			finish();
			break;
		case 10004:
			intentResult.putExtra("ret_code", USER_ORDER);
			context.sendBroadcast(intentResult);
			finish();
			break;
		case 10005:
			Intent itel5 = new Intent(context, CascadeCommonActivity.class);
			Bundle bundle5 = new Bundle();
			bundle5.putString("childUserAccount", childUserAccount);
			bundle5.putString("parentUserAccount", parentUserAccount);
			bundle5.putString("areaCode", areaCode);
			bundle5.putString("parentPwd", parentPwd);
			// Here info_type is the caller's infoType, which defaults to "1". The limited path
			// always sends "1".
			bundle5.putString("info_type", infoType);
			itel5.putExtras(bundle5);
			startActivity(itel5);
			finish();
			break;
		case 10006:
			Intent itel6 = new Intent(context, ForgetpwdActivity.class);
			startActivity(itel6);
			finish();
			break;
		case 10007:// 更换手机号码
			Intent intent7 = new Intent(context,
					ChangeStuPhoneNumberActivity.class);	
			Bundle bundle7 = new Bundle();
			bundle7.putSerializable("parentphone", parentUserAccount);
			intent7.putExtras(bundle7);
			startActivity(intent7);
			finish();
			break;
		case 10008:// 修改密码
			Intent itel8 = new Intent(context, ChangepwdActivity.class);
			Bundle bundle8 = new Bundle();
			bundle8.putSerializable("parentphone", parentUserAccount);
			bundle8.putSerializable("info_type", "2");
			itel8.putExtras(bundle8);
			startActivity(itel8);
			finish();
			break;
		case 10010:// 切换年级
			Intent itel18 = new Intent(context, GradeAndPressChoiceActivity.class);
			startActivity(itel18);
			finish();
			break;
		default:
			intentResult.putExtra("ret_code", APP_EXCEPTION);
			context.sendBroadcast(intentResult);
			finish();
			break;
		}
	}
	
	//没有权限的执行
	private void toIntentWithLimitedAccess() {
		Intent intentResult = new Intent(broadcastIntent);
		// Unordered path. 10000 and 10004 reply NOT_ORDER. 10001 and 10002 depend on external apps
		// being installed and otherwise offer a download. The remaining codes open the same
		// screens as the ordered path.
		switch (Integer.valueOf(actionFlag)) {
		case 10000:
			intentResult.putExtra("ret_code", NOT_ORDER);
			context.sendBroadcast(intentResult);
			finish();
			break;
		case 10001:
			// With the cloud app installed, its StartActivity opens directly. Otherwise the
			// download prompt is shown.
			if (PkgExist("com.cn21.ecloud", activity)) {
				Intent intentClode = new Intent();
				ComponentName comp = new ComponentName("com.cn21.ecloud",
						"com.cn21.ecloud.activity.StartActivity");
				intentClode.setComponent(comp);
				intentClode.setAction("android.intent.action.VIEW");
				activity.startActivity(intentClode);
				activity.finish();
			} else {
				showCloudAlert();
			}
			break;
		case 10002:

			if (PkgExist("im.yixin", activity)) {
				// Logs in on a worker thread, and the outcome reaches handler as LOGIN_YX,
				// LOGIN_SING or LOGIN_ERROR.
				new Thread(new MyTask("")).start();
			} else {
				showYixinAlert();
			}
			break;
		case 10003:
			Intent itel3 = new Intent(context, MyInfoActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putString("clientVersion", clientVersion);
			bundle3.putString("clientVersionNum", clientVersionNum);
			bundle3.putString("childUserAccount", childUserAccount);
			itel3.putExtras(bundle3);
			context.startActivity(itel3);
			finish();
			break;
		case 10004:
			intentResult.putExtra("ret_code", NOT_ORDER);
			context.sendBroadcast(intentResult);
			finish();
			break;
		case 10005:
			Intent intent = new Intent(context, CascadeCommonActivity.class);
			Bundle bundle5 = new Bundle();
			bundle5.putSerializable("childUserAccount", childUserAccount);
			bundle5.putSerializable("parentUserAccount", parentUserAccount);
			bundle5.putSerializable("areaCode", areaCode);
			bundle5.putSerializable("parentPwd", parentPwd);
			bundle5.putSerializable("info_type", "1");
			intent.putExtras(bundle5);
			startActivity(intent);
			finish();
			break;
		case 10006:
			Intent itel6 = new Intent(context, ForgetpwdActivity.class);
			startActivity(itel6);
			finish();
			break;
		case 10007:// 更换手机号码
			Intent intent7 = new Intent(context,
					ChangeStuPhoneNumberActivity.class);
			Bundle bundle7 = new Bundle();
			bundle7.putSerializable("parentphone", parentUserAccount);
			intent7.putExtras(bundle7);
			startActivity(intent7);
			finish();
			break;
		case 10008:// 修改密码
			Intent itel8 = new Intent(context, ChangepwdActivity.class);
			Bundle bundle8 = new Bundle();
			bundle8.putSerializable("parentphone", parentUserAccount);
			bundle8.putSerializable("info_type", "2");
			itel8.putExtras(bundle8);
			startActivity(itel8);
			finish();
			break;
		case 10010:// 切换年级
			Intent itel18 = new Intent(context, GradeAndPressChoiceActivity.class);
			startActivity(itel18);
			finish();
			break;
		default:
			intentResult.putExtra("ret_code", APP_EXCEPTION);
			context.sendBroadcast(intentResult);
			finish();
			break;
		}
	}

	/**
	 * Fetches login info for the child account. "200" stores the user info globally, marks
	 * initdata and posts LOGIN_YX. "206" posts LOGIN_SING. Any other code posts LOGIN_ERROR.
	 */
	public class MyTask implements Runnable {
		private String biz = "";

		public MyTask(String biz) {
			this.biz = biz;
		}

		@Override
		public void run() {

			LoginInfo info = service.getV2LoginInfo(childUserAccount,
					areaCode, IntentAcceptActivity.this);
			String responseCode = info.getResponseCode();
			if (responseCode.equals("200")) {
				GlobalVariables.userInfo = info.getInfo();
				GlobalVariables.initdata = true;
				Message msg = new Message();
				msg.what = IntentAcceptActivity.LOGIN_YX;
				handler.sendMessage(msg);
			}else if (responseCode.equals("206")){
				Message msg = new Message();
				msg.what =IntentAcceptActivity.LOGIN_SING;
				handler.sendMessage(msg);
				
			}else {
				Message msg = new Message();
				msg.what = IntentAcceptActivity.LOGIN_ERROR;
				handler.sendMessage(msg);
			}
		
		}

	}

	/**
	 * Loads the class group info for handleryx. On an exception it still posts, with a null
	 * payload, so the loading dialog is always closed and the fallback launch runs.
	 */
	private final class MyRun implements Runnable {
		public String type = "";

		public MyRun(String type) {
			this.type = type;
		}

		@Override
		public void run() {
			if (type.equals("100")) {
				try {

					V2YixinService service = new V2YixinService();

					YixinGroup token = service.getYixinClassInfo();

					handleryx.sendMessage(handleryx.obtainMessage(yixinToken,
							token));
				} catch (Exception e) {
					handleryx.sendMessage(handleryx.obtainMessage(yixinToken,
							null));
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Offers to download the study space plugin. The dialog is shown before its window content is
	 * replaced, and taps outside it are ignored.
	 */
	private void showCloudAlert() {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.yxt_setup_dialog);
		TextView texttitle = (TextView) window.findViewById(R.id.texttitle);
		texttitle.setText("友情提示");
		TextView textcontent = (TextView) window.findViewById(R.id.textcontent);
		textcontent.setText("首次使用，您需要安装飞Young人人通学习空间插件！");
		Button ok = (Button) window.findViewById(R.id.confirmcall);
		Button cancel = (Button) window.findViewById(R.id.cancellcall);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetWorkUtil.isNetworkAvailable(context)) {
					Toast.makeText(activity, "亲~请检查您的网络...", Toast.LENGTH_LONG)
							.show();
				} else {
					// A shared global guard that lets only one download start at a time. Both
					// prompts check it, so a running download of either plugin blocks the other.
					if (!GlobalVariables.isready) {
						GlobalVariables.huancunName = "学习空间";
						Intent it = new Intent(context,
								V2downloadService.class);
						it.putExtra("huancunName", "学习空间");
						it.putExtra(
								"remoteUrl",
								context.getResources().getString(
										R.string.ecloud189));
						it.putExtra("actionFlag", actionFlag);
						it.putExtra("parentUserAccount", parentUserAccount);
						it.putExtra("childUserAccount", childUserAccount);
						// The service receives areaCode under the provinceCode key.
						it.putExtra("provinceCode", areaCode);
						context.startService(it);
						GlobalVariables.isxiaoyituijian = true;

						GlobalVariables.isready = true;
					} else {
						Toast.makeText(context, "学习空间插件正在下载，请稍候...",
								Toast.LENGTH_SHORT).show();
					}
				}
				// The dialog is closed and the activity finished in every branch, including the
				// no-network one.
				dlg.dismiss();
				finish();
			}

		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
				finish();
			}
		});

	}

	/**
	 * Same flow as showCloudAlert, but for the class interaction plugin. Outside taps can cancel
	 * it, and the service gets only the name and URL.
	 */
	private void showYixinAlert() {

		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.yxt_setup_dialog);

		TextView texttitle = (TextView) window.findViewById(R.id.texttitle);
		texttitle.setText("友情提示");
		TextView textcontent = (TextView) window.findViewById(R.id.textcontent);
		textcontent.setText("首次使用，您需要安装飞Young人人通班级互动插件！");
		Button ok = (Button) window.findViewById(R.id.confirmcall);
		Button cancel = (Button) window.findViewById(R.id.cancellcall);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetWorkUtil.isNetworkAvailable(context)) {
					Toast.makeText(activity, "亲~请检查您的网络...", Toast.LENGTH_LONG)
							.show();
				} else {
					if (!GlobalVariables.isready) {
						GlobalVariables.huancunName = "班级互动";
						Intent it = new Intent(context,
								V2downloadService.class);
						it.putExtra("huancunName", "班级互动");
						it.putExtra(
								"remoteUrl",
								context.getResources().getString(
										R.string.yixinurl));
						context.startService(it);
						GlobalVariables.isxiaoyituijian = true;

						GlobalVariables.isready = true;
					} else {
						Toast.makeText(context, "班级互动件正在下载，请稍候...",
								Toast.LENGTH_SHORT).show();
					}
				}
				dlg.dismiss();
				finish();
			}

		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
				finish();
			}
		});

	}

	/**
	 * Free space on external storage in whole megabytes, truncated. For example, 262144 available
	 * blocks of 4096 bytes give 1073741824 bytes, which is 1024 MB.
	 */
	public long getAvailaleSize() {

		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();

		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize / 1024 / 1024;
	}

	/**
	 * Leaves finishing to the caller. The LOGIN_ERROR and null-group paths call finish right after
	 * this.
	 */
	private void launchYixindefault() {
		Intent it = new Intent("android.intent.action.MAIN");
		it.addCategory("android.intent.category.LAUNCHER");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setComponent(new ComponentName("im.yixin",
				"im.yixin.activity.WelcomeActivity"));

		startActivity(it);
	}

	/**
	 * Runs the order check and the login fetch in sequence. An exception from either call posts
	 * Biz_Error instead of the status.
	 */
	public class MRunnable implements Runnable {
		String userAccount;
		Context context;

		public MRunnable(Context context, String userAccount) {
			this.context = context;
			this.userAccount = userAccount;
		}

		@Override
		public void run() {
			try {
				// The order status is looked up by parent account, while the login info below is
				// fetched by child account. Both use areaCode.
				String validate = userAccessService.getIsOrder(
						parentUserAccount, areaCode);
				GlobalVariables.userInfo = service.getV2LoginInfo(childUserAccount,
						areaCode, context).getInfo();
				Log.i("error", validate);
				if (validate != null) {
					Message msg = new Message();
					msg.what = Biz_isOrder;
					msg.obj = validate;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = Biz_Error;
				handler.sendMessage(msg);
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(("" + this.getClass().getName())); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(("" + this.getClass().getName()));
		MobclickAgent.onPause(this);
	}
}
