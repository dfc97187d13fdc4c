package com.vc.broadcast;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** The pad generation's device administrator; openAdmin asks the user to activate it. */
public class MyAdmin extends DeviceAdminReceiver {

	public static void openAdmin(Activity activity) {
		ComponentName admin = new ComponentName(activity, MyAdmin.class);
		DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
		if (dpm != null && !dpm.isAdminActive(admin)) {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "设备管理器不激活将影响手机部分功能");
			activity.startActivity(intent);
		}
	}
}
