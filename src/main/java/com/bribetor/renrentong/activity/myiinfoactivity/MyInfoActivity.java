/*
 * Shows and edits the logged-in student's profile. In onCreate a worker thread fetches the profile
 * into the shared userInfo and posts to the main-thread handler, which fills the views and then
 * starts a head-picture download. Name and sex edits post forms from worker threads and report
 * back through handler message codes. A new head picture goes from gallery or camera to a crop
 * activity (request 3), is shrunk in the single temp file at picPath, and is then uploaded. A
 * second thread compares client and server version codes to set the update row's label.
 */
package com.bribetor.renrentong.activity.myiinfoactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.activity.CascadeCommonActivity;
import com.bribetor.renrentong.activity.V2CascadeCommonActivity;
import com.bribetor.renrentong.activity.feedback.FeedBackActivity;
import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.entity.UserInfo;
import com.bribetor.renrentong.service.MyInfoService;
import com.bribetor.renrentong.service.V2downloadService;
import com.bribetor.renrentong.util.CommonImageLoader;
import com.bribetor.renrentong.util.FileHelper;
import com.bribetor.renrentong.util.ImageHelper;
import com.bribetor.renrentong.util.MyLog;
import com.bribetor.renrentong.util.NetWorkUtil;
import com.bribetor.renrentong.util.SocketHttpRequester;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.sharefriend.ui.ShareFriendDialog;
import com.vc.util.CommonUtil;
import com.vc.util.LockLayer;

import im.yixin.sdk.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Both fields point to this activity once onCreate has run; listeners and dialogs use them in
	 * place of the outer this.
	 */
	Context context = null;
	Activity activity = null;
	
	/**
	 * Codes for handler messages. Biz_UploadHeadPic has two uses: the profile loader sends it to
	 * mean the data has arrived, and UploadHeadRunnable uses it to choose its upload branch.
	 */
	private final int Biz_UploadHeadPic=200;		// 上传头像
	private final int Biz_SetSex=203;					// 更改性别	
	private final int Biz_UploadSex=205;			// 上传性别更改结果
	private final int Biz_UploadSexError=206;	// 上传性别更改失败

	private final int biz_noclassinfo = 209;			// 无班级信息
	private final int biz_requestfail = 500;			// 请求失败
	private final int biz_getHeadpic = 210;			// 获取头像
	private final int biz_getHeadPicSucc=220;		// 获取头像成功
	
	private final int biz_updateNameSuccess = 212;	//用户修改名称成功
	private final int biz_updateNameFail = 412;		//用户修改名称失败

	/**
	 * clientVersion and serverClientVersion are numeric codes compared with Integer.parseInt;
	 * clientVersionNum and serverClientNum are display names shown after "V".
	 */
	private String clientVersion = null;
	private String serverClientVersion = null;
	private String clientVersionNum = null; 	//当前版本号
	private String serverClientNum = null;	//服务器版本号
	private String provinceCode = "";

	private RelativeLayout rlByteCode;
	private RelativeLayout rlAddress;//所在县区
	private RelativeLayout rlName;  //姓名
	private RelativeLayout rlPhone;
	private RelativeLayout rlSex;
	private RelativeLayout rlShare;
	private RelativeLayout rlExtraInfo;
	private RelativeLayout rl_about;
	private RelativeLayout rlUpdate;
	private RelativeLayout rl_feedback;
	private TextView txtBack;
	private TextView txtEditHead;
	private TextView mDetailInfo;
	TextView txtSex, txtPhone, txtName,txtAddress;
	TextView update_tv;
	ImageView imgHead, imgManTag, imgWomanTag;
	/**
	 * Filled by InformationMsy type 1 on a worker thread and read by the handler, the click cases
	 * and UploadHeadRunnable. Until a load succeeds its fields are null, so isSchoolUser returns
	 * false and UploadHeadRunnable does nothing.
	 */
	private UserInfo userInfo = new UserInfo();
	private String loginName;
	private TextView tv_versionname;
	/**
	 * picPath lies inside storePath and equals storePath/temp.jpg, the file the camera writes. It
	 * is the single file shared by camera output, crop output, resizing and upload.
	 */
	final String storePath = Environment.getExternalStorageDirectory() + "/stuphone";
	final String picPath = storePath + "/temp.jpg";
	AlertDialog.Builder builder;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disProgressDialog();
			switch (msg.what) {
			case Biz_UploadHeadPic:
				// This case follows a successful profile load and copies userInfo into the views.
				txtPhone.setText(userInfo.getAccount());
				
				// Null grade or class names become empty strings so the text "null" is not shown.
				// For example, a null grade and class "Class 2" display "Class 2".
				String strGradeName = userInfo.getGradeName()==null?"":userInfo.getGradeName();
				String strClassInfoName = userInfo.getClassInfoName()==null?"":userInfo.getClassInfoName();
				mDetailInfo.setText(strGradeName + strClassInfoName);
				if(userInfo.getName() != null && !userInfo.getName().equals("")){
					txtName.setText(userInfo.getName());
				}
				// For these four province codes the address shows only city and area; any other
				// code also puts the province name in front.
				if("11000000".equals(userInfo.getProvinceCode()) || "12000000".equals(userInfo.getProvinceCode()) ||
							"31000000".equals(userInfo.getProvinceCode()) || "50000000".equals(userInfo.getProvinceCode())){
					txtAddress.setText(userInfo.getCityName() + userInfo.getAreaName());
				}else{
					txtAddress.setText(userInfo.getProvinceName() + userInfo.getCityName() + userInfo.getAreaName());
				}
				
				// "1" shows the male label and any other non-null value shows the female label; a
				// null sex leaves the current text.
				if(userInfo.getSex() != null){
					if (userInfo.getSex().equals("1")) {
						txtSex.setText("男");
					} else {
						txtSex.setText("女");
					}
				}
				// The head download starts only after the load, because UploadHeadRunnable needs a
				// non-null userId and headUrl.
				new Thread(new UploadHeadRunnable(biz_getHeadpic)).start();
				break;
			// msg.obj carries the submitted name, so the label changes only after the server has
			// confirmed it.
			case biz_updateNameSuccess:
				String name = (String)msg.obj;
				txtName.setText(name);
				showToast("姓名修改成功!", Toast.LENGTH_LONG);
				break;
			case biz_updateNameFail:
				showToast("姓名修改失败！", Toast.LENGTH_LONG);
				break;
			// Loads the avatar from the global URL, then runs UploadHeadRunnable with Biz_SetSex.
			// That code has no case there, so the runnable only copies userInfo into
			// GlobalVariables.
			case biz_noclassinfo:
				CommonImageLoader.getInstance(context).loalerCircleAvatarImage(GlobalVariables.USER_HEAD_URL, imgHead, 1,context.getResources().getColor(R.color.white));
				new Thread(new UploadHeadRunnable(Biz_SetSex)).start();
				break;

			// The bitmap is null when the download failed, and the current image is then kept.
			case biz_getHeadPicSucc:
				Bitmap bit=(Bitmap)msg.obj;
				if(bit!=null){
					imgHead.setImageBitmap(ImageHelper.compressImage(bit));
				}
				break;
			case Biz_UploadSex:
				Toast.makeText(context, "性别已更改.", Toast.LENGTH_SHORT).show();
				break;
			case Biz_UploadSexError:
				Toast.makeText(context, "更改性别失败.", Toast.LENGTH_SHORT).show();
				break;

			case biz_requestfail:
				Toast.makeText(MyInfoActivity.this, "数据提取失败！", Toast.LENGTH_LONG).show();
				break;
			// 300 and 400 come from GetUpdateVersion: 300 when the client is current, 400 when the
			// server code is higher or either code is blank.
			case 300:
				MyInfoActivity.this.update_tv.setText("已是最新版本");
				break;
			case 400:
				MyInfoActivity.this.update_tv.setText("发现新版本 V" + MyInfoActivity.this.serverClientNum);
				break;
			// 2500 means upLoadImage returned null; 2000 carries the Boolean it returned; -1000
			// means the upload threw.
			case 2500:
				Toast.makeText(MyInfoActivity.this, "亲，网速较慢，请稍候重试.", Toast.LENGTH_SHORT).show();
				break;
			case 2000:
				if (msg.obj != null) {
					if ((Boolean) msg.obj) {
						MyLog.i("头像上传成功");
						Toast.makeText(MyInfoActivity.this, "头像上传成功！", Toast.LENGTH_SHORT).show();
						LockLayer.mLockView = null;
					} else {
						Toast.makeText(MyInfoActivity.this, "头像上传失败，请重试.", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case -1000:
				Toast.makeText(MyInfoActivity.this, "上传头像发生异常.", Toast.LENGTH_SHORT).show();
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		activity=this;
		setContentView(R.layout.yxt_activity_myinfomation);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry these extras, since getExtras returns null when it has
		// none.
		clientVersion = bundle.getString("clientVersion");
		loginName = bundle.getString("childUserAccount");
		clientVersionNum = bundle.getString("clientVersionNum");
		initView();
		// The loader's reply to the handler dismisses this dialog.
		showProgressDialog("请稍候", "亲，正在玩儿命加载中，请稍后…");
		new Thread(new InformationMsy(1)).start();

		// Runs at the same time as the profile load. Its reply also calls disProgressDialog, so
		// whichever reply arrives first closes the loading dialog.
		new Thread(new MyInfoActivity.GetUpdateVersion()).start();

	}

	/**
	 * Posts to the update URL with no parameters and reads result.ver_num as the numeric code and
	 * result.ver_name as the display name.
	 */
	class GetUpdateVersion implements Runnable {

		@Override
		public void run() {
			try {
				byte[] by = SocketHttpRequester.post(CommonURl.clientUpdateUrl, null, "UTF-8");
				String jsonString = new String(by, "utf-8");
				JSONObject jObject = new JSONObject(jsonString);
				// 解析返回数据
				if (jObject.has("result")) {
					JSONObject jObjectInner = jObject.getJSONObject("result");
					MyInfoActivity.this.serverClientVersion = jObjectInner.getString("ver_num");
					MyInfoActivity.this.serverClientNum = jObjectInner.getString("ver_name");
					// Example: client "12" and server "13" send 400 and show "发现新版本 V" plus
					// ver_name; "13" against "13" sends 300. A non-numeric code throws
					// NumberFormatException, which the catch below takes, and no message is sent.
					if (StringUtil.isNotBlank(MyInfoActivity.this.clientVersion) && StringUtil.isNotBlank(MyInfoActivity.this.serverClientVersion)) {
						if (Integer.parseInt(MyInfoActivity.this.clientVersion) < Integer.parseInt(MyInfoActivity.this.serverClientVersion)) {
							// 显示发现新版本
							MyInfoActivity.this.handler.sendMessage(MyInfoActivity.this.handler.obtainMessage(400));
						} else {
							MyInfoActivity.this.handler.sendMessage(MyInfoActivity.this.handler.obtainMessage(300));
						}
					} else {
						MyInfoActivity.this.handler.sendMessage(MyInfoActivity.this.handler.obtainMessage(400));
					}
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void initView() {
		txtBack = (TextView) findViewById(R.id.txt_back);
		txtSex = (TextView) findViewById(R.id.txt_sex);
		txtPhone = (TextView) findViewById(R.id.txt_phone);
		txtName = (TextView) findViewById(R.id.txt_name);
		// Shows the account from the intent until the profile load replaces it with userInfo's
		// account.
		txtPhone.setText(loginName);
		txtAddress = (TextView)findViewById(R.id.txt_address);
		txtEditHead = (TextView) findViewById(R.id.txt_edithead);
		imgHead = (ImageView) findViewById(R.id.img_head);
		rlName = (RelativeLayout)findViewById(R.id.rl_name);
		rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
		rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
		rlExtraInfo = (RelativeLayout) findViewById(R.id.rl_extrainfo);
		rlShare = (RelativeLayout) findViewById(R.id.rl_share);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rlByteCode = (RelativeLayout) findViewById(R.id.rl_byte_code);
		rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
		mDetailInfo = (TextView) findViewById(R.id.detailInfo);
		rlUpdate = (RelativeLayout) findViewById(R.id.rl_update);
		this.rl_feedback = (RelativeLayout) this.findViewById(R.id.rl_feedback);
		update_tv = (TextView) findViewById(R.id.update_tv);
		tv_versionname = (TextView) findViewById(R.id.tv_versionname);
		this.tv_versionname.setText("V" + this.clientVersionNum);

		rlName.setOnClickListener(this);
		txtBack.setOnClickListener(this);
		txtEditHead.setOnClickListener(this);
		imgHead.setOnClickListener(this);
		rlPhone.setOnClickListener(this);
		rlSex.setOnClickListener(this);
		rlExtraInfo.setOnClickListener(this);
		rlShare.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rlByteCode.setOnClickListener(this);
		rlAddress.setOnClickListener(this);
		this.rlUpdate.setOnClickListener(this);
		this.rl_feedback.setOnClickListener(this);
	}

	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.txt_back:
			finish();
			break;
		// The alert opens only after the version thread has stored a server code that is higher.
		// Before that, serverClientVersion is null and the tap does nothing.
		case R.id.rl_update:
			Log.i("dev_user", this.clientVersion);
			try {
				if (StringUtil.isNotBlank(this.clientVersion) && StringUtil.isNotBlank(this.serverClientVersion)
						&& Integer.parseInt(this.clientVersion) < Integer.parseInt(this.serverClientVersion)) {
					this.showUpdateAlert();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		case R.id.rl_feedback:// 意见反馈
			intent = new Intent(this, FeedBackActivity.class);
			intent.putExtra("userAccount", this.loginName);
			// provinceCode is still null if the profile has not loaded yet.
			intent.putExtra("provinceCode", this.userInfo.getProvinceCode());
			this.startActivity(intent);
			break;
		case R.id.txt_edithead:
			showHeadChangeDialog();
			break;
		case R.id.rl_name:
			// Users with userType "0" cannot change their name, address or class.
			if (isSchoolUser()) {
				showToast("您是校园导入用户，不能修改姓名.", 1);
			} else {
				inputTitleDialog();
			}
			break;
		case R.id.rl_sex:
			showSexChangeDialog();
			break;
		case R.id.rl_address:
			if (isSchoolUser()) {
				showToast("您是校园导入用户，不能修改所在地信息.", 1);
			} else {
				// Opens the address editor with info_type "1" and request code 200.
				// onActivityResult reloads the profile for 200 only when the result is not
				// RESULT_OK.
				intent = new Intent(context,V2CascadeCommonActivity.class);
				Bundle bun = new Bundle();
				bun.putString("info_type", "1");
				bun.putString("childUserAccount", userInfo.getAccount());
				bun.putSerializable("userInfo", userInfo);
				intent.putExtras(bun);
				startActivityForResult(intent,200);
				
			}
			break;
		case R.id.rl_extrainfo:
			String message = "您是校园导入用户，不能修改班级信息.";
			if (isSchoolUser()) {
				showToast(message, 1);
			} else {
				// The class editor uses info_type "3" and the same request code 200, so it
				// triggers the same reload.
				intent = new Intent(this, CascadeCommonActivity.class);
				Bundle bun = new Bundle();
				bun.putString("info_type", "3");
				bun.putString("childUserAccount", userInfo.getAccount());
				bun.putSerializable("userInfo", userInfo);
				intent.putExtras(bun);
				startActivityForResult(intent,200);
			}
			break;
		case R.id.rl_share:
			// share_type 0 with title, text and web page URL; ShareFriendDialog builds the share
			// from this bundle.
			Bundle params = new Bundle();
			params.putInt("share_type", 0);
			params.putString("share_title", "飞Young人人通学生端");
			params.putString("share_text", "亲，我正在使用中国电信飞Young人人通，学习资源免费使用，完全与教学进度同步哦，助我轻松提高学习成绩，真是我掌上的绿色学习神器。小伙伴们快来下载体验吧! 下载地址：" + "http://download.example/client/renrentong_student.apk");
			params.putString("share_web_url", "http://www.portal.example/main!getAppInfoEntity.do?id=APP_INFO_ID");
			ShareFriendDialog.getInstance(context, params).showShareFriendDialog();
			break;
		case R.id.rl_about:
			Intent itAbout = new Intent(this, AboutActivity.class);
			itAbout.putExtra("clientVersion", clientVersion);	//客户端的版本
			itAbout.putExtra("clientVersionNum", clientVersionNum);	//当前版本号
			itAbout.putExtra("loginName", loginName);
			// Falls back to a fixed province code when the profile has none.
			if(userInfo.getProvinceCode()!=null){
				itAbout.putExtra("provinceCode", userInfo.getProvinceCode());
			}else{
				itAbout.putExtra("provinceCode", "62000000"); //默认省份编码
			}
			
			MyInfoActivity.this.startActivity(itAbout);
			break;
		case R.id.rl_byte_code:
			showByteCodeDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 修改姓名提示框
	 */
	private void inputTitleDialog() {
		// Input is limited to 10 characters and starts with the current name. An empty entry is
		// rejected, but a name made only of spaces passes.
		final EditText inputServer = new EditText(this);
		InputFilter[] filters = {new InputFilter.LengthFilter(10)};//最多输入十个字符
		inputServer.setFilters(filters);
		inputServer.setFocusable(true);
		inputServer.setText(txtName.getText().toString());
		builder = new AlertDialog.Builder(this);
		builder.setTitle("修改姓名");
		builder.setNegativeButton("取消", null);
		builder.setView(inputServer);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String inputName = inputServer.getText().toString();
				if(inputName.equals("")){
					showToast("姓名不能为空，请重新输入！", 1);
				}else{
					showProgressDialog("请稍后", "姓名正在修改中!");
					// Type 2 posts the new name; the handler reports the result and closes the
					// progress dialog.
					new Thread(new InformationMsy(2, inputName)).start();
				}
			}
		});
		builder.show();
		
	}

	private boolean isSchoolUser() {
		// True only when userType is exactly "0"; a null userType gives false.
		return userInfo != null && userInfo.getUserType() != null && userInfo.getUserType().equals("0") ? true : false;
	}

	private void showSexChangeDialog() {
		final Dialog dialog = new Dialog(context, R.style.dialog_bottom);
		dialog.setContentView(R.layout.yxt_dialog_myinfo_sexchange);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_window_anim);

		RelativeLayout rlMan = (RelativeLayout) window.findViewById(R.id.rl_man);
		RelativeLayout rlWoman = (RelativeLayout) window.findViewById(R.id.rl_woman);
		RelativeLayout rlCancel = (RelativeLayout) window.findViewById(R.id.rl_cancel);

		// The tag fields are reassigned for each dialog, so setSex always acts on the views of the
		// dialog now open.
		imgManTag = (ImageView) window.findViewById(R.id.img_mantag);
		imgWomanTag = (ImageView) window.findViewById(R.id.img_womantag);

		// Sets the initial marks from the current label. If the label is neither value, for
		// example empty before the load, both marks keep their layout visibility.
		setSex(txtSex.getText().toString());

		dialog.show();

		rlMan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSex("男");
				// The label is set before the worker starts, because the Biz_UploadSex branch
				// reads txtSex to choose the value it sends.
				txtSex.setText("男");
				showProgressDialog("请稍候.");
				new Thread(new UploadHeadRunnable(Biz_UploadSex)).start();
				dialog.dismiss();
			}
		});

		rlWoman.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSex("女");
				txtSex.setText("女");
				showProgressDialog("请稍候.");
				new Thread(new UploadHeadRunnable(Biz_UploadSex)).start();
				dialog.dismiss();
			}
		});

		rlCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Any string other than the two labels changes neither mark.
	 */
	private void setSex(String sex) {
		if (sex.equals("男")) {
			imgManTag.setVisibility(View.VISIBLE);
			imgWomanTag.setVisibility(View.GONE);
		} else if (sex.equals("女")) {
			imgManTag.setVisibility(View.GONE);
			imgWomanTag.setVisibility(View.VISIBLE);
		}

	}

	private void showHeadChangeDialog() {
		final Dialog dialog = new Dialog(context, R.style.dialog_bottom);
		dialog.setContentView(R.layout.yxt_dialog_myinfo_headchange);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_window_anim); // 添加动画
		RelativeLayout rlCamera = (RelativeLayout) window.findViewById(R.id.rl_camera);
		RelativeLayout rlAlbum = (RelativeLayout) window.findViewById(R.id.rl_album);
		RelativeLayout rlCancel = (RelativeLayout) window.findViewById(R.id.rl_cancel);

		dialog.show();

		rlCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Creates the folder so the camera can write temp.jpg at picPath; the result
				// arrives with request code 2.
				new File(storePath).mkdirs();
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(storePath, "temp.jpg")));
				startActivityForResult(intent, 2);
				dialog.dismiss();
			}
		});

		rlAlbum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Gallery pick returns with request code 1.
				Intent intent = new Intent("android.intent.action.PICK", null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1);
				dialog.dismiss();
			}
		});

		rlCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	/**
	 * 二维码Dialog
	 */
	private void showByteCodeDialog() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.ww_dialog_layout_bytecode);
		Window window = dialog.getWindow();
		TextView tvClose = (TextView) window.findViewById(R.id.tv_close);
		ImageView iv_byteCode = (ImageView) window.findViewById(R.id.iv_byteCode);
		// The dialog always shows the same drawable; only the close text dismisses it.
		iv_byteCode.setBackgroundResource(R.drawable.renrentong_parent);
		tvClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Chain: 1 (gallery) or 2 (camera) opens the crop, and 3 (crop done) shrinks and uploads
		// picPath. The same request codes are set in showHeadChangeDialog and startPhotoCrop.
		if (resultCode == RESULT_OK) { // 判断是否返回值正确

			if (requestCode == 1) {
				getPicFromGalley(data);
			}
			// 拍照返回
			if (requestCode == 2) {
				getPicFromCamera();
			}
			if (requestCode == 3) {
				try {
					// A missing crop output throws FileNotFoundException from getPicFromZoomed,
					// which lands here and shows the failure toast.
					doMakeFileDir();
				} catch (Exception e) {

					e.printStackTrace();
					Toast.makeText(context, "设置头像失败，请重试...", Toast.LENGTH_LONG).show();
				}
			}
		}else if(200 == requestCode){
			showProgressDialog("请稍候", "亲，正在玩儿命加载中，请稍后…");
			new Thread(new InformationMsy(1)).start();
		}
	}

	/** 从相册中取图片 **/
	public void getPicFromGalley(Intent intent) {
		// 获得图片的uri
		Uri uri = intent.getData();
		MyLog.i(uri.toString());
		try {
			// Resolves the picked content URI to a file path through the DATA column.
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			if (cursor != null) {
				int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(colunm_index);
				// The check is on the path's ending, so "a.jpeg" is rejected while "a.jpg" and
				// "a.png" go on to the crop. Exceptions are only printed.
				if (!path.endsWith("jpg") && !path.endsWith("png")) {
					Toast.makeText(context, "不是有效的图片格式...", Toast.LENGTH_SHORT).show();
				} else {
					File file = new File(path);
					startPhotoCrop(Uri.fromFile(file));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getPicFromZoomed() throws FileNotFoundException{
		// 获得图片的bitmap
		if (!new File(picPath).exists()) {
			throw new FileNotFoundException();
		} else {
			try {
				
				// createSmallImage returns null on failure, and the method stops before touching
				// the file.
				Bitmap tmpHeadPic = ImageHelper.createSmallImage(picPath);
				if (tmpHeadPic == null) {
					Toast.makeText(context, "设置头像失败，请重试...", Toast.LENGTH_LONG).show();
					return;
				}

				// 删除临时头像后重新写入缩小后的图片
				new File(picPath).delete();
				File f = new File(picPath);
				FileOutputStream out = new FileOutputStream(f);
				try {
					tmpHeadPic.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
				} finally {
					out.close();
				}

				// 设置最新的头像
				if(tmpHeadPic!=null){
					// The image is compressed again for display; the upload itself reads the file.
					setChangedHeadPic(ImageHelper.compressImage(tmpHeadPic));
				}else{
					Toast.makeText(context, "设置头像失败，请重试...", Toast.LENGTH_LONG).show();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Crops to a 5:5 (square) aspect and writes the result to picPath, returning with request code
	 * 3.
	 */
	public void startPhotoCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 5);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picPath)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 输出文件的格式
		startActivityForResult(intent, 3);

	}

	/** 裁剪拍照得到的图片 **/
	public void getPicFromCamera() {
		// The camera wrote to storePath/temp.jpg, which is picPath, so the crop reads and writes
		// the same file.
		File picture = new File(picPath); // 获得大图
		startPhotoCrop(Uri.fromFile(picture));
	}

	/**
	 * Makes sure the folder exists before the resize, which then runs the same way on both
	 * branches.
	 */
	private void doMakeFileDir() throws Exception {
		File file = new File(storePath);
		if (file.exists()) {
			getPicFromZoomed();
		} else {
			file.mkdirs();
			getPicFromZoomed();
		}
	}

	public void setChangedHeadPic(Bitmap bitmap) {
		try {
			// The new picture is shown first, and upload starts only when a network is connected.
			// Offline, it is displayed but not sent.
			imgHead.setImageBitmap(ImageHelper.compressImage(bitmap));
			imgHead.setBackgroundResource(R.color.transparent);

			if (NetWorkUtil.isNetworkConnected(context)) {
				showProgressDialog("头像上传中请稍候.");
				new Thread(new UploadHeadRunnable(Biz_UploadHeadPic)).start();
			} else {
				Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showUpdateAlert() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// The custom layout is set after show(), so it replaces the content the dialog installs
		// when it is shown.
		window.setContentView(R.layout.yxt_setup_dialog);
		TextView text = (TextView) window.findViewById(R.id.texttitle);
		text.setText("友情提示");
		TextView texts = (TextView) window.findViewById(R.id.textcontent);
		texts.setText("人人通学生端发现新版本哦，请升级！");
		Button ok = (Button) window.findViewById(R.id.confirmcall);
		Button cancel = (Button) window.findViewById(R.id.cancellcall);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!NetWorkUtil.isNetworkConnected(MyInfoActivity.this)) {
					Toast.makeText(MyInfoActivity.this.activity, "亲~请检查您的网络...", Toast.LENGTH_LONG).show();
				} else {
					// GlobalVariables.isready marks a download as started. Once it is set, later
					// taps only show the "downloading" toast instead of starting the service
					// again.
					if (GlobalVariables.isready != true) {
						GlobalVariables.huancunName = "人人通学生端更新";
						Intent intentUpate = new Intent(MyInfoActivity.this, V2downloadService.class);
						intentUpate.putExtra("huancunName", "人人通学生端更新");
						intentUpate.putExtra("remoteUrl", getResources().getString(R.string.renrentong_student_url));
						startService(intentUpate);
						GlobalVariables.isxiaoyituijian = true;
						GlobalVariables.isready = true;
					} else {
						Toast.makeText(MyInfoActivity.this, "人人通学生端正在下载，请稍候...", Toast.LENGTH_SHORT).show();
					}
				}
				dlg.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});
	}
	
	/**
	 * Type 1 loads the profile and type 2 submits a new name; any other type does nothing.
	 */
	final class InformationMsy implements Runnable {

		public InformationMsy(int type) {
			this.type = type;
		}

		public InformationMsy(int type, String name) {
			this.type = type;
			this.name = name;
		}

		private int type;
		private String name;

		@Override
		public void run() {
			if (type == 1) {
				try {
					Map<String, String> req = new HashMap<String, String>();
					
					// The request uses the student ID from CommonUtil, not the loginName taken
					// from the intent.
					req.put("loginName", CommonUtil.getStudentID(getApplicationContext()));
					MyLog.i(req.toString());
					byte[] by = SocketHttpRequester.post(CommonURl.getStudentinfo, req, "UTF-8");
					
					String jsonString = new String(by, "utf-8");
					MyLog.i(jsonString);
					JSONObject obj;
					// An empty body is treated as a failed request.
					if (!jsonString.equals("")) {
						obj = new JSONObject(jsonString).getJSONObject("result");
						
						MyLog.i("返回码code=" + obj.get("success"));
						// The cast requires "success" to be a JSON integer. A string such as "1"
						// throws ClassCastException, which the catch turns into biz_requestfail.
						Integer result = (Integer) obj.get("success");
						if (1 == result) {
							//用户数据
							userInfo.setUserId(obj.get("userId").toString());
							userInfo.setName(obj.get("name").toString());
							userInfo.setSex(obj.get("sex").toString());
							userInfo.setAccount(obj.getString("account").toString());
							userInfo.setProvinceName(obj.get("provinceName").toString());
							userInfo.setProvinceCode(obj.get("provinceCode").toString());
							userInfo.setCityName(obj.get("cityName").toString());
							userInfo.setCityCode(obj.get("cityCode").toString());
							userInfo.setAreaName(obj.get("areaName").toString());
							userInfo.setAreaCode(obj.get("areaCode").toString());
							userInfo.setClassId(obj.get("classId").toString());
							userInfo.setClassInfoName(obj.get("classInfoName").toString());
							userInfo.setSchoolId(obj.get("schoolId").toString());
							userInfo.setSchoolName(obj.get("schoolName").toString());
							userInfo.setGradeInfoId(obj.get("gradeInfoId").toString());
							userInfo.setGradeName(obj.get("gradeInfoName").toString());
							userInfo.setHeadUrl(obj.get("headUrl").toString());
							userInfo.setUserType(obj.getString("userType"));
							
							// Stores the head URL globally for other screens.
							GlobalVariables.userHeadImg = userInfo.getHeadUrl();
							req.clear();
							handler.sendMessage(handler.obtainMessage(Biz_UploadHeadPic));
						} else {
							handler.sendMessage(handler.obtainMessage(biz_requestfail));
						}
					} else {
						handler.sendMessage(handler.obtainMessage(biz_requestfail));
					}
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(biz_requestfail));
				}
			} else if (type == 2) {
				try {
					// modifyType "1" sends only the name, area code and phone; the school, class,
					// grade and sex fields are sent empty.
					Map<String, String> req = new HashMap<String, String>();
					req.put("isCreatschool", "0");
					req.put("isCreatschool", "0");
					req.put("areaCode", userInfo.getAreaCode());
					req.put("modifyType", "1");
					req.put("name", name);
					req.put("phone", userInfo.getAccount());
					req.put("schoolId", "");
					req.put("schoolName", "");
					req.put("classId", "");
					req.put("className", "");
					req.put("gradeId", "");
					req.put("sex", "");

					MyLog.i("msg", req.toString());
					byte[] by = SocketHttpRequester.post(CommonURl.userInfoMsg, req, "UTF-8");
					if (by != null) {
						String jsonString = new String(by, "utf-8");
						MyLog.i(jsonString);
						JSONObject jsonObject = new JSONObject(jsonString);
						// 解析返回数据
						JSONObject jObject = jsonObject.getJSONObject("result");
						String status = jObject.getString("success");
						// Success compares the string "1", and the handler receives the submitted
						// name in msg.obj.
						if(status.equals("1")){
							handler.sendMessage(handler.obtainMessage(biz_updateNameSuccess, name)); //发送消息更新成功 
						}else{
							handler.sendMessage(handler.obtainMessage(biz_updateNameFail)); //发送消息更新失败 
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(biz_updateNameFail)); //发送消息更新失败 
				}
			}

		}

	}
	
	/**
	 * Does nothing unless the profile has loaded a userId and headUrl. Otherwise it copies userId,
	 * headUrl and sex into GlobalVariables, then runs the branch for whatFunction. Codes with no
	 * case, such as Biz_SetSex, stop after the copy.
	 */
	protected final class UploadHeadRunnable implements Runnable {

		MyInfoService myInfoService;
		int whatFunction;

		public UploadHeadRunnable(int whatFunction) {
			this.whatFunction = whatFunction;
		}

		@Override
		public void run() {
			// One Message per run; each branch sends it at most once.
			Message msg = new Message();
			if (userInfo.getUserId() != null && userInfo.getHeadUrl() != null) {
				GlobalVariables.USER_ID = userInfo.getUserId();
				GlobalVariables.USER_HEAD_URL = userInfo.getHeadUrl();
				GlobalVariables.USER_SEX = userInfo.getSex();
				userInfo.getSex();

				myInfoService = new MyInfoService();
				switch (whatFunction) {
				case Biz_UploadHeadPic:

					try {
						// Uploads the file at picPath. null is sent as 2500, and a Boolean result
						// is sent as 2000 with the value in obj.
						Boolean isSuccess = myInfoService.upLoadImage(picPath);
						if (isSuccess != null) {
							msg.what = 2000;
							msg.obj = isSuccess;
							handler.sendMessage(msg);
						} else {
							msg.what = 2500;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						msg.what = -1000;
						handler.sendMessage(msg);
						e.printStackTrace();
					}
					break;

				case Biz_UploadSex:
					// "男" maps to "1" and anything else to "0", matching the handler, which shows
					// the male label for "1".
					boolean isBoy = txtSex.getText().toString().equals("男");

					try {
						String sex;
						if (isBoy) {
							sex = "1";
						} else {
							sex = "0";
						}
						// modifyType "2" sends the sex together with the current name, area code
						// and phone.
						Map<String, String> req = new HashMap<String, String>();
						req.put("areaCode", userInfo.getAreaCode());
						req.put("modifyType", "2");
						req.put("name", userInfo.getName());
						req.put("phone", userInfo.getAccount());
						req.put("schoolName","");
						req.put("schoolId", "");
						req.put("className", "");
						req.put("classId", "");
						req.put("gradeId", "");
						req.put("sex", sex);

						MyLog.i("msg", req.toString());
						byte[] by = SocketHttpRequester.post(CommonURl.userInfoMsg, req, "UTF-8");
						if (by != null) {
							String jsonString = new String(by, "utf-8");
							MyLog.i("上传性别返回串 = " + jsonString);
							if (!jsonString.equals("")) {
								JSONObject jsonObject = new JSONObject(jsonString);
								// 解析返回数据
								JSONObject jObject = jsonObject.getJSONObject("result");
								String code = jObject.getString("success");
								if (code != null) {
									if (code.equals("1")) {
										msg.what = Biz_UploadSex;
										handler.sendMessage(msg);
									} else {
										msg.what = Biz_UploadSexError;
										handler.sendMessage(msg);
									}
								}
							}
						}
					} catch (Exception e) {
						msg.what = Biz_UploadSexError;
						handler.sendMessage(msg);
						e.printStackTrace();
					}
					break;

				case biz_getHeadpic:
					try {
						MyLog.i("获取头像>>>>>>>");
						// Downloads the picture at headUrl, using FileHelper's root folder. The
						// result is sent even when it is null; the handler then keeps the old
						// image.
						Bitmap bit = ImageHelper.getImage(MyInfoActivity.this, userInfo.getHeadUrl(), FileHelper.getYxtRoot());
						handler.sendMessage(handler.obtainMessage(biz_getHeadPicSucc, bit));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired in onResume and onPause so MobclickAgent records the time
		// spent on this screen.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
}
