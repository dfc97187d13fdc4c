package com.vc.util;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.vc.service.MyAdmin;

/** Whether the launcher is a device administrator (MyAdmin), which keeps it from being uninstalled. */
public class DefendUtil {
	private static DefendUtil instance;
	private final Context context;
	private final ComponentName componentName;

	private DefendUtil(Context context) {
		this.context = context.getApplicationContext();
		this.componentName = new ComponentName(this.context, MyAdmin.class);
	}

	public static synchronized DefendUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DefendUtil(context);
		}
		return instance;
	}

	public boolean isAdmin() {
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		return dpm != null && dpm.isAdminActive(componentName);
	}

	public ComponentName getComponentName() {
		return componentName;
	}
}
