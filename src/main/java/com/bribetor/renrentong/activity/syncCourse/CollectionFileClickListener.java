/*
 * Handles a tap on the collect button for a courseware or exercise item. If the item's
 * "ResourceId" is not yet stored, it saves the item on a background thread and shows a success
 * notice. It then marks the button as collected and disables it. With no data map it shows a
 * failure notice instead. A resFunctionType of "1" selects the courseware wording, and any other
 * value selects the exercise wording.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bribetor.renrentong.db.CollectionAttachSQLiteService;
import com.vc.R;

import im.yixin.sdk.util.StringUtil;

import java.util.Map;

/**
 * 电子课件收藏按钮监听事件
 *
 */
public class CollectionFileClickListener implements View.OnClickListener{
	private Context context;
	private Map<String, String> dataMap;
	private String resFunctionType;
	private CollectionAttachSQLiteService collectionService;
	private Button collection_btn;

	public CollectionFileClickListener(Context context, Map<String, String> dataMap, String resFunctionType, Button collection_btn){
		this.context = context;
		this.dataMap = dataMap;
		this.resFunctionType = resFunctionType;
		this.collectionService = new CollectionAttachSQLiteService(context);
		this.collection_btn = collection_btn;
	}
	
	@Override
	public void onClick(View v) {
		if(dataMap != null) {
			// A blank lookup result is taken to mean the item is not collected yet.
			String resId = collectionService.getDataByResId(dataMap.get("ResourceId"));
			if(StringUtil.isBlank(resId)) {
				// The insert runs off the UI thread, and the notice appears at once without
				// waiting for it to finish.
				new Thread(new InsertCollection()).start();
				if("1".equals(resFunctionType)) {
					Toast.makeText(context, "亲~电子课件收藏成功！", Toast.LENGTH_LONG).show();
				} else{
					Toast.makeText(context, "亲~练习题收藏成功！", Toast.LENGTH_LONG).show();
				}
			}
			// The button is disabled on both paths, so further taps cannot start another insert.
			collection_btn.setBackgroundResource(R.drawable.collection_btn_click);
			collection_btn.setClickable(false);
		} else{
			if("1".equals(resFunctionType)) {
				Toast.makeText(context, "亲~电子课件收藏失败！", Toast.LENGTH_LONG).show();
			} else{
				Toast.makeText(context, "亲~练习题收藏失败！", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private class InsertCollection implements Runnable {
		@Override
		public void run() {
			collectionService.insert(dataMap, resFunctionType);
		}
	}

}
