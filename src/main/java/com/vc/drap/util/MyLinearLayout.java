/*
 * Runs a drag of an item between the pages of a child ScrollLayout, with a delete icon as a drop
 * target. ScrollLayout calls initDragView, which copies the item into a bitmap and floats it over
 * the screen through WindowManager. onTouchEvent moves that copy and toggles the delete highlight.
 * It also flips pages when the finger nears a side edge. On release it either starts the system
 * uninstall for the item's package or drops the item into the current grid, stores the page's
 * order through ScheduleDAO and posts message 456 to sendMesHandler. onLayout must have set
 * deleteView, scrollLayout, titleHight and offY before any drag, and an ACTION_DOWN must come
 * before initDragView.
 */
package com.vc.drap.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vc.R;
import com.vc.database.ScheduleDAO;
import com.vc.drap.model.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@SuppressLint("DrawAllocation")
public class MyLinearLayout extends RelativeLayout {
	private Context con;
	/**
	 * 逻辑：拖动icon时，显示用windowManager的方式高亮显示； 消失时，就是进行data的交换刷新，再隐藏现实；
	 */
	/**
	 * 正常拖动，就是滑动屏幕时
	 */

	/**
	 * 拖动对象
	 */
	public static ImageView mDragImageView = null;
	/**
	 * The floating copy currently attached to the window; it is non-null only between startDrag
	 * and stopDrag, and onDrag does nothing while it is null.
	 */
	private ImageView dragImageView = null;
	public ViewGroup dragItemView = null;

	public WindowManager windowManager = null;
	public WindowManager.LayoutParams windowParams = null;

	/**
	 * 拖动点
	 */
	private int mDragPointX;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, which initDragView turns into the finger's
	 * offset inside the item; for example, a down at (300,500) on an item whose global top-left is
	 * (260,440) leaves (40,60).
	 */
	private int mDragPointY;
	
	/**
	 * 移动记录点
	 */
	public int recordX = 0;
	/**
	 * The overlay position set in startDrag, and set again from windowParams before an uninstall;
	 * notifyViewflesh drops at this point.
	 */
	public int recordY = 0;

	/**
	 * 是否成为拖动状态  当itemlongclick之时，变成  为true；
	 */
	private boolean isDrag = false;

	/**
	 * Remembers the last result of viewInDel, so onCover and onLeave fire only when it changes,
	 * not on every move.
	 */
	private boolean isDragInDele = false;

	/**
	 * Visible display frame height minus this layout's height; for example, 1800 - 1700 = 100,
	 * which onDrag and viewInDel add to local y.
	 */
	private int titleHight;
	/**
	 * Top of the visible display frame; startDrag subtracts it from raw y and notifyView adds it
	 * back.
	 */
	private int offY;

	/**
	 * Receives a message with what = 456 after a drop has been saved to the database; it is
	 * static, so it is shared by every instance.
	 */
	public static Handler sendMesHandler;

	/**
	 * 点中图标时的变暗监听接口 还有拖动结束时，将图标修改为初始颜色
	 *
	 */
	public interface OnDragListener {
		public void onDrag(View view1, View view2, Node node);
		public void onDragAnim(ViewGroup itemView);
	}

	private OnDragListener onDragListener = null;

	public void setOnDragListener(OnDragListener onDragListener) {
		this.onDragListener = onDragListener;
	}
	
	/**
	 * 更新数据监听接口 拖动结束时，抛出窗口提示保存
	 *
	 */
	public interface OnChangeListener {
		/**
		 * Gets one list per page, in page order, from ScrollLayout.saveAllChildenData.
		 */
		public void saveData(ArrayList<ArrayList<Node>> allData);
	}

	public OnChangeListener changedListener = null;

	public void setOnChangedListener(OnChangeListener changedListener) {
		this.changedListener = changedListener;
	}
	/**
	 * 覆盖时监听接口  
	 *
	 */
	public interface OnDelViewCoverListener {
		public void onCover(View delView);

		public void onLeave(View delView);
		public void removed(Node delNode);

	}

	public OnDelViewCoverListener delListener = null;

	public void setOnDelViewCoverListener(
			OnDelViewCoverListener delCoverListener) {
		this.delListener = delCoverListener;
	}

	public View getDelView() {
		return deleteView;
	}

	private View deleteView;
	
	private ScrollLayout scrollLayout;// 容器 manage all child of this

	private Rect deleteViewRect;

	public MyLinearLayout(Context context, AttributeSet attr) {
		super(context, attr);
		con=context;
	}

	public MyLinearLayout(Context context) {
		super(context);
		con=context;
	}

	/**
	 * 拖动过程中，图标跟随手指移动
	 * 
	 */
	private void onDrag(int x, int y) {
		if (dragImageView != null) {
			windowParams.alpha = 0.8f;
			// Subtracting the grab offset keeps the same point of the copy under the finger while
			// it moves.
			windowParams.x = x - mDragPointX;//移动后的图标位置
			windowParams.y = y - mDragPointY + titleHight;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
	}
	
	/**
	 * 
	 * 前面的判断，对于第一页，第一个给item来说，判断y在容器顶端，去掉这个未被填充的部分TOP 
	 * 对最后一页的最后一个来说，Y+窗口高度在容器底端；
	 */
	/**
	 * 判断是否在deleteview中
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean viewInDel(int x, int y) {
		// The result depends on y only. When the delete view sits above scrollLayout, it is false
		// once y + titleHight reaches 40; for example, with titleHight 0, y = 30 counts as inside
		// and y = 50 does not.
		boolean isIn = true;
			if (deleteView.getTop() < scrollLayout.getTop()) { // just for first
				if (y + titleHight >= 40) { // 在第一页第一个位置了
					isIn = false;
				}
			} else if (mDragPointY+ y + titleHight <=  0) { // just forload screen
				isIn = false;
			} else {
				Log.d("test", "y + mDragPointY + titleHight= " +  ( mDragPointY+ y + titleHight)); 
			}
		return isIn;
	}

	/**
	 * Does nothing when no overlay is shown, so startDrag and notifyView can call it
	 * unconditionally.
	 */
	public void stopDrag(){
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}
	/**
	 * 用图片来模拟封装一个拖动view
	 * 
	 * @param bm
	 * @param x
	 * @param y
	 */
	private void startDrag(Bitmap bm, int x, int y) {
		// Detaches any earlier copy, so at most one overlay is attached at a time.
		stopDrag();
		
		windowParams = new WindowManager.LayoutParams();
		windowParams.height = LayoutParams.WRAP_CONTENT;
		windowParams.width = LayoutParams.WRAP_CONTENT;
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.format = PixelFormat.TRANSPARENT;
		windowParams.x = x- mDragPointX;
		// Raw y includes the visible frame's top offset, so offY is taken off; the same values go
		// into recordX and recordY.
		windowParams.y = y- mDragPointY - offY ;
		recordX = x - mDragPointX;
		recordY = y - mDragPointY - offY;
		windowParams.alpha = 0.8f;

		ImageView iv = new ImageView(super.getContext());
		iv.setImageBitmap(bm);
		windowManager = (WindowManager) super.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(iv, windowParams);
		dragImageView = iv;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The delete view, the frame offsets and scrollLayout are looked up again only when the
		// bounds change.
		if (changed) {
			deleteView = this.findViewById(R.id.image_delete);
			Rect frame = new Rect();
			this.getWindowVisibleDisplayFrame(frame);
			titleHight = frame.height() - this.getHeight();

			offY = frame.top;
			Log.d("test", "titleHight= " + titleHight + " offY= " + offY);

			Rect deleRect = new Rect();
			deleteView.getGlobalVisibleRect(deleRect);
			
			deleteViewRect = deleRect;
			
			
			scrollLayout = (ScrollLayout) this.findViewById(R.id.scrolllay);

		}

	}
	
	/**
	 * 初始化拖动
	 * @param itemView
	 * @param ev
	 * @param node
	 */
	public void initDragView(ViewGroup itemView, MotionEvent ev, Node node) {
		isDrag = true;

		Rect rect =new Rect();
		itemView.getGlobalVisibleRect(rect);
		// mDragPointX still holds the raw down x here, so subtracting the item's left edge leaves
		// the offset inside the item.
		mDragPointX -= rect.left;
		mDragPointY -= rect.top;

		if (onDragListener != null) {
			onDragListener.onDragAnim(itemView);
		}

		dragItemView = itemView;

		/* 生成拖动图片 */
		itemView.destroyDrawingCache();
		itemView.setDrawingCacheEnabled(true);
		Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
		startDrag(bm, (int) ev.getRawX(), (int) ev.getRawY());
		// The item is hidden in its grid, so only the floating copy is visible during the drag.
		itemView.setVisibility(View.INVISIBLE);

		//,可在stopDragz中去除	
		if (onDragListener != null) {
			onDragListener.onDrag(dragImageView, deleteView, node);
		}

	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/* 启动拖动 */
		if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 拖动
			Log.d("test", "ACTION_DOWN");
			mDragPointX = (int) ev.getRawX();
			mDragPointY = (int) ev.getRawY();
		}

		// While dragging, every event is intercepted and not passed to the children.
		boolean isIntercept = true;
		if (isDrag) {
			if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {//终止拖动
				stopDrag();
				
				/* 都不在分页容器上,就对所有字典集view进行刷新  同时删掉空字典*/
				DragGridView dragGridView = scrollLayout.getCurrGridView();
				// On release or cancel, the current page's grid finishes the drop.
				dragGridView.onDrop();

				isDrag = false;
			}
		} else {
			isIntercept = super.onInterceptTouchEvent(ev);
		}
		return isIntercept;
	}


	@Override
	public boolean onTouchEvent(MotionEvent p_event) {
		if (isDrag) {
			//可能为一个CurrGridView到另一个CurrGridView先对数据进行修改，并用getView()刷新后，再移入
			final int action = p_event.getAction();

			// Local coordinates are used here, while startDrag was given raw ones; titleHight
			// bridges the difference in onDrag.
			final int x = (int) p_event.getX();
			final int y = (int) p_event.getY();

				switch (action) {
				case MotionEvent.ACTION_MOVE://移动移到删除上方时，背景变黑

					if (isDragInDele != viewInDel(x, y)) {//判断
						isDragInDele = !isDragInDele;
						if (isDragInDele) {
							if (delListener != null) {
								delListener.onCover(deleteView);
							} else {
								deleteView.setBackgroundColor(getResources()
										.getColor(android.R.color.black));
							}
						} else {
							if (delListener != null) {
								delListener.onLeave(deleteView);
							} else {
								deleteView.setBackgroundColor(getResources()
										.getColor(android.R.color.white));
							}
						}
					}
					if (isDragInDele) {
						onDrag(x, y);//跟着手指移动 只是showDropItem=false;
					} else {
						// Page flipping: within 20 px of the left edge on any page but the first,
						// or within 27 px of the right edge when isNextPageIsOnlyAndCanNotBeChange
						// allows it.
						if (x < 20 && scrollLayout.getCurScreen() > 0) {
							Log.d("test", "scrollLayout.getCurScreen() - 1= "
									+ (scrollLayout.getCurScreen() - 1));
							scrollLayout.snapToScreenWithTouch(scrollLayout
									.getCurScreen() - 1);
						} else if (x > Configure.displayWidth - 27
								&& isNextPageIsOnlyAndCanNotBeChange()) {
							scrollLayout.snapToScreenWithTouch(scrollLayout
									.getCurScreen() + 1);
						}
						onDrag(x, y);
						// The grid gets y relative to the top of scrollLayout.
						scrollLayout.getCurrGridView().OnMove(x,
								y - scrollLayout.getTop());
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					Log.d("test", "action up");
					if (delListener != null) {
						delListener.onLeave(deleteView);
					} else {
						deleteView.setBackgroundColor(this.getResources()
								.getColor(android.R.color.white));
					}
					// The uninstall branch runs only when the drop lands on the delete area and
					// the node allows deletion; otherwise the item is dropped into the grid.
					if (isDragInDele && ((Node) (dragItemView.getTag())).canDelete()) {
						
						String packageName=	((Node)dragItemView.getTag()).getPackageName();
						// Keeps the overlay position so notifyViewflesh can later drop the item at
						// the same place.
						recordX=windowParams.x;
						recordY=windowParams.y+offY;
						
						// An ACTION_DELETE intent with a package: URI starts the system uninstall
						// for that package.
						Uri packageURI = Uri
								.parse("package:" + packageName);
						
						Intent uninstallIntent = new Intent(
								Intent.ACTION_DELETE, packageURI);
						
						// 调用系统卸载
						con.startActivity(uninstallIntent);
				} else {
					Log.d("test", "notifyView");
					notifyView();// 对全部数据进行保存
					
					ScheduleDAO dao = new ScheduleDAO(con, Configure.aRows*4);
					Log.d("test", "Configure.aRows*4= "+Configure.aRows*4);
					DragGridView grid = (DragGridView) scrollLayout.getChildAt(scrollLayout.getCurScreen());
					DataAdapter adapter =(DataAdapter)grid.getAdapter();
					grid.getNode();

					//更新完后获取所有icon的顺序存入linkedhashmap中
					ArrayList<Node> al = adapter.getlstDate();
					LinkedHashMap<String, Integer> lhm = new LinkedHashMap<String, Integer>();
					// Maps each package name to its 1-based position on the page; for example, [a,
					// b, c] gives a=1, b=2, c=3. A repeated name keeps its first place in the map
					// but takes the later position.
					for(int i=0;i<al.size();i++){
						lhm.put(al.get(i).getPackageName(),i+1);
						Log.d("test", "al.get(i).getPackageName()= "+al.get(i).getPackageName()+ " i= "+i);
					}
					Log.d("test", "lhm.size()= "+lhm.size());
					// The screen number passed to the DAO is 1-based, like the positions.
					dao.updataCreenScreen(scrollLayout.getCurScreen()+1, lhm );
					Message Sendmes =new Message();
					Sendmes.what=456;
					
					if(sendMesHandler!=null){
					sendMesHandler.sendMessage(Sendmes);
					}
					else{
						Log.e("test", "sendMesHandler=null");
					}
				}
				// Both branches reset the drag state and hide the delete icon.
				isDragInDele = false;
				isDrag = false;
				ImageView imagV= (ImageView) this.findViewById(R.id.image_delete);
				imagV.setVisibility(View.GONE);
				invalidate();
				break;
			}
		}
		// The event is always passed on to RelativeLayout as well.
		return super.onTouchEvent(p_event);
	}
	
	/**
	 * Returns true only when a page follows the current one and the next page's adapter does
	 * not hold exactly one item whose canBeChange() is false.
	 */
	private boolean isNextPageIsOnlyAndCanNotBeChange() {
		boolean isOnlyAndCanNotBeChange = false;
		if(scrollLayout.getCurScreen()<scrollLayout.getChildCount()-1){
			DataAdapter adapter = (DataAdapter) ((DragGridView) scrollLayout
					.getChildAt(scrollLayout.getCurScreen() + 1)).getAdapter();
			// For example, when the next page holds a single item whose canBeChange() is false,
			// the result is false and no right-edge flip happens.
			if (adapter.getCount() != 1 || adapter.getItem(0).canBeChange()) {
				isOnlyAndCanNotBeChange = true;
			}
		}
		return isOnlyAndCanNotBeChange;
	}
	/**
	 * 数据交换 刷新后返回目标node
	 * @return
	 */
	public Node notifyView() {
		// Adding offY undoes the subtraction made in startDrag, so the drop point is the overlay's
		// top-left corner in raw terms, not the finger.
		int x = windowParams.x, y = windowParams.y + offY;
		Log.e("test", "111x= "+x+" 111y= "+y);
		stopDrag();
		// The overlay is removed before the grid drops the item; then every page's data is handed
		// to changedListener.
		Node objDrog = scrollLayout.getCurrGridView().onDrop(x, y);
		scrollLayout.saveAllChildenData(changedListener);
		return objDrog;
		
	}
	public Node notifyViewflesh() {
		Log.d("test", "recordX2= "+recordX+" recordY2= "+recordY );
		// Drops at the position stored in recordX and recordY instead of the current window
		// parameters.
		int x = recordX,y = recordY;
		Log.e("test", "x= "+x+" y= "+y);
		stopDrag();
		Node objDrog = scrollLayout.getCurrGridView().onDrop(x, y);
		scrollLayout.saveAllChildenData(changedListener);
		return objDrog;
		
	}
}
