/*
 * Presents the apps held in the local database as a list in which each one can be put on, or taken
 * off, the desktop. GetItems fills the items field from the FindAppByIsShow1 cursor, and the inner
 * adapter reads it at each position. A button tap stores the new isshow value through MyDbAdapter,
 * updates the desktop icon with CommonUtil, and reloads the list before redrawing. Both exits, the
 * back image button and the back key, pass items to AppLockUtil.setAppLockedArray and then finish.
 */
package com.vc.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.util.AppLockUtil;
import com.vc.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class Choose_AppActivity1 extends Activity {

	private ImageButton imageButton_back;
	/**
	 * Shared between GetItems, which replaces it, the adapter, and both exit paths. Each element
	 * maps icon to a Bitmap or null, and the other keys to column strings.
	 */
	private ArrayList<HashMap<String, Object>> items;
	private ListView listView;
	private MyAdapter adapter;
	private MyDbAdapter dbAdapter;
	private SQLiteDatabase db;
	private Cursor c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested ahead of setContentView, because Android rejects feature requests after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_app);
		dbAdapter = new MyDbAdapter(this);
		items = GetItems();
		// Logs the row count read at creation.
		CommonUtil.Log(items.size()+"--11111111");
		adapter = new MyAdapter(this);
		listView = (ListView) findViewById(R.id.listapp);
		imageButton_back = (ImageButton) findViewById(R.id.back_imageButton);
		imageButton_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Saves the list and closes, matching the back key branch of onKeyDown.
				AppLockUtil appLockUtil=AppLockUtil.getInstance(Choose_AppActivity1.this);
				appLockUtil.setAppLockedArray(items);
				Choose_AppActivity1.this.finish();
			}
		});
		
		listView.setAdapter(adapter);
	}

	/**
	 * Each call opens the database and builds a fresh list from every cursor row. It stores the
	 * list in items and returns it, closing the cursor, the adapter and the database first. With
	 * no rows the result is an empty list.
	 */
	private ArrayList<HashMap<String, Object>> GetItems() {
		items = new ArrayList<HashMap<String, Object>>();
		db = dbAdapter.open();
		c = dbAdapter.FindAppByIsShow1();
		while (c.moveToNext()) {
			Bitmap photo = null;
			byte[] img = c.getBlob(c.getColumnIndex("icon"));
			if (img != null) {
				// Only a non-null blob is decoded; otherwise the map keeps a null icon.
				photo = BitmapFactory.decodeByteArray(img, 0, img.length);
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("icon", photo);
			map.put("appname", c.getString(c.getColumnIndex("appname")));
			map.put("packagename", c.getString(c.getColumnIndex("packagename")));
			map.put("removed", c.getString(c.getColumnIndex("removed")));
			map.put("isshow", c.getString(c.getColumnIndex("isshow")));
			items.add(map);
		}
		c.close();
		dbAdapter.close();
		db.close();
		return items;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereads the database whenever the screen comes back to the front, including right after
		// onCreate, and binds a new adapter to show the result.
		items = GetItems();
		adapter =new MyAdapter(this);
		listView.setAdapter(adapter);
		MobclickAgent.onPageStart(Choose_AppActivity1.class.getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the Umeng page opened in onResume.
		MobclickAgent.onPageEnd(Choose_AppActivity1.class.getName());
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed by returning true after saving and finishing. Any other key keeps the
		// superclass behaviour.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			AppLockUtil appLockUtil=AppLockUtil.getInstance(Choose_AppActivity1.this);
			appLockUtil.setAppLockedArray(items);
			Choose_AppActivity1.this.finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	/**
	 * Holds no data of its own: the count and every row come from the outer items list, so calling
	 * notifyDataSetChanged after reassigning items is enough. getItem gives null and getItemId
	 * gives 0 for all rows.
	 */
	public class MyAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		ViewHolder holder = null;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// A new view is inflated only when none is recycled, and its ViewHolder is kept in the
			// view tag for later reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_choose_app, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.TuBiao);
				holder.name = (TextView) convertView.findViewById(R.id.appname);
				holder.view_Usable_Btn = (ImageButton) convertView.findViewById(R.id.view_Edit_Btn);
				holder.view_Del_Btn = (ImageButton) convertView.findViewById(R.id.view_Del_Btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BitmapDrawable bd = new BitmapDrawable((Bitmap) items.get(position).get("icon"));
			holder.imageView.setImageDrawable(bd);
			holder.name.setText((String) items.get(position).get("appname"));


			// isshow 0 = shown on the desktop, 1 = blocked (as in M_ListAppActivity and the desktop's FindApp)
			if ("1".equalsIgnoreCase((items.get(position).get("isshow")
					.toString()))) {
				holder.view_Usable_Btn.setVisibility(View.VISIBLE);
				holder.view_Del_Btn.setVisibility(View.GONE);
				} else {
				holder.view_Usable_Btn.setVisibility(View.GONE);
				holder.view_Del_Btn.setVisibility(View.VISIBLE);
			}
			holder.view_Usable_Btn.setTag(position);
			holder.view_Del_Btn.setTag(position);
			
			holder.view_Usable_Btn
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(
								View v) {

							// The final position is captured at each binding, so the click acts on
							// whatever map sits there in the current list. isshow becomes 0, the
							// desktop icon is added, and the list reloads.
							String packagename = items.get(position).get("packagename").toString();
							CommonUtil.Log("启用packagename=="
									+ packagename);
							MyDbAdapter.getInstance(
									getApplicationContext())
									.ChangeShowByPname(
											packagename, 0);
							CommonUtil.addDeskIcon(Choose_AppActivity1.this, packagename);
							items=GetItems();
							adapter.notifyDataSetChanged();

						}
					});
			holder.view_Del_Btn
			.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(
						View v) {

					// Reverse of the enable listener: isshow becomes 1 and the desktop icon is
					// removed before the reload.
					String packagename = items.get(position).get("packagename").toString();
					CommonUtil.Log("启用packagename=="
							+ packagename);
					MyDbAdapter.getInstance(
							getApplicationContext())
							.ChangeShowByPname(
									packagename, 1);
					CommonUtil.removeDeskIcon(Choose_AppActivity1.this, packagename);
					items=GetItems();
					adapter.notifyDataSetChanged();

				}
			});
			
			return convertView;
		}
	}
	public final class ViewHolder {
		public ImageView imageView;
		public TextView name;
		public ImageButton view_Usable_Btn;
		public ImageButton view_Del_Btn;
	}
}
