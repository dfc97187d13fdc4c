/*
 * Shows a courseware exercise file in a WebView, takes the learner's submitted answers from the
 * page, and stores them in the local SQLite tables. onCreate reads user data from shared
 * preferences and the launch extras, sets up the header for the mode given by functionId, and in
 * review or wrong-question modes first loads earlier answers from the database. ParseCSWTask
 * copies page images and scripts from assets into csw_data, calls the native parserzxb to write
 * data.html there, and parses the tab-separated metadata it returns into content; onPostExecute
 * then loads the page. Page scripts reach the activity through the registered bridge objects, and
 * setJsResult hands the result JSON to parseJson, which writes content, exercise, subExercise and
 * record rows stamped with one currentTime and uploads them when a user is logged in.
 */
package com.garmeren.emp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.bribetor.renrentong.constant.DefineUtil;
import com.bribetor.renrentong.util.ConvertUtil;
import com.bribetor.renrentong.util.DateUtil;
import com.bribetor.renrentong.util.UUIDUtils;
import com.garmeren.emp.db.DBOpenHelpLH;
import com.garmeren.emp.db.DBUtil;
import com.garmeren.emp.entity.CKRecord;
import com.garmeren.emp.entity.Content;
import com.garmeren.emp.entity.Exercise;
import com.garmeren.emp.entity.SubExercise;
import com.garmeren.emp.net.FileUpload;
import com.garmeren.emp.net.GetGradeAndVersionUtil;
import com.garmeren.emp.net.NetUtil;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.sharefriend.ui.ShareFriendDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for clicks on the back, share and favourite views. Its fields hold state shared by the
 * parsing task, the JavaScript bridges and the saving methods.
 */
public class ErqiHtmlActivity extends Activity implements View.OnClickListener{
	private RelativeLayout title_rv;
	private TextView title_tv;
	private Button back_btn;
	private Button shared_btn;
	private TextView tishi_tv;
	private WebView webView;
	private TextView fileTitle_cpjl_tv;
	private TextView fileTitle_ck_tv;
	private TextView fileTitle_ydsl_tv;
	private ImageView ydsl_shoucang_iv;
	
	private RelativeLayout top_ck_rv;
	private RelativeLayout top_ydsl_rv;
	private RelativeLayout top_ckfinish_rv;
	private TextView ckFinishTime_tv;
	private TextView ckScore_tv;
	private TextView ckRightNum_tv;
	private TextView timeShow_tv;
	
	private RelativeLayout top_cpjl_rv;
	private TextView colume_tv;
	private TextView colume_ctb_tv;
	/**
	 * Created in onCreate or on first use in playMp3File, and reset before each new sound.
	 */
	private MediaPlayer player = null;
	/**
	 * Name of the file under DIR/files, taken from the "cswFileName" extra. It is the fileName or
	 * kjName key in every table this activity writes or reads.
	 */
	private String cswFileName;
	

	private ImageView progress_img;
	private TextView progress_tv;
	private LinearLayout progress_lv;
	private LinearLayout ckTime_lv;
	private RelativeLayout screen_rv;
	private TextView cpjlScore_tv;

	
	
	static{
		// Runs once when the class loads, before any instance exists, so the native methods
		// parserzxb, ZxbInit and ZxbExit declared near the end can be bound to this library.
		System.loadLibrary("hello-jni");
	}
	
	/**
	 * what codes for handler: FLAG_HINT opens HintActivity, FLAG_FLASH stops the player, and
	 * TIME_FLAG advances the elapsed-time display.
	 */
	private int FLAG_FLASH = 0;
	private int FLAG_SOUND = 1;
	private final int FLAG_HINT = 2;
	private int TIME_FLAG = 10;
	private Timer timer;
	/**
	 * Sum of every "userScore" in the submitted choice, fill-blank and judge results. Subjective
	 * text answers add nothing to it. It is saved as content.userScore and shown on the finish
	 * bar.
	 */
	private float userTotalScore = 0;
	/**
	 * Sum of the points of all exercises in content, added up in updateContentInfo and written as
	 * the content row's totalScore.
	 */
	private float totalScore=0;
	/**
	 * Indices of whole exercises answered wrongly in this submission. The same index can appear
	 * more than once until sortErrorRecordAndSave2DB merges and dedupes it.
	 */
	private List<Integer> errorList = new ArrayList<Integer>();
	/**
	 * Parent exercise ids of wrong sub-exercises. Filled both by queryErrorFromSubExercise and
	 * while reading results, then merged into errorList.
	 */
	private Set<Integer> tempErrorSet = new HashSet<Integer>();
	/**
	 * Built in the background by parseJsonBackData. The save methods and several bridges
	 * dereference it, so they rely on the parsing task having finished.
	 */
	private Content content;
	/**
	 * Page load progress from 0 to 100, reported by the WebChromeClient. onKeyDown swallows the
	 * back key until it reaches 100.
	 */
	private int loadProgress = 0;

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private String studentId;
	private String userName;
	private String classId;
	private int isShouCang;
	private int subject;
	
	private DBUtil dbUtil;
	private GetGradeAndVersionUtil getGradeAndVersionUtil;
	private String grade;
	private int columnId;
	private NetUtil netUtil;
	private String todayDate;
	/**
	 * Count of correct answers for today, kept in preference "right_num". It is zeroed in onCreate
	 * when "today_date" is not the current date and committed after each correct answer.
	 */
	private int rightNum;
	/**
	 * "ctFlag" extra. When it is non-null, queryErrorFromSubExercise keeps every stored
	 * sub-answer, correct or not, and onCreate builds the error string.
	 */
	private String ctSaveFlag;
	
	/**
	 * Set on every onResume, so it holds the latest resume time. saveContentInfo writes it as
	 * testTime.
	 */
	private String testStartTime;
	/**
	 * Timestamp taken when a submission starts in parseJson. Every row written for that submission
	 * uses it as saveTime, and updateContentInfo and updataContentScore find the content row by
	 * it.
	 */
	private String currentTime;
	private DisplayMetrics  dm;
	private String errorExeArr;
	/**
	 * [0] is userScore and [1] is zgScore from the earlier content row. Only read in review mode
	 * 10.
	 */
	float[] contentScoreArrs = new float[2];
	/**
	 * subExeIndex values, such as "5_1", of sub-answers collected by queryErrorFromSubExercise.
	 */
	List<String> subExeErrorList = new ArrayList<String>();
	/**
	 * saveTime of an earlier submission, from the "saveTime" extra. Review and wrong-question
	 * queries use it to find the stored rows, and in mode 200 it also names the record rows to
	 * delete.
	 */
	private String cswSaveTime = "";
	
	
	
	/**
	 * Seconds since the timer started. It is saved as coastTime and drives the clock text.
	 */
	private int testCostTimeNum = 0;
	private String time = "";
	/**
	 * The first tick runs at once and then every 1000 ms. TimerTask runs on the Timer's own
	 * thread, so it only posts TIME_FLAG, and the handler updates the TextView on the main thread.
	 * Called only from onPostExecute. setJsResult cancels it, and so does the handler after ten
	 * hours.
	 */
	private void startTimeCounter(){
		timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				Message msg = handler.obtainMessage(TIME_FLAG);
				handler.sendMessage(msg);
			}
		}, 0, 1000);
		
	}
	/**
	 * Stored exercise answers keyed by eIndex. Filled only in mode 10, for the getUserData,
	 * getUserScore and getTextAreaData bridges.
	 */
	Map<Integer,Exercise> exerciseDataMap = new HashMap<Integer, Exercise>();
	
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * main looper. That lets timer and bridge threads change views through it.
	 */
	public final Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == FLAG_FLASH){
				if(player!=null && player.isPlaying()){
					System.out.println("player --- stop");
					player.stop();
				}
				
			}else if(msg.what == FLAG_SOUND){ //音频
				
			}else if(msg.what == FLAG_HINT){	//提示
				Intent intent = new Intent(ErqiHtmlActivity.this, HintActivity.class);
				// obj is the hint text passed to clickHint, with '#' already turned back into
				// apostrophes.
				intent.putExtra("hintData", msg.obj.toString());
				startActivity(intent);
				
			}else if(msg.what == TIME_FLAG){
				// Formats the elapsed seconds as HH:MM:SS. For 125 s, minutes are 2 and seconds 5,
				// giving "00:02:05". For 3725 s, minutes start at 62, so the hour branch makes
				// hour 1 and minutes 2, giving "01:02:05".
				testCostTimeNum++;
				int mimitue = 0;
				if(testCostTimeNum>=60){
					mimitue = testCostTimeNum/60;
				}
				long second = testCostTimeNum%60;
				time = "00:"+(mimitue<10?("0"+mimitue):mimitue)+":"+(second<10?("0"+second):second);
				if(mimitue>=60){
					int hour = mimitue/60;
					mimitue  = mimitue%60 ;
					time = (hour<10? ("0"+hour): hour)+":"+
							(mimitue<10? ("0"+mimitue): mimitue)+":"+
							(second<10? ("0"+second): second);
					// After 36000 s the hour reaches 10: the timer is cancelled, a toast asks the
					// learner to submit soon, and the clock stops advancing.
					if(hour==10){
						timer.cancel();
						Toast.makeText(getApplicationContext(), "你做题用时过长，请尽快提交", Toast.LENGTH_SHORT).show();
					}
				}
				timeShow_tv.setText(time);
			}
		}
	};
	
	/**
	 * Stored sub-exercise answers keyed by subExeIndex ("parentId_subId"). Filled only in mode 10.
	 */
	Map<String,SubExercise> subExeMap  = new HashMap<String, SubExercise>();
	
	ProgressDialog progressDialog = null;
	/**
	 * Becomes true once onPostExecute has called loadUrl. onDestroy and onDetachedFromWindow touch
	 * the WebView only after that.
	 */
	boolean isLoad = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.lh_activity_html);
		// The result is set before anything else, so the caller receives RESULT_OK whichever way
		// this screen closes.
		setResult(RESULT_OK);
		 dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		//监听Home键
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// The Home key is detected through the system-dialog-close broadcast. This registration is
		// paired with the unregisterReceiver call in onDestroy.
		registerReceiver(homePressReceiver, homeFilter);
		
		dbUtil = new DBUtil(this);
		
		netUtil = new NetUtil();
		
		//屏幕
		screen_rv = (RelativeLayout) findViewById(R.id.screen_rv);
		
		//返回按钮
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		//共享按钮
		shared_btn = (Button) findViewById(R.id.shared_btn);
		shared_btn.setOnClickListener(this);
		
		//Title部分
		title_rv = (RelativeLayout) findViewById(R.id.title_lv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tishi_tv = (TextView) findViewById(R.id.tishi_tv);
		
		//错题考试部分top
		top_ck_rv = (RelativeLayout) findViewById(R.id.top_ck_rv);
		
		//已点授练部分top
		top_ydsl_rv = (RelativeLayout) findViewById(R.id.top_ydsl_rv);		
		
		//考试完成部分top
		top_ckfinish_rv = (RelativeLayout) findViewById(R.id.top_ckfinish_rv);
		ckFinishTime_tv = (TextView) findViewById(R.id.time_ckfinish_tv);
		ckScore_tv = (TextView) findViewById(R.id.score_tv);
		ckRightNum_tv = (TextView) findViewById(R.id.rightNum_tv);
		
		//测评记录top
		top_cpjl_rv = (RelativeLayout) findViewById(R.id.top_cpjl_rv);
		fileTitle_cpjl_tv = (TextView) findViewById(R.id.fileTitle_cpjl_tv);
		colume_tv = (TextView) findViewById(R.id.colume_tv);
		cpjlScore_tv = (TextView) findViewById(R.id.cpjlscore_tv);
		
		ckTime_lv = (LinearLayout) findViewById(R.id.ckTime_lv);
		//错题本栏目
		colume_ctb_tv = (TextView) findViewById(R.id.colume_ctb_tv);
		
		
		//错题考试
		fileTitle_ck_tv = (TextView) findViewById(R.id.fileTitle_ck_tv);
		
		//已点授练部分
		fileTitle_ydsl_tv = (TextView) findViewById(R.id.fileTitle_ydsl_tv);
		ydsl_shoucang_iv = (ImageView) findViewById(R.id.shoucang_iv);
		ydsl_shoucang_iv.setOnClickListener(this);
		
		
		//考试部分
		timeShow_tv = (TextView) findViewById(R.id.time_tv);
		
		//webview
		webView = (WebView) findViewById(R.id.content_wv);
		
		// Page scripts must run for the bridge objects below to be reached at all.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		
        // data.html in csw_data is rewritten for every file opened, so the cache is cleared and
        // app caching turned off to keep an earlier page from being served.
        webView.clearCache(true);
        webView.getSettings().setAppCacheEnabled(false);
		
		progress_img = (ImageView) findViewById(R.id.progress_img);
		progress_tv = (TextView) findViewById(R.id.progress_tv);
		progress_lv = (LinearLayout) findViewById(R.id.progress_lv);
		if(player==null){
			player = new MediaPlayer();
		}
		
		// Each object is exposed under the given name, so scripts call, for example,
		// obj.setJsResult(json) or hint.clickHint(text). Only methods marked @JavascriptInterface
		// are callable from the page, and they run on a WebView background thread, not the main
		// thread.
		webView.addJavascriptInterface(new ImageJavascriptInterface(), "demo");
		webView.addJavascriptInterface(new SoundJavascriptInterface(), "androi");
		webView.addJavascriptInterface(new FlashJavascriptInterface(), "android");
		webView.addJavascriptInterface(new ClickHintJavascriptInterface(),"hint");
		webView.addJavascriptInterface(new GetUserDataJavascriptInterface(), "dataObj" );
		webView.addJavascriptInterface(new GetUserScoreJavascriptInterface(), "scoreObj" );
		webView.addJavascriptInterface(new GetDBTotalUserScoreJavascriptInterface(), "dbTotalScoreObj" );
		webView.addJavascriptInterface(new GetTotalUserScoreJavascriptInterface(), "totalScoreObj" );
		webView.addJavascriptInterface(new SetJsResultJavascriptInterface(), "obj");
		webView.addJavascriptInterface(new HasDzxyJavascriptInterface(), "dzxyObj");
		webView.addJavascriptInterface(new OpenDzxyKjJavascriptInterface(), "startObj");
		webView.addJavascriptInterface(new GetTextAreaDataJavascriptInterface(), "txDataObj");
		webView.addJavascriptInterface(new SaveZGInputScoreJavascriptInterface(), "zgInputObj");
		webView.addJavascriptInterface(new GetZGSubExeDataJavascriptInterface(), "zgSubExeObj");
		webView.addJavascriptInterface(new JargeIsLowJavascriptInterface(), "jargeIsLow");
		
		// Preferences file "moon" holds the login fields and the daily counter. An empty
		// "username" means no user is logged in, and parseJson then skips the upload.
		shared = getSharedPreferences("moon",MODE_PRIVATE);
		editor = shared.edit();
		getGradeAndVersionUtil = new GetGradeAndVersionUtil(this);
		grade = getGradeAndVersionUtil.getNjId();
		userName = shared.getString("username", "");
		classId = shared.getString("class_id", "");
		studentId = shared.getString("student_id", "");
		todayDate = shared.getString("today_date", "");
		rightNum = shared.getInt("right_num", 0);
		// Daily reset: if the stored date is yesterday and right_num is 7, rightNum becomes 0 and
		// both today's date and 0 are committed.
		if(!todayDate.equals(DateUtil.getTodayDate())){
			rightNum = 0;
			todayDate = DateUtil.getTodayDate();
			editor.putString("today_date", todayDate);
			editor.putInt("right_num", rightNum);
			editor.commit();
		}
		
		Intent intent = getIntent();
		cswFileName = intent.getStringExtra("cswFileName");
		// May be null when the caller passes no saveTime. The mode-10 queries check for that and
		// load nothing.
		cswSaveTime = intent.getStringExtra("saveTime");
		errorExeArr = intent.getStringExtra("errorExe");
		fileTitle_ydsl_tv.setText(intent.getStringExtra("title"));
		fileTitle_ck_tv.setText(intent.getStringExtra("title"));
		fileTitle_cpjl_tv.setText(intent.getStringExtra("title"));
		System.out.println(cswFileName);
		// functionId picks the mode: 1 shows the favourite toggle, 2, 3 and 5 are timed tests that
		// also fetch a completion count, 10 reviews a past test, 200 is the wrong-question book,
		// and 12 redoes wrong questions.
		columnId = intent.getIntExtra("functionId", 0);
		isShouCang = intent.getIntExtra("isShouCang", 0);
		subject = intent.getIntExtra("subject", -1);
		ctSaveFlag = intent.getStringExtra("ctFlag");
		// The count is fetched on a plain thread because it is network I/O, then posted back with
		// runOnUiThread because only the main thread may change tishi_tv. Five is added before
		// display, so a server count of 20 shows as 25.
		if(netUtil.checkNet(this)){ //有网，从服务器获取考试人数
			if(columnId==2||columnId==3||columnId==5){  //基础测控，能力提升，综合训练
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						final int testCount = netUtil.getTestCount(cswFileName)+5;
						runOnUiThread(new Runnable() {
							public void run() {
								tishi_tv.setText("已经有"+testCount+"人完成了作业，你也赶快做一下吧");
							};
						});
					}
				}).start();
			}
		}
		
		switch (columnId) {
		case 1:
			title_tv.setText("同步学");
			screen_rv.setBackgroundColor(Color.WHITE);
			if(isShouCang==1){
				ydsl_shoucang_iv.setImageResource(R.drawable.lh_shoucang_img2);
			}else{
				ydsl_shoucang_iv.setImageResource(R.drawable.lh_shoucang_img1);
			}
			top_ck_rv.setVisibility(View.GONE);
			top_ydsl_rv.setVisibility(View.VISIBLE);
			shared_btn.setVisibility(View.GONE);
			break;
		case 2:
			title_tv.setText("基础测控");
			break;
		case 3:
			title_tv.setText("能力提升");
			break;
		case 4:
			title_tv.setText("典题剖析");
			tishi_tv.setVisibility(View.GONE);
			ckTime_lv.setVisibility(View.GONE);
			break;
		case 5:
			title_tv.setText("综合训练");
			break;
		case 10:
			title_tv.setText("测评记录");
			top_ck_rv.setVisibility(View.GONE);
			top_cpjl_rv.setVisibility(View.VISIBLE);
			colume_tv.setText(getIntent().getStringExtra("columeName"));
			break;
		case 200:
			title_tv.setText("错题本");
			ckTime_lv.setVisibility(View.GONE);
			colume_ctb_tv.setVisibility(View.VISIBLE);
			colume_ctb_tv.setText(getIntent().getStringExtra("columeName"));
			break;
			
		case 12:
			title_tv.setText("对症下药");
			tishi_tv.setText("同学,你在基础测控中有些题目做错了，请将以下题再做一次吧！");
			break;
		default:
			break;
		}
		
		// Builds the '#'-separated list of wrong items handed to the native parser. For errorExe
		// "3,7" and one stored sub-error "5_1" the result is "3#7#5_1#". The "errorExe" extra must
		// be present here, because replace is called on it directly.
		if(columnId == 200||ctSaveFlag!=null){
			queryErrorFromSubExercise(cswFileName, cswSaveTime);
			errorExeArr = errorExeArr.replace(",", "#");
			StringBuilder errorSubEx =  new StringBuilder();
			errorSubEx.append(errorExeArr);
			for (int i = 0; i < subExeErrorList.size(); i++) {
				errorSubEx.append("#").append(subExeErrorList.get(i));
			}
			errorSubEx.append("#");
			errorExeArr = errorSubEx.toString();
			
		}
		
		// Scores and answers are loaded before parsing starts, so the bridges can answer as soon
		// as the page asks.
		if(columnId == 10){
			queryScoreDataFromContentTable();
			queryDataFromExerciseTable(cswFileName,cswSaveTime);
			queryDataFromSubExerciseTable(cswFileName, cswSaveTime);
			cpjlScore_tv.setText((contentScoreArrs[0]+"")+"分");
		}
		
		// The WebView clients are set after this call. That still works because onPostExecute,
		// which calls loadUrl, is posted to the main thread and cannot run until onCreate returns.
		startParseCSWAndXML(cswFileName);
		//webview设置
        webView.getSettings().setDomStorageEnabled(true);

        // Page alerts are shown as a non-cancelable native dialog. Returning true marks the alert
        // as handled, and the OK button's result.confirm() lets the blocked script continue.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(ErqiHtmlActivity.this);
                b.setTitle("提示");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });

                b.setCancelable(false);
                b.create();
                b.show();
                return true;
            }

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				loadProgress = newProgress;
				
			}
            
        });
		
		// Hides the loading overlay that createAndShowProgressDialog showed in onPreExecute.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progress_lv.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
			
		});
		
	}
	
	/**
	 * Subjective answers are stored with testType 6 and are excluded here. Without ctSaveFlag,
	 * rows whose userAnswer equals testAnswer are skipped, so only wrong sub-answers add their
	 * index to subExeErrorList and their parent id to tempErrorSet.
	 */
	private void queryErrorFromSubExercise(String fileName ,String saveTime) {
		tempErrorSet.clear();
		subExeErrorList.clear();
		SQLiteDatabase db  = DBOpenHelpLH.getInstance(this).getReadableDatabase();
		Cursor c = db.rawQuery("select subExeIndex,parentId,userAnswer,testAnswer from subExercise where fileName = ? and saveTime = ? and testType <> 6  ", new String[]{fileName,saveTime});
		while(c!=null&&c.moveToNext()){
			String userAns = c.getString(c.getColumnIndex("userAnswer"));
			String corrAns = c.getString(c.getColumnIndex("testAnswer"));
			if(ctSaveFlag == null&&userAns.equals(corrAns)){
				continue;
			}
			String subExeIndex = c.getString(c.getColumnIndex("subExeIndex"));
			String parentId = c.getString(c.getColumnIndex("parentId"));
			subExeErrorList.add(subExeIndex);
			tempErrorSet.add(Integer.parseInt(parentId));
		}
		
	}

	/**
	 * Only the first matching content row is used. If none matches, both scores stay 0.
	 */
	private void queryScoreDataFromContentTable() {
		SQLiteDatabase db  =  DBOpenHelpLH.getInstance(this).getReadableDatabase();
		Cursor c = db.rawQuery("select userScore,zgScore from content where fileName = ? and saveTime = ? ", new String[]{cswFileName,cswSaveTime});
		if(c!=null){
			if(c.moveToFirst()){
				contentScoreArrs[0] = c.getFloat(0);
				contentScoreArrs[1] = c.getFloat(1);
			}
			c.close();
		}
		
	}

	/**
	 * 从子习题表查询出数据
	 * @param fileName
	 * @param saveTime
	 */
	private void queryDataFromSubExerciseTable(String fileName ,String saveTime) {
		// Rows are also filtered by the logged-in userName. A later row with the same subExeIndex
		// replaces an earlier one in subExeMap.
		if(saveTime!=null){
			SQLiteDatabase db  =  DBOpenHelpLH.getInstance(this).getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from subExercise where UserName = ? and saveTime = ? and fileName = ? order by parentId",
					new String[]{userName,saveTime,fileName});
			if(cursor!=null){
				while(cursor.moveToNext()){
					String subExeIndex = cursor.getString(cursor.getColumnIndex("subExeIndex"));
					String userAnswer = cursor.getString(cursor.getColumnIndex("userAnswer"));
					String corrAnswer = cursor.getString(cursor.getColumnIndex("testAnswer"));
					int testType = cursor.getInt(cursor.getColumnIndex("testType"));
					float userScore = cursor.getFloat(cursor.getColumnIndex("score"));
					SubExercise subExercise = new SubExercise();
					subExercise.setSubExeIndex(subExeIndex);
					subExercise.setUserAns(userAnswer);
					subExercise.setCorrAns(corrAnswer);
					subExercise.setTestType(testType);
					subExercise.setScore(userScore);
					subExeMap.put(subExeIndex, subExercise);
				}
				cursor.close();
			}
		}
	}

	
	/**
	 * 从习题表中查询出数据
	 * @param fileName
	 * @param saveTime
	 */
	private void queryDataFromExerciseTable(String fileName, String saveTime) {
		// Each row becomes an Exercise keyed by eIndex. The stored score is cast to int, so 2.5 is
		// kept as 2.
		if(saveTime!=null){
			SQLiteDatabase db = DBOpenHelpLH.getInstance(this).getReadableDatabase();
			//获取数据
			Cursor cursor = db.rawQuery("select * from exercise where saveTime = ? and fileName = ? order by eIndex", new String[]{saveTime,fileName});		
			if(cursor!=null){
				while(cursor.moveToNext()){
					int eIndex = cursor.getInt(cursor.getColumnIndex("eIndex"));
					String userAnswer = cursor.getString(cursor.getColumnIndex("userAnswer"));
					String corrAnswer = cursor.getString(cursor.getColumnIndex("testAnswer"));
					int exeType = cursor.getInt(cursor.getColumnIndex("type"));
					float userScore = cursor.getFloat(cursor.getColumnIndex("score"));
					int zkg = cursor.getInt(cursor.getColumnIndex("zkg"));
					Exercise exercise = new Exercise();
					exercise.seteIndex(eIndex);
					exercise.setUserAnswer(userAnswer);
					exercise.setTestAnswer(corrAnswer);
					exercise.setType(exeType);
					exercise.setZkg(zkg);
					exercise.setScore((int) userScore);
					exerciseDataMap.put(eIndex, exercise);
				}
				if(cursor!=null){
					cursor.close();
				}
			}
			
		}
	}

	
	/**
	 * Order matters here. currentTime must be set first because every insert uses it.
	 * saveContentInfo inserts the content row before reading, and updateContentInfo can only fill
	 * in its totals after readJsonObject has summed userTotalScore. Errors are saved next, and the
	 * upload runs last so it sees all rows.
	 */
	private void parseJson(InputStream in ) throws Exception{
		currentTime = DateUtil.getCurrentDate();
		if(columnId == 200){ //错题本对错题进行更新。
			// In the wrong-question book, the record rows of the earlier save are removed before
			// new ones are written.
			deleteFromRecord(cswFileName,cswSaveTime);
		}
		saveContentInfo();
		JsonReader jsonReader = new JsonReader(new InputStreamReader(in,"utf-8"));
		jsonReader.setLenient(true);
		readJsonObject(jsonReader);
		sortErrorRecordAndSave2DB(); //得到错题，去重，排序，保存到数据库中
		
		// If the learner fixed every wrong item, no record row is written, and all record rows for
		// this file are deleted, whatever their saveTime.
		if(columnId == 200&&errorList.size()==0){
			SQLiteDatabase db  = DBOpenHelpLH.getInstance(this).getWritableDatabase();
			db.delete("record", "kjName = ? ", new String[]{cswFileName});
		}
		updateContentInfo();
		
		if(!"".equals(userName)){//如果用户有登录则上传做题信息
			uploadCurrentKJinfo2Server();
		}
	}
	
	/**
	 * Removes only record rows matching both the file name and the given saveTime.
	 */
	private void deleteFromRecord(String needDeleteFileName,String saveTime) {
		SQLiteDatabase db  = DBOpenHelpLH.getInstance(this).getWritableDatabase();
		int deletedCount = db.delete("record", "kjName =? and saveTime=?", new String[]{needDeleteFileName,saveTime});
		System.out.println("从record表中删除了"+deletedCount+"条记录");
		
	}

	/**
	 * With exercise points of 2, 3 and 5, totalScore becomes 10. The update matches the row
	 * inserted by saveContentInfo through currentTime.
	 */
	private void updateContentInfo() {
		
		ContentValues values = new ContentValues();
		
		//1. totalScore
		for (int i = 0; i < content.getExercList().size(); i++) {
			float score = content.getExercList().get(i).getPoint();
			totalScore += score;
		}
		values.put("totalScore", totalScore);
		
		//2. userScore
		values.put("userScore", userTotalScore);
		
		if(columnId == 200){ //如果是错题本，则重置Colume。
			values.put("Colume", "26");//代表错题记录
		}
		
		SQLiteDatabase db = DBOpenHelpLH.getInstance(this).getWritableDatabase();
		db.update("content", values, "saveTime = ? and fileName =?" , new String[]{currentTime,cswFileName});
		
	}

	
	/**
	 * True only when an active network exists and reports itself available.
	 */
	private boolean checkNet(){
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();  
		return networkInfo != null && networkInfo.isAvailable();
	}
	
	/**
	 * The upload runs on its own thread so network I/O stays off the calling thread. It sends the
	 * rows stamped with currentTime.
	 */
	public void uploadCurrentKJinfo2Server(){
		boolean hasNet = checkNet();
		if(hasNet){
			final FileUpload fileUpLoad = new FileUpload(this,userName);
			 new Thread(new Runnable() {
				 
				@Override
				public void run() {
					fileUpLoad.uploadCurrentKJInfo2DeamonServer(currentTime,cswFileName );
				}
			}).start();
			
		}
		
	}
	
	
	/**
	 * Reads the top-level result object. The four type keys are read and discarded. Only these
	 * eight keys have branches, so any other key would leave its value unread and the next
	 * nextName call would fail.
	 */
	private void readJsonObject(JsonReader jsonReader) throws IOException{
		jsonReader.beginObject();
		System.out.println("begin ");
		while(jsonReader.hasNext()){
			String tag = jsonReader.nextName();
			System.out.println("tag:"+tag);
			if(tag.equals("ckType")){ //选择题
				jsonReader.nextString();
			}else if(tag.equals("sckValues")){//选择题结果
				readSubChoiseData(jsonReader);
			}else if(tag.equals("fbType")){//填空题
				jsonReader.nextInt();
			}else if(tag.equals("sfbValues")){//填空题结果
				readSubFillBlankData(jsonReader);
			}else if(tag.equals("jgType")){//判断题
				jsonReader.nextString();
			}else if(tag.equals("sjgValues")){//判断题结果
				readSubJgData(jsonReader);
			}else if(tag.equals("zgType")){   //主观题
				jsonReader.nextString();
			}else if(tag.equals("stextValues")){ //主观题结果
				readSubZgTextData(jsonReader);
			}
		}
		System.out.println("end ");
		jsonReader.endObject();
	}

	private void readSubZgTextData(JsonReader jsonReader) throws IOException {
		readZgTextArray(jsonReader);
	}

	private void readSubJgData(JsonReader jsonReader) throws IOException {
		readJgChoiseData(jsonReader);
	}

	private void readSubFillBlankData(JsonReader jsonReader) throws IOException {
		readFileBlankData(jsonReader);
	}

	private void readSubChoiseData(JsonReader jsonReader) throws IOException {
		readNormalChoiseData(jsonReader);
	}
	
	/**
	 * Each object must give exeId before point, because the point branch uses exeIndex. Ids with
	 * "_" are saved as sub-exercise rows with testType 6. Plain ids go to saveExerciseInfo with an
	 * empty correct answer and score "0". Subjective answers change neither userTotalScore nor the
	 * error lists.
	 */
	private void readZgTextArray(JsonReader jsonReader) throws IOException {
		jsonReader.beginArray();
		Map<String,String> zgData = new HashMap<String, String>();			
		while(jsonReader.hasNext()){
			jsonReader.beginObject();
			String exeIndex = null;
			String text = "";
			
			while(jsonReader.hasNext()){
				String tag = jsonReader.nextName();
				if(tag.equals("exeId")){
					exeIndex = jsonReader.nextString();
					System.out.println("exeId :" +exeIndex );
				}else if(tag.equals("text")){
					// A JSON null has to be consumed with nextNull, because nextString throws on
					// it. text then stays "".
					if(jsonReader.peek() == JsonToken.NULL){
						System.out.println("1");
						jsonReader.nextNull();
					}else{
						System.out.println("2");
						text = jsonReader.nextString();
					}
					System.out.println("exeIndex:"+exeIndex +
							"text:"+text );
				}else if(tag.equals("point")){
					String spoint = jsonReader.nextString();
					if(exeIndex.contains("_")){
						List<Exercise> exerciseList = content.getExercList();
						for (Exercise exercise : exerciseList) {
							if(exercise.getId() == Integer.parseInt(exeIndex.split("_")[0])){
								List<SubExercise> exe_subExeList1 = exercise.getExe_subExeList();
								for (SubExercise subExercise : exe_subExeList1) {
									if(subExercise.getSubExeIndex().equals(exeIndex)){
										String subLevel = subExercise.getSubLevel();
										String subDifficulty = subExercise.getSubDifficulty();
										String subImport = subExercise.getSubImport();
										saveSubZgData2SubExerciseTable(exeIndex,text,spoint,subLevel,subDifficulty,subImport,subExercise.getSubGist());
										break;
									}
								}
								break;
							}
						}
					}else{
						
						saveExerciseInfo(exeIndex,text ,"","0");
					}
				}
			}
			jsonReader.endObject();
		}
		jsonReader.endArray();
	}
	
	/**
	 * 主观题内容保存到子习题表中
	 * @param exeIndex
	 * @param text
	 * @param spoint
	 * @param subLevel
	 * @param subDifficulty
	 * @param subImport
	 * @param subGist
	 */
	private void saveSubZgData2SubExerciseTable(String exeIndex, String text,
			String spoint, String subLevel, String subDifficulty,
			String subImport, String subGist) {
		// The parent id is the part before "_", so "12_3" gives "12".
		String parentId = exeIndex.split("_")[0];
		saveData2SubExerciseTable(parentId,exeIndex,text,"",spoint,"0",6,subLevel,subDifficulty,subImport,subGist);
	}
	
	
	
	/**
	 * 去除错题记录中的重复的
	 */
	private void sortErrorRecordAndSave2DB() {
		System.out.println("---开始保存 error ");
		Iterator<Integer> iterator = tempErrorSet.iterator();
		while(iterator.hasNext()){
			Integer type = iterator.next();
			errorList.add(type);
		}
		// A wrong choice exercise is added twice (here in readNormalChoiseData and in
		// saveNormalChoiseData2ExerciseTable): keep each index once.
		errorList = new ArrayList<Integer>(new HashSet<Integer>(errorList));
		System.out.println(errorList.size());
		if(errorList.size()>0){
			Collections.sort(errorList);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < errorList.size(); i++) {
				if(i==errorList.size()-1){
					sb.append(errorList.get(i));
				}else{
					sb.append(errorList.get(i)).append(",");
				}
			}
		
			saveErrorRecord(sb.toString());
		}
		
		
	}
	/*
	 * 保存错题记录。 
	 */
	private void saveErrorRecord(String records) { 
		// Writes one record row per submission, with every wrong exercise index in kjExeIndex.
		ContentValues values = new ContentValues();
		values.put("UserName", userName);
		values.put("ClassId", classId);
		values.put("StudentId", studentId);
		values.put("saveTime", currentTime);
		values.put("kjName", cswFileName);
		values.put("kjExeIndex", records);
		values.put("subject", content.getSubject());
		values.put("grade", grade);
		values.put("Colume", content.getColume());
		DBOpenHelpLH.getInstance(this).getWritableDatabase().insert("record", null, values);
	}
	
	
	/**
	 * In each object, ceId and userScore must come before point, because the point branch parses
	 * both. The score is added to userTotalScore as soon as it is read. A correct answer
	 * increments rightNum and commits it immediately.
	 */
	private void readNormalChoiseData(JsonReader jsonReader) throws IOException{ 
		System.out.println("begin readNormalChoiseData ...");
		jsonReader.beginArray();
		while(jsonReader.hasNext()){
			jsonReader.beginObject();
			String exeId = null;
			String userAns = null;
			String corrAns = null;
			String userScore = null;
			while(jsonReader.hasNext()){
				String tag = jsonReader.nextName();
				if(tag.equals("ceId")){
					exeId = jsonReader.nextString();
					Log.e("exeId", "exeId"+exeId);
				}else if(tag.equals("ceUserChoise")){
					userAns = jsonReader.nextString();
				}else if(tag.equals("ceCorrChoise")){
					corrAns = jsonReader.nextString();
				}else if(tag.equals("userScore")){
					userScore = jsonReader.nextString();
					userTotalScore += Float.parseFloat(userScore);
				}else if(tag.equals("point")){
					String point = jsonReader.nextString();
					if(exeId.contains("_")){
						List<Exercise> exerciseList = content.getExercList();
						for (Exercise exercise : exerciseList) {
							if(exercise.getId() == Integer.parseInt(exeId.split("_")[0])){
								List<SubExercise> exe_subExeList1 = exercise.getExe_subExeList();
								for (SubExercise subExercise : exe_subExeList1) {
									if(subExercise.getSubExeIndex().equals(exeId)){
										String subLevel = subExercise.getSubLevel();
										String subDifficulty = subExercise.getSubDifficulty();
										String subImport = subExercise.getSubImport();
										saveSubExeChoiseData2SubExerciseTable(exeId,userAns,corrAns,point,userScore,subLevel,
												subDifficulty,subImport,subExercise.getSubGist());
										break;
									}
								}
								break;
							}
						}
					}else{
						saveNormalChoiseData2ExerciseTable(exeId,userAns,corrAns,userScore);
					}
					// Right or wrong is exact float equality of the earned score and the full
					// point: "2" against "2" is right, and "0" against "2" is wrong. A wrong
					// sub-answer "4_2" records parent 4 in tempErrorSet.
					if (Float.parseFloat(userScore)!=Float.parseFloat(point)) {
						if(exeId.contains("_")){
							tempErrorSet.add(Integer.parseInt(exeId.split("_")[0]));
						}else{
							errorList.add(Integer.parseInt(exeId));
						}
					}else{
						rightNum++;
						editor.putInt("right_num", rightNum);
						editor.commit();
					}
				}
			}
			jsonReader.endObject();
		}
		jsonReader.endArray();
		System.out.println("end  readNormalChoiseData ...");
	}
	
	/**
	 * 子选择题的用户答案，正确答案保存到子习题表中去
	 * @param exeId
	 * @param userAns
	 * @param corrAns
	 * @param point
	 * @param userScore
	 * @param subImport 
	 * @param subDifficulty 
	 * @param subLevel 
	 * @param subGist 
	 */
	private void saveSubExeChoiseData2SubExerciseTable(String exeId,String userAns, 
			String corrAns, String point,String userScore, 
			String subLevel, String subDifficulty, String subImport, String subGist) {
		String parentId = exeId.split("_")[0];
		// Choice sub-exercises are stored with testType 1.
		saveData2SubExerciseTable(parentId,exeId,userAns,corrAns,point,userScore,1,subLevel,subDifficulty,subImport,subGist);
	}
	
	/**
	 * 子习题保存到子习题表中去
	 * @param parentId
	 * @param subExeId
	 * @param userAns
	 * @param corrAns
	 * @param point
	 * @param userScore
	 * @param testType
	 * @param subLevel
	 * @param subDifficulty
	 * @param subImport
	 */
	private void saveData2SubExerciseTable(String parentId,String subExeId,String userAns,String corrAns,String point,String userScore,int testType,
			String subLevel,String subDifficulty,String subImport,String subGist){
		// Writes one subExercise row. The earned score goes to column score and the full point to
		// subPoint, both under the submission's currentTime.
		ContentValues values = new ContentValues();
		values.put("UserName", userName);
		values.put("saveTime", currentTime);
		values.put("fileName", cswFileName);
		values.put("parentId", parentId);
		values.put("subExeIndex", subExeId);
		values.put("testType", testType);
		values.put("score", userScore);
		values.put("subPoint", point);
		values.put("SubLevel", subLevel);
		values.put("SubDifficulty", subDifficulty);
		values.put("SubImport", subImport);
		values.put("userAnswer", userAns);
		values.put("testAnswer", corrAns);
		values.put("grade", grade);
		values.put("subject", subject);
		values.put("subKnowledgeTitle", subGist);
		DBOpenHelpLH.getInstance(this).getWritableDatabase().insert("subExercise", null, values);
	}

	/**
	 * Stores the exercise row, then looks up its full point. If no exercise matches the id, point
	 * stays 0, so any nonzero score counts as wrong.
	 */
	private void saveNormalChoiseData2ExerciseTable(String exeIndex, String userAns, String corrAns,
		String userScore) { 
		saveExerciseInfo(exeIndex,userAns,corrAns,userScore);
		float point = 0;
		for (int i = 0; i < content.getExercList().size(); i++) {
			if(content.getExercList().get(i).getId()  ==  Integer.parseInt(exeIndex)){
				point = content.getExercList().get(i).getPoint();
				break;
			}
		}
		System.out.println("exeIndex:"+exeIndex+" :userScore :"+userScore+" :point:"+point+" userAns:"+userAns +" corrAns:"+corrAns );
		if(Float.parseFloat(userScore) != point){
			errorList.add(Integer.parseInt(exeIndex));
		}
	
	}

	/**
	 * Judge answers follow the choice flow: jgId and userScore must appear before point, and
	 * sub-exercises are stored with testType 3.
	 */
	private void readJgChoiseData(JsonReader jsonReader ) throws IOException{
		System.out.println("beging read readJgChoiseData");
		jsonReader.beginArray();
		while(jsonReader.hasNext()){
			jsonReader.beginObject();
			String jgId = null;
			String userData = null;
			String corrData = null;
			String userScore = null;
			while(jsonReader.hasNext()){
				String tag = jsonReader.nextName();
				if(tag.equals("jgId")){
					jgId = jsonReader.nextString();
				}else if(tag.equals("userJgans")){
					userData = readJgChoiseArrayData(jsonReader); 
				}else if(tag.equals("corrJgans")){
					corrData = readJgChoiseArrayData(jsonReader);
				}else if(tag.equals("userScore")){
					userScore = jsonReader.nextString();
					userTotalScore += Float.parseFloat(userScore);
				}else if(tag.equals("point")){
					String spoint = jsonReader.nextString();
					if(jgId.contains("_")){
						List<Exercise> exerciseList = content.getExercList();
						for (Exercise exercise : exerciseList) {
							if(exercise.getId() == Integer.parseInt(jgId.split("_")[0])){
								List<SubExercise> exe_subExeList1 = exercise.getExe_subExeList();
								for (SubExercise subExercise : exe_subExeList1) {
									if(subExercise.getSubExeIndex().equals(jgId)){
										String subLevel = subExercise.getSubLevel();
										String subDifficulty = subExercise.getSubDifficulty();
										String subImport = subExercise.getSubImport();
										saveSubExeJgData2SubExerciseTable(jgId,userData,corrData,spoint,userScore,3,
												subLevel,subDifficulty,subImport,subExercise.getSubGist());
										break;
									}
								}
								break;
							}
						}
					}else{
						saveJgChoiseData2DB(jgId,userData,corrData,userScore);
					}
					if(Float.parseFloat(userScore) != Float.parseFloat(spoint)){
						if(jgId.contains("_")){
							tempErrorSet.add(Integer.parseInt(jgId.split("_")[0]));
						}else{
							errorList.add(Integer.parseInt(jgId));
						}
					}else{
						rightNum++;
						editor.putInt("right_num", rightNum);
						editor.commit();
					}
				}
			}
			jsonReader.endObject();
		}
		jsonReader.endArray();
		System.out.println("end read readJgChoiseData");
	}
	/**
	 * 子判断题保存到子习题表中
	 * @param subExeId
	 * @param userAns
	 * @param corrAns
	 * @param point
	 * @param userScore
	 * @param testType
	 *  @param subLevel
	 *  @param subDifficulty
	 *  @param subImport
	 * @param subGist 
	 */
	private void saveSubExeJgData2SubExerciseTable(String subExeId,String userAns, 
			String corrAns, String point,String userScore, int testType, 
			String subLevel, String subDifficulty, String subImport, String subGist) {
		String parentId = subExeId.split("_")[0];
		saveData2SubExerciseTable(parentId,subExeId,userAns,corrAns,point,userScore,testType,subLevel,subDifficulty,subImport,subGist);
	}

	private void saveJgChoiseData2DB(String exeIndex, String userData, String corrData,
			String userScore ) {
		saveExerciseInfo(exeIndex,userData,corrData,userScore);
	}

	/**
	 * Joins the array with commas and cuts the last one, so ["a","b"] gives "a,b". An empty array
	 * leaves the builder empty, and substring(0, -1) then throws StringIndexOutOfBoundsException.
	 */
	private String readArrayData(JsonReader jsonReader ) throws IOException{
		jsonReader.beginArray();
		StringBuilder sb = new StringBuilder();
		while(jsonReader.hasNext()){
			String data =  jsonReader.nextString();
			System.out.println("data:"+data);
			sb.append(data).append(",");
		}
		jsonReader.endArray();
		String result = sb.toString();
		return result.substring(0, result.length()-1);
	}
	/**
	 * Keeps the trailing comma: ["1","0"] gives "1,0,", and an empty array gives "".
	 */
	private String readJgChoiseArrayData(JsonReader jsonReader ) throws IOException{
		jsonReader.beginArray();
		StringBuilder sb = new StringBuilder();
		while(jsonReader.hasNext()){
			sb.append(jsonReader.nextString()).append(",");
		}
		jsonReader.endArray();
		return sb.toString();
	}
	/**
	 * Fill-blank answers follow the same flow with testType 2. The sub-exercise saver takes
	 * userScore before spoint, the reverse of the choice and judge savers, so the call has to keep
	 * that order.
	 */
	private void readFileBlankData(JsonReader jsonReader) throws IOException{ 
		System.out.println("start readFileBlankData ...");
		jsonReader.beginArray();
		while(jsonReader.hasNext()){
			jsonReader.beginObject();
			String fbId = null;
			String userData = null;
			String corrData = null;
			String userScore = null;
			while(jsonReader.hasNext()){
				String tag = jsonReader.nextName();
				if(tag.equals("fbId")){
					fbId = jsonReader.nextString();
					System.out.println("fbId:"+fbId);
				}else if(tag.equals("userFBans")){
					userData = readArrayData(jsonReader);
				}else if(tag.equals("corrFBans")){
					corrData = readArrayData(jsonReader);
				}else if(tag.equals("userScore")){
					userScore = jsonReader.nextString();
					userTotalScore += Float.parseFloat(userScore);
				}else if(tag.equals("point")){
					String spoint = jsonReader.nextString();
					if(fbId.contains("_")){
						List<Exercise> exerciseList = content.getExercList();
						for (Exercise exercise : exerciseList) {
							if(exercise.getId() == Integer.parseInt(fbId.split("_")[0])){
								List<SubExercise> exe_subExeList1 = exercise.getExe_subExeList();
								for (SubExercise subExercise : exe_subExeList1) {
									if(subExercise.getSubExeIndex().equals(fbId)){
										String subLevel = subExercise.getSubLevel();
										String subDifficulty = subExercise.getSubDifficulty();
										String subImport = subExercise.getSubImport();
										saveSubExeFillBlankData2SubExerciseTable(fbId,userData,corrData,userScore,spoint,2,
												subLevel,subDifficulty,subImport,subExercise.getSubGist());
										break;
									}
								}
								break;
							}
						}
					}else{
						saveFillBlankData2DB(fbId,userData,corrData,userScore);
					}
					if(Float.parseFloat(userScore) != Float.parseFloat(spoint)){
						if(fbId.contains("_")){
							tempErrorSet.add(Integer.parseInt(fbId.split("_")[0]));
						}else{
							errorList.add(Integer.parseInt(fbId));
						}
					}else{
						rightNum++;
						editor.putInt("right_num", rightNum);
						editor.commit();
					}
				}
			}
			jsonReader.endObject();
		}
		jsonReader.endArray();
		System.out.println("end readFileBlankData ...");
	}
	/**
	 * 子填空题保存到子习题表中
	 * @param subExeId
	 * @param userData
	 * @param corrData
	 * @param userScore
	 * @param spoint
	 * @param testType
	 *  @param subLevel 
	 *  @param subDifficulty
	 *  @param subImport
	 * @param subGist 
	 */
	private void saveSubExeFillBlankData2SubExerciseTable(String subExeId, String userData,
			String corrData, String userScore, String spoint, int testType,
			String subLevel, String subDifficulty, String subImport, String subGist) {
		String parentId = subExeId.split("_")[0];
		saveData2SubExerciseTable(parentId,subExeId,userData,corrData,spoint,userScore,testType,subLevel,subDifficulty,subImport,subGist);
	}

	private void saveFillBlankData2DB(String exeIndex, String userData, String corrData,
			String userScore) {
		System.out.println("fillblankdata--->exeIndex:"+exeIndex+ " :userData:"+userData+" :corrData:"+corrData + " :userScore:"+userScore);
		saveExerciseInfo(exeIndex,userData,corrData,userScore);
	}
	/**
	 * Finds the exercise in content by numeric id. It must exist, since its fields are read
	 * without a null check. The gist is split on runs of 1 to 100 spaces into knowledge ids and
	 * titles.
	 */
	private void saveExerciseInfo(String exeIndex, String userData,
			String corrData, String userScore) { 
		Exercise exercise = null;
		for (int i = 0; i < content.getExercList().size(); i++) {
			if(content.getExercList().get(i).getId() == Integer.parseInt(exeIndex)){
				exercise = content.getExercList().get(i);
				break;
			}
		}
		ContentValues values = new ContentValues();
		values.put("UserName", userName);
		values.put("ClassId", classId);
		values.put("StudentId", studentId);
		values.put("saveTime", currentTime);
		values.put("fileName", cswFileName);
		values.put("eIndex", exeIndex);
		
		//exercise
		values.put("id", exercise.getId());
		values.put("gist", exercise.getGist());
		values.put("level", exercise.getLevel());
		values.put("difficulty", exercise.getDifficulty());
		values.put("import", exercise.getImport());
		values.put("point", exercise.getPoint());
		values.put("type", exercise.getType());
		values.put("zkg", exercise.getZkg());
		
		values.put("subject", subject);
		values.put("grade", grade);
		StringBuilder idBuilder = new StringBuilder();
		StringBuilder titleBuilder = new StringBuilder();
		String[] gistArray = exercise.getGist().split("( ){1,100}");
		for (int i = 0; i < gistArray.length ; i++) {
			String gist = gistArray[i];
			// "101-Fractions 102-Decimals" gives ids "101,102" and titles "Fractions,Decimals".
			// For "101-Fractions extra", the trailing comma is dropped and " extra" is appended,
			// giving title "Fractions extra" while ids stay "101,".
			if(gist.indexOf("-")!=-1){//知识点中有编号
				String currentId = gist.substring(0, gist.indexOf("-"));
				String currentTitle = gist.substring(gist.indexOf("-")+1);
				if(i==gistArray.length-1){
					idBuilder.append(currentId);
					titleBuilder.append(currentTitle);
				}else{
					idBuilder.append(currentId).append(",");
					titleBuilder.append(currentTitle).append(",");
				}
			}else{
				if(titleBuilder.toString().endsWith(",")){
					titleBuilder.deleteCharAt(titleBuilder.length()-1);
				}
				if(i==gistArray.length-1){ // 最后一个知识点
					titleBuilder.append(" "+gist);
				}else{
					titleBuilder.append(" "+gist).append(",");
				}
			}
		}
		String knowledgeId = idBuilder.toString();
		String knowledgeTitle = titleBuilder.toString();
		
		values.put("userAnswer", userData);
		values.put("testAnswer", corrData);
		values.put("score", userScore);
		values.put("knowledgeId",knowledgeId );
		values.put("knowledgeTitle", knowledgeTitle);
		// correctCount is set to 1 only for full marks. Otherwise the column is left to its table
		// default.
		if(Float.parseFloat(userScore) == exercise.getPoint()){
			values.put("correctCount",1);
		}
		DBOpenHelpLH.getInstance(this).getWritableDatabase().insert("exercise", null, values);
	}
	
	/**
	 * 保存content内容
	 */
	private void saveContentInfo() {
		// Inserts the content row without scores. updateContentInfo fills totalScore and userScore
		// later, matching on currentTime. Each save gets a fresh uuid.
		ContentValues values = new ContentValues();
		values.put("UserName", userName);
		values.put("ClassId", classId);
		values.put("StudentId", studentId);
		values.put("saveTime", currentTime);
		values.put("fileName", cswFileName);
		values.put("grade", grade);
		values.put("subject", content.getSubject());
		values.put("category", content.getCategory());
		values.put("Colume", content.getColume());
		values.put("CourceID", content.getCourceId());
		values.put("Title", content.getTitle());
		values.put("Count", content.getCount());
		values.put("testTime", testStartTime);//开始考试的时间
		
		values.put("coastTime", testCostTimeNum);//用时
		
		values.put("uuid", UUIDUtils.getUUID());
		
		DBOpenHelpLH.getInstance(this).getWritableDatabase().insert("content", null, values);
		
	}

	/**
	 * Copies asset lh_img/<filename> into DIR/csw_data, overwriting any existing file. IO errors
	 * are printed and the copy is skipped.
	 */
	private void writeFile2Sdcard(String filename) {

		try {
			InputStream in = getAssets().open("lh_img/"+filename);
			
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DefineUtil.DIR+"/csw_data/"+filename);
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			if(!file.exists()){
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			
			byte[] buffer = new byte[1024];
			int len = -1;
			while((len=in.read(buffer))!=-1){
				fos.write(buffer, 0, len);
			}
			in.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
    
	/**
	 * Reports "1" only when the file's column is 2 and errors exist. errorList is filled only
	 * after a submission, so earlier calls return "0".
	 */
	public class HasDzxyJavascriptInterface{
		@JavascriptInterface
		public String hasDzxy(){
			if(content.getColume() == 2 && errorList.size()>0){
			return "1"; //1: 有对症下药，显示,
			}
			return "0"; //其他： 不显示
		}
		
	}
	
	/**
	 * Called on a WebView thread, so the hint is posted to handler, and HintActivity is started
	 * from the main thread.
	 */
	public class ClickHintJavascriptInterface{
		@JavascriptInterface
		public void clickHint(String message){
			Message msg = handler.obtainMessage();
			msg.what = FLAG_HINT;
			msg.obj = message.replaceAll("#", "'");
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Looks up the follow-up file for this submission via dbUtil, then restarts this activity in
	 * mode 12 with errorExe converted from "3,7" to "3#7#". ZxbExit is called before the new
	 * instance starts, and this one finishes.
	 */
	public class OpenDzxyKjJavascriptInterface{
		@JavascriptInterface
		public void openDzxyKj(){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CKRecord info = dbUtil.selectSuitCaseInfo(currentTime, cswFileName);
					if(info!=null&&info.getFileName()!=null){
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), ErqiHtmlActivity.class);
						intent.putExtra("cswFileName", info.getFileName());
						intent.putExtra("functionId", 12);
						intent.putExtra("title", info.getTopic());
						intent.putExtra("errorExe", info.getKjExeIndex().replace(",", "#")+"#");
						System.out.println("errorExe:"+info.getKjExeIndex());
						intent.putExtra("grade", grade);
						intent.putExtra("subject", subject);
						ZxbExit();
						startActivity(intent);
						ErqiHtmlActivity.this.finish();
					}else{
						Toast.makeText(getApplicationContext(), "找不到对应的课件", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	/**
	 * Rounded to the nearest whole number, so 7.5 is returned as "8".
	 */
	public class GetTotalUserScoreJavascriptInterface{
		@JavascriptInterface
		public String getUserSubmitScore(){
			return Math.round(userTotalScore)+"";
		}
	}
	
	/**
	 * The objective score is the total minus the subjective one: 18.5 and 6 give 12.5, which
	 * rounds to "13".
	 */
	public class GetDBTotalUserScoreJavascriptInterface{
		@JavascriptInterface
		public String getTotalUserScore(){
			return Math.round(contentScoreArrs[0])+"";
		}
		@JavascriptInterface
		public String getKgUserScore(){
			return Math.round((contentScoreArrs[0]-contentScoreArrs[1]))+"";
		}
		@JavascriptInterface
		public String getZgUserScore(){
			return Math.round(contentScoreArrs[1])+"";
		}
	}
	
	
	public class FlashJavascriptInterface{
		@JavascriptInterface
		public void playFlash(String str){ 
			System.out.println("str:"+str);
		}
	}
	
	public class ImageJavascriptInterface{
		@JavascriptInterface
		public void click(String imgUrlName,String width,String height){

		}
		
	}
	
	/**
	 * Sounds are read from csw_data, where the native parser writes its output.
	 */
	public class SoundJavascriptInterface{
		@JavascriptInterface
		public void startSound(String soundName){
			String soundPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DefineUtil.DIR+"/csw_data/"+soundName;
			playMp3File(soundPath);
		}
		
	}
	
	/**
	 * A sub-exercise id must exist in subExeMap. Type 1 removes underscores, type 2 turns '#' back
	 * into '"', type 3 is returned as is, and any other type gives "". For a whole exercise of
	 * type 1, "A_B,C" becomes "AB,C". A missing index returns "".
	 */
	public class GetUserDataJavascriptInterface{
		@JavascriptInterface
		public String getUserData(String exeIndex){
			
			String reData = "";
			if(exeIndex.contains("_")){
				String retuDta = "";
				String userData = subExeMap.get(exeIndex).getUserAns();
				int testType = subExeMap.get(exeIndex).getTestType();
				switch (testType) {
				case 1:
					retuDta = userData.replace("_", "");
					break;
				case 2:
					retuDta = userData.replaceAll("#", "\"");
					break;
				case 3:
					retuDta = userData;
					break;
				}
				reData = retuDta;
			}else {
				int index = Integer.parseInt(exeIndex);
				if(exerciseDataMap.get(index)==null){
				}else{
					Exercise exercise = exerciseDataMap.get(index);
					int type = exercise.getType();
					switch(type){
					case 1:
						StringBuilder sb = new StringBuilder();
						if(exercise.getUserAnswer().contains(",")){
							String[] subArr = exercise.getUserAnswer().split(",");
							for (int i = 0; i < subArr.length; i++) {
								String[] arr = subArr[i].split("_");
								for (String string : arr) {
									sb.append(string);
								}
								if(i!=subArr.length-1){
									sb.append(",");
								}
							}
						}else{
							String[] arr = exercise.getUserAnswer().split("_");
							for (String string : arr) {
								sb.append(string);
							}
						}
						reData += sb.toString();
						break;
					case 2 :
						reData = exercise.getUserAnswer().replaceAll("#","\"");
						System.out.println("查询到的数据库答案："+reData);
						break;
					case 3 :
						reData += exercise.getUserAnswer();
						break;
					}
					System.out.println("type:"+type +" reData:"+reData);
				}
			}
			return reData;
		}
	}
	
	/**
	 * '#' is turned back into '"' and every literal "null" is removed, so a stored "null" comes
	 * back as "". The index must be present in the matching map.
	 */
	public class GetTextAreaDataJavascriptInterface{
		@JavascriptInterface
		public String getTextAreaData(String index) {
			String result = "";
			if(index.contains("_")){
				result = subExeMap.get(index).getUserAns().replaceAll("#", "\"");
			}else{
				result = exerciseDataMap.get(Integer.parseInt(index)).getUserAnswer().replaceAll("#", "\"");
			}
			return result.replaceAll("null", "");
		}
	}
	
	public class GetZGSubExeDataJavascriptInterface{
		
	}
	
	/**
	 * The update runs on the main thread and finds the row by currentTime, so it only reaches a
	 * row after a submission in this activity has set that time.
	 */
	public class SaveZGInputScoreJavascriptInterface{
		@JavascriptInterface
		public void saveZGInputScore(final String zgScore,final String totalScore){
			System.out.println("zgScore:"+zgScore +" totalScore:"+totalScore);
			runOnUiThread(new Runnable() {
				public void run() {
					updataContentScore(zgScore,totalScore);
				}
			});
		}
		private void updataContentScore(String zgScore, String totalScore) {
			ContentValues values = new ContentValues();
				values.put("userScore", totalScore);
				values.put("zgScore", zgScore);
			SQLiteDatabase db = DBOpenHelpLH.getInstance(ErqiHtmlActivity.this).getWritableDatabase();
			db.update("content", values, "fileName = ? and saveTime = ? ", new String[]{cswFileName,currentTime});

		}
	}
	
	/**
	 * A sub score comes back as a float string such as "2.0". A whole exercise score is the stored
	 * int passed through Math.floor, so 2 becomes "2.0". A missing index gives "".
	 */
	public class GetUserScoreJavascriptInterface{
		@JavascriptInterface
		public String getUserScore(String exeIndex){
			System.out.println("--getUserScore --"+exeIndex);
			String s = "";
			if(exeIndex.contains("_")){
				s = subExeMap.get(exeIndex).getScore()+"";
				System.out.println(s);
			}else{
				int index = Integer.parseInt(exeIndex);
				if(exerciseDataMap.get(index)==null){
				}else{
					Exercise exercise = exerciseDataMap.get(index);
					s =  Math.floor(exercise.getScore())+"";
				}
			}
			return s;
		}
	}
	
	
	/**
	 * Runs on a WebView thread. The timer is stopped first. A trimmed result of length 2, such as
	 * "{}", means nothing was answered, and nothing is saved. Otherwise all rows are written on
	 * this thread, and only the view changes are posted to the main thread.
	 */
	public class SetJsResultJavascriptInterface{
		@JavascriptInterface
		public void setJsResult(String result){
			System.out.println("从js返回的数据是："+result);
			if(timer !=null){
				timer.cancel();
			}
			if(result.trim().length()!=2){ //json串至少有两个花括号
				parseResultJson(result);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						top_ckfinish_rv.setVisibility(View.VISIBLE);
						top_ck_rv.setVisibility(View.GONE);
						ckScore_tv.setText(userTotalScore+"分");
						if(rightNum==0){
							ckRightNum_tv.setText("你今天没有答对题哦，要继续努力！");
						}else{
							ckRightNum_tv.setText("你今天真厉害已答对"+rightNum+"题");
						}
						// Converts the clock text back to seconds: "01:02:05" gives 3600 + 120 + 5
						// = 3725.
						String[] times = timeShow_tv.getText().toString().trim().split(":");
						int totalTime = 0;
						if(Integer.parseInt(times[0])!=0){
							totalTime += (Integer.parseInt(times[0])*3600);
						}
						if(Integer.parseInt(times[1])!=0){
							totalTime += (Integer.parseInt(times[1])*60);
						}
						if(Integer.parseInt(times[2])!=0){
							totalTime += Integer.parseInt(times[2]);
						}
						ckFinishTime_tv.setText(totalTime+"秒");
					}
				});
				
			}
			
		}
		/**
		 * The result is written to json.txt and read back as a stream for parseJson. Exceptions
		 * are only printed, so rows inserted before a failure stay in the database.
		 */
		private void parseResultJson(String result) { //将返回的json数据生成JsonReader
			File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DefineUtil.DIR+"/csw_data/"+"json.txt");
			try {
				if(!f.exists()){
					f.createNewFile();
				}
			
				FileOutputStream fos = new FileOutputStream(f);
				fos.write(result.getBytes());
				fos.flush();
				fos.close();
				FileInputStream in = new FileInputStream(f);
				
				parseJson(in);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	
	public class JargeIsLowJavascriptInterface{
		@JavascriptInterface
		public boolean isLow(){
			// True below API level 11.
			int sdk_current = Build.VERSION.SDK_INT;
			if(sdk_current < 11){
				return true;
			}else{
				return false;
			}
		}
		@JavascriptInterface
		public int getScreenHeight(){
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			return dm.heightPixels-top_ck_rv.getHeight()-(statusBarHeight+title_rv.getHeight());
		}
	}

	
	@Override
	protected void onDestroy() {
		// The WebView is only touched if loadUrl was issued. The receiver registered in onCreate
		// is always released here.
		if(isLoad)
		webView.setVisibility(View.GONE);
		unregisterReceiver(homePressReceiver);
		System.out.println("ondestory ---- ");
		super.onDestroy();
	}
	
	@Override
	public void onDetachedFromWindow() {
		System.out.println("onDetachedFromWindow --- "+isLoad);
		// Destroys the WebView only after a page was loaded into it.
		if(isLoad){
			webView.destroy();
		}
		
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is ignored while the page is still loading. Once loaded, ZxbExit runs and the
		// default handling closes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(loadProgress!=100){
				return true;
			}
			ZxbExit();
		}
		return super.onKeyDown(keyCode, event);
	}
	 public void playMp3File(String resPath) {
		 System.out.println(resPath);
		 if(player==null){
			 player = new MediaPlayer();
		 }
		 // reset returns a used player to its idle state so a new data source can be set. prepare
		 // blocks until the file is ready, and errors are printed without stopping the page.
		 player.reset();
		 player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		 try {
			 player.setDataSource(resPath);
			 player.prepare(); //准备
			 player.start(); //开始播放
		 } catch (IllegalArgumentException e) {
			 e.printStackTrace();
		 } catch (IllegalStateException e) {
			 e.printStackTrace();
		 } catch (IOException e) {
			 e.printStackTrace();
		 }
	 }
	 /**
	  * Parses the courseware file off the main thread. The returned string is the output directory
	  * that onPostExecute loads data.html from.
	  */
	 class ParseCSWTask extends AsyncTask<String, Void, String> {
		    Context context;
		    String fileName;
		    InputStream ins;

		    public ParseCSWTask(Context context,String fileName) {
		      this.context = context;
		      this.fileName = fileName;
		    }

		    @Override
		    protected void onPreExecute() {
		    	createAndShowProgressDialog();
		    	super.onPreExecute();
		    }

		    protected String doInBackground(String... parameter) {
		    	// clearData must run first, because it deletes every file in csw_data, including
		    	// assets copied on an earlier visit. They are copied again right after.
		    	clearData();
				writeFile2Sdcard("lh_sound.png");//解析文件用到的图片和脚本
				writeFile2Sdcard("lh_defaule.png");
				writeFile2Sdcard("lh_right.png");
				writeFile2Sdcard("lh_wrong.png");
				writeFile2Sdcard("lh_touming.png");
				writeFile2Sdcard("lh_jquery-1.10.1.min.js");
				writeFile2Sdcard("lh_fetch_erqi.js");
				writeFile2Sdcard("lh_ck_checked.png");
				writeFile2Sdcard("lh_ck_unchecked.png");
				writeFile2Sdcard("lh_jiexi.png");
				writeFile2Sdcard("lh_commit1.png");
				writeFile2Sdcard("lh_commitbg.9.png");
				writeFile2Sdcard("lh_fengeline1.png");
				writeFile2Sdcard("lh_fengeline2.png");
				writeFile2Sdcard("lh_dzxy1.png");
				writeFile2Sdcard("lh_zdl.png");
				
				// ZxbInit is called before parserzxb. The matching ZxbExit runs on back press or
				// before opening the remedial file.
				ZxbInit();
				int contentsize = getResources().getDimensionPixelSize(R.dimen.lh_file_content_size);
				byte[]  buffer = new byte[512*1024];
				for (int i = 0; i < 512*1024; i++) {
					buffer[i] = 0;
				}
				fileName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DefineUtil.DIR+"/files/"+fileName;
				
				String outroot = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DefineUtil.DIR+"/csw_data/";//解析文件的输出路径
				if(errorExeArr == null){
					errorExeArr = "";
				}
				File f = new File(outroot + "data.html");
				if(!f.exists()){
					try {
						f.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The mode argument is 1 for review, 2 for the two wrong-question modes (which
				// also get the '#' error list), and 0 with an empty list otherwise. The 512 KiB
				// buffer is passed in and the returned bytes become the metadata text.
				if(columnId==10){
					buffer = parserzxb(fileName, outroot,1,errorExeArr,contentsize,userName,buffer,String.valueOf(dm.density),String.valueOf(dm.widthPixels)); //1-- 测评,解析;参数4错误id组
				}else if(columnId==200||columnId==12){ //错题考试
					buffer = parserzxb(fileName, outroot,2,errorExeArr,contentsize,userName,buffer,String.valueOf(dm.density),String.valueOf(dm.widthPixels));
				}else{
					buffer = parserzxb(fileName, outroot,0,"",contentsize,userName,buffer,String.valueOf(dm.density),String.valueOf(dm.widthPixels));
				}
				// Decoded with the platform default charset, then split on tabs by
				// parseJsonBackData.
				String jsonBackData = new String(buffer);
				buffer = null;
		      content = parseJsonBackData(jsonBackData);
		      return outroot;
		    }

	        protected void onPostExecute(String result) {
	          // The clock is shown for columns 2, 3, 5 and 7 and only runs outside review mode 10.
	          // In review mode it is hidden again.
	          if(content.getColume() == 2||content.getColume() == 3||content.getColume() == 5||content.getColume()==7){	//基础测控 能力提升
	        	  timeShow_tv.setVisibility(View.VISIBLE);
	        	  if(columnId!=10){
	        		  startTimeCounter();
	        	  }else{
	        		  timeShow_tv.setVisibility(View.GONE);
	        	  }
	        	  
	          }
	 		 webView.loadUrl("file:////"+result + "data.html");
	 		 isLoad = true;
	          super.onPostExecute(result);
	        }

	      }
	 
	 /**
	  * An empty name does nothing. A missing file only shows a toast, so no page loads and content
	  * stays null.
	  */
	 private void startParseCSWAndXML(String cswFileName) {
		if(!cswFileName.equals("")){
			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DefineUtil.DIR+"/files/"+cswFileName;
			File file = new File(filePath);
			if(file.exists()){
				new ParseCSWTask(this, cswFileName).execute(new String[]{""});
			}else{
				Toast.makeText(this, "文件不存在或已被删,请重新下载!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	 
	 private void createAndShowProgressDialog() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.ww_loading_animation);
		progress_img.startAnimation(animation);
		progress_lv.setVisibility(View.VISIBLE);
	}
	 
	 /**
	  * Tab-separated parts: 0 is content metadata, 1 the exercise array and 2 the sub-exercise
	  * array. Missing parts leave defaults, an empty exercise list for example, and parts after
	  * the third are ignored.
	  */
	 private Content parseJsonBackData(String jsonbackData) {
			Content content = new Content();
			List<Exercise>  exercList = new ArrayList<Exercise>();
			String[] datas = jsonbackData.split("\t");
			for (int i = 0; i < datas.length; i++) {
				if(i==0){
					content = parseContentData(datas[0]);
				}else if(i==1){
					exercList = parseExerciseData(datas[1]);
				}else if(i==2){
					exercList = parseSubExerciseData(datas[2],exercList);
				}
			}
			content.setExercList(exercList);
			
			return content;
		}
		/**
		 * The text goes through json1.txt before JsonReader reads it. Any exception is swallowed,
		 * and the Content filled so far is returned. A non-empty grade is turned into a grade name
		 * by ConvertUtil.
		 */
		private Content parseContentData(String data){
			Content content = new Content();
			File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DefineUtil.DIR+"/csw_data/"+"json1.txt");
			try {
				if(!f.exists()){
					f.createNewFile();
				}
			
				FileOutputStream fos = new FileOutputStream(f);
				fos.write(data.getBytes());
				fos.flush();
				fos.close();
				FileInputStream in = new FileInputStream(f);
				JsonReader jsonReader = new JsonReader(new InputStreamReader(in,"utf-8"));
				jsonReader.setLenient(true);
				jsonReader.beginObject();
				while(jsonReader.hasNext()){
					String tag = jsonReader.nextName();
					
					 if(tag.equals("grade")){
						String ckType = jsonReader.nextString().trim();
						if(!"".equals(ckType)){
							ConvertUtil  convertUtil= new ConvertUtil();
							String gradeName = convertUtil.convertIntToGradeName(Integer.parseInt(ckType));
							content.setGrade(gradeName);
						}
					}else if(tag.equals("subject")){
						content.setSubject(Integer.parseInt(jsonReader.nextString().trim()));
					}else if(tag.equals("category")){
						content.setCategory(Integer.parseInt(jsonReader.nextString().trim()));
					}else if(tag.equals("colume")){
						content.setColume(Integer.parseInt(jsonReader.nextString().trim()));
					}else if(tag.equals("courceId")){
						content.setCourceId(Integer.parseInt(jsonReader.nextString().trim()));
					}else if(tag.equals("title")){
						// "&apos;" in the title is turned back into an apostrophe.
						content.setTitle(jsonReader.nextString().trim().replace("&apos;", "'"));
					}else if(tag.equals("count")){
						content.setCount(Integer.parseInt(jsonReader.nextString().trim()));
					}
				}
				
				System.out.println("end ");
				jsonReader.endObject();
			} catch (Exception e) {
			
			}
			return content;
		}
		
	/**
	 * The id is used as both id and eIndex. Objects with an empty or zero id are left out. On an
	 * exception, the exercises read so far are returned.
	 */
	private List<Exercise>  parseExerciseData(String data){
			List<Exercise> exercList = new ArrayList<Exercise>();
			File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DefineUtil.DIR+"/csw_data/"+"json2.txt");
			try {
				if(!f.exists()){
					f.createNewFile();
				}
			
				FileOutputStream fos = new FileOutputStream(f);
				fos.write(data.getBytes());
				fos.flush();
				fos.close();
				FileInputStream in = new FileInputStream(f);
				JsonReader jsonReader  = new JsonReader(new InputStreamReader(in,"utf-8"));
				jsonReader.setLenient(true);
				jsonReader.beginArray();
				while(jsonReader.hasNext()){
					jsonReader.beginObject();
					Exercise exercise = new Exercise();
					while(jsonReader.hasNext()){
						String tag = jsonReader.nextName();
						if(tag.equals("id")){
							String value = jsonReader.nextString().trim();
							if(!"".equals(value)){
								exercise.setId(Integer.parseInt(value));
								exercise.seteIndex(Integer.parseInt(value));
							}
						}else if(tag.equals("gist")){
							exercise.setGist(jsonReader.nextString());
						}else if(tag.equals("level")){
							String value = jsonReader.nextString().trim();
							if(!"".equals(value)){
								exercise.setLevel(Integer.parseInt(value));
							}
						}else if(tag.equals("difficulty")){
							String value = jsonReader.nextString().trim();
							if(!"".equals(value)){
								exercise.setDifficulty(Integer.parseInt(value));
							}
						}else if(tag.equals("point")){
							String value =  jsonReader.nextString().trim();
							if(!"".equals(value)){
								exercise.setPoint(Float.parseFloat(value));
							}
						}else if(tag.equals("import")){
							String value = jsonReader.nextString().trim();
							if(!"".equals(value)){
								exercise.setImport(Integer.parseInt(value));
							}
						}else if(tag.equals("type")){
							String value = jsonReader.nextString().trim();
							if(!"".equals(value)){
								exercise.setType(Integer.parseInt(value));
							}
						}else if(tag.equals("zkg")){
							String value = jsonReader.nextString().trim();
							if(!"".equals(value)){
								exercise.setZkg(Integer.parseInt(value));
							}
						}else if(tag.equals("score")){
							jsonReader.nextString();
						}else if(tag.equals("answer")){
							jsonReader.nextString();
						}else if(tag.equals("analyst")){
							jsonReader.nextString();
						}
					}
					jsonReader.endObject();
					if(exercise.getId()!=0){
						exercList.add(exercise);
					}
				}
				System.out.println("end ");
				jsonReader.endArray();
			} catch (Exception e) {
				Log.e("e", e.toString());
			}
			return exercList;
		}
		
		/**
		 * Each sub-exercise gets subExeIndex "parentId_subId", so parent "4" and sub 2 give "4_2".
		 * They are grouped by parent id and attached to the exercise whose eIndex equals that id.
		 * Groups with no matching exercise are dropped.
		 */
		private List<Exercise> parseSubExerciseData(String data,List<Exercise>  exercList){
			Map<String, List<SubExercise>> map = new HashMap<String, List<SubExercise>>();
			File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DefineUtil.DIR+"/csw_data/"+"json3.txt");
			try {
				if(!f.exists()){
					f.createNewFile();
				}
				
				FileOutputStream fos = new FileOutputStream(f);
				fos.write(data.getBytes());
				fos.flush();
				fos.close();
				FileInputStream in = new FileInputStream(f);
				JsonReader jsonReader  = new JsonReader(new InputStreamReader(in,"utf-8"));
				jsonReader.setLenient(true);
				jsonReader.beginArray();
				while(jsonReader.hasNext()){
					jsonReader.beginObject();
					SubExercise subExercise = new SubExercise();
					while(jsonReader.hasNext()){
						String tag = jsonReader.nextName();
						if(tag.equals("subid")){
							String value = jsonReader.nextString().trim();
							if(!"".equals(value)){
								subExercise.setSubID(Integer.parseInt(value));
							}
						}else if(tag.equals("subgist")){
							subExercise.setSubGist(jsonReader.nextString());
						}else if(tag.equals("subimport")){
							subExercise.setSubImport(jsonReader.nextString());
						}else if(tag.equals("subdifficulty")){
							subExercise.setSubDifficulty(jsonReader.nextString());
						}else if(tag.equals("sublevel")){
							subExercise.setSubLevel(jsonReader.nextString());
						}else if(tag.equals("subtype")){
							String value = jsonReader.nextString().trim();
							if(!"".equals(value)){
								subExercise.setTestType(Integer.parseInt(value));
							}
						}else if(tag.equals("subpoint")){
							subExercise.setSubPoint(jsonReader.nextString());
						}else if(tag.equals("subzkg")){
							subExercise.setZkg(jsonReader.nextString());
						}else if(tag.equals("subparentid")){
							subExercise.setParentID(jsonReader.nextString());
						}else if(tag.equals("subcorrans")){
							jsonReader.nextString();
						}else if(tag.equals("subscore")){
							jsonReader.nextString();
						}else if(tag.equals("analyst")){
							jsonReader.nextString();
						}else if(tag.equals("answer")){
							jsonReader.nextString();
						}
					}
					jsonReader.endObject();
					subExercise.setSubExeIndex(subExercise.getParentID()+"_"+subExercise.getSubID());
					List<SubExercise> list = map.get(subExercise.getParentID());
					if(list == null){
						List<SubExercise> list1 = new ArrayList<SubExercise>();
						list1.add(subExercise);
						map.put(subExercise.getParentID(), list1);
					}else{
						list.add(subExercise);
						map.put(subExercise.getParentID(), list);
					}
				}
				jsonReader.endArray();
				
				Set<String> ids = map.keySet();
				for (String id : ids) {
					for (int i = 0; i < exercList.size(); i++) {
						if(exercList.get(i).geteIndex()==Integer.parseInt(id)){
							exercList.get(i).setExe_subExeList(map.get(id));
							break;
						}
					}
				}
				
			} catch (Exception e) {
				Log.e("e", e.toString());
			}
			return exercList;
		}
	 
	 /**
	  * Implemented in the native library loaded by the static block. These signatures have to
	  * match its exported functions.
	  */
	 public native byte[] parserzxb(String fileName,String outputDir,int mode,String errorExe,int contentSize,String userName,byte[] buffer,String density,String widthPixels);
	    public native int ZxbInit();
	    public native void ZxbExit();
	    
	    /**
	     * Finishes the activity when the system closes its dialogs with reason "homekey". Other
	     * reasons, or none, are ignored.
	     */
	    private final BroadcastReceiver homePressReceiver = new  BroadcastReceiver(){

			
			final String SYSTEM_DIALOG_REASON_KEY = "reason";
			final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
					String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
					if(reason!=null){
						if(reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)){
							finish();
						}
					}
				}
				
			}
	    	
	    };
	    
	    /**
	     * Deletes the files directly inside csw_data. A missing or empty directory returns at
	     * once.
	     */
	    private void clearData(){
	    	
	    	//清空所有解析过的材料
	    	File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DefineUtil.DIR+"/csw_data/");
	    	File[] files = file.listFiles();
	    	if(files==null||!(files.length>0)){
	    		return;
	    	}
	    	for (int i = 0; i < files.length; i++) {
				File f = files[i];
				f.delete();
			}
	    	
	    }

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.back_btn: //返回按钮
				finish();
				break;
			case R.id.shared_btn:
				Bundle params = new Bundle();
				params.putInt("share_type" , 0);//普通分享
				params.putString("share_title", "示例学堂学生端");//标题
				params.putString("share_text", "亲，我正在使用示例学堂，学习资源免费使用，完全与教学进度同步哦，助我轻松提高学习成绩，真是我掌上的绿色学习神器。小伙伴们快来下载体验吧! 下载地址：http://download.example/client/student.apk");//描述部分
				params.putString("share_web_url", "http://portal.example/main!getAppInfoEntity.do?id=APP_ID");
				ShareFriendDialog.getInstance(this,params).showShareFriendDialog();
				
				break;
			case R.id.shoucang_iv:
				// Flips the favourite flag, then updates the icon, the stored state and the toast
				// to match.
				if(isShouCang == 1){ //如果已经收藏，则取消收藏，否则，保存到收藏表中
					isShouCang = 0;
					ydsl_shoucang_iv.setImageResource(R.drawable.lh_shoucang_img1);
					dbUtil.updateShouCangState(userName,classId,studentId,cswFileName,0);
					Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
				}else{
					isShouCang = 1;
					ydsl_shoucang_iv.setImageResource(R.drawable.lh_shoucang_img2);
					dbUtil.updateShouCangState(userName,classId,studentId,cswFileName,1);
					Toast.makeText(this, "已收藏", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			
		}

		@Override
		public void onResume() {
			super.onResume();
			// Reset on every resume, so the saved testTime is the time of the last return to this
			// screen.
			testStartTime = DateUtil.getCurrentDate();
			MobclickAgent.onPageStart(getClass().getName()); // 统计页面
			MobclickAgent.onResume(this);
			
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd(getClass().getName());
			MobclickAgent.onPause(this);
		}
}
