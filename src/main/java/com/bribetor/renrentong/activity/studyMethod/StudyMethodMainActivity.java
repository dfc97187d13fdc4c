/*
 * Shows a paged list of articles fetched over HTTP with Volley, four per page. Pull-to-refresh
 * reloads page 1 (request type 0, which replaces the list), and auto load-more fetches the next
 * page (type 1, which appends). The tab buttons and popup menu items change sortType and restart
 * at page 1. getdata builds the query from pageNum, totalpage and sortType. datadeal parses the
 * response into mList, which the adapter shares, and the adapter itself is created on the first
 * successful response. Tapping a row hands its AppInfos to StudyMethodScanActivity.
 */
package com.bribetor.renrentong.activity.studyMethod;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.entity.AppInfos;
import com.bribetor.renrentong.entity.Attachments;
import com.bribetor.renrentong.util.BasicUtils;
import com.bribetor.renrentong.view.ProgressDialogView;
import com.bribetor.renrentong.view.SingleLayoutListView;
import com.bribetor.renrentong.view.SingleLayoutListView.OnLoadMoreListener;
import com.bribetor.renrentong.view.SingleLayoutListView.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyMethodMainActivity extends BaseActivity implements
		OnClickListener {
	private TextView txt_msj;

	private TextView txt_jft;

	private TextView txt_ttl;

	private TextView txt_tbx;

	private TextView txt_xff;

	private LinearLayout container;

	private static final int duration = 1;
	
	private static final String TAG = "StudyMethodMainActivity";

	private PopupWindow popupWindow;

	private Button mLeftBtn;// 右上角按钮
	
	private Button mbtn_1;
	
	private Button mbtn_2;
	
	private TextView mtxt_1;
	
	private TextView mtxt_2;
	
	private SingleLayoutListView mListView;
	
	private OnLoadMoreListener mLoadMoreListener;
	
	private RequestQueue requestQueue;
	
	private StudyMethodAdapter mAdapter; 
	
	/**
	 * This list is shared by reference with StudyMethodAdapter. It is cleared on a type-0 response
	 * and appended to by datadeal.
	 */
	private List<AppInfos> mList = new ArrayList<AppInfos>();
	
	private int pageNum = 1;  //页数
	
	/**
	 * Values 1 to 4 are set by the buttons and popup items in onClick and are sent as the sortType
	 * query value.
	 */
	private int sortType = 2; //分页类型
	
	/**
	 * Holds the server's totalpage string from the last response, which is sent back with the next
	 * request. It is reset to "" whenever paging restarts.
	 */
	private String totalpage = "";
	
	private boolean isfrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ww_study_method);
		initView();

	}
 
	private void initView() {

		setMyTitle("学方法");
		mLeftBtn= (Button) findViewById(R.id.top_btn_search);
		mLeftBtn.setBackgroundResource(R.drawable.ww_study_bg_menu);
		// The search button is hidden here. The top_btn_search branch of forClick is what shows
		// the popup built in popView.
		mLeftBtn.setVisibility(View.GONE);
		mbtn_1 = (Button) findViewById(R.id.btn_1);
		mbtn_2 = (Button) findViewById(R.id.btn_2);
		mtxt_1 = (TextView) findViewById(R.id.txt_1);
		mtxt_2 = (TextView) findViewById(R.id.txt_2);
		mbtn_1.setOnClickListener(this);
		mbtn_2.setOnClickListener(this);
		popView();
		getAdapter();
	}

	private void getAdapter() {
		mListView = (SingleLayoutListView) findViewById(R.id.mListView);
		mListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				Log.e(TAG,"onRefresh");
				// Paging state is reset before the fetch so that a refresh always asks for page 1
				// with an empty totalpage.
				pageNum = 1;
				totalpage = "";
				ProgressDialogView.createLoadingDialog(StudyMethodMainActivity.this, "正在加载中，请稍候...");
				getdata(pageNum,"",sortType,0) ;
				// isfrist is cleared at the end of getAdapter. Once that has happened, each
				// refresh turns refresh-on-UI-change off, so only the first refresh is triggered
				// that way.
				if (!isfrist) {
					mListView.setDoRefreshOnUIChanged(false);
				}
			}
			
		});
		mLoadMoreListener = new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				Log.e(TAG,"onLoad");
				// The page is advanced before the request. The error listener decrements it again
				// so the same page is retried.
				pageNum++;
				getdata(pageNum,"",sortType,1) ;
			}
		};
		mListView.setOnLoadListener(mLoadMoreListener);
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true); 
		mListView.setAutoLoadMore(true);
		mListView.setMoveToFirstItemAfterRefresh(true);
		if (isfrist) {
			// Refresh-on-UI-change is enabled only on the first call.
			mListView.setDoRefreshOnUIChanged(true);
			isfrist = false;
		}
	}

	private void popView() {
		View contextView = getLayoutInflater().inflate(
				R.layout.ww_stuty_pop, null);
		TextView mparentingMethod = (TextView) contextView
				.findViewById(R.id.parentingMethod);
		TextView meducationMethod = (TextView) contextView
				.findViewById(R.id.educationMethod);
		TextView mteachingMethod = (TextView) contextView
				.findViewById(R.id.teachingMethod);
		TextView mstudyMethod = (TextView) contextView
				.findViewById(R.id.studyMethod);
		mparentingMethod.setOnClickListener(this);
		meducationMethod.setOnClickListener(this);
		mteachingMethod.setOnClickListener(this);
		mstudyMethod.setOnClickListener(this);
		popupWindow = new PopupWindow(contextView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A focusable, outside-touchable popup with a background drawable lets a tap outside the
		// popup dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		container = (LinearLayout) findViewById(R.id.study_main);

	}

	/**
	 * Dispatches on the view id. For a row, the AppInfos tag set by the adapter is passed as the
	 * Serializable extra "appInfo", the key that StudyMethodScanActivity reads.
	 */
	public void forClick(View view) {

		switch (view.getId()) {
		case R.id.click_show:
			AppInfos ai = (AppInfos) view.getTag();
			Intent mIntent = new Intent(this, StudyMethodScanActivity.class); 
			Bundle mBundle = new Bundle();  
			mBundle.putSerializable("appInfo", ai);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			break;
			
		case  R.id.top_btn_search:
			int[] location = new int[2];
			container.getLocationOnScreen(location);
			// 根据location位置，决定弹出位置
			popupWindow.showAtLocation(container, Gravity.RIGHT
					| Gravity.TOP, location[0] + popupWindow.getWidth()
					+ 10, location[1] + 60);
			break;
		default:
			break;
		}
	}

	/**
	 * type 0 replaces the list and ends a refresh, and type 1 appends and ends a load-more. title
	 * is not used when building the request.
	 */
	private void getdata(int pagnum,final String title,final int sortType,final int type )  {
		try {

			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(this);
			}
			if (type == 0) {
				// A new first-page load re-attaches the load-more listener, because datadeal
				// detaches it when the server reports no more data.
				mListView.setOnLoadListener(mLoadMoreListener);
			}
			String javaInterfaceUrl = "http://service.example:8080/";
			String JSONDataUrl = javaInterfaceUrl;
			List<String> parameter = new ArrayList<String>();
			parameter.add("public");
			parameter.add("studyMethod");
	 
			JSONDataUrl = BasicUtils.getNetPath(JSONDataUrl, parameter);
			// For page 2 with sortType 1 and totalpage "5", the query is
			// ?pageNum=2&pageSize=4&totalpage=5&sortType=1. On a fresh start it contains
			// "totalpage=&".
			JSONDataUrl += "?pageNum="+pagnum +"&";	
			JSONDataUrl += "pageSize="+4+"&";	 
			JSONDataUrl += "totalpage="+totalpage+"&";	 
			JSONDataUrl += "sortType="+sortType;	 
			
			parameter.add(pagnum+"");
			parameter.add("4");
	 
			System.out.println(JSONDataUrl);

			StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, JSONDataUrl,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							ProgressDialogView.disLoadingDialog();
							System.out.println(response);
							// The list is cleared only once the new response arrives, so old rows
							// stay on screen while loading and are kept if the request fails.
							if (type==0) {
								mList.clear();
							}
							datadeal(response);
							if (type==0) { 
								// The adapter is created lazily on the first response of either
								// type and only notified afterwards.
								if (mAdapter==null) { 
									mAdapter = new StudyMethodAdapter(StudyMethodMainActivity.this, mList);
									mListView.setAdapter(mAdapter);
								}else{						
									mAdapter.notifyDataSetChanged(); 
								} 
								mListView.onRefreshComplete();
							}else if(type==1){
								if (mAdapter==null) {
									mAdapter = new StudyMethodAdapter(StudyMethodMainActivity.this, mList);
									mListView.setAdapter(mAdapter);
								}else{							
									mAdapter.notifyDataSetChanged(); 
								}  
								
								mListView.onLoadMoreComplete();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							// Volley delivers both listeners on the main thread, which is why they
							// can touch the dialog and views directly.
							ProgressDialogView.disLoadingDialog();
							Toast.makeText(StudyMethodMainActivity.this, "数据提取失败！", Toast.LENGTH_LONG).show();
							if (type == 0) {
								mListView.onRefreshComplete();
							} else if (type == 1) {
								// Rolls back the increment from onLoadMore so the next load-more
								// asks for the same page.
								pageNum--;
								mListView.onLoadMoreComplete();
							}
						}
					});

			requestQueue.add(jsonObjectRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Expects a response of the form code, then result with totalpage and lists, where each list
	 * item has content, date, articleType, title and an optional attachments array. Only a code of
	 * "200" adds anything. A JSONException stops parsing partway, and the items already added stay
	 * in mList.
	 */
	private final void datadeal(String response) {
		try {
		 
			JSONObject obj = new JSONObject(response);
			String resultCode = obj.getString("code");
			System.out.println("resultCode====>"+resultCode);
			if ("200".equals(resultCode)) {
				String result = obj.getString("result");
				JSONObject resultObj = new JSONObject(result);
				System.out.println(resultObj);
				// The totalpage value is stored for the next request's query.
				totalpage = resultObj.getString("totalpage");
				System.out.println("totalpage========>"+totalpage);
				String listsvalue = resultObj.getString("lists");
				System.out.println(listsvalue);
				// org.json returns the text "null" for a JSON null. That marks the end of the
				// data, and load-more is switched off until paging restarts at page 1.
				if (!listsvalue.equals("null")) {
					JSONArray reusltArray = resultObj.getJSONArray("lists");
					System.out.println(reusltArray);
					for (int j = 0; j < reusltArray.length(); j++) {
						JSONObject appinfo = reusltArray.getJSONObject(j);
						AppInfos ai = new AppInfos();
						ai.setContent(appinfo.getString("content"));
						ai.setDate(appinfo.getString("date"));
						ai.setArticleType(appinfo.getString("articleType"));
						ai.setTitle(appinfo.getString("title"));
						if (appinfo.has("attachments")) {
							JSONArray jSONArray = appinfo.getJSONArray("attachments"); 
							if (jSONArray.length() > 0) {
								// Only the first attachment is kept, and an empty attachments
								// array leaves the item without one.
								JSONObject appAtt = jSONArray.getJSONObject(0);
								Attachments att = new Attachments();
								att.setFilename(appAtt.getString("filename"));
								att.setSuffix(appAtt.getString("suffix"));
								att.setUrl(appAtt.getString("url"));
								ai.setAttachments(att);
							}
						}

						mList.add(ai);
					}
				} else {
					Toast.makeText(this, "没有数据了", Toast.LENGTH_LONG).show(); 
					mListView.setOnLoadListener(null);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Every click resets totalpage and opens the loading dialog before dispatching on the id.
		totalpage = "";
		ProgressDialogView.createLoadingDialog(this, "正在加载中，请稍候...");
		switch (v.getId()) { 
		case R.id.btn_1:
			sortType = 1;
			pageNum = 1;
			// The two tab buttons also swap their highlight colours and the underline strips below
			// them.
			mbtn_1.setTextColor(getResources().getColor(R.color.lightblues));
			mbtn_2.setTextColor(getResources().getColor(R.color.tab_style));
			mtxt_1.setBackgroundResource(R.color.lightblues);
			mtxt_2.setBackgroundResource(R.color.bg_color);
			getdata(pageNum,"",sortType,0) ;
			break;
			
		case R.id.btn_2:  
			sortType = 2;
			pageNum = 1;
			mbtn_1.setTextColor(getResources().getColor(R.color.tab_style));
			mbtn_2.setTextColor(getResources().getColor(R.color.lightblues));
			mtxt_1.setBackgroundResource(R.color.bg_color);
			mtxt_2.setBackgroundResource(R.color.lightblues);
			getdata(pageNum,"",sortType,0) ;
			break;
		// The popup items map to sortTypes 1 to 4, reload page 1 and then close the popup.
		case R.id.parentingMethod:
			sortType = 1;
			pageNum = 1;
			getdata(pageNum,"",sortType,0) ;
			popupWindow.dismiss();
			break;
		case R.id.educationMethod:
			sortType = 2;
			pageNum = 1;
			getdata(pageNum,"",sortType,0) ;
			popupWindow.dismiss();
			break;
		case R.id.teachingMethod:
			sortType = 3;
			pageNum = 1;
			getdata(pageNum,"",sortType,0) ;
			popupWindow.dismiss();
			break;
		case R.id.studyMethod:
			sortType = 4;
			pageNum = 1;
			getdata(pageNum,"",sortType,0) ;
			popupWindow.dismiss(); 
			break; 
		default: 
			break;
		}
	} 
	public void back(View v) {
		switch (v.getId()) {
		case R.id.top_btn_return:
			// 根据ID来进行判断点击了那个按钮，做相应的操作
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("StudyMethodMainActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StudyMethodMainActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			// Stops the request queue's dispatchers when the screen is destroyed.
			requestQueue.stop();
		}
	}
}
