/*
 * Shows a school's shared resources as a document list filtered by course, fetched with form POSTs
 * through MyOkHttpClient. On create, and only when a network is connected, getFilterData requests
 * the course list. When that list arrives it marks the selected course and calls getDocData for
 * page 1. Tapping a course reloads page 1, and the refresh listener's pull-up path asks for the
 * next page and appends it. coursePosition, pageNum and the two codes are static, so they outlive
 * a single instance. getDocData must not run before courses holds at least one entry, because it
 * reads the selected course.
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

public class SchoolDocActivity extends Activity implements AdapterView.OnItemClickListener{
	public static final String TAG = SchoolDocActivity.class.getName();
	/**
	 * Both lists are static and shared with other classes. onDestroy sets them to null, and
	 * getDownloadDocs refills downloadDocs.
	 */
	public static List<Doc> downloadDocs, downloadingDocs;
	public static String PROVINCE_CODE = "";
	/**
	 * Is sent as OrganizId in every request and is read when DocService is built in onCreate, so
	 * it has to be set before the activity starts; onDestroy resets it to "".
	 */
	public static String SCHOOL_CODE = "";
	private List<Doc> docs;
	private List<Course> courses;
	private DocAdapter docAdapter;
	private CourseListAdapter coursesAdapter;
	private PullToRefreshListView ptfLvDoc;
	private HorizontalListView hlvCourse;
	/**
	 * Being static, a new instance starts on the course chosen last time; getFilterData pulls it
	 * back to 0 when the new list is shorter.
	 */
	private static int coursePosition = 0; // 默认选中第一个,超出范围时回到第一个
	private Activity activity;
	private DocService docService;
	/**
	 * True means request page 1 and replace the list; false means request the next page and append
	 * it.
	 */
	private boolean isFirstGetData = true;
	/**
	 * Each request asks for 20 records; pageNum is 1-based and is changed only in getDocData and
	 * in its error callback.
	 */
	private static int pageSize = 20, pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rrt_activity_school_doc);
		
		activity = this;
		docService = new DocService("1", SCHOOL_CODE);
		
		// The adapters are created before any request is sent, so the callbacks always have lists
		// and adapters to fill.
		initFilterView();
		initDocView();
		
		// When offline there is no retry; the lists stay empty until the user acts.
		if (NetWorkUtil.isNetworkConnected(activity)) {
			getFilterData();
		} else {
			Toast.makeText(activity, "网络未连接.", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cleared so a later launch does not reuse this school's codes.
		PROVINCE_CODE = "";
		SCHOOL_CODE = "";
		downloadDocs =null;
		downloadingDocs = null;
		Log.e("0919","SchoolDocActivity.downloadingDocs.size()22="+downloadingDocs);
		super.onDestroy();
	}
	
	private void initFilterView() {
		hlvCourse = (HorizontalListView) findViewById(R.id.rrt_course);
		courses = new ArrayList<>();
		coursesAdapter = new CourseListAdapter(activity, courses);
		hlvCourse.setAdapter(coursesAdapter);
		hlvCourse.setOnItemClickListener(SchoolDocActivity.this);
	}
	
	private void initDocView() {
		ptfLvDoc = (PullToRefreshListView) findViewById(R.id.rrt_doc);
		// Pull refresh and pull load are off and scroll load is on, so this listener's pull-up
		// path is how further pages are requested.
		ptfLvDoc.setPullLoadEnabled(false);
		ptfLvDoc.setScrollLoadEnabled(true);
		ptfLvDoc.setPullRefreshEnabled(false);
		
		docs = new ArrayList<>();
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
	
	/**
	 * Pull-down resets to page 1 and pull-up moves to the next page. When offline, each path only
	 * completes the indicator, so it does not stay in the loading state.
	 */
	protected final class PageOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (NetWorkUtil.isNetworkConnected(activity)) {
				isFirstGetData = true;
				getDocData();
			} else {
				ptfLvDoc.onPullDownRefreshComplete();
			}
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (NetWorkUtil.isNetworkConnected(activity)) {
				isFirstGetData = false;
				getDocData();
			} else {
				ptfLvDoc.onPullUpRefreshComplete();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.rrt_course:
			coursePosition = position;
			break;

		default:
			coursePosition = 0;  // 一般情况下不会启动这个
			break;
		}
		
		doUIThreadUpdate(coursePosition);
		isFirstGetData = true;
		getDocData();  /*只要单击任何一个Item,重新加载数据*/
	}
	
	/**
	 * Clears every check first, so exactly one course is marked; the position must be inside
	 * courses or get throws IndexOutOfBoundsException.
	 */
	private void doUIThreadUpdate(int coursePosition) {
		doClearAllCheck();
		courses.get(coursePosition).setChecked(true);
		coursesAdapter.notifyDataSetChanged();
	}
	
	private void doClearAllCheck() {
		for (Course c : courses) {
			c.setChecked(false);
		}
	}
	
	/**
	 * Posts the course-list request with a timestamp and a code computed from that timestamp; the
	 * doc request is sent only from this callback, after courses is filled.
	 */
	private void getFilterData() {
		String timestamp = TimeUtils.getTimestamp();
		String hascode = TimeUtils.getTimeCode(timestamp);
		
		FormBody formBody = new FormBody.Builder()
				.add("timestamp", timestamp)
				.add("code", hascode)
				.add("ResType", "1")
				.add("OrganizId", SCHOOL_CODE)
				.add("extensionName", "ppt|pptx|doc|docx|xls|xlsx|mp4|avi|mpg|mov|wmv|rm|rmvb|wav|mp3|txt|jpg|jpeg|bmp|png")
				.build();
		
		MyOkHttpClient.getInstance().asyncPost(CommonURl.findCourseList, formBody, new MyOkHttpClient.HttpCallBack() {
			@Override
			public void onError(Request request, IOException e) {
				Toast.makeText(activity, "网络请求失败.", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(Request request, String response) {
				Log.e("181017", "校本资源getFilterData-----response="+response);
				try {
					if (!StringHelper.isNullorEmpty(response)) {
						Log.i(TAG, "服务器返回空串");
					} else {
						switch (docService.getRespCode(response)) {
						case 0:
							Log.i(TAG, docService.getReturnMsg(response));
							break;
						case 1:
							try {
								int returnType = docService.getReturnType(response);
								// 503 表示暂无数据
								if (returnType != 503) {
									// Cleared before refilling so courses from an earlier response
									// do not remain; a 503 leaves the old list untouched.
									courses.clear();
									SyncCourseFliterService service = new SyncCourseFliterService();
									List<Course> courseList = service.getCourseList(response);
									if (courseList != null) {
										courses.addAll(courseList);
									}
									// With no courses only the adapter is refreshed; getDocData is
									// skipped because it indexes courses.
									if (courses.isEmpty()) {
										coursesAdapter.notifyDataSetChanged();
									} else {
										// Example: course 5 was chosen last time and the new list
										// has 3 courses, so 5 >= 3 and the selection falls back to
										// course 0.
										if (coursePosition >= courses.size()) {
											coursePosition = 0;
										}
										doUIThreadUpdate(coursePosition);
										getDocData();  /*当筛选条件(包含了课程)加载后,才加载文档数据*/
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						default:
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Computes the page, then posts the request for the selected course; the response either
	 * replaces or extends docs.
	 */
	private void getDocData() {
		String timestamp = TimeUtils.getTimestamp();
		String hascode = TimeUtils.getTimeCode(timestamp);
		
		/*重新下拉,pageNum恢复到1*/
		if (isFirstGetData) {
			// Example: two pull-ups give pages 2 and 3; tapping a course then sends page 1 again.
			pageNum = 1;
		} else {
			pageNum++;
		}
		// Captured so the callback acts on the kind of request that was sent, even if
		// isFirstGetData changes before the response arrives.
		final boolean firstPage = isFirstGetData;
		
		FormBody formBody = new FormBody.Builder()
				.add("timestamp", timestamp)
				.add("code", hascode)
				.add("ResType", "1")
				.add("OrganizId", SCHOOL_CODE)
				.add("extensionName", "ppt|pptx|doc|docx|xls|xlsx|mp4|avi|mpg|mov|wmv|rm|rmvb|wav|mp3|txt|jpg|jpeg|bmp|png")
				.add("coursesId", courses.get(coursePosition).getCourseId())
				.add("recCount", String.valueOf(pageSize))
				.add("pageNo", String.valueOf(pageNum))
				.build();
		
		MyOkHttpClient.getInstance().asyncPost(CommonURl.findResList, formBody, new MyOkHttpClient.HttpCallBack() {
			
			@Override
			public void onError(Request request, IOException e) {
				if (firstPage) {
					ptfLvDoc.onPullDownRefreshComplete();
				} else {
					// Rolls the page back so the next pull-up asks for the same page again.
					// Example: a request for page 3 fails, pageNum returns to 2, and the next
					// pull-up asks for 3.
					pageNum--;
					ptfLvDoc.onPullUpRefreshComplete();
				}
				Toast.makeText(activity, "网络请求失败.", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(Request request, String response) {
				try {
					Log.e("181017", "校本资源getDocData-----response="+response);
					
					Log.i("LZLZrrT", docService.getRespCode(response) + "----------");
					// The indicator is completed before parsing, so it stops even when the
					// response is ignored or parsing throws.
					if (firstPage) {
						ptfLvDoc.onPullDownRefreshComplete();
					} else {
						ptfLvDoc.onPullUpRefreshComplete();
					}
					
					if (!StringHelper.isNullorEmpty(response)) {
						Log.i(TAG, "服务器返回空串");
					} else {
						switch (docService.getRespCode(response)) {
						case 0:
							Log.i(TAG, docService.getReturnMsg(response));
							break;
						case 1:
							Log.i(TAG, "成功.");
							/*只有成功,既然是第一条数据,清除原数据*/
							if (firstPage) {
								// Cleared only on a successful page-1 response, so a failed reload
								// keeps the old list on screen.
								docs.clear();
							}
							docs.addAll(docService.getDocs(response));
							docAdapter.notifyDataSetChanged();
							
							int returnType = docService.getReturnType(response);
							// Checked after the append. On page 1 it leaves the list empty; on a
							// later page it tells the user everything has been loaded.
							if (returnType == 503) {
								Log.i(TAG, "暂无数据");
								/*首次加载后且有数据刷新的时候,为了区别暂无资源的提示,清空数据*/
								if (firstPage) {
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
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Afterwards downloadDocs is never null; it is an empty list when DocFileUtils returns null.
	 */
	public static void getDownloadDocs() {
		downloadDocs = DocFileUtils.getDownloadDocs();
		if (downloadDocs == null) {
			downloadDocs = new ArrayList<>();
		}
	}
}
