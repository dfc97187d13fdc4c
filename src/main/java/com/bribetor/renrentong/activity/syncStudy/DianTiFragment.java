/*
 * Shows the courseware list for one subject (function category 4), read from the local database,
 * and keeps it current by syncing with the server in a background task. On startup it creates the
 * storage directory, fills the shared DefineUtil.versionMap from the configured subject and
 * version ids, saves the user identity to preferences, and loads the list. It then either starts a
 * sync or, while another sync holds the static isDownFile flag, polls the database every three
 * seconds. NetUtil.downFiles and the polling thread send refresh and percentage messages to the
 * handler. Returning from the grade and publisher settings screen rebuilds the map and runs a new
 * sync, queueing it with syncAgain if one is already running.
 */
package com.bribetor.renrentong.activity.syncStudy;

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
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.garmeren.emp.activity.ErqiHtmlActivity;
import com.garmeren.emp.activity.TongBuXueFragment;
import com.garmeren.emp.adapter.FileListAdapter;
import com.garmeren.emp.adapter.SubjectAdapter;
import com.garmeren.emp.db.DBUtil;
import com.garmeren.emp.entity.FileInfo;
import com.garmeren.emp.net.GetGradeAndVersionUtil;
import com.garmeren.emp.net.NetUtil;
import com.garmeren.emp.view.TiShiDialogView;
import com.vc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步学习--点题课件fragment
 * 
 */
public class DianTiFragment extends Fragment implements View.OnClickListener {
	private View view;
	/**
	 * Subject id passed to every database query; it starts at 0 and is replaced by
	 * convertToSubject when the user picks a subject.
	 */
	private int subject;// 科目的id
	private AlertDialog mDialog;
	private LayoutInflater inflater;
	private DisplayMetrics dm;
	private String fileName;// 课件名称
	private TextView subject_tv;// 科目名称
	private TextView subject_tv2;// 科目名称
	private LinearLayout subject_lv;
	private ConvertUtil convertUtil;// 科目名称与科目id转换工具类
	private ListView files_lv;
	private DBUtil dbUtil;// 课件的查询、插入数据库的类
	private FileListAdapter adapter;// 课件列表适配器
	/**
	 * The whole list object is replaced on each reload and handed to the adapter through setList,
	 * so the adapter always points at the newest list.
	 */
	private List<FileInfo> filelists = new ArrayList<FileInfo>();// 课件列表
	private ProgressDialog dialog;
	/**
	 * Assigned only in onPreExecute; the handler's what 2 branch writes the download percentage
	 * into it.
	 */
	private TextView persent_tv;
	/**
	 * Index into subjects, used to highlight the current choice in the subject selector.
	 */
	private int subjectPosition;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private String grade;// 获取年级id
	private String courseId;// 获取课程id
	private String publishId;// 获取教材id
	/**
	 * subjectIds and versions are parallel arrays, so index i of one pairs with index i of the
	 * other in the map and in the request body.
	 */
	private String[] subjectIds;// 课程id
	private String[] versions;// 教材id
	private GetGradeAndVersionUtil getGradeAndVersionUtil;// 获取年级课程教材工具类
	private NetUtil netUtil;
	private String userName;// 用户账号
	private String studentId;// 学生id
	private String classId;// 班级id
	/**
	 * Category sent to the database query and forwarded to the HTML viewer as an extra.
	 */
	private int functionId = 4;// 查询课件列表所用的功能类别
	/**
	 * Set when settings change while a sync is running; onPostExecute consumes it once and starts
	 * one more sync.
	 */
	private boolean syncAgain;

	/**
	 * Subject display names shown in the selector; a chosen name is turned back into an id by
	 * convertUtil.
	 */
	private String[] subjects;// 科目列表

	public DianTiFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates here; the remaining setup waits for onActivityCreated because it needs the
		// activity's intent, window and preferences.
		view = inflater.inflate(R.layout.lh_yiaodian, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Screen density is used to turn dp sizes into pixels for the custom dialogs.
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		inflater = LayoutInflater.from(getActivity());

		// 用于从网络中下载文件
		netUtil = new NetUtil();

		// 如果sdcard可用，就在sdcard中建立相关目录
		if (netUtil.isSdcardExist()) {
			// The same directory path is rebuilt in startHtmlActivity to find downloaded files.
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ DefineUtil.DIR
					+ "/files");
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			startTiShiDialog(1, "手机存储卡不存在，请检查！");
		}

		// 数据库文件查询的工具类
		dbUtil = new DBUtil(getActivity());

		convertUtil = new ConvertUtil();

		shared = getActivity().getSharedPreferences("moon", Context.MODE_PRIVATE);
		editor = shared.edit();

		getGradeAndVersionUtil = new GetGradeAndVersionUtil(getActivity());

		userName = getActivity().getIntent().getStringExtra("userId");
		studentId = getActivity().getIntent().getStringExtra(
				"studentId");
		classId = getActivity().getIntent().getStringExtra("classId");
		grade = getGradeAndVersionUtil.getNjId();
		courseId = getGradeAndVersionUtil.getKmIds();
		publishId = getGradeAndVersionUtil.getJcIds();

		// The map is built only when both grade and course ids are set. For example, courseId
		// "2,3" with publishId "5," gives {2:"5", 3:""}, because split with -1 keeps the trailing
		// empty version. Empty course entries such as the middle one in "2,,3" are skipped.
		if (!"".equals(grade) && !"".equals(courseId)) {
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
			// Flag 0 shows the set button, which opens the settings screen with request code 20.
			startTiShiDialog(0, "请到个人设置中配置您的年级、课程信息");
		}

		// Missing extras become empty strings, so the preference comparison and database queries
		// always receive non-null text.
		if (userName == null) {
			userName = "";
		}
		if (studentId == null) {
			studentId = "";
		}
		if (classId == null) {
			classId = "";
		}

		// When a different user signs in, the counters and update-date markers are reset, so the
		// next sync treats the data as never fetched.
		String saveUserName = shared.getString("username", "");
		// 切换用户就清空更新时间
		if (!saveUserName.equals(userName)) {
			editor.putInt("right_num", 0);
			editor.putString("tbx_update_date", "");
			editor.putString("update_file_date", "");
			editor.putBoolean("update_is_success", false);
			editor.commit();
		}

		editor.putString("username", userName);
		editor.putString("grade", grade);
		editor.putString("student_id", studentId);
		editor.putString("class_id", classId);
		editor.commit();

		// The selector and the first query both start at subject 0.
		subjects = getGradeAndVersionUtil.getKmIdsByNj(true);
		subject = 0;
		// 拿到当前选择科目的position
		subjectPosition = subject;
		subject_lv = (LinearLayout) view.findViewById(R.id.subject_lv);
		subject_lv.setOnClickListener(this);
		subject_tv = (TextView) view.findViewById(R.id.subject_tv);
		subject_tv2 = (TextView) view.findViewById(R.id.subject_tv2);
		subject_tv.setText(convertUtil.convertToSubjectName(subject));
		subject_tv2.setText(convertUtil.convertToSubjectName(subject));

		files_lv = (ListView) view.findViewById(R.id.files_listview);
		filelists = dbUtil.selectFilesInfo(userName, classId, studentId,
				DefineUtil.versionMap, functionId, subject, grade, null);
		adapter = new FileListAdapter(getActivity(), filelists, convertUtil);
		files_lv.setAdapter(adapter);
		String subjects = getGradeAndVersionUtil.getKmIds();
		// The "no courseware" notice appears only when course ids are configured; otherwise the
		// settings dialog above has already been shown.
		if (filelists.size() == 0 && !"".equals(subjects)) {
			TiShiDialogView.startTiShiDialog(getActivity(), "暂时无课件！");
		}
		// The listener reads the filelists field at click time, so the position matches whichever
		// list the adapter currently holds.
		files_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("fileName", filelists.get(position).getFileName());
				fileName = filelists.get(position).getFileName();
				startHtmlActivity(fileName, functionId,
						filelists.get(position).getTitle(),
						filelists.get(position).getSubject());
			}
		});

		// subjectIds stays null when grade or course ids were empty, which blocks the sync. The
		// flag is set before execute so other instances see that a sync is running.
		if (netUtil.isSdcardExist() && netUtil.checkNet(getActivity())
				&& !DefineUtil.isDownFile && grade != null
				&& subjectIds != null) {
			DefineUtil.isDownFile = true;
			new UpdateInfoAsyncTask().execute();
		} else {
			// Another instance's sync owns the flag. This thread sends a refresh every three
			// seconds so new files appear as they arrive, and it stops once that sync's
			// onPostExecute clears the flag.
			if (netUtil.checkNet(getActivity()) && DefineUtil.isDownFile) {
				// 已有下载在进行时，定时刷新列表直至下载结束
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

	}

	/**
	 * The viewer is launched only if the file is already on the card. Request code 10 falls
	 * outside what onActivityResult handles, so nothing happens when the viewer returns.
	 */
	private void startHtmlActivity(String fileName, int functionId,
			String title, int subject) {
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ DefineUtil.DIR
				+ "/files/" + fileName;
		File file = new File(filePath);
		if (file.exists()) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), ErqiHtmlActivity.class);
			intent.putExtra("cswFileName", fileName);
			intent.putExtra("functionId", functionId);
			intent.putExtra("subject", subject);
			intent.putExtra("title", title);
			startActivityForResult(intent, 10);
		} else {
			Toast.makeText(getActivity(), "文件不存在或已被删,请重新下载!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示提示对话框，flag为0时显示设置按钮，为1时只显示知道按钮
	 */
	private void startTiShiDialog(final int flag, final String message) {
		// The dialog cannot be cancelled, so one of its buttons must close it. Its content is set
		// on the window after show(), since the dialog installs its own layout when it is first
		// shown. At density 2, 280x200 dp becomes 560x400 px.
		View view = inflater.inflate(R.layout.lh_tishidialog, null);
		final AlertDialog mDialog = new AlertDialog.Builder(getActivity()).create();
		mDialog.show();
		mDialog.setCancelable(false);
		Window window = mDialog.getWindow();
		window.setContentView(view, new LinearLayout.LayoutParams(
				(int) (280 * dm.density), (int) (200 * dm.density)));
		TextView message_tv = (TextView) view.findViewById(R.id.tishi_tv);
		message_tv.setText(message);
		LinearLayout setbt_layout = (LinearLayout) view
				.findViewById(R.id.bt_layout1);
		Button know_btn2 = (Button) view.findViewById(R.id.know_btn2);
		// A flag other than 0 or 1 leaves both button areas as the layout inflated them.
		if (flag == 0) {
			setbt_layout.setVisibility(View.VISIBLE);
			know_btn2.setVisibility(View.GONE);
		} else if (flag == 1) {
			setbt_layout.setVisibility(View.GONE);
			know_btn2.setVisibility(View.VISIBLE);
		}
		know_btn2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		Button know_btn = (Button) view.findViewById(R.id.know_btn);
		know_btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		Button set_btn = (Button) view.findViewById(R.id.set_btn);
		set_btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent intent = new Intent(getActivity(),
						GradeAndPressChoiceActivity.class);

				startActivityForResult(intent, 20);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only the subject bar is handled. A new dialog is built on each tap and stored in mDialog
		// so the item listener can dismiss it.
		switch (v.getId()) {
		case R.id.subject_lv:
			View view = inflater.inflate(R.layout.lh_subject_select, null);
			mDialog = new AlertDialog.Builder(getActivity()).create();
			mDialog.show();
			mDialog.setCancelable(true);
			Window window = mDialog.getWindow();
			window.setContentView(view);
			ListView listView = (ListView) view
					.findViewById(R.id.subject_listview);
			final SubjectAdapter subjectAdapter = new SubjectAdapter(
					getActivity(), subjects);
			subjectAdapter.setCurrentIndex(subjectPosition);
			listView.setAdapter(subjectAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					subject_tv.setText(subjects[position]);
					subject_tv2.setText(subjects[position]);
					subjectPosition = position;
					// The database holds subject ids, so the chosen display name is converted back
					// to an id before the query.
					subject = convertUtil.convertToSubject(subjects[position]);

					filelists = dbUtil.selectFilesInfo(userName, classId,
							studentId, DefineUtil.versionMap, functionId,
							subject, grade, null);
					adapter.setList(filelists);
					adapter.notifyDataSetChanged();
					mDialog.dismiss();
					// The empty-list message depends on a text search of the comma-joined course
					// id string. For example, subject 3 is found in "2,3" and gives "no courseware
					// for this subject"; a subject that is not found gives the prompt to set its
					// publisher.
					if (filelists.size() == 0) {
						String subjects = getGradeAndVersionUtil.getKmIds();
						if (subjects.indexOf(String.valueOf(subject)) != -1) {
							TiShiDialogView.startTiShiDialog(getActivity(),
									"此科目暂时无课件！");
						} else {
							TiShiDialogView.startTiShiDialog(getActivity(),
									"请先设置此科目出版社信息！");
						}
					}
				}
			});
			break;
		} // end of switch
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a settings result with RESULT_OK is handled; cancelled settings and the viewer's
		// request code 10 are ignored.
		if (requestCode == 20) {
			if (resultCode == getActivity().RESULT_OK) {
				filelists = dbUtil.selectFilesInfo(userName, classId,
						studentId, DefineUtil.versionMap, functionId, subject,
						grade, null);
				adapter.setList(filelists);
				adapter.notifyDataSetChanged();
				// If the new grade is empty, the map and the sync are left untouched and only the
				// preference is updated.
				grade = getGradeAndVersionUtil.getNjId();
				editor.putString("grade", grade);
				editor.commit();
				if (!"".equals(grade)) {
					courseId = getGradeAndVersionUtil.getKmIds();
					publishId = getGradeAndVersionUtil.getJcIds();
					subjectIds = courseId.split(",");
					versions = publishId.split(",", -1);
					DefineUtil.versionMap.clear();
					for (int i = 0; i < subjectIds.length; i++) {
						if (!"".equals(subjectIds[i])) {
							DefineUtil.versionMap.put(
									Integer.parseInt(subjectIds[i]),
									versions[i]);
						}
					}
					if (netUtil.isSdcardExist()
							&& netUtil.checkNet(getActivity())
							&& !"".equals(grade) && !"".equals(courseId)) {
						// Clearing the date markers makes the next sync a full one, shown with the
						// "syncing" text, for the new grade.
						editor.putString("tbx_update_date", "");
						editor.putString("update_file_date", "");
						editor.putBoolean("update_is_success", false);
						editor.commit();
						// While a sync is still running, this grade's sync starts when it ends
						// (onPostExecute).
						if (DefineUtil.isDownFile) {
							syncAgain = true;
						} else {
							DefineUtil.isDownFile = true;
							new UpdateInfoAsyncTask().execute();
						}
					} else {
						// Without a card or network, the list is re-queried from the database
						// using the rebuilt map.
						filelists = dbUtil.selectFilesInfo(userName, classId,
								studentId, DefineUtil.versionMap, functionId,
								subject, grade, null);
						adapter.setList(filelists);
						adapter.notifyDataSetChanged();
					}
				}
				// The 要点梳理 page on the same screen reloads its grade, subjects and list too.
				for (Fragment f : getFragmentManager().getFragments())
					if (f instanceof TongBuXueFragment) ((TongBuXueFragment) f).loadData();
				// The superclass call runs only on the RESULT_OK path.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 联网下载文件asyncTask
	 * 
	 *
	 */
	private class UpdateInfoAsyncTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected void onPreExecute() {
			// If today's date is already stored, the text says "loading"; otherwise it says
			// "syncing" and stamps today before the download starts, so later runs on the same day
			// show "loading".
			View view = inflater.inflate(R.layout.lh_progressdialog, null);
			TextView progress_tv = (TextView) view
					.findViewById(R.id.progress_tv);
			String date = shared.getString("tbx_update_date", "");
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
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.ww_loading_animation);
			progress_img.startAnimation(animation);
			// The progress dialog is indeterminate and not closed by outside touches. Its custom
			// 180x120 dp view is set after show() for the same reason as in startTiShiDialog.
			dialog = new ProgressDialog(getActivity());
			dialog.setIndeterminate(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			dialog.setContentView(view, new ViewGroup.LayoutParams(
					(int) (180 * dm.density), (int) (120 * dm.density)));

			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {

			// Builds one CourseWare element per subject id with the grade and the version at the
			// same index. For example, grade 7, subject 2, version 5 gives
			// <CourseWares><CourseWare><Grade>7</Grade><Subject>2</Subject><Version>5</Version></CourseWare></CourseWares>.
			// Empty subject ids are included here, unlike in the map.
			StringBuffer buffer = new StringBuffer();
			buffer.append("<CourseWares>");
			for (int i = 0; i < subjectIds.length; i++) {
				buffer.append("<CourseWare><Grade>" + grade + "</Grade>"
						+ "<Subject>" + subjectIds[i] + "</Subject>"
						+ "<Version>" + versions[i] + "</Version></CourseWare>");
			}
			buffer.append("</CourseWares>");
			// downFiles receives the handler for progress messages and the preferences. Its result
			// code is read in onPostExecute, where 3 means the storage is full.
			return netUtil.downFiles(getActivity(),
					"http://courseware.example/CourseWare/Android_Interface/GetFileList.ashx",
					buffer.toString(), dbUtil,
					userName, grade, classId, studentId, handler, shared);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Once the fragment is detached, only the shared flag is released, so later syncs are
			// not blocked; the dialog and views are not touched.
			if (!isAdded()) { // the screen is gone, and its dialog with its window
				DefineUtil.isDownFile = false;
				return;
			}
			dialog.dismiss();
			DefineUtil.isDownFile = false;
			// The list is reloaded after every sync, whatever its result.
			filelists = dbUtil.selectFilesInfo(userName, classId, studentId,
					DefineUtil.versionMap, functionId, subject, grade, null);
			adapter.setList(filelists);
			adapter.notifyDataSetChanged();

			if (result == 3) {
				startTiShiDialog(1, "手机存储空间不足，请检查！");
			} else if (filelists.size() == 0) {
				startTiShiDialog(1, "暂时没有资料。");
			}
			// A sync queued while this one ran starts now, and the flag is set again before
			// execute.
			if (syncAgain && isAdded()) {
				syncAgain = false;
				DefineUtil.isDownFile = true;
				new UpdateInfoAsyncTask().execute();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * what为1时刷新课件列表，为2时显示下载进度百分比
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler runs on the main thread, where the fragment creates it. what 1 reloads
			// the list from the database, and what 2 writes msg.arg1 as a percentage, which relies
			// on onPreExecute having assigned persent_tv.
			if (msg.what == 1) {
				filelists = dbUtil.selectFilesInfo(userName, classId,
						studentId, DefineUtil.versionMap, functionId, subject,
						grade, null);
				adapter.setList(filelists);
				adapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				int persent = msg.arg1;
				persent_tv.setText(persent + "%");
			}
			super.handleMessage(msg);
		}
	};
}
