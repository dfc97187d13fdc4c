/*
 * Shows the same course strip and paged document list as SchoolDocActivity, but builds its
 * DocService from "2" and SchoolDocActivity.PROVINCE_CODE. At start, getFilterData loads the
 * courses, selects one and asks getDocData for that course's first page. Later course clicks and
 * refresh callbacks call getDocData again, which replaces or appends documents according to
 * isFirstGetData as read at call time. Its coursePosition and pageNum are its own statics, while
 * the codes and download lists it reads or clears belong to SchoolDocActivity.
 */
package com.bribetor.renrentong.activity.syncCourse.doc;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bribetor.renrentong.activity.syncCourse.adapter.CourseListAdapter;
import com.bribetor.renrentong.activity.syncCourse.adapter.DocAdapter;
import com.bribetor.renrentong.activity.syncCourse.service.DocService;
import com.bribetor.renrentong.activity.syncCourse.util.DocFileUtils;
import com.bribetor.renrentong.activity.syncCourse.view.PullToRefreshBase;
import com.bribetor.renrentong.activity.syncCourse.view.PullToRefreshListView;
import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.entity.Doc;
import com.bribetor.renrentong.entity.filterEntity.Course;
import com.bribetor.renrentong.service.SyncCourseFliterService;
import com.bribetor.renrentong.util.DateUtil;
import com.bribetor.renrentong.util.MyLog;
import com.bribetor.renrentong.util.NetWorkUtil;
import com.bribetor.renrentong.util.StringHelper;
import com.bribetor.renrentong.view.HorizontalListView;
import com.vc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneDocActivity extends Activity implements AdapterView.OnItemClickListener {

    public final static String TAG = ZoneDocActivity.class.getName();
    private Activity activity;

    private HorizontalListView hlvCourse;
    private PullToRefreshListView ptfLvDoc;

    private DocAdapter docAdapter;
    private CourseListAdapter coursesAdapter;
    private List<Course> courses;
    private List<Doc> docs;
    private DocService docService;
    private RequestQueue requestQueue;

    /**
     * True requests page 1 and replaces docs; false requests the next page and appends it. Each
     * getDocData call copies it into firstPage.
     */
    private boolean isFirstGetData = true;
    /**
     * Static, so the last chosen course carries into the next ZoneDocActivity; it is separate from
     * SchoolDocActivity's own index.
     */
    private static int coursePosition = 0 ;
    /**
     * Twenty documents per page request.
     */
    private static int pageSize = 20;
    /**
     * Last requested page: getParams resets it to 1 or raises it by one, and a failed appended
     * page lowers it by one again.
     */
    private static int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rrt_activity_school_doc);
        activity = this;
        // This activity's own Volley queue, stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        // The province code is read once here, so a value set later does not reach this screen.
        docService = new DocService("2",SchoolDocActivity.PROVINCE_CODE);
        initFilterView();
        initDocView();
        // An offline start only shows a toast and requests no courses.
        if(NetWorkUtil.isNetworkConnected(activity)){
            getFilterData();
        }else{
            Toast.makeText(activity, "网络未连接.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {

        // Clears SchoolDocActivity's shared school code and download lists; PROVINCE_CODE is left
        // as it is.
        SchoolDocActivity.SCHOOL_CODE = "";

        SchoolDocActivity.downloadDocs = null;
        SchoolDocActivity.downloadingDocs = null;

        // Stops this queue's dispatchers before the activity goes away.
        requestQueue.stop();

        super.onDestroy();
    }

    private void initFilterView() {
        // Reuses SchoolDocActivity's layout ids; the activity handles clicks on the course strip.
        hlvCourse = (HorizontalListView)findViewById(R.id.rrt_course);
        courses = new ArrayList<Course>();
        coursesAdapter = new CourseListAdapter(activity, courses);
        hlvCourse.setAdapter(coursesAdapter);
        hlvCourse.setOnItemClickListener(this);
    }

    private void initDocView() {

        ptfLvDoc = (PullToRefreshListView)findViewById(R.id.rrt_doc);
        // Pull gestures are off and only scroll loading stays on.
        ptfLvDoc.setPullLoadEnabled(false);
        ptfLvDoc.setScrollLoadEnabled(true);
        ptfLvDoc.setPullRefreshEnabled(false);
        docs = new ArrayList<Doc>();
        // The adapter shares the docs list, so getDocData's changes appear after
        // notifyDataSetChanged.
        docAdapter = new DocAdapter(activity, docs);
        ListView lvDoc = ptfLvDoc.getRefreshableView();
        lvDoc.setAdapter(docAdapter);
        // Set once while the screen is built; later loads do not change it.
        setLastUpdateTime();
        ptfLvDoc.setOnRefreshListener(new PageOnRefreshListener());
    }

    /**
     * 设定下拉刷新界面的最后更新时间
     */
    private void setLastUpdateTime() {
        String text = DateUtil.getMyCurrentDate();
        ptfLvDoc.setLastUpdatedLabel(text);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {

        // The default branch covers any other AdapterView and picks the first course.
        switch (adapterView.getId()) {
            case R.id.rrt_course:
                coursePosition = position;
                break;
            default:
                coursePosition = 0;
                break;
        }

        // 更新UI内容
        doUIThreadUpdate(coursePosition);

        // 获取内容
        isFirstGetData = true;
        getDocData();

    }

    /**
     * 将指定科目设为已选并刷新科目列表
     */
    private void doUIThreadUpdate(int position) {

        doClearAllCheck();// 清空所有Item状态
        courses.get(position).setChecked(true); // 将当前Item状态改为已选
        coursesAdapter.notifyDataSetChanged(); // 通知UI进行更新

    }

    /**
     * 清空所有Item状态
     */
    private void doClearAllCheck() {
        // Every flag is cleared first, so only one course ends up checked.
        for (Course course : courses) {
            course.setChecked(false);
        }
    }

    /**
     * 获取科目
     */
    private void getFilterData() {

        // On code 1 and a return type other than 503, the course list is replaced, the index is
        // bounded and marked, and the first page of documents is loaded; code 0 only logs the
        // message.
        StringRequest request = new StringRequest(Request.Method.POST,
                CommonURl.findCourseList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // response返回内容
                MyLog.i("LZLZRRT = " + response);
                if (StringHelper.isNullorEmpty(response)) {
                    switch (docService.getRespCode(response)) {
                        case 0:
                            Log.i(TAG, docService.getReturnMsg(response));
                            break;
                        case 1:
                            try {
                                if (docService.getReturnType(response) != 503) {
                                    courses.clear();
                                    SyncCourseFliterService service = new SyncCourseFliterService();
                                    courses.addAll(service.getCourseList(response));
                                    // e.g. a stored index of 6 with 4 returned courses becomes 0.
                                    if (coursePosition >= courses.size()) {
                                        coursePosition = 0;
                                    }
                                    // With an empty list nothing is marked and no documents are
                                    // requested, because getParams needs
                                    // courses.get(coursePosition).
                                    if (!courses.isEmpty()) {
                                        doUIThreadUpdate(coursePosition);
                                        getDocData();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }else {
                    Log.i(TAG,"服务器返回空串");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.i(TAG, String.valueOf(error.getMessage()));
                // After a failure no document request is made.
                Toast.makeText(activity, "网络请求失败.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // DocService supplies the POST fields for the course request.
                return docService.getFilterParams();
            }
        };

        requestQueue.add(request);
    }

    /**
     * 获取课件
     */
    private void getDocData() {
        // Copied so that this request's params, answer and error handling keep the mode it was
        // sent with, even if a click or scroll changes isFirstGetData before it returns.
        final boolean firstPage = isFirstGetData;
        StringRequest request = new StringRequest(Request.Method.POST,
                CommonURl.findResList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // response返回内容
                MyLog.i("GSLZRRT ", response);
                //停止刷新
                if (firstPage) {
                    ptfLvDoc.onPullDownRefreshComplete();
                } else {
                    ptfLvDoc.onPullUpRefreshComplete();
                }

                if (StringHelper.isNullorEmpty(response)) {
                    switch (docService.getRespCode(response)) {
                        case 0:
                            Log.i(TAG, docService.getReturnMsg(response));
                            break;
                        case 1:
                            Log.i(TAG, "成功.");
                            // Page 1 replaces the shown list; later pages are added at its end.
                            if(firstPage){
                                docs.clear();
                            }
                            docs.addAll(docService.getDocs(response));
                            docAdapter.notifyDataSetChanged();
                            // Return type 503 means no data: a first page leaves the list empty,
                            // and a later page keeps the items and shows that all have been
                            // loaded.
                            if (docService.getReturnType(response) == 503) {
                                Log.i(TAG, "暂无数据");
                                if (firstPage) {
                                    docs.clear();
                                    docAdapter.notifyDataSetChanged();
                                }else{
                                    Toast.makeText(activity, "已加载所有数据.", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                    }
                }else {
                    Log.i(TAG,"服务器返回空串");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.i(TAG, String.valueOf(error.getMessage()));
                // Only a failed appended page undoes its step, e.g. pageNum goes 3 to 4 in
                // getParams and back to 3 here.
                if (firstPage) {
                    ptfLvDoc.onPullDownRefreshComplete();
                } else {
                    ptfLvDoc.onPullUpRefreshComplete();
                    pageNum--;
                }
                Toast.makeText(activity, "网络请求失败.", Toast.LENGTH_SHORT).show();
            }
        })  {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> filterParams = new HashMap<String, String>();

                // The course is read before pageNum changes, so if that lookup throws, the counter
                // stays as it was.
                filterParams.put("coursesId", courses.get(coursePosition).getCourseId());

                // A first page resets to 1; otherwise it advances one page, e.g. from 2 to 3.
                if(firstPage){
                    pageNum = 1;
                }else{
                    pageNum++;
                }

                return docService.getDocParams(pageSize,pageNum,filterParams);
            }
        };

        requestQueue.add(request);
    }


    /**
     * 读取已下载的文档
     */
    public static void getDownloadDocs(){
        // Writes SchoolDocActivity's shared field, turning a null result into an empty list.
        SchoolDocActivity.downloadDocs = DocFileUtils.getDownloadDocs();
        if(SchoolDocActivity.downloadDocs == null){
            SchoolDocActivity.downloadDocs = new ArrayList<Doc>();
        }
    }

    /**
     * Offline, the callbacks only end their indicator and send nothing.
     */
    protected final class PageOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            //检查网络
            if (NetWorkUtil.isNetworkConnected(activity)) {
                // Pull-down reloads page 1 of the selected course.
                isFirstGetData = true;
                getDocData();
            } else {
                ptfLvDoc.onPullDownRefreshComplete();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (NetWorkUtil.isNetworkConnected(activity)) {
                // Pull-up requests the next page to append.
                isFirstGetData = false;
                getDocData();
            } else {
                ptfLvDoc.onPullUpRefreshComplete();
            }
        }

    }

}
