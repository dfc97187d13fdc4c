/*
 * Stand-in for the Umeng update SDK (not served by any registry here). Umeng's update service
 * can't be reached from here, so a check always ends as a time-out (status 3): no update is ever
 * offered through it. The dialog and install calls work on a reply the caller holds.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class UmengUpdateAgent {
    private static final int TIMEOUT = 3;
    private static UmengUpdateListener updateListener;

    /** Dialogs pop up only through showUpdateDialog here. */
    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** Nothing is downloaded through the stand-in, so no progress is ever told. */
    public static void setDownloadListener(UmengDownloadListener listener) {
    }

    /** Checks for an update without asking; the service is unreachable, so the listener hears 3. */
    public static void silentUpdate(Context context) {
        if (updateListener != null) {
            updateListener.onUpdateReturned(TIMEOUT, null);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        if (response == null || !response.hasUpdate) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setMessage(response.updateLog)
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** The file an update was downloaded to, or null when there is none. */
    public static File downloadedFile(Context context, UpdateResponse response) {
        if (response == null || response.path == null) {
            return null;
        }
        File file = new File(context.getExternalFilesDir(null), new File(response.path).getName());
        return file.exists() ? file : null;
    }

    public static void startInstall(Context context, File file) {
        if (file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
