/*
 * Shows the apps stored in the app database as a grid of icons with names, and launches the one
 * tapped. fillList reads every row of FindApp, decoding each stored icon blob into a drawable.
 * Both onCreate and onResume build a SimpleAdapter over that list, with a ViewBinder for the
 * drawables. A tap records the package through UpdataAppShunXU, then starts the package's launch
 * intent if it has one.
 */
package com.vc.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.vc.R;
import com.vc.db.MyDbAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreAppsActivity extends Activity implements OnItemClickListener {
	private GridView appgrid;
	private ImageButton Btn_Back = null;
	/**
	 * Replaced by each fillList call; onItemClick indexes it, so it must be the same list the
	 * current adapter shows.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_moreapp);
		init();
		Btn_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// onResume runs right after onCreate and rebuilds the list and adapter, so the first
		// showing reads the database twice.
		items = fillList();
		SimpleAdapter appAdapter = new SimpleAdapter(this, items,
				R.layout.moreapp_item_gridview, new String[] { "appName", "appIcon" },
				new int[] { R.id.chooseText, R.id.chooseImage });
		appgrid.setOnItemClickListener(this);
		appgrid.setAdapter(appAdapter);
		// SimpleAdapter's default binding handles only resource ids or strings for an ImageView,
		// so Drawable values are set here; returning false leaves the text and other values to the
		// default binding.
		appAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if ((view instanceof ImageView) && (data instanceof Drawable)) {
					ImageView iv = (ImageView) view;
					iv.setImageDrawable((Drawable) data);
					return true;
				} else {
					return false;
				}
			}
		});
	}
	@Override
	protected void onResume() {
		// Rebuilding on every resume picks up database changes made while this screen was not in
		// front.
		items = fillList();
		SimpleAdapter appAdapter = new SimpleAdapter(this, items,
				R.layout.moreapp_item_gridview, new String[] { "appName", "appIcon" },
				new int[] { R.id.chooseText, R.id.chooseImage });
		appgrid.setOnItemClickListener(this);
		appgrid.setAdapter(appAdapter);
		appAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if ((view instanceof ImageView ) && (data instanceof Drawable)) {
					ImageView iv = (ImageView) view;
					iv.setImageDrawable((Drawable) data);
					return true;
				} else {
					return false;
				}
			}
		});
		super.onResume();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		String packagename = items.get(position).get("packageName").toString();
		PackageManager pm = this.getPackageManager();
		// The package is recorded before the launch intent is looked up, so the database call
		// happens even when nothing is launched.
		MyDbAdapter.getInstance(getApplicationContext()).UpdataAppShunXU(packagename);
		Intent intent = pm.getLaunchIntentForPackage(packagename);
		// getLaunchIntentForPackage returns null when the package has no launchable activity or is
		// no longer installed; the tap then does nothing further.
		if (intent != null) {
			startActivity(intent);
		}
	}

	private List<Map<String, Object>> fillList() {
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		MyDbAdapter dbAdapter = MyDbAdapter.getInstance(getApplicationContext());
		// The database stays open while the cursor is read and is closed only after the cursor.
		dbAdapter.open();
		Cursor c = dbAdapter.FindApp();
		while (c.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			byte[] icon = c.getBlob(c.getColumnIndex("icon"));
			map.put("appName", c.getString(c.getColumnIndex("appname")));
			// The icon column holds encoded image bytes, which are decoded to a Bitmap and wrapped
			// with this app's resources so density is applied.
			map.put("appIcon", new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(icon, 0, icon.length)));
			map.put("packageName", c.getString(c.getColumnIndex("packagename")));
			resultList.add(map);
		}
		c.close();
		dbAdapter.close();
		return resultList;
	}

	private void init() {
		Btn_Back = (ImageButton) this.findViewById(R.id.back_imageButton);
		appgrid = (GridView) findViewById(R.id.gridview);
	}
}
