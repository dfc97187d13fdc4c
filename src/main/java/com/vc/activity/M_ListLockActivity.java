/*
 * Shows and edits the lock-screen time periods of a logged-in parent account, and keeps a local
 * database and a remote service in step. onCreate reads the login number from the database, loads
 * both period tables into items, and posts a "sp" request on a background thread; GetResult
 * rewrites the local tables from the reply, and the handler then refreshes the screen on the UI
 * thread. Toggling the checkbox sends "spkg", and submitting sends the editable periods as
 * "gxspjz". ConstantsUtil.Lock_submit records whether local edits have been sent, and the back
 * paths ask to save while it is false.
 */
package com.vc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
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

/**
 * 锁屏功能(锁屏Activity)
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class M_ListLockActivity extends Activity {

	private Intent intent = null;
	private MyAdapter adapter;
	private ListView lv = null;
	private CheckBox box = null;
	private SQLiteDatabase db;
	private MyDbAdapter dbAdapter;
	private ImageButton AddBtn, SubMitBtn, BackBtn;
	private ArrayList<HashMap<String, Object>> items;
	private TextView textView;
	private Cursor c;
	private String timeEnd = null;
	private ProgressDialog pd;

	// Last checkbox state as 1 or 0; the background thread reads it as the "para" of the "spkg"
	// command.
	private int F = 0;
	private String Login_Name = null;
	// Hash of the login number, sent as "code" with every request; it is set only in onCreate,
	// when the network is up.
	private String Codee = null;
	private String msg1;
	// True only while SetText restores the checkbox, so the change listener can tell a restore
	// from a user toggle.
	private boolean settingText = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_listlock);
		Init();
		dbAdapter = new MyDbAdapter(M_ListLockActivity.this);
		db = dbAdapter.open();
		Login_Name = dbAdapter.ListValue(db, "UpData");
		dbAdapter.close();
		db.close();
		// An empty login number or "0" means no usable login, so the user is sent back to the
		// login screen and this screen closes.
		if (TextUtils.isEmpty(Login_Name)
				|| "0".equalsIgnoreCase(Login_Name)) {
			CommonUtil.Toast_LONG(getApplicationContext(), "获取家长登录号失败，请重新登录");
			GotoUtil.GotoLoginActivity(M_ListLockActivity.this);
			M_ListLockActivity.this.finish();
		} else {
			CommonUtil.Log(Login_Name);
			items = GetItems();
			adapter = new MyAdapter(this);
			lv.setAdapter(adapter);
			SetText();
			// The reply is handled off the UI thread; the handler gets 0 when the reply's success
			// is "1", otherwise 1, and only case 0 reloads the view.
			if (NetMethod.isNetworkConnected(getApplicationContext())) {
				pd = ProgressDialog.show(M_ListLockActivity.this, "获取数据",
						"正在获取服务器数据,请稍候…");
				pd.setCancelable(true);
				Codee = EncryptUtil.pwdHash(Login_Name);
				new Thread() {
					@Override
					public void run() {
						String Str = GetResult(
								"https://lock-service.example/parent/timeinterface", "sp", "");
						if ("1".equalsIgnoreCase(Str)) {
							sendMsg(0);
						} else {
							sendMsg(1);
						}
					}
				}.start();
			} else {
				CommonUtil.Toast_SHORT(M_ListLockActivity.this, "网络连接不可用");
			}
			// Registered after SetText so restoring the stored state does not send a command.
			// SetText sets settingText while it restores the state, so the listener ignores it then.
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (settingText) {
						return;
					}
					// The new state is saved locally and the cache is reloaded before the send, so
					// SetText shows it even if the send fails.
					if (isChecked) {
						F = 1;
					} else {
						F = 0;
					}
					db = dbAdapter.open();
					dbAdapter.ChangeValueByKey("Lock_Status",F);
					dbAdapter.close();
					db.close();
					dbAdapter.queryCache();
					if (NetMethod.isNetworkConnected(getApplicationContext())) {
						new Thread() {
							@Override
							public void run() {
								String Str = GetResult(
										"https://lock-service.example/parent/command",
										"spkg", F + "");
								if ("1".equalsIgnoreCase(Str)) {
									sendMsg(2);
								} else {
									sendMsg(3);
								}
							}
						}.start();
					} else {
						Toast.makeText(getApplicationContext(),
								"网络连接不可用,不能把数据同步到服务器", Toast.LENGTH_SHORT)
								.show();
					}
					Log.e("VCService", "开关变化");
				}
			});

			BackBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Unsent local edits trigger a save prompt instead of closing; the back key
					// follows the same rule in onKeyDown.
					if (!ConstantsUtil.Lock_submit) {
						DialogUtil.ShowDialog(M_ListLockActivity.this, "友情提示",
								"您尚未保存修改，是否保存？", listener_back_submit,
								listener_back_cannel);
					} else {
						M_ListLockActivity.this.finish();
					}
				}
			});

			AddBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					String Nowtime = sdf.format(date);
					intent = new Intent(getApplicationContext(),
							AddLockActivity.class);
					Bundle bundle = new Bundle();
					// An id of -1 together with the current time as both start and stop asks
					// AddLockActivity for a new period rather than an edit.
					bundle.putInt("id", -1);
					bundle.putString("starttime", Nowtime);
					bundle.putString("stoptime", Nowtime);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			SubMitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DialogUtil.ShowDialog(M_ListLockActivity.this, "保存数据",
							"操作完成,保存锁屏时间段", listener_submit, listener_cannel);
				}
			});
		}
	}

	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	// Shows the school time range from the cache and restores the checkbox. The stored keys are
	// crossed, because GetResult puts the first half of schtime under PstopTime. For example,
	// "08:00-17:00" is stored as PstopTime "0800" and PstartTime "1700", so startime here is
	// "0800" and the text reads "08:00-17:00". An empty start, or one of two characters or fewer,
	// shows the all-day label.
	private void SetText() {
		String Sta = MyDbAdapter.cache.get("Lock_Status");
		String startime = MyDbAdapter.cache.get("PstopTime");
		String stoptime = MyDbAdapter.cache.get("PstartTime");
		if (!TextUtils.isEmpty(startime)) {
			if (startime.length() > 2) {
				textView.setText(startime.substring(0, 2)
						+ ":"
						+ startime.substring(2, startime.length())
						+ "-"
						+ stoptime.substring(0, 2)
						+ ":"
						+ stoptime.substring(2, stoptime.length()));
			} else {
				textView.setText("全时段");
				CommonUtil.Log("学校暂无设定1");
			}
		} else {
			textView.setText("全时段");
			CommonUtil.Log("学校暂无设定2");
		}
		settingText = true;
		// Only a Lock_Status of exactly "1" checks the box, and settingText is raised around the
		// call so the listener sends nothing.
		box.setChecked("1".equals(Sta));
		settingText = false;
	}

	// Builds the list from two tables: rows of vclock get flag 0 (read-only in the list), then
	// rows of vclockjz get flag 1 (editable). It is synchronized on the activity, the same lock
	// GetResult holds while it rewrites these tables, so the list is never read halfway through a
	// rewrite.
	private synchronized ArrayList<HashMap<String, Object>> GetItems() {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		db = dbAdapter.open();
		c = dbAdapter.ListByStsrTime(db, "vclock");
		while (c.moveToNext()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("starttime",
					c.getString(c.getColumnIndex("starttime")));
			item.put("stoptime",
					c.getString(c.getColumnIndex("stoptime")));
			item.put("_id", c.getString(c.getColumnIndex("_id")));
			item.put("flag", 0);
			items.add(item);
		}
		c.close();
		c = dbAdapter.ListByStsrTime(db, "vclockjz");
		
		while (c.moveToNext()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("starttime",
					c.getString(c.getColumnIndex("starttime")));
			item.put("stoptime",
					c.getString(c.getColumnIndex("stoptime")));
			item.put("_id", c.getString(c.getColumnIndex("_id")));
			item.put("flag", 1);
			
			items.add(item);
			
		}
		c.close();
		dbAdapter.close();
		db.close();
		return items;
	}

	private void Init() {
		textView = (TextView) findViewById(R.id.manage_timeTv);
		lv = (ListView) findViewById(R.id.listlock);
		box = (CheckBox) findViewById(R.id.checkBox);
		AddBtn = (ImageButton) findViewById(R.id.add_imageButton);
		SubMitBtn = (ImageButton) findViewById(R.id.list_locktime_delBtn);
		BackBtn = (ImageButton) findViewById(R.id.back_imageButton);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each resource may still be open if the activity ends between an open and its close, so
		// each one is closed here if it is not null.
		if (c != null) {
			c.close();
		}
		if (dbAdapter != null) {
			dbAdapter.close();
		}
		if (db != null) {
			db.close();
		}
	}

	// Posts id, code, type and para as a UTF-8 form and returns the "success" value of the reply's
	// "result" object, or null when the status is not 200. Any exception is printed, and the value
	// Result held at that moment is returned.
	protected String GetResult(String Url, String Type, String para) {
		String strResult = null;
		String Result = null;
		HttpPost httpRequest = new HttpPost(Url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", Login_Name));
		params.add(new BasicNameValuePair("code", Codee));
		params.add(new BasicNameValuePair("type", Type));
		params.add(new BasicNameValuePair("para", para));

		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		// penaltyDeath ends the process on any VM policy violation from now on; it is not limited
		// to this request.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.penaltyLog().penaltyDeath().build());

		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params,
					"UTF-8"));
			HttpResponse httpResponse = httpClient
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.e("VCService", "strResult:" + strResult);
				JSONObject jsonObj = new JSONObject(strResult)
						.getJSONObject("result");
				Result = jsonObj.getString("success");
				msg1 = jsonObj.getString("msg");
				// On success the local state is replaced under the activity lock: the switch from
				// "kg", the school range from "schtime", and both period tables from "stime" and
				// "time".
				if ("1".equalsIgnoreCase(Result)) {
					synchronized (this) {
					db = dbAdapter.open();
					String SPKG = jsonObj.getString("kg");
					if (!TextUtils.isEmpty(SPKG)) {
						dbAdapter.CValueByString("Lock_Status", SPKG);
					}
					String SPFW = jsonObj.getString("schtime");
					CommonUtil.Log("SPFW=" + SPFW);
					if (!TextUtils.isEmpty(SPFW)) {
						// The range is stored only when it splits into exactly two parts and each
						// part holds a colon; the colons are removed before storing.
						String SPFWW[] = SPFW.split("-");
						if (SPFWW.length == 2 && SPFWW[0].contains(":")
								&& SPFWW[1].contains(":")) {
							CommonUtil.Log("SPFWW[0].replace="
									+ SPFWW[0].replace(":", ""));
							dbAdapter.CValueByString("PstartTime",
									SPFWW[1].replace(":", ""));
							dbAdapter.CValueByString("PstopTime",
									SPFWW[0].replace(":", ""));
						}
					}
					String stime = jsonObj.getString("stime");
					// The table is cleared before the emptiness check, so an empty "stime" leaves
					// vclock empty.
					dbAdapter.DelAllByTabName(db, "vclock");
					if (!TextUtils.isEmpty(stime)) {
						// Periods are separated by ";" and each is "start-stop"; for example,
						// "08:00-09:00;12:00-13:00" adds two rows, and a segment without exactly
						// one "-" is skipped.
						String STime[] = stime.split(";");
						for (int i = 0; i < STime.length; i++) {
							String SSTime[] = STime[i].split("-");
							if (SSTime.length == 2) {
								dbAdapter.AddLock(db, "vclock",
										SSTime[0], SSTime[1]);
							}
						}
					}
					String time = jsonObj.getString("time");
					dbAdapter.DelAllByTabName(db,"vclockjz");
					if (!TextUtils.isEmpty(time)) {
						String Time[] = time.split(";");
						for (int i = 0; i < Time.length; i++) {
							String SSTime[] = Time[i].split("-");
							if (SSTime.length == 2) {
								dbAdapter.AddLock(db,"vclockjz",
										SSTime[0], SSTime[1]);
							}
						}
					}
					dbAdapter.close();
					db.close();
					// The cache is reloaded after the tables and keys change, because SetText
					// reads Lock_Status and the times from the cache, not the database.
					dbAdapter.queryCache();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return Result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(M_ListLockActivity.class.getName()); //统计页面
		MobclickAgent.onResume(this); // 友盟
		// Runs again on return from AddLockActivity or a delete, so the text and list pick up
		// changes made there.
		SetText();
		items = GetItems();
		if (adapter == null) {
			adapter = new MyAdapter(this);
		}
		lv.setAdapter(adapter);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(M_ListLockActivity.class.getName());
		MobclickAgent.onPause(this); // 友盟
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean see = true;
		// Back is consumed here and either prompts to save or finishes; other keys go to the
		// default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			see = true;
			if (!ConstantsUtil.Lock_submit) {
				DialogUtil.ShowDialog(M_ListLockActivity.this, "友情提示",
						"您尚未保存修改，是否保存？", listener_back_submit,
						listener_back_cannel);
			} else {
				M_ListLockActivity.this.finish();
			}
		} else {
			see = super.onKeyDown(keyCode, event);
		}
		return see;
	}

	// Created on the UI thread, so the results that the background threads post through sendMsg
	// are applied there. Codes 0 and 1 come from the "sp" fetch, 2 and 3 from the switch command,
	// and 4 and 5 from the period submit.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (pd != null) {
					pd.dismiss();
				}
				// The text, checkbox and list are reloaded from the database that GetResult just
				// rewrote.
				SetText();
				items = GetItems();
				adapter.notifyDataSetChanged();
				break;
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				CommonUtil.Toast_SHORT(M_ListLockActivity.this, "获得服务器信息失败");
				break;
			case 2:
				break;
			case 3:
				Toast.makeText(M_ListLockActivity.this, "开关设置失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 4:
				CommonUtil.Toast_SHORT(M_ListLockActivity.this, "提交成功");
				// Only a confirmed submit clears the pending state, so later back presses close
				// without a prompt.
				ConstantsUtil.Lock_submit = true;
				break;
			case 5:
				Toast.makeText(M_ListLockActivity.this, "提交失败请检查网络连接",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(getApplicationContext(), "请检查网络连接",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// Reads the items field on each call, so replacing items and then calling notifyDataSetChanged
	// shows the new list.
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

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
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_lock, null);
				holder.title = (TextView) convertView.findViewById(R.id.StartTV);
				holder.info = (TextView) convertView.findViewById(R.id.StopTV);
				holder.view_Edit_Btn = (ImageButton) convertView.findViewById(R.id.view_Edit_Btn);
				holder.view_Del_Btn = (ImageButton) convertView.findViewById(R.id.view_Del_Btn);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText((String) items.get(position).get("starttime"));
			holder.info.setText((String) items.get(position).get("stoptime"));
			// Periods from vclock, flag 0, get no edit or delete buttons; only vclockjz rows can
			// be changed from this list.
			if ("0".equalsIgnoreCase(items.get(position).get("flag").toString())) {
				holder.view_Edit_Btn.setVisibility(View.INVISIBLE);
				holder.view_Del_Btn.setVisibility(View.INVISIBLE);
			} else {
				// recycled rows may have had the buttons hidden
				holder.view_Edit_Btn.setVisibility(View.VISIBLE);
				holder.view_Del_Btn.setVisibility(View.VISIBLE);
			}
			holder.view_Edit_Btn.setTag(position);
			holder.view_Del_Btn.setTag(position);
			holder.view_Edit_Btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(getApplicationContext(),AddLockActivity.class);
					Bundle bundle = new Bundle();
					// The row's _id is passed so AddLockActivity edits that row instead of adding
					// one.
					bundle.putInt("id",Integer.parseInt(items.get(position).get("_id").toString()));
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

	public final class ViewHolder {
		public TextView title;
		public TextView info;
		public ImageButton view_Edit_Btn;
		public ImageButton view_Del_Btn;
	}

	// Shows a confirm dialog with a custom layout for deleting the period at position.
	private void ShowDialog(final int position) {
		try {
			final AlertDialog dlg = new AlertDialog.Builder(M_ListLockActivity.this).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.yxt_setup_dialog);
			TextView tv_title = (TextView) window.findViewById(R.id.texttitle);
			tv_title.setText("删除该锁屏时间段");
			TextView tv_content = (TextView) window.findViewById(R.id.textcontent);
			tv_content.setText("是否确定？");
			Button ok = (Button) window.findViewById(R.id.confirmcall);
			Button cancel = (Button) window.findViewById(R.id.cancellcall);

			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					db = dbAdapter.open();
					// Only flag 1 rows are deleted from vclockjz. The pending-submit flag and the
					// reload follow in both cases, but flag 0 rows never show the delete button.
					if("1".equalsIgnoreCase(items.get(position).get("flag").toString())){
					dbAdapter.DelOneByTabName(db, Integer.parseInt(items
							.get(position).get("_id").toString()),"vclockjz");
					}
					dbAdapter.close();
					db.close();
					// The deletion is local until submitted, so the back paths will prompt to
					// save.
					ConstantsUtil.Lock_submit = false;
					dlg.cancel();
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

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View.OnClickListener listener_submit = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Sends the editable periods, then closes the prompt; the result arrives later as
			// handler code 4 or 5.
			SunmitLockData();
			DialogUtil.cancelDialog();
		}
	};
	private View.OnClickListener listener_cannel = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DialogUtil.cancelDialog();
		}
	};

	private View.OnClickListener listener_back_submit = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SunmitLockData();
			DialogUtil.cancelDialog();
			// The screen closes right away, and the submit thread goes on to post its result
			// afterwards.
			M_ListLockActivity.this.finish();
		}
	};
	private View.OnClickListener listener_back_cannel = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DialogUtil.cancelDialog();
			// The prompt is not shown again when leaving, but the local edits stay in vclockjz.
			ConstantsUtil.Lock_submit = true;
			M_ListLockActivity.this.finish();
		}
	};

	// Joins all vclockjz rows as "start-stop" pairs separated by commas, and sends them as the
	// "gxspjz" command. For example, rows 08:00–09:00 and 12:00–13:00 give
	// "08:00-09:00,12:00-13:00", and no rows give an empty string.
	private void SunmitLockData() {
		try {
			db = dbAdapter.open();
			c = dbAdapter.ListAllByTabName(db, "vclockjz");
			if (c.getCount() > 0) {
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); i++) {
					String Star = c.getString(c.getColumnIndex("starttime"));
					String Stop = c.getString(c.getColumnIndex("stoptime"));
					String timeR = Star + "-" + Stop;// 8:00-17:00
					// The first row replaces whatever timeEnd held from an earlier submit, and
					// later rows append to it.
					if (i != 0) {
						timeEnd = timeEnd + "," + timeR;
					} else {
						timeEnd = timeR;
					}
					c.moveToNext();
				}
			} else {
				timeEnd = "";
			}
			c.close();
			dbAdapter.close();
			db.close();
			Log.e("VCService", "timeEnd****************" + timeEnd);
			new Thread() {
				@Override
				public void run() {
					String Str = GetResult("https://lock-service.example/parent/command",
							"gxspjz", timeEnd);
					if ("1".equalsIgnoreCase(Str)) {
						sendMsg(4);
					} else {
						sendMsg(5);
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
