package com.lornerex.manage;

import android.content.Context;
import android.content.pm.PackageManager;

/** Which apps are installed on this device (the store's install / open button). */
public class LocalAppManager {

	private static LocalAppManager instance;
	private final Context context;

	private LocalAppManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized LocalAppManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LocalAppManager(context);
		}
		return instance;
	}

	/** The manager once getInstance(Context) was called; null before. */
	public static LocalAppManager getInstance() {
		return instance;
	}

	public boolean isInstalled(String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
