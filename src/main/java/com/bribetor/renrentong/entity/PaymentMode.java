/*
 * Sends payment requests for the current user and tracks them by one static order number.
 * paymentMethod stamps outTradeNo from the clock and posts form fields. searchPaymentState sends
 * that same number in a JSON query and reads back a status. dataSynchronous puts the number into a
 * GET request queued with Volley and shows the outcome in Toasts. paymentMethod must therefore run
 * first, since outTradeNo is null until it does; the two String methods catch every exception,
 * print it and return null.
 */
package com.bribetor.renrentong.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bribetor.renrentong.client.DoucumentResHttpCliet;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.util.SocketHttpRequester;
import com.bribetor.renrentong.util.UUIDHexGenerator;
import com.bribetor.renrentong.view.ProgressDialogView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付工具类，用于支付请求
 *
 */
@SuppressLint("SimpleDateFormat")
public class PaymentMode {
    /**
     * All three methods share this value and each paymentMethod call overwrites it, so a status
     * query or sync refers to the latest payment started in this process.
     */
    public static String outTradeNo;
	
	/**
	 * 支付功能调用方法（Type固定为2）
	 * @return result(返回获得的数据)
	 */
	@SuppressLint("SimpleDateFormat")
    public static String  paymentMethod(String appId,String appName,String totalFee){
		String result = null;
		try{
			Date NowDate = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyyMMddHHmmssSSS");
			// Seventeen digits down to the millisecond, so two calls in the same millisecond get
			// the same number; it is stored before the post, so later queries use it even if the
			// post fails.
			outTradeNo = formatter.format(NowDate);
			String type = "2";
			Map<String,String>map = new HashMap<String,String>();
			map.put("outTradeNo", outTradeNo);
			map.put("AppId", appId);
			map.put("AppName", appName);
			map.put("TotalFee", totalFee);
			map.put("Type", type);
			// Params is "account|userId"; if GlobalVariables.userInfo is null the
			// NullPointerException is caught below and null is returned.
			map.put("Params", new StringBuilder().append(GlobalVariables.userInfo.getAccount()).append("|")
					.append(GlobalVariables.userInfo.getUserId()).toString());
			byte[] by = SocketHttpRequester.post("http://pay.example/alipay!goToAlipay.do", map, "UTF-8");
			result = new String(by);
			System.out.println("请求结构===========》"+result);
		}catch(Exception e){
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 查询支付的状态
	 */
	@SuppressWarnings("unused")
    public static String searchPaymentState(String appId){
		String status =null;
		try{
			String strID = UUIDHexGenerator.getUUID();
			// 流水号
			String StreamingNo = UUIDHexGenerator.getUUIDByRules(strID);
			// 时间戳 yyyy-MM-dd HH:mm:ss
			Date NowDate = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String TimeStamp = formatter.format(NowDate);
			
			JSONObject json = new JSONObject();
			json.put("OutTradeNo", outTradeNo);
			json.put("AppId", appId);
			json.put("StreamingNo", StreamingNo);
			json.put("TimeStamp", TimeStamp);
			System.out.println(json);
			String resultPOST = DoucumentResHttpCliet.getPostMethodPayment("/ecp_cap/get_alipay_status",
					json.toString(), "UTF-8");
			// A null reply leaves status null; a reply without a Status key makes getString throw,
			// which is also caught and yields null.
			if(resultPOST != null){
				JSONObject jason = new JSONObject(resultPOST);
				status = jason.getString("Status");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return status;
		
	}
	
	/**
	 * 订单数据同步
	 */
	public static void dataSynchronous(Context context){
		try{
			RequestQueue requestQueue = Volley.newRequestQueue(context);
			// A system property can replace the base URL; only the order number in the query comes
			// from state, and the other values are literals.
			String JSONDataUrl = System.getProperty("PaymentMode.JSONDataUrl", "http://10.18.17.155:8200/public");
			JSONDataUrl += "?orderNumber="+outTradeNo+"&";
			JSONDataUrl += "userAccount="+"13800000000"+"&";
			JSONDataUrl += "dueDate="+"2014-12-03 12:00:00"+"&";
			JSONDataUrl += "paymoney="+"0.01"+"&";
			JSONDataUrl += "userId="+"00005";
			System.out.println("JSONDataUrl====>"+JSONDataUrl);
			//发送请求
			StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET,
					JSONDataUrl,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Volley runs this on the main thread; the loading dialog is closed
							// first so it goes away even when the reply is not valid JSON.
							ProgressDialogView.disLoadingDialog();
							System.out.println("请求结构1232131===========》"+response);
							try {
								JSONObject json = new JSONObject(response);
								String result = json.getString("code");
								// Success needs the code to read exactly "200"; any other code
								// gives the failure Toast, and a missing code key only prints the
								// exception.
								if("200".equals(result)){
									Toast.makeText(context, "成功！", Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(context, "失败！", Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}

					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError arg0) {
							ProgressDialogView.disLoadingDialog();
							Toast.makeText(context, "数据提取失败！", Toast.LENGTH_LONG).show();
						}
					});
			// The request runs asynchronously, so this method returns before either listener
			// fires; each call builds a new RequestQueue.
			requestQueue.add(jsonObjectRequest);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
