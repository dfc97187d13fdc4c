/*
 * Shows the locally stored video watch history as a list, where each row can replay its video or
 * delete its record. onCreate builds the view and calls initData, which loads rows from
 * AttachHistorySQLiteService as maps keyed by resTitle, resUrl and resId and hands that same list
 * to the inner adapter. A tap on a row checks the network before DownloadPlayer is started. A tap
 * on delete asks for confirmation, then removes the record from the database and the row from the
 * shared list before refreshing the adapter.
 */
package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.sdk.android.util.NetWorkUtil;
import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.db.AttachHistorySQLiteService;
import com.bribetor.renrentong.util.DialogHelper;
import com.vc.syncCourse.DownloadPlayer;
import com.vc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoHistoryListActivity extends BaseActivity{
	// 附件
	private ListView attach_search_list;
	/**
	 * Replaced by the service's list in initData; the adapter holds and changes that same list
	 * object.
	 */
	private List<Map<String, String>>  dataListMap = new ArrayList<Map<String, String>>();
	private AttachmentMyAttachAdapter myAttachAdapter;
	//历史记录
	private TextView v2title;
	private Button top_btn_return;
	private AttachHistorySQLiteService videoHistoryService;
	private ProgressBar pbLoading;
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Must run before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_sync_collection_searchlist);
		
		//软键盘弹出时平移窗口
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		pbLoading=(ProgressBar) findViewById(R.id.pbLoading);
		// Shown while initData loads; initData hides it again once the adapter is set, all within
		// onCreate on the UI thread.
		pbLoading.setVisibility(View.VISIBLE);
			
		attach_search_list = (ListView) findViewById(R.id.attach_search_list);
		videoHistoryService = new AttachHistorySQLiteService(VideoHistoryListActivity.this);
		initData();
		
		v2title = (TextView) findViewById(R.id.v2title);
		v2title.setText("观看历史");
		
		//布局提交返回按钮
		top_btn_return = (Button)findViewById(R.id.top_btn_return);
		top_btn_return.setOnClickListener(new View.OnClickListener( ) {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Each map is one history entry; getView reads its resTitle, resUrl and resId keys.
		dataListMap = videoHistoryService.getVideoListByTypeId();
		//根据观看历史列表适配内容
		myAttachAdapter = new AttachmentMyAttachAdapter(this, dataListMap);
        attach_search_list.setAdapter(myAttachAdapter);
        myAttachAdapter.notifyDataSetChanged();
        
        pbLoading.setVisibility(View.GONE);
	}
	
	/**
	 * 附件列表内容适配
	 */
	class AttachmentMyAttachAdapter extends BaseAdapter{
		
		private static final int OPEN_FILE = 300;
		
		private List<Map<String, String>> attachList;
		private LayoutInflater inflater;
		private Context context;
		
		public AttachmentMyAttachAdapter(Context context,List<Map<String, String>> attachList) {
			this.attachList = attachList;
			this.context = context;
			inflater =LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return attachList.size();
		}

		@Override
		public Object getItem(int position) {
			return attachList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * 返回每一个item的View
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row view on every call without reusing convertView.
			View view = inflater.inflate(R.layout.yxt_myattachment_list_item, null);
			
			//打开文件整行
			RelativeLayout open_file_rl = (RelativeLayout)view.findViewById(R.id.open_file_rl);
			//更新内容字符串
			TextView attachment_title_tv = (TextView)view.findViewById(R.id.attachment_title_tv);
			TextView attachment_type = (TextView)view.findViewById(R.id.attachment_type);
			
			//删除本按钮
			Button delete_btn = (Button)view.findViewById(R.id.delete_btn);
			
			Map<String, String> attachMap = attachList.get(position);
			
			String fileTitle = attachMap.get("resTitle");
			// Titles over 13 characters are cut to 13 plus an ellipsis: a 20-character title shows
			// as 13 characters and "...", 16 in all.
			if(fileTitle.length()>13){
				fileTitle = fileTitle.substring(0,13)+"...";
			}
			
			attachment_type.setBackgroundResource(R.drawable.video_action);
			attachment_title_tv.setText(fileTitle);
			
			//点击事件
			open_file_rl.setOnClickListener(new OpenAttachmentFileClickListener(attachMap.get("resTitle"),attachMap.get("resUrl").toString(),"mp4"));
			
			//点击事件
			delete_btn.setOnClickListener(new DeleteAttachmentFileListener(position));
			
			//绑定到文件本身
		    delete_btn.setTag(attachMap.get("resId"));
			
			// By this point the row's open listener holds the full resTitle rather than the
			// shortened one, and the delete button's tag holds the resId that the delete
			// confirmation reads back.
			return view;
		}
		
		/**
		 * 打开文件的点击事件
		 */
		class OpenAttachmentFileClickListener implements View.OnClickListener{
			
			private String fileName;
			private String resUrl;
			private String fileType;
			
			public OpenAttachmentFileClickListener(String fileName,String resUrl,String fileType) {
				this.fileName = fileName;
				this.resUrl  = resUrl;
				this.fileType = fileType;
			}
			
			@Override
			public void onClick(View v) {
				
				// With no network only a toast is shown and nothing is opened.
				if (!NetWorkUtil.isNetworkAvailable(VideoHistoryListActivity.this)) {
					Toast.makeText(VideoHistoryListActivity.this,"亲，网络未连接,请稍候再试哦~", Toast.LENGTH_SHORT).show();
				}else{
					// The loading dialog is shown and cancelled around the DownloadPlayer
					// construction, which receives the activity, the stored URL and the full
					// title.
					DialogHelper.createLoadingDialog(context, "亲~正在为您打开视频文件，请稍候...").show();
					new DownloadPlayer(VideoHistoryListActivity.this,resUrl,fileName);
					DialogHelper.cancelDialog();
				}
			}
		}
		
		
		/**
		 * 删除记录的点击事件
		 */
		class DeleteAttachmentFileListener implements View.OnClickListener{

			/**
			 * Row index captured when getView built the row; notifyDataSetChanged after a delete
			 * rebuilds every row, so the remaining listeners get current indexes.
			 */
			private int position;
			
			public DeleteAttachmentFileListener(int position) {
				this.position = position;
			}
			
			@Override
			public void onClick(final View v) {
				// The record is deleted only once the user confirms in this dialog; cancel just
				// closes it.
				final Dialog dialog = new Dialog(VideoHistoryListActivity.this,R.style.loading_dialog);
				dialog.setContentView(R.layout.rrt_dialog_green);
				Window window = dialog.getWindow();
				final Button cancelBtn = (Button) window.findViewById(R.id.cancel_btn);
				final Button yesBtn = (Button) window.findViewById(R.id.yes_btn);
				final TextView title = (TextView)window.findViewById(R.id.title);
				final TextView dialog_content = (TextView)window.findViewById(R.id.dialog_content);
				
				title.setText("友情提示");
				dialog_content.setText("亲~确认删除该记录吗？");
				
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});
				//确认删除
				yesBtn.setOnClickListener(new View.OnClickListener( ) {
					@Override
					public void onClick(View arg0) {
						// v is the clicked delete button, whose tag getView set to the row's
						// resId.
						String resId = v.getTag().toString();
						deleteFile(resId);
						// Removes the entry from the same list dataListMap refers to, keeping the
						// screen in step with the database without reloading it.
						attachList.remove(position);
						myAttachAdapter.notifyDataSetChanged();
						dialog.cancel();
					}
				});
				dialog.show();
				
			}
			
			/**
			 * Deletes the history record by resId and shows the success toast right after the
			 * service call returns.
			 */
			public void deleteFile(String resId){//删除观看历史记录
				videoHistoryService.deleteVideoHistoryByResId(resId);
				Toast.makeText(VideoHistoryListActivity.this, "亲~视频观看历史删除成功！", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
}
