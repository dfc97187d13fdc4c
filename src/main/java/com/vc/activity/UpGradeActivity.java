/*
 * Shows the installed version beside the newest version the server reports, and offers a button
 * that hands an APK download to a download service. onCreate binds the views and fills them from
 * the initial VersionInfo. It then calls checkUpgrade, which posts the stored parent login name to
 * the version endpoint. On success the callback fills the shared versioninfo field, writes
 * membership fields to the local database, calls setText again to redraw, and may raise an update
 * or membership notification. An error or a missing connection leaves the screen showing whatever
 * versioninfo already holds.
 */
package com.vc.activity;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vc.R;
import com.vc.bean.VersionInfo;
import com.vc.db.DBHelper;
import com.vc.netconnect.MyOkHttpClient;
import com.vc.netconnect.NetWorkUtils;
import com.vc.utils.Constants;
import com.vc.utils.MyApp;
import com.vc.utils.NotificationUtils;
import com.vc.utils.ToastUtils;
import com.bribetor.renrentong.view.LoadDialogView;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class UpGradeActivity extends AppCompatActivity {

	private ImageButton imBtn_back;

	private TextView NowVerNameTv, VerNameTv, DataTv, SizeTv, MemoTv, Update_Btn = null;

	/**
	 * Shared between setText and the network callback: the callback overwrites its fields and
	 * setText reads them, so server data appears only after a successful reply.
	 */
	private VersionInfo versioninfo = new VersionInfo();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
		init();
		// Must follow init, because every path in checkUpgrade ends in setText, which uses the
		// views bound there.
		checkUpgrade(UpGradeActivity.this);
		Update_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				// 交给下载服务下载新版本安装包
				String downURL = "http://update.example/client/child_pad.apk"; 
				// With no connection only a toast appears. Otherwise the download URL and a file
				// name derived from it by MainActivity.geturlfilename go to the service that
				// handles this action string.
				if(!NetWorkUtils.isNetWorkAvailable(getApplicationContext())){
					ToastUtils.showShort(getApplicationContext(), "亲~请检查您的网络...");
				}else{
					Intent intent = new Intent("git.dzc.downloadmanager.downloadAdd");
					// Naming the package keeps this action-based intent inside the app; newer
					// Android versions reject a startService call whose intent names neither a
					// package nor a component.
					intent.setPackage(getPackageName());
					intent.putExtra("url", downURL);
					intent.putExtra("fileName", MainActivity.geturlfilename(downURL));
					startService(intent);				
				}						
			}
		});
		
		imBtn_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
	}
	
	private void init(){	
		Update_Btn = (TextView) findViewById(R.id.UpDate_Btn);
		// Stays hidden until setText finds a server version above the local one.
		Update_Btn.setVisibility(View.GONE);
		
		NowVerNameTv = (TextView) findViewById(R.id.NowVerNameTv);
		VerNameTv = (TextView) findViewById(R.id.VerNameTv);
		DataTv = (TextView) findViewById(R.id.DataTv);
		SizeTv = (TextView) findViewById(R.id.SizeTv);
		MemoTv = (TextView) findViewById(R.id.MemoTv);	
		imBtn_back =  (ImageButton) findViewById(R.id.back_imageButton);	
		setText();	
	}
	
	private void setText() {
		String servceVersion = versioninfo.getVer_num();
		// Only the if/else below depends on this check. When ver_num is empty, the button and
		// VerNameTv keep their previous state, and the remaining lines still run. For example, a
		// server value of "25" with localVersion 24 shows the button and the version name, while
		// "24" shows the up-to-date text. A non-numeric value makes parseInt throw.
		if(!TextUtils.isEmpty(servceVersion))
			if(Integer.parseInt(servceVersion)>MyApp.localVersion){
				Update_Btn.setVisibility(View.VISIBLE);	
				VerNameTv.setText(versioninfo.getVer_name());
			}else{
				VerNameTv.setText("已经是最新版本");
				Update_Btn.setVisibility(View.GONE);					
			}	
		// These four views are set on every call, even before any reply has filled versioninfo.
		NowVerNameTv.setText(MyApp.localVersionName);
		DataTv.setText(versioninfo.getVer_date());
		SizeTv.setText(versioninfo.getVer_filesize()); 
		MemoTv.setText(versioninfo.getMemo());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back closes the screen and consumes the event; every other key goes to the default
		// handling.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			finish();
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	private void checkUpgrade(Context con) {
		final Context context = con;
		if (NetWorkUtils.isNetWorkAvailable(context)) {
			// Both callbacks dismiss this dialog as their first step, so it closes even when
			// parsing later fails.
			LoadDialogView.createLoadingDialog(context, "正在获取服务器版本信息，请稍候...");
			DBHelper db = DBHelper.getInstance(con);
			// Declared final so the callback can capture it; the same value is the login name sent
			// in the request and the key for updateParentInfo.
			final String parLoginName = db.getInfo("vcuser", "parentphone");

			FormBody formBody = new FormBody.Builder()
					.add("parLoginName", parLoginName)
					.add("type", "24")				
					.build();
			MyOkHttpClient.getInstance().asyncPost("http://update.example/IF/interface/version", formBody,
					new MyOkHttpClient.HttpCallBack() {							
						@Override
						public void onError(Request request, IOException e) {
							LoadDialogView.disLoadingDialog();
							setText();
						}						
						@Override
						public void onSuccess(Request request, String result) {
							try{
								LoadDialogView.disLoadingDialog();
								// The reply must be an object holding a "result" object. optString
								// returns an empty string for a missing key, so an absent ver_num
								// simply skips the version check below.
								JSONObject jsonObj = new JSONObject(result).getJSONObject("result");
								String success = jsonObj.optString("success");
								String Msg = jsonObj.optString("msg");
								Log.e("171122", "升级接口返回："+Msg+",result:"+result);
								// Only a success value of "1" (case-insensitive) updates the
								// screen and the database; any other value leaves both unchanged.
								if("1".equalsIgnoreCase(success)){
									//版本号 ，名称
									String ver_num = jsonObj.optString("ver_num");
									String ver_name = jsonObj.optString("ver_name");
									String ver_date = jsonObj.optString("ver_date");
									String ver_filesize = jsonObj.optString("ver_filesize");
									String memo = jsonObj.optString("ver_memo");
									String ver_url = jsonObj.optString("ver_url");
									String ver_nec = jsonObj.optString("ver_nec");
									versioninfo.setVer_num(ver_num);
									versioninfo.setVer_name(ver_name);
									versioninfo.setVer_date(ver_date);
									versioninfo.setVer_filesize(ver_filesize);
									versioninfo.setMemo(memo);
									versioninfo.setVer_url(ver_url);
									versioninfo.setVer_nec(ver_nec);
									
									// Membership fields from the same reply are stored in the
									// parent row found by the login name.
									ContentValues vipValues = new ContentValues();
									vipValues.put("parentlevel",  jsonObj.optString("memberLevel"));//会员等级
									String vipState = jsonObj.optString("status");
									vipValues.put("parentstate",  vipState);//会员状态
									vipValues.put("parentstartime",  jsonObj.optString("registerDate"));//会员开始日期 
									vipValues.put("parentstoptime",  jsonObj.optString("endDate"));//会员截止日期 
									
									DBHelper db = DBHelper.getInstance(context);								
									db.updateParentInfo(vipValues, parLoginName);	
									
									setText();
									if(!TextUtils.isEmpty(ver_num)){
										// Stores the reported version in a static field that other
										// code can read.
										Constants.ServerVersion = Integer.parseInt(ver_num);
										if(Integer.parseInt(ver_num)>MyApp.localVersion){
											NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); 
											NotificationUtils.AddUpDataNotification(getApplicationContext(), nm);
										}
									}
									
									if("0".equalsIgnoreCase(vipState)||"1".equalsIgnoreCase(vipState)){
										NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); 
										NotificationUtils.AddVipNotification(getApplicationContext(), nm);
									}
								}
							}catch (Exception e) {
								e.printStackTrace();
							}								
						}
			});
		} else {
			// Without a network the screen is drawn from the current versioninfo, with no request
			// made.
			ToastUtils.showShort(getApplicationContext(), "请检查网络连接");
			setText();
		}
	}
}
