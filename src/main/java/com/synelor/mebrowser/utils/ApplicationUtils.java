package com.synelor.mebrowser.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * Small helpers of the browser: version, dialogs, share, clipboard, storage state, icon sizes.
 */
public class ApplicationUtils {

	public static int getApplicationVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public static void showYesNoDialog(Context context, int icon, int title, int message,
			DialogInterface.OnClickListener onYes) {
		new AlertDialog.Builder(context)
				.setCancelable(true)
				.setIcon(icon)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes, onYes)
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
	}

	public static void sharePage(Activity activity, String title, String url) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, url);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		activity.startActivity(Intent.createChooser(shareIntent, title));
	}

	public static void copyTextToClipboard(Context context, String text, String toastMessage) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
		if (toastMessage != null) {
			Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
		}
	}

	/** Whether external storage can take a download; tells the user when it can't. */
	public static boolean checkCardState(Context context, boolean showMessage) {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		if (showMessage) {
			Toast.makeText(context, "存储卡不可用", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	private static int dp(Activity activity, int dp) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return Math.round(dp * metrics.density);
	}

	public static int getImageButtonSize(Activity activity) {
		return dp(activity, 30);
	}

	public static int getFaviconSize(Activity activity) {
		return dp(activity, 16);
	}

	public static int getFaviconSizeForBookmarks(Activity activity) {
		return dp(activity, 24);
	}
}
