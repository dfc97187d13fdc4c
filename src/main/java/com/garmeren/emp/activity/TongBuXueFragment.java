/*
 * Shows the user's lesson files for one chosen day, filtered by subject and month. Setup reads the
 * user, student and class IDs from the hosting activity's intent and saves them with the grade
 * into the "moon" preferences. It then builds the day strip for today's month and fills the file
 * list. The fields year, month, day, subject and kjDate hold the current filter. A day tap, a
 * subject or month pick, refresh or loadData each update that filter, then re-run
 * dbUtil.selectFilesInfo and push the result into the same adapter. Tapping a file opens it in
 * ErqiHtmlActivity only when it exists on external storage.
 */
package com.garmeren.emp.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.vc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TongBuXueFragment extends Fragment implements View.OnClickListener{
	private View view;
	private NetUtil netUtil;
	private TextView subject_tv,persent_tv,month_tv;//选择科目，全班平均正确率和某个月
	private Button back_btn,search_btn,shouCang_btn;
	private LinearLayout subject_lv;
	private HorizontalListView days_hlv;//某个月的所有天
	private ListView yaodian_listView;
	private String userName;//用户名
	private String studentId;//学生ID，如果是学生的话
	private String classId;//班级ID
	private YdslAdapter adapter;
	private DisplayMetrics dm;
	private LayoutInflater inflater;
	private SharedPreferences shared;
	private AlertDialog mDialog;
	private List<FileInfo> fileInfoList;
	private String[] subjects;//(xx科)科目列表
	private String[] subjectIds;
	private String courseId;//用户所有科目ID，以逗号分隔
	private String publishId;//用户所有科目对应的出版社，以逗号分隔
	private String[] months={"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
	private String[] versions;
	private String grade;//用户的年级ID
	private int subject=0;//筛选条件，科目
	private int subjectPosition;//科目选择弹出框所选择的位置
	/**
	 * One Day per day of the shown month, rebuilt in place by setMonthAndDay. This same list
	 * object is handed to daysAdapter, so clearing and refilling it changes what the strip shows.
	 */
	private List<Day> list=new ArrayList<Day>();
	private DaysAdapter daysAdapter;
	/**
	 * Current selection: month is 1-based, and setMonthAndDay clamps day to the month's length.
	 */
	private int year,month,day;
	/**
	 * Selected date as year-MM-dd with zero-padded month and day, passed as the date filter to
	 * every file query.
	 */
	private String kjDate;
	private boolean isSet=false;
	private DBUtil dbUtil;
	private boolean isStartOtherActivity=false;
	private ConvertUtil convertUtil;
	private SharedPreferences.Editor editor;
	private GetGradeAndVersionUtil gradeAndVersionUtil;
	private ProgressDialog dialog;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.lh_activity_tongbuxue, container,false);
		return view;
	}

	/**
	 * Runs after onCreateView, so view is already inflated and every findViewById below depends on
	 * that order.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dm=new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		inflater=LayoutInflater.from(getActivity());
		netUtil=new NetUtil();
		dbUtil=new DBUtil(getActivity());
		gradeAndVersionUtil=new GetGradeAndVersionUtil(getActivity());
		shared=getActivity().getSharedPreferences("moon", Context.MODE_PRIVATE);
		editor=shared.edit();
		userName=getActivity().getIntent().getStringExtra("userId");
		studentId=getActivity().getIntent().getStringExtra("studentId");
		classId=getActivity().getIntent().getStringExtra("classId");
		grade=gradeAndVersionUtil.getNjId();
		// Missing intent extras become empty strings, so the preference writes and the queries
		// below get "" instead of null.
		if(userName==null){
			userName="";
		}
		if(studentId==null){
			studentId="";
		}
		if(classId==null){
			classId="";
		}
		// ZhiFenActivity reads username, class_id and student_id back from these same keys.
		editor.putString("username", userName);
		editor.putString("grade", grade);
		editor.putString("student_id", studentId);
		editor.putString("class_id", classId);
		editor.commit();
		convertUtil=new ConvertUtil();
		days_hlv=(HorizontalListView) view.findViewById(R.id.days_hlv);
		days_hlv.setDm(dm);
		month_tv=(TextView) view.findViewById(R.id.month_tv);
		month_tv.setOnClickListener(this);
		back_btn=(Button) view.findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		search_btn=(Button) view.findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		shouCang_btn=(Button) view.findViewById(R.id.shoucang_btn);
		shouCang_btn.setOnClickListener(this);
		// Keeps the part before the first space and splits it on "-" as year, month, day, so the
		// string must start with a date in that order.
		String[] times=DateUtil.getCurrentDate().split(" ")[0].split("-");
		year=Integer.parseInt(times[0]);//年
		month=Integer.parseInt(times[1]);//月
		day=Integer.parseInt(times[2]);//日
		month_tv.setText(month+"月");
		String monthString;
		// Pads to two digits, e.g. month 3 becomes "03" while month 11 stays "11".
		if(month>9){
			monthString=String.valueOf(month);
		}else{
			monthString="0"+month;
		}
		String s;
		if(day>9){
			s=String.valueOf(day);
		}else{
			s="0"+day;
		}
		kjDate=year+"-"+monthString+"-"+s;
		// Must run before DaysAdapter is created, because it fills list and may clamp day.
		setMonthAndDay();
		daysAdapter=new DaysAdapter(getActivity(), list);
		days_hlv.setAdapter(daysAdapter);
		days_hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Marks only the tapped position as selected, so the strip highlights a single
				// day.
				for(int i=0;i<list.size();i++){
					if(i==position){
						list.get(i).setIsSelect(1);
					}else{
						list.get(i).setIsSelect(0);
					}
				}
				daysAdapter.notifyDataSetChanged();
				Day dayEntity=list.get(position);
				String month;
				if(dayEntity.getMonth()>9){
					month=String.valueOf(dayEntity.getMonth());
				}else{
					month="0"+dayEntity.getMonth();
				}
				// Storing day means a later month change keeps this day, clamped, as the
				// selection.
				day=dayEntity.getDay();
				String s;
				if(dayEntity.getDay()>9){
					s=String.valueOf(dayEntity.getDay());
				}else{
					s="0"+dayEntity.getDay();
				}
				kjDate=dayEntity.getYear()+"-"+month+"-"+s;
				// adapter is only assigned further down in this method, but this listener runs on
				// a tap, after setup has finished.
				fileInfoList=dbUtil.selectFilesInfo(userName, classId,studentId,DefineUtil.versionMap,1, subject,grade, kjDate);
				adapter.setList(fileInfoList);
				adapter.notifyDataSetChanged();
			}
		});
		// Positions are zero-based, so day 1 is position 0 and today's day scrolls into view.
		days_hlv.setSelection(day-1);
		subject_lv=(LinearLayout) view.findViewById(R.id.subject_lv);
		subject_lv.setOnClickListener(this);
		subject_tv=(TextView) view.findViewById(R.id.subject_tv);
		yaodian_listView=(ListView) view.findViewById(R.id.files_listview);
		// Labels for the subject picker. subjectPosition indexes into this array.
		subjects=gradeAndVersionUtil.getKmIdsByNj(true);
		// Initial query uses subject 0 and today's kjDate.
		fileInfoList=dbUtil.selectFilesInfo(userName,classId,studentId, DefineUtil.versionMap,1, subject, grade,kjDate);
		adapter=new YdslAdapter(getActivity(), fileInfoList,dbUtil,userName,classId,studentId,0);
		yaodian_listView.setAdapter(adapter);
		yaodian_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				final FileInfo fileInfo=fileInfoList.get(position);
				// The file is looked up by its name under the external storage root,
				// DefineUtil.DIR and "files".
				final String filePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/"+ DefineUtil.DIR+"/files" + "/"
						+ fileInfo.getFileName();
				File file=new File(filePath);
				if(file.exists()){
					Intent intent=new Intent();
					intent.setClass(getActivity(), ErqiHtmlActivity.class);
					intent.putExtra("cswFileName", fileInfo.getFileName());
					intent.putExtra("functionId", 1);
					intent.putExtra("isShouCang", fileInfo.getIsShouCang());
					intent.putExtra("subject", fileInfo.getSubject());
					intent.putExtra("title", fileInfo.getTitle());
					startActivityForResult(intent, 10);
				}else{
					Toast.makeText(getActivity(), "文件不存在或已被删,请重新下载!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Clears list and adds one Day for each day of month, with isSelect 1 only on the entry equal
	 * to day. The length is 31 or 30 by membership in the two lists, and otherwise 28 or 29 by the
	 * Gregorian leap rule. A year divisible by 400 gets 29, one divisible by 100 but not 400 gets
	 * 28, and other multiples of 4 get 29.
	 */
	private void setMonthAndDay(){
		list.clear();
		String[] months_big={"1","3","5","7","8","10","12"};
		String[] months_little={"4","6","9","11"};
		List<String> list_big=Arrays.asList(months_big);
		List<String> list_little=Arrays.asList(months_little);
		int days;
		if(list_big.contains(String.valueOf(month))){
			days=31;
		}else if(list_little.contains(String.valueOf(month))){
			days=30;
		}else {
			if((year%4==0 && year%100!=0)||(year%400==0)){
				days=29;
			}else{
				days=28;
			}
		}
		// Clamps day so a selected entry still exists, e.g. day 31 becomes 30 in a 30-day month.
		if(day>days){
			day=days;
		}
		for(int i=1;i<=days;i++){
			Day dayEntity=new Day();
			dayEntity.setYear(year);
			dayEntity.setMonth(month);
			dayEntity.setDay(i);
			if(i==day){
				dayEntity.setIsSelect(1);
			}else{
				dayEntity.setIsSelect(0);
			}
			list.add(dayEntity);
		}
	}
	/**
	 * Back finishes the host activity. The subject area and the month label open the picker with
	 * flag 0 and 1, and favourites and search start their activities with request code 10.
	 */
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
		case R.id.back_btn:
			getActivity().finish();
			break;
		case R.id.subject_lv:
			startAlertDialog(0);
			break;
		case R.id.shoucang_btn:
				Intent intent=new Intent(getActivity(), ShouCangActivity.class);
				startActivityForResult(intent, 10);
			break;
		case R.id.search_btn:
				Intent intent2=new Intent(getActivity(), SearchActivity.class);
				startActivityForResult(intent2, 10);
			break;
		case R.id.month_tv:
			startAlertDialog(1);
			break;
		}
	}

	/**
	 * flag 0 lists subjects with the last picked subject highlighted, and any other flag lists the
	 * twelve months with the current month highlighted. A pick updates the matching filter,
	 * re-queries the files and closes the dialog.
	 */
	private void startAlertDialog(final int flag) {
		View view=inflater.inflate(R.layout.lh_subject_select, null);
		mDialog=new AlertDialog.Builder(getActivity()).create();
		// show() comes before setContentView because an AlertDialog installs its own layout on
		// first show, which would replace content set earlier.
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);
		Window window=mDialog.getWindow();
		window.setContentView(view);
		ListView listView=(ListView) view.findViewById(R.id.subject_listview);
		SubjectAdapter subjectAdapter;
		if(flag==0){
			subjectAdapter=new SubjectAdapter(getActivity(), subjects);
			subjectAdapter.setCurrentIndex(subjectPosition);
		}else{
			subjectAdapter=new SubjectAdapter(getActivity(),months);
			subjectAdapter.setCurrentIndex(month-1);
		}
		listView.setAdapter(subjectAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(flag==0){
					subject_tv.setText(subjects[position]);
					subject=convertUtil.convertToSubject(subjects[position]);
					subjectPosition=position;
				}else{
					String m=months[position];
					month_tv.setText(m);
					// m is reused: it first holds the label, then the zero-padded month number,
					// e.g. position 2 gives month 3 and "03".
					if(position+1>=10){
						m=String.valueOf(position+1);
					}else{
						m="0"+(position+1);
					}
					month=position+1;
					// Rebuilds the days for the new month and may clamp day. The new kjDate uses
					// that clamped value, e.g. day 31 with April picked gives month 04 day 30.
					setMonthAndDay();
					daysAdapter.setList(list);
					daysAdapter.notifyDataSetChanged();
					String s;
					if(day>=10){
						s=String.valueOf(day);
					}else{
						s="0"+day;
					}
					kjDate=String.valueOf(year)+"-"+m+"-"+String.valueOf(s);
				}
				// Both branches fall through to this query, so a subject pick keeps the current
				// date and a month pick keeps the current subject.
				fileInfoList=dbUtil.selectFilesInfo(userName,classId,studentId, DefineUtil.versionMap,1, subject, grade,kjDate);
				adapter.setList(fileInfoList);
				adapter.notifyDataSetChanged();
				mDialog.dismiss();
			}
		});
	}
	/**
	 * Shows a hint dialog sized 280 by 200 density-independent units, converted to pixels with the
	 * screen density in dm. flag 0 shows the button row with the know and set buttons, and flag 1
	 * shows only the single know button. The set button opens GradeAndPressChoiceActivity with
	 * request code 20 and sets isSet.
	 */
	private void startTiShiDialog(final int flag, String message) {
		View view = inflater
				.inflate(R.layout.lh_tishidialog, null);
		final AlertDialog mDialog = new AlertDialog.Builder(getActivity()).create();
		mDialog.show();
		// Not cancelable, so only its buttons close it.
		mDialog.setCancelable(false);
		Window window = mDialog.getWindow();
		window.setContentView(
				view,
				new android.widget.LinearLayout.LayoutParams((int) (280 * dm.density),
						(int) (200 * dm.density)));
		TextView message_tv = (TextView) view.findViewById(R.id.tishi_tv);
		message_tv.setText(message);
		LinearLayout setbt_layout = (LinearLayout) view
				.findViewById(R.id.bt_layout1);
		Button know_btn2 = (Button) view.findViewById(R.id.know_btn2);
		if (flag == 0) {
			setbt_layout.setVisibility(View.VISIBLE);
			know_btn2.setVisibility(View.GONE);
		} else if (flag == 1) {
			setbt_layout.setVisibility(View.GONE);
			know_btn2.setVisibility(View.VISIBLE);
		}
		know_btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		Button know_btn = (Button) view.findViewById(R.id.know_btn);
		know_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		Button set_btn = (Button) view.findViewById(R.id.set_btn);
		set_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
				Intent intent=new Intent(getActivity(), GradeAndPressChoiceActivity.class);
				startActivityForResult(intent,20);
				isSet=true;
			}
		});
	}
	//当日期选择器上进行了选择，则更新列表信息
	public void refresh(String date){
		// Only kjDate changes: year, month, day and the day strip's highlight keep their values.
		kjDate=date;
		fileInfoList=dbUtil.selectFilesInfo(userName,classId,studentId, DefineUtil.versionMap,1, subject, grade,date);
		adapter.setList(fileInfoList);
		adapter.notifyDataSetChanged();
		Log.e("date", date);
		Log.e("fileInfoList", String.valueOf(fileInfoList.size()));
	}
	/**
	 * Reloads grade, subject IDs and publisher IDs, rebuilds the shared DefineUtil.versionMap from
	 * them, then re-queries with the current subject and date. Returns early, leaving map and list
	 * unchanged, when the grade or the subject ID string is empty.
	 */
	public void loadData() {
		grade=gradeAndVersionUtil.getNjId();
		courseId=gradeAndVersionUtil.getKmIds();
		publishId=gradeAndVersionUtil.getJcIds();
		if("".equals(grade) || "".equals(courseId)){
			return;
		}
		subjectIds=courseId.split(",");
		// Limit -1 keeps trailing empty entries so publisher positions line up with subject
		// positions. For example, subjects "3,5" with publishers "a," map 3 to "a" and 5 to "".
		versions=publishId.split(",", -1);
		// Cleared first so subjects no longer listed drop out of the map.
		DefineUtil.versionMap.clear();
		for(int i=0;i<subjectIds.length;i++){
			// Empty subject entries, e.g. from ",,", are skipped instead of being parsed as
			// integers.
			if(!"".equals(subjectIds[i])){
			DefineUtil.versionMap.put(Integer.parseInt(subjectIds[i]), versions[i]);
			}
		}
		fileInfoList=dbUtil.selectFilesInfo(userName,classId,studentId, DefineUtil.versionMap,1, subject, grade,kjDate);
		adapter.setList(fileInfoList);
		adapter.notifyDataSetChanged();
	}
}
