/*
 * Lists the files returned by DBUtil.selectShouCangFilesInfo for the current user, class, student
 * and grade, with an optional keyword filter. onCreate loads the list without a filter by passing
 * a null key. Both the search icon and the return from ErqiHtmlActivity run the query again with
 * the current text. Tapping a row opens ErqiHtmlActivity with request code 10 if the file exists
 * on external storage, and shows a toast otherwise. Unlike the search screen, no keys are saved.
 */
package com.garmeren.emp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bribetor.renrentong.constant.DefineUtil;
import com.garmeren.emp.adapter.YdslAdapter;
import com.garmeren.emp.db.DBUtil;
import com.garmeren.emp.entity.FileInfo;
import com.garmeren.emp.net.GetGradeAndVersionUtil;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.io.File;
import java.util.List;

/**
 * @description：收藏界面
 */

public class ShouCangActivity extends Activity implements View.OnClickListener {

	private SharedPreferences shared;

	/**
	 * userName, classId and studentId come from shared preferences and default to an empty string;
	 * grade comes from getNjId.
	 */
	private String grade, userName,classId,studentId;

	private Button back_btn;

	private EditText search_et;

	private ImageView search_iv;
	
	private ListView shoucang_listView;

	private YdslAdapter adapter;


	/**
	 * The click handler reads this field by row position, so every new query result is assigned
	 * here and passed to adapter.setList together.
	 */
	private List<FileInfo> fileInfoList;

	private DBUtil dbUtil;
	
	private GetGradeAndVersionUtil getGradeAndVersionUtil;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lh_activity_shoucang);

		// Set at the start so the caller receives RESULT_OK whenever this screen closes.
		setResult(RESULT_OK);

		shared = getSharedPreferences("moon", Context.MODE_PRIVATE);
		getGradeAndVersionUtil = new GetGradeAndVersionUtil(ShouCangActivity.this);
		grade = getGradeAndVersionUtil.getNjId();
		
		
		//获取用户名称 ，班级ID，学生ID
		userName = shared.getString("username", "");
		classId = shared.getString("class_id", "");
		studentId = shared.getString("student_id", "");

		dbUtil = new DBUtil(ShouCangActivity.this);

		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener((View.OnClickListener) this);

		search_et = (EditText) findViewById(R.id.search_et);

		search_iv = (ImageView) findViewById(R.id.search_iv);
		search_iv.setOnClickListener((View.OnClickListener) this);
		

		shoucang_listView = (ListView) findViewById(R.id.files_listview);
		
		//查找收藏的文件，返回文件信息列表
		fileInfoList = dbUtil.selectShouCangFilesInfo(userName,classId,studentId, grade,null);
		adapter = new YdslAdapter(ShouCangActivity.this,fileInfoList,dbUtil,userName,classId,studentId,1);

		shoucang_listView.setAdapter(adapter);
		shoucang_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			  public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {  
				FileInfo fileInfo = fileInfoList.get(position);
				// For a file named x.html the path is the external storage root, then
				// DefineUtil.DIR, then "files/x.html".
				String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DefineUtil.DIR+"/files/"+fileInfo.getFileName();
				
				Log.e("filePath",filePath);
				File file = new File(filePath);
				if(file.exists()){
					Intent intent = new Intent();
					intent.setClass(ShouCangActivity.this, ErqiHtmlActivity.class);
					intent.putExtra("cswFileName", fileInfo.getFileName());
					intent.putExtra("functionId", 1);
					intent.putExtra("isShouCang", fileInfo.getIsShouCang());
					intent.putExtra("subject", fileInfo.getSubject());
					intent.putExtra("title", fileInfo.getTitle());
					
					// Request code 10 is what onActivityResult checks before reloading.
					startActivityForResult(intent, 10);
				}else{
					Toast.makeText(ShouCangActivity.this, "文件不存在或已被删,请重新下载!", Toast.LENGTH_SHORT).show();
				}

			  } 
		});
		
		
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		//返回键
		case R.id.back_btn:
			// Back always closes this screen; there is no switch between results and history here.
			finish();
			break;

		case R.id.search_iv:

			// Unlike the search screen, the text is not trimmed, so input that is only spaces is
			// sent as a key. Only a field that is exactly empty reloads the full list with a null
			// key, and no toast is shown.
			String key = search_et.getText().toString();
			if("".equals(key)){
				//查找收藏的文件，返回文件信息列表
				fileInfoList = dbUtil.selectShouCangFilesInfo(userName,classId,studentId, grade,null);
			}else{
				//查找收藏的文件，返回文件信息列表
				fileInfoList = dbUtil.selectShouCangFilesInfo(userName,classId,studentId, grade,key);
			}


			adapter.setList(fileInfoList);
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the viewer returns RESULT_OK, the list is queried again with the current,
		// untrimmed text so the rows match the database.
		if (requestCode == 10 && resultCode == RESULT_OK) {//判断来源
			String key = search_et.getText().toString();
			
			if("".equals(key)){
				//查找收藏的文件，返回文件信息列表
				fileInfoList = dbUtil.selectShouCangFilesInfo(userName,classId,studentId, grade,null);
			}else{
				//查找收藏的文件，返回文件信息列表
				fileInfoList = dbUtil.selectShouCangFilesInfo(userName,classId,studentId, grade,key);
			}
			
			adapter.setList(fileInfoList);
			adapter.notifyDataSetChanged();

		}
	}
	
	//友盟统计
	@Override
	public void onResume() {
		super.onResume();
		// The page name here is the fully qualified class name, and onPause ends the same name.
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
