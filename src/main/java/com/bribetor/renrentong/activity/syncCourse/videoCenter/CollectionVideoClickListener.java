/*
 * Handles a click on a video's collect button. When the video id is not yet stored, it inserts a
 * collection record on a background thread. In every case where videoInfo is not null, it also
 * switches the button to its clicked look and disables it.
 */
package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bribetor.renrentong.db.CollectionAttachSQLiteService;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.vc.R;

import im.yixin.sdk.util.StringUtil;

/**
 * 资源收藏监听事件
 */
public class CollectionVideoClickListener implements View.OnClickListener{

	private Context context;
	private V2VideoInfo videoInfo;
	private CollectionAttachSQLiteService collectionService;
	private String resFunctionType;

	private Button collection_btn;
	
	public CollectionVideoClickListener(Context context, V2VideoInfo videoInfo,
			String resFunctionType, Button collection_btn) {
		super();
		this.context = context;
		this.videoInfo = videoInfo;
		this.resFunctionType = resFunctionType;
		this.collectionService = new CollectionAttachSQLiteService(context);
		this.collection_btn = collection_btn;
	}

	@Override
	public void onClick(View v) {
		if(videoInfo != null){
			String resId = collectionService.getDataByResId(videoInfo
					.getVideoId());

			// A blank id from the lookup means the video is not collected yet; the success toast
			// appears at once, before the background insert has finished.
			if (StringUtil.isBlank(resId)) {
				new Thread(new InsertCollection()).start();
				Toast.makeText(context, "亲~视频资源收藏成功！",Toast.LENGTH_LONG).show();
			}
			
			// 将收藏按钮设置为点击状态
			collection_btn.setBackgroundResource(R.drawable.collection_btn_click);
			collection_btn.setClickable(false);
		} else {
			Toast.makeText(context, "亲~视频资源收藏失败！",Toast.LENGTH_LONG).show();
		}
		
	}
	
	// 插入收藏记录
	private class InsertCollection implements Runnable {
		@Override
		public void run() {
			collectionService.insertVideo(videoInfo, resFunctionType);
		}
	}
}
