/*
 * Shows each video of a list as one inflated row with name, duration, thumbnail, praise count,
 * optional description lines and buttons for playing, collecting, downloading, sharing and
 * praising. For every row, getView starts two worker threads that look up collection and praise
 * records in SQLite; each thread posts a message to a Handler created on the UI thread, and that
 * Handler either disables the button or attaches its click listener. Play and download actions
 * read the shared GlobalVariables download state, so a video already downloaded is played from the
 * local video directory, and only one download may be started at a time. The three database
 * services are created once in the constructor and shared by every row.
 */
package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.sdk.android.util.NetWorkUtil;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.db.AttachHistorySQLiteService;
import com.bribetor.renrentong.db.CollectionAttachSQLiteService;
import com.bribetor.renrentong.db.PraiseHistorySQLiteService;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.bribetor.renrentong.service.VideodownloadService;
import com.bribetor.renrentong.util.CommonImageLoader;
import com.bribetor.renrentong.util.DialogHelper;
import com.vc.syncCourse.DownloadPlayer;
import com.bribetor.renrentong.util.FileHelper;
import com.bribetor.renrentong.util.ImageHelper;
import com.vc.R;
import com.vc.sharefriend.ui.ShareFriendDialog;

import im.yixin.sdk.util.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 视频adapter类
 */
public class VideoListItemAdapter extends BaseAdapter {


	/**
	 * Message codes sent by GetPraiseHistory; COLLECTION and NOT_COLLECTION play the same role for
	 * GetCollection.
	 */
	private final int HAVE = 100;
    private final int NOT_HAVE = 200;
    private final int COLLECTION = 300;
    private final int NOT_COLLECTION = 400;
	
	
    /**
     * Directory handed to ImageHelper.getPath when MyTask resolves an image URL to a local file.
     */
    private File cache;

    /**
     * Created once in the constructor and used from the UI thread and from the per-row worker
     * threads alike.
     */
    private AttachHistorySQLiteService playHistoryService;
    private CollectionAttachSQLiteService collectionService;
    private PraiseHistorySQLiteService praiseHistoryService;
    
    Activity context;
    private LayoutInflater inflater;
    List<V2VideoInfo> list = null;

    /**
     * Shown on every row when not null or empty; otherwise the row keeps the layout's own
     * visibility for these text views.
     */
    private String firstDesc;
    private String secondeDesc;
    
    public VideoListItemAdapter(Activity context, List<V2VideoInfo> list, File cache, String firstDesc, String secondeDesc) {
        this.list = list;
        this.context = context;
        this.cache = cache;
        this.firstDesc = firstDesc;
        this.secondeDesc = secondeDesc;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        this.collectionService = new CollectionAttachSQLiteService(context);
        this.praiseHistoryService = new PraiseHistorySQLiteService(context);
        this.playHistoryService = new AttachHistorySQLiteService(context);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a new row, so the threads and listeners created below are always
        // bound to this row's own widgets.
        View view = inflater.inflate(R.layout.yxt_video_item, null);
        ImageView video_iv = (ImageView) view.findViewById(R.id.video_iv);
        TextView nameView = (TextView) view.findViewById(R.id.bookName);
        TextView duration_iv =(TextView)view.findViewById(R.id.duration_iv);
        TextView first_tv = (TextView)view.findViewById(R.id.first_tv);
        TextView second_tv  = (TextView)view.findViewById(R.id.second_tv);
        
        Button video_play = (Button)view.findViewById(R.id.video_play);
        Button video_collection = (Button)view.findViewById(R.id.video_collection);
        Button video_download = (Button)view.findViewById(R.id.video_download);
        Button video_share = (Button)view.findViewById(R.id.video_share);
        Button praise_btn = (Button)view.findViewById(R.id.praise_btn);
        TextView praise_tv = (TextView)view.findViewById(R.id.praise_tv);
        
        // An empty string is treated like null here, so neither leaves the description text
        // visible.
        if (firstDesc != null && !"".equals(firstDesc)) {
        	first_tv.setVisibility(View.VISIBLE);
        	first_tv.setText(firstDesc);
        }
        
        if (secondeDesc != null && !"".equals(secondeDesc)) {
        	second_tv.setVisibility(View.VISIBLE);
        	second_tv.setText(secondeDesc);
        }
        
        V2VideoInfo videoInfo = list.get(position);
        
        // The database lookups run off the UI thread; the Runnables carry this row's buttons so
        // their Handlers can update them when the result arrives.
        new Thread(new GetCollection(videoInfo, "3", video_collection)).start();
        new Thread(new GetPraiseHistory(videoInfo, praise_btn, praise_tv)).start();
        
        //根据全局变量中的下载状态来判断视频的下载状态
        if (GlobalVariables.videoDownloadAttach.contains(videoInfo.getVideoName())) {
        	// This only greys the button; the listener is still attached below, and its onClick
        	// also refuses to start while the global downloading flag is set.
        	video_download.setClickable(false);
        	video_download.setBackgroundResource(R.drawable.v2_download_btn_click);
        }
        
        video_download.setOnClickListener(new DownloadVideoClickListener(video_download, videoInfo.getVideoPath(), videoInfo.getVideoName(), videoInfo.getVideoSize()));
        video_share.setOnClickListener(new ShareFileClickLisener(context, videoInfo));
        
        String imagepath =videoInfo.getVideoPicPath();
        duration_iv.setText(videoInfo.getVideoLength());
        
        // VideoClickListener reads the video back from this tag, so the play button needs it
        // before it is clicked.
        video_play.setTag(videoInfo);
        
        if(imagepath != null && imagepath.startsWith("http://")){
            CommonImageLoader.getInstance(context).loaderImage(imagepath, video_iv);
        }else {
            Bitmap bitmap = ImageHelper.getBitmapFromResources(context, R.drawable.videoplaydefaultview);
            video_iv.setImageBitmap(bitmap);
        }

        video_play.setOnClickListener(new VideoClickListener());

        nameView.setText(videoInfo.getVideoName());
        
        // A blank count and a count of "0" both display the fixed text "2"; any other value is
        // shown unchanged.
        if (StringUtil.isNotBlank(videoInfo.getPraiseCount())) {
        	if ("0".equals(videoInfo.getPraiseCount())) {
        		praise_tv.setText("2");
        	} else {
        		praise_tv.setText(videoInfo.getPraiseCount());	
        	}
        } else {
        	praise_tv.setText("2");
        }
        
        return view;
    }

    class VideoClickListener implements View.OnClickListener {
        public void onClick(View v) {

            V2VideoInfo videoInfo = (V2VideoInfo)v.getTag();
            
			// Playing needs a video, a non-blank path and a non-blank name; the name is also used
			// to build the local file path below.
			if (videoInfo == null || (!StringUtil.isNotBlank(videoInfo.getVideoPath())) || (!StringUtil.isNotBlank(videoInfo.getVideoName()))) {
				Toast.makeText(context, "所播放视频路径为空~", Toast.LENGTH_LONG).show();
				return ;
			}
			try {
				// A name found in the global download set means the file is expected at <video
				// dir>/<name>.mp4; with network access it goes to DownloadPlayer, without it to
				// the external player if installed.
				if (GlobalVariables.videoDownloadAttach.contains(videoInfo.getVideoName())) {
					if (NetWorkUtil.isNetworkAvailable(context)) {
						new DownloadPlayer(context, FileHelper.getVideoFilesDir() + "/" + videoInfo.getVideoName() + ".mp4", videoInfo.getVideoName());
					} else if (PkgExist("com.ftsd.liveplayer", context)) {
	    				// An explicit component is set so only that external player receives the
	    				// local file path and title extras.
	    				Intent intent = new Intent();
		    			ComponentName comp = new ComponentName("com.ftsd.liveplayer", "com.ftsd.liveplayer.LivePlayActivity");
		    			intent.setComponent(comp);
		    			intent.putExtra("LiveURL", FileHelper.getVideoFilesDir() + "/" + videoInfo.getVideoName() + ".mp4");
		    			intent.putExtra("VideoTitle", videoInfo.getVideoName());
		    			intent.setAction("android.intent.action.VIEW");
		    			context.startActivity(intent);
	    			} else {
	    				Toast.makeText(context, "您还没有安装该软件，请下载播放插件哦~", Toast.LENGTH_LONG).show();
	    			}
				} else {
					// Not downloaded, so the remote path is handed to DownloadPlayer instead.
					new DownloadPlayer(context, videoInfo.getVideoPath(), videoInfo.getVideoName());
				}
				
				// Any existing history record for this video id is removed before inserting, so
				// repeated plays do not pile up duplicate entries.
				String resId = playHistoryService.getVideoObjectByTypeId(videoInfo.getVideoId());
				if (StringUtil.isNotBlank(resId)) {
					playHistoryService.deleteVideoHistoryByResId(resId);
				}
				playHistoryService.insertVideo(videoInfo);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "未找到播放器路径~", Toast.LENGTH_LONG).show();
            }
        }
        
        /**
         * Scans the installed packages linearly for an exact package name match; an exception
         * during the scan is reported as not installed.
         */
        private boolean PkgExist(String packNamespace, Context context) {
			boolean isPkgExist = false;
			try {
				List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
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

    }

    /**
     * Holds one row's URL, name, size and button so the click can start that video's download and
     * restore the button on failure.
     */
    class DownloadVideoClickListener implements View.OnClickListener {
        private String videoUrl;
        private String videoName;
        private String videoSize;
        private Button video_download;


        public DownloadVideoClickListener(Button video_download, String videoUrl, String videoName, String videoSize) {
            this.videoUrl = videoUrl;
            this.videoName = videoName;
            this.video_download = video_download;
            this.videoSize = videoSize;
        }

        @Override
        public void onClick(View viewDown) {
        	// The flag is global, so a download running from any row blocks new downloads from
        	// every row.
        	if (GlobalVariables.IS_VIDEO_DOWNLOADING) {
        		Toast.makeText(context, "亲~存在正在下载的视频，请稍候...", Toast.LENGTH_LONG).show();
        	} else {
        		// The button is disabled before the checks and re-enabled if either check fails.
        		final Drawable background = video_download.getBackground();
        		// The previous background was saved just before this, so both failure paths below
        		// can restore the button exactly as it was.
        		video_download.setClickable(false);
				video_download.setBackgroundResource(R.drawable.v2_download_btn_click);
				
				// Set before the storage checks; each failure branch resets it to false, while the
				// success branch leaves it set after starting the service.
				GlobalVariables.IS_VIDEO_DOWNLOADING = true;
				
        		long size;
        		//获取当前手机可用的内存
    	        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //如果有SD卡
    	            size = getAvailaleSize();
    	        } else { //没有SD卡
    	            Toast.makeText(context, "安装失败，无法读取SD卡,请插入SD卡后再试！", Toast.LENGTH_SHORT).show();
    	            GlobalVariables.IS_VIDEO_DOWNLOADING = false;
    	            video_download.setClickable(true);
    	            video_download.setBackgroundDrawable(background);
    	            return;
    	        }
    	        // Required space parsed from videoSize; a blank size stays 0, so any positive free
    	        // space passes. Example: "2048.6" is cut at the dot to "2048" and parsed as 2048.
    	        long audioId = 0;
    	        if (StringUtil.isNotBlank(videoSize)) {
    	        	if (videoSize.contains(".")) {
    	        		videoSize = videoSize.split("\\.")[0];
    	        	}
        			audioId = Long.parseLong(videoSize);
        		}
    	        // Free space must be strictly greater than the required size; size comes from
    	        // getAvailaleSize in kilobytes.
    	        if (size > audioId) { //如果有足够的空间存储磁盘

					// VideodownloadService receives the video name under "huancunName" and the
					// remote URL under "remoteUrl".
					Intent intent = new Intent(context, VideodownloadService.class);
		            intent.putExtra("huancunName", videoName);
		            intent.putExtra("remoteUrl", videoUrl);
		            context.startService(intent);
    	        } else {
    	            Toast.makeText(context, "安装失败，您的手机存储空间不足，请清理！", Toast.LENGTH_SHORT).show(); //内存不足
    	            GlobalVariables.IS_VIDEO_DOWNLOADING = false;
    	            video_download.setClickable(true);
    	            video_download.setBackgroundDrawable(background);
    	        }
        	}
        }
    }
    
	/**
	 * Builds a Bundle of share title, text and web URL and opens ShareFriendDialog with it.
	 */
	private class ShareFileClickLisener implements View.OnClickListener {
		private Context context;
		
		private V2VideoInfo videoInfo;
		
		public ShareFileClickLisener(Context context, V2VideoInfo videoInfo) {
			this.context = context;
			this.videoInfo = videoInfo;
		}

		@Override
		public void onClick(View v) {
			String shareText = "我在示例通信示例学堂客户端同步课堂下载了"+videoInfo.getVideoName()+"学习资料，完全与教学进度匹配，很实用哦，大家快来下载安装吧！下载地址：http://download.example/client/student.apk";

			// These keys and values form the whole input the share dialog receives from this
			// listener.
			Bundle params = new Bundle();
			params.putInt("share_type", 0);
			params.putString("share_title","示例学堂学生端");
			params.putString("share_text","亲，我正在使用示例通信示例学堂，学习资源免费使用，完全与教学进度同步哦，助我轻松提高学习成绩，真是我掌上的绿色学习神器。小伙伴们快来下载体验吧! 下载地址：http://files.example/client/student.apk");
			params.putString("share_web_url","http://portal.example/main!getAppInfoEntity.do?id=APP_ID_PLACEHOLDER");
			ShareFriendDialog.getInstance(context,params).showShareFriendDialog();
			
		}
	}
    
	
	/**
     * 获取sdcard 可用 内存
     */
    public long getAvailaleSize() {
        // Free space is available blocks times block size, divided by 1024 for kilobytes. Example:
        // 1000 blocks of 4096 bytes gives 4096000 / 1024 = 4000.
        File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return (availableBlocks * blockSize / 1024);
    }
    
    
    /**
     * A transparent placeholder (color 0) that lets an ImageView point to its loading task; the
     * weak reference keeps the drawable from holding the task alive.
     */
    public static class LoadedDrawable extends ColorDrawable {
		private final WeakReference<MyTask> loadImageTaskReference;
		public LoadedDrawable(MyTask loadImageTask) {
			super(0);
			loadImageTaskReference = new WeakReference<MyTask>(loadImageTask);
		}

		public MyTask getLoadImageTask() {
			return loadImageTaskReference.get();
		}
	}

	/**
	 * 获取ImageView关联的异步加载图片任务
	 * 
	 * @param imageview
	 * @return 关联的任务，没有时返回null
	 */
	private MyTask getAsyncLoadImageTask(ImageView imageview) {
		// Returns the task only when the view's current drawable is a LoadedDrawable; a null view,
		// any other drawable or a collected task gives null.
		if (imageview != null) {
			Drawable drawable = imageview.getDrawable();
			if (drawable instanceof LoadedDrawable) {
				LoadedDrawable loadedDrawable = (LoadedDrawable) drawable;
				return loadedDrawable.getLoadImageTask();
			}
		}
		return null;
	}

	/**
	 * 
	 * 类说明：异步加载图片加载类
	 */
	private final class MyTask extends AsyncTask<String, Integer, String> {
		private ImageView iv;
		private String url = null;
		/**
		 * Weak, so a pending task does not keep a discarded row's ImageView in memory.
		 */
		private final WeakReference<ImageView> imageViewReference;

		public MyTask(ImageView iv) {
			imageViewReference = new WeakReference<ImageView>(iv);

		}

		@Override
		protected String doInBackground(String... params) {
			// Any failure while resolving the URL leaves path null and is passed on to
			// onPostExecute.
			String path = null;
			try {
				url = params[0];
				path = ImageHelper.getPath(url, cache);
			} catch (Exception e) {
				// 出现异常时返回null
				e.printStackTrace();
			}
			return path;
		}

		@Override
		protected void onPostExecute(String path) {
			try {
				// A cancelled task passes a null path on instead of its result.
				if (isCancelled()) {
					path = null;
				}
				if (imageViewReference != null) {
					ImageView imageview = imageViewReference.get();
					MyTask loadImageTask = getAsyncLoadImageTask(imageview);
					// The bitmap is set only if this task is still the one attached to the view; a
					// view that started a newer load, or one already collected, ignores this
					// result.
					if (this == loadImageTask) {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = 1;
						Bitmap b = BitmapFactory.decodeFile(path, opts);
						imageview.setImageBitmap(b);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(path);

		}
	}
	
	/**
	 * Checks off the UI thread whether the video is already collected, then lets its Handler
	 * update the collection button.
	 */
	private class GetCollection implements Runnable {
    	
		private V2VideoInfo videoInfo;
    	private String functionType;
		private Button collection_btn;
		
		public GetCollection(V2VideoInfo videoInfo, String functionType, Button collection_btn) {
    		this.videoInfo = videoInfo;
    		this.functionType = functionType;
    		this.collection_btn = collection_btn;
    	}
    	
    	@Override
    	public void run() {
    		// A non-blank id from the collection table counts as collected.
    		String resId = collectionService.getDataByResId(videoInfo.getVideoId());
    		if (StringUtil.isNotBlank(resId)) {
    			Message msg = myHandler.obtainMessage(COLLECTION);
    			msg.sendToTarget();
    		} else {
    			Message msg = myHandler.obtainMessage(NOT_COLLECTION);
    			msg.sendToTarget();
    		}
    	}
    	
    	/**
    	 * Created when the Runnable is constructed in getView, on the UI thread, so handleMessage
    	 * runs there and may touch the button.
    	 */
    	Handler myHandler = new Handler() {
    		@Override
			public void handleMessage(Message msg) {

    			// Any open dialog is closed on every message, whatever the result.
    			DialogHelper.cancelDialog();
    			
    			try {
    				super.handleMessage(msg);
					switch (msg.what) {
						case COLLECTION:
							collection_btn.setBackgroundResource(R.drawable.collection_btn_click);
							collection_btn.setClickable(false);
							break;
						case NOT_COLLECTION:
							// Only videos not yet collected get a click listener; a collected
							// video's button is greyed and made unclickable instead.
							collection_btn.setOnClickListener(new CollectionVideoClickListener(context, videoInfo, functionType, collection_btn));
							break;
						default:
							break;
					}
    			} catch (Exception e) {
    				return ;
    			}
			}
		};
    }
	
	/**
	 * Same pattern as GetCollection, applied to the praise history table, the praise button and
	 * its count text.
	 */
	private class GetPraiseHistory implements Runnable {
    	
		private V2VideoInfo videoInfo;
		private TextView praise_tv;
		private Button praise_btn;
		
		public GetPraiseHistory(V2VideoInfo videoInfo, Button praise_btn, TextView praise_tv) {
    		this.videoInfo = videoInfo;
    		this.praise_btn = praise_btn;
    		this.praise_tv = praise_tv;
    	}
    	
    	@Override
    	public void run() {
    		// A non-blank id from the praise history table means this video was already praised.
    		String resPraiseId = praiseHistoryService.getDataByResId(videoInfo.getVideoId());
    		if (StringUtil.isNotBlank(resPraiseId)) {
    			Message msg = myHandler.obtainMessage(HAVE);
    			msg.sendToTarget();
    		} else {
    			Message msg = myHandler.obtainMessage(NOT_HAVE);
    			msg.sendToTarget();
    		}
    	}
    	
    	/**
    	 * Also bound to the UI thread through construction in getView; exceptions while updating
    	 * the views are swallowed.
    	 */
    	Handler myHandler = new Handler() {
    		@Override
			public void handleMessage(Message msg) {

    			DialogHelper.cancelDialog();
    			
    			try {
    				super.handleMessage(msg);
					switch (msg.what) {
						case HAVE:
							praise_btn.setBackgroundResource(R.drawable.praise_btn_click);
							praise_btn.setClickable(false);
							break;
						case NOT_HAVE:
							// The count text view is passed along so the praise listener can
							// update the shown number as well as the button.
							praise_btn.setOnClickListener(new PraiseVideoClickListener(context, videoInfo, praise_btn, praise_tv));
							break;
						default:
							break;
					}
    			} catch (Exception e) {
    				return ;
    			}
			}
		};
    }
}
