/*
 * Shows and edits a student's profile screen: on creation it posts the cached student id to a
 * profile service, fills the name, phone, class, address and sex labels from the JSON reply, and
 * caches those fields through DBHelper; without a network it fills the labels from the cache
 * instead. Row clicks open edit dialogs or other activities, or post a notification, and name and
 * sex edits go back to the server through changeStudentInfo. A new head picture moves from the
 * camera (request 2) or the gallery (request 1) into a crop activity (request 3), is re-encoded
 * into picPath and uploaded on a worker thread. Both worker threads report back only through the
 * shared handler, using the codes 0, 1, 2000, 2500 and -1000. The ParentPhone_S flag, set by each
 * server reply, decides whether the parent account screen may open.
 */
package com.vc.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.vc.R;
import com.vc.bean.VersionInfo;
import com.vc.db.DBHelper;
import com.vc.netconnect.MyOkHttpClient;
import com.vc.netconnect.NetWorkUtils;
import com.vc.utils.DialogUtil;
import com.vc.utils.FileHelper;
import com.bribetor.renrentong.util.FormFile;
import com.bribetor.renrentong.util.ImageHelper;
import com.vc.utils.MyApp;
import com.bribetor.renrentong.util.MyLog;
import com.vc.utils.NotificationUtils;
import com.bribetor.renrentong.util.SocketHttpRequester;
import com.vc.utils.ToastUtils;
import com.bribetor.renrentong.view.LoadDialogView;
import com.vc.widget.RoundImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class MyInfoActivity extends AppCompatActivity implements
		OnClickListener {
	private ImmersionBar mImmersionBar;
	private View rr_title_view;
	private TextView txtBack, tv_versionname;
	TextView txtPhone, txtName, txtSex, txtAddress, txtEditHead, update_tv;
	/** 头像 */
	private RoundImageView imgHead;
	/** 男/女 图标 */
	ImageView imgManTag, imgWomanTag;
	/** 姓名/手机号 区 */
	RelativeLayout rlAddress, rlName, rlPhone, rlSex, rlExtraInfo, rlShare,
			rl_about, rlByteCode;
	/**
	 * Set to this activity in onCreate; the dialogs, the loading view and some toasts use it, so
	 * it is null before then.
	 */
	Context context;
	/** 退回按钮 */
	private ImageButton backBtn;
	/**
	 * Message codes for the head picture download; they must match case 0 and case 1 in handler,
	 * which switches on the literal values.
	 */
	final private int biz_getHeadPicSucc = 0;
	final private int biz_getHeadPicFail = 1;
	/**存储卡路径*/
	final String storePath = Environment.getExternalStorageDirectory() + "/stuphone";
	/**信息展示 区*/
    private TextView mDetailInfo;
    /**软件升级节点*/
    private RelativeLayout rlUpdate;
    /**反馈节点*/
    private RelativeLayout rl_feedback;
    /**家长账号绑定节点*/
	private RelativeLayout rlParent;
	
	/**
	 * Becomes 1 when the profile service reports success for a fetch or an update, and 0 after a
	 * transport error or a non-success reply; onClick opens the parent account screen only when it
	 * is 1.
	 */
	int ParentPhone_S = 0;
	/**
	 * The camera writes this file, getPicFromZoomed overwrites it with the re-encoded crop, and
	 * setChangedHeadPic uploads it, so all three steps share the one path.
	 */
	final String picPath = storePath+"/temp.jpg";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfomation);
		rr_title_view = findViewById(R.id.title);
		// Applies the immersive status bar to the title view; onDestroy releases it.
		mImmersionBar = ImmersionBar.with(this);
		mImmersionBar.titleBar(rr_title_view);
		mImmersionBar.init();
		context = this;
		initView();
		// Runs after initView because the profile callbacks write straight into the views looked
		// up there.
		getInfo(MyInfoActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mImmersionBar != null)
			mImmersionBar.destroy();
	}

	@Override
	protected void onResume() {
		// Refreshes the version label every time the screen returns to the foreground, for example
		// after UpGradeActivity closes.
		setText();
		super.onResume();
	}

	/**
	 * Chooses the update row label: an empty server version shows "V" plus the local version name;
	 * otherwise the server number is parsed as an int and compared with MyApp.localVersion, e.g.
	 * server "12" against local 11 shows the new-version text, while "11" shows the local name
	 * without the V prefix.
	 */
	private void setText() {
		VersionInfo versioninfo = new VersionInfo();
		String servceVersion = versioninfo.getVer_num();

		if (TextUtils.isEmpty(servceVersion)) {
			update_tv.setText("V" + MyApp.localVersionName);
		} else {
			if (Integer.parseInt(servceVersion) > MyApp.localVersion) {
				update_tv.setText("发现新版本");
			} else {
				update_tv.setText(MyApp.localVersionName);
			}
		}

	}

	private void initView() {
		txtBack = (TextView) findViewById(R.id.txt_back);
		txtSex = (TextView) findViewById(R.id.txt_sex);
		txtPhone = (TextView) findViewById(R.id.txt_phone);
		txtName = (TextView) findViewById(R.id.txt_name);
		txtAddress = (TextView) findViewById(R.id.txt_address);

		txtEditHead = (TextView) findViewById(R.id.txt_edithead);
		imgHead = (RoundImageView) findViewById(R.id.img_head);

		rlName = (RelativeLayout) findViewById(R.id.rl_name);
		rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
		rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
		rlExtraInfo = (RelativeLayout) findViewById(R.id.rl_extrainfo);
		rlShare = (RelativeLayout) findViewById(R.id.rl_share);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rlByteCode = (RelativeLayout) findViewById(R.id.rl_byte_code);
		rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
		mDetailInfo = (TextView) findViewById(R.id.detailInfo);
		rlUpdate = (RelativeLayout) findViewById(R.id.rl_update);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rlParent = (RelativeLayout) findViewById(R.id.rl_parent);
		update_tv = (TextView) findViewById(R.id.update_tv);
		tv_versionname = (TextView) findViewById(R.id.tv_versionname);
		setText();
		rlName.setOnClickListener(this);
		txtBack.setOnClickListener(this);
		txtEditHead.setOnClickListener(this);
		imgHead.setOnClickListener(this);
		rlPhone.setOnClickListener(this);
		rlSex.setOnClickListener(this);
		rlExtraInfo.setOnClickListener(this);
		rlShare.setOnClickListener(this);
		rlByteCode.setOnClickListener(this);
		rlAddress.setOnClickListener(this);
		rlUpdate.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rlParent.setOnClickListener(this);
        // The image back button and txt_back both finish the activity; this one has its own
        // listener instead of going through the shared onClick switch.
        backBtn = (ImageButton) findViewById(R.id.back_imageButton);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
	}

	/**
	 * Fills the labels from the server reply or from the cache, showing placeholder text for an
	 * empty phone or name, and showing grade and class joined without a separator unless both are
	 * empty.
	 */
	private void setInfoText(String StudentPhone,String gradeInfoName,String classInfoName,String StudentName,String provinceCode,String provinceName,String cityName,String areaName,String sex){


		if (TextUtils.isEmpty(StudentPhone)) {
			txtPhone.setText("暂无学生手机号");
		}else{
			txtPhone.setText(StudentPhone);
		}

		if (TextUtils.isEmpty(gradeInfoName) && TextUtils.isEmpty(classInfoName)) {
			mDetailInfo.setText("暂无班级");
		}else{
			mDetailInfo.setText(gradeInfoName+classInfoName);
		}

		if (TextUtils.isEmpty(StudentName)) {
			txtName.setText("暂无学生姓名");
		}else{
			txtName.setText(StudentName);
		}

		// For these four province codes only city and area are shown; any other code gets
		// provinceName+cityName+areaName.
		if ("11000000".equals(provinceCode)||("12000000".equals(provinceCode)) || ("31000000".equals(provinceCode)) || ("50000000".equals(provinceCode))) {
			txtAddress.setText(cityName+areaName);
		}else{
			txtAddress.setText(provinceName+cityName+areaName);
		}
		setSexText(sex);
	}

	/** Shows the stored sex code ("1" 男, "0" 女, anything else 不详). */
	private void setSexText(String sex) {
		if ("1".equalsIgnoreCase(sex)) {
			txtSex.setText("男");
		} else if ("0".equalsIgnoreCase(sex)) {
			txtSex.setText("女");
		} else {
			txtSex.setText("不详");
		}
	}

	/**
	 * 获取个人信息<br>
	 * @param context
	 */
	private void getInfo(final Context context) {
		// The online path sets the labels from the reply and refreshes the cache; the offline
		// branch below only reads the cache, so it shows whatever the last successful fetch
		// stored.
		if (NetWorkUtils.isNetWorkAvailable(context)) {
			LoadDialogView.createLoadingDialog(context, "正在获取个人信息，请稍候...");
			// The cached student id is sent as loginName.
			String StudentID = DBHelper.getInstance(MyInfoActivity.this).getVariable("studentid");

			FormBody formBody = new FormBody.Builder()
					.add("loginName", StudentID)
					.build();
			MyOkHttpClient.getInstance().asyncPost("http://service.example/IF/newuser/getstuinfo", formBody,
					new MyOkHttpClient.HttpCallBack() {
						@Override
						public void onError(Request request, IOException e) {
							// A transport error clears the flag, so the parent account row stays
							// blocked until a later fetch succeeds.
							ParentPhone_S = 0;
							ToastUtils.showShort(getApplicationContext(),"请绑定家长账号并绑定学生");
							LoadDialogView.disLoadingDialog();
						}

						@Override
						public void onSuccess(Request request, String result) {
							try {
								LoadDialogView.disLoadingDialog();
								// The reply fields sit inside the "result" object; optString
								// returns an empty string for a missing key, which setInfoText
								// then treats as absent.
								JSONObject jsonObj = new JSONObject(result).getJSONObject("result");
								String success = jsonObj.optString("success");
								String Msg = jsonObj.optString("msg");
								Log.e("171122", "个人信息接口返回：" + Msg + ",result:" + result);
								// success must be the string "1"; any other value, including a
								// missing key, is handled as not bound.
								if ("1".equalsIgnoreCase(success)) {
									ParentPhone_S = 1;
									String areaCode = jsonObj.optString("areaCode");
									String provinceCode = jsonObj.optString("provinceCode");
									String StudentName = jsonObj.optString("name");
									String sex = jsonObj.optString("sex");
									String StudentPhone = jsonObj.optString("account");
									String provinceName = jsonObj.optString("provinceName");
									String cityName = jsonObj.optString("cityName");
									String areaName = jsonObj.optString("areaName");
									String gradeInfoName = jsonObj.optString("gradeInfoName");
									String classInfoName = jsonObj.optString("classInfoName");
									final String headUrl = jsonObj.optString("headUrl");

									setInfoText(StudentPhone,gradeInfoName,classInfoName,StudentName,provinceCode,provinceName,cityName,areaName,sex);
									// These cache keys are read back later by the offline branch,
									// changeStudentInfo and restoreSexText.
									DBHelper.getInstance(getApplicationContext()).setVariable("studentname", StudentName);
									DBHelper.getInstance(getApplicationContext()).setVariable("studentsex", sex);
									DBHelper.getInstance(getApplicationContext()).setVariable("studentphone", StudentPhone);
									DBHelper.getInstance(getApplicationContext()).setVariable("provincename", provinceName);
									DBHelper.getInstance(getApplicationContext()).setVariable("cityname", cityName);
									DBHelper.getInstance(getApplicationContext()).setVariable("areaname", areaName);
									DBHelper.getInstance(getApplicationContext()).setVariable("schoolcode", jsonObj.optString("schoolId"));
									DBHelper.getInstance(getApplicationContext()).setVariable("schoolname", jsonObj.optString("schoolName"));
									DBHelper.getInstance(getApplicationContext()).setVariable("gradename", gradeInfoName);
									DBHelper.getInstance(getApplicationContext()).setVariable("classname", classInfoName);
									DBHelper.getInstance(getApplicationContext()).setVariable("studenticon", headUrl);
									DBHelper.getInstance(getApplicationContext()).setVariable("usertype", jsonObj.optString("userType"));
									DBHelper.getInstance(getApplicationContext()).setVariable("stuprovinceid", provinceCode);
									DBHelper.getInstance(getApplicationContext()).setVariable("areaid", areaCode);
									// 设置获取头像图片任务
									new Thread() {
										public void run() {
											try {
												// The image fetch runs off the main thread; its
												// bitmap, possibly null, goes to handler as code 0,
												// and any exception becomes code 1.
												Bitmap bit =ImageHelper.getImage(MyInfoActivity.this, headUrl, FileHelper.getYxtRoot());
												handler.sendMessage(handler.obtainMessage(biz_getHeadPicSucc, bit));
											} catch (Exception e) {
												handler.sendMessage(handler.obtainMessage(biz_getHeadPicFail, null));
												e.printStackTrace();
											}
										};
									}.start();

								}else{
									ParentPhone_S = 0;
									ToastUtils.showShort(getApplicationContext(),"请绑定家长账号并绑定学生");
								}
							} catch (Exception e) {
								// A malformed reply ends with a generic failure toast;
								// ParentPhone_S keeps whatever value it had when the exception was
								// thrown.
								e.printStackTrace();
								ToastUtils.showShort(getApplicationContext(), "获取个人信息失败");
							}
						}
					});
		} else {
			ToastUtils.showShort(getApplicationContext(), "请检查网络连接");
			// Offline, the same fields are read back from the keys the success branch writes.
			String provinceCode = DBHelper.getInstance(MyInfoActivity.this).getVariable("stuprovinceid");
			String StudentName = DBHelper.getInstance(MyInfoActivity.this).getVariable("studentname");
            String sex = DBHelper.getInstance(MyInfoActivity.this).getVariable("studentsex");
            String StudentPhone = DBHelper.getInstance(MyInfoActivity.this).getVariable("studentphone");
            String provinceName = DBHelper.getInstance(MyInfoActivity.this).getVariable("provincename");
            String cityName = DBHelper.getInstance(MyInfoActivity.this).getVariable("cityname");
            String areaName = DBHelper.getInstance(MyInfoActivity.this).getVariable("areaname");
			String gradeInfoName = DBHelper.getInstance(MyInfoActivity.this).getVariable("gradename");
			String classInfoName = DBHelper.getInstance(MyInfoActivity.this).getVariable("classname");
			setInfoText(StudentPhone,gradeInfoName,classInfoName,StudentName,provinceCode,provinceName,cityName,areaName,sex);
		}
	}

	/**
	 * Created on the main thread and the only path by which worker results reach the UI; codes 0
	 * and 1 come from the head picture download, and 2000, 2500 and -1000 from the upload in
	 * setChangedHeadPic.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 获取头像成功
				Bitmap bit = (Bitmap) msg.obj;
				MyLog.i("获取头像>>>biz_getHeadPicSucc>>>>" + bit);
				// A failed download that returned null still arrives as code 0 and is ignored
				// here.
				if (bit != null) {
					imgHead.setImageBitmap(ImageHelper.compressImage(bit));
				}
				break;
			case 1:// 获取头像失败
				ToastUtils.showShort(getApplicationContext(), "头像获取失败");
				break;

				case 2000: // 21.头像上传
					// 2000 carries the Boolean from upLoadImage; true and false give different
					// toasts.
					if (msg.obj != null){
						Log.e("1121", "上传头像：(Boolean) msg.obj=" + msg.obj);
						if((Boolean)msg.obj){
								ToastUtils.showShort(MyInfoActivity.this, "头像上传成功！");
						} else{
								ToastUtils.showShort(MyInfoActivity.this, "头像上传失败，请重试.");
						}
					}
					break;
				// 2500 means upLoadImage returned null rather than a Boolean.
				case 2500: // 21.头像上传
					ToastUtils.showShort(MyInfoActivity.this, "亲，网速较慢，请稍候重试.");
					break;
				// -1000 means the upload thread caught an exception.
				case -1000: // 21.头像上传
					ToastUtils.showShort(MyInfoActivity.this, "上传头像发生异常.");
					break;
			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
        // Both values are read on every click, but only the feedback branch uses them.
        String parentPhone =DBHelper.getInstance(this).getInfo("vcuser", "parentphone");
		String ProvinceId =DBHelper.getInstance(this).getInfo("vcuser", "provincecode");
		switch (v.getId()) {
		case R.id.txt_back:
			finish();
			break;
		// The head image and its edit label open the same picture source dialog.
		case R.id.img_head:
			showHeadChangeDialog();
			break;
		case R.id.txt_edithead:
			showHeadChangeDialog();
		    break;
		case R.id.rl_name:
			// The confirm listener reads the typed name and calls changeStudentInfo;
			// listener_cancel only closes the dialog.
			DialogUtil.ShowDialog_Add(MyInfoActivity.this, "修改姓名", "请输入孩子姓名~","",
					listener_change_childname, listener_cancel);
			break;
		case R.id.rl_sex:
			showSexChangeDialog();
			break;
		case R.id.rl_extrainfo:
			// This row posts a notification through NotificationUtils instead of opening a screen.
			NotificationManager nm1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationUtils.AddUpDataNotification(getApplicationContext(),nm1);
			break;
		case R.id.rl_update:
			MyLog.e("171122", "android.os.Build.MODEL=" + Build.MODEL);

			Intent intent = new Intent(MyInfoActivity.this,
					UpGradeActivity.class);
			startActivity(intent);

			break;
		case R.id.rl_parent:
			// Only a successful profile fetch or update lets the parent account screen open;
			// otherwise a toast asks for binding.
			if (ParentPhone_S==1){
			Intent intent1 = new Intent(MyInfoActivity.this, ParentAccountActivity.class);
			startActivity(intent1);
			}else{
				ToastUtils.showShort(getApplicationContext(),"请绑定家长账号并绑定学生");
			}

			break;
		case R.id.rl_byte_code:
			showByteCodeDialog();
			break;
			case R.id.rl_feedback:
				// The feedback screen receives the parent phone and province code read from the
				// vcuser table.
				Intent intent2 = new Intent(MyInfoActivity.this, com.bribetor.renrentong.activity.feedback.FeedBackActivity.class);
				intent2.putExtra("userAccount",parentPhone);
				intent2.putExtra("provinceCode",ProvinceId);
				startActivity(intent2);
				break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 1 is a gallery pick, 2 a camera shot and 3 a crop result; the first two
		// each end by starting the crop, whose result returns here as 3.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				getPicFromGalley(data);
			}
			if (requestCode == 2) {
				getPicFromCamera();
			}
			if (requestCode == 3) {
					// Any failure while handling the crop, including the FileNotFoundException
					// thrown when the crop output is absent, ends in the failure toast.
					try {
						doMakeFileDir();
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.showLong(getApplicationContext(), "设置头像失败，请重试...");
					}
			}
		}else if(200 == requestCode){
			getInfo(MyInfoActivity.this);
		}

	}

	/**
	 * The camera was told to write to picPath, so cropping starts from that file.
	 */
	public void getPicFromCamera() {
		File picture = new File(picPath);
		startPhotoCrop(Uri.fromFile(picture));
	}

	/**
	 * Creates storePath when it is absent, because getPicFromZoomed writes picPath inside it.
	 */
	private void doMakeFileDir() throws Exception{

		File file = new File(storePath);
		if(file.exists()){
			getPicFromZoomed();
		}else{
			file.mkdirs();
			getPicFromZoomed();
		}

	}


	/**
	 * <br>个人头像上传到服务器<br>
	 * @param path ：本地图片地址<br>
     * 返回成功 true
	 * @throws Exception
     */
	public Boolean upLoadImage(String path)  throws Exception
	{
		// Sends userID plus the image as a multipart part named "file", and returns the Boolean
		// from SocketHttpRequester.post; a null path or a null post result returns null, which
		// setChangedHeadPic reports as code 2500.
		String StudentID = DBHelper.getInstance(MyInfoActivity.this).getVariable("studentid");
		MyLog.i("个人头像上传upLoadImage，，path="+path);
		Map<String, String> req = new HashMap<String, String>();
		req.put("userID",StudentID);
		if(path!=null){
			File file=new File(path);
				FormFile photo = new FormFile(file.getName(), file, "file", "");
				MyLog.i("个人头像上传upLoadImage，，photo="+photo);
				Boolean b=SocketHttpRequester.post("http://service.example/IF/newuser/chageuserphoto", req, photo);
				if(b != null){
					MyLog.i("个人头像上传请求串="+req.toString());
					return b;
				}
		}
		return null;

	}
	/**
	 * <br>设置头像<br>
	 * @param bitmap
	 */
	public void setChangedHeadPic( Bitmap  bitmap){
		// The new picture is shown at once, before any upload runs, so the header changes even if
		// the upload later fails.
		try {
			imgHead.setImageBitmap(ImageHelper.compressImage(bitmap));
			imgHead.setBackgroundResource(R.color.bghuang1);
			// Without a network the picture is still shown, but nothing is sent.
			if (NetWorkUtils.isNetWorkAvailable(context)) {

						new Thread(){
							public void run() {
								Message msg = new Message();
								try {
									// The upload reads picPath rather than the bitmap passed in,
									// so getPicFromZoomed must have written that file first.
									Boolean isSuccess = upLoadImage(picPath);
									Log.e("1121", "上传头像：isSuccess=" + isSuccess);
									if(isSuccess != null){
											msg.what = 2000;
											msg.obj = isSuccess;
											handler.sendMessage(msg);
									}else{
										msg.what = 2500;//失败
										handler.sendMessage(msg);
									}

								} catch (Exception e) {
									msg.what = -1000;//接口异常
									handler.sendMessage(msg);
									e.printStackTrace();
								}
							};
						}.start();
			}else{
				ToastUtils.showLong(getApplicationContext(), "网络未连接");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void getPicFromZoomed() throws FileNotFoundException {
		// The crop activity writes its output to temp.jpg at the external storage root (see
		// startPhotoCrop); a missing file throws here, and the caller's catch shows the failure
		// toast.
		if(!(new File(Environment.getExternalStorageDirectory() + "/temp.jpg")).exists()){
			throw new FileNotFoundException();
		}
		try {
			// The crop output is decoded into a small bitmap and deleted, then re-encoded as JPEG
			// at quality 100 into picPath, the file that the upload sends.
			Bitmap tmpHeadPic = ImageHelper.createSmallImage(Environment.getExternalStorageDirectory() + "/temp.jpg");
			(new File(Environment.getExternalStorageDirectory() + "/temp.jpg")).delete();
			File f = new File(picPath);
			FileOutputStream out = new FileOutputStream(f);
			try {
				if(tmpHeadPic != null){
					tmpHeadPic.compress(Bitmap.CompressFormat.JPEG, 100, out);
				}

				out.flush();
			} finally {
				// Closing in finally releases the stream even when compress or flush throws.
				out.close();
			}
			if(tmpHeadPic != null){
				setChangedHeadPic(ImageHelper.compressImage(tmpHeadPic));
			}else{
				ToastUtils.showLong(getApplicationContext(), "设置头像失败，请重试...");
			}
		} catch (Exception e) {
			// Errors after the existence check are only logged, so the user sees no toast for
			// them.
			e.printStackTrace();
		}
	}

	public void getPicFromGalley(Intent intent) {
		// Resolves the picked content URI to a file path through the MediaStore DATA column; only
		// paths ending in jpg or png go on to cropping, e.g. a .gif path gets the invalid-format
		// toast.
		Uri uri = intent.getData();
		try {
			String[] pojo = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, pojo, null, null, null);
			// A null cursor drops the pick without any message.
			if (cursor != null) {
				int colunm_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(colunm_index);
				if (path.endsWith("jpg") || path.endsWith("png")) {
					File file = new File(path);
					startPhotoCrop(Uri.fromFile(file));
				} else {
					Toast.makeText(context,
							"不是有效的图片格式...",
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startPhotoCrop(Uri uri) {
		// Asks a crop activity for a 5:5, that is square, JPEG written to temp.jpg at the external
		// storage root; the result comes back to onActivityResult as request 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 5);
		intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.jpg")));
		intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 3);
	}

	/** 更改头像弹出窗 */
	private void showHeadChangeDialog() {
		// A bottom sheet with camera, album and cancel rows; each row closes the dialog after
		// acting.
		final Dialog dialog = new Dialog(context, R.style.dialog_bottom);
		dialog.setContentView(R.layout.yxt_dialog_myinfo_headchange);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_window_anim);

		RelativeLayout rlCamera, rlAlbum, rlCancel;
		rlCamera = (RelativeLayout) window.findViewById(R.id.rl_camera);
		rlAlbum = (RelativeLayout) window.findViewById(R.id.rl_album);
		rlCancel = (RelativeLayout) window.findViewById(R.id.rl_cancel);

		dialog.show();
		// 打开相机
		rlCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The directory must exist before the camera is told to write storePath/temp.jpg,
				// the same file as picPath.
				new File(storePath).mkdirs();
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(storePath, "temp.jpg")));
				startActivityForResult(intent, 2);
				dialog.dismiss();
			}
		});
		// 从相册中获取图片
		rlAlbum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A gallery pick returns as request 1, with the chosen URI in the result intent.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1);

				dialog.dismiss();
			}
		});
		// 取消
		rlCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/** <br>更改学生信息<br>
     * type:1-修改姓名  2-修改性别 <br>
	 * @param tpye <br>
	 * @param inputName <br>
	 * @param sex <br>
     */
	private void changeStudentInfo(String tpye, String inputName, String sex) {

		// Type "1" sends the new name with a blank sex and isCreatschool "0"; type "2" sends the
		// cached name with the new sex code; both include the cached phone and area code and leave
		// the school, class and grade fields blank.
		if (NetWorkUtils.isNetWorkAvailable(getApplicationContext())) {
			LoadDialogView.createLoadingDialog(context, "正在提交数据...");
			String StudentName = DBHelper.getInstance(MyInfoActivity.this).getVariable("studentname");
			String StudentPhone = DBHelper.getInstance(MyInfoActivity.this).getVariable("studentphone");
			String areaId = DBHelper.getInstance(MyInfoActivity.this).getVariable("areaid");
			FormBody formBody = null;
			if ("1".equalsIgnoreCase(tpye)) {
				formBody = new FormBody.Builder()
						.add("isCreatschool","0")
						.add("areaCode", areaId)
						.add("modifyType",  "1")
						.add("name", inputName)
						.add("phone", StudentPhone)
						.add("schoolId", "")
						.add("schoolName", "")
						.add("classId", "")
						.add("className", "")
						.add("gradeId", "")
						.add("sex", "")
						.build();

			} else if ("2".equalsIgnoreCase(tpye)) {
				formBody = new FormBody.Builder()
						.add("areaCode", areaId)
						.add("modifyType",  "2")
						.add("name", StudentName)
						.add("phone", StudentPhone)
						.add("schoolId", "")
						.add("schoolName", "")
						.add("classId", "")
						.add("className", "")
						.add("gradeId", "")
						.add("sex", sex)
						.build();
			}
			MyOkHttpClient.getInstance().asyncPost("http://service.example/IF/newuser/upuserinfo", formBody,
					new MyOkHttpClient.HttpCallBack() {
						@Override
						public void onError(Request request, IOException e) {
							// A failed sex update resets the label, which the dialog has already
							// changed, to the cached value.
							ParentPhone_S = 0;
							ToastUtils.showShort(getApplicationContext(),"修改失败，请绑定家长账号并绑定学生");
							if ("2".equalsIgnoreCase(tpye)) {
								restoreSexText();
							}
							LoadDialogView.disLoadingDialog();
						}

						@Override
						public void onSuccess(Request request, String result) {
							try {
								LoadDialogView.disLoadingDialog();
								JSONObject jsonObj = new JSONObject(result).getJSONObject("result");
								String success = jsonObj.optString("success");
								String Msg = jsonObj.optString("msg");
								Log.e("171122", "修改信息接口返回：" + Msg + ",result:" + result);
								if ("1".equalsIgnoreCase(success)) {
									ParentPhone_S = 1;
									ToastUtils.showShort(getApplicationContext(),"修改成功!");
									// Only a success writes the new value into the cache; for sex
									// the label was already set by the dialog, so only the cache
									// changes here.
									if ("1".equalsIgnoreCase(tpye)){
										txtName.setText(inputName);
										//个人信息更新
										DBHelper.getInstance(getApplicationContext())
												.setVariable("studentname", inputName);
									} else if ("2".equalsIgnoreCase(tpye)) {
										DBHelper.getInstance(getApplicationContext())
												.setVariable("studentsex", sex);
									}
								}else{
									ParentPhone_S = 0;
									ToastUtils.showShort(getApplicationContext(),"修改失败，请绑定家长账号并绑定学生");
									if ("2".equalsIgnoreCase(tpye)) {
										restoreSexText();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtils.showShort(getApplicationContext(), "修改失败");
								if ("2".equalsIgnoreCase(tpye)) {
									restoreSexText();
								}
							}
						}
					});
		} else {
			ToastUtils.showShort(getApplicationContext(), "请检查网络连接");
		}
	}

	/** 更改用户名称监听 */
	private OnClickListener listener_change_childname = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads DialogUtil's shared input field; an empty or blank name keeps the dialog open
			// and shows a toast.
			String inputName = DialogUtil.Name_eText.getText().toString()
					.trim();
			if (TextUtils.isEmpty(inputName)) {
				ToastUtils.showLong(context, "姓名不能为空，请重新输入！");
			} else {
				DialogUtil.cancelDialog();
				// 修改姓名
				changeStudentInfo("1", inputName, "");
			}
		}
	};

	/** 取消弹出窗按钮监听 */
	private OnClickListener listener_cancel = new OnClickListener() {
		@Override
		public void onClick(View v) {
			DialogUtil.cancelDialog();
		}
	};

	/** 更改性别点击事件 */
	private void showSexChangeDialog() {
		// The tag images are looked up before setSex runs, because setSex marks the current choice
		// from the label text.
		final Dialog dialog = new Dialog(context, R.style.dialog_bottom);
		dialog.setContentView(R.layout.yxt_dialog_myinfo_sexchange);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_window_anim);

		RelativeLayout rlMan, rlWoman, rlCancel;
		rlMan = (RelativeLayout) window.findViewById(R.id.rl_man);
		rlWoman = (RelativeLayout) window.findViewById(R.id.rl_woman);
		rlCancel = (RelativeLayout) window.findViewById(R.id.rl_cancel);
		imgManTag = (ImageView) window.findViewById(R.id.img_mantag);
		imgWomanTag = (ImageView) window.findViewById(R.id.img_womantag);

		setSex(txtSex.getText().toString());
		dialog.show();

		rlMan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label is set first and the code is read back from it, so 男 sends "1"; the
				// label already shows the choice while the request runs, and restoreSexText undoes
				// it if the update fails.
				setSex("男");
				txtSex.setText("男");
				String s = "";
				if (txtSex.getText().toString().equals("男")) {
					s = "1";
				} else {
					s = "0";
				}
				changeStudentInfo("2", "", s);
				dialog.dismiss();
			}
		});

		rlWoman.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as the man row; the label now reads 女, so the code sent is "0".
				setSex("女");
				txtSex.setText("女");
				String s = "";
				if (txtSex.getText().toString().equals("男")) {
					s = "1";
				} else {
					s = "0";
				}
				changeStudentInfo("2", "", s);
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

	/** 设置性别 */
	private void setSex(String sex) {
		// Shows one check tag for 男 or 女 and hides both for any other text, such as 不详;
		// showSexChangeDialog must have assigned imgManTag and imgWomanTag before this runs.
		if (sex.equals("男")) {
			imgManTag.setVisibility(View.VISIBLE);
			imgWomanTag.setVisibility(View.GONE);
		} else if (sex.equals("女")){
            imgManTag.setVisibility(View.GONE);
            imgWomanTag.setVisibility(View.VISIBLE);
        } else {
            imgManTag.setVisibility(View.GONE);
            imgWomanTag.setVisibility(View.GONE);
        }
	}

	/** 恢复已保存的性别显示 */
	private void restoreSexText() {
		// Resets the sex label to the last value stored in the cache, after a sex update fails.
		setSexText(DBHelper.getInstance(MyInfoActivity.this).getVariable("studentsex"));
	}
	private void showByteCodeDialog() {
		// Shows the fixed parentcode drawable as the image background in a dialog that its close
		// label dismisses.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.ww_dialog_layout_bytecode);
		Window window = dialog.getWindow();

		TextView tvClose = (TextView) window.findViewById(R.id.tv_close);
		ImageView ivByteCode = (ImageView) window.findViewById(R.id.iv_byteCode);
		ivByteCode.setBackgroundResource(R.mipmap.parentcode);

		tvClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
