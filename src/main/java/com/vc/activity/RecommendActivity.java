/*
 * Shows a fixed list of recommended apps, each with an icon, size, description and star count, and
 * a button that either downloads the app's package or opens it if it is already installed. Ten
 * parallel arrays hold the entries, and `install` holds a "0" or "1" flag per entry. `PkgExist`
 * refreshes those flags from the device's installed packages, and `GetItems` turns the arrays into
 * row maps that `MyAdapter` binds. A background thread runs the check after `onCreate` and posts
 * to `handler` to fill the list. `onResume` repeats the check and rebuilds the list so the flags
 * stay current after returning from an install.
 */
package com.vc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.service.DownloadService;
import com.vc.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class RecommendActivity extends Activity{
	private ListView listView;
	private ProgressDialog pd;
	private MyAdapter adapter;
	private ArrayList<HashMap<String, Object>> items;
	private ImageButton imageButton_back;
	
	// AppName, packageName, DownloadName, Memo, AppSize, RatingBar, img and install are read
	// together by index, so entry i in every array must describe the same app. `GetItems` loops to
	// AppName.length, so any shorter array throws out of bounds.
	private String[] AppName = { "WPS应用","翼校通", "天翼好题本", "我要当学霸", "掌中英语" ,"初中数学答疑","沪江听力酷","文言文大全","初中趣味物理","金山背单词"};
	public static String[] packageName = { "cn.wps.moffice_eng","com.bribetor.emp.activity","cn.com.ctbri.errornote","com.secretlisa.xueba","com.zzenglish.client","com.wt.tutor","com.hj.dictation", "com.colorsoft.wenyanwen","com.liuyu.qwwl","com.kingsoft.wordback" };
	private String[] DownloadName = { "wpsoffice.apk","yixiaotong.apk", "tianyihaotiben.apk", "woyaodangxueba.apk", "zhangzhongyingyu.apk" , "chuzhongshuxue.apk","hujiangtingliku_67.apk","wenyanwendaquan.apk","chuzhongquweiwuli.apk","jinshanbeidanci.apk" };
	private String[] Memo = { "最佳的安卓办公软件,完美支持微软Office、PDF等23种文档格式","最优秀的家校互动移动互联网产品" , "提升学习质量，夯实基础、实现智慧学习的移动应用","改变一生的手机应用" ,
						"高效的英语学习应用，帮你快速全面提高英语听说读能力，攻克英语学习难关","真正能够做到一对多辅导教学，快速提高孩子的学习成绩","随时随地练听力，让你的外语听力节节攀升","包含对所有语文课内外所有文言文的原文、读音、翻译、赏析等处等详细内容","初中物理练习题","走着躺着背单词，专注于英语单词学习"};
	private String[] AppSize = {"21.6M","14.6M","3.18M","4.27M","13.0M","6.20M","5.41M","2.40M","495K","6.82M"};
	private int[] RatingBar={5,5,5,5,4,5,5,4,5,5};
	private int[] img = { R.drawable.commend_f,R.drawable.commend_g, R.drawable.commend_haitiben,
			R.drawable.commend_dangxueba, R.drawable.commend_a,  R.drawable.commend_b,R.drawable.commend_c,R.drawable.commend_d,R.drawable.commend_e,R.drawable.commend_beidanci };
	// Reset and refilled by `PkgExist`; "0" makes the row button download the app, any other value
	// makes it launch the app.
	private  String[] install={"0","0","0","0","0","0","0","0","0","0"};//应用是否安装
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_listrecommapp);
		listView = (ListView) findViewById(R.id.listapp);
		imageButton_back = (ImageButton) findViewById(R.id.back_imageButton);
		
		// The dialog is closed by either message from the background thread, so it stays up until
		// the check finishes or fails.
		pd = ProgressDialog.show(RecommendActivity.this, "获取数据","正在获取数据,请稍候…");
	    pd.setCancelable(true);
	    // Filled here on the main thread as well as in the thread below; `onResume` then builds
	    // the list from these flags before the thread reports back.
	    PkgExist(getApplicationContext());
	    
		imageButton_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecommendActivity.this.finish();
			}
		});
		
		// Reading the installed-package list can be slow, so it runs off the main thread. The
		// result goes back through `handler` because views can only be changed on the main thread.
		new Thread() {
			@Override
			public void run() {
				//等 待 耗 时API
				if (PkgExist(getApplicationContext())) {
					sendMsg(0);
				} else {
					sendMsg(1);
				}
			}
		}.start();
	}
	
	/*重写数据*/
	private ArrayList<HashMap<String, Object>> GetItems() {
		// Replaces the shared `items` field as well as returning it. The adapter always reads the
		// field, so a rebuilt list takes effect on the next redraw.
		items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < AppName.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("appname", AppName[i]);
			Resources res = this.getResources();
			// Each call decodes a fresh bitmap, so every rebuild decodes all ten icons again.
			item.put("icon", BitmapFactory.decodeResource(res, img[i]));//显示图片
			item.put("downloadname", DownloadName[i]);
			item.put("memo", Memo[i]);
			item.put("appsize", AppSize[i]);
			// Stored as an Integer; `getView` casts it back to set the number of stars.
			item.put("rat", RatingBar[i]);
			//是否安装
			item.put("install", install[i]);
			//包名
			item.put("packagename", packageName[i]);
			items.add(item);
		}
		return items;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 只要为网络提供者就为true
	 * 
	 * @return 只要网络连接就可以获取到数据
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connect = null;
		connect = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connect == null) {
			return false;
		} else
		{
			NetworkInfo[] info = connect.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 检测安装包名是否存在
	 * */
	public boolean PkgExist(Context context) {  
        try {  
        	List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
    		CommonUtil.Log(packs.size() + "============");
    		// All flags are cleared first, so an app removed since the last check goes back to
    		// "0".
    		for (int i = 0; i < install.length; i++) {
    			install[i]="0";
    		}
    		for (int i = 0; i < packs.size(); i++) {
    			String pac = packs.get(i).packageName;
    			// Matching ignores case. A package equal to several entries would set each of
    			// them.
    			if(packageName[0].equalsIgnoreCase(pac)){//应用已安装
    				install[0]="1";
    			}
    			if(packageName[1].equalsIgnoreCase(pac)){//应用已安装
    				install[1]="1";
    			}
    			if(packageName[2].equalsIgnoreCase(pac)){//应用已安装
    				install[2]="1";
    			}
    			if(packageName[3].equalsIgnoreCase(pac)){//应用已安装
    				install[3]="1";
    			}
    			if(packageName[4].equalsIgnoreCase(pac)){//应用已安装
    				install[4]="1";
    			}
    			if(packageName[5].equalsIgnoreCase(pac)){//应用已安装
    				install[5]="1";
    			}
    			if(packageName[6].equalsIgnoreCase(pac)){//应用已安装
    				install[6]="1";
    			}
    			if(packageName[7].equalsIgnoreCase(pac)){// 安装
    				install[7]="1";
    			}if(packageName[8].equalsIgnoreCase(pac)){//安装
    				install[8]="1";
    			}if(packageName[9].equalsIgnoreCase(pac)){//安装
    				install[9]="1";
    			}
    		}
           return true;
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return false;  
    }  
	
	/*统一发送消息，改变UI相关控件*/
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	/** 处理耗时信息，改变UI等 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				pd.dismiss();
				// The adapter is created before `items` is rebuilt. This order works because
				// `getCount` and `getView` read the field only when the list draws, which happens
				// after `setAdapter`.
				adapter =new MyAdapter(RecommendActivity.this);
				items = GetItems();
				listView.setAdapter(adapter);
			}
				break;
			case 1: {
				pd.dismiss();
			}
				break;
			}
		}
	};
	
	/**
	 * 扩展后退按钮
	 ***/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity and reports the key as handled. Every other key goes
		// to the default handling.
		boolean result = false; // 默认原生api实现
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();// 结束当前的activity的生命周期
			result = true; // 扩展自己的实现方法
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/***************************************************************
	 * openfile打开根据地址 *
	 **************************************************************/

	public void openfile(Uri url) {
		// Views the given URI as an Android package archive, which hands it to the system
		// installer; NEW_TASK lets the intent start from any context.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(url, "application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	/**
	 * 下载的放法
	 * */
	public void download(String appname) {
		CommonUtil.Log(appname);
		boolean netflag = isNetworkAvailable();
		Log.i("TAG", "网络状况netflag："+"   "+netflag);
		// 获取到当前下载线程的集合
		Map<String, DownloadService.MyThread> threadcache = DownloadService.threadcache;
		// Uses the non-short-circuit `&`, so the cache lookup runs even when there is no network.
		if (netflag
				& !threadcache.containsKey("http://downloads.app.example/plat/app/"
						+ appname)) {
			Intent intent = new Intent(this, DownloadService.class);
			// 创建URL的http链接
			intent.putExtra(
					"url",
					"http://downloads.app.example/plat/app/"
							+ appname);
			startService(intent);
		} else {
			// Only a missing network gives feedback. A duplicate download request is silently
			// ignored.
			if (!netflag) {
				Toast.makeText(getApplicationContext(), "网络异常，请检查你的网络", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	
	// Caches a row's child views in the row's tag so recycled rows skip `findViewById`.
	public final class ViewHolder {
		public ImageView imageView;
		public TextView appname;
		public ImageButton view_install_Btn;
		public TextView appsize;
		public TextView appmemo;
		public RatingBar ratingBar;
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			//初始化布局填充器
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// No row object or id is provided; clicks are handled by each row's button, not by the
			// list.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ShowToast")
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			final ViewHolder holder;
			// A null `convertView` means a new row must be inflated; otherwise the holder stored
			// by `setTag` is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_recommendapp_list2, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.TuBiao);
				holder.appname= (TextView) convertView.findViewById(R.id.app_name);
				holder.appsize= (TextView) convertView.findViewById(R.id.app_size);
				holder.appmemo= (TextView) convertView.findViewById(R.id.app_memo);
				holder.ratingBar=(RatingBar)convertView.findViewById(R.id.ratingBar1);
				//是否安装的图片按钮
				holder.view_install_Btn=(ImageButton) convertView.findViewById(R.id.view_Edit_Btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			holder.imageView.setImageBitmap((Bitmap) items.get(position).get("icon"));
			holder.appname.setText((String)items.get(position).get("appname"));
			holder.appsize.setText((String) items.get(position).get("appsize"));
			holder.appmemo.setText((String) items.get(position).get("memo"));
			// Sets how many stars are drawn, not a rating within a fixed count; for example, a
			// value of 4 draws four stars.
			holder.ratingBar.setNumStars((Integer) items.get(position).get("rat"));//显示几个星
			if("0".equalsIgnoreCase(items.get(position).get("install").toString())){
				holder.view_install_Btn.setBackgroundResource(R.drawable.btn_install1);
			}else{
				holder.view_install_Btn.setBackgroundResource(R.drawable.btn_open_xiao1);
				
			}
			holder.view_install_Btn.setTag(Integer.valueOf(position));
			// A new listener is attached on every bind, replacing the one from the row's earlier
			// position. It reads the flag when clicked rather than when bound, so a rescan in
			// `onResume` is seen at click time.
			holder.view_install_Btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					HashMap<String, Object> item = items.get(position);
					String install=item.get("install").toString();
					if("0".equalsIgnoreCase(install)){
						String appname=item.get("downloadname").toString();
						// The downloadable file name, not the display name, is passed, because
						// `download` appends it to the server path.
						download(appname);
					}else{
						CommonUtil.Log("已经安装,打开应用");
						String pName=item.get("packagename").toString();
						// Returns null when the package has no launchable activity, for example
						// after it has been uninstalled since the last scan.
						Intent intent = getPackageManager().getLaunchIntentForPackage(pName);
						// 应用已被卸载时没有启动入口
						if (intent != null) {
							startActivity(intent);
						}
					}
				}
			});
				
			return convertView;
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Rescans on every resume, so a package installed from a download is shown with the open
		// button when the user comes back.
		PkgExist(getApplicationContext());
		items=GetItems();
		adapter =new MyAdapter(RecommendActivity.this);
		listView.setAdapter(adapter);
		// Page start and session timing for analytics; these are paired with the end and pause
		// calls in `onPause`.
		MobclickAgent.onPageStart(RecommendActivity.class.getName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(RecommendActivity.class.getName());
		MobclickAgent.onPause(this);
	}

}
