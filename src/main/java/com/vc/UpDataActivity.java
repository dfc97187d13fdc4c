/*
 * Shows the installed version beside the newest version reported by the update check, and lets the
 * user start downloading the newer build. onCreate binds the views, shows a progress dialog and
 * asks CheckUpdate to report back through the handler. The handler stores the returned fields,
 * dismisses the dialog and calls SetText, which decides whether the update button appears. Tapping
 * the button hands the download to DownloadService and closes the screen.
 */
package com.vc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vc.service.DownloadService;
import com.vc.util.App;
import com.vc.util.CheckUpdate;
import com.vc.util.CommonUtil;
import com.vc.util.DialogUtil;

@SuppressLint("HandlerLeak")
public class UpDataActivity extends Activity {

	private ImageButton Update_Btn = null;
	private TextView NowVerNameTv;
	private TextView VerNameTv;
	private TextView DataTv;
	private TextView SizeTv;
	private TextView MemoTv;
	private TextView RenRenTongTv;
	/**
	 * Placeholder texts shown when no version information arrives.
	 */
	private String VerName = "暂无";
	private String VerData = "暂无";
	private String VerSize = "暂无";
	private String VerMemo = "暂无";
	private String ver_nec="";
	/**
	 * Latest code reported by the check; while it stays 0 the update button stays hidden, since
	 * any installed version is at least 0.
	 */
	private int VerCode = 0;
	
	private ProgressDialog pd;

	/**
	 * Created on the UI thread during construction, so results from the update check are handled
	 * here and may touch views.
	 */
	private Handler handler =new Handler(){

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			// what 0 carries a String array of at least seven entries: code, name, date, size and
			// memo at 0–4 and the necessity flag at 6; index 5 is not read.
			case 0:
				String[] result = (String[])msg.obj;
				String VerCode = result[0];
				// An unparsable code leaves VerCode at its previous value, normally 0.
				try {
					UpDataActivity.this.VerCode = Integer.parseInt(VerCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
				UpDataActivity.this.VerName = result[1];
				UpDataActivity.this.VerData = result[2];
				UpDataActivity.this.VerSize = result[3];
				UpDataActivity.this.VerMemo = result[4];
				UpDataActivity.this.ver_nec =result[6];
				if (pd!=null) {
					pd.dismiss();
				}
				SetText();
				break;
			// what 1 refreshes the screen with the current values and no new data; any other value
			// only closes the dialog.
			case 1:
				if (pd!=null) {
					pd.dismiss();
				}
				SetText();
				break;
			default:
				if (pd!=null) {
					pd.dismiss();
				}
				break;
			}
			
		};
		
	};
	
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update);
		
		init();
		
		// A failure while showing the dialog is logged and the check still starts.
		try {
			if (pd==null) {
				pd = new ProgressDialog(UpDataActivity.this);
			}
			pd.setTitle("请稍等...");
			pd.setMessage("正在获取升级文件信息");
			pd.setCancelable(true);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		CheckUpdate.checkUp(UpDataActivity.this,handler,0);

		Update_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("VCService","UpDataService已经启动");
				boolean netflag=DialogUtil.isNetworkAvailable(getApplicationContext());
				// Returns early when offline or when DownloadService already caches a thread for
				// this download address, so a second tap starts no duplicate download.
				if(!netflag|DownloadService.threadcache.containsKey("http://updates.example/client/app_student.apk")){				
					if(!netflag){
						CommonUtil.Toast_SHORT(getApplicationContext(), "网络异常，请检查你的网络");
					}
					return;
				}
				// The service receives the address in the url extra; the activity closes at once
				// and the download continues in the service.
				Intent intent=new Intent(UpDataActivity.this,DownloadService.class);
				intent.putExtra("url", "http://updates.example/client/app_student.apk");
				startService(intent);
				finish();
			}
		});

	} // onCreate

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(UpDataActivity.class.getName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UpDataActivity.class.getName());	// 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}

	private void SetText() {
		// E.g. installed 5 and reported 6 shows the button and the new name; installed 6 and
		// reported 6 shows the up-to-date text and hides it.
		if (App.localVersion >= VerCode) {
			VerNameTv.setText("已经是最新版本");
			Update_Btn.setVisibility(View.GONE);
		} else {
			Update_Btn.setVisibility(View.VISIBLE);
			VerNameTv.setText(VerName);
			CommonUtil.Log("ver_nec----"+ver_nec);
			// A flag of 1 clears App.Ver_nec; any other value leaves it unchanged.
			if("1".equalsIgnoreCase(ver_nec)){
				App.Ver_nec=false;
			}
		}
		NowVerNameTv.setText(App.localVersionName);
		DataTv.setText(VerData);
		SizeTv.setText(VerSize);
		MemoTv.setText(VerMemo);
		RenRenTongTv.setText(App.localVersionName);
	}
	
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	/**
	 * Back closes this screen directly and consumes the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void init(){
		Update_Btn = (ImageButton) findViewById(R.id.UpDate_Btn);
		// Hidden until SetText has compared the versions.
		Update_Btn.setVisibility(View.GONE);
		NowVerNameTv = (TextView) findViewById(R.id.NowVerNameTv);
		VerNameTv = (TextView) findViewById(R.id.VerNameTv);
		DataTv = (TextView) findViewById(R.id.DataTv);
		SizeTv = ((TextView) findViewById(R.id.SizeTv));
		MemoTv = ((TextView) findViewById(R.id.MemoTv));
		RenRenTongTv = (TextView) findViewById(R.id.renrentongID);
	}
	
}
