package com.vc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** One page of the app grid; ScrollLayout is the paging layout that holds it. */
public class DragGridVieww extends GridView {
	public MyScrollLayout1 ScrollLayout;

	public DragGridVieww(Context context) {
		super(context);
	}

	public DragGridVieww(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
