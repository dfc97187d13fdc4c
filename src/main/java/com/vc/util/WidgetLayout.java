/*
 * Provides a ViewGroup that stacks each child at its top-left corner, sized exactly to the pixel
 * width and height in its layout params. Children are added through addInScreen, which also
 * attaches the shared long-click listener created in init.
 */
package com.vc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕widget布局类
 * 此类不支持wrap_content 属性，否则onMeasure无法使用
 */
public class WidgetLayout extends ViewGroup {

	/**
	 * 设置组件长按事件
	 */
	private OnLongClickListener mClickListener;
	

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public WidgetLayout(Context context) {
		super(context);
		init();
	}

	public WidgetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化widget布局类
	 */
	private void init() {
		// Returning false leaves long clicks unconsumed, so the child's normal long-press handling
		// still runs.
		mClickListener = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		};
	}

	/**
	 * 按指定大小增加组件
	 * 
	 * @param comp
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	public void addInScreen(View comp, int left, int top, int width, int height) {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);

		comp.setOnLongClickListener(mClickListener);
		addView(comp, lp);
	}

	/**
	 * 设置组件的位置和大小
	 */
	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
			int arg4) {
		// Every child is placed at (0,0), so children added later are drawn over earlier ones.
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams lParams = getChildAt(i).getLayoutParams();
			getChildAt(i).layout(0, 0, lParams.width, lParams.height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams lParams = getChildAt(i).getLayoutParams();
			// EXACTLY specs force each child to its stored size. MATCH_PARENT and WRAP_CONTENT are
			// negative constants and are not turned into sizes here.
			getChildAt(i).measure(
					MeasureSpec.makeMeasureSpec(lParams.width,
							MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(lParams.height,
							MeasureSpec.EXACTLY));
		}
	}
}
