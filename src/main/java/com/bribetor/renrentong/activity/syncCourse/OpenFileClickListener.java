/*
 * Handles taps on an attachment. When openType is "2" it downloads the file into the attachments
 * directory; any other value records a history row for the resource and opens the file. onClick
 * shows a shared loading dialog through DialogHelper, and openAttachFile splits the name and
 * starts OpenAttachFileThread. That worker refuses paths that resolve outside the attachments
 * directory. It then reports a cached file, downloads through FileDownloader for opening, or
 * copies the URL stream itself for a plain download. Results come back through myHandler, which
 * starts an external viewer or offers its installer, and through downloadHandler, which disables
 * the download button.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.sdk.android.util.NetWorkUtil;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.db.AttachHistorySQLiteService;
import com.bribetor.renrentong.service.V2downloadService;
import com.bribetor.renrentong.util.DialogHelper;
import com.bribetor.renrentong.util.FileDownloader;
import com.bribetor.renrentong.util.FileHelper;
import com.vc.R;

import im.yixin.sdk.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

class OpenFileClickListener implements View.OnClickListener {
	private Context context;
	private String fileName;// 文件名
	private String resUrl;
	private String optType; // 操作类型 1打开
	private String threadId;
	private String attachmentID;
	private Button download_btn;
	private String openType;
	private Map<String, String> dataTempMap;
	/**
	 * Message codes for myHandler; OPEN_FILE_NO has no case there, so only the dialog dismissal at
	 * the top of handleMessage applies to it.
	 */
	private static final int OPEN_FILE = 300;
	private static final int DOWNLOAD_FILE = 400;
	private static final int FILE_ALREADY_EXISTS = 500;
	private static final int OPEN_FILE_NO=600;
	private String functionType;
	private AttachHistorySQLiteService attachHistoryService;
	public OpenFileClickListener(Context context, String resUrl,
			String fileName, String optType, Dialog dialog, String threadId,
			String attachmentID, Button download_btn, ProgressBar progress_bar,
			String openType, int positionId,
			Map<String, String> dataTempMap, String functionType) {
		this.context = context;
		this.resUrl = resUrl;
		this.fileName = fileName;
		this.optType = optType;
		this.threadId = threadId;
		this.attachmentID = attachmentID;
		this.download_btn = download_btn;
		this.openType = openType;
		this.dataTempMap = dataTempMap;
		this.functionType = functionType;
		// A history service is created for each listener, from the same context later used for
		// dialogs, toasts and starting activities and services.
		attachHistoryService = new AttachHistorySQLiteService(context);
	}

	@Override
	public void onClick(View v) {
		//openType 2下载 ，其他打开
		if ("2".equals(openType)) {
			// In both branches the click count is updated on its own thread, and before the
			// empty-URL check, so damaged attachments are counted too.
			new Thread(new UpdateFileClickNum(attachmentID)).start();

			if ("".equals(resUrl)) {
				Toast.makeText(context, "亲~该附件文件已损坏！", Toast.LENGTH_SHORT).show();
			} else {
				try {
					DialogHelper.createLoadingDialog(context,"亲~正在为您下载附件，请稍候...").show();
					openAttachFile(resUrl,fileName,openType,dataTempMap);
					// Runs as soon as the worker starts, not when the download ends; after a
					// successful copy, downloadHandler writes a different value to the same key of
					// this caller-owned map.
					dataTempMap.put("flag", "true");
				} catch (Exception e) {
					DialogHelper.cancelDialog();
					Toast.makeText(context, "亲~该附件可能已经被移除！",Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// The history row is written before the URL is checked, so even an attachment reported
			// as damaged appears in history.
			String resId = attachHistoryService.getAttachObjectByTypeId(dataTempMap.get("ResourceId"));//同一个课件只保留一条历史记录
			if(StringUtil.isNotBlank(resId))
				attachHistoryService.deleteResByResId(resId);
			attachHistoryService.insert(dataTempMap,functionType);
			new Thread(new UpdateFileClickNum(attachmentID)).start();
			if ("".equals(resUrl)) {
				Toast.makeText(context, "亲~该附件文件已损坏！", Toast.LENGTH_SHORT).show();
			} else {
				try {
					DialogHelper.createLoadingDialog(context,"亲~正在为您打开附件，请稍候...").show();
					// Passing "1" sends the worker down its open branch; the download branch above
					// passes openType, which is "2" there, so the worker takes its else branch.
					openAttachFile(resUrl,fileName,"1",null);
				} catch (Exception e) {
					DialogHelper.cancelDialog();
					Toast.makeText(context, "亲~该附件可能已经被移除！",Toast.LENGTH_SHORT).show();
				}
			}
			
		}
	}

	/**
	 * @param resUrl
	 * @param fileFullName
	 * @param optType
	 * @param dataTempMap
	 * @throws Exception
	 *             void
	 */
	private void openAttachFile(String resUrl, String fileFullName,String optType,Map<String, String> dataTempMap)
			throws Exception {
		/* 得到附件文件名后缀名 */
		String fileType = fileFullName.substring(
				fileFullName.lastIndexOf(".") + 1, fileFullName.length());
		/* 构建截取文件后缀名前的部分 */
		String fileName = fileFullName.substring(0,
				fileFullName.lastIndexOf("."));
		// fileFullName is split at its last dot, so "unit.v2.pptx" gives fileType "pptx" and
		// fileName "unit.v2". A name with no dot makes substring(0, -1) throw before the thread
		// starts; onClick catches this and reports the attachment as removed.
		new Thread(new OpenAttachFileThread(resUrl,fileType,fileName,optType,fileFullName,dataTempMap)).start();
	}

	/**
	 * Built with the no-argument constructor when the listener is created, so it runs on that
	 * thread's looper and workers can post to it. Every message first dismisses the loading
	 * dialog, and exceptions inside are swallowed.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			DialogHelper.cancelDialog();
			try {
				super.handleMessage(msg);
				switch (msg.what) {
				case OPEN_FILE:
					String localpath = (String) msg.obj;
					// 本地打开wps文件
					if(PkgExist("cn.wps.moffice_eng", context)){	
						// The file opens only in the one viewer package checked above, launched at
						// its named activity with a file Uri; NEW_TASK lets the launch work when
						// context is not an Activity. Without that package, the install prompt is
						// shown instead.
						Intent intent = new Intent();  
				        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				       intent.setAction("android.intent.action.VIEW");  
				        // 此处是WPS包名  
				        intent.setClassName("cn.wps.moffice_eng",  
				                // 此处是着陆Activity   
				              "cn.wps.moffice.documentmanager.PreStartActivity");  
				        Uri uri = Uri.fromFile(new File(localpath));  
				        intent.setData(uri);  
						try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}else{
						showWpsDownloadAlert();
					}
					break;
				case DOWNLOAD_FILE:
					Toast.makeText(
							context,
							"亲~附件已下载至" + FileHelper.getAttachmentFilesDir()
									+ "文件夹", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}

	};

	class OpenAttachFileThread implements Runnable {
		String resUrl;String fileType;String optType;String fileName;String fileFullName;
		Map<String, String> dataTempMap;
		OpenAttachFileThread(String resUrl, String fileType,String fileName,String optType,String fileFullName,Map<String, String> dataTempMap) {
			this.resUrl = resUrl;
			this.fileType = fileType;
			this.optType = optType;
			this.fileName = fileName;
			this.fileFullName=fileFullName;
			this.dataTempMap = dataTempMap;
		}

		@Override
		public void run() {
			if (!isInAttachmentDir(new File(FileHelper.getAttachmentFilesDir()
					+ "/" + fileName + "." + fileType))) {
				myHandler.obtainMessage(OPEN_FILE_NO).sendToTarget();
				return;
			}
			// 下载附件
			if("1".equals(optType)){
				
				// Archive and audio types are not opened. contains matches substrings, so any
				// extension holding "ra", such as "rar" or "ram", is refused as well.
				if(fileType.contains("zip")||fileType.contains("rar")||fileType.contains("cab")||fileType.contains("7z")||fileType.contains("wma")||fileType.contains("mp3")||fileType.contains("ra")){
					Message msg = myHandler.obtainMessage(OPEN_FILE_NO);
					msg.sendToTarget();
				}else{
					/* 本地缓存文件 */
					File cacheFile = new File(FileHelper.getAttachmentFilesDir()
							+ "/" + fileName + "." + fileType);
					
					// This is the same path that passed the directory check, so a cached copy is
					// opened with no download.
					if(cacheFile.exists()){
						Message msg = myHandler.obtainMessage(OPEN_FILE,FileHelper.getAttachmentFilesDir()
							+ "/" + fileName + "." + fileType);
						msg.sendToTarget();
					}else{
						try {
							FileDownloader fd = new FileDownloader(context,resUrl,FileHelper.getAttachmentFilesDir(), fileName + "." + fileType, 2);
							fd.download(null);
							Message msg = myHandler.obtainMessage(OPEN_FILE,fd.getFile().getAbsolutePath());
							msg.sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
							myHandler.obtainMessage(OPEN_FILE_NO).sendToTarget();
							// OPEN_FILE_NO only dismisses the dialog, so the network toast is
							// posted separately to run on the handler's thread rather than on this
							// worker.
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(context, "亲~请检查您的网络...", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
					
					
				}
			}else{
				/* 本地缓存文件 */
				File cacheFile = new File(FileHelper.getAttachmentFilesDir()
						+ "/" + fileName + "." + fileType);
				
				// Plain download: a missing file is fetched by downLoadAttafile, while an existing
				// one only triggers the DOWNLOAD_FILE toast naming the attachments directory.
				if(!cacheFile.exists()){
					downLoadAttafile();
				}else{
					Message msg = myHandler.obtainMessage(DOWNLOAD_FILE);
					msg.sendToTarget();
				}
				
				DialogHelper.cancelDialog();
			}
		}
		int totalsize;
		int downLoadFileSize;

		/**
		 * 附件下载
		 */
		private void downLoadAttafile() {
			int temp;
			HttpURLConnection conection = null;
			InputStream input = null;
			OutputStream outputstream = null;
			File file = null;
			try {
				URL url = new URL(resUrl);
				conection = (HttpURLConnection) url
						.openConnection();
				// getContentLength returns -1 when no length is sent; the copy loop below reads
				// until end of stream either way.
				totalsize = conection.getContentLength();
				input = conection.getInputStream();
				file = createFile(FileHelper.getAttachmentFilesDir()
						+ "/" + fileName + "." + fileType);
				outputstream = new FileOutputStream(file);
				byte[] data = new byte[4096];
				while (true) {
					temp = input.read(data);
					if (temp == -1) {
						break;
					}
					outputstream.write(data, 0, temp);
					downLoadFileSize += temp;
				}
				outputstream.flush();
				outputstream.close();
				// Clearing both on success stops the finally block from closing the stream twice
				// and from deleting the finished file. After any exception, file is still set, so
				// a partial file is removed.
				outputstream = null;
				file = null;
				// Sent only after a complete copy, so the button is disabled only for files that
				// were actually saved.
				sentMassage(2);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (outputstream != null) {
					try { outputstream.close(); } catch (IOException e) { }
				}
				if (input != null) {
					try { input.close(); } catch (IOException e) { }
				}
				if (conection != null) {
					conection.disconnect();
				}
				if (file != null) {
					file.delete();
				}
			}

		}

		/**
		 * 创建文件
		 * 
		 * @param fileName
		 *            附件文件名
		 */
		private File createFile(String fileName) throws Exception {
			File file = new File(fileName);
			// createNewFile returns false without error when the file already exists;
			// FileOutputStream then truncates it.
			file.createNewFile();
			return file;
		}

		/**
		 * Created along with OpenAttachFileThread inside openAttachFile, which runs from onClick,
		 * so it shares that looper and may update download_btn.
		 */
		Handler downloadHandler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					DialogHelper.cancelDialog();
					switch (msg.what) {
					case 2:
						download_btn
								.setBackgroundResource(R.drawable.v2_download_btn_click);
						download_btn.setClickable(false);
						// The full name and a comma are appended each time, so after two downloads
						// the string ends in "a.pdf,b.doc,".
						GlobalVariables.knowledgeAttach = GlobalVariables.knowledgeAttach + fileFullName
						+ ",";
						dataTempMap.put(
								"flag", "flase");
						DialogHelper.cancelDialog();
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};

		/**
		 * 发消息
		 * 
		 * @param flag
		 */
		public void sentMassage(int flag) {
			Message msg = new Message();
			msg.what = flag;
			downloadHandler.sendMessage(msg);

		}

	}
	
	
	private static boolean isInAttachmentDir(File file) {
		try {
			String base = new File(String.valueOf(FileHelper.getAttachmentFilesDir())).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/** 判断指定包名的应用是否已安装 */  
    public boolean PkgExist(String packNamespace, Context context) {  
  
         boolean isPkgExist = false;  
         try {
        	 List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
	               // Linear scan of every installed package; any exception while listing them
	               // counts as not installed.
	               for (int i = 0; i < packs.size(); i++) {
	                    if (packs.get(i).packageName.equals(packNamespace)) {
	                         return true;
	                    }
	               }
          } catch (Exception e) {  
               e.printStackTrace();  
          } 
       return isPkgExist;  
    } 
    
    
    private void showWpsDownloadAlert(){
		final AlertDialog dlg = new AlertDialog.Builder(
				context).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.yxt_setup_dialog);
		TextView texttitle = (TextView)window.findViewById(R.id.texttitle);
		texttitle.setText("友情提示");
		TextView textcontent = (TextView)window.findViewById(R.id.textcontent);
		textcontent.setText("首次使用，您需要安装飞Young人人通WPS OFFICE插件！");
		Button ok = (Button)window.findViewById(R.id.confirmcall);
		Button cancel = (Button)window.findViewById(R.id.cancellcall);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There are three outcomes, and each closes the dialog. With no network the user
				// gets a toast. When idle, V2downloadService starts with the installer URL from
				// resources. While a download is already running, the user gets a wait toast.
				if (!NetWorkUtil.isNetworkAvailable(context)) {
					Toast.makeText(context, "亲~请检查您的网络...",
							Toast.LENGTH_LONG).show();
				} else if (GlobalVariables.isready==false) {
					GlobalVariables.huancunName = "WPS_OFFICE";
					Intent it = new Intent(context,
							V2downloadService.class);
					it.putExtra("huancunName", "WPS OFFICE");
					it.putExtra(
							"remoteUrl",
							context.getResources()
									.getString(R.string.wpsurl));
					it.putExtra("actionFlag", "");
					it.putExtra("parentUserAccount", "");
					it.putExtra("childUserAccount", "");
					it.putExtra("provinceCode", "");
					context.startService(it);
					GlobalVariables.isxiaoyituijian = true;
					// Setting isready makes a second confirmation show the in-progress toast
					// instead of starting another service download.
					GlobalVariables.isready = true;
				} else {
					Toast.makeText(context,
							"WPS OFFICE插件正在下载，请稍候...", Toast.LENGTH_SHORT)
							.show();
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
	
}
