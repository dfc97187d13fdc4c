/*
 * Handles a tap on a praise button for one video. The button is disabled, and a worker thread
 * posts a JSON praise request built from the video's fields. The reply becomes a SUCCESS or ERROR
 * message for myHandler on the thread that created the listener. On SUCCESS the button and count
 * label are updated, and another thread records the video id through praiseService. onClick
 * creates praiseService, so a click must come before any success.
 */
package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.client.DoucumentResHttpCliet;
import com.bribetor.renrentong.db.PraiseHistorySQLiteService;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.bribetor.renrentong.util.DialogHelper;
import com.vc.syncCourse.MyLittleTools;
import com.vc.R;

import im.yixin.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseVideoClickListener implements View.OnClickListener {

	private Context context;
	private V2VideoInfo videoInfo;
	private Button praise_btn;
	private TextView praise_tv;
	private MyLittleTools myLittleTools;
	private final int SUCCESS = 100;
	private final int ERROR = 200;
	private PraiseHistorySQLiteService praiseService;
	
	
	public PraiseVideoClickListener(Context context,V2VideoInfo videoInfo, Button praise_btn,
			TextView praise_tv) {
		super();
		this.context = context;
		this.videoInfo = videoInfo;
		this.praise_btn = praise_btn;
		this.praise_tv = praise_tv;
		
	}

	@Override
	public void onClick(View v) {
		// A new service is made on each click; InsertPraise reads this field later.
		praiseService=new PraiseHistorySQLiteService(context);
		// The button stays disabled while the request is pending.
		praise_btn.setClickable(false);
		// The AddPraiseThread constructor runs here on the clicking thread, so the request body is
		// built before the worker starts.
		new Thread(new AddPraiseThread()).start();
	}
	
	/**
	 * This Handler is created without a Looper argument, so it binds to the thread constructing
	 * the listener; that must be the UI thread for the view and Toast calls below.
	 */
	Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			DialogHelper.cancelDialog();
			try {
				super.handleMessage(msg);
				switch(msg.what){
					case SUCCESS:
					new Thread(new InsertPraise()).start();
					praise_btn.setBackgroundResource(R.drawable.praise_btn_click);
					
					praise_btn.setClickable(false);
					String praiseCountStr = videoInfo.getPraiseCount();
					// A count of "0" is treated as 2, so it shows 3; "5" shows 6, and a blank
					// count shows 1. A non-numeric count makes parseInt throw and ends in the
					// failure toast.
					if("0".equals(praiseCountStr)){
						praiseCountStr = "2";
					}
					if(StringUtil.isNotBlank(praiseCountStr)){
						int praiseCount = Integer.parseInt(praiseCountStr);
						praise_tv.setText(praiseCount+1+"");
					}else{
						praise_tv.setText("1");
					}
					Toast.makeText(context, "亲~感谢您的支持！", Toast.LENGTH_LONG).show();
					break;
					case ERROR:
					// Re-enabled only on failure so the user can try again.
					praise_btn.setClickable(true);
					Toast.makeText(context, "亲~点赞失败，请重试！", Toast.LENGTH_LONG).show();
					break;
				}
			} catch (Exception e) {
				Toast.makeText(context, "亲~点赞失败，请重试！", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 *添加点赞方法
	 */
	class AddPraiseThread implements Runnable{
		JSONObject cipherTextObj;
		public AddPraiseThread() {
			super();
			try {
				this.cipherTextObj = new JSONObject();
				myLittleTools = new MyLittleTools();
				cipherTextObj.put("StreamingNo", myLittleTools.getCharAndNumr(32));// 流水号
				cipherTextObj.put("TimeStamp",myLittleTools.getTimeStamp());// 时间戳
				cipherTextObj.put("ResourceId", videoInfo.getVideoId());// 文件ID
				cipherTextObj.put("ResourceName",videoInfo.getVideoName());// 文件名称
				cipherTextObj.put("Tnum", "0");// 第N次点赞
				cipherTextObj.put("ExtensionName","MP4");// 文件格式
				cipherTextObj.put("ResourceSize",videoInfo.getVideoLength());// 文件大小
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void run() {
			String jsonString = DoucumentResHttpCliet.getPostMethod("/ecp/addPraise", cipherTextObj.toString(), "utf-8");
			// A blank response, a missing Status or bad JSON sends ERROR, so the handler
			// shows the failure toast.
			if(StringUtil.isNotBlank(jsonString)){
				try {
					JSONObject jObj = new JSONObject(jsonString);
					if(jObj.has("Status")){
						String status = jObj.getString("Status");
						// Only Status "0" counts as success; any other value sends ERROR.
						if("0".equals(status)){
							Message msg = myHandler.obtainMessage(SUCCESS);
							msg.sendToTarget();
						}else{
							Message msg=myHandler.obtainMessage(ERROR);
							msg.sendToTarget();
						}	
					}else{
						myHandler.obtainMessage(ERROR).sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					myHandler.obtainMessage(ERROR).sendToTarget();
				}
			}else{
				myHandler.obtainMessage(ERROR).sendToTarget();
			}
		}
		
	}
	
	
	private class InsertPraise implements Runnable{
		@Override
		public void run() {
			// Runs on its own thread so the insert does not block the handler's thread.
			praiseService.insert(videoInfo.getVideoId());
		}
		
	}
	
}
