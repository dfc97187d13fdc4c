package com.vc.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.vc.util.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's app grid: the tiles (icon over name) laid out in pages of rows x columns, one
 * child view per page, side by side; a horizontal swipe moves a page, a tap tells the item
 * listener which app it was.
 */
public class Workspace extends ViewGroup {
	public interface OnScreenChangedListener {
		void changed(int currentScreen);
	}

	public interface OnWorkspaceItemClickListener {
		void onItemClick(AppInfo appInfo);
	}

	private static final int COLUMNS = 4;
	private static final int DEFAULT_ROWS = 3;
	private static final int TILE_HEIGHT_DP = 96;

	private List<AppInfo> data = new ArrayList<AppInfo>();
	private int rows = DEFAULT_ROWS;
	private int currentScreen = 0;
	private OnScreenChangedListener screenListener;
	private OnWorkspaceItemClickListener itemListener;
	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float lastX;
	private float downX;
	private boolean dragging;

	public Workspace(Context context) {
		this(context, null);
	}

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setData(List<AppInfo> data) {
		this.data = data == null ? new ArrayList<AppInfo>() : data;
	}

	public void setOnScreenChangedListener(OnScreenChangedListener listener) {
		screenListener = listener;
	}

	public void setOnWorkspaceItemClickListener(OnWorkspaceItemClickListener listener) {
		itemListener = listener;
	}

	/** Pages of the default size, before the view knows its own. */
	public void initGrid() {
		rows = DEFAULT_ROWS;
		buildPages();
	}

	/** Pages sized to fit width x height; keepScreen stays on the page shown, else goes to the first. */
	public void initGrid(int width, int height, boolean keepScreen) {
		int tile = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TILE_HEIGHT_DP,
				getResources().getDisplayMetrics());
		rows = Math.max(1, height / tile);
		if (!keepScreen) {
			currentScreen = 0;
		}
		buildPages();
	}

	/** New data on the pages of the present size. */
	public void refreshGridData(List<AppInfo> data) {
		setData(data);
		buildPages();
	}

	private void buildPages() {
		removeAllViews();
		int perPage = rows * COLUMNS;
		int pages = Math.max(1, (data.size() + perPage - 1) / perPage);
		for (int p = 0; p < pages; p++) {
			LinearLayout page = new LinearLayout(getContext());
			page.setOrientation(LinearLayout.VERTICAL);
			for (int r = 0; r < rows; r++) {
				LinearLayout row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				for (int c = 0; c < COLUMNS; c++) {
					int index = p * perPage + r * COLUMNS + c;
					View tile = index < data.size() ? tile(data.get(index)) : new View(getContext());
					row.addView(tile, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
				}
				page.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			}
			addView(page);
		}
		if (currentScreen >= pages) {
			currentScreen = pages - 1;
		}
		scrollTo(currentScreen * getWidth(), 0);
	}

	private View tile(final AppInfo info) {
		LinearLayout tile = new LinearLayout(getContext());
		tile.setOrientation(LinearLayout.VERTICAL);
		tile.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(getContext());
		icon.setImageDrawable(info.appIcon);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
		tile.addView(icon, new LinearLayout.LayoutParams(size, size));
		TextView name = new TextView(getContext());
		name.setText(info.appName);
		name.setTextColor(Color.WHITE);
		name.setShadowLayer(2, 1, 1, Color.BLACK);
		name.setSingleLine(true);
		name.setGravity(Gravity.CENTER);
		tile.addView(name);
		tile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemClick(info);
				}
			}
		});
		return tile;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
		}
	}

	public void snapToScreen(int screen) {
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int dx = screen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 400));
		if (screen != currentScreen) {
			currentScreen = screen;
			if (screenListener != null) {
				screenListener.changed(screen);
			}
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (lastX - ev.getX());
			lastX = ev.getX();
			scrollBy(dx, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			int width = Math.max(1, getWidth());
			if (velocity > 600 && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (velocity < -600 && currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else {
				snapToScreen((getScrollX() + width / 2) / width);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		default:
			break;
		}
		return true;
	}
}
