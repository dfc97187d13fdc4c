/*
 * Shows a student's stored records as a list, filtered by grade and subject, in one of two modes
 * chosen by the functionId extra: 10 loads assessment records with DBUtil.selectCeJi and 200 loads
 * wrong-answer records with DBUtil.searchErrorDataBySubject. onCreate reads the user, class,
 * student and grade values and runs the first query with subject 0. It then binds
 * ErrorAndRecordAdapter to the result, and tapping a row opens ErqiHtmlActivity on that record's
 * downloaded file. The subject picker in onClick and the result handler in onActivityResult both
 * re-run the current mode's query and hand the new list to the adapter, so ckRecordList and the
 * adapter's list stay in step.
 */
package com.garmeren.emp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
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
import com.garmeren.emp.adapter.ErrorAndRecordAdapter;
import com.garmeren.emp.adapter.SubjectAdapter;
import com.garmeren.emp.db.DBUtil;
import com.garmeren.emp.entity.CKRecord;
import com.garmeren.emp.net.GetGradeAndVersionUtil;
import com.garmeren.emp.view.TiShiDialogView;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.io.File;
import java.util.List;

public class ErrorAndRecordActivity extends Activity implements
		View.OnClickListener {

	private Button back_btn;
	private TextView title_tv;
	private ListView errorFile_listview;
	private TextView subject_tv;
	private LinearLayout subject_lv;
	private DBUtil dbUtil;
	private ConvertUtil convertUtil;
	private GetGradeAndVersionUtil getGradeAndVersionUtil;
	private AlertDialog mDialog;
	private LayoutInflater inflater;
	private String[] subjects;
	/**
	 * Index of the chosen entry in subjects, used to highlight it when the picker opens again; it
	 * starts at 0.
	 */
	private int subjectPosition;
	private String grade;
	/**
	 * Subject code passed to every query; it stays 0 until the picker sets it through
	 * ConvertUtil.convertToSubject.
	 */
	private int subject = 0;
	private SharedPreferences shared;
	private String userName;
	private String classId;
	private String studentId;
	private ErrorAndRecordAdapter errorlistAdapter;
	private List<CKRecord> ckRecordList;
	private int functionId;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lh_activity_errorandrecord);
		inflater = LayoutInflater.from(this);
		dbUtil = new DBUtil(this);
		// The value is -1 when the extra is absent; only 10 and 200 select a query below.
		functionId = getIntent().getIntExtra("functionId", -1);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		subject_lv = (LinearLayout) findViewById(R.id.subject_lv);
		subject_lv.setOnClickListener(this);
		subject_tv = (TextView) findViewById(R.id.subject_tv);
		errorFile_listview = (ListView) findViewById(R.id.errorFiles_listview);
		convertUtil = new ConvertUtil();
		shared = getSharedPreferences("moon", MODE_PRIVATE);
		getGradeAndVersionUtil = new GetGradeAndVersionUtil(ErrorAndRecordActivity.this);
		grade = getGradeAndVersionUtil.getNjId();
		userName = shared.getString("username", "");
		classId = shared.getString("class_id", "");
		studentId = shared.getString("student_id", "");
		subjects = getGradeAndVersionUtil.getKmIdsByNj(true);
		if (functionId == 10) {// 测评记录
			title_tv.setText("测评记录");
			ckRecordList = dbUtil.selectCeJi(userName, classId, studentId, grade, subject, convertUtil);
			if (ckRecordList.size() == 0) {
				TiShiDialogView.startTiShiDialog(ErrorAndRecordActivity.this, "暂无测评记录！");
			}
		} else if (functionId == 200) {// 错题记录
			ckRecordList = dbUtil.searchErrorDataBySubject(subject, grade, userName, classId, studentId, convertUtil);
			if (ckRecordList.size() == 0) {
				TiShiDialogView.startTiShiDialog(ErrorAndRecordActivity.this, "暂无错题信息！");
			}
		}
		errorlistAdapter = new ErrorAndRecordAdapter(ErrorAndRecordActivity.this, ckRecordList);
		// An empty result hides the list instead of showing an empty one, on top of the prompt
		// dialog shown above.
		if (ckRecordList.size() == 0) {
			errorFile_listview.setVisibility(View.GONE);
		}
		errorFile_listview.setAdapter(errorlistAdapter);
		errorFile_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CKRecord ckRecord = ckRecordList.get(position);
				// Files are read from the download folder, built as external storage root + "/" +
				// DefineUtil.DIR + "/files/" + file name; a missing file only raises the toast
				// below.
				String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
						+ DefineUtil.DIR + "/files/"
						+ ckRecord.getFileName();
				File file = new File(filePath);
				if (file.exists()) {
					Intent intent = new Intent();
					intent.setClass(ErrorAndRecordActivity.this, ErqiHtmlActivity.class);
					intent.putExtra("cswFileName", ckRecord.getFileName());
					intent.putExtra("saveTime", ckRecord.getSaveTime());
					intent.putExtra("title", ckRecord.getTopic());
					intent.putExtra("columeName", ckRecord.getColumeName());
					intent.putExtra("subject", convertUtil.convertToSubject(ckRecord.getSubject()));
					// Only the wrong-answer mode starts the viewer for a result with request code
					// 10, which is what lets onActivityResult reload the list when the viewer
					// returns RESULT_OK.
					if (ErrorAndRecordActivity.this.functionId == 200) {
						intent.putExtra("errorExe", ckRecord.getKjExeIndex());
						intent.putExtra("functionId", 200);
						startActivityForResult(intent, 10);
					} else {
						// For colume 26 the stored error indexes are passed unchanged, together
						// with ctFlag "1".
						if (ckRecord.getColume() == 26) {
							String errorExeIndexStr = dbUtil.selectErrorIndex(ckRecord.getFileName(), ckRecord.getSaveTime());
							intent.putExtra("errorExe", errorExeIndexStr);
							intent.putExtra("ctFlag", "1");
						}
						intent.putExtra("functionId", 10);
						// For colume 7 the comma-separated indexes are rewritten with '#'
						// separators and a trailing '#', so "3,5" becomes "3#5#".
						if(ckRecord.getColume() == 7){
							String errorExeIndexStr = dbUtil.selectErrorIndex(ckRecord.getFileName(), ckRecord.getSaveTime());
							intent.putExtra("errorExe", errorExeIndexStr.replace(",", "#") + "#");
						}
						startActivity(intent);
					}
				} else {
					Toast.makeText(ErrorAndRecordActivity.this, "文件不存在或已被删,请重新下载!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only in the wrong-answer mode; a canceled result or the assessment mode leaves
		// the list as it is.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			if (functionId == 200) {
				// clear() empties the list object the adapter still holds, before the fresh query
				// result replaces it through setResultList.
				ckRecordList.clear();
				ckRecordList = dbUtil.searchErrorDataBySubject(subject, grade,
						userName, classId, studentId, convertUtil);
				errorlistAdapter.setResultList(ckRecordList);
				errorlistAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subject_lv:// 点击科目框
			// The picker is a bare AlertDialog whose window content is swapped for the inflated
			// layout after show(), so the dialog's own layout set up during show does not replace
			// it.
			View view = inflater.inflate(R.layout.lh_subject_select, null);
			mDialog = new AlertDialog.Builder(ErrorAndRecordActivity.this)
					.create();
			mDialog.show();
			mDialog.setCanceledOnTouchOutside(true);
			Window window = mDialog.getWindow();
			window.setContentView(view);
			ListView listView = (ListView) view
					.findViewById(R.id.subject_listview);
			SubjectAdapter subjectAdapter = new SubjectAdapter(
					ErrorAndRecordActivity.this, subjects);
			subjectAdapter.setCurrentIndex(subjectPosition);
			listView.setAdapter(subjectAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking a subject updates the label, the code and the highlighted index,
					// then re-runs the current mode's query; visibility is toggled both ways
					// because an earlier pick may have hidden the list.
					subject_tv.setText(subjects[position]);
					subject = convertUtil.convertToSubject(subjects[position]);
					subjectPosition = position;
					if (functionId == 10) {
						ckRecordList = dbUtil.selectCeJi(userName, classId, studentId, grade, subject, convertUtil);
						if (ckRecordList.size() == 0) {
                            TiShiDialogView.startTiShiDialog(ErrorAndRecordActivity.this, "暂无此科目测评记录！");
						}
					} else if (functionId == 200) {
						ckRecordList = dbUtil.searchErrorDataBySubject(
										subject, grade, userName, classId, studentId, convertUtil);
						if (ckRecordList.size() == 0) {
                            TiShiDialogView.startTiShiDialog(ErrorAndRecordActivity.this, "暂无此科目错题信息！");
						}
					}
					if (ckRecordList.size() == 0) {
						errorFile_listview.setVisibility(View.GONE);
					} else {
						errorFile_listview.setVisibility(View.VISIBLE);
					}
					errorlistAdapter.setResultList(ckRecordList);
					errorlistAdapter.notifyDataSetChanged();
					mDialog.dismiss();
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
		// These start and resume calls pair with the end and pause calls in onPause so the
		// analytics library can time this screen.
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
