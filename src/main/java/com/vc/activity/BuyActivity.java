/*
 * Runs a membership purchase screen where the user picks a tier and a period, sees a discounted
 * total, picks WeChat Pay or Alipay and pays. On start it fetches four discount rates from the
 * server, and each tier or period click recomputes the total from pricePerMonth, months and
 * discount. Paying first creates an order on the server and keeps the returned orderId in a static
 * field and in shared preferences. It then asks the server for payment data for the chosen app.
 * For Alipay the app's result is sent back for validation, which either creates the membership and
 * moves to login or deletes the order.
 */
package com.vc.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bribetor.renrentong.view.LoadDialogView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vc.R;
import com.vc.alipay.PayResult;
import com.vc.db.DBHelper;
import com.vc.netconnect.MyOkHttpClient;
import com.vc.netconnect.NetWorkUtils;
import com.vc.utils.AppUtils;
import com.vc.utils.TimeUtils;
import com.vc.utils.ToastUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class BuyActivity extends Activity{
	
	private TextView tenPerMonth,thirtyPerMonth;
	private TextView tenpmFunction,thirtypmFunction;
	private TextView oneMonth,threeMonth,halfaYear,oneYear;
	private TextView Tv_discount;
	private TextView total;
	private Button payButton;
	private ImageView wechat;
	private ImageView zhifubao;
	private ImageView backpay;
	private RelativeLayout wechatRtl;
	private RelativeLayout zhifubaoRtl;
	/**
	 * Starts at the lower tier's monthly price, matching the default memberLevel "1"; the tier
	 * clicks set it to 20 or 30.
	 */
	private double pricePerMonth=20;
	/**
	 * Zero means no period is chosen yet; the pay button refuses to order while it is zero, and
	 * setDiscount treats it like one month.
	 */
	private int months=0;
	private String memberLevel="1";
	/**
	 * Set once either payment method is clicked; the pay button checks it before looking at
	 * wechatOrZhifubao.
	 */
	private boolean flag=false;
	/**
	 * Multiplier applied to the total; it stays 1 until setDiscount replaces it with one of the
	 * fetched rates.
	 */
	private double discount=1;
	/**
	 * Rebuilt by wechatPay for each payment and filled from the server reply before sendPayReq
	 * hands it to the WeChat API.
	 */
	PayReq req;
	IWXAPI msgApi;
	private boolean wechatExist;
	private boolean alipayIsExist;
	/**
	 * 0 means none, 1 WeChat and 2 Alipay; order reads it after the order is created to choose the
	 * payment path.
	 */
	private int wechatOrZhifubao=0;
	/**
	 * Rate strings from getDiscount for 1, 3, 6 and 12 months, parsed as doubles by setDiscount;
	 * they stay empty until that request succeeds.
	 */
	private String discountT = "";
	private String discountS = "";
	private String discountM = "";
	private String discountD = "";
	/**
	 * Sent as userId with each new order; taken from the launching intent or from the stored
	 * parent phone.
	 */
	private String UserId = "";
	private Intent intent = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);
		init();
		intent = this.getIntent();
		Bundle b = intent.getExtras();
		// If extras are present but carry no "userid", getString yields null and the stored phone
		// is not used.
		if(b != null){
			UserId = b.getString("userid");
		}else{
			UserId = DBHelper.getInstance(this).getInfo("vcuser", "parentphone");//获取注册用户的手机号
		}
		
	    msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
	    msgApi.registerApp("YOUR_WECHAT_APP_ID"); 
	    req = new PayReq();
	    
	    // Every tier or period click needs the discount rates, so they are requested as soon as
	    // the screen opens.
	    getDiscount();
	}
	
	/**
	 * Fetches the four period discount rates with an empty POST, showing a loading dialog until
	 * either callback closes it. With no network it only shows a toast and the rates stay as they
	 * were.
	 */
	public void getDiscount(){
		if(NetWorkUtils.isNetWorkAvailable(this)){
			LoadDialogView.createLoadingDialog(this, "正在获取购买信息，请稍候...");
			FormBody formBody = new FormBody.Builder().build();
				  MyOkHttpClient.getInstance().asyncPost("http://api.example/IF/order/getPayMonthMapDiscount",
						 formBody,new MyOkHttpClient.HttpCallBack() {
					
					@Override
					public void onSuccess(Request request, String result) {
						try {
							LoadDialogView.disLoadingDialog();
							// The reply must wrap its fields in a "result" object; if it is
							// missing, the exception is only printed by the catch.
							JSONObject jsonObj = new JSONObject(result).getJSONObject("result");
							String success = jsonObj.optString("success");
							String Msg = jsonObj.optString("msg");
							Log.e("171122", "获取折扣接口返回："+Msg+",result:"+result);
						    // Only a "1" success stores the rates; any other value shows the
						    // server's msg and keeps the previous strings.
						    if("1".equalsIgnoreCase(success)){
						    	discountT = jsonObj.optString("monthT");
						    	discountS = jsonObj.optString("monthS");
						    	discountM = jsonObj.optString("monthM");
						    	discountD = jsonObj.optString("monthD");
						     }else{
						     	ToastUtils.showShort(getApplicationContext(), Msg);
						     }
					    } catch (Exception e) {
						    e.printStackTrace();
					    }
					}
					
					@Override
					public void onError(Request request, IOException e) {
						LoadDialogView.disLoadingDialog();
						ToastUtils.showShort(getApplicationContext(), "获取失败，请稍后再试！");
					}
				});
		}else{
			ToastUtils.showShort(getApplicationContext(), "请检查网络连接");
		}
	}
	
	
	/**
	 * Looks up every view and gives each clickable one its own myListener; the listener holds no
	 * state, so the separate instances behave alike.
	 */
	public void init(){
	    tenPerMonth=(TextView)findViewById(R.id.tenPerMonth);
		thirtyPerMonth=(TextView)findViewById(R.id.thirtyPerMonth);
		tenpmFunction=(TextView)findViewById(R.id.tenpmFunction);
		thirtypmFunction=(TextView)findViewById(R.id.thirtypmFunction);
		oneMonth=(TextView)findViewById(R.id.oneMonth);
		threeMonth=(TextView)findViewById(R.id.threeMonth);
		halfaYear=(TextView)findViewById(R.id.halfaYear);
		oneYear=(TextView)findViewById(R.id.oneYear);
		Tv_discount=(TextView)findViewById(R.id.tv_discount);
		total=(TextView)findViewById(R.id.total);
		payButton=(Button)findViewById(R.id.payButton);
		wechat=(ImageView)findViewById(R.id.wechatPicked);
		zhifubao=(ImageView)findViewById(R.id.zhifubaoPicked);
		backpay=(ImageView)findViewById(R.id.backpay);
		wechatRtl=(RelativeLayout)findViewById(R.id.wechatRtl);
		zhifubaoRtl=(RelativeLayout)findViewById(R.id.zhifubaoRtl);
		tenPerMonth.setOnClickListener(new myListener());
		thirtyPerMonth.setOnClickListener(new myListener());
		oneMonth.setOnClickListener(new myListener());
		threeMonth.setOnClickListener(new myListener());
		halfaYear.setOnClickListener(new myListener());
		oneYear.setOnClickListener(new myListener());
		wechatRtl.setOnClickListener(new myListener());
		zhifubaoRtl.setOnClickListener(new myListener());
		payButton.setOnClickListener(new myListener());
		backpay.setOnClickListener(new myListener());
	}
	
	
	/**
	 * Creates the order on the server and, from its callback, starts the payment chosen by
	 * wechatOrZhifubao, so payment begins only after an orderId has been returned.
	 */
	public void order(String price,String memberLevel){
        	// TimeUtils derives code from this same timestamp, so the two are sent together.
        	String timestamp = TimeUtils.getTimestamp();
    		String hascode = TimeUtils.getTimeCode(timestamp);
    		FormBody formBody = new FormBody.Builder()
    				.add("memberLevel",memberLevel)
    				.add("timestamp", timestamp)
    		        .add("code",hascode)
    		        .add("payMonth", months+"")
    		        .add("orderPrice", price)
    		        .add("userId", UserId).build();
    				 
		    		MyOkHttpClient.getInstance().asyncPost("http://api.example/IF/order/createOrders",
		    				 formBody,new MyOkHttpClient.HttpCallBack() {
				@Override
				public void onSuccess(Request request, String result) {
				       try {
				    	JSONObject jsonObj = new JSONObject(result).getJSONObject("result");
				    	String success = jsonObj.optString("success");
				    	String Msg = jsonObj.optString("msg");
				    	// orderId goes into the static field and is saved with commit, which
				    	// writes synchronously, before success is checked; wechatPay, pay, upload
				    	// and fail all read the static field later.
				    	orderId=jsonObj.optString("orderId");
				    	SharedPreferences mySharedPreferences= getSharedPreferences("DXvcphone", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						editor.putString("orderId", orderId);
						editor.commit();//提交之后才会写到sharedPreferences里面
				    	Log.e("171122", "提交订单接口返回："+Msg+",result:"+result);
				        // With wechatOrZhifubao 0 neither branch runs, but the pay button reaches
				        // order only after flag is set, which happens only together with a value
				        // of 1 or 2.
				        if("1".equalsIgnoreCase(success)){//提交成功，回调
				        	// The payment calls receive the fixed price strings written here; the
				        	// computed total was already sent as orderPrice.
				        	if(wechatOrZhifubao==1){
				        		wechatPay("1");//微信支付
				        	}                  
				        	if(wechatOrZhifubao==2){
				        		alipay("0.01");//支付宝支付
				        	}
				             	
				         }else{
				        	 ToastUtils.showShort(getApplicationContext(), Msg);
				         }
				 	    } catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Request request, IOException e) {
					ToastUtils.showShort(getApplicationContext(), " 订单提交失败！");
				}
			});
  }

	
	/**
	 * Asks the server for WeChat prepay data for the stored orderId with payType "1002", copies
	 * each reply field into req under the names PayReq uses, then sends it.
	 */
	public void wechatPay(String price){
		    req = new PayReq();
		    FormBody formBody = new FormBody.Builder()
			.add("payPrice", price)
			.add("payType", "1002")//微信支付
			.add("orderId", orderId).build();
		    MyOkHttpClient.getInstance().asyncPost("http://api.example/IF/order/getWeiXinRequestInfo",
		    				 formBody,new MyOkHttpClient.HttpCallBack() {
		    	@Override
		    	public void onSuccess(Request request, String result) {
		    	   try {
		    		JSONObject jsonObj = new JSONObject(result).getJSONObject("result");
		    		String success = jsonObj.optString("success");
		    		String Msg = jsonObj.optString("msg");
                    // Fields are read with optString, so a missing key becomes an empty string
                    // instead of an exception.
                    req.appId=jsonObj.optString("appid");
                    req.partnerId=jsonObj.optString("mch_id");
                    req.prepayId=jsonObj.optString("prepay_id");
                    req.nonceStr=jsonObj.optString("nonce_str");
                    req.timeStamp=jsonObj.optString("time_stamp");
                    req.packageValue=jsonObj.optString("package_value");
                    req.sign=jsonObj.optString("sign");
                    sendPayReq();//获取预付订单后，完成支付请求
			      	} catch (Exception e) {
					  e.printStackTrace();
				    }
		   	    }

				@Override
				public void onError(Request request, IOException e) {
			      	
				}
			});
   
  }
  
  
    /**
     * Hands req to the installed WeChat app and closes this screen at once; the payment outcome is
     * not handled in this class.
     */
    private void sendPayReq() {//完成支付请求
	   msgApi.registerApp("YOUR_WECHAT_APP_ID");
   	   msgApi.sendReq(req);
   	   finish();
    }



	/**
	 * Fetches an Alipay order string for the given price, runs the Alipay SDK with it, and passes
	 * the resulting status to pay.
	 */
	public void alipay(String price){
		FormBody formBody = new FormBody.Builder()
		.add("price", price).build();
		MyOkHttpClient.getInstance().asyncPost("http://api.example/IF/order/getAlipayInfo",
			 formBody, new MyOkHttpClient.HttpCallBack() {
			@Override
			public void onSuccess(Request request, String result) {
				try {
					JSONObject jsonObj = new JSONObject(result).getJSONObject("result");
					String Msg = jsonObj.optString("msg");
					Log.e("171122", "alipay接口返回："+Msg+",result:"+result);
					final String payInfo = jsonObj.optString("payInfo");
					// PayTask.pay blocks until the user leaves the Alipay flow, so it runs on its
					// own thread; the true argument asks the SDK to show its loading indicator.
					new Thread(){
						@Override
						public void run() {
							PayTask alipay = new PayTask(BuyActivity.this);
							String payInfoResult =  alipay.pay(payInfo, true);
							// PayResult splits the SDK result string; only its resultStatus is
							// forwarded to the server.
							PayResult payResult = new PayResult(payInfoResult);
							String resultStatus= payResult.getResultStatus();
							Log.e("171122", "PayResult="+payResult.toString());
							BuyActivity.this.finish();
							pay(resultStatus);
						}
					}.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The screen is finished right after the thread starts; the later pay, upload and
				// fail calls rely on the application context and the static orderId rather than on
				// this screen's views.
				BuyActivity.this.finish();
			}
			
			@Override
			public void onError(Request request, IOException e) {
				
			}
		});
	}
	
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        System.out.println("onSaveInstanceState");
    }
	
	/**
	 * Sends the Alipay resultStatus to the server and acts on the reply: "1" creates the
	 * membership, "2" only reports that the result is pending and keeps the order, and anything
	 * else deletes the order.
	 */
	public  void pay(String resultStatus){
		Log.e("171122", "pay："+"resultStatus="+resultStatus+"");
	   FormBody formBody = new FormBody.Builder()
			  .add("resultStatus", resultStatus+"").build();
	     MyOkHttpClient.getInstance()
						 .asyncPost("http://api.example/IF/order/validateAlipayResult",
									formBody, new MyOkHttpClient.HttpCallBack() {

							@Override
							public void onSuccess(Request request, String result) {
								       try {
								    	JSONObject jsonObj = new JSONObject(result).getJSONObject("result");
								    	String success = jsonObj.optString("success");
								    	Log.e("171122", "pay(String resultStatus)接口返回="+jsonObj+",success="+success);
								        
								    	if("1".equals(success)) {//支付成功
										ToastUtils.showShort(getApplicationContext(), "支付成功");
							        	upload(orderId);//调用创建用户会员信息接口
								        }else if("2".equals(success)) {//支付结果确认中
									    ToastUtils.showShort(getApplicationContext(), "支付结果确认中");
								        }else{
									    ToastUtils.showShort(getApplicationContext(), "支付失败");
									    fail(orderId);//调用删除订单信息接口
								        }
								 	    } catch (Exception e) {
										e.printStackTrace();
									}
							    }

							    @Override
							    public void onError(Request request, IOException e) {
								
							    }
						   });
    }
	
	/**
	 * Turns the paid order into a membership. On success it reads the stored parent phone and
	 * password, passes them to LoginActivity as parentUserAccount and parentPwd for automatic
	 * sign-in, then closes.
	 */
	public void upload(String orderId){
			    // Same timestamp-and-code pair as in order.
			    String timestamp = TimeUtils.getTimestamp();
	    		String hascode = TimeUtils.getTimeCode(timestamp);
			    FormBody formBody = new FormBody.Builder()
			    .add("orderId", orderId)
			    .add("timestamp", timestamp)
			    .add("code", hascode).build();
			    MyOkHttpClient.getInstance().asyncPost("http://api.example/IF/order/createUserMembers",
			    				 formBody, new MyOkHttpClient.HttpCallBack() {

					@Override
					public void onSuccess(Request request, String result) {
						    try {
								JSONObject jsonObj = new JSONObject(result).getJSONObject("result");
							    String success = jsonObj.optString("success");
							    String message = jsonObj.optString("msg");
							    // The server's msg is shown whatever the success value.
							    ToastUtils.showShort(getApplicationContext(), message);
							    if ("1".equals(success)) {
							    	Intent intent = new Intent(BuyActivity.this,LoginActivity.class);
									String parentPhone = DBHelper.getInstance(BuyActivity.this).getInfo("vcuser", "parentphone");  //拿到家长账号跳到登录界面，自动登录.
									String passWord = DBHelper.getInstance(BuyActivity.this).getInfo("vcuser", "parentpwd");
									Bundle mBundle = new Bundle();
									mBundle.putString("parentUserAccount", parentPhone);
									mBundle.putString("parentPwd", passWord);
									intent.putExtras(mBundle);
									startActivity(intent);
							    	BuyActivity.this.finish();
								}
						    } catch (Exception e) {
								e.printStackTrace();
							}
					}

					@Override
					public void onError(Request request, IOException e) {
						
					}
				});
	}
	
	/**
	 * Asks the server to delete the order and shows the returned msg whether or not deletion
	 * succeeded.
	 */
	public void fail(String orderId){
			   FormBody formBody = new FormBody.Builder()
						.add("orderId",orderId).build();
			   MyOkHttpClient.getInstance().asyncPost("http://api.example/IF/order/deleteOrders",
						 formBody, new MyOkHttpClient.HttpCallBack() {

					@Override
					public void onSuccess(Request request, String result) {
						try {
							String Msg = "";
							JSONObject jsonObj = new JSONObject(result).getJSONObject("result");
							String success = jsonObj.optString("success");
							Msg = jsonObj.optString("msg");
						    ToastUtils.showShort(getApplicationContext(),Msg);
					     } catch (Exception e) {
						e.printStackTrace();
					    }
					}
					
					@Override
					public void onError(Request request, IOException e) {
						
					}
				});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		 System.out.println("onRestoreInstanceState");
		 
		 new Thread(){
				@Override
				public void run() {
					fail(orderId);
				}
		}.start();
		    
		 ToastUtils.showShort(getApplicationContext(), "支付失败，请重新登录");
		 Intent it = new Intent(getApplicationContext(),LoginActivity.class);
		 // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so Back
		 // cannot return to this screen.
		 it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		 startActivity(it);
	}
	
	/**
	 * Static, so every callback above shares the current order id even after this activity
	 * instance is gone; order overwrites it for each new order.
	 */
	public static String orderId="";
	
	
	/**
	 * One handler for every clickable view, dispatched on the view id; tier and period clicks
	 * update the selection images, the price state and the total.
	 */
	class myListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.tenPerMonth:
				tenPerMonth.setBackgroundResource(R.mipmap.chosen1);
				thirtyPerMonth.setBackgroundResource(R.mipmap.unchosen);
				tenpmFunction.setTextColor(Color.rgb(255, 144, 0));
				thirtypmFunction.setTextColor(Color.rgb(137, 137, 137));
				pricePerMonth=20;
				memberLevel="1";
				setDiscount();
				// Example: tier 20, months 3 and a fetched rate of 0.9 give 20*3*0.9 = 54.0, which
				// Math.round shows as "54"; before a period is chosen months is 0 and the total
				// reads "0".
				total.setText(Math.round(pricePerMonth*months*discount)+"");
				break;
				
			case R.id.thirtyPerMonth:
				tenPerMonth.setBackgroundResource(R.mipmap.unchosen);
				thirtyPerMonth.setBackgroundResource(R.mipmap.chosen1);
				thirtypmFunction.setTextColor(Color.rgb(255, 144, 0));
				tenpmFunction.setTextColor(Color.rgb(137, 137, 137));
				pricePerMonth=30;
				memberLevel="2";
				setDiscount();
				total.setText(Math.round(pricePerMonth*months*discount)+"");
				break;	
				
			case R.id.oneMonth:
				oneMonth.setBackgroundResource(R.mipmap.chosenlit);
				threeMonth.setBackgroundResource(R.mipmap.unchosenlit);
				halfaYear.setBackgroundResource(R.mipmap.unchosenlit);
				oneYear.setBackgroundResource(R.mipmap.unchosenlit);
				months=1;
				setDiscount();
				total.setText(Math.round(pricePerMonth*months*discount)+"");
				break;
				
			case R.id.threeMonth:
				oneMonth.setBackgroundResource(R.mipmap.unchosenlit);
				threeMonth.setBackgroundResource(R.mipmap.chosenlit);
				halfaYear.setBackgroundResource(R.mipmap.unchosenlit);
				oneYear.setBackgroundResource(R.mipmap.unchosenlit);
				months=3;
				setDiscount();
				total.setText(Math.round(pricePerMonth*months*discount)+"");
				break;
				
			case R.id.halfaYear:
				oneMonth.setBackgroundResource(R.mipmap.unchosenlit);
				threeMonth.setBackgroundResource(R.mipmap.unchosenlit);
				halfaYear.setBackgroundResource(R.mipmap.chosenlit);
				oneYear.setBackgroundResource(R.mipmap.unchosenlit);
				months=6;
				setDiscount();
				total.setText(Math.round(pricePerMonth*months*discount)+"");
				break;
					
			case R.id.oneYear:
				oneMonth.setBackgroundResource(R.mipmap.unchosenlit);
				threeMonth.setBackgroundResource(R.mipmap.unchosenlit);
				halfaYear.setBackgroundResource(R.mipmap.unchosenlit);
				oneYear.setBackgroundResource(R.mipmap.chosenlit);
				months=12;
				setDiscount();
				total.setText(Math.round(pricePerMonth*months*discount)+"");
				break;
				
			case R.id.wechatRtl:
				wechat.setImageResource(R.mipmap.picked);
				zhifubao.setImageResource(R.mipmap.unpicked);
				flag=true;
				wechatOrZhifubao=1;	
				break;	
				
			case R.id.zhifubaoRtl:
				wechat.setImageResource(R.mipmap.unpicked);
				zhifubao.setImageResource(R.mipmap.picked);
				flag=true;
				wechatOrZhifubao=2;	
				break;	
				
			// Checks run in this order: price, period, method, then whether the chosen app is
			// installed. Only then is the button disabled and order called with the same rounded
			// total shown on screen.
			case R.id.payButton :
				if(pricePerMonth==0){
					ToastUtils.showShort(BuyActivity.this, "请选择支付费用");
				}else if(months==0){
					ToastUtils.showShort(BuyActivity.this, "请选择支付期限");
				}else if(flag==false){
                    ToastUtils.showShort(BuyActivity.this, "请选择支付方式");
				}else if(wechatOrZhifubao==1){//1代表选中微信
					// Package names of the WeChat app here and of the Alipay app below.
					wechatExist =  AppUtils.IsInstall(BuyActivity.this, "com.tencent.mm");
                    if(wechatExist){
                    	// Disabling the button keeps a second tap from creating another order
                    	// while this one is in flight.
                    	payButton.setEnabled(false);
                        order(Math.round(pricePerMonth*months*discount)+"", memberLevel);
                    }else{
                       ToastUtils.showShort(BuyActivity.this, "没有安装微信，请下载微信app");
                    }
				}else if(wechatOrZhifubao==2){//2代表支付宝
					alipayIsExist =  AppUtils.IsInstall(BuyActivity.this, "com.eg.android.AlipayGphone");
                    if(alipayIsExist){
                    	payButton.setEnabled(false);
                        order(Math.round(pricePerMonth*months*discount)+"", memberLevel);
                    }else{
                       ToastUtils.showShort(BuyActivity.this, "没有安装支付宝或支付宝版本过低，请下载支付宝app");
                    }
				}
				break;
				
			case R.id.backpay :
				finish();
				break;
			}
		}
	}
	
	/**
	 * Picks discount from the fetched strings by months: 1 or 0 use the one-month rate and hide
	 * the label, while 3, 6 and 12 use their own rates and show it. Any other months value keeps
	 * the previous discount.
	 */
	private void setDiscount(){
		if(months==1 || months == 0){
			discount = Double.valueOf(discountT.toString().trim());
			Tv_discount.setVisibility(View.GONE);
		}else{
			Tv_discount.setVisibility(View.VISIBLE);
			if(months==3){
				discount = Double.valueOf(discountS.toString().trim());
				// The label shows the rate times ten, so 0.8 appears as "（ 8.0 折 ）".
				Tv_discount.setText("（ "+(discount*10)+" 折 ）");
			}if(months==6){
				discount = Double.valueOf(discountM.toString().trim());
				Tv_discount.setText("（ "+(discount*10)+" 折 ）");
			}if(months==12){
				discount = Double.valueOf(discountD.toString().trim());
				Tv_discount.setText("（ "+(discount*10)+" 折 ）");
			}
		}
	}
}
