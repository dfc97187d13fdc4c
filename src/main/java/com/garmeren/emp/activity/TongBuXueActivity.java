/*
 * Shows a per-day list of course files for the configured grade and subjects, lets the user filter
 * by month, day and subject, and opens a downloaded file in a viewer screen. onCreate reads the
 * user ids from the launching intent, builds the shared subject-to-version map from the grade
 * settings, turns today's date into kjDate, and fills both the horizontal day strip and the file
 * list from the local database. Every filter change, return from a child screen or end of a sync
 * re-runs the same database query and pushes the result into the list adapter. A background task
 * sends the subject list to a server to sync files, guarded by a static flag that this screen
 * checks before starting another sync.
 */
package com.garmeren.emp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.activity.gradeAndPressChoice.GradeAndPressChoiceActivity;
import com.bribetor.renrentong.constant.DefineUtil;
import com.bribetor.renrentong.util.ConvertUtil;
import com.bribetor.renrentong.util.DateUtil;
import com.garmeren.emp.adapter.DaysAdapter;
import com.garmeren.emp.adapter.SubjectAdapter;
import com.garmeren.emp.adapter.YdslAdapter;
import com.garmeren.emp.db.DBUtil;
import com.garmeren.emp.entity.Day;
import com.garmeren.emp.entity.FileInfo;
import com.garmeren.emp.net.GetGradeAndVersionUtil;
import com.garmeren.emp.net.NetUtil;
import com.garmeren.emp.view.HorizontalListView;
import com.garmeren.emp.view.TiShiDialogView;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TongBuXueActivity extends Activity implements View.OnClickListener {

	private DisplayMetrics dm;
	private LayoutInflater inflater;
	private AlertDialog mDialog;
	private LinearLayout subject_lv;
	private TextView subject_tv, txt_tbx, txt_msj, txt_ttl, txt_xff, txt_jft,
			month_tv;
	private Button back_btn, search_btn, shouCang_btn;
	private String[] subjects; // 科目显示
	/**
	 * Passed straight into every selectFilesInfo call, so changing it only takes effect after the
	 * next query.
	 */
	private int subject = 0; // 科目值
														// 默认是所有科目
	private int subjectPosition; // 科目选中位置
	private ListView yaodian_listView;
	private List<FileInfo> fileInfoList;
	private DBUtil dbUtil;
	private YdslAdapter adapter;
	private SharedPreferences shared;
	private String userName, classId, grade, studentId, courseId, publishId; // courseId科目ID
																			// publishId版本ID
	private String kjDate; // 课程日期
	private String[] subjectIds;
	private String[] versions;
	private GetGradeAndVersionUtil gradeAndVersionUtil; // 获取年级，科目，版本信息类
	private SharedPreferences.Editor editor;
	private ProgressDialog dialog;
	/**
	 * Runs on the main thread: what 1 re-queries the file list, and what 2 shows arg1 as a
	 * percentage in the progress dialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				fileInfoList = dbUtil.selectFilesInfo(userName, classId,
						studentId, DefineUtil.versionMap, 1, subject, grade,
						kjDate);
				adapter.setList(fileInfoList);
				adapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				// persent_tv is only assigned in UpdateInfoAsyncTask.onPreExecute, so progress
				// messages depend on that dialog having been built first.
				int persent = msg.arg1;
				persent_tv.setText(new StringBuilder(String.valueOf(persent))
						.append("%").toString());
			}
			super.handleMessage(msg);
		}
	};
	private TextView persent_tv;
	private NetUtil netUtil;
	private ConvertUtil convertUtil;

	private HorizontalListView days_hlv;
	private DaysAdapter daysAdapter;
	private int year, month, day; // 年月日
	private String[] months = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月",
			"10月", "11月", "12月" };
	/**
	 * The same list instance is handed to DaysAdapter, and setMonthAndDay clears and refills it in
	 * place, so the adapter sees the new days after a notify.
	 */
	private List<Day> list = new ArrayList<Day>(); // 判断并且存放当月的天数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lh_activity_tongbuxue);
		netUtil = new NetUtil();
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		inflater = LayoutInflater.from(this);
		// Makes sure the files directory that the list click handler later reads from exists on
		// external storage.
		if (netUtil.isSdcardExist()) {
			File file = new File(new StringBuilder(Environment
					.getExternalStorageDirectory().getAbsolutePath())
					.append("/").append(DefineUtil.DIR).append("/files")
					.toString());
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			TiShiDialogView.startTiShiDialog(TongBuXueActivity.this,
					"手机存储卡不存在，请检查！");
		}
		dbUtil = new DBUtil(this);
		gradeAndVersionUtil = new GetGradeAndVersionUtil(this);
		shared = this.getSharedPreferences("moon", Context.MODE_PRIVATE);
		editor = shared.edit();
		userName = getIntent().getStringExtra("userId");
		studentId = getIntent().getStringExtra("studentId");
		classId = getIntent().getStringExtra("classId");
		grade = gradeAndVersionUtil.getNjId();
		courseId = gradeAndVersionUtil.getKmIds();
		publishId = gradeAndVersionUtil.getJcIds();
		// With no grade or course set, subjectIds stays null, which also keeps the sync condition
		// further down from starting a download.
		if (!"".equals(grade) && !"".equals(courseId)) {
			// courseId is split without a limit, so trailing empty ids are dropped, while
			// publishId uses -1 so an empty trailing version is kept and version indexes still
			// line up with subject indexes. For example, courseId "2,3" and publishId "5," give
			// the map {2:"5", 3:""}.
			subjectIds = courseId.split(",");
			versions = publishId.split(",", -1);
			DefineUtil.versionMap.clear();
			for (int i = 0; i < subjectIds.length; i++) {
				if (!"".equals(subjectIds[i])) {
					DefineUtil.versionMap.put(Integer.parseInt(subjectIds[i]),
							versions[i]);
				}
			}
		} else {
			startTiShiDialog("请到个人设置中配置您的年级、课程信息");
		}
		// Missing intent extras become empty strings before they are stored and used in queries.
		if (userName == null) {
			userName = "";
		}
		if (studentId == null) {
			studentId = "";
		}
		if (classId == null) {
			classId = "";
		}
		String saveUserName = shared.getString("username", "");
		// A different user than the one last stored resets the correct-answer count and the update
		// markers, so one user's sync state is not reused for another.
		if (!saveUserName.equals(userName)) {
			editor.putInt("right_num", 0); // 做答对题数
			editor.putString("update_file_date", ""); // 更新文件日期
			editor.putBoolean("update_is_success", false); // 更新是否成功
			editor.commit();
		}
		editor.putString("username", userName);
		editor.putString("grade", grade);
		editor.putString("student_id", studentId);
		editor.putString("class_id", classId);
		editor.commit();
		convertUtil = new ConvertUtil();
		days_hlv = (HorizontalListView) findViewById(R.id.days_hlv);
		days_hlv.setDm(dm);
		month_tv = (TextView) findViewById(R.id.month_tv);
		month_tv.setOnClickListener(this);

		// 获取当前年月日
		String date = DateUtil.getCurrentDate();
		// Takes the text before the first space and splits it on dashes, so it relies on the
		// current date string starting with year-month-day.
		String[] dates = date.split(" ")[0].split("-");
		year = Integer.parseInt(dates[0]);
		month = Integer.parseInt(dates[1]);
		day = Integer.parseInt(dates[2]);
		month_tv.setText(new StringBuilder(String.valueOf(month)).append("月")
				.toString());
		// A local string that shadows the months array field. Month 3 becomes "03", and day 7
		// becomes "07" below.
		String months = null;
		if (month > 9) {
			months = String.valueOf(month);
		} else {
			months = "0" + month;
		}
		String days = null;
		if (day > 9) {
			days = String.valueOf(day);
		} else {
			days = "0" + day;
		}
		kjDate = new StringBuilder(String.valueOf(year)).append("-")
				.append(months).append("-").append(days).toString();
		// Must run before the adapter is built, because it fills list and may clamp day.
		setMonthAndDay();
		daysAdapter = new DaysAdapter(this, list);
		days_hlv.setAdapter(daysAdapter);
		days_hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Keeps exactly one day marked as selected, matching the tapped position.
				for (int i = 0; i < list.size(); i++) {
					if (i == position) {
						list.get(i).setIsSelect(1);
					} else {
						list.get(i).setIsSelect(0);
					}
				}
				daysAdapter.notifyDataSetChanged();
				Day day = list.get(position);
				String months = null, days = null;
				if (day.getMonth() > 9) {
					months = String.valueOf(day.getMonth());
				} else {
					months = "0" + day.getMonth();
				}
				// Stores the tapped day in the field so a later month change keeps the same day
				// number, clamped by setMonthAndDay.
				TongBuXueActivity.this.day = day.getDay();
				if (day.getDay() > 9) {
					days = String.valueOf(day.getDay());
				} else {
					days = "0" + day.getDay();
				}
				kjDate = new StringBuilder(String.valueOf(day.getYear()))
						.append("-").append(months).append("-").append(days)
						.toString();
				fileInfoList = dbUtil.selectFilesInfo(userName, classId,
						studentId, DefineUtil.versionMap, 1, subject, grade,
						kjDate);
				adapter.setList(fileInfoList);
				adapter.notifyDataSetChanged();
			}
		});
		// Scrolls the strip so today is in view; positions are zero-based while day is 1-based.
		days_hlv.setSelection(day - 1);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		shouCang_btn = (Button) findViewById(R.id.shoucang_btn);
		shouCang_btn.setOnClickListener(this);
		search_btn = (Button) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		subject_lv = (LinearLayout) findViewById(R.id.subject_lv);
		subject_lv.setOnClickListener(this);
		subject_tv = (TextView) findViewById(R.id.subject_tv);
		yaodian_listView = (ListView) findViewById(R.id.files_listview);
		subjects = gradeAndVersionUtil.getKmIdsByNj(true);
		fileInfoList = dbUtil.selectFilesInfo(userName, classId, studentId,
				DefineUtil.versionMap, 1, subject, grade, kjDate);
		adapter = new YdslAdapter(this, fileInfoList, dbUtil, userName,
				classId, studentId, 0);
		yaodian_listView.setAdapter(adapter);
		yaodian_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The file is looked up by its name under the files directory; only an existing
				// file opens the viewer, under request code 10 so onActivityResult refreshes the
				// list.
				FileInfo fileInfo = fileInfoList.get(position);
				String filePath = new StringBuilder(Environment
						.getExternalStorageDirectory().getAbsolutePath())
						.append("/").append(DefineUtil.DIR).append("/files/")
						.append(fileInfo.getFileName()).toString();
				File file = new File(filePath);
				if (file.exists()) {
					Intent intent = new Intent();
					intent.setClass(TongBuXueActivity.this,
							ErqiHtmlActivity.class);
					intent.putExtra("cswFileName", fileInfo.getFileName()); // 文件名
					intent.putExtra("functionId", 1); // 模块功能ID
					intent.putExtra("isShouCang", fileInfo.getIsShouCang());
					intent.putExtra("subject", fileInfo.getSubject());
					intent.putExtra("title", fileInfo.getTitle());
					startActivityForResult(intent, 10);
				} else {
					Toast.makeText(TongBuXueActivity.this, "文件不存在或已被删,请重新下载!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 是否存在SD卡
		if (netUtil.isSdcardExist() && netUtil.checkNet(this)
				&& !DefineUtil.isDownFile && grade != null && subjectIds != null) {
			DefineUtil.isDownFile = true; // 正在下载同步文件的时候，设置为true
			UpdateInfoAsyncTask asyncTask = new UpdateInfoAsyncTask();
			asyncTask.execute();
		} else if (netUtil.checkNet(this) && DefineUtil.isDownFile) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					while (DefineUtil.isDownFile) {
						try {
							Thread.sleep(3000);
							handler.sendEmptyMessage(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}
	
	// 年和月改变，天数相应改变
	private void setMonthAndDay() {
		list.clear();
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" }; // 大月
		String[] months_little = { "4", "6", "9", "11" }; // 小月
		List<String> list_big = Arrays.asList(months_big);
		List<String> list_little = Arrays.asList(months_little);
		int days;
		// Months are matched by their string form against the long-month and short-month tables,
		// and February falls through to the leap-year rule.
		if (list_big.contains(String.valueOf(month))) {
			days = 31;
		} else if (list_little.contains(String.valueOf(month))) {
			days = 30;
		} else {
			// Gregorian leap rule: 2000 and 2024 give 29 days, and 1900 gives 28.
			if (((year % 4) == 0 && (year % 100) != 0) || ((year % 400) == 0)) {
				days = 29;
			} else {
				days = 28;
			}
		}
		// Clamps the selected day to the month length; for example, day 31 becomes 30 after
		// switching to April.
		if (day > days){
			day = days;
		}
		for (int i = 1; i <= days; i++) {
			Day day = new Day();
			day.setYear(year);
			day.setMonth(month);
			day.setDay(i);
			if (i == this.day) {
				day.setIsSelect(1);
			} else {
				day.setIsSelect(0);
			}
			list.add(day);
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.subject_lv:
			startAlertDialog(0);
			break;
		case R.id.shoucang_btn:
			Intent intent = new Intent(this, ShouCangActivity.class);
			startActivityForResult(intent, 10);
			break;
		case R.id.search_btn:
			Intent intentSearch = new Intent(this, SearchActivity.class);
			startActivityForResult(intentSearch, 10);
			break;
		case R.id.month_tv:
			startAlertDialog(1);
			break;
		default:
			break;
		}
	}

	// 科目选择框
	private void startAlertDialog(final int flag) {
		View view = inflater.inflate(R.layout.lh_subject_select, null);
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);
		Window window = mDialog.getWindow();
		window.setContentView(view);
		ListView listView = (ListView) view.findViewById(R.id.subject_listview);
		SubjectAdapter subjectAdapter;
		if (flag == 0) {
			subjectAdapter = new SubjectAdapter(this, subjects);
			subjectAdapter.setCurrentIndex(subjectPosition);
		} else {
			subjectAdapter = new SubjectAdapter(this, months);
			subjectAdapter.setCurrentIndex(month - 1);
		}
		listView.setAdapter(subjectAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (flag == 0) {
					subject_tv.setText(subjects[position]);
					// The display name is mapped back to the numeric subject value that the query
					// filter uses.
					subject = convertUtil.convertToSubject(subjects[position]);
					subjectPosition = position;
				} else {
					String m = months[position];
					month_tv.setText(m);
					String months;
					// position is zero-based, so position 2 is month 3 and gives "03"; the year
					// stays unchanged.
					if (position + 1 >= 10) {
						months = String.valueOf(position + 1);
					} else {
						months = "0" + (position + 1);
					}
					month = position + 1;
					// setMonthAndDay may clamp day, so the day padding below must run after it.
					setMonthAndDay(); // 设置月以后，day也跟着设置
					daysAdapter.setList(list);
					daysAdapter.notifyDataSetChanged();
					String days;
					if (day >= 10) {
						days = String.valueOf(day);
					} else {
						days = "0" + day;
					}
					kjDate = new StringBuilder(String.valueOf(String.valueOf(year))).
							append("-").append(months).append("-").
							append(String.valueOf(days)).toString();
				}
				// Both dialog choices end with the same re-query, so the list always reflects the
				// new subject or date.
				fileInfoList = dbUtil.selectFilesInfo(userName, classId,
						studentId, DefineUtil.versionMap, 1, subject, grade,
						kjDate);
				adapter.setList(fileInfoList);
				adapter.notifyDataSetChanged();
				mDialog.dismiss();
			}
		});
	}

	// 年级和版本提示对话框
	private void startTiShiDialog(String message) {
		View view = inflater.inflate(R.layout.lh_tishidialog, null);
		final AlertDialog mDialog = new AlertDialog.Builder(this).create();
		mDialog.show();
		mDialog.setCancelable(false);
		Window window = mDialog.getWindow();
		// Sizes the dialog in dp by scaling by the screen density, so 280 by 200 keeps the same
		// physical size on any screen.
		window.setContentView(view, new LinearLayout.LayoutParams(
				(int) (280 * dm.density), (int) (200 * dm.density)));
		TextView message_tv = (TextView) view.findViewById(R.id.tishi_tv);
		message_tv.setText(message);
		LinearLayout setbt_layout = (LinearLayout) view
				.findViewById(R.id.bt_layout1);
		Button know_btn2 = (Button) view.findViewById(R.id.know_btn2);
		setbt_layout.setVisibility(View.VISIBLE);
		know_btn2.setVisibility(View.GONE);
		Button know_btn = (Button) view.findViewById(R.id.know_btn); // 知道了
		know_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss(); // 取消对话框
			}
		});
		Button set_btn = (Button) view.findViewById(R.id.set_btn);
		set_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent intent = new Intent(TongBuXueActivity.this,
						GradeAndPressChoiceActivity.class);
				startActivityForResult(intent, 20);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 comes back from the file viewer, the collection screen or the search screen, and
		// only needs a refresh.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			fileInfoList = dbUtil.selectFilesInfo(userName, classId, studentId,
					DefineUtil.versionMap, 1, subject, grade, kjDate);
			adapter.setList(fileInfoList);
			adapter.notifyDataSetChanged();
		} else if (requestCode == 20 && resultCode == RESULT_OK) {
			grade = gradeAndVersionUtil.getNjId(); // 年级有更改的话
			editor.putString("grade", grade);
			editor.commit();
			courseId = gradeAndVersionUtil.getKmIds();
			publishId = gradeAndVersionUtil.getJcIds();
			subjectIds = courseId.split(",");
			versions = publishId.split(",", -1);
			DefineUtil.versionMap.clear();
			for (int i = 0; i < subjectIds.length; i++) {
				if (!"".equals(subjectIds[i])) {
					DefineUtil.versionMap.put(Integer.parseInt(subjectIds[i]),
							versions[i]);
				}
			}
			if (netUtil.isSdcardExist() && netUtil.checkNet(this)
					&& !"".equals(grade) && !"".equals(courseId)) {
				DefineUtil.isDownFile = true;
				// Clearing the stored update dates makes the sync treat this as a fresh update,
				// and the progress dialog shows the syncing text.
				editor.putString("tbx_update_date", ""); // 更新文件日期
				editor.putString("update_file_date", ""); // 更新文件日期
				editor.putBoolean("update_is_success", false); // 更新是否成功
				editor.commit();
				UpdateInfoAsyncTask asyncTask = new UpdateInfoAsyncTask();
				asyncTask.execute();
			} else {
				fileInfoList = dbUtil.selectFilesInfo(userName, classId,
						studentId, DefineUtil.versionMap, 1, subject, grade,
						kjDate);
				adapter.setList(fileInfoList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	/** 下载文件信息异步进程 */
	private class UpdateInfoAsyncTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected void onPreExecute() {
			View view = inflater.inflate(R.layout.lh_progressdialog, null);
			TextView progress_tv = (TextView) view.findViewById(R.id.progress_tv);
			String date = shared.getString("tbx_update_date", "");
			// The first run on a given day shows the syncing text and records today, so later runs
			// that same day show the loading text.
			if (date.equals(DateUtil.getTodayDate())) {
				progress_tv.setText("正在加载数据...");
			} else {
				progress_tv.setText("正在同步数据...");
				editor.putString("tbx_update_date", DateUtil.getTodayDate());
				editor.commit();
			}
			persent_tv = (TextView) view.findViewById(R.id.persent_tv);
			ImageView progress_img = (ImageView) view
					.findViewById(R.id.progress_img);
			Animation animation = AnimationUtils.loadAnimation(
					TongBuXueActivity.this, R.anim.ww_loading_animation);
			progress_img.startAnimation(animation);
			dialog = new ProgressDialog(TongBuXueActivity.this);
			dialog.setIndeterminate(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// setContentView is called after show, once the dialog window exists, with the custom
			// layout sized in dp.
			dialog.setContentView(view, new ViewGroup.LayoutParams(
					(int) (180 * dm.density), (int) (120 * dm.density)));
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(final String... arg0) {
			int flag;
			StringBuffer buffer = new StringBuffer();
			buffer.append("<CourseWares>");
			// Builds one CourseWare element per subject, pairing subjectIds[i] with versions[i]
			// under the same grade. For example, grade 7 with subjects 2,3 and versions 5,6 gives
			// two elements, Subject 2 with Version 5 and Subject 3 with Version 6.
			for (int i = 0; i < subjectIds.length; i++) {
				buffer.append("<CourseWare><Grade>").append(grade)
						.append("</Grade><Subject>").append(subjectIds[i])
						.append("</Subject><Version>").append(versions[i])
						.append("</Version></CourseWare>");
			}
			buffer.append("</CourseWares>");
			// The handler is passed so the download can post progress and refresh messages back to
			// the main thread while it runs.
			flag = netUtil.downFiles(TongBuXueActivity.this,
					"http://files.example/CourseWare/Android_Interface/GetFileList.ashx",
					buffer.toString(), dbUtil,
					userName, grade, classId, studentId, handler, shared);
			return flag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			dialog.dismiss();
			// Clearing the flag here allows the next screen to start a sync and stops any polling
			// thread.
			DefineUtil.isDownFile = false; // 同步文件完成之后，设置为false
			fileInfoList = dbUtil.selectFilesInfo(userName, classId, studentId,
					DefineUtil.versionMap, 1, subject, grade, kjDate);
			adapter.setList(fileInfoList);
			adapter.notifyDataSetChanged();
			// A result of 3 shows the storage-full prompt; otherwise an empty list after the sync
			// shows the no-material prompt.
			if (result == 3) {
				TiShiDialogView.startTiShiDialog(TongBuXueActivity.this,
						"手机存储空间不足，请检查！");
			} else if (fileInfoList.size() == 0) {
				TiShiDialogView.startTiShiDialog(TongBuXueActivity.this,
						"今天暂时没有资料。");
			}
			super.onPostExecute(result);
		}
	}
}
