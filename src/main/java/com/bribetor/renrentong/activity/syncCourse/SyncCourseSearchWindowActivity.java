/*
 * Shows a list of course resources fetched from the server one page at a time. onCreate reads
 * grade, course, version and resource ids from the intent, then runs a MyTask on a background
 * thread for the first page. MyTask posts a JSON request, turns the returned array into one map
 * per resource, and sends the rows to the handler under its message code. The handler, running on
 * the UI thread, installs or extends the list's adapter. ElecCoursewareScrollListener asks for the
 * next page once the last row is visible, and the shared loadfinish flag blocks a second follow-up
 * request while one is pending and stops paging after an error or an empty result.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bribetor.renrentong.client.DoucumentResHttpCliet;
import com.vc.syncCourse.MyLittleTools;
import com.bribetor.renrentong.util.MyLog;
import com.vc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncCourseSearchWindowActivity extends Activity {
	/**
	 * Message codes. MyTask sends back the code it was built with on success, or ERROR or EMPTY
	 * otherwise, and the handler switches on them.
	 */
	private static final int FIRST = 100;//加载第一页
	private static final int SECOND = 200;//加载后续页
	private static final int ERROR = 300;//异常
	private static final int EMPTY = 400;//已加载所有资源

	private static final int CONDITION_FIRST = 900;
	private static final int CONDITION_SECOND = 1000;
	private static final int CONDITION_EMPTY = 1001;//条件获取到空
	private MyLittleTools myLittleTools;
	private ListView elec_list;
	private Button btn_close;
	private ArrayList<HashMap<String, String>> attachList;

	private SyncCourseListAdapter adapter;
	private String functionType;
	private String gradeId = "";
	private String courseId = "";
	private String versionId = "";
	private String resId = "";
	
	/**
	 * Rows expected per page. The request's Limit is fixed at "10", so the page arithmetic in
	 * onScroll relies on the two matching.
	 */
	private int pageSize = 10;

	/**
	 * Written by onScroll and read by the MyTask constructor, so each task keeps the page number
	 * that was current when it was created. It starts at 1 for the first load.
	 */
	private int nextpage = 1;//下一页

	/**
	 * True when a new page may be requested. It is cleared while a follow-up load runs and after
	 * an error, an empty page or an empty first result, which stops further paging.
	 */
	private boolean loadfinish=true;

	private ProgressBar pbLoading;//loading..

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_sync_course_result);
		Bundle bundle = this.getIntent().getExtras();
		// Without extras the ids stay empty strings and functionType stays null, so MyTask sends
		// empty filters and the non-"1" extension list.
		if(bundle!=null){
			this.functionType = bundle.getString("functionType");
			this.gradeId = bundle.getString("gradeId");
			this.courseId = bundle.getString("courseId");
			this.versionId = bundle.getString("versionId");
			this.resId = bundle.getString("resId");
		}
		myLittleTools = new MyLittleTools();
		attachList = new ArrayList<HashMap<String, String>>();
		elec_list = (ListView) this.findViewById(R.id.elec_list);
		elec_list.setOnScrollListener(new ElecCoursewareScrollListener());
		btn_close = (Button) this.findViewById(R.id.btn_close);
		/***关闭资源列表*****/
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
							finish();
			}
		});
		this.pbLoading = (ProgressBar) this.findViewById(R.id.pbLoading);
		this.pbLoading.setVisibility(View.VISIBLE);
		// nextpage is still 1 here, so the first task asks for page 1. The spinner stays visible
		// until the handler hides it.
		new Thread(new MyTask(FIRST)).start();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	public final class ElecCoursewareScrollListener implements AbsListView.OnScrollListener{
		public void onScroll(AbsListView absListView, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			//当前屏幕中最后一条可见数据之后的位置
			int loadtotal = firstVisibleItem + visibleItemCount;
			try{
				int currentpage ;
				// Rounds the loaded page count up. For example, 10 rows gives page 1 and nextpage
				// 2, and 13 rows gives page 2 and nextpage 3.
				if(totalItemCount%pageSize==0)
				{
					currentpage =totalItemCount/pageSize;
				}
				else
					currentpage=totalItemCount/pageSize+1;
				nextpage = currentpage+1;
				// True once the last row is visible. With an empty list every count is 0, so
				// nextpage is 1 and the check below starts no load.
				if(loadtotal == totalItemCount && loadfinish){
					if(nextpage>1){//如果之前的页数>=1就加载数据
						if(pbLoading!=null)
							pbLoading.setVisibility(View.VISIBLE);
						// Cleared before the thread starts so that repeated scroll callbacks
						// during the fetch do not launch duplicate requests.
						loadfinish = false;
						new Thread(new MyTask(SECOND)).start();
					}

				}else{
					pbLoading.setVisibility(View.GONE);
				}
			}catch(Exception e){
				loadfinish=true;
				e.printStackTrace();
			}

		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}
	/**
	 * Created with the activity on the UI thread, so results from MyTask threads reach the list
	 * here. Any exception inside a case is printed and that message is dropped.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			try{
				super.handleMessage(msg);
				// Hidden for every message code, whether the load succeeded or failed.
				pbLoading.setVisibility(View.GONE);
				Map<String, ArrayList<HashMap<String, String>>> dataMap;
				switch(msg.what){

					case FIRST:
						dataMap = (Map<String, ArrayList<HashMap<String, String>>>) msg.obj;
						// A non-empty map always carries the "dataList" key, because MyTask only
						// sends a map after putting that key.
						if(dataMap != null && dataMap.size() >0){
							attachList.clear();
							attachList.addAll(dataMap.get("dataList"));
							adapter = new SyncCourseListAdapter(SyncCourseSearchWindowActivity.this, attachList,functionType);
							elec_list.setAdapter(adapter);
							if(dataMap.get("dataList").size()<pageSize){
								loadfinish =true;
							}
						}else{
							//没有检索到数据
							attachList = new ArrayList<HashMap<String,String>>();
							adapter=null;
							elec_list.setAdapter(adapter);
							Toast.makeText(SyncCourseSearchWindowActivity.this, "亲~没有检索出相关课件资源！", Toast.LENGTH_LONG).show();
							loadfinish=false;
						}

						break;
					case SECOND:
						dataMap = (Map<String, ArrayList<HashMap<String, String>>>) msg.obj;
						// Pages that arrive before any first page was shown are ignored. Otherwise
						// rows are appended to the list the adapter already holds, and
						// notifyDataSetChanged redraws it.
						if(adapter!=null){
							if(dataMap != null && dataMap.size() >0){
								attachList.addAll(dataMap.get("dataList"));
								adapter.notifyDataSetChanged();
								loadfinish =true;
							}else{
								loadfinish=false;
							}
						}

						break;
					case ERROR:
						loadfinish=false;
						Toast.makeText(SyncCourseSearchWindowActivity.this, "亲~您的网络出现异常，请退出重试！", Toast.LENGTH_SHORT).show();
						break;
					case EMPTY:
						loadfinish=false;
						Toast.makeText(SyncCourseSearchWindowActivity.this, "亲~已加载所有资源！", Toast.LENGTH_LONG).show();
						break;
					case CONDITION_SECOND:
						dataMap = (Map<String, ArrayList<HashMap<String, String>>>) msg.obj;
						if(adapter!=null){
							if(dataMap != null&&dataMap.size() >0){
								attachList.addAll(dataMap.get("dataList"));
								adapter.notifyDataSetChanged();
								if(dataMap.get("dataList").size()<pageSize){
									loadfinish =true;
								}
							}else{
								loadfinish=false;
							}
						}
						break;
					case CONDITION_FIRST:
						dataMap = (Map<String, ArrayList<HashMap<String, String>>>) msg.obj;
						if(dataMap!=null&&dataMap.size() >0){
							attachList.clear();
							attachList.addAll(dataMap.get("dataList"));
							adapter = new SyncCourseListAdapter(SyncCourseSearchWindowActivity.this, attachList,functionType);
							elec_list.setAdapter(adapter);
							if(dataMap.get("dataList").size()<pageSize){
								loadfinish =true;
							}
						}else{
							//没有检索到数据
							attachList = new ArrayList<HashMap<String,String>>();
							adapter=null;
							elec_list.setAdapter(adapter);
							Toast.makeText(SyncCourseSearchWindowActivity.this, "亲~没有检索出相关课件资源！", Toast.LENGTH_LONG).show();
							loadfinish=false;
						}

						break;
					case CONDITION_EMPTY:
						//清空列表
						attachList.clear();
						adapter.notifyDataSetChanged();
						loadfinish=false;
						Toast.makeText(SyncCourseSearchWindowActivity.this, "亲~暂未查出相关资源！", Toast.LENGTH_LONG).show();
						break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}

		};
	};

	class MyTask implements Runnable{
		private int biz;
		JSONObject cipherTextObj;
		/**
		 * Builds the request body on the calling thread, so page and filter values are fixed
		 * before run starts. A JSONException is printed, and the body keeps whatever keys were put
		 * before it.
		 */
		public MyTask(int biz){
			try {
				this.biz=biz;
				this.cipherTextObj = new JSONObject();
				this.cipherTextObj.put("StreamingNo", myLittleTools.getCharAndNumr(32));
				this.cipherTextObj.put("TimeStamp", myLittleTools.getTimeStamp());
				this.cipherTextObj.put("GradeId", gradeId);//年级编号
				this.cipherTextObj.put("CoursesId", courseId);//科目编号
				this.cipherTextObj.put("VersionId", versionId);
				// ResourceSpeciesId is sent only when functionType is "1" or "2"; any other value
				// leaves it out.
				if("1".equals(functionType)){
					this.cipherTextObj.put("ResourceSpeciesId", "T01,T002;");
				}else if("2".equals(functionType)){
					this.cipherTextObj.put("ResourceSpeciesId", "T01,T003;");
				}
				this.cipherTextObj.put("CourseListId", resId);
				this.cipherTextObj.put("IsCount_size", "1");
				this.cipherTextObj.put("Limit", "10");
				this.cipherTextObj.put("Page_num", nextpage+"");
				this.cipherTextObj.put("Res_channel", "3");
				// Type "1" asks for PPT only. Every other value, including null, asks for the
				// wider list of office extensions.
				if("1".equals(functionType)){
					this.cipherTextObj.put("ExtensionName", "PPT");
				}else{
					this.cipherTextObj.put("ExtensionName", "PPT|PPTX|DOC|DOCX|XLS|XLSX");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		/**
		 * Posts the body as UTF-8 and maps the reply. An empty string or any exception, such as
		 * bad JSON or a missing key, sends ERROR; an empty array sends EMPTY; otherwise the rows
		 * go out under biz.
		 */
		public void run() {
			ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
			try{
				String josnStr = DoucumentResHttpCliet.getPostMethod("/ecp/resources_share", this.cipherTextObj.toString(),"utf-8");
				MyLog.i("单元课程列表="+josnStr);
				if(!josnStr.equals("")){
					JSONArray arr = new JSONArray(josnStr);
					if(arr.length()>0){
						HashMap<String, String> hm;
						JSONObject j;
						for(int i=0;i<arr.length();i++){
							hm = new HashMap<String, String>();
							j = arr.getJSONObject(i);
							hm.put("ResourceId", j.getString("ResourceId"));
							hm.put("Title", j.getString("ResourceName"));
							hm.put("ResUrl", j.getString("ResourceUrl"));
							// Joins name and extension, so "Unit1" and "PPT" give "Unit1.PPT".
							hm.put("FileName", j.getString("ResourceName")+"."+j.getString("ExtensionName"));
							// The size field can arrive as the text "null"; that case is stored as
							// an empty size.
							if(j.getString("ResourceSize").equals("null"))
								hm.put("Size", "");
							else
								hm.put("Size", j.getString("ResourceSize"));
							//浏览次数和下载次数注意是哪个参数对应！！
							hm.put("HitCount", j.getString("Browse_count"));
							hm.put("DownCount", j.getString("Download_count"));
							hm.put("ExtensionName", j.getString("ExtensionName"));
							hm.put("PraiseCount", j.getString("Praise_count"));
							dataList.add(hm);
						}
						// Rows are wrapped under "dataList", the key every handler case reads.
						Map<String, ArrayList<HashMap<String, String>>> dateMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
						dateMap.put("dataList", dataList);
						handler.sendMessage(handler.obtainMessage(biz, dateMap));
					}else{
						handler.sendMessage(handler.obtainMessage(EMPTY));
					}
				}else{
					handler.sendMessage(handler.obtainMessage(ERROR));
				}
			}catch(Exception e){
				handler.sendMessage(handler.obtainMessage(ERROR));
			}
		}
	}

}
