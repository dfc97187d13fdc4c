package com.garmeren.emp.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row that scrolls sideways (the date strip). Each item is a seventh of
 * the screen width given by setDm; setSelection scrolls the item to the middle; a tap on an
 * item reaches the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private DisplayMetrics dm;
	private int selection = INVALID_POSITION;
	private int offsetX;
	private final GestureDetector detector;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollTo(offsetX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	public void setDm(DisplayMetrics dm) {
		this.dm = dm;
		requestLayout();
	}

	private int itemWidth() {
		if (dm != null && dm.widthPixels > 0) {
			return dm.widthPixels / 7;
		}
		return (int) (48 * getResources().getDisplayMetrics().density);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		offsetX = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return selection >= 0 && selection < getChildCount() ? getChildAt(selection) : null;
	}

	@Override
	public void setSelection(int position) {
		selection = position;
		int width = getWidth() > 0 ? getWidth() : (dm != null ? dm.widthPixels : 0);
		scrollTo(position * itemWidth() - (width - itemWidth()) / 2);
	}

	private void scrollTo(int x) {
		int count = adapter == null ? 0 : adapter.getCount();
		int width = getWidth() > 0 ? getWidth() : (dm != null ? dm.widthPixels : 0);
		int max = Math.max(0, count * itemWidth() - width);
		offsetX = Math.max(0, Math.min(x, max));
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		if (adapter != null && adapter.getCount() > 0) {
			View first = adapter.getView(0, null, this);
			if (first.getLayoutParams() == null) {
				first.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			first.measure(MeasureSpec.makeMeasureSpec(itemWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = first.getMeasuredHeight();
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		int w = itemWidth();
		int h = bottom - top;
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, lp, true);
			child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			int x = i * w - offsetX;
			child.layout(x, 0, x + w, h);
		}
		invalidate();
	}
}
