/*
 * Builds a paged grid of app tiles for the host activity and routes taps on those tiles.
 * getAppInfoList assembles the list in three parts: ten fixed tiles with theme icons, then the
 * stored app rows from MyDbAdapter that are installed and not listed in BrowserUtil.SAFE_APP_LIST,
 * then an add tile. onCreateView hands that list to Workspace, and both onResume and the
 * "com.vc.app_refresh" broadcast rebuild the grid from a fresh list. The theme number saved under
 * "themes" in the "DXvcphone" preferences picks the tile icons and the page indicator images, and
 * choosing a theme saves that number and restarts the activity. initGuides recreates one indicator
 * per page, and setGuides repaints them while tracking mCurrentScreen.
 */
package com.vc.activity.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cn21.sdk.android.util.NetWorkUtil;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.activity.Choose_AppActivity;
import com.vc.activity.SettingActivity;
import com.vc.db.MyDbAdapter;
import com.vc.service.DownloadService;
import com.vc.util.App;
import com.vc.util.AppInfo;
import com.vc.util.BrowserUtil;
import com.vc.util.CommonUtil;
import com.vc.util.GotoUtil;
import com.vc.widget.Workspace;

import java.util.ArrayList;
import java.util.List;

public class AppAreaFragment extends Fragment {

	private View view;
	private Context mContext;
	private PackageManager pm;
	private Workspace workspace;
	private LinearLayout guideLayout;
	/**
	 * One indicator per workspace page, recreated by initGuides; setGuides indexes into it, so it
	 * must be built before any screen change is reported.
	 */
	private ImageView[] guides;
	/**
	 * Index of the highlighted indicator; only setGuides writes it, and onResume uses it to
	 * restore the highlight after a rebuild.
	 */
	private int mCurrentScreen = 0;
	/**
	 * Cursor over the stored app rows; it is a field so the finally block in getAppInfoList can
	 * close it on every exit.
	 */
	private Cursor c;
	private MyDbAdapter dbAdapter;
	private App app;
	/**
	 * Permission level from App.GetPermission; the add and settings tiles take one path for 1 and
	 * another for values above 1.
	 */
	private int uapprole = 1;
	private SQLiteDatabase db;
	List<AppInfo> appInfoList;
	/**
	 * Theme number from 1 to 6, reloaded from preferences on every getAppInfoList call; it picks
	 * row themes-1 of img and the indicator drawables.
	 */
	private int themes;
	/**
	 * Registered at the end of onCreateView and unregistered in onDestroyView.
	 */
	private AppReceiver appReceiver;
	/**
	 * Six theme rows by ten columns. Column i is the icon for the i-th fixed tile in
	 * getAppInfoList, and row themes-1 is the theme, so themes 3 with i 0 takes the first drawable
	 * of the third row.
	 */
	int [][] img = {
			{R.drawable.default_wenta,R.drawable.default_youdao,R.drawable.default_biji,R.drawable.default_theme,R.drawable.default_zuoyebang,R.drawable.default_yingyu,R.drawable.default_camera,R.drawable.default_photo,R.drawable.default_setting,R.drawable.default_clock},
    		{R.drawable.scrawl_wenzuoye,R.drawable.scrawl_youdao,R.drawable.scrawl_biji,R.drawable.scrawl_theme,R.drawable.scrawl_zuoyebang,R.drawable.scrawl_liulishuo,R.drawable.scrawl_xiangji,R.drawable.scrawl_xiangce,R.drawable.scrawl_setting,R.drawable.scrawl_clock},
    		{R.drawable.freshness_wenta,R.drawable.freshness_youdao,R.drawable.freshness_biji,R.drawable.freshness_theme,R.drawable.freshness_zuoyebang,R.drawable.freshness_yingyu,R.drawable.freshness_camera,R.drawable.freshness_photo,R.drawable.freshness_setting,R.drawable.freshness_clock},
    		{R.drawable.home_wenta,R.drawable.home_youdao,R.drawable.home_biji,R.drawable.home_theme,R.drawable.home_zuoyebang,R.drawable.home_yingyu,R.drawable.home_camera,R.drawable.home_photo,R.drawable.home_setting,R.drawable.home_clock},
    		{R.drawable.paopao_wenta,R.drawable.paopao_youdao,R.drawable.paopao_biji,R.drawable.paopao_theme,R.drawable.paopao_zuoyebang,R.drawable.paopao_yingyu,R.drawable.paopao_camera,R.drawable.paopao_photo,R.drawable.paopao_setting,R.drawable.paopao_clock},
    		{R.drawable.baici_wenta,R.drawable.baici_youdao,R.drawable.baici_biji,R.drawable.baici_theme,R.drawable.baici_zuoyebang,R.drawable.baici_yingyu,R.drawable.baici_camera,R.drawable.baici_sphoto,R.drawable.baici_setting,R.drawable.baici_clock}
		};
	/**
	 * Parallel to string_obligate: the index that baohan returns for a stored app's name selects
	 * the icon here, and only when themes is 2.
	 */
	int[] img_obligate = {R.drawable.scrawl_qq,R.drawable.scrawl_map,R.drawable.scrawl_browser,R.drawable.scrawl_moren,R.drawable.scrawl_video,R.drawable.scrawl_qqtwitter,R.drawable.scrawl_sinatwitter,R.drawable.scrawl_wechat,R.drawable.scrawl_music};
	String [] string_obligate = {"QQ","百度地图","浏览器","默认","视频","腾讯微博","新浪微博","微信","音乐"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery attaches the returned view itself.
		view = inflater.inflate(R.layout.fragment_app_area, container, false);
		mContext = getActivity();
		app = (App) getActivity().getApplication();
		pm = mContext.getPackageManager();
		getUAppRole();
		dbAdapter = new MyDbAdapter(mContext);
		workspace = (Workspace) view.findViewById(R.id.workspace);
		guideLayout = (LinearLayout) view.findViewById(R.id.guidelayout);
		// Besides building the tile list, this call sets themes, which initGuides and setGuides
		// read later.
		appInfoList = getAppInfoList();
		workspace.setData(appInfoList);
		// This first grid uses the widget's own sizing; the layout listener below replaces it once
		// real dimensions exist.
		workspace.initGrid();
		// Waits for the first layout pass, because getWidth and getHeight return their real values
		// only after layout.
		final ViewTreeObserver vto2 = workspace.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = workspace.getViewTreeObserver();
				// The listener is removed at once so the grid is rebuilt only on this first pass
				// and not after every later layout.
				obs.removeGlobalOnLayoutListener(this);
				workspace.removeAllViews();
				// The grid is given the measured height less 25 pixels (10 plus 15); for example,
				// a 800 pixel tall workspace gets a 775 pixel grid.
				workspace.initGrid(workspace.getWidth(),
						workspace.getHeight() - 10 - 15, false);
				// Indicators are built only after the real grid exists, so their count matches the
				// workspace's page count.
				initGuides();
			}

		});
		workspace.setOnScreenChangedListener(new Workspace.OnScreenChangedListener() {

			@Override
			public void changed(int currentScreen) {
				// Indicators are repainted only when the page actually changes.
				if (mCurrentScreen != currentScreen) {
					setGuides(currentScreen);
				}
			}
		});
		workspace
				.setOnWorkspaceItemClickListener(new Workspace.OnWorkspaceItemClickListener() {

					@Override
					public void onItemClick(AppInfo appInfo) {
						Intent intent;
						String appname = appInfo.appName;
						String packagename = appInfo.packageName;
						// The role is read again on every tap, so a permission change takes effect
						// without rebuilding the grid.
						getUAppRole();
						if ("添加".equalsIgnoreCase(appname)) {
							// Only a role above 1 opens the app picker; any other role gets a hint
							// toast instead.
							if (uapprole > 1) {
								Intent InChooseApp = new Intent(mContext,
										Choose_AppActivity.class);
								startActivity(InChooseApp);
							}else{
								CommonUtil.Toast_SHORT(mContext, "请点击家长管理，登录以后在应用管理中可以添加哦");
							}
						} else if ("问作业".equalsIgnoreCase(appname)) {
							// Each external tile follows the same pattern: if the package is
							// installed, start a named component in it; otherwise offer the
							// install dialog with that tile's download URL.
							if (GotoUtil.IsInstall(mContext,
									"com.baitian.wenta")) {
								ComponentName componet = new ComponentName(
										"com.baitian.wenta",
										"com.baitian.wenta.WelcomeActivity");
								intent = new Intent();
								intent.setComponent(componet);
								startActivity(intent);
							}else{
								showYixinAlert(mContext, "问作业", "http://downloads.vendor.example/plat/app/wenzuoye.apk");
							}
						} else if ("有道词典".equalsIgnoreCase(appname)) {
							if (GotoUtil.IsInstall(mContext,
									"com.youdao.dict")) {
								ComponentName componet = new ComponentName(
										"com.youdao.dict",
										"com.youdao.dict.activity.DictSplashActivity");
								intent = new Intent();
								intent.setComponent(componet);
								startActivity(intent);

							}else{
								showYixinAlert(mContext, "有道词典", "http://downloads.vendor.example/plat/app/wangyiyoudaocidian.apk");
							}
						} else if ("有道云笔记".equalsIgnoreCase(appname)) {
							if (GotoUtil.IsInstall(mContext,
									"com.youdao.note")) {
								// Unlike the neighbouring branches, this one starts the package's
								// launch intent instead of a named component.
								intent = mContext.getPackageManager().getLaunchIntentForPackage("com.youdao.note");
								startActivity(intent);
							}else{
								showYixinAlert(mContext, "有道云笔记", "http://downloads.vendor.example/plat/app/youdaoyunbiji.apk");
							}
						} else if ("新华字典".equalsIgnoreCase(appname)) {
							if (GotoUtil.IsInstall(mContext,
									"hugh.android.app.zidian")) {
								ComponentName componet = new ComponentName(
										"hugh.android.app.zidian",
										"hugh.android.app.zidian.ZiDian");
								Intent intent2 = new Intent();
								intent2.setComponent(componet);
								startActivity(intent2);

							}else{
								showYixinAlert(mContext, "新华字典", "http://downloads.vendor.example/plat/app/xinhuazidian.apk");
							}
						} else if ("作业帮".equalsIgnoreCase(appname)) {
							if (GotoUtil.IsInstall(mContext,
									"com.baidu.homework")) {
								ComponentName componet = new ComponentName(
										"com.baidu.homework",
										"com.baidu.homework.activity.init.InitActivity");
								Intent intent2 = new Intent();
								intent2.setComponent(componet);
								startActivity(intent2);

							}else{
								showYixinAlert(mContext, "作业帮", "http://downloads.vendor.example/plat/app/zuoyebang.apk");
							}
						} else if ("英语流利说".equalsIgnoreCase(appname)) {
							if (GotoUtil.IsInstall(mContext,
									"com.liulishuo.engzo")) {
								ComponentName componet = new ComponentName(
										"com.liulishuo.engzo",
										"com.liulishuo.engzo.activity.MainActivity");
								intent = new Intent();
								intent.setComponent(componet);
								startActivity(intent);

							}else{
								showYixinAlert(mContext, "英语流利说", "http://downloads.vendor.example/plat/app/yingyuliulishuo.apk");
							}
						} else if ("相机".equalsIgnoreCase(appname)) {

							try {
								// getApplicationInfo throws NameNotFoundException when the camera
								// package is absent, which sends control to the catch below; that
								// catch runs the same fallback chain as the else branch.
								if ("com.android.camera".equalsIgnoreCase(mContext
										.getPackageManager()
										.getApplicationInfo("com.android.camera",
												PackageManager.GET_UNINSTALLED_PACKAGES).packageName)) {
									Intent i = mContext.getPackageManager()
											.getLaunchIntentForPackage(
													"com.android.camera");
									// 启动一个Activity
									startActivity(i);
								} else {
									// Fallback order: try the still-image camera intent, and if
									// starting it throws, send the camera button broadcast.
									try {
										Intent intent4 = new Intent(
												"android.media.action.STILL_IMAGE_CAMERA");
										startActivity(intent4);
									} catch (Exception e) {
										try {
											Intent intent4 = new Intent(
													"android.intent.action.CAMERA_BUTTON",
													null);
											mContext.sendBroadcast(intent4);
										} catch (Exception e1) {
											e1.printStackTrace();
										}
										e.printStackTrace();
									}
								}
							} catch (PackageManager.NameNotFoundException e) {
								try {
									Intent intent4 = new Intent(
											"android.media.action.STILL_IMAGE_CAMERA");
									startActivity(intent4);
								} catch (Exception e1) {
									try {
										Intent intent4 = new Intent(
												"android.intent.action.CAMERA_BUTTON",
												null);
										mContext.sendBroadcast(intent4);
									} catch (Exception e2) {
										e2.printStackTrace();
									}
									e1.printStackTrace();
								}
								e.printStackTrace();
							}

						} else if ("相册".equalsIgnoreCase(appname)) {
							Log.e("VCService", "相册");
							// The pick intent is used only to find which package handles images;
							// the first matching package's launch intent is started, so no picked
							// result comes back.
							Intent it = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							PackageManager packageManager = mContext.getPackageManager();
							// 要想调用系统的相册，需获取调用系统相册Intent
							List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(it, 0);
							// An empty resolver list and a null launch intent both end in the same
							// toast.
							if (resolveInfos.size() > 0) {
								// 获取调用相册界面的处理类
								ResolveInfo resolveInfo = resolveInfos.get(0);
								// 获取该调用相册处理类所在包名
								String packageName = resolveInfo.activityInfo.packageName;
								// 根据调用相册的包名，生成相册的Intent
								Intent intent2 = new Intent();
								intent2 = packageManager.getLaunchIntentForPackage(packageName);
								if (intent2 != null) {
									startActivity(intent2);
								} else {
									CommonUtil.Toast_SHORT(mContext, "相册应用异常，请联系管理员");
								}
							}else {
								CommonUtil.Toast_SHORT(mContext, "相册应用异常，请联系管理员");
							}
						} else if ("设置".equalsIgnoreCase(appname)) {
							// Role 1 opens the in-app settings screen and a role above 1 opens the
							// system settings; any other role does nothing.
							if (uapprole == 1) {
								intent = new Intent(mContext,
										SettingActivity.class);
								startActivity(intent);
							}else if(uapprole > 1){
								//进的是系统设置的入口
								GotoUtil.GotoSetting(mContext);
							}

						} else if ("闹钟".equalsIgnoreCase(appname)) {
							// 系统闹钟的接口
							try {
								// Exceptions from opening the clock become a toast instead of a
								// crash.
								CommonUtil.openClock(mContext);

							} catch (Exception e) {
								CommonUtil.Toast_SHORT(mContext, "特殊机型闹钟，无法调用");
								e.printStackTrace();
							}
						} else if ("主题".equalsIgnoreCase(appname)) {
							
							// Wrapping the context in a light theme styles the dialog and its list
							// rows no matter what theme the activity uses.
							Context base = new ContextThemeWrapper(mContext, android.R.style.Theme_Light);
	
							String[] size = {"默认主题","涂鸦主题","清新主题","饼干主题","泡泡主题","白瓷主题"};
							ListAdapter adapter = new ArrayAdapter<String>(
									base,
									android.R.layout.simple_list_item_1,size);
							final String cancel = "取消";
	
							AlertDialog.Builder builder = new AlertDialog.Builder(base);
							builder.setTitle("请选择主题");
							// Initial checked item -1 means no row is preselected.
							builder.setSingleChoiceItems(adapter, -1, new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									SharedPreferences sp = mContext.getSharedPreferences("DXvcphone", Context.MODE_PRIVATE);
									SharedPreferences.Editor edit = sp.edit();
									// Row which is saved as theme which plus 1; for example, row 4
									// stores 5, so getAppInfoList later reads img row 4.
									switch (which) {
									case 0:  //默认主题
										edit.putInt("themes", 1);
										edit.commit();
										break;
									case 1: //涂鸦主题
										edit.putInt("themes", 2);
										edit.commit();
										break;
									case 2: //清新主题
										edit.putInt("themes", 3);
										edit.commit();
										break;
									case 3: //饼干主题
										edit.putInt("themes", 4);
										edit.commit();
										break;
									case 4: //泡泡主题
										edit.putInt("themes", 5);
										edit.commit();
										break;
									case 5: //白瓷主题
										edit.putInt("themes", 6);
										edit.commit();
										break;
									}
									// reload runs after commit, so the restarted activity reads
									// the new theme.
									reload();
								}
							});
							builder.setNegativeButton(cancel,
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
							builder.create().show();
						} else if (!TextUtils.isEmpty(packagename)) {

							try {
								// UpdataAppShunXU is called with the package before launching, so
								// it runs even when the launch fails.
								dbAdapter.UpdataAppShunXU(packagename);
								intent = pm
										.getLaunchIntentForPackage(packagename);
								CommonUtil.Log(packagename);
								// A missing package or a failed start throws, and the catch below
								// handles both.
								startActivity(intent);
							} catch (Exception e) {
								CommonUtil.Toast_SHORT(mContext,
										"启动失败,请检查应用是否安装");
								// On failure the tile's row is deleted by app name, and onResume
								// rebuilds the grid without it.
								db = dbAdapter.open();
								dbAdapter.DelOneHomeApp1(db, appname);
								dbAdapter.close();
								db.close();
								onResume();
								e.printStackTrace();
							}

						}
					}
				});
		// Broadcasting this action from elsewhere makes the fragment rebuild its grid while its
		// view exists.
		IntentFilter intentFilter = new IntentFilter("com.vc.app_refresh");
		appReceiver = new AppReceiver();
		getActivity().registerReceiver(appReceiver, intentFilter);

		return view;
	}

	class AppReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reruns the onResume body, which rebuilds the grid and indicators from a fresh list.
			onResume();
		}
	}

	@Override
	public void onResume() {

		CommonUtil.Log("AppAreaFragment------------onResume");
		MobclickAgent.onPageStart(AppAreaFragment.class.getName()); // 统计页面
		// A fresh list on every resume picks up installs, removals, theme changes and database
		// edits made while the fragment was away.
		workspace.refreshGridData(getAppInfoList());
		initGuides();
		// initGuides highlights page 0, so this call moves the highlight back to the page that was
		// current.
		setGuides(mCurrentScreen);
		super.onResume();
	}

	/**
	 * Creates one indicator per workspace child and highlights the first. If themes is outside 1
	 * to 6, both image ids stay 0.
	 */
	private void initGuides() {
		guideLayout.removeAllViews();
		guides = new ImageView[workspace.getChildCount()];
		
		int resourceId = 0;
		int cResourceId = 0;
		if (themes == 1) {
			cResourceId = R.drawable.indicator_current1;
			resourceId = R.drawable.indicator1;
		}else if(themes == 2){
			cResourceId = R.drawable.indicator_current2;
			resourceId = R.drawable.indicator2;
		}else if(themes == 3){
			cResourceId = R.drawable.indicator_current3;
			resourceId = R.drawable.indicator3;
		}else if(themes == 4){
			cResourceId = R.drawable.indicator_current4;
			resourceId = R.drawable.indicator4;
		}else if(themes == 5){
			cResourceId = R.drawable.indicator_current5;
			resourceId = R.drawable.indicator5;
		}else if(themes == 6){
			cResourceId = R.drawable.indicator_current6;
			resourceId = R.drawable.indicator6;
		}
		LinearLayout.LayoutParams guideLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Three pixels on each side separate neighbouring indicators.
		guideLp.setMargins(3, 0, 3, 0);
		for (int i = 0; i < guides.length; i++) {
			guides[i] = new ImageView(mContext);
			if (i == 0) {
				guides[i].setImageResource(cResourceId);
			} else {
				guides[i].setImageResource(resourceId);
			}
			guideLayout.addView(guides[i], guideLp);
		}
		Log.e("20140812", "workspace.getChildCount()>>"+workspace.getChildCount());
	}

	/**
	 * Sets every indicator to the normal image, then highlights the one at current.
	 */
	private void setGuides(int current) {
		
		int resourceId = 0;
		int cResourceId = 0;
		if (themes == 1) {
			cResourceId = R.drawable.indicator_current1;
			resourceId = R.drawable.indicator1;
		}else if(themes == 2){
			cResourceId = R.drawable.indicator_current2;
			resourceId = R.drawable.indicator2;
		}else if(themes == 3){
			cResourceId = R.drawable.indicator_current3;
			resourceId = R.drawable.indicator3;
		}else if(themes == 4){
			cResourceId = R.drawable.indicator_current4;
			resourceId = R.drawable.indicator4;
		}else if(themes == 5){
			cResourceId = R.drawable.indicator_current5;
			resourceId = R.drawable.indicator5;
		}else if(themes == 6){
			cResourceId = R.drawable.indicator_current6;
			resourceId = R.drawable.indicator6;
		}
		for (int i = 0; i < guides.length; i++) {
			guides[i].setImageResource(resourceId);
		}
		
		//当前屏序号等于屏数时，指示器位置回退一位
		if(mCurrentScreen==workspace.getChildCount())
		{
			// For example, with 3 pages and mCurrentScreen equal to 3, a current of 3 becomes 2,
			// the last page. Note that the check tests the stored mCurrentScreen, not the incoming
			// current.
			current=current-1;
		}
		guides[current].setImageResource(cResourceId);
		// Stored so the screen change listener can skip repeats and onResume can restore the
		// highlight.
		mCurrentScreen = current;
	}

	private void getUAppRole() {
		uapprole = app.GetPermission();
	}

	/**
	 * The message names the missing tile. OK starts a download only when the network is available
	 * and closes the dialog either way; cancel just closes it.
	 */
	private void showYixinAlert(final Context context, String boby,
			final String downURL) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.yxt_setup_dialog);
		TextView texttitle = (TextView) window.findViewById(R.id.texttitle);
		texttitle.setText("友情提示");
		TextView textcontent = (TextView) window
				.findViewById(R.id.textcontent);
		textcontent.setText("首次使用,您需要安装" + boby + "插件!");
		Button ok = (Button) window.findViewById(R.id.confirmcall);
		Button cancel = (Button) window.findViewById(R.id.cancellcall);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetWorkUtil.isNetworkAvailable(context)) {
					CommonUtil.Toast_SHORT(context, "亲~请检查您的网络...");
				} else {
					downLoadApk(context,downURL);
				}
				dlg.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
	/**
	 * The download is handed to DownloadService, with the URL passed under the "url" extra.
	 */
	private void downLoadApk(Context context,String DownloadURl) {
		
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("url", DownloadURl);
		context.startService(intent);
	}

	/**
	 * Order is fixed: ten built-in tiles, then the stored installed apps, then the add tile last.
	 * Built-in tiles that have an empty package are routed by name in the tap handler, not by
	 * package.
	 */
	private List<AppInfo> getAppInfoList() {
		List<AppInfo> appInfoList1 = new ArrayList<AppInfo>();
		String [] appname = {"问作业","有道词典","有道云笔记","主题","作业帮","英语流利说","相机","相册","设置","闹钟"};
		String [] appPackageName = {"com.baitian.wenta","com.youdao.dict","com.youdao.note","","com.baidu.homework","com.liulishuo.engzo","","","",""};
		// A missing preference falls back to theme 1.
		themes = mContext.getSharedPreferences("DXvcphone",Context.MODE_PRIVATE).getInt("themes", 1);
		for(int i=0;i<appname.length;i++){
			AppInfo appInfo = new AppInfo();
			appInfo.appName = appname[i];
			appInfo.packageName = appPackageName[i];
			// themes must lie in 1 to 6, because it selects row themes-1 of img.
			appInfo.appIcon = getActivity().getResources()
					.getDrawable(img[themes-1][i]);
			appInfoList1.add(appInfo);
		}
		
		try {
			// 需要读取数据库
			db = dbAdapter.open();
			c = dbAdapter.FindApp();
			// getInstance is called before the loop reads BrowserUtil.SAFE_APP_LIST.
			BrowserUtil.getInstance(getActivity());
			while (c.moveToNext()) {
				AppInfo appInfo = new AppInfo();
				appInfo.appName = c.getString(c.getColumnIndex("appname"));
				appInfo.packageName = c.getString(c
						.getColumnIndex("packagename"));
				Log.e("test", "BrowserUtil.SAFE_APP_LIST长度="+BrowserUtil.SAFE_APP_LIST.size());
				// Stored apps whose package is in SAFE_APP_LIST are skipped.
				if(BrowserUtil.SAFE_APP_LIST.contains(appInfo.packageName)){
					Log.e("test", appInfo.appName+"----屏蔽的安全软件，不应该显示");
					continue;
				}
				// an app uninstalled since it was stored is left out, not the end of the list
				if (!GotoUtil.IsInstall(mContext, appInfo.packageName)) continue;
				
				// Only theme 2 swaps in a themed icon, and only when baohan finds the name; every
				// other case uses the installed app's own icon.
				if(themes==2){
					int X = baohan(appInfo.appName); //涂鸦主题判断
					if(X>=0){
						appInfo.appIcon = getActivity().getResources().getDrawable(img_obligate[X]);
					}else{
						appInfo.appIcon = pm.getApplicationInfo(
								appInfo.packageName, 0).loadIcon(pm);
					}
				}else{
					appInfo.appIcon = pm.getApplicationInfo(
							appInfo.packageName, 0).loadIcon(pm);
				}
				appInfoList1.add(appInfo);
			}
			c.close();
			dbAdapter.close();
			db.close();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Closes the cursor on every exit, including after the catch.
			if (c != null) {
				c.close();
			}
		}

		// The add tile has an empty package, so the tap handler matches it by name alone.
		AppInfo appInfo = new AppInfo();
		appInfo.appName = "添加";
		appInfo.packageName = "";
		if (themes == 1) {
			appInfo.appIcon = mContext.getResources().getDrawable(
				R.drawable.default_add);
		}else if(themes == 2){
			appInfo.appIcon = mContext.getResources().getDrawable(
					R.drawable.scrawl_add);
		}else if(themes == 3){
			appInfo.appIcon = mContext.getResources().getDrawable(
					R.drawable.freshness_add);
		}else if(themes == 4){
			appInfo.appIcon = mContext.getResources().getDrawable(
					R.drawable.home_add);
		}else if(themes == 5){
			appInfo.appIcon = mContext.getResources().getDrawable(
					R.drawable.paopao_add);
		}else if(themes == 6){
			appInfo.appIcon = mContext.getResources().getDrawable(
					R.drawable.baici_add);
		}

		appInfoList1.add(appInfo);
		return appInfoList1;
	}

	/**
	 * Returns the index of the last name in string_obligate that equals appNane ignoring case, or
	 * -1 if none does; for example, a name equal to the third entry returns 2.
	 */
	private int baohan(String appNane) { //判断appNane是否包含涂鸦主题中的应用
		int flag = -1;
		for (int i=0;i<string_obligate.length;i++) {
			if (appNane.equalsIgnoreCase(string_obligate[i]))
				flag= i;
		}
		return flag;
		
	}
	
	/**
	 * Restarts the host activity with its own intent and no transition animations, so every part
	 * of it is built with the newly saved theme.
	 */
	public void reload() {//刷新activity的方法
		Intent intent = getActivity().getIntent();
		getActivity().overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		getActivity().finish();
		getActivity().overridePendingTransition(0, 0);
		startActivity(intent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the onPageStart call in onResume.
		MobclickAgent.onPageEnd(AppAreaFragment.class.getName());
	}

	@Override
	public void onDestroyView() {
		// The null check and the reset to null keep a second call from unregistering the receiver
		// twice.
		if (appReceiver != null) {
			getActivity().unregisterReceiver(appReceiver);
			appReceiver = null;
		}
		super.onDestroyView();
	}

}
