/*
 * Static helpers for other installed apps: one scans the installed package list for an exact
 * package name, and the other launches a named activity in another package.
 */
package com.bribetor.renrentong.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import java.util.List;

/**
 * 应用程序操作辅助类
 * 
 */
public class AppHelper {

	
	/**
	 *  判断App是否已安装
	 *  @param context
	 *  @param packageName
	 *  @return
	 */
	public static boolean isAppInStalled(Context context , String packageName){
		 
		 boolean isAppInstalled = false;
		    
		 //App包信息
		 PackageManager pm = context.getPackageManager();
		 List<PackageInfo> packages = pm.getInstalledPackages(0);
		 
		 // A null or empty list is logged and treated as not installed.
		 if(packages == null || packages.size() <= 0) {
			Log.i("AppHelper", "can not get app InstalledPackages.");
		    return isAppInstalled;
		 }
		
		 for(PackageInfo info : packages){
		    
		   // Matching is exact and case-sensitive, and the loop stops at the first hit.
		   if(info.packageName.equals(packageName)){
			   isAppInstalled = true;
		    
		    break;
		   }
		 }
		 return isAppInstalled;
		}
	
	/**
	 * 启动某一应用，带一个Intent对象.
	 * @param context
	 * @param packageName  包名
	 * @param className    类名
	 */
	public static void openAppWithIntent(Context context , Intent intent , String packageName , String className) throws Resources.NotFoundException {
		ComponentName component = new ComponentName(packageName, className);
		// A null intent is replaced by an empty one, so callers may pass extras or nothing.
		if(intent == null){
			intent = new Intent();
		}
		intent.setComponent(component);
		// NEW_TASK lets the start work from a non-activity context; setFlags overwrites any flags
		// already on the caller's intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
}
