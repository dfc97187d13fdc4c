/*
 * Shows the apps stored in the local database, each with a toggle between blocked and enabled, and
 * keeps that state in step with the server. On create it asks the server for the student's app
 * list and writes each app's Disabled value into the database; the Handler then reloads the rows
 * through GetItems and rebinds the list. Each toggle writes to the database, marks the row's memo
 * as 1, clears Apps_submit and reloads the rows. Saving hands the current rows to AppLockUtil and
 * sends only the memo-1 rows to the edit endpoint; leaving with unsaved changes asks whether to
 * save first.
 */
package com.vc.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.net.NetListener;
import com.vc.net.NetRequest;
import com.vc.util.AppLockUtil;
import com.vc.util.BrowserUtil;
import com.vc.util.CommonUtil;
import com.vc.util.DialogUtil;
import com.vc.util.NetMethod;
import com.vc.util.URl_Submit;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用管理
 */
@SuppressLint("HandlerLeak")
@TargetApi(9)
public class M_ListAppActivity extends Activity {
	private Intent intent = null;
	/**
	 * Taken from the launching intent's extras and sent as parid when changes are submitted.
	 */
	private String Login_Name = null;
	private String StudentID = null;
	
	private ImageButton Btn_Back = null;
	private ImageButton save_Back=null;//保存按钮
	private ListView lv = null;
	/**
	 * Rebuilt on each onResume and after each successful fetch; the toggle handlers call
	 * notifyDataSetChanged on whichever instance is current.
	 */
	private MyAdapter adapter;
	/**
	 * Rebuilt from scratch on every SunmitAppData call, so no earlier submission is carried over.
	 */
	JSONArray jsonArray;
	
	//获取数据
	private ArrayList<HashMap<String, Object>> items;
	private MyDbAdapter dbAdapter;
	private Cursor c;
	private SQLiteDatabase db;
	
	/**
	 * Holds the last list array returned by the app search request.
	 */
	private JSONArray list;
	public String[] appNames;
	public String[] packageName;
	public String[] isblode;
	public String[] icons;
	private ProgressDialog pd;// 进度对话框
	/**
	 * Starts true; any toggle sets it false and a successful submit sets it back to true, so it
	 * decides whether Back asks to save.
	 */
	public boolean Apps_submit=true;//判断是否提交应用修改
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//不设置标题
		setContentView(R.layout.activity_manage_app);
		
		// Must run before the listeners below are attached, since Btn_Back and save_Back stay null
		// until init finds them.
		init();
		// GetItems, called from onResume and from the Handler, opens this adapter, so it has to
		// exist before either runs.
		dbAdapter = new MyDbAdapter(this);
		
		intent = getIntent();
		// The activity must be started with a Login_Name extra; getExtras() returns null for an
		// intent without extras, and this line would then throw.
		Login_Name = intent.getExtras().getString("Login_Name");
		StudentID = CommonUtil.getStudentID(this.getApplicationContext());
		// The request runs asynchronously, so onResume first shows the local rows; Handler case 0
		// then reloads them once the server's Disabled values are written.
		getResult(URl_Submit.server_DOMAIN + "/parent/appsearch", StudentID);
		
		Btn_Back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unsaved toggles lead to a save-or-discard dialog instead of closing straight
				// away.
				if (!Apps_submit){
					DialogUtil.ShowDialog(M_ListAppActivity.this, "友情提示","您尚未保存修改，是否保存？",listener_back_submit,listener_back_cannel);
				}else{//转发提交第三方应用屏蔽开关
					// With nothing pending, the current rows are handed to AppLockUtil and
					// BrowserUtil before the screen closes.
					AppLockUtil appLockUtil = AppLockUtil.getInstance(getApplicationContext());
					appLockUtil.setAppLockedArray(items);
					BrowserUtil.setAppLock(getApplicationContext());
					finish();
				}
			}
		});
		save_Back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//判断网络状态是否可用
				if (NetMethod.isNetworkConnected(getApplicationContext())) {
					// Confirming runs listener_submit and cancelling runs listener_cannel.
					DialogUtil.ShowDialog(M_ListAppActivity.this, "保存数据","保存应用管理操作",listener_submit,listener_cannel);
				} else {
					Toast.makeText(getApplicationContext(),"网络连接不可用,不能把数据同步到服务器",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Builds a new list rather than clearing the old one and assigns it to items, so the adapter,
	 * which reads items directly, sees the new rows. Each row map holds icon (a Bitmap, or null
	 * when the blob is null), appname, packagename, isshow and memo, all read from
	 * FindAppByIsShow1. The database is opened and closed on every call.
	 */
	private ArrayList<HashMap<String, Object>> GetItems(){
		/* 一开始没数据时，生成一个新的items集合 */
		items = new ArrayList<HashMap<String, Object>>();
		
		db = dbAdapter.open();//查询数据库  获得数据
		
		c=dbAdapter.FindAppByIsShow1();
		
		Log.e("1125", "应用个数："+c.getCount());
		
		while (c.moveToNext()) {
			byte[] imgArr = c.getBlob(c.getColumnIndex("icon"));//获得第当前行  列名为icon的列的下标
			Bitmap photo = null;
			// A null icon blob leaves the icon entry null; getView still wraps it in a
			// BitmapDrawable.
			if (imgArr != null)
				photo = BitmapFactory.decodeByteArray(imgArr, 0, imgArr.length);
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("icon", photo);
			item.put("appname",c.getString(c.getColumnIndex("appname")));
			item.put("packagename",c.getString(c.getColumnIndex("packagename")));
			item.put("isshow",c.getString(c.getColumnIndex("isshow")));
			item.put("memo",c.getString(c.getColumnIndex("memo")));
			items.add(item);
		}
		// The cursor is closed before the adapter and database it was read from.
		c.close();
		dbAdapter.close();
		db.close();
		return items;
	}
	private void init() {
		lv = (ListView) findViewById(R.id.listapp);
		Btn_Back = (ImageButton) findViewById(R.id.back_imageButton);
		save_Back=(ImageButton) findViewById(R.id.list_app_saveBtn);
	}
	//提交第三方应用列表
	private void submitApp(String parid, String JsonInfo) {
		// 获取webService服务参数
		NetRequest mNetRequest = NetRequest.getInstance(this,URl_Submit.server_DOMAIN + "/parent/appedit");
		// 初始话参数列表
		String stuid = CommonUtil.getStudentID(this.getApplicationContext());
		String timestamp = CommonUtil.getTimestamp();
		// The code is derived from the same timestamp sent beside it, matching the pair used by
		// getResult.
		String hascode = CommonUtil.getTimeCode(timestamp);
		List<BasicNameValuePair> mParams = new ArrayList<BasicNameValuePair>();
		mParams.add(new BasicNameValuePair("parid", parid));
		mParams.add(new BasicNameValuePair("stuid", stuid));
		mParams.add(new BasicNameValuePair("timestamp", timestamp));
		mParams.add(new BasicNameValuePair("code", hascode));
		// jsonInfo is the array string built by SunmitAppData.
		mParams.add(new BasicNameValuePair("jsonInfo", JsonInfo));
		// 分配参数
		mNetRequest.setParams(mParams);
		// 开始异步请求，匿名类显示进度对话框
		mNetRequest.execute(new NetListener(this, "获取服务器数据", "正在获取服务器数据，请稍后……") {
			// 请求数据成功回调
			@Override
			public void onHttpOk(String strResult) {
				// 解析数据
				try {
					JSONObject jsonObj = new JSONObject(strResult);
					String result = jsonObj.getJSONObject("result").getString("success");
					// A success value of "1" posts message 2 (submit succeeded) and anything else
					// posts 3; a response that fails to parse is passed to the listener's
					// onHttpError.
					if("1".equalsIgnoreCase(result)){
						handler.sendMessage(wrapNetMsg(2));
					}else{
						handler.sendMessage(wrapNetMsg(3));
					}
				} catch (JSONException e) {
					onHttpError();
					e.printStackTrace();
				}
			}
		});
	}
	//获取服务器返回的应用列表数据
	private void getResult(String url,String StudentID) {
		// 获取webService服务参数
		NetRequest mNetRequest = NetRequest.getInstance(this,url);
		// 初始话参数列表
		List<BasicNameValuePair> mParams = new ArrayList<BasicNameValuePair>();
		String timestamp = CommonUtil.getTimestamp();
		String hashcode = CommonUtil.getTimeCode(timestamp);
		// 将参数逐一添加
		mParams.add(new BasicNameValuePair("stuid", StudentID));
		mParams.add(new BasicNameValuePair("timestamp", timestamp));
		mParams.add(new BasicNameValuePair("code", hashcode));
		// 分配参数
		mNetRequest.setParams(mParams);
		// 开始异步请求，匿名类显示进度对话框
		mNetRequest.execute(new NetListener(M_ListAppActivity.this,
				"获取服务器数据", "正在获取服务器数据，请稍后……") {
			// 请求数据成功回调
			@Override
			public void onHttpOk(String strResult) {
				// 解析数据
				try {
					JSONObject jsonObj = new JSONObject(strResult);
					// 解析jsonObject
					JSONObject jsonObjResult = jsonObj.getJSONObject("result");//只是取列表这个对象   里面只有一个json对象
					Log.e("1115", "jsonObj:"+jsonObjResult.toString());
					String result = jsonObjResult.getString("success");//获得返回码             
					String msg = jsonObjResult.getString("msg");
					Log.e("1115", "msg:"+URLDecoder.decode(msg));
					// On success each list entry is URL-decoded and its Disabled value is written
					// to the database. For example, an entry with PackageName "com.a" and Disabled
					// 1 leads to ChangeShowByPname("com.a", 1), so that row later shows the enable
					// button.
					if ("1".equalsIgnoreCase(result)) {//数据对象列表	
						list = jsonObjResult.getJSONArray("list");
						for (int i = 0; i < list.length(); i++) {
							JSONObject listjson = list.getJSONObject(i);
							String packageName = URLDecoder.decode(listjson.getString("PackageName"));
							int disabled = listjson.getInt("Disabled");
							// 更新数据库show状态,将服务器返回的屏蔽关闭状态同步到本地数据库
							MyDbAdapter.getInstance(getApplicationContext()).ChangeShowByPname(packageName, disabled);
						}
						// 完成后关闭进度对话框
						handler.sendMessage(wrapNetMsg(0));
					} else {
						handler.sendMessage(wrapNetMsg(1));
					}
				} catch (JSONException e) {
					// A parse error is reported the same way as a non-1 success code, through
					// message 1.
					handler.sendMessage(wrapNetMsg(1));
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(M_ListAppActivity.class.getName()); // 统计页面
		MobclickAgent.onPause(this); // 统计时长 
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rows are reloaded on every resume, so database changes made while the screen was away
		// appear here.
		items = GetItems();
		adapter = new MyAdapter(this);
		lv.setAdapter(adapter);
		MobclickAgent.onPageStart(M_ListAppActivity.class.getName()); // 统计页面
		MobclickAgent.onResume(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back is always consumed (true is returned): it either opens the save dialog or finishes,
		// and other keys go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!Apps_submit){
				DialogUtil.ShowDialog(this, "友情提示","您尚未保存修改，是否保存？",listener_back_submit,listener_back_cannel);
			}else{
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * Collects only the rows whose memo is "1", meaning toggled locally, each as packagename plus
	 * disabled taken from isshow. For example, with three rows of which two have memo "1", the
	 * array gets two objects and is submitted; with none it shows the success toast without any
	 * network call.
	 */
	private void SunmitAppData() {
		
		jsonArray=new JSONArray();
		 try {
			for(int i=0;i<items.size();i++){
				 CommonUtil.LogIII("get(MyDbAdapter.Memo)"+i+items.get(i).get("memo")); 
				 // Rows with a null memo are skipped before toString is called.
				 if(items.get(i).get("memo")!=null){
					 if("1".equalsIgnoreCase(items.get(i).get("memo").toString())){
						JSONObject json=new JSONObject();
						json.put("packagename", items.get(i).get("packagename"));
						json.put("disabled", items.get(i).get("isshow"));
						jsonArray.put(json);
					 }
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CommonUtil.LogIII("提交数据jsonArray.toString()="+jsonArray.toString());
	    CommonUtil.LogIII("提交数据jsonArray.length()="+jsonArray.length());
		if(jsonArray.length()>0){
			submitApp(Login_Name, jsonArray.toString());
		}else{
			CommonUtil.Toast_SHORT(getApplicationContext(), "提交成功");
		}
	}

	/** 获取列表用的 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder = null;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Counts the activity's current items, so replacing items followed by
			// notifyDataSetChanged changes the row count.
			return items.size();
		}
		public Object getItem(int arg0) {
			return null;
		}
		public long getItemId(int arg0) {
			return 0;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row reuses its ViewHolder from the tag, so the views are looked up only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_choose_app, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.TuBiao);
				holder.name = (TextView) convertView.findViewById(R.id.appname);
				holder.view_Usable_Btn = (ImageButton) convertView.findViewById(R.id.view_Edit_Btn);
				holder.view_Del_Btn=(ImageButton) convertView.findViewById(R.id.view_Del_Btn);
				// 绑定数据
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			BitmapDrawable bd = new BitmapDrawable((Bitmap)items.get(position).get("icon"));
			holder.imageView.setImageDrawable(bd);
			holder.name.setText((String) items.get(position).get("appname"));
			
			// isshow "1" marks a blocked app, so only the enable button shows; any other value
			// shows only the disable button.
			if("1".equalsIgnoreCase(items.get(position).get("isshow").toString())){
				holder.view_Usable_Btn.setVisibility(View.VISIBLE);
				holder.view_Del_Btn.setVisibility(View.GONE);
			}else{
				holder.view_Usable_Btn.setVisibility(View.GONE);
				holder.view_Del_Btn.setVisibility(View.VISIBLE);
			}
			
			holder.view_Usable_Btn.setTag(Integer.valueOf(position));
			holder.view_Del_Btn.setTag(Integer.valueOf(position));
			// position is captured per bind, and each bind attaches new listeners, so a recycled
			// row acts on its current position.
			holder.view_Usable_Btn.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					String packagename = items.get(position).get("packagename").toString();
					CommonUtil.Log("启用packagename=="+packagename);
					// Enabling writes show 0 and memo 1, the memo marking the row for the next
					// submission.
					MyDbAdapter.getInstance(getApplicationContext()).ChangeShowByPname(packagename, 0);
					MyDbAdapter.getInstance(getApplicationContext()).ChangeMemoByPname(packagename, 1);
					
					//启用时在桌面加上应用图标
					CommonUtil.addDeskIcon(getApplicationContext(), packagename);
					
					Apps_submit=false;//为了检测应用列表是否做过修改
					// The rows are reread from the database so the button swap reflects the state
					// just written.
					items = GetItems();//更新表数据
					adapter.notifyDataSetChanged();//刷新listview
				}
			});
			holder.view_Del_Btn.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					String packagename = items.get(position).get("packagename").toString();
					CommonUtil.Log("启用packagename=="+packagename);
					// Disabling writes show 1 and memo 1, the reverse of the enable handler.
					MyDbAdapter.getInstance(getApplicationContext()).ChangeShowByPname(packagename, 1);
					MyDbAdapter.getInstance(getApplicationContext()).ChangeMemoByPname(packagename, 1);
					
					//禁用时去除桌面应用图标
					CommonUtil.removeDeskIcon(getApplicationContext(), packagename);
					
					Apps_submit=false;//为了检测应用列表是否做过修改
					items = GetItems();//更新表数据
					adapter.notifyDataSetChanged();//刷新listview
				}
			});
			return convertView;
		}
	}
	
	//消息处理
		private Handler handler = new Handler() {
			// Codes 0 and 1 come from getResult (fetch succeeded or failed) and codes 2 and 3 from
			// submitApp (submit succeeded or failed).
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// 完成
					if (pd != null) {
						pd.dismiss();
					}
					// Rows are reread after the server's Disabled values have been written, and a
					// new adapter is bound to show them.
					items = GetItems();
					adapter = new MyAdapter(M_ListAppActivity.this);
					lv.setAdapter(adapter);
					break;
				case 1:
					// 完成
					if (pd != null) {
						pd.dismiss();
					}
					CommonUtil.Toast_SHORT(getApplicationContext(), "获得服务器信息失败");
					break;
				case 2:
					// Only a confirmed submit clears the unsaved flag and calls ChangeMemoByPname
					// with no arguments.
					Apps_submit=true;
					MyDbAdapter.getInstance(getApplicationContext()).ChangeMemoByPname();
					CommonUtil.Toast_SHORT(getApplicationContext(), "提交成功");
					break;
				case 3:
					CommonUtil.Toast_SHORT(getApplicationContext(), "提交失败");
					break;
				}
			}
		};
		
	//对话框
		/**点击保存按钮时  监听器*/
		private OnClickListener listener_submit= new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The lock list is updated from the local rows before the submit, whatever the
				// server answers.
				AppLockUtil appLockUtil = AppLockUtil.getInstance(getApplicationContext());
				appLockUtil.setAppLockedArray(items);
				BrowserUtil.setAppLock(getApplicationContext());
				
				SunmitAppData();//提交数据
				DialogUtil.cancelDialog();
			}
		};
		
		/**点击后退按钮时  监听器*/
		private OnClickListener listener_back_submit= new OnClickListener(){
			@Override
			public void onClick(View v) {
				AppLockUtil appLockUtil = AppLockUtil.getInstance(getApplicationContext());
				appLockUtil.setAppLockedArray(items);
				BrowserUtil.setAppLock(getApplicationContext());
				
				// Unlike the confirmed Back path in the back button handler, this does not finish
				// the activity itself.
				SunmitAppData();//提交数据
				DialogUtil.cancelDialog();
			}
		};
		
		private OnClickListener listener_back_cannel= new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Discarding closes the screen without submitting, but the toggles are already
				// written to the local database.
				DialogUtil.cancelDialog();
				finish();
			}
		};
		
		private OnClickListener listener_cannel= new OnClickListener(){
			@Override
			public void onClick(View v) {
				DialogUtil.cancelDialog();
			}
		};
		
		
	/**
	 * Caches the four views of one row so getView can reuse them through the row's tag.
	 */
	public final class ViewHolder {
		public ImageView imageView;
		public TextView name;
		public ImageButton view_Usable_Btn;
		public ImageButton view_Del_Btn;
	}
}
