package com.bribetor.renrentong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.entity.UserInfo;
import com.bribetor.renrentong.util.MyLog;
import com.bribetor.renrentong.util.SocketHttpRequester;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.activity.LoginActivity;
import com.vc.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 级联选择界面
 * info_type：动作类型，1：注册时创建孩子信息，2：添加孩子信息，3：编辑孩子信息
 * @FileName: CascadeCommonActivity.java 
 * @Package com.bribetor.renrentong.activity 
 *
 */
public class CascadeCommonActivity extends BaseActivity implements View.OnClickListener{
	private Button mclassClick;
	private FrameLayout mshishow;
	private final int duration = 1;
	/**
	 * Picker code of the last list opened: 3 school, 4 grade, 5 class.
	 */
	private int type = 1;
	private Button mnianji;
	private Button mbtnOk;
	private Button mbtnCancal;
	private TextView schoolClick;
	private String info_type;//动作类型，1：注册时创建孩子信息，2：添加孩子信息，3：编辑孩子信息
	private UserInfo userInfo;
	private String schoolName = " ";
	private String parentPwd;
	private String parentUserAccount;
	private TextView mTopText;
	private String phone;
	private TextView mtishi;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yxt_cascade_item);
		initdata();		
		CascadeView() ;
		
	}
	/** 友盟统计框架 **/
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
	private void initdata() {
		Intent intent= getIntent();
		if(intent !=null){
			Bundle extras = intent.getExtras();
			if(extras !=null){
				initExtras(extras);
			}
		}
	}

	private void initExtras(Bundle extras) {
		info_type = extras.getString("info_type");
		phone = extras.getString("childUserAccount");
		parentUserAccount = extras.getString("parentUserAccount");
		userInfo = new UserInfo();
		MyLog.i("info_type="+info_type+","+extras.getString("areaCode"));
		// Only registration (1) brings areaCode and the parent password. For edit (3) the fresh
		// UserInfo is replaced by the passed one, so its areaCode comes from that object. For add
		// (2) userInfo starts empty.
		if(info_type.equals("1")){
			parentPwd = extras.getString("parentPwd");
			userInfo.setAreaCode(extras.getString("areaCode"));
		}
		if(info_type.equals("3")){
			userInfo = (UserInfo) extras.getSerializable("userInfo");
		}
		
	}

	public void CascadeView() {
		mtishi = (TextView) findViewById(R.id.tishi);
		mnianji = (Button) findViewById(R.id.nianji);
		mclassClick = (Button) findViewById(R.id.classClick);
		schoolClick = (TextView) findViewById(R.id.schoolClick);
		mshishow = (FrameLayout) findViewById(R.id.shishow);
		mbtnCancal = (Button) findViewById(R.id.btnCancal);
		mbtnOk = (Button) findViewById(R.id.btnOk);
		mTopText = (TextView) findViewById(R.id.rrt_info_tv);
		// Edit mode fills the school, grade and class labels from the existing user info.
		if(info_type.equals("3")){
			mTopText.setText("编辑信息");
			mbtnCancal.setBackgroundResource(R.drawable.cascad_cancel_1_btn);
			mtishi.setText("温馨提示:\n　　请补全你所在的学校及班级信息，如没有，请取消。");
			setViewValue();
		}else{
			mTopText.setText("补充信息");
			mbtnCancal.setBackgroundResource(R.drawable.cascad_cancel_btn);
			mtishi.setText("温馨提示:\n　　请补全你所在的学校及班级信息，如没有，请跳过。");
		}
		
		schoolClick.setOnClickListener(this);
		mnianji.setOnClickListener(this);
		mclassClick.setOnClickListener(this);
		mbtnCancal.setOnClickListener(this);
		mbtnOk.setOnClickListener(this);
	}
	private void setViewValue() {
		schoolClick.setText(userInfo.getSchoolName());
		mnianji.setText(userInfo.getGradeName());
		mclassClick.setText(userInfo.getClassInfoName());
	}
	
	/**
	 * 处理提交结果：关闭加载框并根据动作类型跳转或关闭页面
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// On success, type 1 returns to login with the parent credentials. Type 2 just closes,
			// and type 3 hands result code 20 back to the caller.
			case 200:
				disProgressDialog();
				// mapChangeInfo is cleared on every way out: success, cancel and back.
				GlobalVariables.mapChangeInfo.clear();
				if(info_type.equals("1")){
					Toast.makeText(CascadeCommonActivity.this, "您的用户信息需要10-20分钟的同步过程哦！", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(CascadeCommonActivity.this,LoginActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("parentUserAccount",parentUserAccount);
					mBundle.putString("parentPwd",parentPwd);
					intent.putExtras(mBundle);
					startActivity(intent);
					CascadeCommonActivity.this.finish();
				}else if(info_type.equals("2")){
					CommonUtil.changeIMEI(CascadeCommonActivity.this);
					CascadeCommonActivity.this.finish();
				}else if(info_type.equals("3")){
					CommonUtil.changeIMEI(CascadeCommonActivity.this);
					Intent data = new Intent();
					setResult(20, data);
					CascadeCommonActivity.this.finish();
				}
				break;
			case 500:
				disProgressDialog();
				Toast.makeText(CascadeCommonActivity.this, "数据提取失败！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	/**
	 * 处理学校、年级、班级的选择以及确定、取消按钮
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.schoolClick:
				type = 3;
				MyLog.i("<<<<<<<<<<"+userInfo.getAreaCode());
				Intent intent = new Intent(CascadeCommonActivity.this,	ListViewActivity.class);				
				intent.putExtra("areaCode", userInfo.getAreaCode());
				intent.putExtra("optId","20100103");
				startActivityForResult(intent, 100);
			break;
		case R.id.nianji:
			// A school counts as chosen only when the label is neither empty nor this exact prompt
			// text. If the prompt wording changes, this literal must change with it.
			if(!(schoolClick.getText().toString().trim().equals("请选择或填写学校名：")) && !(schoolClick.getText().toString().trim().equals(""))){
				type = 4;
				Intent intent_nianji = new Intent(CascadeCommonActivity.this,
						ListViewActivity.class);
				intent_nianji.putExtra("optId", "20100104");
				intent_nianji.putExtra("schoolId", userInfo.getSchoolId());
				Log.i("wangfang",userInfo.getSchoolId());
				startActivityForResult(intent_nianji, 100);
			}else {
				Toast.makeText(this, "请先选择或填写【学校】", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.classClick:
			if(!(mnianji.getText().toString().trim().equals("请选择年级：")) && !(mnianji.getText().toString().trim().equals(""))){
				type = 5;
				Intent intent_banji = new Intent(CascadeCommonActivity.this,ListViewActivity.class);
				intent_banji.putExtra("optId", "20100105");
				intent_banji.putExtra("areaCode", userInfo.getAreaCode());
				intent_banji.putExtra("schoolId", userInfo.getSchoolId());
				intent_banji.putExtra("gradeId", userInfo.getGradeInfoId());
				if (null == schoolName) {
					schoolName = "";
				}
				if(schoolClick.getText().toString().trim().equals("")){
					// putExtra replaces the schoolId set above, so an empty school label sends an
					// empty id.
					intent_banji.putExtra("schoolId", "");
				}else {
					intent_banji.putExtra("schoolId", userInfo.getSchoolId());
				}
				intent_banji.putExtra("gradeId", userInfo.getGradeInfoId());
					
				startActivityForResult(intent_banji, 100);
			}else {
				Toast.makeText(this, "请先选择【年级】", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnOk:
			if(schoolClick.getText().toString().trim().equals("请选择或填写学校名：") || schoolClick.getText().toString().trim().equals("")){
				Toast.makeText(this, "请选择或填写【学校名】", Toast.LENGTH_LONG).show();
				break;
			}
			// Grade and class are cleared with setText(null), which shows an empty label. After a
			// school or grade change, these checks block submission until the lower levels are
			// picked again.
			if(mnianji.getText().toString().equals("")){
				Toast.makeText(this, "请选择【所在年级】", Toast.LENGTH_LONG).show();
				break;
			}
			if(mclassClick.getText().toString().equals("")){
				Toast.makeText(this, "请选择或填写【所在班级】", Toast.LENGTH_LONG).show();
				break;
			}
			showProgressDialog("请稍候", "亲，正在玩儿命加载中，请稍后…");
			// The request runs on a worker thread. Its outcome reaches the UI only through handler
			// messages 200 and 500.
			new Thread(new MyAsy(1)).start();
			break;
		case R.id.btnCancal:			
			GlobalVariables.mapChangeInfo.clear();
			if(info_type.equals("1")){
				Intent login = new Intent(CascadeCommonActivity.this,LoginActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("parentUserAccount", parentUserAccount);
				mBundle.putString("parentPwd", parentPwd);
				login.putExtras(mBundle);
				startActivity(login);
				CascadeCommonActivity.this.finish();
			}else {
				CascadeCommonActivity.this.finish();
			}
			
			break;
		default:
			break;
		}

	}
	@Override
	public void onBackPressed() {
		// The default back handling already finishes this activity. For registration, login is
		// also started with the parent credentials.
		super.onBackPressed();
		GlobalVariables.mapChangeInfo.clear();
		if(info_type.equals("1")){
			Intent login = new Intent(CascadeCommonActivity.this,LoginActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("parentUserAccount", parentUserAccount);
			mBundle.putString("parentPwd", parentPwd);
			login.putExtras(mBundle);
			startActivity(login);
			CascadeCommonActivity.this.finish();
		}else {
			CascadeCommonActivity.this.finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,  int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 20 is handled. A back press from the picker returns RESULT_CANCELED, so
		// the fields keep their values.
		if(20 == resultCode) {         
			String optId = data.getExtras().getString("optId");
			MyLog.i("aaaaaaaaaaaaaaa");
			 // The returned optId matches the one sent from onClick, which tells which field the
			 // data belongs to.
			 if("20100102".equals(optId)) {
				//当ListViewActivity所响应的操作ID为20100102（省市区）时，从ListViewActivity返回的数据保存到userInfo实体中
				userInfo.setProvinceName(data.getExtras().getString("AreasName") );	
				userInfo.setProvinceCode(data.getExtras().getString("AreasCode"));
				MyLog.i("bbbbbbbbbbb");
			} else if (data.getExtras().getString("optId").equals("20100103")) {
				//当ListViewActivity所响应的操作ID为20100103（学校）时，从ListViewActivity返回的数据保存到userInfo实体中
				MyLog.i("ccccccccccccc");
				userInfo.setSchoolName(data.getExtras().getString("schoolName"));
				userInfo.setSchoolId(data.getExtras().getString("schoolId"));	
				
			} else if(data.getExtras().getString("optId").equals("20100104")) {
				//当ListViewActivity所响应的操作ID为20100104（年级）时，从ListViewActivity返回的数据保存到userInfo实体中
				MyLog.i("dddddddddddddddddd");
				userInfo.setGradeName(data.getExtras().getString("gradeName"));
				userInfo.setGradeInfoId(data.getExtras().getString("gradeId"));
			}else if(data.getExtras().getString("optId").equals("20100105")) {
				MyLog.i("eeeeeeeeeeeeeeeeee");
				MyLog.i(userInfo.getClassInfoName()+">>>>>>>>>>>>>>>>>>>>>"+data.getExtras().getString("classId"));
				//当ListViewActivity所响应的操作ID为20100105（班级）时，从ListViewActivity返回的数据保存到userInfo实体中
				userInfo.setClassId(data.getExtras().getString("classId"));
				userInfo.setClassInfoName(data.getExtras().getString("className"));
				}
			 // type records which picker was opened last (3 school, 4 grade, 5 class). A new
			 // school clears grade and class, and a new grade clears class, so no lower level is
			 // left from an earlier choice.
			 if(type == 3) {
				//当用户选择的是改变“学校名”时，同时把同学校的“班级”、和“年级”清空。
				mnianji.setText(null);
				mnianji.setTag(null);
				mclassClick.setText(null);
				mclassClick.setTag(null);
				//schoolClick显示从ListViewActivity返回的schoolName数据
				schoolClick.setText(userInfo.getSchoolName());
				schoolClick.setTag(userInfo.getSchoolId());
			}else if (type == 4) {
				//当用户选择的是改变“年级”时，同时把同学校的“班级”清空
				mclassClick.setText(null);
				mclassClick.setTag(null);
				//显示“年级”信息
				mnianji.setText(userInfo.getGradeName());
				mnianji.setTag(userInfo.getGradeInfoId());				
			}else if(type == 5) {
				//显示班级信息
				mclassClick.setText(userInfo.getClassInfoName());
				mclassClick.setTag(userInfo.getClassId());
			}
		}
	}	  
	/**
	* 提交学校、年级、班级等用户信息
	*/
	public final class MyAsy implements Runnable {
		private int type;
		public MyAsy(int type){
			this.type = type;
		}
	   @Override
		public void run() {
			// This local copy hides the activity's type field. Here 1 means submit, which is
			// unrelated to the picker codes.
			int type = this.type;
			try {
				if(type == 1){
					Map<String, String> req  = new HashMap<String, String>();
					req.put("optId","20100111");
					req.put("appId","0001");
					req.put("areaCode", userInfo.getAreaCode());
					// With a school id from the list, the request sends isCreatschool 0 and the
					// id. Otherwise it sends 1 with an empty id and only the name. Classes follow
					// the same rule below.
					if(null != userInfo.getSchoolId() && !userInfo.getSchoolId().equals("")){
						req.put("isCreatschool","0");
						req.put("schoolId",userInfo.getSchoolId());
						req.put("schoolName", userInfo.getSchoolName());	
					} else {
						req.put("isCreatschool","1");
						req.put("schoolId","");
						req.put("schoolName", userInfo.getSchoolName());
					}
					if(null != userInfo.getClassId() && !userInfo.getClassId().equals("")){
						req.put("isCreatClass", "0");
						req.put("classId", userInfo.getClassId());
						req.put("className", userInfo.getClassInfoName());
					}else {
						req.put("isCreatClass", "1");
						req.put("classId", "");
						req.put("className", userInfo.getClassInfoName());
					}
					req.put("gradeId", userInfo.getGradeInfoId());
					req.put("phone",phone);
					req.put("modifyType","4");
					req.put("sex","");
					req.put("name", userInfo.getName()==null ? "" : userInfo.getName());
					Log.i("msg", req.toString());
					// The response is decoded as UTF-8, the same encoding the request is posted
					// with.
					byte[] by=SocketHttpRequester.post(CommonURl.userInfoMsg,req, "UTF-8");
					String	jsonString = new String(by,"utf-8");
					Log.i("msg", jsonString);
					if (!jsonString.equals("")) {
						
						JSONObject obj2 = new JSONObject(jsonString)
								.getJSONObject("result");
						System.out.println(obj2.get("success"));
						// success must be a JSON integer for this cast. Any value other than 1 is
						// reported as 500.
						Integer result=(Integer) obj2.get("success");
						if(result.intValue()==1){
							handler.sendMessage(handler.obtainMessage(200));
						}else{
							handler.sendMessage(handler.obtainMessage(500));
						}
					}else{
						handler.sendMessage(handler.obtainMessage(500));
					}
				}
			}catch (Exception e) {
				MyLog.i(e.toString());
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(500));
			}
		}
	}		
}
