/*
 * Lists the files already downloaded into the attachment directory and lets the user open or
 * delete them. onCreate starts MyAttachBtnClickThread, which turns each directory entry into a map
 * with a "fileName" key and posts the list as MYATTACH. The handler then hides the progress bar
 * and binds the adapter on the UI thread. Each row splits its name at the last dot into a title
 * and an extension. Opening a row builds a viewer Intent directly on the UI thread. Deleting a
 * row, after confirmation, removes the file, the row and the name's entry in
 * GlobalVariables.knowledgeAttach. onResume and onPause report page start and end to
 * MobclickAgent.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.util.FileHelper;
import com.bribetor.renrentong.util.FileOpenHelper;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电子课件下载列表
 *
 */

public class CoursewareDownloadActivity extends BaseActivity{
	private ListView attach_search_list;
	private AttachmentMyAttachAdapter myAttachAdapter;
	/**
	 * This is the only message code the handler acts on, and it carries the file list as msg.obj.
	 */
	private static final int MYATTACH = 0X1F4;
	private Button top_btn_return;
	private ProgressBar pbLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_v2_knowledge_attach_classtoclass_searchlist);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		pbLoading.setVisibility(View.VISIBLE);
		attach_search_list = (ListView)findViewById(R.id.attach_search_list);
		// Listing runs on a background thread; when the directory does not exist, no message is
		// posted and the progress bar stays visible.
		new Thread(new MyAttachBtnClickThread()).start();
		top_btn_return = (Button)findViewById(R.id.top_btn_return);
		top_btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start is paired with onPageEnd in onPause, and both use the class name as the key.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs where the ListView can be touched.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				// The progress bar is hidden for any message before the switch runs.
				pbLoading.setVisibility(View.GONE);
				switch (msg.what) {
					// 显示附件列表
					case MYATTACH:
						// The thread builds an ArrayList, so this cast holds; any failure while
						// binding falls through to the network notice.
						ArrayList<Map<String,String>> tempList = (ArrayList<Map<String,String>>)msg.obj ;
						myAttachAdapter = new AttachmentMyAttachAdapter(CoursewareDownloadActivity.this, tempList);
						attach_search_list.setAdapter(myAttachAdapter);
						myAttachAdapter.notifyDataSetChanged();
						break;
				}
			} catch (Exception e) {
				showToast("亲~您的网络出现异常，请退出重试！", Toast.LENGTH_SHORT);
			}
		}
	};
	
	/**
	 * 读取已下载附件列表线程
	 */
	private class MyAttachBtnClickThread implements Runnable {
		@Override
		public void run() {
			File path = new File(FileHelper.getAttachmentFilesDir().toString());
			if(path.exists()){
				//遍历该目录下的所有文件
				File[] file = path.listFiles();
				List<Map<String,String>> attachList = new ArrayList<Map<String, String>>();
				Map<String,String> tempMap = null;
				// Every entry, file or subdirectory, becomes one row that stores only its name.
				for(File f:file){
					tempMap = new HashMap<String, String>();
					tempMap.put("fileName", f.getName());
					attachList.add(tempMap);
				}
				// The list reaches the UI thread only as the message object.
				handler.sendMessage(handler.obtainMessage(MYATTACH,attachList));
			}
		}
	}
	
	
	/**
	 * 已下载附件列表适配器
	 */
	class AttachmentMyAttachAdapter extends BaseAdapter {
		private LayoutInflater inflater;			//布局加载器
		private List<Map<String,String>> attachList; 
		private Context context;
		public AttachmentMyAttachAdapter(Context context, List<Map<String,String>> attachList) {
			this.attachList = attachList;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		public int getCount() {
			return this.attachList.size();
		}

		public Object getItem(int position) {
			return this.attachList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so listeners never carry over between
			// positions.
			convertView = this.inflater.inflate(R.layout.yxt_myattachment_list_item,null);
			
			RelativeLayout open_file_rl = (RelativeLayout)convertView.findViewById(R.id.open_file_rl);
			TextView attachment_title_tv = (TextView)convertView.findViewById(R.id.attachment_title_tv);
			TextView attachment_type = (TextView)convertView.findViewById(R.id.attachment_type);
			Button delete_btn = (Button)convertView.findViewById(R.id.delete_btn);
			
			Map<String,String> attachMap = attachList.get(position);
			// Each name must contain a dot; "Unit1.final.pptx" gives the title "Unit1.final" and
			// the lowercased type "pptx".
			String fileTitle = attachMap.get("fileName").substring(0, attachMap.get("fileName").lastIndexOf("."));
			String fileType = attachMap.get("fileName").substring(attachMap.get("fileName").lastIndexOf(".")+1, attachMap.get("fileName").length()).toLowerCase();
			if("ppt".equals(fileType) || "pptx".equals(fileType)){
				attachment_type.setBackgroundResource(R.drawable.ppt);
			}else if("doc".equals(fileType) || "docx".equals(fileType)){
				attachment_type.setBackgroundResource(R.drawable.word);
			}else if("xls".equals(fileType) || "xlsx".equals(fileType)){
				attachment_type.setBackgroundResource(R.drawable.excel);
			}
			attachment_title_tv.setText(fileTitle);
			
			// The full file name is passed, so both open and delete can rebuild the path in the
			// attachment directory.
			open_file_rl.setOnClickListener(new OpenAttachmentFileClickListener(attachMap.get("fileName")));
			delete_btn.setOnClickListener(new DeleteAttachmentFileListener(position));
			delete_btn.setTag(attachMap.get("fileName"));
			return convertView;
		}

		/**
		 * 打开附件文件监听器
		 */
		class OpenAttachmentFileClickListener implements View.OnClickListener {
			private String fileName;
			public OpenAttachmentFileClickListener(String fileName) {
				this.fileName = fileName;
			}
			
			@Override
			public void onClick(View v) {
				pbLoading.setVisibility(View.VISIBLE);
				// Unlike getView, this extension is not lowercased; "a.PPT" passes "PPT" to
				// FileOpenHelper.
				String fileType = fileName.substring(fileName.lastIndexOf(".")+1,fileName.length());
				try {
					FileOpenHelper fo = FileOpenHelper.getInstance();
					Intent it = fo.open(fileType, FileHelper.getAttachmentFilesDir()+"/"+fileName);
					// If no activity can take the Intent, startActivity throws and the catch hides
					// the progress bar and shows a notice.
					startActivity(it);
					pbLoading.setVisibility(View.GONE);
				} catch (Exception e) {
					pbLoading.setVisibility(View.GONE);
					showToast("亲~无法打开该附件！", Toast.LENGTH_SHORT);
				}
			}
		};
		/**
		 * 删除附件监听器
		 */
		class DeleteAttachmentFileListener implements View.OnClickListener {
			private int position;
			public DeleteAttachmentFileListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(CoursewareDownloadActivity.this,R.style.loading_dialog);
				dialog.setContentView(R.layout.rrt_dialog_green);
				Window window = dialog.getWindow();
				Button cancelBtn = (Button)window.findViewById(R.id.cancel_btn);
				Button yesBtn = (Button)window.findViewById(R.id.yes_btn);
				TextView title = (TextView)window.findViewById(R.id.title);
				TextView dialog_content = (TextView)window.findViewById(R.id.dialog_content);
				title.setText("友情提示");
				dialog_content.setText("亲~确认删除该文件吗？");
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});
				
				yesBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The tag holds the full file name set in getView.
						String fileName = v.getTag().toString();
						File path = new File(FileHelper.getAttachmentFilesDir() +"/"+ fileName);
						deleteFile(path);
						attachList.remove(position);
						// Entries in the global string are stored as a name followed by a comma;
						// removing "a.ppt" turns "a.ppt,b.doc," into "b.doc,".
						GlobalVariables.knowledgeAttach = GlobalVariables.knowledgeAttach.replace(fileName+",", "");
						CoursewareDownloadActivity.this.myAttachAdapter.notifyDataSetChanged();
						dialog.cancel();
					}
				});
				dialog.show();
			}
			
			/**
			 * 删除文件API
			 * @param file 要删除的文件
			 */
			public void deleteFile(File file) {
				if (file.exists()) {
					if (file.isFile()) {
						file.delete();
					} else if (file.isDirectory()) {
						File[] files = file.listFiles();
						for (int i = 0; i < files.length; i++) {
							this.deleteFile(files[i]);
						}
					}
				} else {
					Toast.makeText(getApplicationContext(),"文件不存在！",Toast.LENGTH_LONG).show();
				}
			}
		}
	}



}
