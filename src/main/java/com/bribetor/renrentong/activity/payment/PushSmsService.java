/*
 * Polls the payment state of one order code on a thread started in onCreate, waiting 5 seconds
 * before each query for about 30 seconds in total. When a query returns "0", it sets the global
 * paid flag, sends one confirmation SMS and stops itself.
 */
package com.bribetor.renrentong.activity.payment;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.SmsManager;

import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.entity.PaymentMode;

public class PushSmsService extends Service {
	private MyThread myThread;
	/**
	 * Read by the worker loop and cleared in onDestroy, so stopping the service ends the loop at
	 * its next check.
	 */
	private boolean flag = true;
	private int timeCount = 30000; // 30秒的时间
	private int onceTime = 5000;// 每5秒执行一次判断
	private int requestTimeLong = 5000;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		System.out.println("oncreate()");
		myThread = new MyThread();
		myThread.start();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		flag = false;
		super.onDestroy();
	}

	private class MyThread extends Thread {

		@Override
		public void run() {

			// 开始发送请求等待返回结果 第一次先不发送请求
			while (flag && requestTimeLong <= timeCount) {
				System.out.println("发送请求");
				try {
					Thread.sleep(onceTime);// 线程暂停5秒，单位毫秒
					requestTimeLong = requestTimeLong + onceTime;
					System.out.println("requestTimeLong==========>"
							+ requestTimeLong);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// 查询订单状态，如果查询到支付成功则发送短信
				String result = PaymentMode.searchPaymentState("YIXT001");
				System.out.println("result=====>" + result);
				if (result != null && result.equals("0")) // 支付成功
				{
					// isSms keeps the message to a single send if the loop runs another pass
					// before stopSelf leads to onDestroy clearing flag.
					if (isSms == false)
					{
						GlobalVariables.IS_PAY=true;
						sendSmsByMySelf();
					}
					System.out.println("服务停止");
					PushSmsService.this.stopSelf();
				}
			}
			if (requestTimeLong > timeCount) {
				System.out.println("服务停止");
				PushSmsService.this.stopSelf();
			}
		}
	}

	private Intent sentIntent = null; //发送短信意图
	private Intent deliverIntent = null; // 确认发送短信意图
	private final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	private final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	private boolean isSms = false;

	/**
	 * 在客户端发送付款完成的短信
	 */
	private void sendSmsByMySelf() {
		sentIntent = new Intent(SENT_SMS_ACTION);
		// Sent and delivery reports come back as broadcasts with these actions, both using request
		// code 0 and no flags.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent,
				0);

		deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0,
				deliverIntent, 0);
		SmsManager smsManager = SmsManager.getDefault();

		smsManager
				.sendTextMessage(
						"13800000000",
						null,
						"尊敬的13800000000用户您好，您所支付的翼贵族已完成付款，感谢您的使用！",
						sentPI, deliverPI);
		isSms = true;
	}
}
