package com.bribetor.renrentong.activity.syncCourse;

import com.bribetor.renrentong.client.DoucumentResHttpCliet;
import com.vc.syncCourse.MyLittleTools;

import org.json.JSONObject;

/**
 * 课件被打开/下载时，向资源平台提交一次点击（阅读数 HitCount 加一）
 */
public class UpdateFileClickNum implements Runnable {

	private String resId;

	public UpdateFileClickNum(String resId) {
		this.resId = resId;
	}

	@Override
	public void run() {
		try {
			MyLittleTools myLittleTools = new MyLittleTools();
			JSONObject cipherTextObj = new JSONObject();
			cipherTextObj.put("StreamingNo", myLittleTools.getCharAndNumr(32));
			cipherTextObj.put("TimeStamp", myLittleTools.getTimeStamp());
			cipherTextObj.put("ResourceId", resId);
			DoucumentResHttpCliet.getPostMethod("/ecp/updateClickNum", cipherTextObj.toString(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
