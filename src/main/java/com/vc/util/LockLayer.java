package com.vc.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vc.activity.CallPhoneActivity;

/**
 * The lock screen: a window over everything while vcvariable Lock_SStatus (a lock period) or
 * Lock_YStatus (the parent's remote lock) is "1". Its one button opens CallPhoneActivity for
 * family and emergency calls, which puts the lock back when it closes.
 */
public class LockLayer {
	/** The lock window while shown; one for the whole app. */
	public static View mLockView;
	private static TextView mMessage;
	private final Context mContext;
	private final WindowManager mWindowManager;

	public LockLayer(Context context) {
		mContext = context.getApplicationContext();
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
	}

	/** SSta / YSP: "1" locked; Mome: the time the remote lock ends ("" none). */
	public void LockView(String SSta, String YSP, String Mome) {
		if ("1".equalsIgnoreCase(SSta) || "1".equalsIgnoreCase(YSP)) {
			String text = "1".equalsIgnoreCase(YSP) ? "家长已锁屏" : "现在是锁屏时段";
			if (!TextUtils.isEmpty(Mome)) {
				text += "\n解锁时间：" + Mome;
			}
			lock(text);
		} else {
			unlock();
		}
	}

	private void lock(String text) {
		if (mLockView != null) {
			mMessage.setText(text);
			return;
		}
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.rgb(40, 40, 60));
		mMessage = new TextView(mContext);
		mMessage.setTextColor(Color.WHITE);
		mMessage.setTextSize(22);
		mMessage.setGravity(Gravity.CENTER);
		mMessage.setText(text);
		layout.addView(mMessage);
		Button call = new Button(mContext);
		call.setText("紧急电话");
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unlock();
				Intent intent = new Intent(mContext, CallPhoneActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		layout.addView(call);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		params.format = PixelFormat.OPAQUE;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		mWindowManager.addView(layout, params);
		mLockView = layout;
	}

	private void unlock() {
		if (mLockView != null) {
			try {
				mWindowManager.removeView(mLockView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mLockView = null;
		}
	}
}
