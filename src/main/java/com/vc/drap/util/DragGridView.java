/*
 * A grid that lets the user long-press a movable item and drag it to another cell, animating the
 * other cells aside before the adapter's list is reordered. A long press starts the drag and
 * passes the pressed view to the parent ScrollLayout; OnMove and onDrop then take pointer
 * coordinates. startPosition tracks where the dragged item sits in the list, dropPosition holds
 * the target, and isMoving blocks new moves while a shift animation runs. hideFirstView,
 * hideLastView and the two snap methods let an item enter the list at either end.
 */
package com.vc.drap.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

import com.vc.drap.model.Node;

public class DragGridView<E extends Node> extends GridView {
	private int dragPosition;

	private int dropPosition;
	private int startPosition;
	/**
	 * Column count used only for the shift-animation offsets; it must match the grid's real column
	 * count or cells slide to the wrong places.
	 */
	private int nColumns = 2;
	private final String ACTION_NAME = "broadcast";
	private int itemTotalCount;
	/**
	 * Set when a shift animation starts and cleared when the last one ends; OnMove ignores input
	 * meanwhile.
	 */
	private boolean isMoving = false;
	private Context con;

	private String LastAnimationID;
	private int leftBottomPosition = -1; 
	private int holdPosition;
	protected static final String MyLinearLayout = null;
	private Node node;

	public DragGridView(Context context) {
		super(context);
		con = context;

	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
	}


	/**
	 * An overload named like the framework setter, not an override. It registers a fresh
	 * long-click listener that captures this down event, then leaves interception to GridView.
	 */
	public boolean setOnItemLongClickListener(final MotionEvent ev) {
		this.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d("test", "onItemLongClick");
				// Sends action "broadcast" with showdelete set to true on every long press,
				// whether or not the item can move.
				Intent mIntent = new Intent(ACTION_NAME);
				mIntent.putExtra("showdelete", true);
				con.sendBroadcast(mIntent);
				node = (Node) getAdapter().getItem(position);

				if (node.canMove()) {

					dragPosition = dropPosition = startPosition = position;
					// Child views are indexed from the first visible row, so the adapter position
					// is shifted to a child index.
					ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
					itemView.setTag(node);
					itemView.setPressed(false);

					ScrollLayout sl = (ScrollLayout) getParent();
					sl.initDragView(itemView, ev, node);

					hideDropItem();
				}

				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each touch-down rebinds the long-click listener so that a drag starts from this
			// event's coordinates.
			return setOnItemLongClickListener(ev);

		}
		return super.onInterceptTouchEvent(ev);
	}

	public int[] getDrogViewLoaction() {
		int[] loc = new int[2];
		View fromView = getChildAt(startPosition);
		fromView.getLocationInWindow(loc);
		return loc;
	}

	public void OnMove(int x, int y) {
		if (isMoving) {
			return;
		}
		int TempPosition = pointToPosition(x, y);
		if (TempPosition != INVALID_POSITION) {
			Node node = (Node) getAdapter().getItem(TempPosition);
			// A target holding a node that refuses change is ignored entirely.
			if (!node.canBeChange()) {
				return;
			}
		}

		// When the pointer is outside every cell, a point below the last visible cell targets the
		// last child. This holds only while fewer than Configure.aRows * 4 children exist. If
		// getChildAt fails, the rect stays empty and its bottom is 0.
		if (TempPosition == INVALID_POSITION && getChildCount() < Configure.aRows * 4) {
			Rect rect = new Rect();
			try {
				getChildAt(getLastVisiblePosition()).getGlobalVisibleRect(rect);

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (y > rect.bottom) {
				TempPosition = getChildCount() - 1;

			}
		}

		animationForMoveTo(TempPosition, null);

	}

	/**
	 * Moves each cell between the drag origin and the target one step toward the origin, with one
	 * animation per cell, so the empty slot appears to travel. The list itself changes only when
	 * the last animation ends. When the step count is zero and a callback is given, the callback
	 * runs at once.
	 */
	public void animationForMoveTo(int argPosition, final ScrollLayout.CallBack callBack) {
		if (argPosition != INVALID_POSITION && argPosition != dragPosition) {
			dropPosition = argPosition;
		} else if (leftBottomPosition != INVALID_POSITION && dragPosition == leftBottomPosition) {
			dropPosition = itemTotalCount - 1;
		}
		// Every step count is measured from startPosition, the slot the dragged item holds in the
		// list.
		if (dragPosition != startPosition) {
			dragPosition = startPosition;
		}

		int MoveNum = dropPosition - dragPosition;

		if (dragPosition != startPosition) {
			if (dragPosition == dropPosition) {
				MoveNum = 0;
			}
		}
		if (MoveNum == 0 && callBack != null) {
			callBack.callBack();
		}
		if (MoveNum != 0) {
			int MoveAbsNum = Math.abs(MoveNum);
			for (int i = 0; i < MoveAbsNum; i++) {
				float Xoffset;
				float Yoffset;
				// Offsets are in multiples of the cell's own size. With two columns and a move
				// from 0 to 3: cell 1 shares row 0 and moves by (-1, 0). Cell 2 starts row 1, so
				// it wraps to the right end of row 0 with (1, -1). Cell 3 moves by (-1, 0).
				if (MoveNum > 0) {
					holdPosition = dragPosition + 1;
					Xoffset = (dragPosition / nColumns == holdPosition / nColumns)
							? -1
							: (nColumns - 1);
					Yoffset = (dragPosition / nColumns == holdPosition / nColumns)
							? 0
							: -1;
				} else {
					holdPosition = dragPosition - 1;
					Xoffset = (dragPosition / nColumns == holdPosition / nColumns)
							? 1
							: -(nColumns - 1);
					Yoffset = (dragPosition / nColumns == holdPosition / nColumns)
							? 0
							: 1;
				}

				ViewGroup moveView = (ViewGroup) getChildAt(holdPosition);
				Animation myAnimation = getMoveAnimation(Xoffset, Yoffset);
				moveView.startAnimation(myAnimation);
				dragPosition = holdPosition;
				if (dragPosition == dropPosition) {
					// Remembers the final step's animation by its toString value so the shared end
					// listener can tell it apart from the others.
					LastAnimationID = myAnimation.toString();
				}
				final DataAdapter adapter = (DataAdapter) getAdapter();
				myAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						isMoving = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						String animaionID = animation.toString();

						// only the last animation of the chain commits the move
						if (animaionID.equalsIgnoreCase(LastAnimationID)) {
							// Commits the whole move in one list change and makes the target the
							// start for the next move.
							adapter.exchange(startPosition, dropPosition);

							startPosition = dropPosition;
							isMoving = false;
							if (callBack != null) {
								callBack.callBack();
							}
						}
					}
				});
			}
		}

	}


	public void onDrop() {

		final DataAdapter adapter = (DataAdapter) getAdapter();
		adapter.showAll();
	}

	/**
	 * Reveals the start cell and slides it over 200 ms from the release point, given as offsets
	 * from the cell's on-screen top-left, back to its place. Returns the item now at
	 * startPosition.
	 */
	public E onDrop(int x, int y) {
		final DataAdapter adapter = (DataAdapter) getAdapter();
		adapter.showDropItem(true);
		View fromView = getChildAt(startPosition);
		fromView.setVisibility(View.VISIBLE);
		Rect rect = new Rect();
		fromView.getGlobalVisibleRect(rect);
		TranslateAnimation myAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, x - rect.left,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, y - rect.top,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		myAnimation.setDuration(200);
		myAnimation.setFillAfter(false);
		fromView.startAnimation(myAnimation);

		return (E) adapter.getItem(startPosition);
	}

	/**
	 * Slides the start cell in from one cell-width to the right, then refreshes the adapter when
	 * the 300 ms animation ends.
	 */
	public void animForDragPositionViewShow() {
		View fromView = getChildAt(startPosition);
		fromView.setVisibility(View.VISIBLE);

		final DataAdapter adapter = (DataAdapter) getAdapter();
		TranslateAnimation myAnimation1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		myAnimation1.setFillAfter(true);
		myAnimation1.setDuration(300);
		View fromVie = getChildAt(startPosition);
		fromVie.startAnimation(myAnimation1);
		myAnimation1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				adapter.notifyDataSetChanged();

			}
		});

	}

	@SuppressWarnings("unchecked")
	private void hideDropItem() {
		isMoving = false;
		final DataAdapter adapter = (DataAdapter) getAdapter();
		adapter.setHightIndex(startPosition);
		adapter.showDropItem(false);
	}

	public Animation getMoveAnimation(float xOffset, float yOffset) {
		TranslateAnimation myAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, xOffset, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, yOffset);
		// Fill-after keeps shifted cells at their new spots until exchange reorders the list and
		// the views are redrawn.
		myAnimation.setFillAfter(true);
		myAnimation.setDuration(300);
		return myAnimation;
	}

	/**
	 * Takes in a dragged view whose tag holds its Node, set on long press, and inserts that node
	 * at the front. All positions reset to 0, and the returned object is what the adapter reports
	 * as displaced.
	 */
	public Object hideFirstView(ViewGroup dragItemView) {
		isMoving = true;
		final DataAdapter adapter = (DataAdapter) getAdapter();
		dropPosition = 0;
		dragPosition = 0;
		startPosition = 0;
		Object changeObject = adapter.hideFirstView(dragItemView.getTag());
		isMoving = false;
		return changeObject;
	}

	/**
	 * Removes the held item only when a displaced object was reported, then shows every cell.
	 */
	public void onDropAndAddLastBySnap(Object changeObject) {
		final DataAdapter adapter = (DataAdapter) getAdapter();
		adapter.changeLastDate(changeObject);
		adapter.showAll();

	}

	/**
	 * Works like hideFirstView but at the end: the positions point at the current last index,
	 * which is computed before the insertion.
	 */
	public Object hideLastView(ViewGroup dragItemView) {
		isMoving = true;
		final DataAdapter adapter = (DataAdapter) getAdapter();
		int lastPosition = adapter.getCount() - 1;
		dropPosition = lastPosition;
		dragPosition = lastPosition;
		startPosition = lastPosition;

		Object changeObject = adapter.hideLastView(dragItemView.getTag());
		isMoving = false;
		return changeObject;
	}

	/**
	 * Removes whatever sits at the adapter's held index and shows all cells again.
	 */
	public void onDropAndDelDragBySnap( Object changeObject) {
		
		
		final DataAdapter adapter = (DataAdapter) getAdapter();

		adapter.changeFirstDate(changeObject);
	}

	/**
	 * Returns the node from the latest long press, or null before any long press.
	 */
	public Node getNode() {
		if (node != null) {
			return node;
		} else {
			return null;
		}
	}
}
