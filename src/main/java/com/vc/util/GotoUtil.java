package com.vc.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.bribetor.renrentong.activity.IntentAcceptActivity;
import com.vc.utils.AppUtils;

/** Starts the screens the launcher hands over to. */
public class GotoUtil {

	/** The parent login (URl_Submit.LoginName). */
	public static void GotoLoginActivity(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context, URl_Submit.LoginName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The system settings. */
	public static void GotoSetting(Context context) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean IsInstall(Context context, String packageName) {
		return AppUtils.IsInstall(context, packageName);
	}

	/** The study platform's hub, at the branch actionFlag names (10001 study, 10002 practice, 10003 my info, 10007 phone). */
	public static void GotoYXTActivity(Context context, String parentId, String childNum, String provinceCode, String actionFlag) {
		Bundle bundle = new Bundle();
		bundle.putString("parentUserAccount", parentId);
		bundle.putString("childUserAccount", childNum);
		bundle.putString("provinceCode", provinceCode);
		bundle.putString("actionFlag", actionFlag);
		gotoYXT(context, bundle);
	}

	/** The hub's account branches that also need the parent's password (10005). */
	public static void GotoYXTInfoActivity(Context context, String parentId, String childNum, String provinceCode,
			String parentPwd, String actionFlag) {
		Bundle bundle = new Bundle();
		bundle.putString("parentUserAccount", parentId);
		bundle.putString("childUserAccount", childNum);
		bundle.putString("provinceCode", provinceCode);
		bundle.putString("areaCode", provinceCode);
		bundle.putString("parentPwd", parentPwd);
		bundle.putString("actionFlag", actionFlag);
		gotoYXT(context, bundle);
	}

	private static void gotoYXT(Context context, Bundle bundle) {
		bundle.putString("clientVersion", String.valueOf(App.localVersion));
		bundle.putString("clientVersionNum", App.localVersionName);
		Intent intent = new Intent(context, IntentAcceptActivity.class);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
