package com.vc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.app.admin.IDevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.Contacts;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.service.V2downloadService;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.interfaces.OnViewChangeListener;
import com.vc.service.AlarmService;
import com.vc.service.DateTimeReceiver;
import com.vc.service.MyAdmin;
import com.vc.service.VCService;
import com.vc.util.App;
import com.vc.util.BrowserUtil;
import com.vc.util.CheckUpdate;
import com.vc.util.CommonUtil;
import com.vc.util.ConstantsUtil;
import com.vc.util.DefendUtil;
import com.vc.util.FileMethod;
import com.vc.util.GetCountUtil;
import com.vc.util.HomeWatcher;
import com.vc.util.LockLayer;
import com.vc.util.MyScrollLayout1;
import com.vc.util.NetMethod;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 主界面 */

@SuppressLint({ "NewApi", "DefaultLocale" })
public class HomeActivity extends FragmentActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, OnViewChangeListener {
	public static int m_dispHeight;
	public static int m_dispWidth;
	private App app;
	private UpdateResponse curUpdateInfo;
	private SQLiteDatabase db;
	private MyDbAdapter dbAdapter;
	private SharedPreferences sp;
	private GestureDetector detector;
	LinearLayout Rayout;
	int themes;
	IDevicePolicyManager mService;
	private int mViewCount;
	private ImageView[] mImageViews;
	private int mCurSel = 0;
	private MyScrollLayout1 mScrollLayout;
	private Cursor c;
	Cursor cursor;
	PackageInfo packageInfo;
	private int uapprole;
	private Intent intent = null;
	private PackageManager pm;//用于获取应用图标和名称
	private List<ResolveInfo> rlist;
    private boolean homePressed = false;
	private HomeWatcher homeWatcher;
	private boolean needSubmitIMEI = true;
	private MyDialog selectLauncherDialog;
	AlertDialog dlg;

	static {
		// Loaded when the class is first used, so the native regJNIService is bound before
		// onCreate calls it.
		System.loadLibrary("vcphone");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.AppTheme);
		// Native method from the vcphone library; it runs before any layout is set.
		regJNIService();
		CommonUtil.LogII("home   ocCreate");
		setContentView(R.layout.activity_home5);
		sp = getSharedPreferences("DXvcphone", MODE_PRIVATE);
		// Defaults to theme 1. A value outside 1–6 leaves the background from the layout itself.
		themes=sp.getInt("themes", 1);
		Rayout=(LinearLayout) findViewById(R.id.AllRelativeLayout);
		if (themes==1) {
			Rayout.setBackgroundResource(R.drawable.default_bg);
		} else if(themes==2){
    			Rayout.setBackgroundResource(R.drawable.scrawl_bg);
		}else if (themes==3) {
			Rayout.setBackgroundResource(R.drawable.freshness_bg);
		}else if (themes==4) {
			Rayout.setBackgroundResource(R.drawable.home_bg);
		}else if (themes==5) {
			Rayout.setBackgroundResource(R.drawable.paopao_bg);
		}else if (themes==6) {
			Rayout.setBackgroundResource(R.drawable.baici_bg);
		}
		//实例化监听Home键类对象
		homeWatcher = new HomeWatcher(this);
		//设置监听类对象监听方法
		homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				// A Home press only relaunches the stored launcher when restore mode is on.
				// homePressed tells the next onResume to do the same instead of running the
				// student-mode setup.
				boolean restoreFlag = HomeActivity.this.sp.getBoolean("restore", false);
				if (restoreFlag){
					HomeActivity.this.homePressed = true;
					String packageName = HomeActivity.this.sp.getString("packageName", null);
					String activityName = HomeActivity.this.sp.getString("activityName", null);
					// Both names are saved together by the launcher picker in onKeyDown. If either
					// is missing, nothing is started.
					if (packageName != null && activityName != null) {
						ComponentName cn = new ComponentName(packageName, activityName);
						Intent in = new Intent();
				        in.setComponent(cn);
				        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        SharedPreferences.Editor edit = HomeActivity.this.sp.edit();
				        // Written back as true so restore mode stays on after the relaunch.
				        edit.putBoolean("restore", true);
				        edit.commit();
				        startActivity(in);
					}
				}
			}
			@Override
			public void onHomeLongPressed() {}
		});
		//开启监听类对象的监听
		homeWatcher.startWatch();
		detector = new GestureDetector(this);
		app = (App) getApplicationContext();
		App.GetMack(this);
		app.SetPermission(1);
		dbAdapter = new MyDbAdapter(this);
		getUAPPROLE();
		db = dbAdapter.open();
		c = dbAdapter.ListAllByTabName(db, "apphome");
		// The apphome table is seeded only while it is empty, in practice on first run. Apps
		// installed later are not added here.
		if (c.getCount() == 0) {

			intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> mApps = getPackageManager().queryIntentActivities(intent, 0);

			//已列出应用的包名字符串，供判断重复处理
			String ra = "";

			// Each default-handler lookup has its own try block. If no app resolves the intent,
			// get(0) throws and only that entry is left out of ra.
			try {//图库
				intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				List rlist = getPackageManager().queryIntentActivities(intent, 0);
				ra += "|" + ((ResolveInfo) rlist.get(0)).activityInfo.packageName + ";";
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {//拨号
				intent = new Intent(Intent.ACTION_DIAL);
				List rlist = getPackageManager().queryIntentActivities(intent, 0);
				ra += "|" + ((ResolveInfo) rlist.get(0)).activityInfo.packageName + ";";
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {//联系人
				intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Contacts.People.CONTENT_URI);
				List rlist = getPackageManager().queryIntentActivities(intent, 0);
				ra += "|" + ((ResolveInfo) rlist.get(0)).activityInfo.packageName + ";";
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {//信息
				intent = new Intent(Intent.ACTION_MAIN);
				intent.setData(Uri.parse("content://mms-sms/"));
				List rlist = getPackageManager().queryIntentActivities(intent, 0);
				ra += "|" + ((ResolveInfo) rlist.get(0)).activityInfo.packageName + ";";
			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.e("1120", "ra>>" + ra);
			Log.e("1120", "mAPPs.size=" + mApps.size());
			// Each app has its own try block, so one failure skips only that app. An icon that is
			// not a BitmapDrawable (an adaptive or vector icon) is drawn into a bitmap.
			for (int i = 0; i < mApps.size(); i++) {
				String name = null;
				try {
					ResolveInfo info = mApps.get(i);
					name = info.activityInfo.loadLabel(getPackageManager()).toString();
					Log.e("1120", i + "name=" + name);
					String packageName = info.activityInfo.packageName;

					Drawable icon = info.activityInfo.loadIcon(getPackageManager());
					Bitmap bmicon = CommonUtil.toBitmap(icon);

					// This app's own package is never stored.
					if (!"com.vc".equalsIgnoreCase(packageName)){
						int flag = 0;
						//预置应用、相机、相册、设置以及图库、拨号、联系人、信息标记为1
						if (
								"com.baitian.wenta".equalsIgnoreCase(packageName)
								|| "com.liulishuo.engzo".equalsIgnoreCase(packageName)
								|| "com.youdao.dict".equalsIgnoreCase(packageName) 
								|| "com.youdao.note".equalsIgnoreCase(packageName)
								//中文字典
								|| "example.android.app.zidian".equalsIgnoreCase(packageName)
								//浏览器
								|| "com.mesoft.mebrowser".equalsIgnoreCase(packageName)
								|| "com.baidu.homework".equalsIgnoreCase(packageName)
								|| name.contains("相机")
								|| name.contains("相册")
								|| name.contains("设置")
								|| ra.contains("|" + packageName + ";")) {
							// Label checks are substring matches, so any app whose label contains
							// one of those words gets flag 1.
							flag = 1;
						} else {
							flag = 0;
						}

						dbAdapter.AddHomeApp(db, name, bmicon, packageName, flag, 1);
					}
					Log.e("1120", i + "packageName=" + packageName);
				} catch (Exception e) {
					Log.e("1120", i + "异常退出：name=" + name);
					e.printStackTrace();					
				}
			}
		}
		// Cursor and database are closed here and reopened at the next step. Each block owns its
		// own open/close pair.
		c.close();
		dbAdapter.close();
		db.close();

		if (CommonUtil.isWorked(this, "com.vc.service.AlarmService")) {
			CommonUtil.Log("AlarmService已经启动");
		} else {
			intent = new Intent(getApplicationContext(), AlarmService.class);
			startService(intent);
			Log.e("VCService", "主界面启动-->AlarmService");
		}

		if (CommonUtil.isWorked(this, "com.vc.service.VCService")) {
			CommonUtil.Log("VCService已经启动");
		} else {
			intent = new Intent(getApplicationContext(), VCService.class);
			startService(intent);
			Log.e("VCService", "主界面启动-->VCService");
		}
		db = dbAdapter.open();
		c = dbAdapter.ListAllByTabName(db, "vcvariable");
		// An empty vcvariable table marks first run. The imports run in order inside one try
		// block, so a throw in one skips the ones after it, while earlier imports stay in place.
		if (c.getCount() == 0) {
			try {
				dbAdapter.ImportBrowserLock("vclockbrowser", FileMethod.OpenRawFile(this, R.raw.browser));
				dbAdapter.ImportUrlMemo("vcwebsitehis", FileMethod.OpenRawFile(this, R.raw.urlmemo));
				dbAdapter.ImportVar("vcvariable", FileMethod.OpenRawFile(this, R.raw.var));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		c.close();
		dbAdapter.close();
		db.close();
		CheckUpdate.updateLockBrowsersList(this);
		Log.d("AppStartUpTime", "Home onCreate -> completed to updateLockBrowsersList && prepare to getDeviceId");
		CommonUtil.GetDeviceId(getApplicationContext());
		// Set on every create so that onResume uploads the IMEI.
		CommonUtil.changeSpBooleanKey(getApplicationContext(), "needSubmitIMEI", true);
		
		BrowserUtil.setAppLock(getApplicationContext());
		NetMethod.uploadingApps(this, "1");
		//创建监听时间变化的广播接收器Receiver
		IntentFilter timeTickFilter = new IntentFilter();  
		timeTickFilter.addAction(Intent.ACTION_TIME_TICK);  
		DateTimeReceiver mTimeReceiver = new DateTimeReceiver();  
		// ACTION_TIME_TICK arrives once a minute and is only delivered to receivers registered at
		// runtime.
		registerReceiver(mTimeReceiver,timeTickFilter);
		//友盟在线参数更新
		MobclickAgent.updateOnlineConfig(this);
		//友盟调试模式
		MobclickAgent.setDebugMode(false);
	}
	
	@Override
	protected void onResume() {
		Log.i("AppStartUpTime", "Home onResume -> begin Home.onResumt()");
		super.onResume();
		CommonUtil.LogII("home  onResume");

		// Re-read on each resume, since the flags below can be changed while this activity is in
		// the background.
		sp = getSharedPreferences("DXvcphone", MODE_PRIVATE);
		needSubmitIMEI = sp.getBoolean("needSubmitIMEI", true);
		CommonUtil.LogIII("HomeActivity上传IMEI码标识=" + needSubmitIMEI);
		if(needSubmitIMEI){
			CommonUtil.LogIII("HomeActivity界面上传IMEI");
			CommonUtil.changeIMEI(getApplicationContext());
		}
		getUAPPROLE();
		Log.e("20140806", "HomeActivity onResume homePressed>>" +homePressed);
		boolean restoreFlag = sp.getBoolean("restore", false);
		// When Home was pressed with restore on, this branch relaunches the chosen launcher and
		// skips everything else in onResume. homePressed is cleared so the next resume takes the
		// normal path.
		if(homePressed && restoreFlag){
			String packageName = sp.getString("packageName", null);
			String activityName = sp.getString("activityName", null);
			if (packageName != null && activityName != null) {
				ComponentName cn = new ComponentName(packageName, activityName);
				Intent in = new Intent();
				in.setComponent(cn);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("restore", true);
				edit.commit();
				startActivity(in);
			} else {
				Log.e("20140806", "HomeActivity onResume packageName||activityName is null");
			}
			homePressed = false;
		}else {
			// Resuming without a Home press always turns restore mode off.
			if (!homePressed) {
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("restore", false);
				edit.commit();
				Log.e("20140806", "取消一键还原模式");
			}
			// Any permission level other than 1 is reset to 1 (student mode) with a toast, and the
			// role is read again.
			if (App.Permission != 1) {
				CommonUtil.Toast_SHORT(
						getApplicationContext(),
						"您已进入学生模式");
				app.SetPermission(1);
				getUAPPROLE();
			}

			if (CommonUtil.isWorked(this, "com.vc.service.AlarmService")) {
				CommonUtil.Log("AlarmService已经启动");
			} else {
				intent = new Intent(getApplicationContext(), AlarmService.class);
				startService(intent);
				Log.e("VCService", "主界面启动-->AlarmService");
			}

			// The device-admin request only appears while this app is not an admin and the role is
			// 1. It repeats on every resume until it is granted.
			if (!DefendUtil.getInstance(this).isAdmin()) {
				if (uapprole == 1) {
					intent = new Intent();
					intent.setAction("android.app.action.ADD_DEVICE_ADMIN");
					intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
							DefendUtil.getInstance(this).getComponentName());
					startActivity(intent);
				}
			}

			Log.d("AppStartUpTime", "Home onResume -> prepare to reg XG");
			XGPushManager.registerPush(getApplicationContext(),
					App.GetMack(getApplicationContext()));
			Log.d("AppStartUpTime", "Home onResume -> completed to reg XG");

			//短信或者通话记录
			ConstantsUtil.UnRead_SMS = GetCountUtil.getNewSmsCount(this);
			try {
				db = dbAdapter.open();
				String YSP = dbAdapter.ListValue(db, "Lock_YStatus");
				String SSta = dbAdapter.ListValue(db, "Lock_SStatus");
				String Mome = dbAdapter.ListValue(db, "Lock_YStatus_Time");
				// The lock values are read and the database is closed before the lock layer is
				// built.
				dbAdapter.close();
				db.close();
				CommonUtil.Log("YSP=" + YSP + ",SSta=" + SSta);

				LockLayer lockLayer = new LockLayer(getApplicationContext());

				// When YSP is "1", the stored time is not passed to the lock layer.
				if ("1".equalsIgnoreCase(YSP)) {
					lockLayer.LockView(SSta, YSP, "");
				} else {
					lockLayer.LockView(SSta, YSP, Mome);
				}
				// Counts calls with type 3 and new 1, newest first. Only the count is used.
				cursor = getContentResolver().query(
						CallLog.Calls.CONTENT_URI,
						new String[]{android.provider.CallLog.Calls.TYPE},
						" type=? and new=?", new String[]{"3", "1"}, "date desc");
				ConstantsUtil.UnRead_TEL = cursor.getCount();
				cursor.close();
				CommonUtil.Log("UnRead_SMS" + ConstantsUtil.UnRead_SMS + ",UnRead_TEL" + ConstantsUtil.UnRead_TEL);
			} catch (Exception e) {
				Log.e("VCService", "读取未读电话、短信异常：" + e.getMessage());
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			

			App.launcherStatus = 0;
			
			// "0" means the full policy was not fetched at login. It is fetched here only when a
			// user name is stored.
			if("0".equalsIgnoreCase(CommonUtil.GetAllPo(getApplicationContext()))){
				//登录时没有获取到全部策略则在这里获取
				CommonUtil.LogIII("获取全部策略");
				String  parentId = MyDbAdapter.getInstance(getApplicationContext()).getUserName();
				if(!TextUtils.isEmpty(parentId)){
					NetMethod.getAllPolicy(getApplicationContext(), parentId);
				}
			}
			
			/**
			 * 友盟自动更新集成，关闭自动弹出升级提示对话框，监听更新返回事件
			 */
			UmengUpdateAgent.setUpdateAutoPopup(false);
			// Auto popup is off, so only status 0 shows the dialog. The response is kept for the
			// install step in OnDownloadEnd.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 0:
						UmengUpdateAgent.showUpdateDialog(HomeActivity.this, updateInfo);
						curUpdateInfo = updateInfo;
						break;
					}
				}
			});
			UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

				@Override
				public void OnDownloadStart() {
				}

				@Override
				public void OnDownloadUpdate(int progress) {
				}

				
				@Override
				public void OnDownloadEnd(int result, String file) {
					// Resolves the file from the response saved by the update listener.
					File curFile = UmengUpdateAgent.downloadedFile(HomeActivity.this, curUpdateInfo);
					if (file != null){
						UmengUpdateAgent.startInstall(HomeActivity.this, curFile);	
					}
				}
			
			});
			UmengUpdateAgent.silentUpdate(this);
			Log.e("1217","当前版本号："+App.localVersion+"，服务器版本号："+ConstantsUtil.Version);
			// Forced upgrade whenever the server version is higher than the local one. The dialog
			// cannot be cancelled, consumes every key, and hides its cancel button, so only OK
			// closes it.
			if(ConstantsUtil.Version>App.localVersion){
    			Log.e("1217", "强制升级");
    			dlg = new AlertDialog.Builder(HomeActivity.this).create();
    			dlg.setCancelable(false);//点不消失
    			//按键无效
    			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
    			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
    				return true;
    			}
    			});
    			dlg.show();
    			Window window = dlg.getWindow();
    			window.setContentView(R.layout.yxt_setup_dialog);
    			//标题
    			TextView texttitle=(TextView) window.findViewById(R.id.texttitle);
    			texttitle.setText("软件升级提示");
    			//内容
    			TextView textcontent=(TextView) window.findViewById(R.id.textcontent);
    			textcontent.setText("发现新版本,建议立即更新使用。");
    			//确定
    			Button ok = (Button) window.findViewById(R.id.confirmcall);
    			//取消
    			Button cancel=(Button) window.findViewById(R.id.cancellcall);
    			cancel.setVisibility(View.GONE);
    			ok.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					// isready stops a second download from starting while one is running.
    					// Version is set to 0 so the check above fails on later resumes and the
    					// dialog does not come back.
    					if (!GlobalVariables.isready) {
    						GlobalVariables.huancunName = "人人通学生端更新";
    						Intent intentUpate = new Intent(HomeActivity.this,
    								V2downloadService.class);
    						intentUpate.putExtra("huancunName", "人人通学生端更新");
    						intentUpate.putExtra("remoteUrl", getResources()
    								.getString(R.string.renrentong_student_url));
    						startService(intentUpate);
    						GlobalVariables.isxiaoyituijian = true;
    						GlobalVariables.isready = true;
    						ConstantsUtil.Version=0;
    					} else {
    						Toast.makeText(
    								HomeActivity.this,
    								"人人通学生端正在下载，请稍候...",
    								Toast.LENGTH_SHORT).show();
    					}
    					dlg.dismiss();
    				}
    			});
    			cancel.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    				}
    			});
			}
			MobclickAgent.onResume(this);
			Log.e("AppStartUpTime", "Home onResume -> completed");
		}
	}

	public native void regJNIService();

	@Override
	public void onPause() {
		super.onPause();
		// The upgrade dialog is dismissed in onPause, onStop and onDestroy so it does not outlive
		// the window. If the version check still holds, the next resume shows it again.
		if (dlg != null) {
			dlg.dismiss();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		if (dlg != null) {
			dlg.dismiss();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (dlg != null) {
			dlg.dismiss();
		}
		super.onDestroy();
		
	}

	private void getUAPPROLE() {
		uapprole = app.GetPermission();
		CommonUtil.Log("getUAPPROLE()=" + uapprole);
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean flag;  
        // The back key is always consumed. With no student ID it opens the launcher picker; with a
        // student ID it does nothing.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){  
        	Log.e("1217","点击返回按键");
        	String StuID = CommonUtil.getStudentID(HomeActivity.this);
			if(TextUtils.isEmpty(StuID)){
	        	Intent intent = new Intent(Intent.ACTION_MAIN);
	    		intent.addCategory(Intent.CATEGORY_HOME);
				rlist = getPackageManager().queryIntentActivities(intent, 0);
				final List<Map<String,Object>> launcherMapList = new ArrayList<Map<String,Object>>();
				Map<String, Object> map;
				pm = getPackageManager();
				for (int i = 0 ; i < rlist.size(); i++){
					map = new HashMap<String, Object>();
					map.put("launcherIcon", rlist.get(i).loadIcon(pm));
					map.put("launcherPackageName", rlist.get(i).activityInfo.packageName);
					map.put("launcherActivityName", rlist.get(i).activityInfo.name);
					map.put("launcherName", CommonUtil.getAppNameByPackageName(HomeActivity.this, rlist.get(i).activityInfo.packageName));
					// This app is left out of the picker, so choosing it cannot loop back here.
					if(!this.getPackageName().equals(rlist.get(i).activityInfo.packageName)){
						launcherMapList.add(map);
					}
				}
				// show() must come before the setters below, because MyDialog finds its views in
				// onCreate, which runs on the first show. Calling the setters earlier would reach
				// views that are not yet set.
				selectLauncherDialog = new MyDialog(HomeActivity.this);
				selectLauncherDialog.show();
				selectLauncherDialog.setCancelListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						selectLauncherDialog.dismiss();
					}
				});
				// The from/to arrays are empty, so SimpleAdapter binds nothing itself.
				// LauncherListAdapter.getView fills the icon and name from each map.
				selectLauncherDialog.setListAdapter(new LauncherListAdapter(HomeActivity.this, 
						launcherMapList, 
						R.layout.dialog_choose_restore_list_item, 
						new String[]{},
						new int[]{}
						));
				selectLauncherDialog.setListOnItemClickListener(new AdapterView.OnItemClickListener(){
					@SuppressWarnings("unchecked")
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
						String packageName = (String) launcherMapList.get(position).get("launcherPackageName");
						String activityName = (String) launcherMapList.get(position).get("launcherActivityName");
						String appName = (String) launcherMapList.get(position).get("launcherName");
						// The chosen launcher is saved so that a Home press and onResume can
						// relaunch it. Restore mode is switched on before it starts.
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("packageName", packageName);
						edit.putString("activityName", activityName);
						edit.putString("appName", appName);
						edit.commit();
						ComponentName cn=new ComponentName(packageName, activityName);
						Intent in=new Intent();
						in.setComponent(cn);
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						edit = sp.edit();
				        edit.putBoolean("restore", true);
				        edit.commit();
						startActivity(in);
						selectLauncherDialog.dismiss();
					}
				});
			}else{
				Log.e("1217","学生Id不为空");
			}
			
            flag=true;  
        }else{  
            flag=super.onKeyDown(keyCode, event);  
        }  
        return flag;  
    }  
	
	// Gets the device policy service through reflection on ServiceManager. The result is only used
	// as a non-null check before asking the user to add MyAdmin. Any failure is caught and nothing
	// is shown.
	public void OpenLock() {
		try {
			Method method = Class.forName("android.os.ServiceManager")
					.getMethod("getService", String.class);
			IBinder binder = (IBinder) method.invoke(null, "device_policy");
			mService = IDevicePolicyManager.Stub.asInterface(binder);
			ComponentName mAdminName = new ComponentName(
					getApplicationContext(), MyAdmin.class);
			if (mService != null) {
				intent = new Intent(
						DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
						mAdminName);
				intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
						"设备管理器不激活将影响手机部分功能");
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		// Each clickable view must carry its page index as an Integer tag.
		int pos = (Integer)v.getTag();
		setCurPoint(pos);
		mScrollLayout.snapToScreen(pos);
	}

	@Override
	public void OnViewChange(int view) {

		try {
			setCurPoint(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setCurPoint(int index) {
		// Indexes outside 0..mViewCount-1, and the page already selected, are ignored.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index){
			return;
		}
		// The selected page's indicator is the one that is disabled. The previous indicator is
		// enabled again.
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);
		mCurSel = index;
	}
	
	// Restarts this activity with its own intent. The zero transitions and
	// FLAG_ACTIVITY_NO_ANIMATION suppress animation on both the exit and the enter.
	public void reload() {
		   Intent intent = getIntent();
		   overridePendingTransition(0, 0);
		 intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		   finish();
		  overridePendingTransition(0, 0);
		  startActivity(intent);
	  } 
	// Fills each row by hand from the map keys "launcherIcon" and "launcherName", since no columns
	// are bound through from/to.
	class LauncherListAdapter extends SimpleAdapter{

        private List<Map<String, Object>> data;
        public LauncherListAdapter(Context context,
                List<? extends Map<String, ?>> data, int resource, String[] from,
                int[] to) {
            super(context, data, resource, from, to);
            this.data = (List<Map<String, Object>>) data;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            ImageView launcherIcon = (ImageView) view.findViewById(R.id.launcherIcon);
            TextView launcherName = (TextView) view.findViewById(R.id.launcherName);
            
            launcherIcon.setImageDrawable((Drawable) data.get(position).get("launcherIcon"));
            launcherName.setText((String) data.get(position).get("launcherName"));
            return view;
        }
	}
	// Launcher picker. Its list and cancel button exist only after onCreate, so the setters are
	// valid only once show() has been called.
	class MyDialog extends Dialog {
		private Button cancelBtn;
		private ListView launcherListView;
		
		public MyDialog(Context context) {
			super(context);
		}
		
		public MyDialog(Context context, int theme){
			super(context, theme);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.dialog_choose_restore);
			cancelBtn = (Button) findViewById(R.id.cancelBtn);
			launcherListView = (ListView) findViewById(R.id.launcherListView);
			// A BitmapDrawable without a bitmap draws nothing, which removes the default dialog
			// window background.
			this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		}
		
		public MyDialog setListAdapter(ListAdapter adapter){
			launcherListView.setAdapter(adapter);
			return this;
		}
		
		public MyDialog setListOnItemClickListener(AdapterView.OnItemClickListener listener){
			launcherListView.setOnItemClickListener(listener);
			return this;
		}
		
		public MyDialog setCancelListener(android.view.View.OnClickListener cancelListener){
			if(cancelBtn == null){
				Log.e("20140806","cancelBtn is null");
			}
			cancelBtn.setOnClickListener(cancelListener);
			return this;
		}
	}
}
