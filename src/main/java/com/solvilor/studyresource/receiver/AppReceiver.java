/*
 * Handles package added and removed broadcasts. It takes the package name from the intent data,
 * records the install state through AppDao, and, if StudyResourceActivity has a live instance,
 * refreshes that app's row via updateView. A new AppDaoImpl is built for each broadcast, and any
 * exception, such as a null action or data string, is printed and dropped.
 */
package com.solvilor.studyresource.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvilor.studyresource.db.AppDao;
import com.solvilor.studyresource.db.AppDaoImpl;
import com.solvilor.studyresource.ui.StudyResourceActivity;

public class AppReceiver extends BroadcastReceiver {
    private AppDao appDao;
    private String InstallName = null;
    private String pkg = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        appDao = new AppDaoImpl(context);
        try {
            // 安装
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                InstallName = intent.getDataString();

                // Dropping the first 8 characters strips the "package:" scheme, e.g.
                // "package:com.x.y" becomes "com.x.y".
                pkg = InstallName.substring(8, InstallName.length());

                appDao.installApp(pkg);
                if (StudyResourceActivity.getInstance() != null)
                    StudyResourceActivity.getInstance().updateView(pkg, true);
            }
            // 卸载
            if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                InstallName = intent.getDataString();

                pkg = InstallName.substring(8, InstallName.length());

                appDao.uninstallApp(pkg);
                // The view is not refreshed when the removed package is this app itself.
                if (!pkg.equals(context.getPackageName()) && StudyResourceActivity.getInstance() != null)
                    StudyResourceActivity.getInstance().updateView(pkg, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
