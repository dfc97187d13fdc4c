/*
 * Shows the installed non-system apps, excluding any whose package name contains "com.vc", and
 * opens the system app-details screen for a tapped one. Each onResume shows a progress dialog and
 * starts a thread that builds a list of maps from PackageManager data. It then sends message 0 to
 * the handler, which on the main thread binds the list to the ListView and dismisses the dialog.
 * The list field is shared between that thread and the handler.
 */
package com.vc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.util.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class AppManageActivity extends Activity implements AdapterView.OnItemClickListener {

	private ImageButton backBtn;
	private ListView appListView;
	
	/**
	 * Replaced as a whole by the loader thread before it signals the handler, so the adapter sees
	 * the finished list.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private List<AppInfo> appList =  new ArrayList<AppInfo>();
	private ProgressDialog pd;
	
	/**
	 * Created with no Looper argument while the activity is constructed, so it runs on the main
	 * thread and may touch views.
	 */
	private Handler handler = new Handler(){
		@Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case 0:
            	// 实例化Adapter
    			SimpleAdapter appAdapter = new SimpleAdapter(AppManageActivity.this, list, R.layout.item_applist,
    					new String[]{"appName", "versionName", "packageName", "appIcon"},
    					new int[]{R.id.appName, R.id.versionName, R.id.packageName, R.id.appIcon});
    			
    			appListView.setOnItemClickListener(AppManageActivity.this);
    			appListView.setAdapter(appAdapter);
    			
    			// 接口 ViewBinder   用于绑定视图与适配器 
					appAdapter.setViewBinder(new SimpleAdapter.ViewBinder(){

						@Override
						public boolean setViewValue(View view, Object data, String textRepresentation) {

							// Returns true only for an ImageView given a Drawable, which sets the
							// icon directly. Every other view returns false and is left to
							// SimpleAdapter's default text binding.
							if((view instanceof ImageView) & (data instanceof Drawable)){
								ImageView iv = (ImageView)view;
								iv.setImageDrawable((Drawable)data);
								return true;
							}else
								return false;
						}});

				if(pd != null)
					pd.dismiss();
            	
            	break;
            }
        }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appmanage);
		
		pd = new ProgressDialog(this);
		pd.setTitle("正在载入");
		pd.setMessage("正在载入应用程序列表，请稍候……");
		
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		appListView = (ListView) findViewById(R.id.appListView);
		
		backBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				AppManageActivity.this.finish();
			}});
		
	}

	/**
	 * The list is reloaded on every resume, so apps installed or removed while away show up on
	 * return.
	 */
	public void onResume(){
		super.onResume();
		if(pd != null)
			pd.show();
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				
				list = fillList();
				handler.sendEmptyMessage(0);
			}}).start();
		MobclickAgent.onPageStart(AppManageActivity.class.getName());
		MobclickAgent.onResume(this);
	}
	
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(AppManageActivity.class.getName());
		MobclickAgent.onPause(this);
	}

	/**
	 * Map keys must match the adapter's from array. "versionCode" is stored but not shown in any
	 * view.
	 */
	private List<Map<String , Object>> fillList(){
		
		Map<String, Object> map;
		List<Map<String, Object>> resultList = new ArrayList<Map<String,Object>>();
		appList = getAppInfoList();
		for(AppInfo app:appList){
			map = new HashMap<String,Object>();
			map.put("appName", app.getAppName());
			map.put("appIcon", app.getAppIcon());
			map.put("packageName", app.getPackageName());
			map.put("versionName", app.getVersionName());
			map.put("versionCode", app.getVersionCode());
			resultList.add(map);
			Log.d("debug", "fillList() - appname : "+app.getAppName() + " added");
		}
		return resultList;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position,
			long id) {
		
		// The package name is read back from the row's TextView rather than looked up by position.
		TextView packageNameTv = (TextView)v.findViewById(R.id.packageName);
		String packageName = packageNameTv.getText().toString();
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS); 
		Uri uri = Uri.fromParts("package", packageName , null);
		intent.setData(uri);
		AppManageActivity.this.startActivity(intent);
	}
	
	private List<AppInfo> getAppInfoList(){
		
		AppInfo tmpInfo;
		List<AppInfo> appInfoList = new ArrayList<AppInfo>();
		
		// Flags 0 requests basic package data. Label and icon are loaded for every package, before
		// the filter below discards some of them.
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
		
		for(int i = 0; i < packages.size(); i++){
			
			PackageInfo packageInfo = packages.get(i);
			tmpInfo = new AppInfo();
			// ApplicationInfo信息
			tmpInfo.setAppName(packageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
			tmpInfo.setPackageName(packageInfo.packageName);  //packageinfo包名版本等
			tmpInfo.setVersionName(packageInfo.versionName);
			tmpInfo.setVersionCode(packageInfo.versionCode);
			tmpInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(getPackageManager()));
			
			// 只列出非系统应用，并排除本应用
			if((packageInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM) == 0 && !packageInfo.packageName.contains("com.vc")){
				
				appInfoList.add(tmpInfo);
				Log.d("debug", "getAppInfoList - appName : "+tmpInfo.getAppName());
			}
		}
			return appInfoList;
	}
	
	/**
	 * Back finishes the activity and consumes the key; other keys use the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
            bRet = true;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
	}
}
