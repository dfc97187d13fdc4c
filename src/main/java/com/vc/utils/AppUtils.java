/*
 * Static helpers that check and launch other apps through the package manager. When a required
 * browser package is missing, they offer to copy a bundled APK from assets to external storage and
 * hand it to the package installer. startService reads the bind flag and the parent membership
 * state from DBHelper. It then either sets the push alias and starts AlarmService, or stops push,
 * stops the service and empties the BrowserUtil lists. GotoHDKT parses a semicolon list of
 * key=value pairs and keeps the last token in ShareUtils, so a repeated token does not relaunch
 * the target app.
 */
package com.vc.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.vc.R;
import com.vc.activity.MainActivity;
import com.vc.db.DBHelper;
import com.vc.service.AlarmService;

import java.util.List;

public class AppUtils {
	
	/**
	 * getPackageInfo throws NameNotFoundException for an unknown package. That exception is
	 * caught, logged and turned into false, so callers get a plain boolean and never an exception
	 * for a missing package.
	 */
	public static boolean IsInstall(Context context, String Packagename) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(Packagename, 0);
		}catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The launch intent comes from the package manager. It is null when the package is not
	 * installed or has no launcher activity, and that case takes the else branch.
	 */
	public static void startApp(Context context, String Pname) {
		PackageManager packageManager = context.getPackageManager();
		Intent it = packageManager.getLaunchIntentForPackage(Pname);
		if (it != null) {
			Log.e("170616", "打开应用正常");
			context.startActivity(it);
		} else {
			Log.e("170616", "打开应用异常=>>");
			try {
				it.addCategory(Intent.CATEGORY_LAUNCHER);
				it.setAction("android.intent.action.MAIN");
				context.startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * If the browser package is installed, the URL is opened with ACTION_VIEW, and setPackage
	 * restricts it to that package. Otherwise a dialog built from dialog_download_app asks the
	 * user to install it. Its confirm button copies the asset named FileName to the root of
	 * external storage and opens that file with the package-archive MIME type.
	 */
	public static void openUrlBrower(final Context context,final String FileName,final String url) {
		if (IsInstall(context, "com.synelor.mebrowser")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			intent.setPackage("com.synelor.mebrowser");
			context.startActivity(intent);
		} else {
			final AlertDialog dlg = new AlertDialog.Builder(context).create();
			if (dlg.isShowing()) {
				dlg.dismiss();
			}
			// show() must come before getWindow().setContentView, because AlertDialog builds its
			// own content when first shown and would replace a layout set earlier. The ids looked
			// up below must exist in dialog_download_app.
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog_download_app);
			TextView texttitle = (TextView) window.findViewById(R.id.texttitle);
			texttitle.setText("友情提示");

			TextView textcontent = (TextView) window.findViewById(R.id.textcontent);
			textcontent.setText("请安装绿学浏览器插件（免下载，直接安装）");
			final TextView ok = (TextView) window.findViewById(R.id.confirmcall);
			final TextView cancel = (TextView) window.findViewById(R.id.cancellcall);

			ok.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The installer intent starts only when copyApkFromAssets reports success, and
					// the dialog is dismissed either way. The path built here repeats the
					// destination given to copyApkFromAssets: the external storage root plus
					// FileName.
					if (FileUtils.copyApkFromAssets(context, FileName, Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FileName)) {
						Intent intent1 = new Intent(Intent.ACTION_VIEW);
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						String apkName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FileName;
						intent1.setDataAndType(Uri.parse("file://" + apkName), "application/vnd.android.package-archive");
						context.startActivity(intent1);
					}
					dlg.dismiss();
				}
			});
			cancel.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dlg.cancel();
				}
			});
		}
	}
	
	/**
	 * Uses the same install check and fallback dialog as openUrlBrower. When the browser is
	 * installed, its launch intent carries three extras: userid (parent phone from the vcuser
	 * table), stuid (the stored studentid variable) and did (the device MAC from MacAdressUtils).
	 */
	public static void openVcBrower(final Context context,final String FileName) {
		if (IsInstall(context, "com.synelor.mebrowser")) {
			String MacAdress=MacAdressUtils.getMacAdress(context);
			String ParentPhone=DBHelper.getInstance(context).getInfo("vcuser", "parentphone");
			String studentID=DBHelper.getInstance(context).getVariable("studentid");
			PackageManager packageManager = context.getPackageManager();
			Intent it = packageManager.getLaunchIntentForPackage("com.synelor.mebrowser");
			Bundle bundle = new Bundle();
			bundle.putString("userid", ParentPhone);
			bundle.putString("stuid", studentID);
			bundle.putString("did", MacAdress);
			Log.e("0527", "启动浏览器传值--ParentPhone="+ParentPhone+",studentID="+studentID+",MacAdress="+MacAdress);
			it.putExtras(bundle);
			context.startActivity(it);
		} else {
			final AlertDialog dlg = new AlertDialog.Builder(context).create();
			if (dlg.isShowing()) {
				dlg.dismiss();
			}
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog_download_app);
			TextView texttitle = (TextView) window.findViewById(R.id.texttitle);
			texttitle.setText("友情提示");

			TextView textcontent = (TextView) window.findViewById(R.id.textcontent);
			textcontent.setText("请安装绿学浏览器插件（免下载，直接安装）");
			final TextView ok = (TextView) window.findViewById(R.id.confirmcall);
			final TextView cancel = (TextView) window.findViewById(R.id.cancellcall);

			ok.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (FileUtils.copyApkFromAssets(context, FileName, Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FileName)) {
						Intent intent1 = new Intent(Intent.ACTION_VIEW);
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						String apkName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FileName;
						intent1.setDataAndType(Uri.parse("file://" + apkName), "application/vnd.android.package-archive");
						context.startActivity(intent1);
					}
					dlg.dismiss();
				}
			});
			cancel.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dlg.cancel();
				}
			});
		}
	}

	/**
	 * A variant of openVcBrower without a dialog. It shows a toast, then either launches the
	 * browser with the same three extras or at once copies the bundled APK and opens the
	 * installer. Both intents add FLAG_ACTIVITY_NEW_TASK, so a non-activity context such as a
	 * service can call this.
	 */
	public static void openVcBrower1(final Context context,final String FileName) {
		if (IsInstall(context, "com.synelor.mebrowser")) {
			ToastUtils.showShort(context, "请使用绿学浏览器上网");
			String MacAdress=MacAdressUtils.getMacAdress(context);
			String ParentPhone=DBHelper.getInstance(context).getInfo("vcuser", "parentphone");
			String studentID=DBHelper.getInstance(context).getVariable("studentid");
			PackageManager packageManager = context.getPackageManager();
			Intent it = packageManager.getLaunchIntentForPackage("com.synelor.mebrowser");
			Bundle bundle = new Bundle();
			bundle.putString("userid", ParentPhone);
			bundle.putString("stuid", studentID);
			bundle.putString("did", MacAdress);
			it.putExtras(bundle);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		} else {
			ToastUtils.showShort(context, "请安装绿学浏览器插件");
			if (FileUtils.copyApkFromAssets(context, FileName, Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FileName)) {
				Intent intent1 = new Intent(Intent.ACTION_VIEW);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String apkName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FileName;
				intent1.setDataAndType(Uri.parse("file://" + apkName), "application/vnd.android.package-archive");
				context.startActivity(intent1);
			}
		}
	}

    /**
     * Asks for at most 80 running services and compares each fully qualified class name with
     * ServiceName exactly, returning false when none match. On recent Android versions
     * getRunningServices reports only the caller's own services, which still covers a check on
     * this app's AlarmService.
     */
    public static boolean isWorked(Context context,String ServiceName) {
        ActivityManager myManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(80);
        for (int i = 0; i < runningService.size(); i++) {  
            if (runningService.get(i).service.getClassName().toString().equals(ServiceName)) {  
                return true;  
            }  
        }  
        return false;  
    }
    
    /**
     * Does nothing unless the stored isbind variable equals Constants.IsBind, ignoring case. A
     * parent state of "2" or "3" counts as active: the push alias is set, and AlarmService is
     * started only if isWorked does not find it running. Any other state, including null, stops
     * push, stops the service and clears every BrowserUtil list. After that, setAppLock or
     * setSystemLocked must run again to refill them.
     */
    public static void startService(Context context) {
		/*
		 * 根据服务的开启或停止设置JpushSDK
		 */
		String isbind=DBHelper.getInstance(context).getVariable("isbind");
		if(Constants.IsBind.equalsIgnoreCase(isbind)) {
			String memberStatus=DBHelper.getInstance(context).getInfo("vcuser", "parentstate");
			if ("2".equalsIgnoreCase(memberStatus) || "3".equalsIgnoreCase(memberStatus)) {
				//启动
				Log.e("vip", "当前会员状态正常，启动服务");
				MainActivity.setAlias(MyApp.getInstance().getApplicationContext());
			    if (!AppUtils.isWorked(context, "com.vc.service.AlarmService")) {
					Intent intent=new Intent(context, AlarmService.class);
					context.startService(intent);
				}else {
					Log.i("190611", "服务已经存在");
				}
			} else {
				//停止
				Log.e("vip", "当前会员状态--到期，停止服务");
				JPushInterface.stopPush(MyApp.getInstance().getApplicationContext());
				Intent intent=new Intent(context, AlarmService.class);
				context.stopService(intent);
				BrowserUtil.clearAllList();
			}
		}
    }
    
    /**
     * Returns the application label from the package manager. If the lookup throws, for example
     * for a package that is not installed, it returns the fixed fallback label set above.
     */
    public static String getProgramNameByPname(Context context, String packageName) {  
        String label = "未知名称";  
        final PackageManager pm = context.getPackageManager();  
        ApplicationInfo appInfo = null;
        try {  
            appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            label = pm.getApplicationLabel(appInfo).toString();  
        } catch (Exception e) {	
            e.printStackTrace();
        }
        return label;  
    }
	
	/**
	 * Any exception from the lookup or from startActivity is caught and logged, so the method
	 * returns quietly when the app cannot be started.
	 */
	public static void GotoYXT(Context context) {
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.nenglong.jxhd.client.yxt2.activity");
			context.startActivity(intent);
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	//启动互动课堂
	public static void GotoHDKT(Context context,String commPara) {
		// Each variable starts out holding its own key name, so a key missing from commPara is
		// passed on as that literal name. Example: "token=abc;studentId=42" yields token "abc",
		// userId "42" and platformKey "platformKey".
		String platformKey="platformKey";
		String token="token";
		String userId="studentId";
		if(!TextUtils.isEmpty(commPara)) {
			String[] commpara = commPara.split(";");
			for (int i = 0; i < commpara.length; i++) {
				String[] t = commpara[i].split("=");
				if(platformKey.equalsIgnoreCase(t[0])) {
					platformKey=t[1];
				}else if(token.equalsIgnoreCase(t[0])) {
					token=t[1];
				}else if(userId.equalsIgnoreCase(t[0]) && t.length==2) {
					userId=t[1];
				}
			}
		}

		Log.e("170926", "启动互动课堂传参="+platformKey+"----"+token+"----"+userId);

		String HDKT_Token=ShareUtils.getHDKT_Token(context);
		Log.e("170926", "启动互动课堂HDKT_Token="+HDKT_Token);
		// If the token equals the one saved by the previous launch, nothing happens. Otherwise the
		// new token is saved before the launch is tried, so a later call with the same token is
		// ignored whether or not this launch succeeded.
		if(token.equalsIgnoreCase(HDKT_Token)) {
			//不启动
			Log.e("170926", "启动互动课堂一致返回");
		}else {
			ShareUtils.setHDKT_Token(context,token);
			if(IsInstall(context, "com.nenglong.studentend.release")) {
				 Intent intent = new Intent("android.intent.action.MAIN");
	             intent.addCategory(Intent.CATEGORY_LAUNCHER);
	             // The intent names an explicit component, the entry activity inside the package.
	             // The raw commPara string goes along as "para" beside the parsed values, and
	             // NEW_TASK allows a launch from a non-activity context.
	             intent.setComponent(new ComponentName("com.nenglong.studentend.release", "com.uzmap.pkg.EntranceActivity"));
	             intent.setAction(Intent.ACTION_VIEW);
	             intent.putExtra("token", token);
	             intent.putExtra("userId", userId);
	             intent.putExtra("platformKey", platformKey);
	             intent.putExtra("para", commPara);
				 intent.putExtra("appId", "release");
	             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	             context.startActivity(intent);
			}else {
				// When the target app is missing, this falls back to the browser download flow
				// with a bundled APK name and a download URL, and shows a toast asking the user to
				// install it.
				openUrlBrower(context,"SyneLor.apk","http://apps.example/download/student/istudy.apk");
				Toast.makeText(context, "尚未安装互动课堂,请点击图标下载", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	//判断是不是系统应用
	public static boolean isSystemApp(PackageInfo pInfo) {
	    // True when the FLAG_SYSTEM bit is set in the application flags.
	    return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}

	//判断是不是系统更新应用
	public static boolean isSystemUpdateApp(PackageInfo pInfo) {
	    return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
	}
	
	/**
	 * True only for installed packages that have neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP.
	 * Any lookup failure, such as an unknown package name, leaves the result false.
	 */
	public static boolean isUserApp(Context context ,String pName) {
		boolean isUserapp = false;
		try {
			PackageInfo pInfo = context.getApplicationContext().getPackageManager().getPackageInfo(pName, 0);
			if (!isSystemApp(pInfo) && !isSystemUpdateApp(pInfo)) {
				isUserapp = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isUserapp;
	}
	/**
	 * Tries three ways to open system Settings, each only if the one before threw. First an
	 * explicit Settings component with the VIEW action, then the settings launch intent as a new
	 * task with its task cleared, then the GridSettings class name. Every exception is caught and
	 * logged, and none reaches the caller.
	 */
	public static void GotoSetting(Context context) {
		try {
			Intent intent = new Intent("/"); 
			ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.Settings"); 
			intent.setComponent(cm); 
			intent.setAction("android.intent.action.VIEW"); 
			context.startActivity(intent); 
		}catch(Exception e) {
			try {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.settings");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intent);
			}catch (Exception e4) {
				try {
					Intent intent = new Intent();
					intent.setClassName("com.android.settings", "com.android.settings.GridSettings");
					context.startActivity(intent);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e4.printStackTrace();
			}
			e.printStackTrace();
		}
	}

}
