/*
 * Runs the daily-practice home screen: a two-page swipeable strip of function icons above a
 * content area drawn by TianTianLianContentViewHolder. Creation reads the grade, subject and
 * version ids from GetGradeAndVersionUtil, fills the static DefineUtil.versionMap and records the
 * user and class in the "moon" preferences. When storage and network are available it starts
 * UpdateInfoAsyncTask, which downloads courseware and then refreshes the content area. The static
 * DefineUtil.isDownFile flag allows one sync at a time, and syncAgain queues a single rerun when
 * the grade changes mid-sync. Icon clicks either launch another activity or switch the content
 * view, and four of them first check a payment flag.
 */
package com.garmeren.emp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.renrentong.activity.gradeAndPressChoice.GradeAndPressChoiceActivity;
import com.bribetor.renrentong.activity.payment.PaymentAlertDialogActivity;
import com.bribetor.renrentong.constant.DefineUtil;
import com.bribetor.renrentong.util.DateUtil;
import com.bribetor.renrentong.util.V2SharedPreferences;
import com.garmeren.emp.adapter.GuidePagerAdapter;
import com.garmeren.emp.db.DBUtil;
import com.garmeren.emp.net.GetGradeAndVersionUtil;
import com.garmeren.emp.net.NetUtil;
import com.garmeren.emp.view.TiShiDialogView;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *简介：天天练界面
 */
public class TianTianLianActivity extends Activity  implements View.OnClickListener{
	
	/**
	 * Built in code rather than taken from the layout, then added to viewPage_lv with a height of
	 * one sixth of the screen.
	 */
	private ViewPager pager;
	private LinearLayout pager_lv,content_lv;
	private Button back_btn;
	private TextView txt_xff,txt_msj,txt_ttl,txt_jft,txt_tbx,setGrade_tv;
	private ImageView curDot_iv;
	/**
	 * Pixel distance the page cursor moves per page, recomputed before each draw as the dot width
	 * plus 10.
	 */
	private int offset;
	private ImageView jbqx_iv,nlfx_iv,zsd_iv,csjl_iv,jcck_iv,nlts_iv,zhxl_iv,ctb_iv;
	private DisplayMetrics dm;
	private LayoutInflater inflater;
	/**
	 * Page views in ViewPager order: index 0 is view1 and index 1 is view2.
	 */
	private List<View> listViews = new ArrayList<View>();
	private NetUtil netUtil;
	private String grade,courseId,publishId,userName,studentId,classId;
	/**
	 * share is re-read from "v2shp_auto_login" on every click for the payment flag; shared is the
	 * "moon" file holding per-user sync state.
	 */
	private SharedPreferences share,shared;
	private SharedPreferences.Editor editor;
	private ProgressDialog dialog;
	private DBUtil dbUtil; 
	private GetGradeAndVersionUtil gradeAndVersionUtil;
	/**
	 * Parallel arrays where index i pairs a subject with its version, read by doInBackground; they
	 * stay null until grade and course are both non-empty.
	 */
	private String[] subjects,versions;
	/**
	 * Last function chosen. The values 90 and 100 mark content views that a finished sync must not
	 * replace with view 2.
	 */
	private int currentFunctionId = 2;
	/**
	 * Set when the grade changes during a running sync, so onPostExecute starts one more sync.
	 */
	private boolean syncAgain;
	
	private TianTianLianContentViewHolder contentViewHolder;

		
    @Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.lh_activity_tiantianlian);
	
	inflater = LayoutInflater.from(this);
	netUtil = new NetUtil();
    dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	// Creates the courseware files directory under external storage if it is missing; without a
	// card the user only gets a notice.
	if(netUtil.isSdcardExist()){
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DefineUtil.DIR+"/files");
		if (!file.exists()) {
			file.mkdirs();
		}
	}else{
		TiShiDialogView.startTiShiDialog(TianTianLianActivity.this, "手机存储卡不存在，请检查！");
	}
	dbUtil = new DBUtil(this);
	gradeAndVersionUtil = new GetGradeAndVersionUtil(this);
	shared = getSharedPreferences("moon", MODE_PRIVATE);
	editor = shared.edit();
	userName = getIntent().getStringExtra("childUserAccount");
	studentId = getIntent().getStringExtra("studentId");
	classId = getIntent().getStringExtra("classId");
	
	
	grade = gradeAndVersionUtil.getNjId();
	courseId = gradeAndVersionUtil.getKmIds();
	publishId = gradeAndVersionUtil.getJcIds();
	
	
	// versions[i] is read by subject index, so publishId must have at least as many
	// comma-separated entries as courseId (its split keeps a trailing empty entry). For example, "3,5" with "a,b" maps 3→a and 5→b. Empty
	// subject entries are skipped, and a non-numeric subject makes parseInt throw.
	if(!"".equals(grade)&&(!"".equals(courseId))){
		subjects = courseId.split(",");
		versions = publishId.split(",", -1);
		// The map is static and shared, so it is cleared to drop ids left from an earlier
		// configuration.
		DefineUtil.versionMap.clear();
		for(int i = 0;i<subjects.length;i++){
			if(!"".equals(subjects[i])){
				DefineUtil.versionMap.put(Integer.parseInt(subjects[i]), versions[i]);
			}
		}
	}else{
		// The dialog offers a button into the grade chooser; subjects stays null, so the sync
		// check at the end of onCreate does not start a download.
		startTiShiDialog("请到个人设置中配置您的年级、课程信息");
	}
	if(userName == null){
		userName = "";
	}
	if(studentId == null){
		studentId = "";
	}
	if(classId == null){
		classId = "";
	}
	
	String saveUserName=shared.getString("username", "");
	if(!saveUserName.equals(userName)){  //用户名与上次保存的不一样，说明更换用户了
		editor.putInt("right_num",0);      //练习正确率的数字清0
		editor.putString("update_file_date", "");    //最近更新时间置为空
		editor.putBoolean("update_is_success", false);   //同步成功的标示置为false
		editor.commit();
	}
	// Stored after the reset above, so the next launch compares against this user; absent extras
	// are saved as "".
	editor.putString("username", userName);
	editor.putString("grade", grade);
	editor.putString("student_id", studentId);
	editor.putString("class_id", classId);
	editor.commit();  
	
	pager_lv = (LinearLayout)findViewById(R.id.viewPage_lv);
	pager = new ViewPager(this); 
	back_btn = (Button)findViewById(R.id.back_btn);
	back_btn.setOnClickListener(this);
	setGrade_tv = (TextView)findViewById(R.id.setgrade_tv);
	setGrade_tv.setOnClickListener(this);
	
	// Full width and a sixth of the height, e.g. a 1920 px tall screen gives a 320 px pager.
	pager.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels/6));
	
	pager_lv.addView(pager);
	
	View view1 = inflater.inflate(R.layout.lh_ttl_viewpage1, null);
	View view2 = inflater.inflate(R.layout.lh_ttl_viewpage2, null);
	
	listViews.add(view1);
	listViews.add(view2);
	
	initView(view1,view2);
	
	content_lv = (LinearLayout)findViewById(R.id.content_lv);
	
	contentViewHolder = new TianTianLianContentViewHolder(this, content_lv,userName,classId,studentId);
	// Starts on function 2, which matches the default currentFunctionId.
	contentViewHolder.showView(2, grade, studentId, classId, false);
	
	
	curDot_iv = (ImageView) findViewById(R.id.curdot_iv);
	// Runs before every draw, so offset follows the dot's measured width; e.g. a 20 px dot gives
	// offset 30.
	curDot_iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

		@Override
		public boolean onPreDraw() {
			offset = curDot_iv.getWidth()+10;
			return true;
		}
		
	});
	
	GuidePagerAdapter adapter = new GuidePagerAdapter(listViews);
	
	pager.setAdapter(adapter);
	pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// moveCursorTo animates from curPos, so curPos is updated only after the animation has
			// been started.
			moveCursorTo(position);
			curPos = position;
			
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	});
	// The flag is static and set before execute, so another instance or a later onActivityResult
	// sees the sync as running.
	if(netUtil.isSdcardExist() && netUtil.checkNet(this) && !DefineUtil.isDownFile && grade!=null && subjects!=null){
		DefineUtil.isDownFile = true;
		new UpdateInfoAsyncTask().execute();
	}
}
	
	/**
	 * Four icons come from each page, and every one routes to this activity's onClick.
	 */
	private void initView(View view1,View view2){
		jcck_iv = (ImageView)view1.findViewById(R.id.jcck_iv);
		nlts_iv = (ImageView)view1.findViewById(R.id.nlts_iv);
		zhxl_iv = (ImageView)view1.findViewById(R.id.zhxl_iv);
		ctb_iv = (ImageView)view1.findViewById(R.id.ctb_iv);
		jbqx_iv = (ImageView)view2.findViewById(R.id.jbqx_iv);
		zsd_iv = (ImageView)view2.findViewById(R.id.zsdfx_iv);
		nlfx_iv = (ImageView)view2.findViewById(R.id.nlfx_iv);
		csjl_iv = (ImageView)view2.findViewById(R.id.csjl_iv);
		
		jcck_iv.setOnClickListener(this);
		nlts_iv.setOnClickListener(this);
		zhxl_iv.setOnClickListener(this);
		ctb_iv.setOnClickListener(this);
		jbqx_iv.setOnClickListener(this);
		zsd_iv.setOnClickListener(this);
		nlfx_iv.setOnClickListener(this);
		csjl_iv.setOnClickListener(this);
	}
		
	private int curPos = 0;
	
	/**
	 * Slides the dot from the old page's slot to the new one; with offset 30, going from page 0 to
	 * 1 translates it from 0 to 30 px, and fillAfter keeps it there.
	 */
	private void moveCursorTo(int position) {
		Animation anim = new TranslateAnimation(offset*curPos, offset*position, 0,0);
		anim.setDuration(300);
		anim.setFillAfter(true);
		curDot_iv.startAnimation(anim);	
	}
	
	@Override
	public void onClick(View v) {
		// The flag defaults to true when it is missing, so the four second-page functions open the
		// payment screen until it is stored as false.
		share = V2SharedPreferences.getShp(this, "v2shp_auto_login");
		boolean isShowPaymentDialog = share.getBoolean("isPayment_flag", true);
		
		int id = v.getId();
		Intent intent = new Intent();
		switch(id){
		case R.id.back_btn:
			finish();
			break;
		case R.id.setgrade_tv:
			intent.setClass(TianTianLianActivity.this, GradeAndPressChoiceActivity.class);
			startActivityForResult(intent, 10);
			break;
		case R.id.jcck_iv:
			intent.setClass(TianTianLianActivity.this, FilelistActivity.class);
			intent.putExtra("functionId", 2);
			startActivity(intent);
			// Besides opening the list, this resets the content area to view 2.
			contentViewHolder.showView(2, grade, studentId, classId, false);
			currentFunctionId = 2;
			break;
		case R.id.nlts_iv:
			intent.setClass(TianTianLianActivity.this, FilelistActivity.class);
			intent.putExtra("functionId", 3);
			startActivity(intent);
			// nlts and zhxl only record the function id; the content area is left as it was.
			currentFunctionId = 3;
			break;
		case R.id.zhxl_iv:
			intent.setClass(TianTianLianActivity.this, FilelistActivity.class);
			intent.putExtra("functionId", 5);
			startActivity(intent);
			currentFunctionId = 5;
			break;
		case R.id.ctb_iv:
			intent.setClass(TianTianLianActivity.this, ErrorAndRecordActivity.class);
			intent.putExtra("functionId", 200);
			startActivity(intent);
			currentFunctionId = 200;
			break;
		case R.id.jbqx_iv:
			// This break leaves the whole switch, so currentFunctionId is unchanged when the
			// payment screen is shown instead.
			if(isShowPaymentDialog){
				showPaymentAlertDialogActivity();
				break;
			}
			contentViewHolder.showView(90, grade, studentId, classId, false);
			currentFunctionId = 90;
			break;
		case R.id.zsdfx_iv:
			if(isShowPaymentDialog){
				showPaymentAlertDialogActivity();
				break;
			}
			// Opening ZhiFenActivity does not change currentFunctionId.
			intent.setClass(TianTianLianActivity.this, ZhiFenActivity.class);
			startActivity(intent);
			break;
		case R.id.nlfx_iv:
			if(isShowPaymentDialog){
				showPaymentAlertDialogActivity();
				break;
			}
			contentViewHolder.showView(100, grade, studentId, classId, false);
			currentFunctionId = 100;
			break;
		case R.id.csjl_iv:
			if(isShowPaymentDialog){
				showPaymentAlertDialogActivity();
				break;
			}
			intent.setClass(TianTianLianActivity.this, ErrorAndRecordActivity.class);
			intent.putExtra("functionId", 10);
			startActivity(intent);
			currentFunctionId = 10;
			break;
		}	 
	}
	
	/**
	 * Handles request 10 from either the title link or the tip dialog. It re-reads the ids the
	 * chooser saved and rebuilds versionMap. It then either resyncs with cleared dates or, when a
	 * sync cannot run, just redraws view 2.
	 */
	@Override
	   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   // 年级、教材选择界面回传
	   if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
		  Log.e("grade111", "dddddd");
	     grade = gradeAndVersionUtil.getNjId();
	     editor.putString("grade", grade);
	     editor.commit();
	     courseId = gradeAndVersionUtil.getKmIds();
	  	 publishId = gradeAndVersionUtil.getJcIds();
	  	
	  	 subjects = courseId.split(",");
		 versions = publishId.split(",", -1);
		 DefineUtil.versionMap.clear();
		 for(int i = 0;i<subjects.length;i++){
			if(!"".equals(subjects[i])){
				DefineUtil.versionMap.put(Integer.parseInt(subjects[i]), versions[i]);
			}
		 }
		 
	     if(netUtil.isSdcardExist() && netUtil.checkNet(this) && !"".equals(grade) && !"".equals(courseId)){
	 		// Clearing ttl_update_date makes onPreExecute show the syncing label and stamp today's
	 		// date again.
	 		editor.putString("ttl_update_date", "");
	 		editor.putString("update_file_date", "");//最近更新时间置为空
			editor.putBoolean("update_is_success", false);
			editor.commit();
			// While a sync is still running, this grade's sync starts when it ends (onPostExecute).
			if(DefineUtil.isDownFile){
				syncAgain = true;
			}else{
				DefineUtil.isDownFile = true;
				new UpdateInfoAsyncTask().execute();
			}
	  	 }else{
	  		// Views 90 and 100 stay on screen; any other function falls back to view 2 with the
	  		// refresh argument set to true.
	  		if(currentFunctionId != 90&& currentFunctionId != 100){			
	  		    contentViewHolder.showView(2, grade, studentId, classId, true);
			}
	  		
	  	 }
	  }
	super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Shows a non-cancelable custom dialog with "know" and "set" buttons; "set" opens the grade
	 * chooser under request code 10.
	 */
	private void startTiShiDialog(String message) {
		
		LayoutInflater inflater = LayoutInflater.from(TianTianLianActivity.this);
		DisplayMetrics dm = new DisplayMetrics();
		TianTianLianActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		View view = inflater.inflate(R.layout.lh_tishidialog, null);
		final AlertDialog mDialog = new AlertDialog.Builder(TianTianLianActivity.this)
				.create();
		// show() runs first because AlertDialog installs its own layout while showing; setting the
		// window content afterwards replaces it.
		mDialog.show();
		mDialog.setCancelable(false);
		Window window = mDialog.getWindow();
		// Sizes are in dp scaled by density, e.g. density 2 gives a 560×400 px dialog.
		window.setContentView(view, new LinearLayout.LayoutParams((int)(280*dm.density), (int)(200*dm.density)));
		TextView message_tv = (TextView) view.findViewById(R.id.tishi_tv);
		message_tv.setText(message);
		LinearLayout setbt_layout = (LinearLayout)view.findViewById(R.id.bt_layout1);
		Button know_btn2 = (Button)view.findViewById(R.id.know_btn2);
		// The two-button row is shown and the single-button variant is hidden.
		setbt_layout.setVisibility(View.VISIBLE);
		know_btn2.setVisibility(View.GONE);
		
		Button know_btn = (Button) view.findViewById(R.id.know_btn);
		know_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();

			}
		});
		Button set_btn = (Button) view.findViewById(R.id.set_btn);
		set_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mDialog.dismiss();
				Intent intent = new Intent(TianTianLianActivity.this,
						GradeAndPressChoiceActivity.class);
				startActivityForResult(intent, 10);

			}
		});
	
	}
	
	/**
	 * Runs on the main thread and is passed to netUtil.downFiles. A message with what 2 carries a
	 * percentage in arg1, so 45 shows "45%".
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				int persent = msg.arg1;
				persent_tv.setText(persent + "%");
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	/**
	 * Assigned in onPreExecute before the download starts, so progress messages find it set.
	 */
	private TextView persent_tv;

	/*动态获取课件*/
	private class UpdateInfoAsyncTask extends AsyncTask<String, Void, Integer>{
		

		@Override
		protected void onPreExecute() {
			// The first sync of a day shows "syncing" and stores today's date; later runs that day
			// show "loading".
			View view = inflater.inflate(R.layout.lh_progressdialog, null);
			TextView progress_tv = (TextView)view.findViewById(R.id.progress_tv);
			String date = shared.getString("ttl_update_date", "");
			if(date.equals(DateUtil.getTodayDate())){
				progress_tv.setText("正在加载数据...");
			}else{
				progress_tv.setText("正在同步数据...");
				editor.putString("ttl_update_date", DateUtil.getTodayDate());
				editor.commit();
			}
			persent_tv = (TextView)view.findViewById(R.id.persent_tv);
			
			ImageView progress_img = (ImageView)view.findViewById(R.id.progress_img);
			Animation animation = AnimationUtils.loadAnimation(TianTianLianActivity.this, R.anim.ww_loading_animation);
			progress_img.startAnimation(animation);
			dialog = new ProgressDialog(TianTianLianActivity.this);
			dialog.setIndeterminate(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// Like the tip dialog, content is set after show(), with a size of 180×120 dp.
			dialog.setContentView(view, new ViewGroup.LayoutParams((int)(180*dm.density), (int)(120*dm.density)));
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			// Builds one CourseWare element per subject; e.g. grade 3, subjects "1,2" and versions
			// "a,b" give two elements carrying 3/1/a and 3/2/b.
			StringBuffer buffer = new StringBuffer();
			buffer.append("<CourseWares>");
			for(int i=0;i<subjects.length;i++){
				buffer.append("<CourseWare><Grade>"+grade+"</Grade><Subject>"+subjects[i]+"</Subject><Version>"+versions[i]+"</Version></CourseWare>");
			}
			buffer.append("</CourseWares>");
			// The returned code is checked in onPostExecute, where 3 means storage is full.
			return netUtil.downFiles(TianTianLianActivity.this, "http://courseware.example/CourseWare/Android_Interface/GetFileList.ashx", buffer.toString(), dbUtil,
					userName, grade,classId,studentId,handler,shared);
		}

		@Override
		protected void onPostExecute(Integer result) {
			dialog.dismiss();
			// The flag is cleared before the queued rerun is considered, and that rerun sets it
			// again itself.
			DefineUtil.isDownFile = false;
			if(result==3){
				TiShiDialogView.startTiShiDialog(TianTianLianActivity.this, "手机存储空间不足，请检查！");
			}else{
				if(currentFunctionId != 90 && currentFunctionId != 100){			
					contentViewHolder.showView(2, grade, studentId, classId, true);
				}
			}
			// A rerun reads the current grade fields, so it syncs the latest selection, and none
			// starts once the activity is finishing.
			if(syncAgain && !isFinishing()){
				syncAgain = false;
				DefineUtil.isDownFile = true;
				new UpdateInfoAsyncTask().execute();
			}
			
			super.onPostExecute(result);
		}
		
	}  
	
	private void showPaymentAlertDialogActivity(){
	Intent inte = new Intent(this, PaymentAlertDialogActivity.class);
	startActivity(inte);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Page and session tracking is started here and ended in onPause, so the two calls stay
		// paired.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
	
}
