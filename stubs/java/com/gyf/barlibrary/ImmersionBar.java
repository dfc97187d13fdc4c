/*
 * Stand-in for the ImmersionBar library (com.gyf.barlibrary, no longer served): a transparent status bar
 * drawn over by the window, and the title bar pushed down by the status bar's height so its content stays
 * readable. Only the members the app calls.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

	private final Activity activity;
	private View titleBar;

	private ImmersionBar(Activity activity) {
		this.activity = activity;
	}

	public static ImmersionBar with(Activity activity) {
		return new ImmersionBar(activity);
	}

	public ImmersionBar titleBar(View view) {
		titleBar = view;
		return this;
	}

	public void init() {
		Window window = activity.getWindow();
		if (Build.VERSION.SDK_INT >= 21) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
		if (titleBar != null) {
			titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight(),
					titleBar.getPaddingRight(), titleBar.getPaddingBottom());
		}
	}

	public void destroy() {
		titleBar = null;
	}

	private int statusBarHeight() {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
