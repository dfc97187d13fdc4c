/*
 * Shows a paged list of videos that are fetched on worker threads and added on the UI thread.
 * onCreate checks the network and starts MyAsy for page 1. MyAsy calls VideoClient and posts the
 * list to handler, which builds a new adapter for a first result or appends to the shared list for
 * a later page. PhotoScrollListener works out the next page from the item count and starts a fetch
 * when the last row is visible. The loadfinish flag is cleared before each scroll fetch and reset
 * when any message arrives, so scrolling does not start a second page request while one is
 * pending.
 */
package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bribetor.renrentong.client.VideoClient;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.bribetor.renrentong.util.FileHelper;
import com.bribetor.renrentong.util.NetWorkUtil;
import com.bribetor.renrentong.view.LoadDialogView;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源彩云列表 <br>
 * <p> Description:</p>
 * 
 * 
 */
public class VideoCenterList extends Activity{
	
	private ListView video_list ;
	private EditText  searchText;
	private VideoClient  videoClient ;
	/**
	 * True while a new page may be requested; false while a scroll fetch is pending or after a
	 * page came back empty.
	 */
	private boolean loadfinish = true;
	private int pageSize = 6;
	/**
	 * Written by the scroll listener on the UI thread and read by MyAsy on a worker thread.
	 */
	private int nextpage = 1;
	private ArrayList<V2VideoInfo> data;
	List<V2VideoInfo> list = null;
	private VideoListItemAdapter adapter;
	private Button top_btn_return;
	private final static int first = 100;
	private final static int second = 200; // 上下分页的标识
	/**
	 * Request codes; third fetches page 1 like first and reports its result as first.
	 */
	private final static int third = 300;
	private String showType = "1";
	private String keyword =	"";
	private ImageButton btnsearch;
	private String firstDesc = ""; //城区、学校 或者 年级
	private String secondeDesc = "";//学科 或者 班级
	private LinearLayout searchListBar;
	/*
	 * 页面初始化调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_video_list);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // 软键盘弹出时平移窗口
		searchListBar = (LinearLayout) findViewById(R.id.searchListBar); //顶部搜索条
		searchListBar.setVisibility(View.GONE);
		//这三行代码为上下翻页动作做
		video_list = (ListView)findViewById(R.id.video_list);
		video_list.setOnScrollListener(new PhotoScrollListener());
		LoadDialogView.createLoadingDialog(VideoCenterList.this, "亲~正在加载数据，请稍候..."); 
		searchText = (EditText) findViewById(R.id.search_edit);
		videoClient = new VideoClient();
		btnsearch = (ImageButton) findViewById(R.id.btnsearch);
		findViewById(R.id.top_btn_setting).setOnClickListener(new SearchMoreListener());
		// The keyword from the intent may be null and is passed on unchanged.
		keyword = getIntent().getStringExtra("searchTypeTemp");
		// When offline, the loading dialog is closed and nothing is fetched; the top return button
		// gets its listener only on the online path.
		if(!NetWorkUtil.isNetworkConnected(this)){
			Toast.makeText(this, "亲，网络未连接,请稍候再试哦~",Toast.LENGTH_SHORT).show();
			LoadDialogView.disLoadingDialog();
		}else{
			top_btn_return = (Button)findViewById(R.id.top_btn_return);
			top_btn_return.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					back();
				}
			});
			//区域和学校搜索条件的拼接				//班级和科目搜索条件的拼接
			new Thread(new MyAsy(first,"T02,T010,T0001*T11,T022*T11,T027*T11,T032*T11,T033*",keyword)).start();
		}
	}

	Handler handler=new Handler(){
		
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ArrayList<V2VideoInfo> temp=(ArrayList<V2VideoInfo>)msg.obj;
			// Reset for every message, including the what 0 error message, so a later scroll can
			// retry; the first case may clear it again.
			loadfinish = true;
			LoadDialogView.disLoadingDialog();
			// 更新界面 
		   switch (msg.what){
			   case first :
				   if(temp!=null&&temp.size()>0){
						   videoInfoListForAdapter.addAll(temp);
						   // A new adapter is built for every first result, over the same list
						   // object that later pages append to.
						   adapter = new VideoListItemAdapter(VideoCenterList.this,videoInfoListForAdapter, FileHelper.getVideoDir(),firstDesc,secondeDesc); 
						   video_list.setAdapter(adapter); 
						   loadfinish = true;
                    }else {
                    	videoInfoListForAdapter = new ArrayList<V2VideoInfo>();
                    	adapter = null;
						video_list.setAdapter(adapter); 
					    Toast.makeText(VideoCenterList.this, "亲~没有检索出相关视频资源！", Toast.LENGTH_LONG).show();
					    // An empty first page blocks scroll loading until another message arrives.
					    loadfinish = false;
                    }
				   LoadDialogView.disLoadingDialog();
				   break;
			   case second:
				   // A later page is dropped when no adapter exists, as after an empty first page
				   // or a new search.
				   if(adapter != null){
					   if(temp!=null&&temp.size()>0){
						    videoInfoListForAdapter.addAll(temp);
						    adapter.notifyDataSetChanged();
                     }else{
                    	 	// An empty page means there are no more results, so further scroll
                    	 	// loads stop.
                    	 	loadfinish  = false ;
                     }
				   }
				   break;
				}
		}
	};
	
	/**
	 * Collects every loaded item; it is passed to each new adapter, and later pages are appended
	 * to it before notifyDataSetChanged.
	 */
	private ArrayList<V2VideoInfo> videoInfoListForAdapter = new ArrayList<V2VideoInfo>();
	
	/**
	 * 异步线程查询数据
	 */
	private final class MyAsy implements Runnable{
		int biz;
		String resId;
		String keyword;
		public MyAsy(int biz,String resId,String keyword){
			this.biz=biz;
			this.resId=resId;
			this.keyword = keyword;
		}
		
		@Override
		public void run() {
			try {
				if(biz==first){
					data = videoClient.selectVideoListByTypeAndKeyWord(1,pageSize,resId,keyword); //第一次查询列表
					// The result travels as the message object, so the handler reads it on its own
					// thread.
					handler.sendMessage(handler.obtainMessage(first, data));
				}else if(biz==second){
					data = videoClient.selectVideoListByTypeAndKeyWord(nextpage,pageSize,resId,keyword); //第二次查询列表
					handler.sendMessage(handler.obtainMessage(second, data));
				}else if(biz==third){
					data = videoClient.selectVideoListByTypeAndKeyWord(1,pageSize,resId,keyword); //第一次查询列表
					handler.sendMessage(handler.obtainMessage(first, data));
				}
			} catch (Exception e) {
				// Logged, then an unhandled message is sent so the handler closes the loading dialog
				// and resets loadfinish, letting a later scroll retry.
				Log.i("error","视频-->子线程:"+e.toString());
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	/**
	 * 滚动动作的时候事件触发处理类
	 */
	public final class PhotoScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			int currentpage, loadtotal;
			loadtotal = firstVisibleItem + visibleItemCount;
			try {
				// Rounds the item count up to whole pages: 12 items give page 2 and nextpage 3,
				// and 13 items give page 3 and nextpage 4.
				if(totalItemCount % pageSize == 0)
					currentpage = totalItemCount / pageSize;
				else
					currentpage = totalItemCount / pageSize + 1;
				nextpage = currentpage+1;
				
				
				if ( (loadtotal == totalItemCount)&& loadfinish == true) {
					  // With an empty list nextpage is 1, so no page is requested even though the
					  // visible and total counts are both 0.
					  if(nextpage > 1 ){
						// Cleared before the thread starts, so further scroll callbacks skip this
						// branch until the handler answers.
						loadfinish = false ;
						new Thread(new MyAsy(second,"T02,T010,T0001*T11,T022*T11,T027*T11,T032*T11,T033*",keyword)).start();
					  }
				}else{
					// Every scroll callback that is not at the bottom, or that comes while a load
					// is pending, closes the loading dialog.
					LoadDialogView.disLoadingDialog();
				}
			} catch (Exception e) {
				loadfinish  = true ;
				e.printStackTrace();
			}
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}
	}
	/**
	 * 按 回退键 处理类
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			back();
			b=true;
		}else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	public void back(){
	    this.finish();
	}
	
	public void onResume() {
		super.onResume();
		// The page start here pairs with the page end in onPause for analytics timing.
		MobclickAgent.onPageStart("VideoCenterList");
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VideoCenterList");
		MobclickAgent.onPause(this);
	}
	
	class SearchKeyWordListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			keyword =	searchText.getText().toString();
			// A fresh list and a null adapter make the next first result build a new adapter; any
			// later page that arrives before it is dropped.
			videoInfoListForAdapter = new ArrayList<V2VideoInfo>();
			adapter = null;
			new Thread(new MyAsy(first,"T02,T010,T0001*T11,T022*T11,T027*T11,T032*T11,T033*",keyword)).start();
		}
	}
	/**
	 * 更多搜索工具的显示
	 *
	 */
	class SearchMoreListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// prepare runs before the settings activity starts, and the transition animation is
			// turned off.
			MoreSettingActivity.prepare(VideoCenterList.this,R.id.videolist);
			Intent intent = new Intent(VideoCenterList.this,MoreSettingActivity.class);
			intent.putExtra("showtype", showType);
			startActivityForResult(intent, 100);
			overridePendingTransition(0, 0);
		}
	}
}
