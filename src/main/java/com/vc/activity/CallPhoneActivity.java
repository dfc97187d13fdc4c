/*
 * Shows a full-screen list of phone numbers and places a call after the user confirms it in a
 * dialog. ExportApps builds the row maps that SimpleAdapter binds to two text views: rows from the
 * "vcphonebook" table, then the "UpData" value if it is set, then four fixed emergency numbers.
 * The list is built in onCreate and again in every onResume. Pressing Home, long-pressing Home or
 * pressing Back reads three lock settings from the database and passes them to LockLayer.LockView.
 * onPause stops the Home watcher and finishes the activity, so it closes as soon as it leaves the
 * foreground.
 */
package com.vc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.util.CommonUtil;
import com.vc.util.HomeWatcher;
import com.vc.util.LockLayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class CallPhoneActivity extends Activity
{

	private MyDbAdapter dbAdapter;
	private SimpleAdapter adapter;
	private GestureDetector gd;
	/**
	 * Static, so every instance shares the overlay created by the most recent onCreate.
	 */
	private static LockLayer lockLayer;
	/**
	 * Keys read from each row map; they pair by index with the view ids in to, so name fills the
	 * first view and phone the second.
	 */
	private String[] from =
	{ "name", "phone" };
	private int[] to =
	{ R.id.xingming, R.id.haoma };
	private SQLiteDatabase db;
	/**
	 * Hold the connection and cursor of the last load so onDestroy can close whatever is still
	 * set.
	 */
	private Cursor c;
	private Intent intent = null;
	private String Num = null;
	/**
	 * The list the adapter currently shows; onItemClick indexes it by list position, so it must be
	 * the same list passed to the adapter.
	 */
	private ArrayList<HashMap<String, Object>> items;
	private ListView lv;
	private HomeWatcher mHomeWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除TitleBar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.listnum_call);

		lv = (ListView) findViewById(R.id.listnum);
		dbAdapter = new MyDbAdapter(this);
		lockLayer = new LockLayer(getApplicationContext());

		items = ExportApps();
		adapter = new SimpleAdapter(getApplicationContext(), items,
				R.layout.item_callphone, from, to);

		lv.setAdapter(adapter);
		gd = new GestureDetector(this, new MyGestureDetector());

		// 监听Home键，按下时重新显示锁屏层
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener()
		{
			@Override
			public void onHomePressed()
			{
				Log.e("VCService", "onHomePressed");
				// Settings are read fresh on each press, and the connection is closed before the
				// overlay is shown.
				db = dbAdapter.open();
				String YSP = dbAdapter.ListValue(db, "Lock_YStatus");
				String SSta = dbAdapter.ListValue(db, "Lock_SStatus");
				String Mome = dbAdapter.ListValue(db, "Lock_YStatus_Time");
				dbAdapter.close();
				db.close();

				// When Lock_YStatus equals "1", ignoring case, an empty string replaces the stored
				// time; any other value, including null, passes Lock_YStatus_Time through.
				if ("1".equalsIgnoreCase(YSP))
				{
					lockLayer.LockView(SSta, YSP, "");
				}
				else
				{
					lockLayer.LockView(SSta, YSP, Mome);
				}
			}

			@Override
			public void onHomeLongPressed()
			{
				Log.e("VCService", "onHomeLongPressed");
				db = dbAdapter.open();
				String YSP = dbAdapter.ListValue(db, "Lock_YStatus");
				String SSta = dbAdapter.ListValue(db, "Lock_SStatus");
				String Mome = dbAdapter.ListValue(db, "Lock_YStatus_Time");
				dbAdapter.close();
				db.close();

				if ("1".equalsIgnoreCase(YSP))
				{
					lockLayer.LockView(SSta, YSP, "");
				}
				else
				{
					lockLayer.LockView(SSta, YSP, Mome);
				}
			}
		});
		// A failure to start watching is logged and swallowed, so the list still opens, just
		// without Home handling.
		try
		{
			mHomeWatcher.startWatch();
		}
		catch (Exception e)
		{
			Log.e("VCService", "mHomeWatcher.startWatch()出错来 啊啊啊");
			e.printStackTrace();
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				HashMap<String, Object> item = items.get(position);
				// Every map from ExportApps has a phone entry, so toString has a value to read.
				Num = item.get("phone").toString();

				TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
				// Only an absent SIM (toast) and a ready SIM (dialog) get a response; every other
				// SIM state ignores the tap.
				switch (tm.getSimState())
				{ // getSimState()取得sim的状态
				case TelephonyManager.SIM_STATE_ABSENT:
					Toast.makeText(getApplicationContext(), "请检查SIM卡是否正常", Toast.LENGTH_SHORT).show();
					break;
				case TelephonyManager.SIM_STATE_READY:
					ShowDialog(Num);
					break;
				}
			}

		});
	}

	/**
	 * Only the positive button dials. It sends ACTION_CALL with a tel: URI, which places the call
	 * directly and needs the CALL_PHONE permission.
	 */
	private void ShowDialog(final String Num)
	{
		new AlertDialog.Builder(CallPhoneActivity.this).setTitle("拨打该号码").setIcon(android.R.drawable.ic_dialog_info).setMessage("确定拨打？").setPositiveButton("确定", new DialogInterface.OnClickListener()
		{ // 添加"确定"按钮
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
						intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Num));
						startActivity(intent);
						Log.e("VCService", "卡正常，拨打电话");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
		{ // 添加NegativeButton
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				}).create().show();

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back restores the lock overlay in the same way as Home, then finishes. Returning true
		// stops the default back handling from also running.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			db = dbAdapter.open();
			String YSP = dbAdapter.ListValue(db, "Lock_YStatus");
			String SSta = dbAdapter.ListValue(db, "Lock_SStatus");
			String Mome = dbAdapter.ListValue(db, "Lock_YStatus_Time");
			dbAdapter.close();
			db.close();
			if ("1".equalsIgnoreCase(YSP))
			{
				lockLayer.LockView(SSta, YSP, "");
			}
			else
			{
				lockLayer.LockView(SSta, YSP, Mome);
			}
			finish();

			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		try
		{
			// Each focus change collapses the status bar by reflecting on
			// StatusBarManager.collapse. Any failure, such as the method not existing, is printed
			// and ignored.
			Object service = getSystemService("statusbar");
			Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
			Method test = statusbarManager.getMethod("collapse");
			test.invoke(service);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (c != null)
		{
			c.close();
		}
		if (db != null)
		{
			db.close();
		}
		if (dbAdapter != null)
		{
			dbAdapter.close();
		}
	}

	/**
	 * Builds a new list and also stores it in items. For example, two phonebook rows and a
	 * non-empty UpData give seven rows: the two contacts, the UpData entry, then 110, 119, 120 and
	 * 122 in that order.
	 */
	public ArrayList<HashMap<String, Object>> ExportApps()
	{
		CommonUtil.Log("ExportApps()ExportApps()ExportApps()");
		items = new ArrayList<HashMap<String, Object>>();
		String ParentId = null;
		HashMap<String, Object> item1 = null;
		HashMap<String, Object> item2 = null;
		HashMap<String, Object> item3 = null;
		HashMap<String, Object> item4 = null;
		HashMap<String, Object> item5 = null;

		db = dbAdapter.open();
		c = dbAdapter.ListAllByTabName(db, "vcphonebook");
		while (c.moveToNext())
		{
			HashMap<String, Object> item0 = new HashMap<String, Object>();
			item0.put("name", c.getString(c.getColumnIndex("name")));
			item0.put("phone", c.getString(c.getColumnIndex("phone")));
			CommonUtil.Log(c.getString(c.getColumnIndex("phone")));
			items.add(item0);
		}
		c.close();

		// Read on the still-open connection before it closes; TextUtils.isEmpty treats null and ""
		// alike, so either one skips the extra row.
		ParentId = dbAdapter.ListValue(db, "UpData");
		dbAdapter.close();
		db.close();

		if (!TextUtils.isEmpty(ParentId))
		{
			item1 = new HashMap<String, Object>();
			item1.put("name", "家长号");
			item1.put("phone", ParentId);
			items.add(item1);
		}
		item2 = new HashMap<String, Object>();
		item2.put("name", "匪警电话");
		item2.put("phone", "110");
		items.add(item2);

		item3 = new HashMap<String, Object>();
		item3.put("name", "火警电话");
		item3.put("phone", "119");
		items.add(item3);

		item4 = new HashMap<String, Object>();
		item4.put("name", "急救电话");
		item4.put("phone", "120");
		items.add(item4);

		item5 = new HashMap<String, Object>();
		item5.put("name", "交通事故报警");
		item5.put("phone", "122");
		items.add(item5);
		return items;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// All activity touches go to the gesture detector; its listener returns true only for
		// flings.
		return gd.onTouchEvent(event);
	}

@Override
	public void onResume()
	{
		super.onResume();
		CommonUtil.Log("CallPhoneActivityonResume()");
		// Rebuilds and rebinds on every resume, which also replaces items, the list the click
		// listener reads.
		items = ExportApps();
		adapter = new SimpleAdapter(getApplicationContext(), items,
				R.layout.item_callphone, from, to);
		lv.setAdapter(adapter);
		MobclickAgent.onPageStart(getClass().getName());// 统计一个Activity页面，用于自动获取Activity
		MobclickAgent.onResume(this); // 取Activity的页面名称时用
	}

	@Override
	public void onPause()
	{
		super.onPause();
		CommonUtil.Log("onPause()");
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
		try
		{
			// The watcher is stopped before finish so Home presses after leaving no longer re-show
			// the overlay from this activity.
			mHomeWatcher.stopWatch();
		}
		catch (Exception e)
		{
			Log.e("VCService", "stopWatch出错来   等等等等等等");
			e.printStackTrace();
		}
		// Finishing here means each return to this screen creates a new instance, running onCreate
		// again.
		finish();
	}

	/**
	 * The only overrides that change behaviour are onFling, which returns true and so claims the
	 * gesture, and onSingleTapUp, which returns false; the rest defer to the base class.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onSingleTapUp(MotionEvent ev)
		{
			return false;
		}

		@Override
		public void onShowPress(MotionEvent ev)
		{
			super.onShowPress(ev);
		}

		@Override
		public void onLongPress(MotionEvent ev)
		{
			super.onLongPress(ev);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onDown(MotionEvent ev)
		{
			return super.onDown(ev);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{

			return true;
		}
	}
}
