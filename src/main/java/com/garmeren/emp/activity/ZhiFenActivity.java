/*
 * Lists knowledge-point analysis entries for the stored user, filtered by subject and level.
 * onCreate reads the username, class ID and student ID from the "moon" preferences and the grade
 * from GetGradeAndVersionUtil. It then runs dbUtil.selectZSD with subject 0 and level 0. The
 * subject and level pickers share one dialog builder: each pick updates its filter and re-queries,
 * and an empty result hides the list and shows a hint dialog. onResume and onPause report page
 * start, page end and the session to MobclickAgent.
 */
package com.garmeren.emp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.renrentong.util.ConvertUtil;
import com.garmeren.emp.adapter.SubjectAdapter;
import com.garmeren.emp.adapter.ZSDAdapter;
import com.garmeren.emp.db.DBUtil;
import com.garmeren.emp.entity.ZSDBean;
import com.garmeren.emp.net.GetGradeAndVersionUtil;
import com.garmeren.emp.view.TiShiDialogView;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.util.List;

public class ZhiFenActivity extends Activity implements View.OnClickListener {
	private Button back_btn;
	private LinearLayout subject_lv,level_lv;
	private ListView zsd_lv;
	private String userName;// 用户名
	private String studentId;// 学生ID，如果是学生的话
	private String classId;// 班级ID
	private ZSDAdapter adapter;
	private TextView subject_tv,level_tv;
	private LayoutInflater inflater;
	private AlertDialog mDialog;
	/**
	 * Both filters start at 0. level is an index into levels, so 0 is the first entry, "全部".
	 */
	private int subject = 0,level=0;// 筛选条件：科目和等级
	private int subjectPosition,levelPosition;// 选择弹出框所选择的位置
	private SharedPreferences shared;
	private ConvertUtil convertUtil;
	private String grade;// 用户的年级ID
	private DBUtil dbUtil;
	private List<ZSDBean> zsdList;
	private GetGradeAndVersionUtil getGradeAndVersionUtil;
	private String[] subjects;// (xx科)科目列表
	/**
	 * The picked index in this array is passed unchanged to selectZSD as the level filter.
	 */
	private String[] levels={"全部","优秀","良好","及格","不及格"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lh_activity_zsdfx);
		shared = getSharedPreferences("moon", Context.MODE_PRIVATE);
		getGradeAndVersionUtil=new GetGradeAndVersionUtil(this);
		grade=getGradeAndVersionUtil.getNjId();
		userName = shared.getString("username", "");
		classId = shared.getString("class_id", "");
		studentId=shared.getString("student_id", "");
		inflater = LayoutInflater.from(this);
		dbUtil=new DBUtil(this);
		convertUtil=new ConvertUtil();
		back_btn=(Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		level_lv=(LinearLayout) findViewById(R.id.level_lv);
		level_lv.setOnClickListener(this);
		level_tv=(TextView) findViewById(R.id.level_tv);
		subject_lv=(LinearLayout) findViewById(R.id.subject_lv);
		subject_lv.setOnClickListener(this);
		subject_tv=(TextView) findViewById(R.id.subject_tv);
		zsd_lv=(ListView) findViewById(R.id.zsd_listview);
		subjects = getGradeAndVersionUtil.getKmIdsByNj(true);
		zsdList=dbUtil.selectZSD(userName, classId, studentId, grade, subject, level);
		adapter=new ZSDAdapter(this, zsdList);
		// An empty first result hides the list and shows the hint instead.
		if(zsdList.size()==0){
			zsd_lv.setVisibility(View.GONE);
			TiShiDialogView.startTiShiDialog(this, "暂无知识点分析信息！");
		}
		zsd_lv.setAdapter(adapter);
	}

	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.subject_lv:
			startAlertDialog(0);
			break;
		case R.id.level_lv:
			startAlertDialog(1);
			break;
		}
	}

	/**
	 * flag 0 lists subjects and any other flag lists levels, each opening on its last picked
	 * position. A pick updates that filter, re-queries with both filters and closes the dialog.
	 */
	private void startAlertDialog(final int flag) {
		View view = inflater.inflate(R.layout.lh_subject_select, null);
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.show();
		// show() runs before setContentView because an AlertDialog installs its own layout on
		// first show.
		mDialog.setCanceledOnTouchOutside(true);
		Window window = mDialog.getWindow();
		window.setContentView(view);
		ListView listView = (ListView) view.findViewById(R.id.subject_listview);
		SubjectAdapter subjectAdapter;
		if (flag == 0) {
			subjectAdapter = new SubjectAdapter(this, subjects);
			subjectAdapter.setCurrentIndex(subjectPosition);
		} else {
			subjectAdapter = new SubjectAdapter(this, levels);
			subjectAdapter.setCurrentIndex(levelPosition);
		}
		listView.setAdapter(subjectAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (flag == 0) {
					subject_tv.setText(subjects[position]);
					subject = convertUtil.convertToSubject(subjects[position]);
					subjectPosition = position;
				} else {
					level_tv.setText(levels[position]);
					// E.g. picking "优秀" at position 1 sets level 1.
					level=position;
					levelPosition = position;
				}
				zsdList=dbUtil.selectZSD(userName, classId, studentId, grade, subject, level);
				adapter.setList(zsdList);
				adapter.notifyDataSetChanged();
				if(zsdList.size()==0){
					zsd_lv.setVisibility(View.GONE);
					TiShiDialogView.startTiShiDialog(ZhiFenActivity.this,"暂无知识点分析信息！");
				}else{
					// Shows the list again, since an earlier empty result may have hidden it.
					zsd_lv.setVisibility(View.VISIBLE);
				}
				mDialog.dismiss();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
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
