/*
 * Lists downloaded courseware for one function and one subject, and opens a chosen file in
 * ErqiHtmlActivity. The functionId and subject extras choose the title and the
 * DBUtil.selectFilesInfo query, which also takes the user, class, student and grade values read in
 * onCreate; FileListAdapter displays the result. The subject picker in onClick re-runs the same
 * query with the new subject and pushes the list into the adapter with setList. When a query
 * returns nothing, the subject ids from GetGradeAndVersionUtil decide whether the prompt says no
 * courseware exists or asks the user to set subject publisher info first.
 */
package com.garmeren.emp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.constant.DefineUtil;
import com.bribetor.renrentong.util.ConvertUtil;
import com.garmeren.emp.adapter.FileListAdapter;
import com.garmeren.emp.adapter.SubjectAdapter;
import com.garmeren.emp.db.DBUtil;
import com.garmeren.emp.entity.FileInfo;
import com.garmeren.emp.net.GetGradeAndVersionUtil;
import com.garmeren.emp.view.TiShiDialogView;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分科目展示课件界面
 */
public class FilelistActivity extends Activity implements View.OnClickListener {

	private TextView subject_tv;
	private TextView subject_tv2;
	private ListView files_lv;
	private Button back_btn;
	private TextView title_tv;
	/**
	 * Subject code from the intent extra (0 when absent), passed to every file query until the
	 * picker changes it.
	 */
	private int subject;
	private DBUtil dbUtil;
	private String studentId;
	private String userName;
	private int functionId;
	private SharedPreferences shared;
	private String grade;

	private LayoutInflater inflater;

	private AlertDialog mDialog;

	private ConvertUtil convertUtil;

	private GetGradeAndVersionUtil getGradeAndVersionUtil;

	private int subjectPosition;

	private LinearLayout subject_lv;

	private String[] subjects;

	private String classId;

	/**
	 * Starts empty, but onCreate and each subject pick replace it with a new query result.
	 */
	private List<FileInfo> filelists = new ArrayList<FileInfo>();

	private FileListAdapter adapter;

	private String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lh_filelistinfo);
		dbUtil = new DBUtil(this);
		convertUtil = new ConvertUtil();
		inflater = LayoutInflater.from(this);
		shared = getSharedPreferences("moon", MODE_PRIVATE);
		getGradeAndVersionUtil = new GetGradeAndVersionUtil(this);
		grade = getGradeAndVersionUtil.getNjId();
		userName = shared.getString("username", "");
		classId = shared.getString("class_id", "");
		studentId = shared.getString("student_id", "");
		subjects = getGradeAndVersionUtil.getKmIdsByNj(true);
		functionId = getIntent().getIntExtra("functionId", -1);
		subject = getIntent().getIntExtra("subject", 0);

		// The incoming subject code also serves as the picker's starting highlighted index.
		subjectPosition = subject;
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		subject_lv = (LinearLayout) findViewById(R.id.subject_lv);
		subject_lv.setOnClickListener(this);
		subject_tv = (TextView) findViewById(R.id.subject_tv);
		subject_tv2 = (TextView) findViewById(R.id.subject_tv2);
		subject_tv.setText(convertUtil.convertToSubjectName(subject));
		subject_tv2.setText(convertUtil.convertToSubjectName(subject));
		files_lv = (ListView) findViewById(R.id.files_listview);
		// Functions 2 to 5 set a title; any other id keeps the layout's default title text.
		switch (functionId) {
		case 2:
			title_tv.setText("基础测控");
			break;
		case 3:
			title_tv.setText("能力提升");
			break;
		case 4:// 典题剖析
			title_tv.setText("典题剖析");
			break;
		case 5:// 综合训练
			title_tv.setText("综合训练");
			break;
		}
		// Each query returns a new list rather than filling the old one, so the adapter has to be
		// given it again, as the picker does with setList.
		filelists = dbUtil.selectFilesInfo(userName, classId, studentId,
				DefineUtil.versionMap, functionId, subject, grade, null);
		adapter = new FileListAdapter(FilelistActivity.this, filelists, convertUtil);
		files_lv.setAdapter(adapter);
		// This local String hides the subjects array field; an empty id string means no subject is
		// configured, which picks the publisher-info prompt over the no-courseware prompt.
		String subjects = getGradeAndVersionUtil.getKmIds();
		if (filelists.size() == 0) {
			if(!"".equals(subjects)){
				TiShiDialogView.startTiShiDialog(FilelistActivity.this, "暂时无课件！");
			}else{
				TiShiDialogView.startTiShiDialog(FilelistActivity.this, "请先设置科目出版社信息！");
			}
			
		}
		files_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.e("fileName", filelists.get(position).getFileName());
				fileName = filelists.get(position).getFileName();
				// The viewer gets the tapped row's own subject and title, not the subject chosen
				// in the picker.
				startHtmlActivity(fileName, functionId, filelists.get(position).getTitle(),
						filelists.get(position).getSubject());
			}
		});
	}

	/**
	 * Opens the file only if it exists under external storage root + "/" + DefineUtil.DIR +
	 * "/files/"; the viewer is started for a result with request code 10, and a missing file only
	 * shows a toast.
	 */
	private void startHtmlActivity(String fileName, int functionId, String title, int subject) {
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ DefineUtil.DIR + "/files/"
				+ fileName;
		File file = new File(filePath);
		if (file.exists()) {
			Intent intent = new Intent();
			intent.setClass(FilelistActivity.this, ErqiHtmlActivity.class);
			intent.putExtra("cswFileName", fileName);
			intent.putExtra("functionId", functionId);
			intent.putExtra("subject", subject);
			intent.putExtra("title", title);
			startActivityForResult(intent, 10);
		} else {
			Toast.makeText(FilelistActivity.this, "文件不存在或已被删,请重新下载!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subject_lv:// 点击科目框
			View view = inflater.inflate(R.layout.lh_subject_select, null);
			mDialog = new AlertDialog.Builder(FilelistActivity.this).create();
			mDialog.show();
			// The back key can close the picker without a choice; picking an item closes it
			// explicitly below.
			mDialog.setCancelable(true);
			Window window = mDialog.getWindow();
			window.setContentView(view);
			ListView listView = (ListView) view.findViewById(R.id.subject_listview);
			SubjectAdapter subjectAdapter = new SubjectAdapter(FilelistActivity.this, subjects);
			subjectAdapter.setCurrentIndex(subjectPosition);
			listView.setAdapter(subjectAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					subject_tv.setText(subjects[position]);
					subject_tv2.setText(subjects[position]);
					subjectPosition = position;
					subject = convertUtil.convertToSubject(subjects[position]);
					filelists = dbUtil.selectFilesInfo(userName, classId, studentId,
									DefineUtil.versionMap, functionId, subject, grade, null);
					// The adapter gets the new list before the dialog closes, so the list is
					// already refreshed when it becomes visible again.
					adapter.setList(filelists);
					adapter.notifyDataSetChanged();
					mDialog.dismiss();
					if (filelists.size() == 0) {
						String subjects = getGradeAndVersionUtil.getKmIds();
						// Substring test on the configured id string: with ids "1,2" and subject 2
						// the code is found, so the prompt reports no courseware for this subject;
						// otherwise it asks for this subject's publisher info.
						if(subjects.indexOf(String.valueOf(subject)) != -1){
							TiShiDialogView.startTiShiDialog(FilelistActivity.this, "此科目暂时无课件！");
						}else{
							TiShiDialogView.startTiShiDialog(FilelistActivity.this, "请先设置此科目出版社信息！");
						}
					}
				}
			});
			break;
		case R.id.back_btn:// 点击返回按钮
			finish();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the end and pause calls in onPause so the analytics library can time this
		// screen.
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName()); // onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}
}
