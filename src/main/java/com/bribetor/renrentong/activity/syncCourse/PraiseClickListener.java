/*
 * Sends a praise request for one resource and updates its row when the server replies. onClick
 * disables the button and starts AddPraiseThread, which builds the JSON body on the clicking
 * thread and posts it from a worker thread. The reply becomes a SUCCESS or ERROR message, or a
 * re-enable post, on myHandler. On SUCCESS the handler records the ResourceId through InsertPraise
 * on another worker thread, keeps the button disabled and raises the shown count.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.client.DoucumentResHttpCliet;
import com.bribetor.renrentong.db.PraiseHistorySQLiteService;
import com.bribetor.renrentong.util.DialogHelper;
import com.vc.syncCourse.MyLittleTools;
import com.vc.R;

import im.yixin.sdk.util.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseClickListener implements View.OnClickListener {

    private Context context;
    private Button praise_btn;
    private TextView praise_tv;

    private Map<String, String> dataMap;
    private final int SUCCESS = 100; // 点赞成功
    private final int ERROR = 200; // 点赞失败
    private MyLittleTools myLittleTools;
    private PraiseHistorySQLiteService praiseService;

    /**
     * Posted through myHandler, so the worker thread never touches the button directly; the button
     * changes on the handler's thread.
     */
    private final Runnable enableBtn = new Runnable() {
	@Override
	public void run() {
	    praise_btn.setClickable(true);
	}
    };

    public PraiseClickListener(Context context, Map<String, String> dataMap,
	    Button praise_btn, TextView praise_tv) {
	super();
	this.context = context;
	this.dataMap = dataMap;
	this.praise_btn = praise_btn;
	this.praise_tv = praise_tv;
    }

    @Override
    public void onClick(View v) {

	praise_btn.setClickable(false);

	// Created here, before the worker starts, so InsertPraise finds it set; InsertPraise only runs
	// after a SUCCESS that follows this click.
	praiseService = new PraiseHistorySQLiteService(context);

	new Thread(new AddPraiseThread()).start();
    }

    class AddPraiseThread implements Runnable {

	JSONObject cipherTextObj;

	/**
	 * Runs on the clicking thread, since the runnable is built before Thread.start; any exception
	 * is printed and the body is sent with whatever fields were already put.
	 */
	public AddPraiseThread() {
	    try {

		cipherTextObj = new JSONObject();
		myLittleTools = new MyLittleTools();

		cipherTextObj.put("StreamingNo",
			myLittleTools.getCharAndNumr(32));
		cipherTextObj.put("TimeStamp", myLittleTools.getTimeStamp());
		cipherTextObj.put("ResourceId", dataMap.get("ResourceId"));
		cipherTextObj.put("ResourceName", dataMap.get("Title"));
		cipherTextObj.put("Tnum", "0");
		cipherTextObj.put("ExtensionName", dataMap.get("ExtensionName"));
		cipherTextObj.put("ResourceSize", dataMap.get("Size"));

	    } catch (Exception e) {

		e.printStackTrace();
	    }
	}

	@Override
	public void run() {

	    String jsonString = DoucumentResHttpCliet.getPostMethod(
		    "/ecp/addPraise", cipherTextObj.toString(),
		    "utf-8");

	    // A blank reply, or one without Status, sends no message, so no toast is shown; the
	    // button is only made clickable again.
	    if (StringUtil.isNotBlank(jsonString)) {

		try {

		    // Status "0" counts as success and any other Status as failure; a reply that is not
		    // valid JSON is also reported as ERROR, so the button is re-enabled.
		    JSONObject jObj = new JSONObject(jsonString);

		    if (jObj.has("Status")) {

			String status = jObj.getString("Status");

			if ("0".equals(status)) {

			    Message msg = myHandler.obtainMessage(SUCCESS);
			    msg.sendToTarget();

			} else {

			    Message msg = myHandler.obtainMessage(ERROR);
			    msg.sendToTarget();
			}
		    } else {

			myHandler.post(enableBtn);
		    }
		} catch (JSONException e) {

		    e.printStackTrace();
		    myHandler.obtainMessage(ERROR).sendToTarget();
		}
	    } else {

		myHandler.post(enableBtn);
	    }
	}
    }

    /**
     * Created with no explicit Looper, so it binds to the thread that constructs the listener, and
     * every UI change below runs there.
     */
    Handler myHandler = new Handler() {
	public void handleMessage(Message msg) {

	    DialogHelper.cancelDialog();

	    try {

		super.handleMessage(msg);

		switch (msg.what) {

		case SUCCESS:

		    new Thread(new InsertPraise()).start();

		    praise_btn.setBackgroundResource(R.drawable.praise_btn_click);
		    praise_btn.setClickable(false);

		    String praiseCountStr = dataMap.get("PraiseCount");

		    // A count of "0" is treated as "2", matching the adapter's display: "0" shows 3, "5"
		    // shows 6, and a blank or null count shows 1. A non-numeric count throws into the
		    // catch below, which shows the failure toast after the insert thread has already
		    // started.
		    if ("0".equals(praiseCountStr)) {

			praiseCountStr = "2";
		    }

		    if (StringUtil.isNotBlank(praiseCountStr)) {

			int praiseCount = Integer.parseInt(praiseCountStr);
			praise_tv.setText((praiseCount + 1) + "");

		    } else {

			praise_tv.setText("1");
		    }

		    Toast.makeText(context, "亲~感谢您的支持！", Toast.LENGTH_LONG)
			    .show();

		    break;

		case ERROR:

		    praise_btn.setClickable(true);

		    Toast.makeText(context, "亲~点赞失败，请重试！", Toast.LENGTH_LONG)
			    .show();

		    break;

		default:

		    break;
		}
	    } catch (Exception e) {

		Toast.makeText(context, "亲~点赞失败，请重试！", Toast.LENGTH_LONG).show();
	    }
	}
    };

    private class InsertPraise implements Runnable {

	@Override
	public void run() {

	    praiseService.insert(dataMap.get("ResourceId"));
	}
    }
}
