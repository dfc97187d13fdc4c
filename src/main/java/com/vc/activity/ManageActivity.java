/*
 * Serves the activity_manage screen of management tiles. onCreate reads the "DXvcphone"
 * preferences and the package manager, sizes the tiles to the screen width and wires the back
 * button. ManageOnClick routes a tapped tile by view id to a sub-screen, the exit dialog, system
 * settings, self-uninstall or the home-launcher picker. The picker path queries home activities
 * and fills a MyDialog through LauncherListAdapter. When the user picks one, the launcher is saved
 * in the shared preferences and then started. Umeng page and session tracking is paired between
 * onResume and onPause.
 */
package com.vc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.service.MyAdmin;
import com.vc.util.CommonUtil;
import com.vc.util.DialogUtil;
import com.vc.util.GotoUtil;
import com.vc.util.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageActivity extends Activity {
	ArrayList<ImageInfo> data;
	private ImageButton Btn_0 = null;
	private ImageButton Btn_1 = null;
	private ImageButton Btn_2 = null;
	private ImageButton Btn_uninstall = null;
	private ImageButton  Btn_4 = null;
	private ImageButton  Btn_6 = null;
	private ImageButton  Btn_7 = null;
	private ImageButton Btn_8 = null;
	private ImageButton imageButton_back;
	private Intent intent = null;
	private int m_dispWidth ;
	private SharedPreferences sp;
	private PackageManager pm;
	/**
	 * Rebuilt on every tap of the restore tile; the item listener reads the list captured at that
	 * tap.
	 */
	private MyDialog selectLauncherDialog;	// 创建对话框对象
	/**
	 * Holds the home activities from the most recent restore tap, including this app's own entry,
	 * which the dialog list leaves out.
	 */
	private List<ResolveInfo> rlist;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manage);
		// Private preferences file that the launcher picker writes the chosen launcher into.
		sp = getSharedPreferences("DXvcphone", Activity.MODE_PRIVATE);
		pm = getPackageManager();
		// init must run after setContentView, since it looks up the tile views in that layout.
		init();
		imageButton_back = (ImageButton) findViewById(R.id.back_imageButton);
		imageButton_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ManageActivity.this.finish();
			}
		});
	}

	/**
	 * Looks up the eight tiles and gives each a fixed size derived from the screen width, so tile
	 * size follows the device rather than the layout.
	 */
	private void init() {
		 Btn_uninstall = (ImageButton) findViewById(R.id.manage_restore1);
		// 程序列表 
		 Btn_0 = (ImageButton) findViewById(R.id.manage_app);
		// 网站添加
		 Btn_1 = (ImageButton)findViewById( R.id.manage_net_set);
		 Btn_2 = (ImageButton)findViewById( R.id.manage_lock_time);
		 Btn_4 = (ImageButton)findViewById( R.id.manage_number);
		 Btn_6 = (ImageButton)findViewById( R.id.manage_exit);
		 Btn_7 = (ImageButton)findViewById( R.id.manage_setting);
		 Btn_8 = (ImageButton)findViewById( R.id.manage_restore);
		 
		 //屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		 m_dispWidth = dm.widthPixels;
		 // 程序列表  
		 LayoutParams lp2=new LinearLayout.LayoutParams(m_dispWidth*1/2, m_dispWidth*1/4);
		 Btn_0.setLayoutParams(lp2);
		 // Padding is in raw pixels, not dp, so it does not scale with screen density; these tiles
		 // get 15 px on the left, while Btn_8, Btn_1, Btn_2 and Btn_7 get it on the right.
		 Btn_0.setPadding(15, 10, 5, 0);
		 Btn_uninstall.setLayoutParams(lp2);//一键卸载
		 Btn_uninstall.setPadding(15, 10, 5, 0);
		 Btn_4.setLayoutParams(lp2);//亲情号码
		 Btn_4.setPadding(15, 10, 5, 0);
		 Btn_8.setLayoutParams(lp2);//恢复默认桌面
		 Btn_8.setPadding(5, 10, 15, 0);
		 Btn_1.setLayoutParams(lp2);	// 网站添加
		 Btn_1.setPadding(5, 10, 15, 0);
		 Btn_2.setLayoutParams(lp2);
		 Btn_2.setPadding(5, 10, 15, 0);
		 
		 // The bottom pair is taller, 9/32 of the width: a 720 px screen gives 720*9/32 = 202 px
		 // after truncation.
		 LayoutParams lp3=new LinearLayout.LayoutParams(m_dispWidth*1/2, m_dispWidth*9/32);
		 Btn_6.setLayoutParams(lp3);
		 Btn_6.setPadding(15, 10, 5, 0);
		 Btn_7.setLayoutParams(lp3);
		 Btn_7.setPadding(5, 10, 15, 0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Opens a Umeng page span for this screen; onPageEnd in onPause closes each span opened
		// here.
		MobclickAgent.onPageStart(ManageActivity.class.getName());		//页面名称
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(ManageActivity.class.getName());		// 页面名称
		MobclickAgent.onPause(this);
	}

	/**
	 * Dispatches on the clicked view's id; ids not listed fall to default and do nothing. The
	 * intent field is reused only by the branches that open one of this app's screens.
	 */
	public void ManageOnClick(View view) {		// 界面单击监听
		switch (view.getId()) {
		case R.id.manage_app:		// 进入应用管理列表
			String Login_Name = MyDbAdapter.getInstance(getApplicationContext())
					.getUserName();
			// TextUtils.isEmpty is true for both null and "", so a missing login name shows the
			// relogin toast instead of opening the app list.
			if (!TextUtils.isEmpty(Login_Name)){
				intent = new Intent(getApplicationContext(),
						M_ListAppActivity.class);
				Bundle bundle = new Bundle();
				// The app list screen receives the login name under the key Login_Name.
				bundle.putString("Login_Name",Login_Name);
				intent.putExtras(bundle);
				startActivity(intent);
			}else {
				CommonUtil.Toast_SHORT(getApplicationContext(), "请重新登录");
			}
			break;
		case R.id.manage_restore1:
			// 一键卸载(当前应用)
			try {
				DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
				ComponentName mDeviceAdmin = new ComponentName(
						ManageActivity.this, MyAdmin.class);
				// An app that is an active device administrator cannot be uninstalled, so
				// MyAdmin's admin rights are removed first; the system delete screen then asks the
				// user to confirm.
				dpm.removeActiveAdmin(mDeviceAdmin);
				Uri packageURI = null;
				String packagename = getPackageName();
				packageURI = Uri.parse("package:" + packagename);
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
						packageURI);
				uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(uninstallIntent);
			} catch (Exception e) {
				CommonUtil.Toast_SHORT(getApplicationContext(), "该设备不支持一键卸载");
				e.printStackTrace();
			}
			
			break;
		case R.id.manage_restore:
			// 恢复默认桌面
			Intent intent2 = new Intent(Intent.ACTION_MAIN);
			intent2.addCategory(Intent.CATEGORY_HOME);
			// Lists every activity that can act as a home screen, possibly including this app.
			rlist = getPackageManager().queryIntentActivities(intent2, 0);
			
			// 创建ListView数据源
			final List<Map<String, Object>> launcherMapList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < rlist.size(); ++i) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("launcherIcon", rlist.get(i).loadIcon(pm));					// 桌面图标
				map.put("launcherPackageName", rlist.get(i).activityInfo.packageName);	// 桌面包名
				map.put("launcherActivityName", rlist.get(i).activityInfo.name);		// 桌面Activity名
				map.put("launcherName", CommonUtil.getAppNameByPackageName(
						ManageActivity.this, rlist.get(i).activityInfo.packageName));		// 桌面别名
				
				// This app's own launcher is kept out of the choices, though its map is still
				// built.
				if (!this.getPackageName().equals(rlist.get(i).activityInfo.packageName)) {
					launcherMapList.add(map);
				}
			}
			selectLauncherDialog = new MyDialog(this);	// 创建对话框对象
			// show must come first: MyDialog finds cancelBtn and launcherListView in its onCreate,
			// which runs on the first show, so the setters below would otherwise reach null views.
			selectLauncherDialog.show();
			selectLauncherDialog.setCancelListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					selectLauncherDialog.dismiss();
				}
			});
			
			// Empty from/to arrays mean SimpleAdapter binds nothing itself;
			// LauncherListAdapter.getView fills the icon and name.
			selectLauncherDialog.setListAdapter(new LauncherListAdapter(this, launcherMapList, R.layout.dialog_choose_restore_list_item, new String[]{}, new int[]{}));
			selectLauncherDialog.setListOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
					// position indexes launcherMapList directly, which matches the rows because
					// the adapter was built from that same filtered list.
					String packageName = (String) launcherMapList.get(position).get("launcherPackageName");
					String activityName = (String) launcherMapList.get(position).get("launcherActivityName");
					String appName = (String) launcherMapList.get(position).get("launcherName");
					
					Editor edit = sp.edit();
					// The chosen launcher's package, activity and label are saved before it is
					// launched, so they outlive this activity.
					edit.putString("packageName",packageName);
					edit.putString("activityName",activityName);
					edit.putString("appName",appName);
					edit.commit();
					
					ComponentName cn = new ComponentName(packageName, activityName);
					Intent in = new Intent();
					in.setComponent(cn);
					// NEW_TASK starts the chosen launcher as its own task rather than on top of
					// this one.
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					// The restore flag goes in a second edit; commit is synchronous, so both
					// writes are stored before startActivity.
					edit=sp.edit();
					edit.putBoolean("restore",true);
					edit.commit();
					startActivity(in);
				}
			});
			break;
		case R.id.manage_lock_time:
			// 锁屏配置 
			intent = new Intent(this, M_ListLockActivity.class);
			startActivity(intent);
			break;
		case R.id.manage_number:
			// 亲情号码
			intent = new Intent(this, M_ListNumActivity.class);
			startActivity(intent);
			break;
		case R.id.manage_net_set:
			// 网站添加
			intent = new Intent(this, M_SiteAddActivity.class);
			startActivity(intent);
			break;
		case R.id.manage_exit:
			// 退出
			DialogUtil.Show_Exit(this);
			break ;
		case R.id.manage_setting:
			//系统设置
			GotoUtil.GotoSetting(this);
			break ;
		default:
			break;
		}
		
		
	}
	
	/**
	 * Keeps its own reference to the row maps because the superclass binds none of them; the cast
	 * assumes callers pass a List of Map<String, Object>.
	 */
	class LauncherListAdapter extends SimpleAdapter {
		private List<Map<String, Object>> data;					
		
		public LauncherListAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
			this.data = (List<Map<String, Object>>) data;
		}
		
		@Override
		public View getView(int position,View convertView,ViewGroup parent) {	// getview 方法的执行和listview的显示
			View view = super.getView(position, convertView, parent);	
			ImageView launcherIcon = (ImageView) view.findViewById(R.id.launcherIcon);
			TextView launcherName = (TextView) view.findViewById(R.id.launcherName);
			
			// The icon is the Drawable from ResolveInfo.loadIcon and the name is the label looked
			// up by package name.
			launcherIcon.setImageDrawable((Drawable) data.get(position).get("launcherIcon"));
			launcherName.setText((String) data.get(position).get("launcherName"));
			
			return view;
		}
	}
	
	
	/**
	 * Dialog holding launcherListView and a cancel button; its setters work only once onCreate has
	 * run, that is after show().
	 */
	class MyDialog extends Dialog {	// 重写Dialog类
		private ListView launcherListView;	// 创建ListView成员变量
		private Button cancelBtn;
		
		public MyDialog(Context context) {
			super(context);
		}

		public MyDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.dialog_choose_restore);
			
			cancelBtn = (Button) findViewById(R.id.cancelBtn);
			launcherListView = (ListView) this.findViewById(R.id.launcherListView);
			getWindow().setBackgroundDrawable(new BitmapDrawable());	// 设置背景透明
		}

		public MyDialog setListAdapter(ListAdapter adapter) {
			launcherListView.setAdapter(adapter);
			return this;
		}

		public MyDialog setListOnItemClickListener(OnItemClickListener listener) {
			launcherListView.setOnItemClickListener(listener);
			return this;
		}
		
		public MyDialog setCancelListener(View.OnClickListener cancelListener) {
			if (cancelBtn==null) {
				Log.e("20140806","cancelBtn is null");
			}
			cancelBtn.setOnClickListener(cancelListener);
			return this;
		}
	}

}
