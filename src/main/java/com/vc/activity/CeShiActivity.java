/*
 * Builds a paged launcher-style grid. GetItems puts together nine built-in entries, the rows
 * returned by FindAppByIsShow and a final add entry. LoadGridview splits that list into pages of
 * eight. Each page is a DragGridVieww with its own BaseListAdapter inside a MyScrollLayout1, and
 * each page gets one indicator image. A separate four-column toolbar grid shows the drawables in
 * menu_toolbar_image_array1 through GridViewAdapter.
 */
package com.vc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.interfaces.OnViewChangeListener;
import com.vc.util.CommonUtil;
import com.vc.util.DragGridVieww;
import com.vc.util.MyScrollLayout1;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("CutPasteId") public class CeShiActivity extends Activity implements GestureDetector.OnGestureListener, 
View.OnClickListener, View.OnTouchListener, OnViewChangeListener {
	/**
	 * The page container; it is the same view LoadGridview fills through its local variable.
	 */
	private MyScrollLayout1 mScrollLayout;
	/**
	 * One indicator per page; each one's tag holds its page index as an Integer.
	 */
	private ImageView[] mImageViews;
	private int mViewCount;
	/**
	 * Index of the indicator drawn disabled; it starts at 0, so the first page's indicator is
	 * marked.
	 */
	private int mCurSel = 0;
	private MyDbAdapter dbAdapter;
	private SQLiteDatabase db;
	//底部
	private int[] menu_toolbar_image_array1 = { R.drawable.scrawl_tel,
			R.drawable.scrawl_num, R.drawable.scrawl_sms,
			R.drawable.scrawl_bow };
	private GridView toolbarGrid;	 
	
	public static int m_dispWidth;
	public static int m_dispHeight; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_scrawl);
		dbAdapter = new MyDbAdapter(this);	 
		
			toolbarGrid = (GridView) findViewById(R.id.GridView_toolbar);
			// Four columns, matching the four toolbar drawables, so they fit on a single row.
			toolbarGrid.setNumColumns(4);
			toolbarGrid.setAdapter(new GridViewAdapter(this));
			toolbarGrid.setPadding(0, 2, 8, 2);
			// Uses HomeActivity's static display width. Above 500 the left padding grows from 0 to
			// 8 to match the right.
			if (HomeActivity.m_dispWidth > 500) {
				toolbarGrid.setPadding(8, 2, 8, 2);
			}
		// Must run after setContentView, because it looks up ScrollLayout and guidelayout in the
		// inflated layout.
		LoadGridview(clickListener2);
	}
	
	private AdapterView.OnItemClickListener clickListener2 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		 }
	};
	
	/**
	 * With 3 database rows there are 13 items: 13 / 8 gives 1 page, and the remainder 5 adds a
	 * second page. Page 0 holds items 0 to 7 and page 1 holds items 8 to 12.
	 */
	private void LoadGridview(AdapterView.OnItemClickListener clickListener)
	{
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MyScrollLayout1 ScrollLayout = (MyScrollLayout1) findViewById(R.id.ScrollLayout);
		items = GetItems();		
		CommonUtil.Log("VCService------------------>" + items.size());
		int int_pages = 0; // 页数，比如46个应用就是6页了
		// 每页放8个应用，超出的放一下页
		int_pages = items.size() / 8; // 除起来是页数

		if (items.size() % 8 > 0) {
			int_pages++;
		}

		int i = 0;
		int j = 0;

		// Existing pages are removed first, so calling this again replaces the pages instead of
		// adding more.
		while (ScrollLayout.getChildCount() > 0) {
			ScrollLayout.removeViewAt(0); // 删除当前的全部页面
		}

		for (i = 0; i < int_pages; i++) {

			View appPage = inflater.inflate(R.layout.main_gridview, null);
		    DragGridVieww grd = (DragGridVieww) appPage.findViewById(R.id.grdApps);
			grd.ScrollLayout = ScrollLayout;
			BaseListAdapter adp = new BaseListAdapter(this);

			for (j = 0; j < 8; j++) {
				// The bounds check leaves the last page partly filled rather than reading past the
				// end of items.
				if ((i * 8 + j) < items.size()) { // 因为分页，当超出最大数量
					adp.items.add(items.get((i * 8) + j));
				}
			}

			ScrollLayout.addView(appPage);
			grd.setAdapter(adp);

			grd.setOnItemClickListener(clickListener);
		}

		mScrollLayout = (MyScrollLayout1) findViewById(R.id.ScrollLayout);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.guidelayout);

		// Cleared so the indicator count always equals the new page count.
		linearLayout.removeAllViews();
		mViewCount = int_pages;
		mImageViews = new ImageView[mViewCount];
		for (i = 0; i < mViewCount; i++) {

			mImageViews[i] = (ImageView) inflater.inflate(R.layout.main_guide,
					null);
			mImageViews[i].setEnabled(true);
			mImageViews[i].setOnClickListener(this);
			mImageViews[i].setTag(Integer.valueOf(i));

			linearLayout.addView(mImageViews[i]);
		}
		// There are always at least ten items (nine built-ins plus the add entry), so there are at
		// least two pages and index 0 exists.
		mImageViews[mCurSel].setEnabled(false);
		mScrollLayout.SetOnViewChangeListener(this);
	}
	/**
	 * Also assigns the items and c fields. Built-in entries store Integer 1 for removed and
	 * isshow. Database rows store Strings from getString, and the add entry stores "" for isshow,
	 * so code reading these keys must handle both types.
	 */
	private ArrayList<HashMap<String, Object>> GetItems() {
		items = new ArrayList<HashMap<String, Object>>();
		String[] appname = { "问作业", "有道词典", "有道云笔记", "新华字典", "作业帮", "英语流利说", "相机", "相册", "设置" };
		// The last three built-ins have empty package names.
		String[] appPackageName = {"com.baitian.wenta","com.youdao.dict","com.youdao.note","hugh.android.app.zidian","com.baidu.homework","com.liulishuo.engzo","","","" };		
		int[] img = { R.drawable.scrawl_wenzuoye, R.drawable.scrawl_youdao, R.drawable.scrawl_biji, R.drawable.scrawl_zidian, R.drawable.scrawl_zuoyebang, R.drawable.scrawl_liulishuo, R.drawable.scrawl_xiangji, R.drawable.scrawl_xiangce, R.drawable.scrawl_setting };
		HashMap<String, Object> item1 = null;
		for (int i = 0; i < appname.length; i++) {

			item1 = new HashMap<String, Object>();
			item1.put("appname", appname[i]);
			Resources r = this.getResources();
			// Each call decodes a new Bitmap from the resource.
			item1.put("icon", BitmapFactory.decodeResource(r, img[i]));
			item1.put("packagename", appPackageName[i]);
			item1.put("installflag", "");
			item1.put("removed", 1);
			item1.put("isshow", 1);
			items.add(item1);
		}
	    db = dbAdapter.open();
	    c = dbAdapter.FindAppByIsShow();
		Bitmap photo = null;

			while (c.moveToNext()) {
				byte[] imgArr = c.getBlob(c.getColumnIndex("icon"));
				photo = null;
				// A null icon blob leaves photo null, and setImageBitmap(null) then shows no image
				// for that cell.
				if (imgArr != null) {
					photo = BitmapFactory.decodeByteArray(imgArr, 0,
							imgArr.length);
				}
				item1 = new HashMap<String, Object>();
				item1.put("appname", c.getString(c.getColumnIndex("appname")));
				item1.put("icon", photo);
				item1.put("packagename",c.getString(c.getColumnIndex("packagename")));
				item1.put("installflag",c.getString(c.getColumnIndex("installflag")));
				item1.put("removed",c.getString(c.getColumnIndex("removed")));
				item1.put("isshow",c.getString(c.getColumnIndex("isshow")));

				items.add(item1);
			}
		// The add entry always comes last, so it sits at the end of the final page.
		item1 = new HashMap<String, Object>();
		item1.put("appname", "添加");
		item1.put("icon",BitmapFactory.decodeResource(this.getResources(), R.drawable.scrawl_add));
		item1.put("packagename", "");
		item1.put("installflag", "");
		item1.put("removed", 1);
		item1.put("isshow", "");
		items.add(item1);
		c.close();
		dbAdapter.close();
		db.close();
		return items;
	}
/**
 * Holds the views of one grid cell; getView creates a new holder on each call.
 */
public final class ViewHolder2 {
	public ImageView imageView;
	public TextView name;
}

	public class BaseListAdapter extends BaseAdapter {
		public Context mContext;
		/**
		 * Public and filled directly by LoadGridview before setAdapter, with up to eight entries
		 * per page.
		 */
		public ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		private LayoutInflater mInflater;

		public BaseListAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public HashMap<String, Object> getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new view on each call without reusing convertView, and loads the font from
		 * assets each time.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder = new ViewHolder2();

			View view = mInflater.inflate(R.layout.scrawl_item_gridview, null);
			holder.imageView = (ImageView) view.findViewById(R.id.chooseImage);
			holder.name = (TextView) view.findViewById(R.id.chooseText);

			holder.imageView.setImageBitmap((Bitmap) items.get(position).get("icon"));
			Typeface face = Typeface.createFromAsset(getAssets(),
					"fonts/MFQingShu_Noncommercial-Regular.otf");
			holder.name.setTypeface(face);
			holder.name.getPaint().setFakeBoldText(true);
			holder.name.setText((String) items.get(position).get("appname"));
			return view;
		}
	}

	/**
	 * Toolbar adapter: the count comes from the drawable array, and getItem returns the position
	 * itself.
	 */
	class GridViewAdapter extends BaseAdapter {

		private Context mContext;

		public GridViewAdapter(Context c) {

			mContext = c;

		}

		@Override
		public int getCount() {
			return menu_toolbar_image_array1.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder1 holder = new ViewHolder1();
			View view = View.inflate(mContext, R.layout.scrawl_tool_item, null);
			holder.imageView = (ImageView) view.findViewById(R.id.chooseImage);
			// The holder is attached as the view's tag, although this getView never reads it back.
			view.setTag(holder);
			holder.imageView.setImageResource(menu_toolbar_image_array1[position]);

			return view;
		}

	}

	public final class ViewHolder1 {
		public ImageView imageView;
	}

	/**
	 * Shared between GetItems, which assigns it, and LoadGridview, which pages through it.
	 */
	private ArrayList<HashMap<String, Object>> items;

	/**
	 * Cursor from the most recent GetItems; it is closed before GetItems returns.
	 */
	private Cursor c;
	@Override
	public void OnViewChange(int view) {
		
	}



	@Override
	public void onClick(View v) {
		
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {
		
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking for this class in the analytics agent; onPause ends it with the
		// same name.
		MobclickAgent.onPageStart(CeShiActivity.class.getName()); // 统计一个Activity页面，用于自动获取Activity
		MobclickAgent.onResume(this); // 取Activity的页面名称时用	
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(CeShiActivity.class.getName());
		MobclickAgent.onPause(this);
	}

}
