/*
 * Shows a slide-in settings panel where the user picks a category, and for most categories a grade
 * and then a course, to filter a video list; the chosen filter id is passed on to VideoListScan.
 * The incoming "showtype" extra ("1" to "10") decides everything. It picks which hard-coded name
 * and id tables initdata builds, which panels initView shows, which saved indexes it restores from
 * the "SYNC_CONDITION_INDEX" preferences, and which index fields the click listeners update. A
 * static snapshot made by prepare() is drawn on a cover view that slides left to open the panel
 * and slides back to close it. Confirming saves the current indexes, starts the list screen with
 * resId and finishes.
 */
package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.util.V2SharedPreferences;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频列表筛选条件设置界面
 */
public class MoreSettingActivity extends BaseActivity  implements GestureDetector.OnGestureListener   {

	/**
	 * Static handle to the live screen; set in onCreate and cleared in onDestroy only when it
	 * still points at the instance being destroyed, so a newer instance is not wiped.
	 */
	public static MoreSettingActivity instance = null;
	/*
	 * 手势速度检测工具
	 */
	private VelocityTracker mVelocityTracker;
	/**
	 * Becomes true only when the slide-in animation has finished and the cover sits at its shifted
	 * position; while false, touching the cover and pressing confirm do not start the slide-out.
	 */
	private boolean locked = false;
	protected Intent intent;
	protected Bundle bundle;
	/**
	 * Length in milliseconds of both the slide-in and the slide-out translations.
	 */
	private static final int DURATION_MS = 400;
	/**
	 * Slide-in and slide-out translations of the cover, built in initAnim from the screen width;
	 * open() and close() only start them, so initAnim must run first.
	 */
	private Animation mStartAnimation,mStopAnimation; 
	

	/**
	 * Image view showing the snapshot from prepare(); it is the view that moves, and touching it
	 * while the panel is open closes the screen.
	 */
	private ImageView mCover;
	/**
	 * Called by another screen before this one starts: renders the view with the given id into a
	 * new ARGB_8888 bitmap of the same size, which initView later shows on the cover. The view
	 * must already be laid out, since a zero width or height makes Bitmap.createBitmap throw. For
	 * a 1080 by 1920 view the bitmap takes 1080 × 1920 × 4 bytes, about 8 MB.
	 */
	public static void prepare(Activity activity, int id){
		// Any earlier snapshot is recycled before being replaced, so its pixel memory is released
		// right away rather than waiting for the garbage collector.
		if (sCoverBitmap != null)
			sCoverBitmap.recycle();
		sCoverBitmap = Bitmap.createBitmap(//
				activity.findViewById(id).getWidth(),//
				activity.findViewById(id).getHeight(),//
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(sCoverBitmap);
		// Drawing the view into a Canvas that wraps the bitmap copies its current look into the
		// bitmap's pixels.
		activity.findViewById(id).draw(canvas);
	}
	
	/**
	 * Static, so it survives from the caller's prepare() call until this screen's initView reads
	 * it; it stays null if prepare() was never called, and the cover then shows no image.
	 */
	private static Bitmap sCoverBitmap = null;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		// An argument of 1000 makes the computed velocity come out in pixels per second.
		mVelocityTracker.computeCurrentVelocity(1000);
		return true;  
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 // Order matters here: showtype must be known before initdata builds the tables and
		 // initView indexes them. initView must create mCover and the confirm button before
		 // initAnim and initOnClickListener use them, and open() needs both the cover and the
		 // animation.
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.yxt_main_tab_settings_demo);
		 // Global flags shared with other screens: SETTING_FLAG stays false while this screen is
		 // up and is set back to true in onDestroy and when the slide-out ends.
		 GlobalVariables.IS_VIDEO_SHOW_OR_DOWNLOAD=false;
		 instance=this;
		 GlobalVariables.SETTING_FLAG=false;
		 intent = getIntent();
		 bundle = intent.getExtras();
		 // Without extras the screen falls back to showtype "1". With extras, showtype is whatever
		 // string the caller put under "showtype".
		 if(bundle!=null&&!bundle.equals("")){

			 showtype = bundle.getString("showtype");
		 }else{
			 showtype="1";
		 }
		 TextView famous_child_textView=(TextView) this.findViewById(R.id.famous_child_textView);
		 // Only the single-list types "2", "9" and "10" get a header title; the other types keep
		 // the layout's default text.
		 if(showtype.equals("2")){
			 
			 famous_child_textView.setText("小学奥数");
			 
		 }
		 if(showtype.equals("9")){
			 
			 famous_child_textView.setText("高考专题");
			 
		 }
		 if(showtype.equals("10")){
			 
			 famous_child_textView.setText("中考专题");
			 
		 }

		 initdata();
		 initView();
		 initAnim();
		 initOnClickListener();
		 // Starts the slide-in straight away, so the panel animates open as soon as the screen is
		 // created.
		 open();
		
		 
	}
	/***
	 *设置控件监听
	 */
	private void initOnClickListener() {
		// Returns false, so the touch is not consumed; a touch on the cover only starts the
		// slide-out once the slide-in has finished.
		mCover.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (locked)
					close();
				return false;
			}
		});
		// The confirm button hands the current selection to VideoListScan as two string extras:
		// showtype and resId. resId is kept up to date by the item listeners in initView.
		setting_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MoreSettingActivity.this,VideoListScan.class);
				Bundle bundle = new Bundle();
				bundle.putString("showtype",showtype);
				bundle.putString("resId",resId);
				intent.putExtras(bundle);
				// When the panel is fully open the slide-out is started as well; finish() below
				// still runs straight after the new screen is launched.
				if(locked) {
					close();
				}
				// Writes only the index fields that belong to the current showtype, under the same
				// keys initView reads, so reopening the same type restores the highlighted rows.
				// For example, type "1" with grade row 2 and course row 1 stores firstGradeIndex =
				// 2 and firstCourseIndex = 1.
				try {
					if ("1".equals(showtype)) {
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"firstGradeIndex",
								firstGradeIndex);
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"firstCourseIndex",
								firstCourseIndex);
					} else if ("2".equals(showtype)) {
						// Type "2" has a single list, so only its course index is saved.
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"secondeCourseIndex",
								secondeCourseIndex);
					} else if ("3".equals(showtype)) {
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"thirdGradeIndex",
								thirdGradeIndex);
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"thirdCourseIndex",
								thirdCourseIndex);
					} else if ("4".equals(showtype)) {
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"fourthGradeIndex",
								fourthGradeIndex);
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"fourthCourseIndex",
								fourthCourseIndex);
					} else if ("5".equals(showtype)) {
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"fiveGradeIndex",
								fiveGradeIndex);
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"fiveCourseIndex",
								fiveCourseIndex);
					} else if ("6".equals(showtype)) {
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"sixGradeIndex",
								sixGradeIndex);
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"sixCourseIndex",
								sixCourseIndex);
					} else if ("7".equals(showtype)) {
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"sevenGradIndex",
								sevenGradIndex);
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"sevenCourseIndex",
								sevenCourseIndex);
					} else if ("8".equals(showtype)) {
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"nightGradeIndex",
								nightGradeIndex);
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"nightCourseIndex",
								nightCourseIndex);
					} else if ("9".equals(showtype)) {
						// Types "9" and "10" also have a single list and save only their course
						// index; the matching grade index fields are read in initView but never
						// written here.
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"nineCourseIndex",
								nineCourseIndex);
					} else if ("10".equals(showtype)) {
						V2SharedPreferences.putData(
								MoreSettingActivity.this,
								"SYNC_CONDITION_INDEX",
								"tenCourseIndex",
								tenCourseIndex);
					}
				} catch (Exception e) {
					// A failure while saving is only logged, so the new screen still starts, with
					// the last saved indexes left as they were.
					e.printStackTrace();
				}
				// The list screen starts before this one finishes, so the user moves straight to
				// the filtered list.
				MoreSettingActivity.this.startActivity(intent);
				MoreSettingActivity.this.finish();
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check keeps a newer instance's handle in place when an older instance is
		// destroyed after it.
		if (instance == this) {
			instance = null;
		}
		// Restores the shared flag that onCreate cleared, on every teardown path, including ones
		// that skip the slide-out.
		GlobalVariables.SETTING_FLAG=true;
	}

	/*****
	 * 界面元素初始化
	 ****/
	private void initView() {

		// Restores every saved index from the "SYNC_CONDITION_INDEX" preferences, defaulting to 0,
		// which means the first row. The indexes for the current showtype must lie inside the
		// tables initdata built, because they are used directly as array subscripts below.
		firstGradeIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("firstGradeIndex", 0);
		firstCourseIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("firstCourseIndex", 0);
		secondeCourseIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("secondeCourseIndex", 0);
		thirdGradeIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("thirdGradeIndex", 0);
		thirdCourseIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("thirdCourseIndex", 0);
		fourthGradeIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("fourthGradeIndex", 0);
		fourthCourseIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("fourthCourseIndex", 0);
		fiveGradeIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("fiveGradeIndex", 0);
		fiveCourseIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("fiveCourseIndex", 0);
		sixGradeIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("sixGradeIndex", 0);
		sixCourseIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("sixCourseIndex", 0);
		sevenGradIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("sevenGradIndex", 0);
		sevenCourseIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("sevenCourseIndex", 0);
		nightGradeIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("nightGradeIndex", 0);
		nightCourseIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("nightCourseIndex", 0);
		nineGradeIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("nineGradeIndex", 0);
		nineCourseIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("nineCourseIndex", 0);
		tenGradeIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("tenGradeIndex", 0);
		tenCourseIndex = V2SharedPreferences.getShp(this,"SYNC_CONDITION_INDEX").getInt("tenCourseIndex", 0);

		 // The cover has to be looked up before initAnim, open() and the cover touch listener use
		 // it.
		 mCover = (ImageView) findViewById(R.id.slidedout_cover);
		 // Two-level types (grade grid plus course list) show the grade and course panels and hide
		 // the single list. The single-list types "2", "9" and "10" do the opposite. Any other
		 // showtype changes no visibility.
		 if(showtype.equals("1")||"3".equals(showtype)||"4".equals(showtype)||"5".equals(showtype)||"6".equals(showtype)||"7".equals(showtype)||"8".equals(showtype)){
			 famous_child=(RelativeLayout)this.findViewById(R.id.famous_child);
			 famous_grade=(RelativeLayout)this.findViewById(R.id.famous_grade);
			 famous_course=(RelativeLayout)this.findViewById(R.id.famous_course);
			 famous_child.setVisibility(View.GONE);
			 famous_grade.setVisibility(View.VISIBLE);
			 famous_course.setVisibility(View.VISIBLE);
		 }else if(showtype.equals("2")||showtype.equals("9")||showtype.equals("10")){
			 famous_child=(RelativeLayout)this.findViewById(R.id.famous_child);
			 famous_grade=(RelativeLayout)this.findViewById(R.id.famous_grade);
			 famous_course=(RelativeLayout)this.findViewById(R.id.famous_course);
			 famous_child.setVisibility(View.VISIBLE);
			 famous_grade.setVisibility(View.GONE);
			 famous_course.setVisibility(View.GONE);
		 }
		 
		 // These views are looked up for every showtype, because the three item listeners below
		 // are attached whatever the type.
		 setting_confirm=(Button)this.findViewById(R.id.setting_confirm);
		 famous_course_gridView=(GridView)this.findViewById(R.id.famous_course_gridView);
		 famous_grade_listView=(ListView)this.findViewById(R.id.famous_grade_listView);
		 famous_child_listView=(ListView) this.findViewById(R.id.famous_child_listView);
		 // Two-level restore, for example with firstGradeIndex = 2 and firstCourseIndex = 1. The
		 // grid highlights row 2, and gradeId becomes firstScreenIds[2]. courseId and resId become
		 // firstScreenSubIds[2][1]. The course list is then filled from the three names in row 2
		 // with row 1 highlighted.
		 if(showtype.equals("1")){
			 famouschildAdapter=new FamousgradeAdapter(
					 MoreSettingActivity.this, firstScreenData);
			 famous_course_gridView.setAdapter(famouschildAdapter);
			 famouschildAdapter.setSelectIndex(firstGradeIndex);
			 famouschildAdapter.notifyDataSetChanged();
			 gradeId=firstScreenIds[firstGradeIndex];
			 courseId=firstScreenSubIds[firstGradeIndex][firstCourseIndex];
			 resId=firstScreenSubIds[firstGradeIndex][firstCourseIndex];
			 // Appends to the list created empty in initdata, one map per course of the restored
			 // grade, pairing the display name with its id at the same index.
			 for (int i=0;i<firstScreenSubNames[firstGradeIndex].length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", firstScreenSubNames[firstGradeIndex][i]);
				map.put("itemId", firstScreenSubIds[firstGradeIndex][i]);
				firstScreenSubData.add(map);
			}
			// famousteacherAdapter is reused: for two-level types it drives the course list, and
			// the grid and course-list listeners both call it.
			famousteacherAdapter=new FamousteacherAdapter(
					MoreSettingActivity.this, firstScreenSubData);
			 famous_grade_listView.setAdapter(famousteacherAdapter);
			 famousteacherAdapter.setSelectIndex(firstCourseIndex);
			 famousteacherAdapter.notifyDataSetChanged();
		 }else if(showtype.equals("2")){
			 // Single-level restore: the saved index picks both the highlighted row of the only
			 // list and the id sent on confirm.
			 famousteacherAdapter=new FamousteacherAdapter(
					 MoreSettingActivity.this, secondScreenData);
			 famous_child_listView.setAdapter(famousteacherAdapter);
			 famousteacherAdapter.setSelectIndex(secondeCourseIndex);
			 famousteacherAdapter.notifyDataSetChanged();
			 resId=secondScreenIds[secondeCourseIndex];
		 }else if(showtype.equals("3")){
			 // Types "3" to "8" restore a grade and course like type "1". Type "3" sets only
			 // resId, while types "4" to "8" also fill gradeId and courseId.
			 famouschildAdapter=new FamousgradeAdapter(
					 MoreSettingActivity.this, thirdScreenData);
			 famous_course_gridView.setAdapter(famouschildAdapter);
			 famouschildAdapter.setSelectIndex(thirdGradeIndex);
			 famouschildAdapter.notifyDataSetChanged();
			 resId=thirdScreenSubIds[thirdGradeIndex][thirdCourseIndex];
			 for (int i=0;i<thirdScreenSubNames[thirdGradeIndex].length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", thirdScreenSubNames[thirdGradeIndex][i]);
				map.put("itemId", thirdScreenSubIds[thirdGradeIndex][i]);
				thirdScreenSubData.add(map);
			 }
			famousteacherAdapter=new FamousteacherAdapter(
					MoreSettingActivity.this, thirdScreenSubData);
			 famous_grade_listView.setAdapter(famousteacherAdapter);
			 famousteacherAdapter.setSelectIndex(thirdCourseIndex);
			 famousteacherAdapter.notifyDataSetChanged();
		 }else if(showtype.equals("4")){
			 famouschildAdapter=new FamousgradeAdapter(
					 MoreSettingActivity.this, fourthScreenData);
			 famous_course_gridView.setAdapter(famouschildAdapter);
			 famouschildAdapter.setSelectIndex(fourthGradeIndex);
			 famouschildAdapter.notifyDataSetChanged();
			 gradeId=fourthScreenIds[fourthGradeIndex];
			 courseId=fourthScreenSubIds[fourthGradeIndex][fourthCourseIndex];
			 resId=fourthScreenSubIds[fourthGradeIndex][fourthCourseIndex];
			 for (int i=0;i<fourthScreenSubNames[fourthGradeIndex].length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", fourthScreenSubNames[fourthGradeIndex][i]);
				map.put("itemId", fourthScreenSubIds[fourthGradeIndex][i]);
				fourthScreenSubData.add(map);
			 }
			famousteacherAdapter=new FamousteacherAdapter(
					MoreSettingActivity.this, fourthScreenSubData);
			 famous_grade_listView.setAdapter(famousteacherAdapter);
			 famousteacherAdapter.setSelectIndex(fourthCourseIndex);
			 famousteacherAdapter.notifyDataSetChanged();
		 }else if("5".equals(showtype)){
			 famouschildAdapter=new FamousgradeAdapter(
					 MoreSettingActivity.this, fiveScreenData);
			 famous_course_gridView.setAdapter(famouschildAdapter);
			 famouschildAdapter.setSelectIndex(fiveGradeIndex);
			 famouschildAdapter.notifyDataSetChanged();
			 gradeId=fiveScreenIds[fiveGradeIndex];
			 courseId=fiveScreenSubIds[fiveGradeIndex][fiveCourseIndex];
			 resId=fiveScreenSubIds[fiveGradeIndex][fiveCourseIndex];
			 for (int i=0;i<fiveScreenSubNames[fiveGradeIndex].length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", fiveScreenSubNames[fiveGradeIndex][i]);
				map.put("itemId", fiveScreenSubIds[fiveGradeIndex][i]);
				fiveScreenSubData.add(map);
			 }
			famousteacherAdapter=new FamousteacherAdapter(
					MoreSettingActivity.this, fiveScreenSubData);
			 famous_grade_listView.setAdapter(famousteacherAdapter);
			 famousteacherAdapter.setSelectIndex(fiveCourseIndex);
			 famousteacherAdapter.notifyDataSetChanged();
		 }else if("6".equals(showtype)){
			 famouschildAdapter=new FamousgradeAdapter(
					 MoreSettingActivity.this, sixScreenData);
			 famous_course_gridView.setAdapter(famouschildAdapter);
			 famouschildAdapter.setSelectIndex(sixGradeIndex);
			 famouschildAdapter.notifyDataSetChanged();
			 gradeId=sixScreenIds[sixGradeIndex];
			 courseId=sixScreenSubIds[sixGradeIndex][sixCourseIndex];
			 resId=sixScreenSubIds[sixGradeIndex][sixCourseIndex];
			 for (int i=0;i<sixScreenSubNames[sixGradeIndex].length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", sixScreenSubNames[sixGradeIndex][i]);
				map.put("itemId", sixScreenSubIds[sixGradeIndex][i]);
				sixScreenSubData.add(map);
			 }
			famousteacherAdapter=new FamousteacherAdapter(
					MoreSettingActivity.this, sixScreenSubData);
			 famous_grade_listView.setAdapter(famousteacherAdapter);
			 famousteacherAdapter.setSelectIndex(sixCourseIndex);
			 famousteacherAdapter.notifyDataSetChanged();
		 }else if("7".equals(showtype)){
			 famouschildAdapter=new FamousgradeAdapter(
					 MoreSettingActivity.this, sevenScreenData);
			 famous_course_gridView.setAdapter(famouschildAdapter);
			 famouschildAdapter.setSelectIndex(sevenGradIndex);
			 famouschildAdapter.notifyDataSetChanged();
			 gradeId=sevenScreenIds[sevenGradIndex];
			 courseId=sevenScreenSubIds[sevenGradIndex][sevenCourseIndex];
			 resId=sevenScreenSubIds[sevenGradIndex][sevenCourseIndex];
			 for (int i=0;i<sevenScreenSubNames[sevenGradIndex].length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", sevenScreenSubNames[sevenGradIndex][i]);
				map.put("itemId", sevenScreenSubIds[sevenGradIndex][i]);
				sevenScreenSubData.add(map);
			 }
			famousteacherAdapter=new FamousteacherAdapter(
					MoreSettingActivity.this, sevenScreenSubData);
			 famous_grade_listView.setAdapter(famousteacherAdapter);
			 famousteacherAdapter.setSelectIndex(sevenCourseIndex);
			 famousteacherAdapter.notifyDataSetChanged();
		 }else if("8".equals(showtype)){
			 famouschildAdapter=new FamousgradeAdapter(
					 MoreSettingActivity.this, nightScreenData);
			 famous_course_gridView.setAdapter(famouschildAdapter);
			 famouschildAdapter.setSelectIndex(nightGradeIndex);
			 famouschildAdapter.notifyDataSetChanged();
			 gradeId=nightScreenIds[nightGradeIndex];
			 courseId=nightScreenSubIds[nightGradeIndex][nightCourseIndex];
			 resId=nightScreenSubIds[nightGradeIndex][nightCourseIndex];
			 for (int i=0;i<nightScreenSubNames[nightGradeIndex].length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", nightScreenSubNames[nightGradeIndex][i]);
				map.put("itemId", nightScreenSubIds[nightGradeIndex][i]);
				nightScreenSubData.add(map);
			 }
			famousteacherAdapter=new FamousteacherAdapter(
					MoreSettingActivity.this, nightScreenSubData);
			 famous_grade_listView.setAdapter(famousteacherAdapter);
			 famousteacherAdapter.setSelectIndex(nightCourseIndex);
			 famousteacherAdapter.notifyDataSetChanged();
		 }else if(showtype.equals("9")){
			 // Types "9" and "10" work like type "2": one list, with resId taken from the ids
			 // array at the saved index.
			 famousteacherAdapter=new FamousteacherAdapter(
					 MoreSettingActivity.this, nineScreenData);
			 famous_child_listView.setAdapter(famousteacherAdapter);
			 famousteacherAdapter.setSelectIndex(nineCourseIndex);
			 famousteacherAdapter.notifyDataSetChanged();
			 resId=nineScreenIds[nineCourseIndex];
		 }else if(showtype.equals("10")){
			 famousteacherAdapter=new FamousteacherAdapter(
					 MoreSettingActivity.this, tenScreenData);
			 famous_child_listView.setAdapter(famousteacherAdapter);
			 famousteacherAdapter.setSelectIndex(tenCourseIndex);
			 famousteacherAdapter.notifyDataSetChanged();
			 resId=tenScreenIds[tenCourseIndex];
		 }
		 // Single-list clicks, used only by types "2", "9" and "10": the row's position is both
		 // the new highlight and the index into the matching ids array. For example, tapping row 3
		 // with showtype "9" sets resId to nineScreenIds[3] and nineCourseIndex to 3.
		 famous_child_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int position,
						long arg3) {
					famousteacherAdapter.setSelectIndex(position);
					famousteacherAdapter.notifyDataSetChanged();
					if(showtype.equals("2")){
						resId=secondScreenIds[position];
						secondeCourseIndex=position;
					}else if(showtype.equals("9")){
						resId=nineScreenIds[position];
						nineCourseIndex=position;
					}else if(showtype.equals("10")){
						resId=tenScreenIds[position];
						tenCourseIndex=position;
					}
				}
			});
			
		// Grade-grid clicks for the two-level types rebuild the course list for the tapped grade.
		// The tapped position must be a valid row of both the names and ids tables of that type.
		famous_course_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int position,
						long arg3) {
					
					famouschildAdapter.setSelectIndex(position);
					famouschildAdapter.notifyDataSetChanged();
					
					// Changing the grade always resets the course to row 0. So with type "1" and
					// grade row 4, resId becomes firstScreenSubIds[4][0] and the course list shows
					// the three courses of row 4.
					if("1".equals(showtype)){
						firstScreenSubData=new ArrayList<HashMap<String,Object>>();
						for (int j=0;j<firstScreenSubNames[position].length;j++){
							HashMap<String, Object> map= new HashMap<String, Object>();
							map.put("itemText", firstScreenSubNames[position][j]);
							map.put("itemId", firstScreenSubIds[position][j]);
							firstScreenSubData.add(map);
						}
						firstGradeIndex=position;
						firstCourseIndex=0;
						gradeId=firstScreenIds[position];
						courseId=firstScreenSubIds[position][0];
						resId=firstScreenSubIds[position][0];
						// The course list keeps its existing adapter, has its data swapped for the
						// freshly built list and its highlight moved back to the first row.
						famousteacherAdapter.changeData(firstScreenSubData);
                        famousteacherAdapter.notifyDataSetChanged();
					}else if(showtype.equals("3")){
						// The same grade switch for type "3" onward, except that gradeId and
						// courseId are not updated; only resId and the two index fields change.
						thirdScreenSubData=new ArrayList<HashMap<String,Object>>();
						for (int i=0;i<thirdScreenSubNames[position].length;i++){
							HashMap<String, Object> map= new HashMap<String, Object>();
							map.put("itemText", thirdScreenSubNames[position][i]);
							map.put("itemId", thirdScreenSubIds[position][i]);
							thirdScreenSubData.add(map);
						}
						thirdGradeIndex=position;
						thirdCourseIndex=0;
						resId=thirdScreenSubIds[position][0];
						famousteacherAdapter.changeData(thirdScreenSubData);
                        famousteacherAdapter.notifyDataSetChanged();
					}else if("4".equals(showtype)){
						fourthScreenSubData=new ArrayList<HashMap<String,Object>>();
						for (int j=0;j<fourthScreenSubNames[position].length;j++){
							HashMap<String, Object> map= new HashMap<String, Object>();
							map.put("itemText", fourthScreenSubNames[position][j]);
							map.put("itemId", fourthScreenSubIds[position][j]);
							fourthScreenSubData.add(map);
						}
						fourthGradeIndex=position;
						fourthCourseIndex=0;
						resId=fourthScreenSubIds[position][0];
						famousteacherAdapter.changeData(fourthScreenSubData);
                        famousteacherAdapter.notifyDataSetChanged();
					}else if("5".equals(showtype)){
						fiveScreenSubData=new ArrayList<HashMap<String,Object>>();
						for (int j=0;j<fiveScreenSubNames[position].length;j++){
							HashMap<String, Object> map= new HashMap<String, Object>();
							map.put("itemText", fiveScreenSubNames[position][j]);
							map.put("itemId", fiveScreenSubIds[position][j]);
							fiveScreenSubData.add(map);
						}
						fiveGradeIndex=position;
						fiveCourseIndex=0;
						resId=fiveScreenSubIds[position][0];
						famousteacherAdapter.changeData(fiveScreenSubData);
                        famousteacherAdapter.notifyDataSetChanged();
					}else if("6".equals(showtype)){
						sixScreenSubData=new ArrayList<HashMap<String,Object>>();
						for (int j=0;j<sixScreenSubNames[position].length;j++){
							HashMap<String, Object> map= new HashMap<String, Object>();
							map.put("itemText", sixScreenSubNames[position][j]);
							map.put("itemId", sixScreenSubIds[position][j]);
							sixScreenSubData.add(map);
						}
						sixGradeIndex=position;
						sixCourseIndex=0;
						resId=sixScreenSubIds[position][0];
						famousteacherAdapter.changeData(sixScreenSubData);
                        famousteacherAdapter.notifyDataSetChanged();
					}else if("7".equals(showtype)){
						sevenScreenSubData=new ArrayList<HashMap<String,Object>>();
						for (int j=0;j<sevenScreenSubNames[position].length;j++){
							HashMap<String, Object> map= new HashMap<String, Object>();
							map.put("itemText", sevenScreenSubNames[position][j]);
							map.put("itemId", sevenScreenSubIds[position][j]);
							sevenScreenSubData.add(map);
						}
						sevenGradIndex=position;
						sevenCourseIndex=0;
						resId=sevenScreenSubIds[position][0];
						famousteacherAdapter.changeData(sevenScreenSubData);
                        famousteacherAdapter.notifyDataSetChanged();
					}else if("8".equals(showtype)){
						nightScreenSubData=new ArrayList<HashMap<String,Object>>();
						for (int j=0;j<nightScreenSubNames[position].length;j++){
							HashMap<String, Object> map= new HashMap<String, Object>();
							map.put("itemText", nightScreenSubNames[position][j]);
							map.put("itemId", nightScreenSubIds[position][j]);
							nightScreenSubData.add(map);
						}
						nightGradeIndex=position;
						nightCourseIndex=0;
						resId=nightScreenSubIds[position][0];
						famousteacherAdapter.changeData(nightScreenSubData);
                        famousteacherAdapter.notifyDataSetChanged();
					}
					
				}
			});
		// Course-list clicks for the two-level types: the position becomes that type's course
		// index, and resId is read from the tapped entry itself rather than from an ids array.
		famous_grade_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {

				famousteacherAdapter.setSelectIndex(position);
				famousteacherAdapter.notifyDataSetChanged();
				// The adapter's item is cast back to the map built in initView or the grid
				// listener, so it holds the "itemText" and "itemId" keys.
				HashMap<String,Object> valueMap = (HashMap<String,Object>) famousteacherAdapter.getItem(position);
				if("1".equals(showtype)){
					firstCourseIndex=position;

				}else if("3".equals(showtype)){
					thirdCourseIndex=position;
				}else if("4".equals(showtype)){
					fourthCourseIndex=position;
				}else if("5".equals(showtype)){
					fiveCourseIndex=position;
				}else if("6".equals(showtype)){
					sixCourseIndex=position;
				}else if("7".equals(showtype)){
					sevenCourseIndex=position;
				}else if("8".equals(showtype)){
					nightCourseIndex=position;
				}
				// Concatenating with an empty string turns the stored id object into its String
				// form, the form resId is sent in.
				resId=valueMap.get("itemId")+"";
			}
		});
		
		// Puts the snapshot from prepare() onto the cover; if prepare() was not called the static
		// is null and the cover shows no image.
		mCover.setImageBitmap(sCoverBitmap);
	}

	/**
	 * 初始化栏目数据
	 *
	 */
	private void initdata() {

		// Builds the tables only for the current showtype; the tables of every other type stay
		// null, so code must only index the arrays that belong to the active type. Each top-level
		// entry becomes a map of display text ("itemText") and id ("itemId") from the names and
		// ids arrays at the same index.
		if("1".equals(showtype)){
			firstScreenData=new ArrayList<HashMap<String,Object>>();
			firstScreenNames=new String[]{"一年级","二年级","三年级","四年级","五年级","六年级"};
			// Parallel to firstScreenNames: index i in both arrays describes the same grade, so
			// the two arrays must keep the same length and order.
			firstScreenIds=new String[]{"T11,T031,T0130;","T11,T031,T0131;","T11,T031,T0132;","T11,T031,T0133;","T11,T031,T0134;","T11,T031,T0135;"};
			for(int i=0;i<firstScreenNames.length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", firstScreenNames[i]);
				map.put("itemId", firstScreenIds[i]);
				firstScreenData.add(map);			
			}
			firstScreenSubNames=new String[][]{
										{"语文","数学","英语"},
										{"语文","数学","英语"},
										{"语文","数学","英语"},
										{"语文","数学","英语"},
										{"语文","数学","英语"},
										{"语文","数学","英语"}	
										};
			// Same shape as firstScreenSubNames, one row per grade and one column per course, so
			// [grade][course] looks up the course id. Here every row has three entries.
			firstScreenSubIds=new String[][]{
										{"T11,T031,T0130,T00558;","T11,T031,T0130,T00559;","T11,T031,T0130,T00560;"},
										{"T11,T031,T0131,T00561;","T11,T031,T0131,T00562;","T11,T031,T0131,T00563;"},
										{"T11,T031,T0132,T00564;","T11,T031,T0132,T00565;","T11,T031,T0132,T00566;"},
										{"T11,T031,T0133,T00567;","T11,T031,T0133,T00568;","T11,T031,T0133,T00569;"},
										{"T11,T031,T0134,T00570;","T11,T031,T0134,T00571;","T11,T031,T0134,T00572;"},
										{"T11,T031,T0135,T00573;","T11,T031,T0135,T00574;","T11,T031,T0135,T00575;"}
										};			
			// Starts empty; initView fills it with the courses of the restored grade.
			firstScreenSubData=new ArrayList<HashMap<String,Object>>();
		}else if("2".equals(showtype)){

			secondScreenData=new ArrayList<HashMap<String,Object>>();
			// Type "2" has one flat list of seven entries and no second level; its row index is
			// used directly against secondScreenIds.
			secondScreenNames=new String[]{"全部","小升初奥数","小学奥数一年级","小学奥数二年级","小学奥数三年级","小学奥数四年级","小学奥数五年级"};
			secondScreenIds=new String[]{"T11,T026;","T11,T026,T0054;","T11,T026,T0085;","T11,T026,T0086;","T11,T026,T0087;","T11,T026,T0088;","T11,T026,T0089;"};
			for(int i=0;i<secondScreenNames.length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", secondScreenNames[i]);
				map.put("itemId", secondScreenIds[i]);
				secondScreenData.add(map);
			}
		}else if("3".equals(showtype)){

			thirdScreenData=new ArrayList<HashMap<String,Object>>();
			thirdScreenNames=new String[]{"麻辣大嘴英语","朗文少儿英语","牛津英语"};		
			thirdScreenIds=new String[]{"T11,T023;","T11,T025;","T11,T024;"};
			thirdScreenSubData=new ArrayList<HashMap<String,Object>>();
			// The three course rows differ in length (4, 7 and 10), so the course index is only
			// valid within the row of the selected entry.
			thirdScreenSubNames=new String[][]{{"魅力口语","舞动音标","西游时态","英语句子魔法秀"},{"Bright Readers（基础）情境悦读","Bright Readers（进阶）情境悦读","GOGO Adventure 语感培养","Mice Series 情境悦读","New Phonics for Kids纯正语音","Phonics Fun（1-3级）纯正语音","Phonics Fun（4-6级）纯正语音"},{"一年级上学期","一年级下学期","二年级上学期","二年级下学期","三年级上学期","三年级下学期","四年级上学期","四年级下学期","五年级上学期","五年级下学期"}};			
			thirdScreenSubIds=new String[][]{
										{"T11,T023,T0072;","T11,T023,T0073;","T11,T023,T0074;","T11,T023,T0075;"},
										{"T11,T025,T0065;","T11,T025,T0066;","T11,T025,T0067;","T11,T025,T0068;","T11,T025,T0069;","T11,T025,T0070;","T11,T025,T0071;"},
										{"T11,T024,T0055;","T11,T024,T0056;","T11,T024,T0057;","T11,T024,T0058;","T11,T024,T0059;","T11,T024,T0060;","T11,T024,T0061;","T11,T024,T0062;","T11,T024,T0063;","T11,T024,T0064;"},
										};			
			for(int i=0;i<thirdScreenNames.length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", thirdScreenNames[i]);
				map.put("itemId", thirdScreenIds[i]);
				thirdScreenData.add(map);			
			}
		}else if("4".equals(showtype)){
			fourthScreenData=new ArrayList<HashMap<String,Object>>();
			// Twelve grades whose course rows hold between two and nine entries. The saved
			// fourthCourseIndex must be smaller than the length of the row at fourthGradeIndex.
			fourthScreenNames=new String[]{"一年级","二年级","三年级","四年级","五年级","六年级","七年级","八年级","九年级","高一","高二","高三"};		
			fourthScreenIds=new String[]{"T11,T029,T0112;","T11,T029,T0113;","T11,T029,T0114;","T11,T029,T0115;","T11,T029,T0116;","T11,T029,T0117;","T11,T029,T0118;","T11,T029,T0119;","T11,T029,T0120;","T11,T029,T0121;","T11,T029,T0122;","T11,T029,T0123;"};	
			fourthScreenSubData=new ArrayList<HashMap<String,Object>>();
			fourthScreenSubNames =new String[][]{
							{"语文","数学"},
							{"语文","数学"},
							{"语文","数学","英语"},
							{"语文","数学","英语"},
							{"语文","数学","英语"},
							{"语文","数学","英语"},
							{"语文","数学","英语","生物","政治","历史","地理"},
							{"语文","数学","英语","物理","生物","历史","地理"},
							{"语文","数学","英语","物理","化学","历史"},
							{"语文","数学","英语","物理","化学","生物","政治","历史","地理"},
							{"语文","数学","英语","物理","化学","生物","政治","历史","地理"},
							{"语文","数学","英语","物理","化学","生物","政治","历史","地理"},
								};	
			fourthScreenSubIds =new String[][]{
					{"T11,T029,T0112,T00473;","T11,T029,T0112,T00474;"},
					{"T11,T029,T0113,T00475;","T11,T029,T0113,T00476;"},
					{"T11,T029,T0114,T00477;","T11,T029,T0114,T00478;","T11,T029,T0114,T00479;"},
					{"T11,T029,T0115,T00480;","T11,T029,T0115,T00481;","T11,T029,T0115,T00482;"},
					{"T11,T029,T0116,T00483;","T11,T029,T0116,T00484;","T11,T029,T0116,T00485;"},
					{"T11,T029,T0117,T00486;","T11,T029,T0117,T00487;","T11,T029,T0117,T00488;"},
					{"T11,T029,T0118,T00489;","T11,T029,T0118,T00490;","T11,T029,T0118,T00491;","T11,T029,T0118,T00492;","T11,T029,T0118,T00493;","T11,T029,T0118,T00494;","T11,T029,T0118,T00495;"},
					{"T11,T029,T0119,T00496;","T11,T029,T0119,T00497;","T11,T029,T0119,T00498;","T11,T029,T0119,T00499;","T11,T029,T0119,T00500;","T11,T029,T0119,T00501;","T11,T029,T0119,T00502;",},
					{"T11,T029,T0120,T00503;","T11,T029,T0120,T00504;","T11,T029,T0120,T00505;","T11,T029,T0120,T00506;","T11,T029,T0120,T00507;","T11,T029,T0120,T00508;"},
					{"T11,T029,T0121,T00509;","T11,T029,T0121,T00510;","T11,T029,T0121,T00511;","T11,T029,T0121,T00512;","T11,T029,T0121,T00513;","T11,T029,T0121,T00514;","T11,T029,T0121,T00515;","T11,T029,T0121,T00516;","T11,T029,T0121,T00517;"},
					{"T11,T029,T0122,T00518;","T11,T029,T0122,T00519;","T11,T029,T0122,T00520;","T11,T029,T0122,T00521;","T11,T029,T0122,T00522;","T11,T029,T0122,T00523;","T11,T029,T0122,T00524;","T11,T029,T0122,T00525;","T11,T029,T0122,T00526;"},
					{"T11,T029,T0123,T00527;","T11,T029,T0123,T00528;","T11,T029,T0123,T00529;","T11,T029,T0123,T00530;","T11,T029,T0123,T00531;","T11,T029,T0123,T00532;","T11,T029,T0123,T00533;","T11,T029,T0123,T00534;","T11,T029,T0123,T00535;"},
					};	
			for(int i=0;i<fourthScreenNames.length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", fourthScreenNames[i]);
				map.put("itemId", fourthScreenIds[i]);
				fourthScreenData.add(map);			
			}
		}else if("5".equals(showtype)){
			fiveScreenData=new ArrayList<HashMap<String,Object>>();
			fiveScreenNames=new String[]{"七年级","八年级","九年级","高一","高二","高三"};		
			fiveScreenIds=new String[]{"T11,T030,T0124;","T11,T030,T0125;","T11,T030,T0126;","T11,T030,T0127;","T11,T030,T0128;","T11,T030,T0129;"};		
			fiveScreenSubData=new ArrayList<HashMap<String,Object>>();
			// Six grades with course rows of two to five entries, kept in step with
			// fiveScreenSubIds row by row.
			fiveScreenSubNames=new String[][]{
										{"数学","英语"},	
										{"数学","英语","物理"},
										{"语文","数学","英语","物理","化学"},
										{"语文","数学","英语","物理","化学"},
										{"数学","英语","物理","化学"},
										{"英语","数学","物理","化学","考前辅导"},
										};
			fiveScreenSubIds=new String[][]{
										{"T11,T030,T0124,T00536;","T11,T030,T0124,T00577;"},
										{"T11,T030,T0125,T00537;","T11,T030,T0125,T00538;","T11,T030,T0125,T00539;"},
										{"T11,T030,T0126,T00540;","T11,T030,T0126,T00541;","T11,T030,T0126,T00542;","T11,T030,T0126,T00543;","T11,T030,T0126,T00544;"},
										{"T11,T030,T0127,T00545;","T11,T030,T0127,T00546;","T11,T030,T0127,T00547;","T11,T030,T0127,T00548;","T11,T030,T0127,T00549;"},
										{"T11,T030,T0128,T00550;","T11,T030,T0128,T00551;","T11,T030,T0128,T00552;","T11,T030,T0128,T00553;"},
										{"T11,T030,T0129,T00579;","T11,T030,T0129,T00555;","T11,T030,T0129,T00556;","T11,T030,T0129,T00557;","T11,T030,T0129,T00578;"},
										};
			for(int i=0;i<fiveScreenNames.length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", fiveScreenNames[i]);
				map.put("itemId", fiveScreenIds[i]);
				fiveScreenData.add(map);			
			}
		}else if("6".equals(showtype)){
			sixScreenData=new ArrayList<HashMap<String,Object>>();
			// Three entries whose course rows hold six, five and four items, with ids at the same
			// positions in sixScreenSubIds.
			sixScreenNames=new String[]{"直通美国-科学","华图公考行测","零基础学乐器"};		
			sixScreenIds=new String[]{"T11,T016;","T11,T018;","T11,T020;"};
			sixScreenSubData=new ArrayList<HashMap<String,Object>>();
			sixScreenSubNames=new String[][]{
											{"物质科学 Grade 1-5","物质科学 Grade 6-12","地球与空间科学 Grade 1-5","地球与空间科学 Grade 6-12","生命科学 Grade 1-5","生命科学 Grade 6-12"},
											{"数学运算","逻辑填空","阅读理解","数学推理","语句表达"},
											{"零基础学钢琴（李明）","零基础夏威夷小吉它（王强）","零基础唯美古筝（赵敏）","零基础学吉它（陈刚，刘洋）"}
											};
			sixScreenSubIds=new String[][]{
										{"T11,T016,T0022;","T11,T016,T0023;","T11,T016,T0024;","T11,T016,T0025;","T11,T016,T0026;","T11,T016,T0027;"},
										{"T11,T018,T0032,T00189;","T11,T018,T0031,T00179;","T11,T018,T0031,T00180;","T11,T018,T0032,T00190;","T11,T018,T0031,T00181;"},
										{"T11,T020,T0009;","T11,T020,T0011;","T11,T020,T0012;","T11,T020,T0018;"},
										};
			for(int i=0;i<sixScreenNames.length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", sixScreenNames[i]);
				map.put("itemId", sixScreenIds[i]);
				sixScreenData.add(map);			
			}
		}else if("7".equals(showtype)){
			sevenScreenData=new ArrayList<HashMap<String,Object>>();
			sevenScreenNames=new String[]{"高一","高二","高三"};		
			sevenScreenIds=new String[]{"T11,T033,T0139;","T11,T033,T0140;","T11,T033,T0141;"};
			sevenScreenSubData=new ArrayList<HashMap<String,Object>>();
			sevenScreenSubNames=new String[][]{{"语文","数学","英语","物理","化学","生物","政治（思品）","历史","地理"},
					{"语文","数学","英语","物理","化学","生物","政治（思品）","历史","地理"},
					{"语文","数学","英语","物理","化学","生物","政治（思品）","历史","地理"}
				};
			sevenScreenSubIds=new String[][]{
					{"T11,T033,T0139,T00636;","T11,T033,T0139,T00637;","T11,T033,T0139,T00638;","T11,T033,T0139,T00639;","T11,T033,T0139,T00640;","T11,T033,T0139,T00641;","T11,T033,T0139,T00642;","T11,T033,T0139,T00643;","T11,T033,T0139,T00644;"},
					{"T11,T033,T0140,T00656;","T11,T033,T0140,T00657;","T11,T033,T0140,T00658;","T11,T033,T0140,T00659;","T11,T033,T0140,T00660;","T11,T033,T0140,T00661;","T11,T033,T0140,T00662;","T11,T033,T0140,T00663;","T11,T033,T0140,T00664;"},
					{"T11,T033,T0141,T00676;","T11,T033,T0141,T00677;","T11,T033,T0141,T00678;","T11,T033,T0141,T00679;","T11,T033,T0141,T00680;","T11,T033,T0141,T00681;","T11,T033,T0141,T00682;","T11,T033,T0141,T00683;","T11,T033,T0141,T00684;"},
					};
			
			for(int i=0;i<sevenScreenNames.length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", sevenScreenNames[i]);
				map.put("itemId", sevenScreenIds[i]);
				sevenScreenData.add(map);			
			}
		}else if("8".equals(showtype)){
			nightScreenData=new ArrayList<HashMap<String,Object>>();
			nightScreenNames=new String[]{"七年级","八年级","九年级"};		
			nightScreenIds=new String[]{"T11,T032,T0136;","T11,T032,T0137;","T11,T032,T0138;"};
			nightScreenSubData=new ArrayList<HashMap<String,Object>>();
			nightScreenSubNames=new String[][]{
					{"语文","数学","英语","生物","政治（思品）","历史","地理"},
					{"语文","数学","英语","物理","生物","政治（思品）","历史","地理"},
					{"语文","数学","英语","物理","化学","生物","政治（思品）","历史","地理"}
				};
			nightScreenSubIds=new String[][]{
					{"T11,T032,T0136,T00576;","T11,T032,T0136,T00577;","T11,T032,T0136,T00578;","T11,T032,T0136,T00581;","T11,T032,T0136,T00582;","T11,T032,T0136,T00583;","T11,T032,T0136,T00584;"},
					{"T11,T032,T0137,T00596;","T11,T032,T0137,T00597;","T11,T032,T0137,T00598;","T11,T032,T0137,T00599;","T11,T032,T0137,T00601;","T11,T032,T0137,T00602;","T11,T032,T0137,T00603;","T11,T032,T0137,T00604;"},
					{"T11,T032,T0138,T00616;","T11,T032,T0138,T00617;","T11,T032,T0138,T00618;","T11,T032,T0138,T00619;","T11,T032,T0138,T00620;","T11,T032,T0138,T00621;","T11,T032,T0138,T00622;","T11,T032,T0138,T00623;","T11,T032,T0138,T00624;"},
					};
			for(int i=0;i<nightScreenNames.length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", nightScreenNames[i]);
				map.put("itemId", nightScreenIds[i]);
				nightScreenData.add(map);			
			}
		}else if("9".equals(showtype)){
			// Type "9" has one flat list of ten entries, with index 0 as the first row; the ids
			// array has the same ten positions.
			nineScreenData=new ArrayList<HashMap<String,Object>>();
			nineScreenNames=new String[]{"全部","语文","数学","化学","地理","生物","历史","英语","物理","政治"};		
			nineScreenIds=new String[]{"T11,T022;","T11,T022,T0076;","T11,T022,T0077;","T11,T022,T0078;","T11,T022,T0079;","T11,T022,T0080;","T11,T022,T0081;","T11,T022,T0082;","T11,T022,T0083;","T11,T022,T0084;"};
			for(int i=0;i<nineScreenNames.length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", nineScreenNames[i]);
				map.put("itemId", nineScreenIds[i]);
				nineScreenData.add(map);			}
		}else if("10".equals(showtype)){
			tenScreenData=new ArrayList<HashMap<String,Object>>();
			tenScreenNames=new String[]{"全部","语文","数学","英语","物理","化学"};		
			tenScreenIds=new String[]{"T11,T027;","T11,T027,T0090;","T11,T027,T0091;","T11,T027,T0092;","T11,T027,T0093;","T11,T027,T0094;"};
			for(int i=0;i<tenScreenNames.length;i++){
				HashMap<String, Object> map= new HashMap<String, Object>();
				map.put("itemText", tenScreenNames[i]);
				map.put("itemId", tenScreenIds[i]);
				tenScreenData.add(map);			}
		}
	}

	/**
	 * 初始化动画
	 */
	public void initAnim(){		
		// The placeholder is given full width and height at position (0, 0); in
		// AbsoluteLayout.LayoutParams, -1 is MATCH_PARENT.
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(-1, -1, 0, 0);
		findViewById(R.id.slideout_placeholder).setLayoutParams(lp);

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);  
		int width = wm.getDefaultDisplay().getWidth();  
		// The slide distance is the screen width minus 60 dp converted to pixels. For example, on
		// a 1080 px wide screen at density 3.0, 60 dp is 180 px, so shift is 900.
		int sWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		final int shift = width - sWidth;
		//定制scrollview的宽度
		RelativeLayout setting_scrollview = (RelativeLayout) findViewById(R.id.setting_RelativeLayout);
		params_setting_scrollview = setting_scrollview.getLayoutParams();
		// The settings panel is made exactly shift pixels wide, the same distance the cover moves,
		// so the panel fits the area the cover leaves.
		params_setting_scrollview.width = shift;
		setting_scrollview.setLayoutParams(params_setting_scrollview);

		// Slide-in: the cover moves from its own position 0 to -shift on the X axis with no
		// vertical movement, leaving a strip 60 dp wide of the snapshot visible.
		mStartAnimation = new TranslateAnimation(//
				Animation.ABSOLUTE, 0,//
				Animation.ABSOLUTE, -shift,//
				Animation.ABSOLUTE, 0,//
				Animation.ABSOLUTE, 0);
		// Slide-out: starting from the cover's new layout position of -shift, a move of +shift
		// brings it back to x = 0, covering the screen again.
		mStopAnimation = new TranslateAnimation(//
				Animation.ABSOLUTE, 0,//
				Animation.ABSOLUTE, shift,//
				Animation.ABSOLUTE, 0,//
				Animation.ABSOLUTE, 0);

		mStartAnimation.setDuration(DURATION_MS);
		// fillAfter keeps the end offset drawn until onAnimationEnd moves the cover for real,
		// which avoids a one-frame jump back to x = 0.
		mStartAnimation.setFillAfter(true);
		mStartAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The fill-after transform is dropped before the cover is moved to x = -shift.
				// Otherwise the kept -shift offset would add to the new position and draw the
				// cover at -2 × shift. Moving the layout, not just the drawing, makes touches land
				// on the cover where it appears.
				mCover.setAnimation(null);
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(-1, -1, -shift, 0);				
				mCover.setLayoutParams(lp);
				// The panel counts as open only from this point, so taps during the 400 ms
				// slide-in do not start a slide-out.
				locked = true;																
			}
		});

		mStopAnimation.setDuration(DURATION_MS);
		mStopAnimation.setFillAfter(true);
		mStopAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Finishing with overridePendingTransition(0, 0) stops the platform transition
				// from playing after the slide already closed the screen.
				finish();
				overridePendingTransition(0, 0); 
				GlobalVariables.SETTING_FLAG=true;
			}
		});
	}

	/**
	 * Slides the cover left; must run after initView and initAnim so that mCover and
	 * mStartAnimation exist.
	 */
	public void open(){
		mCover.startAnimation(mStartAnimation);
	}

	/**
	 * Slides the cover back; when it ends the screen finishes, so this is the normal exit path.
	 */
	public void close(){
		mCover.startAnimation(mStopAnimation);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the slide-out instead of finishing at once, and returns true so the default
		// back handling is skipped. The screen then closes when the animation ends.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Panels whose visibility initView switches by showtype: course and grade for two-level types,
	 * child for single-list types.
	 */
	private RelativeLayout famous_course;
	private RelativeLayout famous_grade;
	private RelativeLayout famous_child;
	private ListView famous_child_listView;
	private GridView famous_course_gridView;
	private ListView famous_grade_listView;
	/**
	 * Adapter behind the grade grid of two-level types; it exists only for showtypes "1" and "3"
	 * to "8".
	 */
	private  FamousgradeAdapter famouschildAdapter;
	/**
	 * Adapter behind whichever list is showing: the course list for two-level types or the single
	 * list for types "2", "9" and "10".
	 */
	private  FamousteacherAdapter famousteacherAdapter;
	String[] courseNames;
	String[] teacherNames;
	String[] schoolNames;
	String coursename="";
	String teachername="";
	String schoolname="";
	
	/**
	 * courseId and gradeId are filled only on some paths: restore for types "1" and "4" to "8",
	 * and grid clicks for type "1". The confirm button does not send them.
	 */
	private String courseId="";
	private String gradeId;
	
	/**
	 * Set once in onCreate from the extras (default "1") and read by every branch in the class; it
	 * is compared by string value.
	 */
	private String showtype;
	/**
	 * Id sent to VideoListScan on confirm. It starts empty and stays empty for a showtype that
	 * none of the branches handle.
	 */
	private String resId="";
	/**
	 * The tables below come in groups per showtype: top-level names, ids and maps, plus for
	 * two-level types [grade][course] names, ids and the course maps the list shows.
	 */
	private String[] firstScreenIds=null;
	private String[] firstScreenNames;//一级栏目名称
	private ArrayList<HashMap<String, Object>> firstScreenData;
	private String[][] firstScreenSubNames;//一级栏目下的二级栏目名称
	private ArrayList<HashMap<String, Object>> firstScreenSubData;
	private String[][] firstScreenSubIds=null;//一级栏目下的二级栏目id
	private String[] secondScreenNames;
	private String[] secondScreenIds=null;
	private ArrayList<HashMap<String, Object>> secondScreenData;
	private String[] thirdScreenNames;
	private ArrayList<HashMap<String, Object>> thirdScreenData;
	private String[][] thirdScreenSubNames;
	private ArrayList<HashMap<String, Object>> thirdScreenSubData;
	private String[] thirdScreenIds=null;
	private String[][] thirdScreenSubIds=null;
	private String[] fourthScreenNames;
	private String[] fourthScreenIds=null;
	private ArrayList<HashMap<String, Object>> fourthScreenData;
	private String[][] fourthScreenSubNames;
	private ArrayList<HashMap<String, Object>> fourthScreenSubData;
	private String[][] fourthScreenSubIds=null;
	private String[] fiveScreenNames;
	private String[] fiveScreenIds=null;
	private ArrayList<HashMap<String, Object>> fiveScreenData;
	private String[][] fiveScreenSubNames;
	private ArrayList<HashMap<String, Object>> fiveScreenSubData;
	private String[][] fiveScreenSubIds=null;
	private String[] sixScreenNames;
	private String[] sixScreenIds=null;
	private ArrayList<HashMap<String, Object>> sixScreenData;
	private String[][] sixScreenSubNames;
	private ArrayList<HashMap<String, Object>> sixScreenSubData;
	private String[][] sixScreenSubIds=null;
	private String[] sevenScreenNames;
	private String[] sevenScreenIds=null;
	private ArrayList<HashMap<String, Object>> sevenScreenData;
	private String[][] sevenScreenSubNames;
	private ArrayList<HashMap<String, Object>> sevenScreenSubData;
	private String[][] sevenScreenSubIds=null;
	
	private String[] nightScreenNames;
	private String[] nightScreenIds=null;
	private ArrayList<HashMap<String, Object>> nightScreenData;
	private String[][] nightScreenSubNames;
	private ArrayList<HashMap<String, Object>> nightScreenSubData;
	private String[][] nightScreenSubIds=null;
	private String[] nineScreenNames;
	private String[] nineScreenIds=null;
	private ArrayList<HashMap<String, Object>> nineScreenData;
	private ArrayList<HashMap<String, Object>> nineScreenSubData;
	
	private String[] tenScreenNames;
	private String[] tenScreenIds=null;
	private ArrayList<HashMap<String, Object>> tenScreenData;
	private ArrayList<HashMap<String, Object>> tenScreenSubData;
	private Button setting_confirm;
	
	int currentPosition=0;
	
	/**
	 * Selected row per showtype: for grade fields, the row in the grid; for course fields, the row
	 * in the list, or in the single list for types "2", "9" and "10". Each is restored in initView
	 * and saved on confirm.
	 */
	private int firstGradeIndex=0;//1年级
	private int firstCourseIndex=0;//1年级0语文
	private int secondeCourseIndex=0;//2全部
	private int thirdGradeIndex=0;//麻辣大嘴英语
	private int thirdCourseIndex=0;//麻辣大嘴英语0魅力口语
	private int fourthGradeIndex=0;
	private int fourthCourseIndex=0;
	private int fiveGradeIndex=0;//7年级
	private int fiveCourseIndex=0;
	
	private int sixGradeIndex=0;//直通美国
	private int sixCourseIndex=0;//物质科学 Grade 1-5
	private int sevenGradIndex=0;//高一
	private int sevenCourseIndex=0;//0语文
	private int nightGradeIndex=0;//当前年级
	private int nightCourseIndex=0;//当前课程
	private int nineGradeIndex=0;
	private int nineCourseIndex=0;
	private int tenGradeIndex=0;
	private int tenCourseIndex=0;
	/**
	 * Layout params of the settings panel, kept after initAnim set its width to shift.
	 */
	ViewGroup.LayoutParams params_setting_scrollview;
	
	/**
	 * Each GestureDetector callback returns false or does nothing, so none of them reports a
	 * gesture as consumed.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {
		
		
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Starts the MobclickAgent page and session timing for this screen; onPause below ends
		// both, so the calls must stay paired.
		MobclickAgent.onPageStart("MoreSettingActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page timing started in onResume under the same "MoreSettingActivity" name, so
		// the two names must match.
		MobclickAgent.onPageEnd("MoreSettingActivity");
		MobclickAgent.onPause(this);
	}
}
