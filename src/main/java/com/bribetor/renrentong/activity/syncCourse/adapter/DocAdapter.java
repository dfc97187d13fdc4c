/*
 * Lists Doc entries with a download or open button per row and runs each download on its own
 * thread. A download click marks the doc as downloading, refreshes the list and starts a
 * DownloadDocRunnable. The runnable posts progress messages and then one final status message to
 * the handler, passing itself so the handler can reach the doc and the row holder. getItem reads
 * finished docs from SchoolDocActivity.downloadDocs to mark list entries as downloaded. The open
 * button passes the saved file to the WPS Office package, or offers to download that plugin.
 */
package com.bribetor.renrentong.activity.syncCourse.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.sdk.android.util.NetWorkUtil;
import com.bribetor.renrentong.activity.syncCourse.doc.SchoolDocActivity;
import com.bribetor.renrentong.activity.syncCourse.util.DocFileUtils;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.entity.Doc;
import com.bribetor.renrentong.service.V2downloadService;
import com.bribetor.renrentong.util.AppHelper;
import com.vc.syncCourse.DownloadProgressListener;
import com.bribetor.renrentong.util.FileDownloader;
import com.bribetor.renrentong.util.MyLog;
import com.vc.R;

import java.io.File;
import java.util.List;

public class DocAdapter extends BaseAdapter {
	private static final String TAG = DocAdapter.class.getName();
	/**
	 * Handler codes: 100 carries a progress percentage in arg1, 200 reports a finished download;
	 * the failure codes are declared further down.
	 */
	private static final int DOWLOAD_ING = 100;
	private static final int DOWNLOAD_SUCCESS = 200;
	
	private List<Doc> docs;
	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * Lets the handler and the click listeners call notifyDataSetChanged on this adapter.
	 */
	private BaseAdapter adapter;
	
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates the adapter; download threads post here so that all list and view changes happen on
	 * that thread.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Every message carries, as obj, the DownloadDocRunnable that started the download.
			DownloadDocRunnable task = (DownloadDocRunnable) msg.obj;
			DocHolder docHolder = task.docHolder;
			Doc doc = task.doc;
			switch (msg.what) {
			case DOWLOAD_ING: 
				MyLog.i(docHolder.tvDocProgress.hashCode()+"");
				// Rows are reused, so the holder may now show another doc; the percentage is
				// written only if it still shows the doc being downloaded.
				if(docHolder.doc == doc) docHolder.tvDocProgress.setText("已下载："+msg.arg1+"%");
				break;
			case DOWNLOAD_SUCCESS:
				if(docHolder.doc == doc) docHolder.tvDocProgress.setText("");
				doc.setDownloading(false);
				doc.setDownload(true);
				// A finished doc is added to the shared downloaded list while the hub still holds
				// one (its pages drop it in onDestroy) and persisted. getItem then keeps marking it
				// as downloaded after the list reloads.
				if(SchoolDocActivity.downloadDocs != null) SchoolDocActivity.downloadDocs.add(doc);
				DocFileUtils.saveDocInfo(doc);
				adapter.notifyDataSetChanged();
				break;
			case DOWNLOAD_EXCEPTION: 
				// Both failure codes reset the doc to not downloaded, so the refreshed row shows
				// the download button again for a retry.
				doc.setDownloading(false);
				doc.setDownload(false);
				adapter.notifyDataSetChanged();
				Toast.makeText(activity, "下载失败，请重试.", Toast.LENGTH_SHORT).show();
				break;
			case DOWNLOAD_SDCARD_BUSY: 
				doc.setDownloading(false);
				doc.setDownload(false);
				adapter.notifyDataSetChanged();
				Toast.makeText(activity, "下载失败，无SD卡或SD卡被占用.", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	public DocAdapter(Activity activity, List<Doc> docs) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.docs = docs;
		adapter = this;
	}

	
	@Override
	public int getCount() {
		return docs.size();
	}

	@Override
	public Doc getItem(int position) {
		// Every call marks each doc whose id matches an entry in downloadDocs, not just the one
		// asked for; if that list is null the loop throws, the exception is printed and the flags
		// stay as they were.
		try {
			for(Doc doc : docs) {
				for(Doc downloadDoc : SchoolDocActivity.downloadDocs) {
					if(doc.getId().equals(downloadDoc.getId()))
						doc.setDownload(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return docs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return docs.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DocHolder docHolder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.yxt_item_doc, parent,false);
			docHolder = new DocHolder();
			
			docHolder.tvDocLogo = (TextView) convertView.findViewById(R.id.tv_doc_logo);
			docHolder.tvDocName = (TextView) convertView.findViewById(R.id.tv_doc_name);
			docHolder.tvDocTime = (TextView) convertView.findViewById(R.id.tv_doc_time);
			docHolder.tvDocSize = (TextView) convertView.findViewById(R.id.tv_doc_size);
			docHolder.btnDocOpen = (Button) convertView.findViewById(R.id.btn_doc_open);
			docHolder.btnDocDownload = (Button) convertView.findViewById(R.id.btn_doc_download);
			docHolder.llDocProgress = (LinearLayout) convertView.findViewById(R.id.ll_doc_progress);
			docHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_doc);
			docHolder.tvDocProgress = (TextView) convertView.findViewById(R.id.tv_doc_progress);
			convertView.setTag(docHolder);
		}else {
			docHolder = (DocHolder) convertView.getTag();
		}
		
		// getItem rather than a plain list get, so the downloaded flags are refreshed before this
		// row is drawn.
		Doc doc = getItem(position);
		
		docHolder.btnDocOpen.setOnClickListener(new FileOnClickListener(docHolder));
		docHolder.btnDocDownload.setOnClickListener(new FileOnClickListener(docHolder));
		
		docHolder.btnDocOpen.setTag(position);
		docHolder.btnDocDownload.setTag(position);
		docHolder.doc = doc;
		if(doc != null) {
			if(!TextUtils.isEmpty(doc.getExtensionName()))
				docHolder.tvDocLogo.setBackgroundResource(getExtensionRes(doc.getExtensionName()));
			
			if(!TextUtils.isEmpty(doc.getName()))
				docHolder.tvDocName.setText(doc.getName());
			
			if(!TextUtils.isEmpty(doc.getTime()))
				docHolder.tvDocTime.setText(doc.getTime());
			
			if(!TextUtils.isEmpty(doc.getSize()))
				docHolder.tvDocSize.setText(doc.getSize());
			
			// Exactly one state is shown: progress area while downloading, open button once
			// downloaded, download button otherwise; each branch sets all three views because a
			// reused row keeps the previous doc's visibility.
			if(doc.isDownloading()) {	//正在下载
				docHolder.llDocProgress.setVisibility(View.VISIBLE);
				docHolder.tvDocProgress.setTag(doc);
				docHolder.btnDocDownload.setVisibility(View.GONE);
				docHolder.btnDocOpen.setVisibility(View.GONE);
			}else if(doc.isDownload()){
				docHolder.llDocProgress.setVisibility(View.GONE);
				docHolder.btnDocDownload.setVisibility(View.GONE);
				docHolder.btnDocOpen.setVisibility(View.VISIBLE);
			}else {
				docHolder.llDocProgress.setVisibility(View.GONE);
				docHolder.btnDocDownload.setVisibility(View.VISIBLE);
				docHolder.btnDocOpen.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	private int getExtensionRes(String extensionName) {
		// Unknown extensions get the Word icon; matching is exact, so only lower-case extensions
		// pick the PPT or Excel icon.
		int extentionRes = R.drawable.word;
		if(extensionName.equals("doc") || extensionName.equals("docx")) {
			extentionRes = R.drawable.word;
		}else if(extensionName.equals("ppt") || extensionName.equals("pptx")) {
			extentionRes = R.drawable.ppt;
		}else if(extensionName.equals("xls") || extensionName.equals("xlsx")) {
			extentionRes = R.drawable.excel;
		}
		return extentionRes;
	}
	
	private void openDoc(Doc doc) {
		if(AppHelper.isAppInStalled(activity, "cn.wps.moffice_eng")) {
			Intent intent = new Intent();   
			intent.setAction(Intent.ACTION_VIEW);   
			// Same path the download writes to: the doc's directory, then name, a dot and the
			// lower-cased extension, e.g. name Unit1 with extension DOCX gives Unit1.docx.
			Uri uri = Uri.fromFile(new File(DocFileUtils.createDocDir(doc.getId()), doc.getName()+"."+ doc.getExtensionName().toLowerCase()));   
			intent.setData(uri);   
			AppHelper.openAppWithIntent(activity, intent, "cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity");
		}else {
			showWpsDownloadAlert();
		}
	}
	private void showWpsDownloadAlert() {
		final AlertDialog dlg = new AlertDialog.Builder(activity.getParent())  
				.create();
		// Shown before its window content is set, since AlertDialog builds its own layout when
		// shown and would replace the custom one.
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.yxt_setup_dialog);
		TextView texttitle = (TextView) window.findViewById(R.id.texttitle);
		texttitle.setText("友情提示");
		TextView textcontent = (TextView) window
				.findViewById(R.id.textcontent);
		textcontent.setText("首次使用，您需要安装飞Young人人通WPS OFFICE插件！");
		Button ok = (Button) window.findViewById(R.id.confirmcall);
		Button cancel = (Button) window.findViewById(R.id.cancellcall);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetWorkUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, "亲~请检查您的网络...",
							Toast.LENGTH_LONG).show();
				} else if (!GlobalVariables.isready) {
					GlobalVariables.huancunName = "WPS_OFFICE";
					Intent it = new Intent(activity,
							V2downloadService.class);
					it.putExtra("huancunName", "WPS OFFICE");
					it.putExtra("remoteUrl", activity.getResources().getString(
							R.string.wpsurl));
					it.putExtra("actionFlag", "");
					it.putExtra("parentUserAccount", "");
					it.putExtra("childUserAccount", "");
					it.putExtra("provinceCode", "");
					activity.startService(it);
					GlobalVariables.isxiaoyituijian = true;
					GlobalVariables.isready = true;
				} else {
					Toast.makeText(activity, "WPS OFFICE插件正在下载，请稍候...",
							Toast.LENGTH_SHORT).show();
				}
				dlg.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

	}

	/**
	 * item的点击事件
	 */
	public class FileOnClickListener implements View.OnClickListener {
		private DocHolder docHolder;
		
		public FileOnClickListener(DocHolder docHolder) {
			this.docHolder = docHolder;
		}
		
		@Override
		public void onClick(View v) {
			// Read at click time, so this is the doc the row shows now, not when the listener was
			// made.
			Doc doc = docHolder.doc;
			switch (v.getId()) {
			case R.id.btn_doc_download:
				if (NetWorkUtil.isNetworkAvailable(activity)) {
					// Flag and refresh come before the thread starts so the row switches to its
					// progress view at once.
					doc.setDownloading(true);
					adapter.notifyDataSetChanged();
					new Thread(new DownloadDocRunnable(docHolder)).start();
				} else {
					Toast.makeText(activity, "网络未连接.", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_doc_open:
				openDoc(doc);
				break;
			}
		}
	}

	/**
	 * Negative values keep the failure codes apart from 100 and 200 in msg.what.
	 */
	private static final int DOWNLOAD_EXCEPTION = -1;
	private static final int DOWNLOAD_SDCARD_BUSY = -2;
	/**
	 * 异步下载文件线程命令
	 */
	protected class DownloadDocRunnable implements Runnable {
		private Doc doc;
		private DocHolder docHolder;
		
		public DownloadDocRunnable(DocHolder docHolder) {
			this.docHolder = docHolder;
			// The doc is captured now, so later rebinds of this holder do not change which doc is
			// downloaded or updated.
			this.doc = docHolder.doc;
		}
		
		public void run() {
			int status;
			if (DocFileUtils.isSdCardAvailable()) {
				try {
					final FileDownloader fd = new FileDownloader(activity, doc.getDownloadUrl(), DocFileUtils.createDocDir(doc.getId()), doc.getName()+"."+ doc.getExtensionName().toLowerCase(), 1);
					fd.download(new DownloadProgressListener() {	//文件下载相关信息的回调接口
						@Override
						public void onDownloadSize(int size) {
							
							int max = fd.getFileSize();
							// Share of the whole file received so far, e.g. 512 of 2048 gives 25,
							// sent in arg1.
							int percent = (int) (size * 100F / max);
							handler.obtainMessage(DOWLOAD_ING, percent, 0, DownloadDocRunnable.this).sendToTarget();
						}
					});
					// Success is set only when the download call returns without throwing; any
					// exception gives the failure code.
					status = DOWNLOAD_SUCCESS;
				} catch (Exception e) {
					e.printStackTrace();
					status = DOWNLOAD_EXCEPTION;
				}
			}else {
				status = DOWNLOAD_SDCARD_BUSY;
			}
			
			// One final status message per run, carrying this runnable for the handler.
			handler.obtainMessage(status, this).sendToTarget();
			Log.i(TAG, "download status:"+status);
		}
	}

	
	public class DocHolder {
		TextView tvDocLogo;
		TextView tvDocName;
		TextView tvDocTime;
		TextView tvDocSize;
		Button btnDocOpen;
		Button btnDocDownload;
		LinearLayout llDocProgress;
		ProgressBar progressBar;
		TextView tvDocProgress;
		
		/**
		 * The doc this row currently shows, replaced on every bind; the handler compares against
		 * it and the click listener reads it.
		 */
		Doc doc;
		
	}
	
}
