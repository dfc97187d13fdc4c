/*
 * Shows a horizontal strip of courses and a paged list of documents for the selected course.
 * Opening the screen fetches the course list once; on success it checks the remembered course and
 * requests page 1 of its documents. Tapping a course restarts at page 1 and replaces the list,
 * while scrolling to the list end fetches the next page and appends it. The course index and page
 * counter are static, so they carry over to the next instance of this screen. isFirstGetData tells
 * getDocData and its callback whether to reset or advance.
 */
package com.vc.syncCourse;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.vc.R;
import com.vc.netconnect.MyOkHttpClient;
import com.vc.syncCourse.adapter.CourseListAdapter;
import com.vc.syncCourse.adapter.DocAdapter;
import com.bribetor.renrentong.entity.filterEntity.Course;
import com.vc.syncCourse.util.DocFileUtils;
import com.bribetor.renrentong.util.NetWorkUtil;
import com.bribetor.renrentong.activity.syncCourse.view.PullToRefreshBase;
import com.bribetor.renrentong.activity.syncCourse.view.PullToRefreshListView;
import com.bribetor.renrentong.activity.syncCourse.service.DocService;
import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.view.HorizontalListView;
import com.bribetor.renrentong.entity.Doc;
import com.bribetor.renrentong.util.DateUtil;
import com.vc.utils.StringHelper;
import com.vc.utils.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

public class ZoneDocActivity extends Activity implements AdapterView.OnItemClickListener {
	public static final String TAG = ZoneDocActivity.class.getName();

	/**
	 * Static, so a course picked in one visit is preselected next time; getFilterData falls back
	 * to 0 when the new list is shorter.
	 */
	private static int coursePosition = 0;
	private static int pageSize = 20;
	/**
	 * Sent as pageNo; getDocData sets it to 1 or increments it, and a failed later-page request
	 * rolls the increment back.
	 */
	private static int pageNum = 1;
	
	private Activity activity;
	private HorizontalListView hlvCourse;
	private PullToRefreshListView ptfLvDoc;
	private List<Course> courses;
	private CourseListAdapter coursesAdapter;
	private List<Doc> docs;
	private DocAdapter docAdapter;
	
	/**
	 * True means the next getDocData call fetches page 1 and clears docs; only the pull-up
	 * listener sets it false.
	 */
	private boolean isFirstGetData = true;
	
	private DocService docService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rrt_activity_school_doc);
		
		activity = this;
		// The same codes, type "2" and PROVINCE_CODE, are also sent as ResType and OrganizId in
		// both requests below.
		docService = new DocService("2", SchoolDocActivity.PROVINCE_CODE);
		
		initFilterView();
		initDocView();
		// Offline, only a toast is shown and no course or document request is made.
		if (NetWorkUtil.isNetworkConnected(activity)) {
			getFilterData();
		} else {
			Toast.makeText(activity, "网络未连接.", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override  
    protected void onDestroy() {  
        // Clears the static download state held on SchoolDocActivity when this screen closes.
        SchoolDocActivity.SCHOOL_CODE = "";
        SchoolDocActivity.downloadDocs = null;
        SchoolDocActivity.downloadingDocs = null;
        Log.e("0919","SchoolDocActivity.downloadingDocs.size()11=null");
        super.onDestroy(); 
    }
	
	private void initFilterView() {
		hlvCourse = (HorizontalListView)findViewById(R.id.rrt_course);
		
		courses = new ArrayList<Course>();
		coursesAdapter = new CourseListAdapter(activity, courses);
		hlvCourse.setAdapter(coursesAdapter);
		hlvCourse.setOnItemClickListener(this);
	}
	
	private void initDocView() {
		ptfLvDoc = (PullToRefreshListView)findViewById(R.id.rrt_doc);
		// Only scroll loading is on: reaching the list end fires onPullUpToRefresh for the next
		// page, while the pull gestures are disabled.
		ptfLvDoc.setPullLoadEnabled(false);
		ptfLvDoc.setScrollLoadEnabled(true);
		ptfLvDoc.setPullRefreshEnabled(false);
		
		docs = new ArrayList<Doc>();
		docAdapter = new DocAdapter(activity, docs);
		ListView lvDoc = ptfLvDoc.getRefreshableView();
		lvDoc.setAdapter(docAdapter);
	
		setLastUpdateTime();
		ptfLvDoc.setOnRefreshListener(new PageOnRefreshListener());
	}
	
	private void setLastUpdateTime() {  
	    String text = DateUtil.getMyCurrentDate();
	    ptfLvDoc.setLastUpdatedLabel(text);  
	}
	
	@Override  
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
        // Only taps on the course strip change the selection; a tap from any other list resets it
        // to the first course.
        switch (parent.getId()) {
	    case R.id.rrt_course:
	        coursePosition = position;
	        break;
	    default:
	    	coursePosition = 0;
	        break;
        }
        // The check mark moves first; then isFirstGetData is set so getDocData restarts at page 1
        // and its callback clears the old documents.
        doUIThreadUpdate(coursePosition);
        isFirstGetData = true;
        getDocData();
	}
	
	private void doUIThreadUpdate(int coursePosition) {
        // 更新课程列表
        doClearAllCheck();
        // Relies on coursePosition being inside courses; getFilterData resets it to 0 before
        // calling here.
        courses.get(coursePosition).setChecked(true);
        coursesAdapter.notifyDataSetChanged();
    }
	
    private void doClearAllCheck() {
		for(Course course : courses){
			course.setChecked(false);
		}
	}
    
	/**
	 * Requests the course list; the reply is acted on only when respCode is 1 and returnType isn't
	 * 503, and only a non-empty list starts the first document load.
	 */
	private void getFilterData() {
		String timestamp = TimeUtils.getTimestamp(), 
			   hascode = TimeUtils.getTimeCode(timestamp);
		FormBody formBody = new FormBody.Builder()
				.add("timestamp", timestamp)
				.add("code", hascode)
				.add("ResType", "2")
				.add("OrganizId", SchoolDocActivity.PROVINCE_CODE)
				.add("extensionName", "ppt|pptx|doc|docx|xls|xlsx|mp4|avi|mpg|mov|wmv|rm|rmvb|wav|mp3|txt|jpg|jpeg|bmp|png")
				.build();
		MyOkHttpClient.getInstance().asyncPost(CommonURl.findCourseList, formBody, new MyOkHttpClient.HttpCallBack() {
        	@Override
        	public void onSuccess(Request request, String response) {  
    			Log.e("181017","区域资源getFilterData-----response="+response);
    			// StringHelper.isNullorEmpty returns true for a non-empty string
        		if (!StringHelper.isNullorEmpty(response)) {
        			Log.i(TAG, "服务器返回空串");
        			return;
        		}
        		int respCode = docService.getRespCode(response);
        		switch (respCode) {
				case 0:
					Log.i(TAG, docService.getReturnMsg(response));
					break;
				case 1:
					try {
						int returnType = docService.getReturnType(response); 
						if(returnType != 503){
							courses.clear();
							courses.addAll(new SyncCourseFliterService().getCourseList(response));
							// Example: a remembered index of 5 with 3 courses returned gives 5 >=
							// 3, so the index becomes 0 and doUIThreadUpdate stays in range.
							if (coursePosition >= courses.size()) {
								coursePosition = 0;
							}
							if (!courses.isEmpty()) {
								doUIThreadUpdate(coursePosition);
								getDocData();
							}
						}
					} catch (Exception e) {
						// A parse failure is only printed, and no document load follows.
						e.printStackTrace();
					}

					break;
				default:
					break;
				}
        	}  
        	@Override  
        	public void onError(Request request, IOException e) {       		
        		Toast.makeText(activity, "网络请求失败.", Toast.LENGTH_SHORT).show();
        	}
        }); 
	}
	
	/**
	 * Picks the page, posts it with the selected course's id and page size, and merges the reply
	 * into docs. Example: page 1 loaded, one scroll-load makes pageNum 2, so the request carries
	 * recCount 20 and pageNo 2.
	 */
	private void getDocData() {
		String timestamp = TimeUtils.getTimestamp(), 
			   hascode = TimeUtils.getTimeCode(timestamp);
		if (isFirstGetData) {
			pageNum = 1;
		} else {
			pageNum++;
		}
		// Copied into a final local because isFirstGetData can change before the reply arrives;
		// the callback must act on the page that was actually requested.
		final boolean firstPage = isFirstGetData;
		FormBody formBody = new FormBody.Builder()
				.add("timestamp", timestamp)
				.add("code", hascode)
				.add("ResType", "2")
				.add("OrganizId", SchoolDocActivity.PROVINCE_CODE)
				.add("extensionName", "ppt|pptx|doc|docx|xls|xlsx|mp4|avi|mpg|mov|wmv|rm|rmvb|wav|mp3|txt|jpg|jpeg|bmp|png")
				.add("coursesId", courses.get(coursePosition).getCourseId())
				.add("recCount", String.valueOf(pageSize))
				.add("pageNo", String.valueOf(pageNum))
				.build();
		MyOkHttpClient.getInstance().asyncPost(CommonURl.findResList, formBody, new MyOkHttpClient.HttpCallBack() {
        	@Override
        	public void onSuccess(Request request, String response) {  
    			Log.e("181017","区域资源getDocData-----response="+response);
    			try {
    				// The loading indicator is stopped before any checks, so it ends even for an
    				// empty or unparsable reply.
    				if (firstPage) {
    					ptfLvDoc.onPullDownRefreshComplete();
        			} else {
        				ptfLvDoc.onPullUpRefreshComplete();
        			}
    				
    				// StringHelper.isNullorEmpty returns true for a non-empty string
	    			if (!StringHelper.isNullorEmpty(response)) {
	        			Log.i(TAG, "服务器返回空串");
	        			return;
	        		}
	        		int respCode = docService.getRespCode(response);
	        		switch (respCode) {
					case 0:
						Log.i(TAG, docService.getReturnMsg(response));
						break;
					case 1:
						Log.i(TAG, "成功.");
						// Page 1 replaces the list; later pages append to it.
						if (firstPage) {
		        			docs.clear();
		        		}
						docs.addAll(docService.getDocs(response));
						docAdapter.notifyDataSetChanged();
							
						int returnType = docService.getReturnType(response);
			    		// A returnType of 503 is logged as no data: on page 1 the list is emptied,
			    		// on later pages a toast says everything is loaded.
			    		if(returnType == 503){
			    			Log.i(TAG, "暂无数据");
			    			if(firstPage){
			    				docs.clear();
			    				docAdapter.notifyDataSetChanged();
			    			} else {
			    				Toast.makeText(activity, "已加载所有数据.", Toast.LENGTH_SHORT).show();
			    			}
			    		}
						break;
					default:
						break;
					}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
        	}  
        	@Override  
        	public void onError(Request request, IOException e) {       		
        		if (firstPage) {
        			ptfLvDoc.onPullDownRefreshComplete();
        		} else {
        			// Undoes the increment made in getDocData so the next scroll-load asks for the
        			// same page again; page 1 needs no rollback because it is always reset.
        			pageNum--;
        			ptfLvDoc.onPullUpRefreshComplete();
        		}
        		Toast.makeText(activity, "加载失败.", Toast.LENGTH_SHORT).show();
        	}
        }); 
	}
	
	/**
	 * Routes list gestures to getDocData, setting isFirstGetData before each call; offline it only
	 * stops the indicator so the list doesn't stay in a loading state.
	 */
	protected final class PageOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    	@Override
    	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    		// 下拉刷新
    		if (NetWorkUtil.isNetworkConnected(activity)) {
    			isFirstGetData = true;
    			getDocData();
    		} else {
    			ptfLvDoc.onPullDownRefreshComplete();
    		}
    	}
    	@Override
    	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    		// 上拉加载。
    		if (NetWorkUtil.isNetworkConnected(activity)) {
    			isFirstGetData = false;
    			getDocData();
    		} else {
    			ptfLvDoc.onPullUpRefreshComplete();
    		}
    	}
	}
	
	/**
	 * Loads saved downloads into SchoolDocActivity.downloadDocs, putting an empty list there when
	 * DocFileUtils returns null, so this method never leaves the field null.
	 */
	public static void getDownloadDocs() {
		SchoolDocActivity.downloadDocs = DocFileUtils.getDownloadDocs();
		if (SchoolDocActivity.downloadDocs == null) {
			SchoolDocActivity.downloadDocs = new ArrayList<Doc>();
		}
	}
}
