/*
 * Lets the user search downloaded files by keyword and reopen past searches. onCreate reads
 * userName, classId and studentId from shared preferences and a grade id from
 * GetGradeAndVersionUtil, then fills the history panel from DBUtil.selectSearchKeys. A search
 * saves the key to the SearchKeys table, runs selectFilesInfoByKey and replaces the history panel
 * with the result list. Back, whether the on-screen button or the hardware key, switches back to
 * history and reloads it. Tapping a result opens ErqiHtmlActivity with request code 10 if the file
 * exists, and the results are queried again when that activity returns RESULT_OK.
 */
package com.garmeren.emp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bribetor.renrentong.constant.DefineUtil;
import com.bribetor.renrentong.util.DateUtil;
import com.garmeren.emp.adapter.SearchKeyAdapter;
import com.garmeren.emp.adapter.YdslAdapter;
import com.garmeren.emp.db.DBUtil;
import com.garmeren.emp.entity.FileInfo;
import com.garmeren.emp.net.GetGradeAndVersionUtil;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title: 搜索界面
 */

public class SearchActivity extends Activity implements View.OnClickListener {

	private SharedPreferences shared; 

	/**
	 * userName, classId and studentId scope every query, insert and delete here and default to an
	 * empty string when the preference is missing; grade comes from getNjId.
	 */
	private String grade, userName,classId,studentId;


	private Button back_btn;
	private Button  clearHistory_btn;


	private EditText search_et;

	private ImageView search_iv;

	private LinearLayout history_lv;

	private GetGradeAndVersionUtil getGradeAndVersionUtil;


	private ListView search_listView,history_listView;

	private YdslAdapter adapter;

	private SearchKeyAdapter historyKeyAdapter;

	/**
	 * The result click handler reads this field by row position, so it must stay the same list the
	 * adapter shows; each query assigns a new list here and hands that list to adapter.setList.
	 */
	private List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
	
	/**
	 * Clearing history blanks entries in place instead of removing them, and the item click
	 * handler ignores blank rows.
	 */
	private List<String> historyList;

	private DBUtil dbUtil;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lh_activity_search);

		// Set at the start so the caller receives RESULT_OK however this screen closes, because no
		// other setResult call follows.
		setResult(RESULT_OK);

		shared = getSharedPreferences("moon", Context.MODE_PRIVATE); 

		getGradeAndVersionUtil = new GetGradeAndVersionUtil(SearchActivity.this);
		grade = getGradeAndVersionUtil.getNjId();

		userName = shared.getString("username", "");
		classId = shared.getString("class_id", "");
		studentId = shared.getString("student_id", "");



		dbUtil = new DBUtil(SearchActivity.this);

		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener((View.OnClickListener) this);

		search_et = (EditText) findViewById(R.id.search_et);

		search_iv = (ImageView) findViewById(R.id.search_iv);
		search_iv.setOnClickListener((View.OnClickListener) this);


		//历史搜索记录
		history_lv = (LinearLayout) findViewById(R.id.searchhistory_lv);

		clearHistory_btn = (Button) findViewById(R.id.clear_btn);
		clearHistory_btn.setOnClickListener(this);
		
		history_listView = (ListView) findViewById(R.id.history_listview);

		//1.用dbUtil读取所有搜索记录并设置适配器显示
		historyList =  dbUtil.selectSearchKeys(userName,classId,studentId);
		if(historyList.size() == 0){
			history_lv.setVisibility(View.GONE);
		}

		historyKeyAdapter = new SearchKeyAdapter(SearchActivity.this, historyList);
		history_listView.setAdapter(historyKeyAdapter);
		// This listener uses adapter and search_listView, which are only assigned further down;
		// that works because clicks are delivered after onCreate returns.
		history_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if(!"".equals(historyList.get(position))){
					search_et.setText(historyList.get(position));
					
					//显示数据
					fileInfoList = dbUtil.selectFilesInfoByKey(userName,classId,studentId,grade,historyList.get(position));
					adapter.setList(fileInfoList);
					adapter.notifyDataSetChanged();
					history_lv.setVisibility(View.GONE);
					search_listView.setVisibility(View.VISIBLE);
				}
			}
		});



		search_listView = (ListView) findViewById(R.id.files_listview);

		adapter = new YdslAdapter(SearchActivity.this,fileInfoList,dbUtil,userName,classId,studentId,1);

		search_listView.setAdapter(adapter);
		search_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				FileInfo fileInfo = fileInfoList.get(position);
				// For a file named x.html the path is the external storage root, then
				// DefineUtil.DIR, then "files/x.html"; if that file is missing, only a toast is
				// shown.
				String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DefineUtil.DIR+"/files/"+fileInfo.getFileName();

				Log.e("filePath",filePath);
				File file = new File(filePath);
				if(file.exists()){
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, ErqiHtmlActivity.class);
					intent.putExtra("cswFileName", fileInfo.getFileName());
					intent.putExtra("functionId", 1);
					intent.putExtra("isShouCang", fileInfo.getIsShouCang());
					intent.putExtra("subject", fileInfo.getSubject());
					intent.putExtra("title", fileInfo.getTitle());

					// onActivityResult checks for request code 10 to know it should refresh the
					// results.
					startActivityForResult(intent, 10);
				}else{
					Toast.makeText(SearchActivity.this, "文件不存在或已被删,请重新下载!", Toast.LENGTH_SHORT).show();
				}

			}

		});



	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		//返回键
		case R.id.back_btn:
			// While results are showing, back returns to the history panel and reads the keys from
			// the database again, so searches saved since onCreate appear; otherwise the screen
			// closes. onKeyDown does the same for the hardware back key.
			if(search_listView.getVisibility() == View.VISIBLE){
				search_listView.setVisibility(View.GONE);
				history_lv.setVisibility(View.VISIBLE);
				historyList =  dbUtil.selectSearchKeys(userName,classId,studentId);
				historyKeyAdapter.setList(historyList);
				historyKeyAdapter.notifyDataSetChanged();
			}else{
				finish();
			}
			break;
		case R.id.search_iv:
			//搜索按钮
			String key = search_et.getText().toString().trim();
			// Input that is empty or only whitespace gets a toast, and nothing is saved or
			// queried.
			if(!"".equals(key)){

				//保存搜索记录到数据库中
				dbUtil.insertData("SearchKeys", new String[]{"UserName", "ClassId", "StudentId", "key", "saveTime"}, new String[]{userName, classId, studentId, key, DateUtil.getCurrentDate()});

				//用dbUtil搜索并显示
				fileInfoList = dbUtil.selectFilesInfoByKey(userName,classId,studentId,grade,key);
				// The key was stored with the current date before this query, so the history
				// reloaded on back includes it.
				adapter.setList(fileInfoList);
				adapter.notifyDataSetChanged();
				//搜索成功后将历史记录隐藏，显示搜索结果
				history_lv.setVisibility(View.GONE);
				search_listView.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(this, "请输入搜索关键字！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.clear_btn://清空历史按钮
			// 转义单引号，防止SQL注入
			String sql = "delete from SearchKeys where UserName='"+userName.replace("'", "''")+"' and ClassId='"+classId.replace("'", "''")+"' and StudentId='"+studentId.replace("'", "''")+"'";
			// The delete covers only the current user, class and student. Afterwards the in-memory
			// rows are blanked rather than dropped, so the list keeps its length until the next
			// reload from the database.
			dbUtil.updateData(sql);
			for(int i=0;i<historyList.size();i++){
				historyList.set(i, "");
			}
			historyKeyAdapter.setList(historyList);
			historyKeyAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs the current key against the database again once the viewer started with request
		// code 10 returns RESULT_OK.
		if (requestCode == 10 && resultCode == RESULT_OK) {//判断来源
			// As with the search button, this text is trimmed; empty text is passed as a null
			// key.
			String key = search_et.getText().toString().trim();

			if("".equals(key)){
				
				fileInfoList = dbUtil.selectFilesInfoByKey(userName,classId,studentId,grade,null);
			}else{
				fileInfoList = dbUtil.selectFilesInfoByKey(userName,classId,studentId,grade,key);
			}
			adapter.setList(fileInfoList);
			adapter.notifyDataSetChanged();

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Intercepts back only while results are visible; returning true consumes the key, so the
        // activity stays open and the history panel is shown instead.
        if (keyCode == KeyEvent.KEYCODE_BACK&& search_listView.getVisibility() == View.VISIBLE) {
           
			search_listView.setVisibility(View.GONE);
			history_lv.setVisibility(View.VISIBLE);
			historyList =  dbUtil.selectSearchKeys(userName,classId,studentId);
			historyKeyAdapter.setList(historyList);
			historyKeyAdapter.notifyDataSetChanged();
            return ret;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen under the fixed page name SearchActivity, and onPause ends the same
		// name.
		MobclickAgent.onPageStart("SearchActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchActivity");
		MobclickAgent.onPause(this);
	}

}
