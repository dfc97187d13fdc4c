/*
 * Lists the stored attachment history for the functionType passed in the launching Intent, and
 * lets the user open or delete entries. onCreate loads rows from AttachHistorySQLiteService into
 * an inner BaseAdapter. Each row gets a delete listener that, after confirmation, removes the
 * database row and the in-memory entry. Each row also gets an open listener that shows a loading
 * dialog and starts a worker thread. The worker builds a cache path in the attachments directory,
 * refuses paths that resolve outside it, uses the cached file or downloads it, then posts to a
 * main-thread Handler that starts a viewer Intent.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.app.AlertDialog;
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
import com.bribetor.renrentong.db.AttachHistorySQLiteService;
import com.bribetor.renrentong.util.DialogHelper;
import com.bribetor.renrentong.util.FileDownloader;
import com.bribetor.renrentong.util.FileHelper;
import com.bribetor.renrentong.util.FileOpenHelper;
import com.vc.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoursewareHistoryActivity extends BaseActivity {
	
	private Button top_btn_return;
	private TextView v2title;
	private AttachmentMyAttachAdapter myAttachAdapter;
	private ListView attach_search_list;
	/**
	 * Replaced by initData; the adapter is built with this same list object, so removals made
	 * through the adapter also change this one.
	 */
	private List<Map<String, String>> dataListMap = new ArrayList<Map<String,String>>();
	private String functionType;
	private ProgressBar pbLoading;
	private AttachHistorySQLiteService attachHistoryService;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 要使该语句在android界面程序中生效， 必须在setContentView语句之前执行
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yxt_sync_collection_searchlist);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  
		pbLoading = (ProgressBar) this.findViewById(R.id.pbLoading);
		pbLoading.setVisibility(View.VISIBLE);
		// Null when the Intent carries no such extra; the value is passed unchanged to the history
		// query in initData.
		functionType = getIntent().getStringExtra("functionType");
		attach_search_list = (ListView)this.findViewById(R.id.attach_search_list);
		attachHistoryService = new AttachHistorySQLiteService(this);
		// initData uses both attach_search_list and attachHistoryService, so it must run after
		// they are set up above; the query runs on the UI thread and hides the progress bar again
		// within the same call.
		initData();
		v2title = (TextView)this.findViewById(R.id.v2title);
		v2title.setText("观看历史");
		top_btn_return = (Button)this.findViewById(R.id.top_btn_return);
		top_btn_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CoursewareHistoryActivity.this.onBackPressed();
				
			}
		});
		
	}
	private void initData() {
		dataListMap = attachHistoryService.getAttachListByTypeId(functionType);
		myAttachAdapter = new AttachmentMyAttachAdapter(this,dataListMap);
		attach_search_list.setAdapter(myAttachAdapter);
		myAttachAdapter.notifyDataSetChanged();
		pbLoading.setVisibility(View.GONE);
	}

	/**
	 * Both paths are resolved canonically, so ".", ".." and symbolic links are followed before
	 * comparing. A separator is appended to the base, so a sibling such as /data/attach2/x.pdf
	 * does not count as inside /data/attach. An IOException from either lookup counts as outside.
	 */
	private static boolean isInAttachmentDir(File file) {
		try {
			String base = new File(String.valueOf(FileHelper.getAttachmentFilesDir())).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	class AttachmentMyAttachAdapter extends BaseAdapter {
		private List<Map<String, String>> attachList;
		private LayoutInflater inflater;
		/**
		 * Message codes for myHandler; OPEN_FILE_NO has no case there, so it falls to the default
		 * branch and only dismisses the loading dialog.
		 */
		private static final int OPEN_FILE = 300;
		private static final int DOWNLOAD_FILE = 400;
		private static final int FILE_ALREADY_EXISTS = 500;
		private static final int OPEN_FILE_NO=600;
		private Context context;
		
		
		public AttachmentMyAttachAdapter(Context context,List<Map<String, String>> attachList) {
			this.attachList = attachList;
			this.context = context;
			inflater = LayoutInflater.from(context);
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused, so the
			// listeners created below always carry the current position and resId.
			View view = inflater.inflate(R.layout.yxt_myattachment_list_item,null);
			RelativeLayout open_file_rl = (RelativeLayout) view.findViewById(R.id.open_file_rl);
			TextView attachment_title_tv = (TextView) view.findViewById(R.id.attachment_title_tv);
			TextView attachment_type = (TextView) view.findViewById(R.id.attachment_type);
			Button delete_btn = (Button) view.findViewById(R.id.delete_btn);
			
			Map<String, String> attachMap = attachList.get(position);
			String fileTitle = attachMap.get("resTitle");
			// Truncation is for display only: a 20-character title shows as its first 13
			// characters plus "...", 16 in all. The listener below still gets the full title,
			// which names the cache file.
			if (fileTitle.length() > 13) {
				fileTitle = fileTitle.substring(0, 13) + "...";
			}
			// Lower-cased so that "PPTX" and "pptx" pick the same icon; types other than the six
			// listed keep the layout's own background.
			String fileType = attachMap.get("resFileType").toLowerCase();
			if ("ppt".equals(fileType) || "pptx".equals(fileType)) {
				attachment_type.setBackgroundResource(R.drawable.ppt);
			} else if ("doc".equals(fileType) || "docx".equals(fileType)) {
				attachment_type.setBackgroundResource(R.drawable.word);
			} else if ("xls".equals(fileType) || "xlsx".equals(fileType)) {
				attachment_type.setBackgroundResource(R.drawable.excel);
			}
			
			attachment_title_tv.setText(fileTitle);
			open_file_rl.setOnClickListener(new OpenAttachmentFileClickListener(attachMap.get("resTitle"),attachMap.get("resUrl").toString(),fileType));
			// The position is fixed when the row is built; after a removal, notifyDataSetChanged
			// rebuilds the rows, so later rows get their shifted positions.
			delete_btn.setOnClickListener(new DeleteAttachmentFileListener(position));
			// resId travels on the button's tag and is read back when the deletion is confirmed.
			delete_btn.setTag(attachMap.get("resId"));
			
			return view;
		}
		
		class DeleteAttachmentFileListener implements View.OnClickListener {
			private int position;
			public DeleteAttachmentFileListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(final View v) {
				final AlertDialog dlg = new AlertDialog.Builder(context).create();
				// The dialog is shown before its window content is replaced with the custom
				// layout, and its buttons are looked up in that window.
				dlg.show();
				dlg.setCanceledOnTouchOutside(false);
				Window window = dlg.getWindow();
				window.setContentView(R.layout.rrt_dialog_green);
				Button cancelBtn = (Button) window.findViewById(R.id.cancel_btn);
				Button yesBtn = (Button) window.findViewById(R.id.yes_btn);
				TextView title = (TextView)window.findViewById(R.id.title);
				TextView dialog_content = (TextView)window.findViewById(R.id.dialog_content);
				title.setText("友情提示");
				dialog_content.setText("亲~确认删除该记录吗？");
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dlg.cancel();
					}
				});

				yesBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The database row is deleted first. Then the entry at the captured
						// position is removed from attachList and the list is redrawn.
						String resId= v.getTag().toString();
						deleteFile(resId);
						attachList.remove(position);
						myAttachAdapter.notifyDataSetChanged();
						dlg.cancel();
					}
				});
				dlg.show();
			}
			public void deleteFile(String resId) {
				attachHistoryService.deleteResByResId(resId);
				Toast.makeText(CoursewareHistoryActivity.this, "亲~附件历史记录移除成功！", Toast.LENGTH_LONG).show();
			}
		}

		// 附件打开文件
		class OpenAttachmentFileClickListener implements View.OnClickListener {
			private String fileName;
			private String resUrl;
			private String fileType;

			public OpenAttachmentFileClickListener(String fileName,
					String resUrl, String fileType) {
				this.fileName = fileName;
				this.resUrl = resUrl;
				this.fileType = fileType;
			}

			@Override
			public void onClick(View v) {
				DialogHelper.createLoadingDialog(context,
						"亲~正在为您打开附件，请稍候...").show();
				new Thread(new OpenFileThread(fileName, resUrl, fileType)).start();
			}
		};
		
		class OpenFileThread implements Runnable {
			
			private String fileType;
			private String fileName;
			private String resUrl;
			public OpenFileThread(String fileName, String resUrl, String fileType) {
				this.fileName = fileName;
				this.resUrl = resUrl;
				this.fileType = fileType;
			}
			@Override
			public void run() {
			
				/* 本地缓存文件 */
				File cacheFile = new File(FileHelper.getAttachmentFilesDir()
						+ "/" + fileName + "." + fileType);
				
				// The name comes from the stored title, so a title holding path parts such as
				// "../" could point outside the attachments directory. Such a path is refused, and
				// OPEN_FILE_NO only dismisses the loading dialog.
				if (!isInAttachmentDir(cacheFile)) {
					myHandler.obtainMessage(OPEN_FILE_NO).sendToTarget();
					return;
				}
				
				// A cached copy is opened without using the network, so after one successful
				// download, later taps on the same title take this branch.
				if(cacheFile.exists()){
					Message msg = myHandler.obtainMessage(OPEN_FILE,FileHelper.getAttachmentFilesDir()
						+ "/" + fileName + "." + fileType);
					msg.sendToTarget();
				}else{
					// A download exception is logged, any partial cache file is removed and the
					// loading dialog is dismissed without opening anything.
					FileDownloader fd = new FileDownloader(context,resUrl,FileHelper.getAttachmentFilesDir(), fileName + "." + fileType, 2);
					try {
						fd.download(null);
					} catch (Exception e) {
						e.printStackTrace();
						cacheFile.delete();
						myHandler.obtainMessage(OPEN_FILE_NO).sendToTarget();
						return;
					}
					// Opens whatever file the downloader reports, sent as an absolute path string
					// in msg.obj.
					Message msg = myHandler.obtainMessage(OPEN_FILE,fd.getFile().getAbsolutePath());
					msg.sendToTarget();
					
				}
				
			}
			
			/**
			 * This handler is created when onClick constructs OpenFileThread, so it is bound to
			 * the main looper and run() can post to it from the worker thread. Every message
			 * dismisses the loading dialog first. Any exception while opening, including when no
			 * activity handles the Intent, is reported to the user with a toast.
			 */
			Handler myHandler = new Handler() {
				public void handleMessage(Message msg) {
					DialogHelper.cancelDialog();
					try {
						super.handleMessage(msg);
						switch (msg.what) {
						case OPEN_FILE: {
							DialogHelper.cancelDialog();
							String localpath = (String) msg.obj;
							FileOpenHelper fo = FileOpenHelper.getInstance();// 获取处理文件类
							// FileOpenHelper picks the Intent from fileType, which was already
							// lower-cased in getView.
							Intent it = fo.open(fileType, localpath);// 获取打开文件的intent
							context.startActivity(it);
							
							break;
						}
						default:
							break;
						}
	
					} catch (Exception e) {
						Toast.makeText(context, "亲~无法打开该附件！", Toast.LENGTH_SHORT).show();
					}
				}
	
			};
		}
	}
}
