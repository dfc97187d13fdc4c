package com.vc.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.vc.activity.HintSpecActivity;

/** Checks the default launcher. */
public class StateReceiver {

	/**
	 * When another app is the default Home, HintSpecActivity asks to clear it (curDefLauncherName
	 * its package); when none is, "null", and the hint leads to the Home chooser.
	 */
	public static void goToHint(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
		String pkg = info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
		if (context.getPackageName().equals(pkg)) {
			return;
		}
		Intent intent = new Intent(context, HintSpecActivity.class);
		intent.putExtra("curDefLauncherName", pkg == null || "android".equals(pkg) ? "null" : pkg);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
