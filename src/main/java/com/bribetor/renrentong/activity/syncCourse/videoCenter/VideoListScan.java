/*
 * Shows a paged list of videos for the topic named in the starting Intent, with keyword search and
 * load-more on scroll. Network calls run on plain threads through MyAsy, which posts each result
 * to handler on the main thread. The handler fills videoInfoListForAdapter and drives the adapter.
 * searchSeq tags every request so replies from an older search are dropped. loadfinish gates the
 * scroll listener so only one page request is pending at a time, and nextpage is set by the scroll
 * listener and read by the background request.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.client.VideoClient;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.bribetor.renrentong.entity.VideoInfo;
import com.bribetor.renrentong.util.FileHelper;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 视频列表页面
 */
public class VideoListScan extends Activity {
	private ListView video_list;
	private ArrayList<V2VideoInfo> videoInfoListForAdapter;
	private ArrayList<V2VideoInfo> data;
	private VideoListItemAdapter adapter;
	/**
	 * True when no page request is pending and more pages may exist; the scroll listener starts a
	 * request only while it is true, and an empty reply leaves it false.
	 */
	private boolean loadfinish = true;
	/**
	 * Serves both as the page size sent to the server and as the divisor that turns the list's
	 * item count into a page count in onScroll.
	 */
	private int pageSize = 6;
	/**
	 * Written by onScroll just before a load-more job starts, and read by that job's thread when
	 * it runs.
	 */
	private int nextpage = 1;
	List<VideoInfo> list = null;
	private TextView v2title;

	private ProgressBar pbLoading;
	private EditText searchText;

	private ImageButton btnsearch;
	private ImageButton top_btn_setting;
	private VideoClient videoClient;
	private String showType = "1";
	private String resId = "";
	private String keyword = "";
	/**
	 * Bumped on each search. Messages carry the value their request started with in arg1.
	 */
	private int searchSeq = 0;
	/**
	 * These serve both as MyAsy job codes and as the handler's msg.what values.
	 */
	private final static int first = 100;
	private final static int second = 200;
	private final static int third = 300;
	private Button top_btn_return;// 顶部返回按钮
	private String firstDesc = "";
	private String secondeDesc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_video_list);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//设置软键盘模式
		videoInfoListForAdapter = new ArrayList<V2VideoInfo>();
		video_list = (ListView) findViewById(R.id.video_list);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		pbLoading.setVisibility(View.VISIBLE);
		v2title = (TextView) findViewById(R.id.v2title);
		searchText = (EditText) findViewById(R.id.search_edit);
		top_btn_setting = (ImageButton) findViewById(R.id.top_btn_setting);
		top_btn_setting.setOnClickListener(new SearchMoreListener());

		video_list.setOnScrollListener(new PhotoScrollListener());

		btnsearch = (ImageButton) findViewById(R.id.btnsearch);
		btnsearch.setOnClickListener(new SearchKeyWordListener());

		videoClient = new VideoClient();
		// 对上个页面传递过来的参数进行判断
		Bundle bundle = this.getIntent().getExtras();
		// The starting Intent must carry extras, because getExtras is dereferenced directly;
		// showtype only picks the title, while resId is passed to every list request.
		showType = bundle.getString("showtype");
		resId = bundle.getString("resId");
		if (showType != null && !"".equals(showType)) {
			if ("1".equals(showType)) {// 中考
				v2title.setText("中考专题");
			} else if ("2".equals(showType)) {// 高考
				v2title.setText("高考专题");
			} else if ("3".equals(showType)) {// 微课
				v2title.setText("微课");
			} else if ("4".equals(showType)) {// 黄冈中学
				v2title.setText("黄冈中学");
			}
		}
		// The first page is requested as soon as the views are wired, and the spinner shown above
		// stays until the handler gets a reply.
		new Thread(new MyAsy(first,resId,keyword)).start();

		// 顶部返回按钮
		top_btn_return = (Button) findViewById(R.id.top_btn_return);
		top_btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	class SearchMoreListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			MoreSettingActivity.prepare(VideoListScan.this, R.id.videolist);
			Intent intent = new Intent(VideoListScan.this, MoreSettingActivity.class);
			intent.putExtra("showtype", showType);
			startActivity(intent);
			overridePendingTransition(0, 0);
			// This screen finishes after opening the settings screen, so it is not left on the
			// back stack behind it.
			finish();
		}
	}

	/**
	 * 点击查询按钮触发事件
	 */
	class SearchKeyWordListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			keyword = searchText.getText().toString();
			// 清空数据
			videoInfoListForAdapter = new ArrayList<V2VideoInfo>();
			adapter = null;
			// Incremented after clearing and before starting the thread, so the new MyAsy captures
			// the new value and any reply still in flight from an earlier search fails the
			// handler's check.
			searchSeq++;
			new Thread(new MyAsy(first, resId, keyword)).start();
		}
	}

	/**
	 * 线程处理视频列表信息
	 */
	private final class MyAsy implements Runnable {
		int biz = 0;
		/**
		 * Field initializers run in the constructor, so this captures the search generation on the
		 * creating thread when the job is built, not when run starts.
		 */
		int seq = searchSeq;
		String resId = "";
		String keyword = "";
		public MyAsy(int biz, String resId, String keyword) {
			this.biz = biz;
			this.resId = resId;
			this.keyword = keyword;
		}
		@Override
		public void run() {
			try {
				if (biz == first) {
					data = videoClient.selectVideoListByTypeAndKeyWord(1, pageSize, resId, keyword);
					handler.sendMessage(handler.obtainMessage(first, seq, 0, data));
				} else if (biz == second) {
					// Reads nextpage at run time; onScroll sets it just before starting this job.
					data = videoClient.selectVideoListByTypeAndKeyWord(nextpage, pageSize, resId, keyword);
					handler.sendMessage(handler.obtainMessage(second, seq, 0, data));
				} else if (biz == third) {
					data = videoClient.selectVideoListByTypeAndKeyWord(1, pageSize, resId, keyword);
					// A third job requests page 1 again and reports as a first-page result, so the
					// handler rebuilds the list.
					handler.sendMessage(handler.obtainMessage(first, seq, 0, data));
				}
			} catch (Exception e) {
				Log.i("error", "视频-->子线程:" + e.toString());
				// Any exception becomes a third message with no list, which shows the network
				// error toast.
				handler.sendMessage(handler.obtainMessage(third, seq, 0, null));
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Results of an earlier search, or arriving after the screen is gone, are dropped.
			if (msg.arg1 != searchSeq || videoInfoListForAdapter == null) {
				return;
			}
			ArrayList<V2VideoInfo> temp = (ArrayList<V2VideoInfo>) msg.obj;
			// Set before the switch so every accepted reply, an error included, re-enables paging;
			// the empty-result branches below turn it off again.
			loadfinish = true;// 数据处理完成状态
			pbLoading.setVisibility(View.GONE);
			switch (msg.what) {
			case first:
				// 如果数据不为null，设置该数据到适配器里面
				if (null != temp && temp.size() > 0) {
					// After a search the click handler has replaced this list, so it holds only
					// the new results; on the first load it starts empty.
					videoInfoListForAdapter.addAll(temp);
					// 第一次查询
					adapter = new VideoListItemAdapter(VideoListScan.this, videoInfoListForAdapter, FileHelper.getVideoDir(), firstDesc, secondeDesc);
					video_list.setAdapter(adapter);
					loadfinish = true;
				} else {
					// With no results the list is cleared and the adapter detached, and loadfinish
					// false keeps onScroll from asking for more pages.
					videoInfoListForAdapter = new ArrayList<V2VideoInfo>();
					adapter = null;
					video_list.setAdapter(adapter);
					Toast.makeText(VideoListScan.this, "亲~没有检索出相关视频资源！", Toast.LENGTH_LONG).show();
					loadfinish = false;
				}
				pbLoading.setVisibility(View.GONE);
				break;

			case second:
				// Load-more results are dropped while there is no adapter, as after a new search
				// or an empty first page.
				if (adapter != null) {
					if (null != temp && temp.size() > 0) {
						videoInfoListForAdapter.addAll(temp);
						adapter.notifyDataSetChanged();
					} else {
						// An empty page marks the end of the list; onScroll stops requesting until
						// another reply sets loadfinish back to true.
						loadfinish = false;
					}
				}
				break;
			case third:
				Toast.makeText(VideoListScan.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
				break;
			default:
			}
		};
	};

	/**
	 * 动态下拉加载更多
	 */
	public final class PhotoScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Counts items through the last visible row, so it equals totalItemCount when the end
			// of the list is on screen.
			int loadtotal = firstVisibleItem + visibleItemCount;
			try {
				int currentpage = 0;
				// Rounds the item count up to whole pages: with pageSize 6, 12 items give page 2
				// and nextpage 3, 7 items also give nextpage 3, and 0 items give nextpage 1.
				if (totalItemCount % pageSize == 0) {
					currentpage = totalItemCount / pageSize;
				} else {
					currentpage = totalItemCount / pageSize + 1;
				}
				nextpage = currentpage + 1;// 下一页
				if (loadtotal == totalItemCount && loadfinish) {
					// nextpage is 1 only when the list is empty, so scrolling an empty list never
					// starts a load-more.
					if (nextpage > 1) {
						if (null != pbLoading) {
							pbLoading.setVisibility(View.VISIBLE);
						}
						// Cleared before the thread starts because onScroll fires repeatedly while
						// the end stays visible; otherwise each call would request the same page
						// again.
						loadfinish = false;
						// 启动子线程
						new Thread(new MyAsy(second, resId, keyword)).start();
					}

				} else {
					pbLoading.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				loadfinish = true;
				e.printStackTrace();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event closes the screen; auto-repeat events fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.back();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		this.data = null;
		// The handler checks this for null, so replies that arrive after the screen is destroyed
		// are ignored.
		this.videoInfoListForAdapter = null;
		System.gc();
		super.onDestroy();
	}

	private void back() {
		finish();
	}
}
