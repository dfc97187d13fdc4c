package com.vc.service;

import android.app.admin.DeviceAdminReceiver;

/** The launcher's device administrator: while active the app can't be uninstalled (DefendUtil). */
public class MyAdmin extends DeviceAdminReceiver {
}
