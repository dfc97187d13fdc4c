/*
 * Lets the user pick a grade, course and version from three horizontal lists and then browse that
 * textbook's catalog as an expandable tree; tapping a catalog entry opens
 * SyncCourseSearchWindowActivity. onCreate starts MRunnable on a worker thread, and its grade list
 * reaches the UI thread through handler, where setGradeDefalutPosition restores the indices saved
 * in the "SYNC_CONDITION_INDEX" preferences. Each selection change then starts GetTempTree, which
 * posts the catalog and stores the raw response in courseTreeJson. On GET_FIRST_TREE the handler
 * fills the one or two volume tabs and calls getSecondTree, which turns the chosen volume into
 * secondColumnList for TreeColumnAdapter. The selected ids and indices are shared fields read by
 * the request builder and by the tree's click listeners.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.sdk.android.util.NetWorkUtil;
import com.bribetor.renrentong.activity.syncCourse.adapter.CourseListAdapter;
import com.bribetor.renrentong.activity.syncCourse.adapter.GradeListAdapter;
import com.bribetor.renrentong.activity.syncCourse.adapter.VersionListAdapter;
import com.bribetor.renrentong.client.DoucumentResHttpCliet;
import com.bribetor.renrentong.entity.filterEntity.Course;
import com.bribetor.renrentong.entity.filterEntity.Grade;
import com.bribetor.renrentong.entity.filterEntity.Version;
import com.bribetor.renrentong.service.SyncCourseFliterService;
import com.vc.syncCourse.MyLittleTools;
import com.bribetor.renrentong.util.MyLog;
import com.bribetor.renrentong.util.StringHelper;
import com.bribetor.renrentong.util.V2SharedPreferences;
import com.bribetor.renrentong.view.HorizontalListView;
import com.vc.R;

import im.yixin.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步课堂电子课件搜索条件选择页面
 */
public class ElecCourseWareConditionActivity extends Activity {

	public static final String TAG = ElecCourseWareConditionActivity.class.getName();
	private Context context;
	private HorizontalListView grade_gridview;
	private HorizontalListView course_gridview;
	private HorizontalListView version_gridview;
	private ExpandableListView catalog_el;
	/**
	 * Each volume tab is a layout holding a label and an underline; the selected tab gets the
	 * highlight color on both, and the other gets a black label and a white underline.
	 */
	private RelativeLayout volume_one_rl;
	private RelativeLayout volume_two_rl;
	private TextView volume_one_tv;
	private TextView volume_two_tv;
	private TextView volume_one_line;
	private TextView volume_two_line;
	
	/**
	 * The adapters hold these same list instances, so the code always refills them with clear and
	 * addAll; assigning a new list to a field would leave its adapter showing the old one.
	 */
	private List<Grade> gradeList;
	private List<Course> courseList;
	private List<Version> versionList;
	private MyLittleTools myLittleTools;
	
	private GradeListAdapter gradeListAdapter;
	private CourseListAdapter courseListAdapter;
	private VersionListAdapter versionListAdapter;
	private TreeColumnAdapter treeColumnAdapter;
	
	
	/**
	 * Written by GetTempTree on a worker thread and parsed again on the UI thread each time a
	 * volume tab is chosen, so switching volumes needs no new request.
	 */
	private String courseTreeJson = "";
	private String bookJson = "";
	/**
	 * One map per entry of the response's Result array, holding courseListId and courseListName;
	 * position 0 feeds the first volume tab and position 1 the second.
	 */
	private List<Map<String, String>> firstColumnList = new ArrayList<Map<String, String>>();
	/**
	 * Groups of the selected volume: each map holds courseListId, courseListName, courseListCheck
	 * and, only when the group has a childList, courseListArray with the child maps.
	 */
	private List<Map<String, Object>> secondColumnList = new ArrayList<Map<String, Object>>();
	/**
	 * Filled from the saved preference indices in setGradeDefalutPosition; 0 is used when nothing
	 * was saved.
	 */
	int gradeDefaultPosition = 0;
	int courseDefalutPosition = 0;
	int versionDefalutPosition = 0;
	/**
	 * The current selection; GetTempTree copies these into its request when it is constructed, and
	 * the tree listeners put them into the search intent.
	 */
	private String gradeId;
	private String courseId;
	private String versionId;
	private String paramCourseName;
	/**
	 * Positions of the current selection, stored as preference ints when a tree node is tapped;
	 * they stay null until a selection is first made.
	 */
	private Integer gradeIndex;
	private Integer courseIndex;
	private Integer versionIndex;
	private String cateType = "0";// 这个供年级原始能力平台树判断展开哪一个节点时使用的变量(用于判断册1册2)
	private String cateCode = "";// 这个供年级原始能力平台树使用的变量
	
	/**
	 * Values of Message.what; handler reacts to Success, Fail, ClientException, ServerException
	 * and GET_FIRST_TREE.
	 */
	final int Success = 200, Fail = 500, NetError = 404, NetSlow = 403,
			ClientException = -100, ServerException = -200, 
			GET_FIRST_TREE = 700;
	final String FailHint = "获取筛选信息失败.";
	final String NetErrorHint = "网络未连接";
	final String NetSlowHint = "网络访问速度缓慢";
	final String ClientExceptionHint = "客户端获取筛选信息异常.";
	final String ServerExceptionHint = "服务器访问异常.";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before content is set, so this comes ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yxt_elec_courseware_condition);
        context = this;
        // Only a warning: setup continues, and doGetDataFromNet checks the network again before
        // starting a request.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this.context, "亲，网络未连接,请稍后再试哦~", Toast.LENGTH_SHORT).show();
        }
        // initData must run first, since initView attaches the adapters it creates.
        initData();
        initView();
        doGetDataFromNet();
	}
	
	/**
	 * Creates the three empty backing lists and wraps each in its adapter; later code changes
	 * these lists in place and notifies the adapters.
	 */
	private void initData(){
		myLittleTools = new MyLittleTools();
		gradeList = new ArrayList<Grade>();
		courseList = new ArrayList<Course>();
		versionList = new ArrayList<Version>();
		gradeListAdapter = new GradeListAdapter(context, gradeList);
		courseListAdapter = new CourseListAdapter(context, courseList);
		versionListAdapter = new VersionListAdapter(context, versionList);
	}
	
	private void initView() {
		grade_gridview = (HorizontalListView) findViewById(R.id.hlv_grade);
		course_gridview = (HorizontalListView) findViewById(R.id.hlv_course);
		version_gridview = (HorizontalListView) findViewById(R.id.hlv_version);
		catalog_el = (ExpandableListView) findViewById(R.id.catalog_el);
		volume_one_rl = (RelativeLayout) findViewById(R.id.volume_one_rl);
		volume_two_rl = (RelativeLayout) findViewById(R.id.volume_two_rl);
		volume_one_tv  = (TextView) findViewById(R.id.volume_one_tv);
		volume_two_tv  = (TextView) findViewById(R.id.volume_two_tv);
		volume_one_line = (TextView) findViewById(R.id.volume_one_line);
		volume_two_line = (TextView) findViewById(R.id.volume_two_line);
		grade_gridview.setOnItemClickListener(new GradeItemClickListener()); 
		course_gridview.setOnItemClickListener(new CourseItemClickListener()); 
		version_gridview.setOnItemClickListener(new VersionItemClickListener()); 
		volume_one_rl.setOnClickListener(new VolumeOneClickListener());
		volume_two_rl.setOnClickListener(new VolumeTwoClickListener());
		grade_gridview.setAdapter(gradeListAdapter);
		course_gridview.setAdapter(courseListAdapter);
	    version_gridview.setAdapter(versionListAdapter);
	}
	/**
	 * Choosing a grade resets course and version to the first entries of that grade, records the
	 * new ids and indices, and fetches a new catalog; the grade must have at least one course and
	 * that course at least one version, or get(0) throws.
	 */
	class GradeItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			removeAllCheckList(gradeList);
			gradeList.get(position).setChecked(true);
			gradeListAdapter.notifyDataSetChanged();
			// Clears the checked flag on the old Course objects before they leave the list, so no
			// stale mark remains when that grade is shown again.
			removeAllCheckList(courseList); 
			courseList.clear();
			courseList.addAll(gradeList.get(position).getCourseList()); 
			courseList.get(0).setChecked(true); 
			courseListAdapter.notifyDataSetChanged();
			
			removeAllCheckList(versionList); 
			versionList.clear();
			versionList.addAll(gradeList.get(position).getCourseList().get(0).getVersionList());
			versionList.get(0).setChecked(true);
			versionListAdapter.notifyDataSetChanged();
			
			gradeId = gradeList.get(position).getGradeId();
			courseId = courseList.get(0).getCourseId();
			versionId = versionList.get(0).getVersionId();
			paramCourseName = courseList.get(0).getCourseName();
			gradeIndex = position;
			courseIndex = 0;
			versionIndex = 0;

			// The GetTempTree constructor runs here on the UI thread, so the request carries the
			// ids set just above.
			new Thread(new GetTempTree()).start();
		}

	}
	/**
	 * Choosing a course keeps the grade, resets the version to the course's first one and fetches
	 * a new catalog.
	 */
	class CourseItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			removeAllCheckList(courseList);
			courseList.get(position).setChecked(true);
			courseListAdapter.notifyDataSetChanged();

			removeAllCheckList(versionList); 
			versionList.clear();
			versionList.addAll(courseList.get(position).getVersionList());
			versionList.get(0).setChecked(true);
			versionListAdapter.notifyDataSetChanged();

			courseId = courseList.get(position).getCourseId();
			versionId = versionList.get(0).getVersionId();
			paramCourseName = courseList.get(position).getCourseName();
			courseIndex = position;
			versionIndex = 0;  

			new Thread(new GetTempTree()).start();
		}

	}
	/**
	 * Choosing a version changes only versionId and versionIndex before refetching.
	 */
	class VersionItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			removeAllCheckList(versionList); 
			versionList.get(position).setChecked(true);
			versionListAdapter.notifyDataSetChanged();

			versionId = versionList.get(position).getVersionId();
			versionIndex = position;

			new Thread(new GetTempTree()).start();
		}

	}
	
	/**
	 * With no network, only the toast is shown and the lists stay empty.
	 */
	private void doGetDataFromNet(){
		if (NetWorkUtil.isNetworkAvailable(context)) {
			new Thread(new MRunnable()).start();
		} else {
			showToast(NetErrorHint);
		}
	}

	/**
	 * Runs on a worker thread and reports only through handler: a "0" code sends Success with the
	 * parsed grades, "1" sends Fail, and any exception sends ClientException. A null code or any
	 * other code sends nothing, so the screen shows no message at all.
	 */
	protected class MRunnable implements Runnable {
		public void run() {
			SyncCourseFliterService service = new SyncCourseFliterService();
			Message msg = new Message();
			try {
				String cateNetCode = "T01,T002;";
				if ("1".equals(cateNetCode)) {
					cateNetCode = "T01,T002;";
				}else{
					cateNetCode = "T01,T003;";
				}
				String result = service.getJsonString(cateNetCode);
				if (!StringHelper.isNullorEmpty(result)) {
					msg.what = ServerException;
					handler.sendMessage(msg);
					return;
				}
				String code = service.getCode(result);
				if (code == null) {
					return;
				}
				if (code.equals("0")) {
					List<Grade> grades = null;
					grades = service.getGradeList(result);
					grades = grades.subList(0, grades.size());
					msg.what = Success;
					// The list travels as msg.obj; the handler copies its contents into the
					// activity's own gradeList.
					msg.obj = grades;
					handler.sendMessage(msg);
				}else if(code.equals("1")){
					msg.what = Fail;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				msg.what = ClientException;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Builds the catalog request on the thread that constructs it and sends it from run() on a new
	 * thread. Each selection starts its own thread, and no ordering is enforced among them, so
	 * courseTreeJson and the posted tabs come from whichever request finishes last.
	 */
	class GetTempTree implements Runnable {
		JSONObject cipherTextObj;

		public GetTempTree() {
			try {
				cipherTextObj = new JSONObject();
				cipherTextObj.put("StreamingNo", myLittleTools.getCharAndNumr(32));
				cipherTextObj.put("TimeStamp", myLittleTools.getTimeStamp());
				// Android's JSONObject drops a key whose value is null, so a missing id is left
				// out of the request rather than sent as null.
				cipherTextObj.put("GradeId", gradeId);
				cipherTextObj.put("CoursesId", courseId);
				cipherTextObj.put("VersionId", versionId);
				cipherTextObj.put("ResourceSpeciesId","T01,T002;");
				cipherTextObj.put("IsCount_size","1");
				cipherTextObj.put("Res_channel","3");
				cipherTextObj.put("ExtensionName","PPT" );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Sends the request, keeps the raw reply in courseTreeJson for later volume switches, then
		 * reads the volume ids and names from the Result array.
		 */
		public void run() {

			courseTreeJson = DoucumentResHttpCliet.getPostMethod("/ecp/apk/courselist",
					cipherTextObj.toString(), "utf-8");// 给前置机传参 获取教材目录列表
			MyLog.i("教辅通单元列表=" + courseTreeJson);
			// A blank reply returns without a message, so the tabs and tree from the previous
			// request stay on screen.
			if (!StringUtil.isNotBlank(courseTreeJson)){
				return;
			}
			try {
				// Parsed into a local list that the handler copies into firstColumnList on the UI
				// thread. If a JSONException stops the loop, GET_FIRST_TREE is not sent.
				List<Map<String, String>> newFirstColumnList = new ArrayList<Map<String, String>>();
				JSONObject jObject = new JSONObject(courseTreeJson);//json数据格式化
				if (jObject.has("Result")) {
					JSONArray jArray = jObject.getJSONArray("Result");
					// An empty Result array sends no message.
					if (jArray.length() > 0) {
                        int len = jArray.length();
						for (int i = 0; i < len; i++) {
                            JSONObject jObj = jArray.getJSONObject(i);
							Map<String, String> firstMap = new HashMap<String, String>();
                            firstMap.put("courseListId", jObj.getString("courseListId"));
                            firstMap.put("courseListName", jObj.getString("courseListName"));
							newFirstColumnList.add(firstMap);
						}
						// The handler runs on the UI thread, so the tabs are updated there rather
						// than from this worker thread.
						handler.sendMessage(handler.obtainMessage(GET_FIRST_TREE, newFirstColumnList));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 更新课表中册别
	 */
	class VolumeOneClickListener implements View.OnClickListener {

		/**
		 * Acts only when the first volume is not already selected; it highlights tab one and
		 * rebuilds the tree from the cached response, without a new request.
		 */
		@Override
		public void onClick(View view) {
			if (!"0".equals(cateType)) {//当前点的不是 册1, 切换成教材目录二级树
				cateType = "0";
				volume_one_tv.setTextColor(Color.parseColor("#2fbdfc"));
				volume_one_line.setBackgroundColor(Color.parseColor("#2fbdfc"));
				volume_two_tv.setTextColor(Color.parseColor("#000000"));
				volume_two_line.setBackgroundColor(Color.parseColor("#ffffff"));
				if (firstColumnList==null||firstColumnList.size()<=0) {
					return;
				}
				cateCode = firstColumnList.get(0).get("courseListId");
				getSecondTree();
			}
		}

	}

	/**
	 * 更新课表中册别
	 */
	class VolumeTwoClickListener implements View.OnClickListener {

		/**
		 * Selects the second volume; the tree is rebuilt only when there are exactly two volumes,
		 * otherwise just the tab colors change.
		 */
		@Override
		public void onClick(View view) {
			if (!"1".equals(cateType)) {//当前点的不是 册2, 切换成教材目录二级树
				cateType = "1";
				volume_two_tv.setTextColor(Color.parseColor("#2fbdfc"));
				volume_two_line.setBackgroundColor(Color.parseColor("#2fbdfc"));
				volume_one_tv.setTextColor(Color.parseColor("#000000"));
				volume_one_line.setBackgroundColor(Color.parseColor("#ffffff"));
				if (firstColumnList==null||firstColumnList.size()!=2) {
					return;
				}
				cateCode = firstColumnList.get(1).get("courseListId");
				getSecondTree();
			} 
		}

	}
	/**
	 * 年级 以树状图展示
	 */
	private void getSecondTree() {
		if (!StringUtil.isNotBlank(courseTreeJson)){
			return;
		}
		try {
			JSONObject jObject = new JSONObject(courseTreeJson);//json数据格式化
			if (!jObject.has("Result")) {
				return;
			}

			JSONArray jArr = jObject.getJSONArray("Result");
			if (jArr.length() <= 0) {
				return;
			}
            int len = jArr.length();
            JSONObject jObj;
			for (int i = 0; i < len; i++) {//注意这里是json数组, 全部遍历完可能有心期望的结果
                jObj = jArr.getJSONObject(i);
				if (jObj.has("courseListId") && cateCode.equals(jObj.get("courseListId"))) {
					bookJson = jObj.toString();
					if (StringUtil.isNotBlank(bookJson)) {
						initSecondColumn(bookJson);
					} else {
						Toast.makeText(ElecCourseWareConditionActivity.this,
								"亲~数据加载失败！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析所选册别的目录并以二级树展示
	 * @param bookJson
	 */
	private void initSecondColumn(String bookJson) {
		try {
			JSONObject jObj = new JSONObject(bookJson);
			// A volume with no childList, or an empty one, returns before secondColumnList is
			// cleared, so the tree already on screen is kept.
			if (!jObj.has("childList")) {
				return;
			}
			JSONArray jArr = jObj.getJSONArray("childList");
			if (jArr.length() <= 0) {
				return;
			}
			secondColumnList.clear();
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObject = jArr.getJSONObject(i);
				Map<String, Object> parentMap = new HashMap<String, Object>();
				parentMap.put("courseListId", jObject.get("courseListId"));
				parentMap.put("courseListName", jObject.get("courseListName"));
				parentMap.put("courseListCheck", false);
				if (jObject.has("childList")) {
					JSONArray jArray = jObject.getJSONArray("childList");
					List<Map<String, String>> childList = new ArrayList<Map<String, String>>();
					Map<String, String> childMap = null;
					for (int j = 0; j < jArray.length(); j++) {
						JSONObject jObject1 = jArray.getJSONObject(j);
						childMap = new HashMap<String, String>();
						childMap.put("courseListId", jObject1.getString("courseListId"));
						childMap.put("courseListName", jObject1.getString("courseListName"));
						childList.add(childMap);
					}
					parentMap.put("courseListArray", childList);
				}
				secondColumnList.add(parentMap);
			}
			// The adapter reads secondColumnList directly instead of a copy, so the list must not
			// change while it is attached without a new adapter being set.
			treeColumnAdapter = new TreeColumnAdapter(this);
			catalog_el.setAdapter(treeColumnAdapter);
			// Right after setAdapter every group is collapsed, so getCount equals the number of
			// groups; with 3 groups the loop expands groups 0, 1 and 2.
			int groupCount = catalog_el.getCount();
			for (int i = 0; i < groupCount; i++) {
				catalog_el.expandGroup(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Two-level adapter over secondColumnList whose ids are plain positions. Each row is a newly
	 * made TextView, convertView is never reused, and each row carries its own click listener.
	 */
	class TreeColumnAdapter extends BaseExpandableListAdapter {

		private Context context;

		public TreeColumnAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Map<String, String> childMap = new HashMap<String, String>();
			childMap.put("child_name", ((List<Map<String, String>>) secondColumnList.get(groupPosition).get("courseListArray")).get(childPosition).get("courseListName"));
			childMap.put("child_id", ((List<Map<String, String>>) secondColumnList.get(groupPosition).get("courseListArray")).get(childPosition).get("courseListId"));
			childMap.put("child_list", ((List<Map<String, String>>) secondColumnList.get(groupPosition).get("courseListArray")).get(childPosition).get("courseListArray"));
			return childMap;
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Groups without a childList have no courseListArray entry: they have no children.
			List<Map<String, String>> children = (List<Map<String, String>>) secondColumnList.get(groupPosition).get("courseListArray");
			return children == null ? 0 : children.size();
		}

		/**
		 * Rows get a left padding of 0 + 36 / 2 = 18 pixels; ItemHeight is the row height in
		 * pixels, passed to the layout params in getTextView.
		 */
		private int myPaddingLeft = 0;
		public static final int PaddingLeft = 36, ItemHeight = 70;

		/**
		 * Children share the groups' 18-pixel padding and are indented by the eight leading spaces
		 * instead; they also use smaller text than groups (15 against 18).
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			TextView textView = getTextView(context);
			textView.setText("        "+((Map<String, String>)getChild(groupPosition, childPosition)).get("child_name"));
			textView.setTextColor(Color.parseColor("#666666"));
			textView.setTextSize(15);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setPadding(myPaddingLeft + PaddingLeft/2, 0, 0, 0);
			// The listener gets its own map from a separate getChild call, so it does not depend
			// on the map used for the label.
			textView.setOnClickListener(new ChildNodeClickListener((Map<String, String>)getChild(groupPosition, childPosition)));
			return textView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			Map<String, Object> parentMap = new HashMap<String, Object>();
			parentMap.put("parent_name", secondColumnList.get(groupPosition).get("courseListName").toString());
			parentMap.put("parent_list", secondColumnList.get(groupPosition).get("courseListArray"));
			parentMap.put("parent_id", secondColumnList.get(groupPosition).get("courseListId").toString());
			return parentMap;
		}

		@Override
		public int getGroupCount() {
			return secondColumnList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Because the row view takes the click itself, a tap reaches ParentNodeClickListener
		 * rather than the list's expand and collapse handling, so groups stay expanded.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			TextView textView = getTextView(context);
			textView.setText(((Map<String, Object>)getGroup(groupPosition)).get("parent_name").toString());
			textView.setTextColor(Color.parseColor("#666666"));
			textView.setTextSize(18);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setPadding(myPaddingLeft + PaddingLeft/2, 0, 0, 0);
			textView.setOnClickListener(new ParentNodeClickListener((Map<String, Object>)getGroup(groupPosition)));
			return textView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		// 只有没有子节点的父节点才直接跳转搜索页
		class ParentNodeClickListener implements View.OnClickListener {
			private Map<String, Object> parentMap;
			public ParentNodeClickListener(Map<String, Object> parentMap) {
				this.parentMap = parentMap;
			}
			@Override
			public void onClick(View view) {
				if (((List<Map<String, String>>) parentMap.get("parent_list") != null) && ((List<Map<String, String>>) parentMap.get("parent_list")).size() > 0) {
					return;
				}
				
				try {
					// The saved indices are read back by setGradeDefalutPosition the next time
					// grades load, so the screen reopens on this grade, course and version.
					V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "gradeIndex_elec", gradeIndex);
					V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "courseIndex_elec", courseIndex);
					V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "versionIndex_elec", versionIndex);
					V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "gradeId_elec", gradeId);
					V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "courseId_elec", courseId);
					V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "versionId_elec", versionId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(context, SyncCourseSearchWindowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("gradeId", gradeId);
				bundle.putString("courseId", courseId);
				bundle.putString("versionId", versionId);
				// resId is the tapped group's courseListId; functionType is always "1" from this
				// screen.
				bundle.putString("resId", parentMap.get("parent_id").toString());
				bundle.putString("functionType", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

		/**
		 * Same save-and-open steps as ParentNodeClickListener, but always runs, with the child's
		 * courseListId as resId.
		 */
		class ChildNodeClickListener implements View.OnClickListener {
			private Map<String, String> childMap;
			public ChildNodeClickListener(Map<String, String> childMap) {
				this.childMap = childMap;
			}
			@Override
			public void onClick(View view) {
				try {
					V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "gradeIndex_elec", gradeIndex);
					V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "courseIndex_elec", courseIndex);
					V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "versionIndex_elec", versionIndex);
					V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "gradeId_elec", gradeId);
					V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "courseId_elec", courseId);
					V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "versionId_elec", versionId);

				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(context, SyncCourseSearchWindowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("gradeId", gradeId);
				bundle.putString("courseId", courseId);
				bundle.putString("versionId", versionId);
				bundle.putString("resId", childMap.get("child_id").toString());
				bundle.putString("functionType", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

		/**
		 * Makes a full-width row ItemHeight pixels tall, with text vertically centered and aligned
		 * left.
		 */
		TextView getTextView(Context context) {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ItemHeight);
			TextView textView = new TextView(context);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

			return textView;
		}
	}
	
	/**
	 * Created with the activity on the main thread, so messages posted by MRunnable and
	 * GetTempTree are handled on the UI thread, where views may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			List<Grade> gradeList;
			switch (msg.what) {
			case Success:
				gradeList = (List<Grade>) msg.obj;
				doUIThreadUpdate(gradeList);
				break;
			case Fail:
				showToast(FailHint);
				break;
			case ClientException:
				showToast(ClientExceptionHint);
				break;
			case ServerException:
				showToast(ServerExceptionHint);
				break;
			// GET_FIRST_TREE is only sent with a non-empty list, so get(0) always has an element.
			// The handler selects volume one, labels both tabs only when there are exactly two
			// volumes (with three, only the first tab is shown), then builds the tree for the
			// first volume.
			case GET_FIRST_TREE:
				firstColumnList.clear();
				firstColumnList.addAll((List<Map<String, String>>) msg.obj);
				if (firstColumnList!=null&&firstColumnList.size()>0){
					volume_one_tv.setTextColor(Color.parseColor("#2fbdfc"));
					volume_one_line.setBackgroundColor(Color.parseColor("#2fbdfc"));
					volume_two_tv.setTextColor(Color.parseColor("#000000"));
					volume_two_line.setBackgroundColor(Color.parseColor("#ffffff"));
					cateType = "0";
					if (firstColumnList.size() == 2) {
						volume_two_rl.setVisibility(View.VISIBLE);
						volume_one_tv.setText(firstColumnList.get(0).get("courseListName"));
						volume_two_tv.setText(firstColumnList.get(1).get("courseListName"));
					} else {
						volume_one_tv.setText(firstColumnList.get(0).get("courseListName"));
						volume_two_rl.setVisibility(View.GONE);
					}
				}
				if (firstColumnList!=null) {
					cateCode = firstColumnList.get(0).get("courseListId");
					getSecondTree();
				}
				break;
			}
		}

		
	};
	/**
	 * Called with the grades from Success; the restored positions themselves are read in
	 * setGradeDefalutPosition.
	 */
	private void doUIThreadUpdate(List<Grade> gradeList) {
		/** *设置首选年级 */
		setGradeDefalutPosition(gradeList, gradeDefaultPosition);
	}
	/**
	 * Reads the saved indices (0 when absent), refills the three lists with the saved grade, that
	 * grade's courses and that course's versions, and checks the saved entries. With nothing
	 * saved, this picks the first grade, its first course and that course's first version. The
	 * saved indices must still fit the new lists, or get throws.
	 */
	private void setGradeDefalutPosition(List<Grade> gradeList, int defaultPosition) {
		gradeDefaultPosition = V2SharedPreferences.getShp(context, "SYNC_CONDITION_INDEX").getInt("gradeIndex_elec", 0);
		courseDefalutPosition = V2SharedPreferences.getShp(context, "SYNC_CONDITION_INDEX").getInt("courseIndex_elec", 0);
		versionDefalutPosition = V2SharedPreferences.getShp(context, "SYNC_CONDITION_INDEX").getInt("versionIndex_elec", 0);
		
		removeAllCheckList(gradeList);
		gradeList.get(gradeDefaultPosition).setChecked(true);

		// clear and addAll keep the adapter's list instance, as initData set it up.
		this.gradeList.clear();
		this.gradeList.addAll(gradeList);
		gradeListAdapter.notifyDataSetChanged();
		
		courseList.clear(); 
		courseList.addAll(this.gradeList.get(gradeDefaultPosition).getCourseList());
		courseList.get(courseDefalutPosition).setChecked(true);
		courseListAdapter.notifyDataSetChanged();
		
		versionList.clear();
		versionList.addAll(this.gradeList.get(gradeDefaultPosition).getCourseList().get(courseDefalutPosition).getVersionList());
		versionList.get(versionDefalutPosition).setChecked(true);
		versionListAdapter.notifyDataSetChanged();
		
		gradeId = this.gradeList.get(gradeDefaultPosition).getGradeId();
		courseId = courseList.get(courseDefalutPosition).getCourseId();
		versionId = versionList.get(versionDefalutPosition).getVersionId();
		paramCourseName = courseList.get(courseDefalutPosition).getCourseName();
		gradeIndex = gradeDefaultPosition;
		courseIndex = courseDefalutPosition;
		versionIndex = versionDefalutPosition;

		// Fetches the catalog for the restored selection, just as a click would.
		new Thread(new GetTempTree()).start();
	}
	/**
	 * Uses the type of the argument's first element to choose which field list to uncheck
	 * (gradeList, courseList or versionList) and clears every item there; an empty argument does
	 * nothing.
	 */
	@SuppressWarnings("unchecked")
	private void removeAllCheckList(@SuppressWarnings("rawtypes") List classList) {
		if (!classList.isEmpty()) {
			Object obj = classList.get(0);
			if (Grade.class.isInstance(obj)) {
				for (Grade gradeObject : gradeList) {
					gradeObject.setChecked(false);
				}
			} else if (Course.class.isInstance(obj)) {
				for (Course courseObject : courseList) {
					courseObject.setChecked(false);
				}
			} else if (Version.class.isInstance(obj)) {
				for (Version versionObject : versionList) {
					versionObject.setChecked(false);
				}
			}
		}
	}
	/**
	 * Short toast for handler results and network errors.
	 */
	private void showToast(String toastString) {
		Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
	}

}
