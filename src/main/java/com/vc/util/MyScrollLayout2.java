package com.vc.util;

import android.content.Context;
import android.util.AttributeSet;

/** The paging layout of the website list (M_BrowerActivity); it pages as MyScrollLayout1. */
public class MyScrollLayout2 extends MyScrollLayout1 {
	public MyScrollLayout2(Context context) {
		super(context);
	}

	public MyScrollLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
