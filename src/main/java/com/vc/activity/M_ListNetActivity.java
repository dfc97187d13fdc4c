/*
 * Shows and edits the time ranges during which network access is cut off, and keeps them in step
 * with a server. The list merges two local tables: rows from "vcnet" (flag 0) show without edit or
 * delete buttons, and rows from "vcnetjz" (flag 1) can be edited or deleted. Server calls go
 * through GetResult on worker threads, which post result codes through sendMsg to the handler, so
 * all screen updates happen on the main thread. A successful reply also rewrites both tables and
 * the cached settings that SetText reads from MyDbAdapter.cache, so every local write here is
 * followed by queryCache. ConstantsUtil.Net_submit records whether the editable ranges still need
 * to be uploaded.
 */
package com.vc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.util.CommonUtil;
import com.vc.util.ConstantsUtil;
import com.vc.util.DialogUtil;
import com.vc.util.EncryptUtil;
import com.vc.util.GotoUtil;
import com.vc.util.NetMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@Deprecated
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class M_ListNetActivity extends Activity
{
	private ListView lv;
	private CheckBox box;
	private MyDbAdapter dbAdapter;
	private Intent intent = null;
	// Rows read by MyAdapter, each map holding starttime, stoptime, _id and flag. GetItems
	// replaces the whole list, and the adapter reads this field on every call, so
	// notifyDataSetChanged is enough to redraw.
	private ArrayList<HashMap<String, Object>> items;
	private MyAdapter adapter;
	// Comma-joined ranges built by SunmitNetData and read later by its worker thread, e.g. rows
	// 08:00/12:00 and 14:00/16:00 give "08:00-12:00,14:00-16:00".
	private String timeEnd = null;
	// Shared handle that each open() call reassigns; onDestroy closes whichever handle it last
	// held.
	private SQLiteDatabase db;
	private ImageButton Back_Btn;
	private ImageButton Add_Btn, SubMetBtn,Recover_Btn;
	private TextView textView , TiShiTv;
	// Checkbox state as 0 or 1, stored under Net_Status and sent as the dwkg parameter; it is a
	// field so the worker thread can read it.
	private int F = 0;
	// Cursor reused by GetItems and SunmitNetData; onDestroy closes it again in case a step left
	// it open.
	private Cursor c;
	private NetMethod netmethod;
	private String msg1;
	// Value of Net_YStatus_Time, read as milliseconds since the epoch; null means no end time is
	// stored.
	private String DWTime;
	private ProgressDialog pd;
	private String Login_Name = null;
	// Hash of Login_Name sent as the code parameter. It must be set before any GetResult call
	// runs.
	private String Codee = null;
	private boolean settingText = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_listnet);
		netmethod = new NetMethod();
		dbAdapter = new MyDbAdapter(this);
		Init();
		// The database is opened only to read the login name and is closed again before any other
		// work.
		db = dbAdapter.open();
		Login_Name = dbAdapter.ListValue(db, "UpData");
		dbAdapter.close();
		db.close();
		// An empty value or "0" counts as no logged-in parent, and the else branch below sends the
		// user to the login screen.
		if (!TextUtils.isEmpty(Login_Name) && !"0".equalsIgnoreCase(Login_Name))
		{
			CommonUtil.Log(Login_Name);
			// The list is built from the local tables first, so it shows at once; handler case 0
			// rebuilds it after the server reply.
			items = GetItems();
			adapter = new MyAdapter(this);
			lv.setAdapter(adapter);
			SetText();
			if (NetMethod.isNetworkConnected(getApplicationContext()))
			{
				// Dismissed by handler case 0 or 1. It is cancelable, so the user can close it
				// before the reply arrives.
				pd = ProgressDialog.show(this, "获取数据", "正在获取服务器数据,请稍候…");
				pd.setCancelable(true);
				Codee = EncryptUtil.pwdHash(Login_Name);
				new Thread()
				{
					@Override
					public void run()
					{
						// Type "dw" with an empty para requests the current settings. On "1",
						// GetResult has already rewritten the tables, so code 0 only needs to
						// redraw.
						String Str = GetResult("http://service.example/parent/timeinterface", "dw", "");
						if ("1".equalsIgnoreCase(Str))
						{
							sendMsg(0);
						} else
						{
							sendMsg(1);
						}
					}
				}.start();
			} 
			else
			{
				CommonUtil.Toast_SHORT(this, "网络连接不可用");
			}
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@SuppressWarnings("static-access")
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// SetText sets settingText while it restores the stored state, so that is not sent back.
					if (settingText)
					{
						return;
					}
					if (isChecked)
					{
						F = 1;
					} 
					else
					{
						F = 0;
					}
					// The new state is saved locally before the server call, so it stays even if
					// sending fails; code 3 only shows a toast.
					db = dbAdapter.open();
					dbAdapter.ChangeValueByKey("Net_Status", F);
					dbAdapter.close();
					db.close();
					// Reloads the static cache after the write, so the next SetText reads the new
					// Net_Status.
					dbAdapter.queryCache();
					if (NetMethod.isNetworkConnected(M_ListNetActivity.this))

					{
						new Thread()
						{
							public void run()
							{
								String Str = GetResult(
										"http://service.example/parent/command",
										"dwkg", F + "");
								if ("1".equalsIgnoreCase(Str))

								{
									sendMsg(2);
								} else
								{
									sendMsg(3);
								}
							}
						}.start();
					} 
					else
					{
						Toast.makeText(getApplicationContext(),"网络连接不可用,不能把数据同步到服务器",
								Toast.LENGTH_SHORT).show();
					}
					Log.e("VCService", "开关变化");
				}
			});
			Recover_Btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try
					{
						// Net_Status_Type "1" turns Wi-Fi back on and "2" turns mobile data back
						// on; any other value skips straight to clearing the flags.
						db  = dbAdapter.open();
						String DWSta = dbAdapter.ListValue(db, "Net_Status_Type");
						if ("1".equalsIgnoreCase(DWSta))
						{
							WifiManager wifiManager=(WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
							if (!wifiManager.isWifiEnabled())
							{
								wifiManager.setWifiEnabled(true);
								Toast.makeText(getApplicationContext(), "远程断网解除！恢复WIFI网络", Toast.LENGTH_LONG).show();
							}
						}
						else if ("2".equalsIgnoreCase(DWSta))
						{
							NetMethod netmethod = new NetMethod();
							netmethod.setMobileNetEnable(getApplicationContext());
							Toast.makeText(getApplicationContext(), "远程断网解除！恢复mobile网络", Toast.LENGTH_LONG).show();
						}
						// Zeroing these keys means Net_YStatus is no longer "1", so later SetText
						// calls keep the button and notice hidden.
						dbAdapter.ChangeValueByKey("Net_YStatus",0);
						dbAdapter.ChangeValueByKey("Net_YStatus_Time", 0);
						dbAdapter.ChangeValueByKey("Net_YStatus_Time_Length", 0);
						Recover_Btn.setVisibility(Button.GONE);
						TiShiTv.setVisibility(View.GONE);
						NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						mNotificationManager.cancel(1216);

						dbAdapter.close();
						db.close();
						dbAdapter.queryCache();
					}
					catch (Exception e)
					{
						CommonUtil.Log("本地恢复网络出现异常");
						e.printStackTrace();
					}
					
				}
			});
			Add_Btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Both ends default to the current time, e.g. at 14:05 both are "14:05".
					// Unlike the edit button, which passes the row's _id, this passes -1.
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					String Nowtime = "";
					Nowtime = sdf.format(date);
					intent = new Intent(getApplicationContext(), AddNetActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("id", -1);
					bundle.putString("starttime", Nowtime);
					bundle.putString("stoptime", Nowtime);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});
			Back_Btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
			SubMetBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Saving needs a connection; after confirmation, listener_submit runs
					// SunmitNetData and closes the dialog.
					if (NetMethod.isNetworkConnected(M_ListNetActivity.this))
					{
						DialogUtil.ShowDialog(M_ListNetActivity.this,
										"保存数据", "操作完成,保存断网时间段",
										listener_submit, listener_cannel); 
					}
					else
					{
						Toast.makeText(getApplicationContext(),"网络连接不可用,不能把数据同步到服务器", Toast.LENGTH_SHORT).show();
					}
				}

			});
		}
		else
		{
			CommonUtil.Toast_LONG(getApplicationContext(),"获取家长登录号失败，请重新登录");
			GotoUtil.GotoLoginActivity(M_ListNetActivity.this);
			this.finish();
		}
	}

	// Redraws the header, checkbox and remote cut-off notice only from MyDbAdapter.cache, so
	// values written without a following queryCache do not appear.
	private void SetText()
	{
		String BZSta = MyDbAdapter.cache.get("Net_Status");
		String YDWSta = MyDbAdapter.cache.get("Net_YStatus");
		DWTime = MyDbAdapter.cache.get("Net_YStatus_Time");
		String startime = MyDbAdapter.cache.get("Net_PstopTime");
		String stoptime = MyDbAdapter.cache.get("Net_PstartTime");
		// Stored times have no colon, e.g. "0830" is shown as "08:30". An empty value, or one of
		// two characters or fewer, shows the all-day label instead.
		if (!TextUtils.isEmpty(startime))
		{
			if (startime.length() > 2)
			{
				textView.setText(startime.substring(0, 2) + ":"+ startime.substring(2, startime.length())
								+ "-" + stoptime.substring(0, 2) + ":"
								+ stoptime.substring(2, stoptime.length()));
			} else
			{
				textView.setText("全时段");
				CommonUtil.Log("学校暂无设定1");
			}
		} 
		else
		{
			textView.setText("全时段");
			CommonUtil.Log("学校暂无设定2");
		}
		// setChecked calls the listener only when the state actually changes; the flag is cleared
		// right after, so the user's own taps are still sent.
		settingText = true;
		box.setChecked("1".equals(BZSta));
		settingText = false;
		// Net_YStatus "1" marks an active remote cut-off, which is the only case where the restore
		// button and notice are shown.
		if ("1".equalsIgnoreCase(YDWSta)) {
			Recover_Btn.setVisibility(Button.VISIBLE);
			TiShiTv.setVisibility(View.VISIBLE);
		}
		else
		{
			Recover_Btn.setVisibility(Button.GONE);
			TiShiTv.setVisibility(View.GONE);
		}
		if (DWTime == null)
		{
			TiShiTv.setText("远程断网中！");
		}
		else
		{
		// kk gives hours 1 to 24. A DWTime that is not a number makes parseLong throw
		// NumberFormatException out of SetText.
		String datetime = DateFormat.format("yyyy年MM月dd日 kk点mm分",Long.parseLong(DWTime)).toString();
		TiShiTv.setText("远程断网结束的时间:\n" + datetime);
		}
		
	}

	// Returns a new list with vcnet rows first, flagged 0, then vcnetjz rows, flagged 1, each
	// group in the order ListByStsrTime returns it.
	private ArrayList<HashMap<String, Object>> GetItems()
	{
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		// Locks the same object as GetResult's write block, so the list is never read while a
		// worker thread is rewriting the tables.
		synchronized (dbAdapter)
		{
		db = dbAdapter.open();
		c = dbAdapter.ListByStsrTime(db, "vcnet");
		while (c.moveToNext())
		{
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("starttime", c.getString(c.getColumnIndex("starttime")));
			item.put("stoptime", c.getString(c.getColumnIndex("stoptime")));
			item.put("_id", c.getString(c.getColumnIndex("_id")));
			item.put("flag", 0);
			items.add(item);
		}
		c.close();
		c = dbAdapter.ListByStsrTime(db, "vcnetjz");
		while (c.moveToNext())
		{
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("starttime", c.getString(c.getColumnIndex("starttime")));
			item.put("stoptime", c.getString(c.getColumnIndex("stoptime")));
			item.put("_id", c.getString(c.getColumnIndex("_id")));
			item.put("flag", 1);
			items.add(item);
		}
		c.close();
		dbAdapter.close();
		db.close();
		}
		return items;
	}

	private void Init()
	{
		textView = (TextView) findViewById(R.id.manage_timeTv);
		lv = (ListView) findViewById(R.id.listnet);
		box = (CheckBox) findViewById(R.id.checkBox);
		Back_Btn = (ImageButton) findViewById(R.id.back_imageButton);
		Add_Btn = (ImageButton) findViewById(R.id.add_imageButton);
		SubMetBtn = (ImageButton) findViewById(R.id.list_nettime_delBtn);
		Recover_Btn = (ImageButton) findViewById(R.id.list_nettime_huifuBtn);
		TiShiTv = (TextView) findViewById(R.id.yuanchengtishiTv);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (c != null)
		{
			c.close();
		}
		if (dbAdapter != null)
		{
			dbAdapter.close();
		}
		if (db != null)
		{
			db.close();
		}
	}

	@Override
	protected void onResume()
	{
		// Also runs on return from AddNetActivity, so ranges saved there appear. The adapter is
		// attached to the list only in onCreate; creating one here just keeps notifyDataSetChanged
		// from failing.
		super.onResume();
		SetText();
		items = GetItems();
		if (adapter == null)
		{
			adapter = new MyAdapter(this);
		}
		adapter.notifyDataSetChanged();
		MobclickAgent.onPageStart(M_ListNetActivity.class.getName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(M_ListNetActivity.class.getName()); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed. If changes are unsaved, a save prompt appears; otherwise the
		// screen closes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (ConstantsUtil.Net_submit == false)
			{
				DialogUtil.ShowDialog(M_ListNetActivity.this, "友情提示",
						"您尚未保存修改，是否保存？",
						listener_back_submit, listener_back_cannel);
			}
			else
			{
				M_ListNetActivity.this.finish();
			}
		
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Inner class, so each call reads the current outer items list rather than a copy taken at
	// construction.
	public class MyAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public MyAdapter(Context context)
		{
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			ViewHolder holder = null;
			// Inflates item_lock only for a new row view; a recycled view reuses the holder stored
			// in its tag.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_lock, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.StartTV);
				holder.info = (TextView) convertView.findViewById(R.id.StopTV);
				holder.view_Edit_Btn = (ImageButton) convertView.findViewById(R.id.view_Edit_Btn);
				holder.view_Del_Btn = (ImageButton) convertView.findViewById(R.id.view_Del_Btn);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText((String) items.get(position).get("starttime"));
			holder.info.setText((String) items.get(position).get("stoptime"));
			// 学校设定的时间段不可编辑和删除
			if ("0".equalsIgnoreCase(items.get(position).get("flag").toString())) 
			{
				holder.view_Edit_Btn.setVisibility(View.INVISIBLE);
				holder.view_Del_Btn.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.view_Edit_Btn.setVisibility(View.VISIBLE);
				holder.view_Del_Btn.setVisibility(View.VISIBLE);
			}
			holder.view_Edit_Btn.setTag(position);
			holder.view_Del_Btn.setTag(position);
			// The listeners are set again on every bind, so after a view is recycled the captured
			// position matches the row it now shows.
			holder.view_Edit_Btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					intent = new Intent(M_ListNetActivity.this.getApplicationContext(),AddNetActivity.class);
					Bundle bundle = new Bundle();
					// _id is stored as a String in the map and parsed back to an int here.
					bundle.putInt("id", Integer.parseInt(items.get(position).get("_id").toString()));
					bundle.putString("starttime", items.get(position).get("starttime").toString());
					bundle.putString("stoptime", items.get(position).get("stoptime").toString());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			holder.view_Del_Btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShowDialog(position);
				}
			});
			return convertView;
		}
	}

	public final class ViewHolder
	{
		public TextView title;
		public TextView info;
		public ImageButton view_Edit_Btn,view_Del_Btn;
		
	}

	private void ShowDialog(int position)
	{
		try
		{
			final AlertDialog dlg = new AlertDialog.Builder(M_ListNetActivity.this).create();
			// The dialog is shown before its window content is replaced, because AlertDialog sets
			// up its own layout when shown.
			dlg.show();
			Window window = dlg.getWindow();
			// 自定义窗体的代码
			window.setContentView(R.layout.yxt_setup_dialog);

			TextView PromptTv = (TextView) window.findViewById(R.id.texttitle);
			PromptTv.setText("删除该断网时间段");
			PromptTv = (TextView) window.findViewById(R.id.textcontent);
			PromptTv.setText("是否确定？");

		
			Button ok = (Button) window.findViewById(R.id.confirmcall);
			Button cancel = (Button) window.findViewById(R.id.cancellcall);
			final int id1 = position;
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					db = dbAdapter.open();
					// The flag chooses the table the row came from. flag "0" rows have no delete
					// button, so in practice the vcnetjz branch runs.
					if ("1".equalsIgnoreCase(items.get(id1).get("flag").toString()))
					{
						dbAdapter.DelOneByTabName(db,Integer.parseInt(items.get(id1).get("_id").toString()), "vcnetjz");
					} 
					else
					{
						dbAdapter.DelOneByTabName(db,Integer.parseInt(items.get(id1).get("_id").toString()), "vcnet");
					}
					dbAdapter.close();
					db.close();
					// Marks the change as unsaved, so Back asks whether to upload.
					ConstantsUtil.Net_submit = false;
					dlg.cancel();
					// Rebuilds from the database rather than removing the row from items, so
					// positions stay in line with the tables.
					items = GetItems();
					adapter.notifyDataSetChanged();
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private View.OnClickListener listener_submit = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
				SunmitNetData();
				DialogUtil.cancelDialog();

		}
	};
	// Closes the screen right after starting the upload; the success or failure toast comes later
	// through the handler.
	private View.OnClickListener listener_back_submit = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
				SunmitNetData();
				DialogUtil.cancelDialog();
				M_ListNetActivity.this.finish();

		}
	};
	
	private View.OnClickListener listener_back_cannel = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			DialogUtil.cancelDialog();
			M_ListNetActivity.this.finish();
		}
	};
	
	private View.OnClickListener listener_cannel = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			DialogUtil.cancelDialog();
		}
	};
	
	// Uploads only the editable vcnetjz rows as type gxdwjz. An empty table sends "", and a
	// success reply sets Net_submit through handler case 4.
	private void SunmitNetData()
	{
		try
		{
			db = dbAdapter.open();
			c = dbAdapter.ListAllByTabName(db,"vcnetjz");
			if (c.getCount() > 0)
			{
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); i++)
				{
					String Star = c.getString(c.getColumnIndex("starttime"));
					String Stop = c.getString(c.getColumnIndex("stoptime"));
					String timeR = Star + "-" + Stop;
					if (i != 0)
					{
						timeEnd = timeEnd + "," + timeR;
					}
					else
					{
						timeEnd = timeR;
					}
					c.moveToNext();
				}
			}
			else
			{
				timeEnd = "";
			}
			c.close();
			dbAdapter.close();
			db.close();
			Log.e("VCService", "timeEnd****************" + timeEnd);
			new Thread()
			{
				public void run()
				{
					String Str = GetResult(
							"http://service.example/parent/command",
							"gxdwjz", timeEnd);
					if ("1".equalsIgnoreCase(Str))

					{
						sendMsg(4);
					} else
					{
						sendMsg(5);
					}
				}
			}.start();

		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Codes come in pairs: 0/1 for the initial fetch, 2/3 for the switch and 4/5 for the
			// upload. Any other code shows a generic network toast.
			switch (msg.what)
			{
			case 0:
				// Only codes 0 and 1 come from the fetch that created pd, so these are the only
				// cases that dismiss it.
				pd.dismiss();
				SetText();
				items = GetItems();
				adapter.notifyDataSetChanged();
				break;
			case 1:
				pd.dismiss();
				CommonUtil.Toast_SHORT(M_ListNetActivity.this, "获得服务器信息失败");
				break;
			case 2:
				break;
			case 3:
				Toast.makeText(M_ListNetActivity.this, "开关设置失败", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				CommonUtil.Toast_SHORT(M_ListNetActivity.this, "提交成功");
				ConstantsUtil.Net_submit = true;
				break;
			case 5:
				Toast.makeText(M_ListNetActivity.this, "提交失败请检查网络连接", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(getApplicationContext(),
						"请检查网络连接", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	// Called from worker threads. The handler is created when the activity object is built on the
	// main thread, so handleMessage runs there.
	private void sendMsg(int flag)
	{
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	// Posts a form with id, code, type and para, and returns the reply's "success" value. It
	// returns null on a non-200 status or when an error occurs before that value is read.
	protected String GetResult(String Url, String Type, String para)
	{
		String Result = null;
		HttpPost httpRequest = new HttpPost(Url);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", Login_Name));
		params.add(new BasicNameValuePair("code", Codee));
		params.add(new BasicNameValuePair("type", Type));
		params.add(new BasicNameValuePair("para", para));
		// The thread policy applies only to the calling worker thread and only logs; the VM policy
		// applies to the whole process and ends it on a violation.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog()
				.penaltyDeath().build());
		try
		{
			/* 添加请求参数到请求对象 */
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			/* 发送请求并等待响应 */
			HttpResponse httpResponse = httpClient
					.execute(httpRequest);
			/* 若状态码为200 ok */
			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				Log.e("VCService", "strResult:" + strResult);
				// The reply must wrap its fields in a "result" object. getString throws
				// JSONException for any absent key, and the catch below then returns whatever
				// Result already holds.
				JSONObject jsonObj = new JSONObject(strResult).getJSONObject("result");
				Result = jsonObj.getString("success");
				msg1 = jsonObj.getString("msg");
				if ("1".equalsIgnoreCase(Result))
				{
					synchronized (dbAdapter)
					{
					SQLiteDatabase db = dbAdapter.open();
					try
					{
					String DWKG = jsonObj.getString("kg");
					if (!TextUtils.isEmpty(DWKG))
					{
						dbAdapter.CValueByString("Net_Status", DWKG);

					}
					String DWFW = jsonObj.getString("schtime");
					if (!TextUtils.isEmpty(DWFW))
					{
						// The range must split into exactly two parts that both contain a colon,
						// e.g. "08:00-12:00" is stored as "0800" and "1200"; otherwise the stored
						// range is left as it was.
						String[] SPFWW = DWFW.split("-");
						if (SPFWW.length == 2)
						{
							CommonUtil.Log("SPFWW[0]=" + SPFWW[0] + "SPFWW[1]=" + SPFWW[1]);
							if (SPFWW[0].contains(":") && SPFWW[1].contains(":"))
							{
								// the net-off range has its own keys; PstartTime/PstopTime hold the lock range
								dbAdapter.CValueByString("Net_PstartTime",SPFWW[1].replace(":", ""));
								dbAdapter.CValueByString("Net_PstopTime",SPFWW[0].replace(":", ""));
							}
							CommonUtil.Log("SPFWW[3].replace=" + SPFWW[0].replace(":", "")+ "SPFWW[4]=" + SPFWW[1]);
						}
					}
					String stime = jsonObj.getString("stime");
					// The table is cleared even when stime is empty, so an empty server list
					// leaves no school ranges.
					dbAdapter.DelAllByTabName(db,"vcnet");
					if (!TextUtils.isEmpty(stime))
					{
						// Ranges are separated by semicolons, e.g. "08:00-09:00;13:00-14:00" gives
						// two rows. An entry that does not split into exactly two parts on "-" is
						// skipped.
						String[] STime = stime .split(";");
						for (int i = 0; i < STime.length; i++)
						{
							String[] SSTime = STime[i].split("-");
							if (SSTime.length == 2)
							{
								dbAdapter.AddLock(db, "vcnet", SSTime[0], SSTime[1]);
							}

						}
					}
					String time = jsonObj.getString("time");
					// Same rebuild for the editable table: what the server sends replaces every
					// local vcnetjz row.
					dbAdapter.DelAllByTabName(db,"vcnetjz");
					if (!TextUtils.isEmpty(time))
					{
						String[] Time = time.split(";");
						for (int i = 0; i < Time.length; i++)
						{
							String[] SSTime = Time[i].split("-");
							if (SSTime.length == 2)
							{
								dbAdapter.AddLock(db, "vcnetjz", SSTime[0], SSTime[1]);
							}

						}
					}
					}
					finally
					{
					// Closes the database even when a key is missing and getString throws partway
					// through the rebuild.
					dbAdapter.close();
					db.close();
					}
					// Reloads the static cache after the writes, so the next SetText, in handler
					// case 0, shows the server's values.
					dbAdapter.queryCache();
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			// The client is created per call, so its connections are released here whether the
			// request succeeded or not.
			httpClient.getConnectionManager().shutdown();
		}

		return Result;
	}
}
