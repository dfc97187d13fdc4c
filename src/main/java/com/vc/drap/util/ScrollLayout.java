package com.vc.drap.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.vc.drap.model.Node;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Pages sit side by side, each as wide as this layout, so page i is shown at scrollX = i * width.
 * mCurScreen is the page shown, or the one being snapped to.
 */
@SuppressLint("HandlerLeak")
public class ScrollLayout extends ViewGroup {

	private Context context;
	private static final String TAG = "test";

	private ViewGroup dragItemView = null;

	private VelocityTracker mVelocityTracker;

	private int mDefaultScreen = 0;
	public final int TOUCH_STATE_REST = 0;
	public final int TOUCH_STATE_SCROLLING = 1;
	public final int TOUCH_STATE_DRAG = 2;

	private final int SNAP_VELOCITY = 200;

	public int mTouchState = TOUCH_STATE_REST;
	private Scroller mScroller;

	public int mCurScreen;

	private float mLastMotionX;
	private int mTouchSlop;

	public static String printActionString = "";

	/**
	 * Logs only when the text differs from the previous call, so a repeated action gives one line.
	 */
	public static void printAction(String printAction) {
		if (!printActionString.equals(printAction)) {
			printActionString = printAction;
			Log.e(TAG, printActionString);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @ see: android.view.View#View(android.content.Context,
	 * android.util.AttributeSet, int)
	 */
	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		mScroller = new Scroller(context);
		/**
		 * 拿到当前屏幕 measure() 的时候,才设置到正确的位置--
		 * 当初始化时,会从MainActivity的配置文件中获取c第一个屏幕,布置后设置为当前屏幕
		 */
		mCurScreen = mDefaultScreen;
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#View(android.content.Context,
	 * android.util.AttributeSet)
	 */
	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			// A GONE child takes no slot, which shifts later pages away from i * width.
			if (childView.getVisibility() != View.GONE) {//所有孩子取宽一致
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {//对容器的widthMeasureSpec设置值
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Both modes must be EXACTLY, since children get these same specs and page offsets use
		// this width. Anything else throws.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}
		
		// The children are given the same width and height as the scrollLayout
		final int count = getChildCount();
		// Every page gets the container's size. Afterwards the scroll is reset to mCurScreen:
		// width 480 on page 2 gives scrollX 960.
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
			//第一次调用会在后续setLayout（孩子宽）之前，给出自己全屏的参数
			//依次第具体长（包括自定义多页）之前调用 内容计算完之前的结果
			//第二次调用时，使用了第一次保存的容器的具体宽高。
		}
		//在计算好孩子后，滚动到世一屏。
		scrollTo(mCurScreen * width, 0);
	}

	/**
	 * According to the position of current layout scroll to the destination
	 * page.
	 */
	public void snapToDestination() {// 以中间点为动画切换标准
		final int screenWidth = getWidth();
		// Rounds to the nearest page: width 480 and scrollX 700 give (700 + 240) / 480 = 1.
		final int whichScreen = (getScrollX() + (screenWidth / 2))
				/ screenWidth;
		snapToScreen(whichScreen);

	}

	/**
	 * scroll slowly from current position to the next screen
	 * 
	 * @param whichScreen
	 */
	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));//防止越界
		if (getScrollX() != (whichScreen * getWidth())) {

			// The animation takes 2 ms per pixel, so a full 480 px page takes 960 ms. When the
			// view is already aligned, nothing changes, including mCurScreen.
			final int delta = whichScreen * getWidth() - getScrollX();
			mScroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			// mCurScreen is updated when the animation starts, not when it ends.
			mCurScreen = whichScreen;
			invalidate(); // Redraw the layout
		}
	}

	/**
	 * according to the index of current layout scroll to the destination page.
	 * 
	 * @param whichScreen
	 */
	public int getCurScreen() {
		return mCurScreen;
	}

	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));//防止越界
		// Jumps straight to the page without animation.
		mCurScreen = whichScreen;
		/**
		 * scrollTo(x,y): 采用绝对定位,参数设置的是绝对偏移量
		 */
		scrollTo(whichScreen * getWidth(), 0);//使起始位置偏移某个屏
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#computeScroll()
	 */
	@Override
	public void computeScroll() {// 不断调用刷新
		// Each step posts a redraw, which calls computeScroll again until the scroller finishes.
		if (mScroller.computeScrollOffset() ) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();//刷新绘制等 叫布局onLayout()，再调dispatchDraw()绘制。
		}
	}

	/*
	 * 重写TouchEvent
	 * 前(interceptTouch Event) ACTION_MOVE-M拖S 记得M值；M值大于10f切换到了Scro状B
	 * 所有孩子都要获得一次，绘制 这次是否使用  ；若容器拦截后（切换状态），起始值不在自己身上。不用管。
	 */
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {//父容器的触屏拦截
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		final int action = event.getAction();
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running snap where it is.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:// 在actionDown后ac得到的动作 对于已有东西的开始 要记录
			Log.d(TAG, "MotionEvent.ACTION_MOVE");
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				final int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				scrollBy(deltaX, 0); // Scroll the layout.scrollTo(x,y)设容器的基于原点的绝对偏移，scrollBy（）相对移动，BY选擗
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				printAction("ScrollLayout_onTouchEvent_Action_UP");
				final VelocityTracker velocityTracker = mVelocityTracker;
				// Velocity is in px per second. Above 200 goes to the previous page, below -200 to
				// the next, otherwise to the nearest page.
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();
				if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {//这是个应用层逻辑 应回调滚动到
					// Fling enough to move left
					Log.e(TAG, "mCurScreen= " + mCurScreen);
					snapToScreen(mCurScreen - 1);
					Intent mIntent = new Intent("screen");
					// Sent after snapToScreen, so the extra carries the new page index.
					mIntent.putExtra("cureenScreen", mCurScreen);
					context.sendBroadcast(mIntent);
				} else if (velocityX < -SNAP_VELOCITY
						&& mCurScreen < getChildCount() - 1) {
					// Fling enough to move right
					Log.e(TAG, "snap right");
					snapToScreen(mCurScreen + 1);
					Intent mIntent = new Intent("screen");
					mIntent.putExtra("cureenScreen", mCurScreen);
					context.sendBroadcast(mIntent);
				} else {
					snapToDestination();
				}

				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				mTouchState = TOUCH_STATE_REST;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		// Always true, so this view keeps getting the rest of the gesture.
		return true;
	}

	/*
	 * Tell when to interrupt touch event on child views. If
	 * onInterceptTouchEvent() to return True, ScrollLayout onTouchEvent() to
	 * determine the rolling
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {//摁在父容器触屏的拦截
		final int action = ev.getAction();
		// Once scrolling, later moves are taken without rechecking the slop.
		boolean intercept = false;
		/*
		 * Always take care of the touch gesture being complete.
		 */
		if ((action == MotionEvent.ACTION_MOVE)
				&& (mTouchState == TOUCH_STATE_SCROLLING)) {
			// Handled by the onTouchEvent. move on to
			intercept = true;
		}else {		
			final float x = ev.getX();

			switch (action) {
			// Down-differs from TouchEvent. If we're finish scrolling, use it.
			// Otherwise it's a fake Down and we should ignore the ACTION_DOWN
			case MotionEvent.ACTION_DOWN:
				/*
				 * Remember location of down touch.
				 * ACTION_DOWN always refers to pointer index 0.
				 */
				mLastMotionX = x;
				// A down while a snap is still running counts as scrolling, so the page can be
				// caught mid-flight.
				mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
				break;

			// only occurs when the ACTION_DOWN was propagated to us.
			case MotionEvent.ACTION_MOVE:
				final int xDiff = (int) Math.abs(mLastMotionX - x);
				// Children keep the gesture until horizontal travel exceeds the system touch slop.
				if (xDiff > mTouchSlop) {
					mTouchState = TOUCH_STATE_SCROLLING;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// If MotionEvent up or cancel, release this event.
				mTouchState = TOUCH_STATE_REST;
				break;
			}
	
			// In general, me be interested in if we're dragging or not.
			intercept = (mTouchState != TOUCH_STATE_REST);
		}
		return intercept;
	}

	boolean canReSnap = true;

	/**
	 * Moving forward, the target page's first item is handed to the current page's end. Moving
	 * back, the target's last item goes the other way. index must be a valid child. Further calls
	 * are ignored for 2000 ms; a Timer thread resets the flag.
	 */
	public void snapToScreenWithTouch(final int index) {
		if (canReSnap) {// 防止快捷滚动时的抖动BUG

			DragGridView gridFrom = (DragGridView) getChildAt(mCurScreen);
			final DragGridView gridTo = (DragGridView) getChildAt(index);

			Log.d(TAG, "index= " + index + " mCurScreen= " + mCurScreen);
			Object changeObject;

			if (index > mCurScreen) {
				changeObject = gridTo.hideFirstView(dragItemView);//返回第一个view的数据
				gridFrom.onDropAndAddLastBySnap(changeObject);
			} else {
				changeObject = gridTo.hideLastView(dragItemView);
				gridFrom.onDropAndDelDragBySnap(changeObject);
			}
			snapToScreen(index);

			canReSnap = false;
			/**
			 * 2秒后启用
			 */
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					canReSnap = true;
				}
			}, 2000);
		}
	}

	public void initDragView(ViewGroup itemView, MotionEvent ev, Node node) {
		// The parent must be MyLinearLayout. The stored item is later passed to
		// hideFirstView/hideLastView.
		dragItemView = itemView;
		((MyLinearLayout) this.getParent()).initDragView(itemView, ev, node);
	}

	public DragGridView getCurrGridView() {
		return (DragGridView) getChildAt(mCurScreen);
	}

	/**
	 * 实现动画后同步
	 * @param changedListener
	 */
	public void notifyData(final MyLinearLayout.OnChangeListener changedListener) {
		((DragGridView) getChildAt(mCurScreen)).animationForMoveTo(((DragGridView) getChildAt(mCurScreen)).getAdapter().getCount() - 1, new CallBack() {

			@Override
			public void callBack() {
				Object object = null;
				boolean shouldRemoveEndView = false;
				// After the animation, items move back one slot across later pages. The last page
				// loses its first item. Each page between it and the current one appends the
				// carried item and gives up its own first. The current page's last entry becomes
				// what arrives. With pages 0–3 and current 1: page 3's first goes to page 2's end,
				// and page 2's first becomes page 1's last. On the last page object stays null.
				int childNum = getChildCount() - 1;
				DataAdapter adapter;
				if (childNum != mCurScreen) {
					adapter = (DataAdapter) ((DragGridView) getChildAt(childNum)).getAdapter();
					object = adapter.getlstDate().remove(0);//第一屏最后一个拿到
					if (adapter.getCount() == 0) {
						shouldRemoveEndView = true;
					} else {
						adapter.notifyDataSetChanged();
					}

					childNum--;
					for (int i = childNum; i > mCurScreen; i--) {//最前面的页只删掉，而最后一个页只增加
						adapter = (DataAdapter) ((DragGridView) getChildAt(i)).getAdapter();
						adapter.getlstDate().add(object);
						object = adapter.getlstDate().remove(0);
						adapter.notifyDataSetChanged();
					}
				}
				adapter = (DataAdapter) getCurrGridView().getAdapter();
				adapter.changeLastDate(object);
				adapter.notifyDataSetChanged();
				
				// The posted message needs a Looper on this thread. It runs after this callback
				// returns, so an emptied last page is removed after the save below and the pages
				// are saved again without it.
				if (object != null) {
					/*
					 * 延时一个消息执行，也可以 用TimerTask timeTask = new
					 * TimerTask() { public void run() {}}; 
					 * Timer timer = new Timer(); 
					 * timer.schedule(timeTask, 2000))
					 */
					final boolean removeEnd = shouldRemoveEndView;
					final DataAdapter adapter1 = adapter;
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							getCurrGridView().animForDragPositionViewShow();
							adapter1.showDropItem(true);
							if (removeEnd) {
								removeViewAt(getChildCount() - 1);//第一个 移掉最后的一个没有内容的孩子，即删除这页
								saveAllChildenData(changedListener);
							}
						}
					}.sendEmptyMessage(0);
				}

				// An emptied current page is removed and the view snaps back one page.
				if (adapter.getCount() == 0) {//往前挪了一个
					int pos = mCurScreen;
					snapToScreen(pos - 1);
					removeViewAt(pos);
				}
				saveAllChildenData(changedListener);
			}
		});
	}

	/**
	 * Builds one list per page, in child order. Each child must be a DragGridView with a
	 * DataAdapter. Nothing happens without a listener.
	 */
	public void saveAllChildenData(MyLinearLayout.OnChangeListener changedListener) {
		if (changedListener != null) {
			final ArrayList<ArrayList<Node>> allData = new ArrayList<>();
			for (int i = 0; i < getChildCount(); i++) {
				Log.d("test", "i= " + i);
				final DataAdapter adapter = (DataAdapter) ((DragGridView) getChildAt(i)).getAdapter();
				allData.add(adapter.getlstDate());
			}
			changedListener.saveData(allData);
		}
	}

	public interface CallBack {
		public void callBack();
	}
}
