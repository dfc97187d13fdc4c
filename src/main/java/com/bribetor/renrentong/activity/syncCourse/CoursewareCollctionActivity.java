/*
 * Lists the collected attachments of one function type from the local collection store, and lets
 * the user open or remove each one. The type arrives as the "functionType" intent extra, and
 * initData loads the list synchronously and binds the adapter. Tapping a row shows a loading
 * dialog and starts OpenFileThread. That thread builds a cache path from the title and type,
 * checks the path stays inside the attachment directory, and downloads the file if it is absent.
 * It then posts OPEN_FILE or OPEN_FILE_NO to a Handler, which closes the dialog and launches a
 * viewer Intent. Removing a row deletes its record by resId after confirmation and drops it from
 * the list the adapter shares.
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
import com.bribetor.renrentong.db.CollectionAttachSQLiteService;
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

/**
 * 电子课件收藏列表
 *
 */
public class CoursewareCollctionActivity extends BaseActivity {
	private CollectionAttachSQLiteService collectionService;
	private ListView attach_search_list;
	private String functionType;
	/**
	 * initData replaces this list, and the adapter then holds the same object, so removals made
	 * through the adapter change it too.
	 */
	private List<Map<String,String>> dataListMap = new ArrayList<Map<String,String>>();
	private AttachmentMyAttachAdapter myAttachAdapter;
	private ProgressBar pbLoading; 
	private Button top_btn_return;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, which is why it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_sync_collection_searchlist);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		pbLoading.setVisibility(View.VISIBLE);
		// This is null when the extra is missing, and it is passed on unchanged to the query in
		// initData.
		functionType = getIntent().getStringExtra("functionType");
		attach_search_list = (ListView)findViewById(R.id.attach_search_list);
		collectionService = new CollectionAttachSQLiteService(this);
		initData();
		top_btn_return = (Button)findViewById(R.id.top_btn_return);
		top_btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}
	
	private void initData(){
		// The query runs on the UI thread, so the progress bar shown in onCreate is hidden again
		// within this same call.
		this.dataListMap = collectionService.getDataListByTypeId(functionType);
		this.myAttachAdapter = new AttachmentMyAttachAdapter(this, this.dataListMap);
		attach_search_list.setAdapter(myAttachAdapter);
		this.myAttachAdapter.notifyDataSetChanged();
		pbLoading.setVisibility(View.GONE);
	}
	/**
	 * 收藏附件列表适配器
	 */
	class AttachmentMyAttachAdapter extends BaseAdapter {
		/**
		 * OpenFileThread posts OPEN_FILE with a local path or OPEN_FILE_NO, and the Handler inside
		 * it switches on these codes.
		 */
		private static final int OPEN_FILE = 0X12C;  	//打开文件
		private static final int DOWNLOAD_FILE = 0X190;	//下载文件
		private static final int FILE_ALREADY_EXISTS = 0X1F4; //文件已经存在
		private static final int OPEN_FILE_NO = 0X258;	//不支持异步打开文件
		private LayoutInflater inflater;			//布局加载器
		private Context context;
		private List<Map<String,String>> attachList; 
		/**
		 * 构造方法
		 * @param context 上下文引用
		 * @param attachList  附件列表
		 */
		public AttachmentMyAttachAdapter(Context context, List<Map<String,String>> attachList) {
			this.attachList = attachList;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		public int getCount() {
			// The count reads the shared list directly, so after attachList.remove, calling
			// notifyDataSetChanged shrinks the view.
			return this.attachList.size();
		}

		public Object getItem(int position) {
			return this.attachList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call instead of reusing convertView, so no listener
			// or background carries over between positions.
			convertView = this.inflater.inflate(R.layout.yxt_myattachment_list_item, null);
			RelativeLayout open_file_rl = (RelativeLayout)convertView.findViewById(R.id.open_file_rl);
			TextView attachment_title_tv = (TextView)convertView.findViewById(R.id.attachment_title_tv);
			TextView attachment_type = (TextView)convertView.findViewById(R.id.attachment_type);
			Button delete_btn = (Button)convertView.findViewById(R.id.delete_btn);
			Map<String,String> attachMap = attachList.get(position);
			String fileTitle = attachMap.get("resTitle");
			// Long titles are cut for display; for example, a 20-character title shows its first
			// 13 characters followed by "...".
			if(fileTitle.length() > 13) {
				fileTitle = fileTitle.substring(0,13) + "...";
			}
			// The type is lowercased before matching, and any type other than the three pairs
			// keeps the layout's default background.
			String fileType = attachMap.get("resFileType").toLowerCase();
			if("ppt".equals(fileType) || "pptx".equals(fileType)){
				attachment_type.setBackgroundResource(R.drawable.ppt);
			}else if("doc".equals(fileType) || "docx".equals(fileType)){
				attachment_type.setBackgroundResource(R.drawable.word);
			}else if("xls".equals(fileType) || "xlsx".equals(fileType)){
				attachment_type.setBackgroundResource(R.drawable.excel);
			}
			attachment_title_tv.setText(fileTitle);
			// The open listener gets the full, untruncated title, because that title becomes the
			// cached file name.
			open_file_rl.setOnClickListener(new OpenAttachmentFileClickListener(attachMap.get("resTitle"),attachMap.get("resUrl").toString(), fileType));
			delete_btn.setOnClickListener(new DeleteAttachmentFileListener(position));
			// The tag carries the resId that the confirm button reads back when it deletes the
			// record.
			delete_btn.setTag(attachMap.get("resId"));
			return convertView;
		}

		/**
		 * 打开附件文件监听器
		 */
		class OpenAttachmentFileClickListener implements View.OnClickListener {
			private String resUrl;
			private String fileName;
			private String fileType;
			public OpenAttachmentFileClickListener(String fileName,String resUrl, String fileType) {
				this.fileName = fileName;
				this.resUrl = resUrl;
				this.fileType = fileType;
			}
			
			@Override
			public void onClick(View v) {
				// The loading dialog shown here is closed by DialogHelper.cancelDialog in the
				// Handler once the thread posts a result.
				DialogHelper.createLoadingDialog(context, "亲~正在为您打开附件，请稍候...").show();
				new Thread(new OpenFileThread(this.fileName,this.resUrl,this.fileType)).start();
			}
		};
		/**
		 * 移除收藏附件监听器
		 */
		class DeleteAttachmentFileListener implements View.OnClickListener {
			private int position;
			public DeleteAttachmentFileListener(int position) {
				this.position = position;
			}
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(CoursewareCollctionActivity.this,R.style.loading_dialog);
				dialog.setContentView(R.layout.rrt_dialog_green);
				Window window = dialog.getWindow();
				Button cancelBtn = (Button)window.findViewById(R.id.cancel_btn);
				Button yesBtn = (Button)window.findViewById(R.id.yes_btn);
				TextView title = (TextView)window.findViewById(R.id.title);
				TextView dialog_content = (TextView)window.findViewById(R.id.dialog_content);
				title.setText("友情提示");
				dialog_content.setText("亲~确认移除该文件吗？");
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});
				
				yesBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// v is the tapped delete button, and its tag holds the resId set in
						// getView.
						String resId = v.getTag().toString();
						// The database record is removed first, then the row is dropped from the
						// list shared with the activity, and the adapter is refreshed.
						deleteFile(resId);
						attachList.remove(position);
						CoursewareCollctionActivity.this.myAttachAdapter.notifyDataSetChanged();
						dialog.cancel();
					}
				});
				dialog.show();
			}
			
			/**
			 * 移除电子课件附件API
			 * @param resId   要移除的资源ID
			 */
			public void deleteFile(String resId) {
				// The success notice follows the delete call directly.
				collectionService.deleteResByResId(resId);
				Toast.makeText(CoursewareCollctionActivity.this,"亲~附件移除成功！",Toast.LENGTH_LONG).show();
			}
		}
			
		/**
		 * 打开文件线程
		 */
		class OpenFileThread implements Runnable {
			private String resUrl;
			private String fileName;
			private String fileType;
			public OpenFileThread(String fileName,String resUrl, String fileType) {
				this.fileName = fileName;
				this.resUrl = resUrl;
				this.fileType = fileType;
			}
			@Override
			public void run() {
				// The path is directory + "/" + title + "." + type; for example, title "Unit1"
				// with type "ppt" gives <dir>/Unit1.ppt.
				File cacheFile = new File(FileHelper.getAttachmentFilesDir()+"/"+this.fileName+"."+this.fileType);
				// A title that resolves outside the directory, such as one containing "../", is
				// rejected, and OPEN_FILE_NO only closes the dialog.
				if(!isInsideAttachmentDir(cacheFile)){
					Message msg = myHandler.obtainMessage(OPEN_FILE_NO);
					msg.sendToTarget();
					return;
				}
				// An existing cached file is opened without downloading it again.
				if(!cacheFile.exists()){
					// A failed download is logged, any partial file is removed and OPEN_FILE_NO
					// closes the loading dialog instead of opening the file.
					FileDownloader fd = new FileDownloader(context, resUrl, FileHelper.getAttachmentFilesDir(), this.fileName +"."+this.fileType, 2);
					try {
						fd.download(null);
					} catch (Exception e) {
					    e.printStackTrace();
					    cacheFile.delete();
					    Message failMsg = myHandler.obtainMessage(OPEN_FILE_NO);
					    failMsg.sendToTarget();
					    return;
					}
					// The path of a freshly downloaded file comes from the downloader's own File.
					Message msg = myHandler.obtainMessage(OPEN_FILE,fd.getFile().getAbsolutePath());
					msg.sendToTarget();
				} else {
					Message msg = myHandler.obtainMessage(OPEN_FILE,FileHelper.getAttachmentFilesDir()+"/"+this.fileName+"."+this.fileType);
					msg.sendToTarget();
				}
			}

			/**
			 * Compares canonical paths and appends a separator to the base, so a sibling such as
			 * "attach2" does not match a base of "attach"; an IOException counts as outside.
			 */
			private boolean isInsideAttachmentDir(File file) {
				try {
					String base = new File(FileHelper.getAttachmentFilesDir().toString()).getCanonicalPath();
					String target = file.getCanonicalPath();
					return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
				} catch (IOException e) {
					return false;
				}
			}
			// 定义Handler对象
			Handler myHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
				    // The dialog is closed for every message, so an OPEN_FILE_NO message does
				    // nothing else.
				    DialogHelper.cancelDialog();
					// Errors while opening, such as no app for the type, show a short notice. The
					// dialog has already been closed.
					try {
						super.handleMessage(msg);
						switch (msg.what) {
							case OPEN_FILE:
								DialogHelper.cancelDialog();
								String localpath = (String) msg.obj;// 获取路徑
								FileOpenHelper fo = FileOpenHelper.getInstance();
								// FileOpenHelper builds a viewer Intent from the type and the
								// local path.
								Intent it = fo.open(fileType, localpath);
								context.startActivity(it);
								break;
							case DOWNLOAD_FILE:
								break;
							case FILE_ALREADY_EXISTS:
								break;
						}
					} catch (Exception e) {
						Toast.makeText(context, "亲~无法打开该附件！", Toast.LENGTH_LONG).show();
					}
				}
			};// end handler

		}// end run thread
	}
	
	
}
