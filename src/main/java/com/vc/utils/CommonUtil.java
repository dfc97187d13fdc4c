package com.vc.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class CommonUtil {

	public static Drawable getDrawableById(int resId, Context context) {
		return context.getResources().getDrawable(resId);
	}
}
