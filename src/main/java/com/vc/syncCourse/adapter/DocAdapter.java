/*
 * Builds the rows of a list of Doc records, showing each doc's type icon, name, time and size,
 * plus one of three button states: a progress panel while downloading, open and delete once a
 * local file exists, or a download button otherwise. A download click flags the doc, adds it to
 * the static SchoolDocActivity.downloadingDocs list and starts a DownloadDocRunnable thread. That
 * thread posts progress and a final status to the handler, which runs on the thread that created
 * the adapter. The handler updates the row, moves the doc between the static downloadingDocs and
 * downloadDocs lists, saves or drops its info through DocFileUtils and refreshes the list. getItem
 * copies flags from those static lists onto the docs before each row is bound.
 */
package com.vc.syncCourse.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vc.R;
import com.vc.activity.MainActivity;
import com.bribetor.renrentong.util.AppHelper;
import com.bribetor.renrentong.util.DialogHelper;
import com.bribetor.renrentong.entity.Doc;
import com.vc.syncCourse.DownloadPlayer;
import com.vc.syncCourse.DownloadProgressListener;
import com.bribetor.renrentong.util.FileDownloader;
import com.vc.syncCourse.GlobalVariables;
import com.vc.syncCourse.SchoolDocActivity;
import com.vc.syncCourse.V2downloadService;
import com.vc.syncCourse.util.DocFileUtils;
import com.bribetor.renrentong.util.NetWorkUtil;
import com.vc.utils.DialogUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 文档列表适配器
 */
public class DocAdapter extends BaseAdapter {

    private static final String TAG = DocAdapter.class.getName();
    /**
     * Status codes sent as Message.what to the handler. Only DOWLOAD_ING carries a value, the
     * percent in arg1; the other three are final statuses, one per download.
     */
    private static final int DOWLOAD_ING = 100;                     // 下载中
    private static final int DOWNLOAD_SUCCESS = 200;                // 下载完成
    private static final int DOWNLOAD_EXCEPTION = -1;               // 文件下载异常
    private static final int DOWNLOAD_SDCARD_BUSY = -2;             // 无SD卡或SD卡占用
	
	private LayoutInflater inflater;
	private List<Doc> docs;
	/**
	 * Always this adapter, so the anonymous listeners and the handler can call
	 * notifyDataSetChanged without an outer-class reference.
	 */
	private BaseAdapter adapter;
	private Activity activity;

	public DocAdapter(Activity activity, List<Doc> docs) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.docs = docs;
        this.adapter = this;
    }

	@Override
	public int getCount() {
		return docs.size();
	}

	@Override
	public Doc getItem(int position) {
	    // Runs on every call, scanning all docs against both static lists by id, so the work grows
	    // with list size times queue size. It only ever sets flags to true; clearing is left to
	    // delDoc and the handler. Any exception here, such as a doc with a null id, is printed and
	    // swallowed, and the item is still returned.
	    try {
	       //同步下载状态
            for (Doc d : docs) {
                for(Doc d_down : SchoolDocActivity.downloadDocs) {
                    if(d.getId().equals(d_down.getId())) {
                        d.setDownload(true);
                    }
                }
                for(Doc d_down : SchoolDocActivity.downloadingDocs) {
                    if(d.getId().equals(d_down.getId())) {
                        d.setDownloading(true);
                    }
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

		return docs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the doc's hashCode, so two docs with equal hashes share an id.
		return docs.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holder pattern: the layout is inflated and its views looked up only when no recycled
		// view is offered. Otherwise the holder is read back from the view's tag.
		DocHolder docHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yxt_item_doc, parent,
					false);
			docHolder = new DocHolder();
			docHolder.tvDocLogo = (TextView) convertView
					.findViewById(R.id.tv_doc_logo);
			docHolder.tvDocName = (TextView) convertView
					.findViewById(R.id.tv_doc_name);
			docHolder.tvDocTime = (TextView) convertView
					.findViewById(R.id.tv_doc_time);
			docHolder.tvDocSize = (TextView) convertView
					.findViewById(R.id.tv_doc_size);
			docHolder.btnDocOpen = (ImageButton) convertView
					.findViewById(R.id.btn_doc_open);
			docHolder.btnDel=(ImageButton)convertView.findViewById(R.id.delete_btn);
			docHolder.btnonLine=(ImageButton)convertView.findViewById(R.id.btn_online_download);
			docHolder.btnDocDownload = (ImageButton) convertView
					.findViewById(R.id.btn_doc_download);
			docHolder.llDocProgress = (LinearLayout) convertView
					.findViewById(R.id.ll_doc_progress);
			docHolder.progressBar = (ProgressBar)convertView
                    .findViewById(R.id.pb_doc);
			
			docHolder.tvDocProgress = (TextView) convertView
					.findViewById(R.id.tv_doc_progress);
			convertView.setTag(docHolder);

		} else {
			docHolder = (DocHolder) convertView.getTag();
		}

		Doc doc = getItem(position);
		Log.e("0919","SchoolDocActivity.downloadingDocs.size()="+SchoolDocActivity.downloadingDocs.size());
		
		// 设置按钮事件监听
		docHolder.btnDocOpen
				.setOnClickListener(new FileOnClickListener(docHolder));
		docHolder.btnDel.setOnClickListener(new FileOnClickListener(docHolder));
		docHolder.btnDocDownload
				.setOnClickListener(new FileOnClickListener(docHolder));
		docHolder.btnonLine.setOnClickListener(new FileOnClickListener(docHolder));
		
		//保存位置，取出使用
		docHolder.btnDocOpen.setTag(Integer.valueOf(position));
		docHolder.btnDel.setTag(Integer.valueOf(position));
		docHolder.btnonLine.setTag(Integer.valueOf(position));
		docHolder.btnDocDownload.setTag(Integer.valueOf(position));
		docHolder.tvDocProgress.setTag(Integer.valueOf(position));
		
		// The click listeners and DownloadDocRunnable read the doc from this field, so it must be
		// set before any click can fire.
		docHolder.doc = doc;
		Log.e("0919","docHolder.doc.getId="+docHolder.doc.getId());
		
		if (doc != null) {

			if (!TextUtils.isEmpty(doc.getExtensionName())) {
				docHolder.tvDocLogo
						.setBackgroundResource(getExtensionRes(doc
								.getExtensionName()));
			}
			if (!TextUtils.isEmpty(doc.getName())) {
				docHolder.tvDocName.setText(doc.getName());
			}
			if (!TextUtils.isEmpty(doc.getTime())) {
				docHolder.tvDocTime.setText(doc.getTime());
			}
			if (!TextUtils.isEmpty(doc.getSize())) {
				docHolder.tvDocSize.setText(doc.getSize());
			}
			Log.e("150119", "doc.getName()=" + doc.getName()
					+ "doc.isDownloading()=" + doc.isDownloading()
					+ ",doc.isDownload()=" + doc.isDownload());
			// The downloading flag takes precedence. When it is off, the row state depends only on
			// whether the local file exists, not on the isDownload flag.
			if (doc.isDownloading()) {
				docHolder.llDocProgress.setVisibility(View.VISIBLE);
				docHolder.tvDocProgress.setTag(doc);
				docHolder.btnDocDownload.setVisibility(View.GONE);
				docHolder.btnonLine.setVisibility(View.GONE);
				docHolder.btnDocOpen.setVisibility(View.GONE);
				docHolder.btnDel.setVisibility(View.GONE);
			} else {
				// String.valueOf turns a null extension into the text "null" instead of throwing.
				// If getDocFile rejects the name it returns null, and the row falls through to the
				// download state.
				File file = getDocFile(doc, String.valueOf(doc.getExtensionName()).toLowerCase());
				// 文件存在,就显示打开按钮，也就是下载完的文件
				if (file != null && file.exists()) {
					docHolder.llDocProgress.setVisibility(View.GONE);
					docHolder.btnDocDownload.setVisibility(View.GONE);
					docHolder.btnonLine.setVisibility(View.GONE);
					docHolder.btnDocOpen.setVisibility(View.VISIBLE);
					docHolder.btnDel.setVisibility(View.VISIBLE);
				} else {
					docHolder.llDocProgress.setVisibility(View.GONE);
					docHolder.btnDocDownload.setVisibility(View.VISIBLE);
					String openName = doc.getExtensionName();
					if ("mp4".equalsIgnoreCase(openName)
							|| "avi".equalsIgnoreCase(openName)
							|| "mov".equalsIgnoreCase(openName)
							|| "wmv".equalsIgnoreCase(openName)
							|| "rm".equalsIgnoreCase(openName)
							|| "rmvb".equalsIgnoreCase(openName)
							|| "mpg".equalsIgnoreCase(openName)) {
						docHolder.btnonLine.setVisibility(View.GONE);
					} else {
						docHolder.btnonLine.setVisibility(View.GONE);
					}
					docHolder.btnDocOpen.setVisibility(View.GONE);
					docHolder.btnDel.setVisibility(View.GONE);
				}

			}

		}
		return convertView;

	}

	/**
	 * 获取扩展名资源
	 * 
	 * @param extensionName
	 * @return
	 */
	private int getExtensionRes(String extensionName) {
		// Matching is case-sensitive and starts from the word icon as the default. For example,
		// "pptx" gives the ppt icon, while "PPTX" or an unknown extension keeps the word icon.
		int extentionRes = R.drawable.word;

		if (extensionName.equals("doc") || extensionName.equals("docx")) {
			extentionRes = R.drawable.word;

		} else if (extensionName.equals("ppt") || extensionName.equals("pptx")) {
			extentionRes = R.drawable.ppt;

		} else if (extensionName.equals("xls") || extensionName.equals("xlsx")) {
			extentionRes = R.drawable.excel;

		} else if (extensionName.equals("mp4") || extensionName.equals("avi")
				|| extensionName.equals("mov")
				|| extensionName.equals("wmv")
				|| extensionName.equals("rm") || extensionName.equals("rmvb")
				|| extensionName.equals("mpg")) {
			extentionRes = R.drawable.voide;

		} else if (extensionName.equals("mp3") || extensionName.equals("wav")) {
			extentionRes = R.drawable.music;

		} else if (extensionName.equals("txt")) {
			extentionRes = R.drawable.doc_txt;

		} else if (extensionName.equals("jpg") || extensionName.equals("jpeg")
				|| extensionName.equals("bmp") || extensionName.equals("png")) {
			extentionRes = R.drawable.doc_prctrue;
		}

		return extentionRes;
	}

	/**
	 * 获取文档在本地的文件，id 或文件名不是单个路径段时返回 null
	 */
	private File getDocFile(Doc doc, String extensionName) {
		// Example: id "42", name "Notes" and extension "pdf" give the file Notes.pdf inside the
		// directory returned by DocFileUtils.createDocDir("42").
		String id = doc.getId();
		String fileName = doc.getName() + "." + extensionName;
		if (!isPathSegment(id) || !isPathSegment(fileName)) {
			return null;
		}
		return new File(DocFileUtils.createDocDir(id), fileName);
	}

	/**
	 * Accepts only a single non-empty path component. File.getName returns the last segment, so
	 * "a/b" yields "b", which fails the equality check; "." and ".." are rejected explicitly.
	 */
	private static boolean isPathSegment(String name) {
		return name != null && name.length() > 0 && !".".equals(name)
				&& !"..".equals(name) && new File(name).getName().equals(name);
	}
	
	//取消弹出框
   private android.view.View.OnClickListener listener_uninstall_cannel = new View.OnClickListener() {
	   // Shared cancel handler for the delete confirmation. It only closes the dialog and leaves
	   // the doc untouched.
	   public void onClick(View v) {
		   DialogUtil.cancelDialog();
	   }
	};
	
	/**
	 * 删除文件
	 * 
	 * @param doc
	 */
	private void delDoc(final Doc doc) {
		// Nothing changes until the user confirms. The file is deleted only when getDocFile
		// accepts the name, but the stored info, the flags and the downloadDocs entry are cleared
		// either way. downloadDocs.remove relies on Doc's equals.
		DialogUtil.Show_Sure_Dialog(activity, "友情提示", "亲~确认删除该文件吗？", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				File path = getDocFile(doc, String.valueOf(doc.getExtensionName()).toLowerCase());
				if (path != null) {
					deleteFile(path);
				}
				
				//更改文档下载信息
				DocFileUtils.delDocInfo(doc);
				// 设置下载状态
				doc.setDownloading(false);
				doc.setDownload(false);
				SchoolDocActivity.downloadDocs.remove(doc);

				// 刷新标题列表
				adapter.notifyDataSetChanged();
				DialogUtil.cancelDialog();
			}
		}, listener_uninstall_cannel);
	}
	 
	/**
	 * 删除文件夹下全部文件
	 * 
	 * @param file
	 */
	public void deleteFile(File file) {
		// Regular files are deleted. For a directory, each child is passed back through this
		// method, but the directory itself is not removed here.
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
			
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
			}
		}
	}

	/**
	 * 打开文档
	 * 
	 * @param doc
	 */
	private void openDoc(Doc doc) {
		Log.e("LZLZRRT","打开文件-doc.getName()-"+doc.getName()+",doc.getExtensionName()="+doc.getExtensionName());
		String openName = doc.getExtensionName();
		File docFile = getDocFile(doc, doc.getExtensionName().toLowerCase());
		if (docFile == null) {
			return;
		}
		//视频文件 
		if ("mp4".equalsIgnoreCase(openName) || "avi".equalsIgnoreCase(openName)
				|| "mov".equalsIgnoreCase(openName) || "wmv".equalsIgnoreCase(openName)
				|| "rm".equalsIgnoreCase(openName) || "rmvb".equalsIgnoreCase(openName)
				|| "mpg".equalsIgnoreCase(openName)) {
			Log.e("LZLZRRT","打开文件-视频文件-");
			Uri uri = Uri.fromFile(docFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
		
			Log.v("URI:::::::::",uri.toString());
			intent.setDataAndType(uri, "video/*");
			activity.startActivity(intent);
			//音频
		} else if ("wav".equalsIgnoreCase(openName)||"mp3".equalsIgnoreCase(openName)) {

			Uri uri = Uri.fromFile(docFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
		
			intent.setDataAndType(uri, "audio/*");
			activity.startActivity(intent);
			//图片
		}else if("jpg".equalsIgnoreCase(openName)||"jpeg".equalsIgnoreCase(openName)
				|| "bmp".equalsIgnoreCase(openName)||"png".equalsIgnoreCase(openName)){
			Uri uri = Uri.fromFile(docFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "image/*");
			activity.startActivity(intent);
		} else {
			
            // Any other extension goes to the office app identified by this package name, if it is
            // installed. Otherwise MainActivity.showDownLoadDialog is shown to offer that app.
            if (AppHelper.isAppInStalled(activity,
                    "cn.wps.moffice_eng")) {
            	// 用WPS打开文档
            	Intent intent = new Intent();  
            	intent.setAction( "android.intent.action.VIEW" );  
            	Uri uri = Uri.fromFile(docFile);
            	intent.setData(uri);
            	AppHelper.openAppWithIntent(activity, intent, "cn.wps.moffice_eng",
                        "cn.wps.moffice.documentmanager.PreStartActivity");
        		activity.startActivity(intent);   
			} else {
			    //请先安装插件
			    MainActivity.showDownLoadDialog(activity, "WPS OFFICE插件", "http://downloads.example/client/WPS.apk");
            }
		}
	}
	
	/**
	 * wps下载提示框
	 */	
	private void showWpsDownloadAlert() {

        // The builder uses activity.getParent(), so this dialog assumes the activity is hosted
        // inside a parent activity. setContentView is called after show(), so the custom layout
        // replaces the alert's content once its window exists.
        final AlertDialog dlg = new AlertDialog.Builder(activity.getParent())
                .create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        // 设置窗口里的内容
        window.setContentView(R.layout.yxt_setup_dialog);
        TextView texttitle = (TextView) window.findViewById(R.id.texttitle);
        // 设置标题
        texttitle.setText("友情提示");
        TextView textcontent = (TextView) window.findViewById(R.id.textcontent);

        // 设置显示的内容
        textcontent.setText("首次使用，您需要安装学习助手WPS OFFICE插件！");
        Button ok = (Button) window.findViewById(R.id.confirmcall);
        Button cancel = (Button) window.findViewById(R.id.cancellcall);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!NetWorkUtil.isNetworkConnected(activity)) {
                    Toast.makeText(activity, "亲~请检查您的网络...",
                            Toast.LENGTH_LONG).show();
                } else {
                    // GlobalVariables.isready works as a one-shot guard. The first confirmed tap
                    // starts V2downloadService and sets it to true, and later taps only show the
                    // toast. Nothing in this class sets it back.
                    if (!GlobalVariables.isready) {
                        GlobalVariables.huancunName = "WPS_OFFICE";
                        Intent it = new Intent(activity,
                                V2downloadService.class);
                        it.putExtra("huancunName",
                                "WPS OFFICE");

                        // The remote URL comes from the wpsurl string resource, and the account
                        // and province extras are passed as empty strings.
                        it.putExtra("remoteUrl", activity.getResources()
                                .getString(R.string.wpsurl));
                        it.putExtra("actionFlag", "");
                        it.putExtra("parentUserAccount", "");
                        it.putExtra("childUserAccount", "");
                        it.putExtra("provinceCode", "");
                        activity.startService(it);
                        
                        GlobalVariables.isxiaoyituijian = true;
                        GlobalVariables.isready = true;

                    } else {
                        Toast.makeText(activity,
                                "WPS OFFICE插件正在下载，请稍候...",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                dlg.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }
	
	/**
	 * 附件下载
	 */

	protected class DownloadDocRunnable implements Runnable {

		private DocHolder docHolder;
		private Doc doc;

		public DownloadDocRunnable(DocHolder docHolder) {
			this.docHolder = docHolder;
			// The doc is captured once, but the holder can be rebound to another row by view
			// recycling. Each message carries this runnable, so the handler updates the captured
			// doc rather than whatever doc the holder shows when it arrives.
			this.doc = docHolder.doc;

		}

		@Override
		public void run() {
			int status;
			// The id is taken from the captured doc and travels in the final message as
			// "downId". The success branch matches on it rather than on the holder's current doc.
			String id = doc.getId();

			// Runs on a worker thread and must not touch views. All results go back through the
			// handler.
			if(DocFileUtils.isSdCardAvailable()) {
	            // SD卡存在
			    try {
                    String fileName = doc.getName() + "."
                            + doc.getExtensionName().toLowerCase();
                    // Repeats getDocFile's check and raises an IOException, so a bad name is
                    // reported as DOWNLOAD_EXCEPTION like any other failure.
                    if (!isPathSegment(doc.getId()) || !isPathSegment(fileName)) {
                        throw new IOException("Invalid document path: " + fileName);
                    }
                    final FileDownloader fd = new FileDownloader(activity,
                            doc.getDownloadUrl(),
                            DocFileUtils.createDocDir(doc.getId()),
                            fileName, 1);
                    
                    fd.download(new DownloadProgressListener() {
                        @Override
                        public void onDownloadSize(int size) {
                            // Float math keeps size * 100 from overflowing int on large files; for
                            // example, 512 of 2048 bytes gives 25. A file size of 0 gives Infinity
                            // or NaN, which the int cast turns into Integer.MAX_VALUE or 0 instead
                            // of throwing.
                            int percent = (int)((size * 100F) / fd.getFileSize());
                            
                            // Each progress update sends the runnable as obj so the handler can
                            // reach both the captured doc and the holder.
                            handler.obtainMessage(DOWLOAD_ING, percent,
                                    0, DownloadDocRunnable.this).sendToTarget();
                        }

                    });
                    // Treats download() as blocking: success is recorded only once it returns
                    // without throwing.
                    status = DOWNLOAD_SUCCESS;
                } catch (Exception e) {
                    e.printStackTrace();
                    status = DOWNLOAD_EXCEPTION;
                } 
			  
            } else {
                // 无SD卡或SD卡占用
                status = DOWNLOAD_SDCARD_BUSY;
            }

			Log.e("150119", "下载完成docHolder1.doc.getName()="
					+ docHolder.doc.getName());
			// Exactly one final message is sent per run, whatever the outcome, so the handler
			// always gets to clear the downloading state.
			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("downId", id);//传递id，用于从，下载隐藏队列中删除下载队列信息
			msg.what = status;
			msg.obj = this;
			msg.setData(b);
			msg.sendToTarget();
			Log.i(TAG, "download status:" + status);

		}
	}

	/**
	 * 按钮监听
	 */
	public class FileOnClickListener implements View.OnClickListener {

		private DocHolder docHolder;

		public FileOnClickListener(DocHolder docHolder) {
			this.docHolder = docHolder;
		}

		@Override
		public void onClick(View v) {

			// Read at click time, not at bind time, because the holder may since have been rebound
			// to another doc.
			Doc doc = docHolder.doc;

			switch (v.getId()) {
			case R.id.btn_doc_download:
				// 判断网络是否通
				if (NetWorkUtil.isNetworkConnected(activity)) {
					// 设置下载状态
					doc.setDownloading(true);
					// The static list keeps the downloading state so that getItem can restore it
					// onto the doc on later binds. notifyDataSetChanged then rebinds the row into
					// its progress state, which hides the download button.
					SchoolDocActivity.downloadingDocs.add(docHolder.doc);
					Log.e("0919","添加时docHolder.doc.getName()="+docHolder.doc.getName());
					Log.e("0919","SchoolDocActivity.downloadingDocs.size()1="+SchoolDocActivity.downloadingDocs.size());
					
					// 刷新标题列表
					adapter.notifyDataSetChanged();

					// Each accepted click starts its own thread running one DownloadDocRunnable.
					new Thread(new DownloadDocRunnable(docHolder)).start();

				} else {
					Toast.makeText(activity, "网络未连接.",
							Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.btn_doc_open:
				// 打开文档
				openDoc(doc);
				break;

			case R.id.delete_btn:
				delDoc(doc);
				break;

			case R.id.btn_online_download:
				// The loading dialog is shown and cancelled around the DownloadPlayer
				// construction, all on the UI thread.
				DialogHelper.createLoadingDialog(activity,"亲~正在为您打开视频文件，请稍候...").show();
				
				Log.e("1217","doc.getDownloadUrl()="+doc.getDownloadUrl()+";;doc.getName()="+doc.getName());
				new DownloadPlayer(activity,doc.getDownloadUrl(),doc.getName());
				DialogHelper.cancelDialog();
				break;
			}

		}

	}

	/**
	 * 下载进度更新，完成，打开
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message's obj is the DownloadDocRunnable that sent it, so the cast holds for
			// all four codes.
			DocHolder docHolder = ((DownloadDocRunnable) msg.obj).docHolder;
			Doc doc = ((DownloadDocRunnable) msg.obj).doc;

			switch (msg.what) {
			// 更新进度
			case DOWLOAD_ING:
				// Compares object identity so that progress is written only while the holder still
				// shows the doc being downloaded. A recycled row showing another doc is left
				// alone.
				if (docHolder.doc == doc) docHolder.tvDocProgress.setText("已下载：" + msg.arg1
						+ "%");
				break;

			// 下载异常
			case DOWNLOAD_EXCEPTION:
				// 设置下载状态
				SchoolDocActivity.downloadingDocs.remove(doc);
				doc.setDownloading(false);
				doc.setDownload(false);

				adapter.notifyDataSetChanged();
				Toast.makeText(activity, "下载失败，请重试.",
						Toast.LENGTH_SHORT).show();
				break;

		    // 无SD或SD卡占用
            case DOWNLOAD_SDCARD_BUSY:
                // 设置下载状态
                SchoolDocActivity.downloadingDocs.remove(doc);
                doc.setDownloading(false);
                doc.setDownload(false);

                adapter.notifyDataSetChanged();
                Toast.makeText(activity, "下载失败，无SD卡或SD卡被占用.", Toast.LENGTH_SHORT).show();
                break;
			// 下载完成
			case DOWNLOAD_SUCCESS:
				// The holder's views are switched to the downloaded state directly. The
				// notifyDataSetChanged at the end then rebinds every row from the doc flags and
				// the file on disk.
				docHolder.tvDocProgress.setText("");
				Bundle b=msg.getData(); 
				String val=b.getString("downId"); //读出数据
				Log.e("150119", "下载完成,handler接收数据，val=" +val);
				docHolder.llDocProgress.setVisibility(View.GONE);
				docHolder.btnDocDownload.setVisibility(View.GONE);
				docHolder.btnonLine.setVisibility(View.GONE);
				docHolder.btnDocOpen.setVisibility(View.VISIBLE);
				docHolder.btnDel.setVisibility(View.VISIBLE);
				// 设置下载状态
				doc.setDownloading(false);
				doc.setDownload(true);
				try{ 
					SchoolDocActivity.downloadDocs.add(doc);
					Log.e("netIsAbled","下载完成docHolder.doc.getName()="+docHolder.doc.getName());
					//下载完成，根据val值来确定现在指向的是哪个
					
					for (int i = 0; i <SchoolDocActivity.downloadingDocs.size() ; i++) {
						Log.e("netIsAbled",i+",downloadingDocs="+SchoolDocActivity.downloadingDocs.get(i).getName());
						if(SchoolDocActivity.downloadingDocs.get(i).getId().equals(val)){
							
							Log.e("netIsAbled",i+"删除");
							SchoolDocActivity.downloadingDocs.remove(i);
						}
					}
					
				}catch (Exception e) { 
					Log.e("0919","下载完成异常："+e.toString());
					Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
					e.printStackTrace(); 
				}
				
				// 保存文档信息
				DocFileUtils.saveDocInfo(doc);

				// 刷新标题列表
				adapter.notifyDataSetChanged();
				break;
			}
		}

	};

	/**
	 * Caches one row's views so getView skips repeated lookups. doc is the Doc currently bound to
	 * the row, rewritten on every getView.
	 */
	public class DocHolder {
		TextView tvDocLogo;
		TextView tvDocName;
		TextView tvDocTime;
		TextView tvDocSize;
		ImageButton btnDocOpen;
		ImageButton btnDel;
		ProgressBar progressBar;
		ImageButton btnonLine;
		LinearLayout llDocProgress;
		ImageButton btnDocDownload;
		TextView tvDocProgress;
		Doc doc;
	}
}
