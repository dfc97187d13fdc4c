/*
 * Registers a parent account from a form with a phone number, the password typed twice, a
 * province, city and district choice, and an SMS code, after first checking the device with the
 * server. On start, a request carrying the device id decides whether the form stays open; a
 * refusal or a network failure sends the user to LoginActivity instead. Choosing a province
 * fetches its cities and choosing a city fetches its districts, and the chosen district's code is
 * the region sent at registration. Requesting a code makes six random digits locally and stores
 * their hash, the phone number, the password hash and the time in the "register" preferences; the
 * register button checks the typed code against that record before posting the account. Worker
 * threads and network callbacks report back through messages to the main-thread handler.
 */
package com.vc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.net.NetListener;
import com.vc.net.NetRequest;
import com.vc.util.App;
import com.vc.util.CommonUtil;
import com.vc.util.EncryptUtil;
import com.vc.util.NetMethod;
import com.vc.util.URl_Submit;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends Activity {
	/**
	 * Message codes for the handler, used alongside the literal codes 0 to 4; SHOW_REG and
	 * HIDE_REG have no case in dispatchMessage and fall through to default.
	 */
	private static final int GET_CITY = 11;
	private static final int GET_ZONE = 12;
	private static final int HIDE_REG = 14;
	private static final int SEND_SMS_SUCCESS = 15;
	private static final int SHOW_REG = 13;

	/**
	 * The code typed by the user, compared against the hashed code kept in the "register"
	 * preferences.
	 */
	private EditText smsCode_et;
	private EditText parentTel_et;
	private EditText parentPwd_et;
	private EditText confirmPwd_et;
	
	private ImageButton getSmsCodeBtn;
	private ImageButton regBtn;
	private ImageButton backBtn;
	private RelativeLayout regBtnsLayout;
	private CheckBox sendSucSms;
	
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner zoneSpinner;
	
	/**
	 * parentTel and parentPwd are refreshed by checkAll on every check and then read by the worker
	 * threads that send the SMS and the registration.
	 */
	private String parentTel;
	private String parentPwd;
	private String confirmPwd;
	/**
	 * Last "msg" parsed from a registration reply, shared between the worker thread and the
	 * handler through message 0.
	 */
	private String resultMsg;

	private WindowManager windowManager;

	/**
	 * Region code sent at registration; it starts as "00000000", which checkProvince rejects, and
	 * becomes a district pcode (or "blank" for the placeholder) once the district spinner reports
	 * a selection.
	 */
	private String selectProvinceId = "00000000";
	private String provinceCode;
	/**
	 * Filled by initProvinceMap, keyed by "blank" and the same codes that initProvinceListData
	 * uses.
	 */
	private Map<String, String> pcoiMap = new HashMap<String, String>();
	private ArrayAdapter<SpinnerData> provinceAdapter = null;

	/**
	 * Row 0 is always the "blank" placeholder, so list index equals spinner position;
	 * initZoneSpinner reads cityMapList.get(position) on that assumption.
	 */
	private List<Map<String, String>> cityMapList = new ArrayList<Map<String, String>>();
	private ArrayAdapter<SpinnerData> cityAdapter = null;

	/**
	 * Same layout as cityMapList: placeholder at 0, then one map per district, indexed by spinner
	 * position.
	 */
	private List<Map<String, String>> zoneMapList = new ArrayList<Map<String, String>>();
	private ArrayAdapter<SpinnerData> zoneAdapter = null;

	/**
	 * The device-check request started in onCreate; onPause calls cancelPd on it.
	 */
	private NetRequest netRequest;

	/**
	 * 向家长端发送下载地址短信
	 */
	private void sendSuccessSms() {
		// Runs off the main thread because HttpClient blocks. The form posts type "4" with regcode
		// "1" for the parent's number, whereas sendSmsCode uses type "3" with the real code.
		new Thread() {
			public void run() {
				if (NetMethod.isNetworkConnected(RegisterActivity.this)) {
					// Does nothing at all when there is no network connection; the user is not
					// told.
					HttpPost httpRequest = new HttpPost(URl_Submit.server_DOMAIN + "/parent/downloadsms/");
					HttpClient httpClient = new DefaultHttpClient();
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					String Nowtime = CommonUtil.getTimestamp();
					// The "code" parameter is derived by CommonUtil from the same timestamp sent
					// beside it, so both must come from a single getTimestamp call.
					String Code = CommonUtil.getTimeCode(Nowtime);
					params.add(new BasicNameValuePair("id", parentTel));
					params.add(new BasicNameValuePair("timestamp", Nowtime));
					params.add(new BasicNameValuePair("code", Code));
					params.add(new BasicNameValuePair("type", "4"));
					params.add(new BasicNameValuePair("regcode", "1"));

					try {
						httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
						Log.i("sendsms", "httpExecuteStartTime>>"
								+ System.currentTimeMillis());
						HttpResponse httpResponse = httpClient
								.execute(httpRequest);
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							String strResult = EntityUtils.toString(httpResponse
									.getEntity());
							Log.e("150119", "向家长端发送下载地址返回strResult="+strResult);
							JSONObject json = new JSONObject(strResult);
							JSONObject rjson = json.getJSONObject("result");
							String success = rjson.getString("success");
							// A success reply leads to no further action, and any failure is only
							// printed, so the move to LoginActivity in handler case 1 never waits
							// on this request.
							if ("1".equalsIgnoreCase(success)) {
							
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Shuts down this client's connection manager on every path, success or
						// exception; each call creates its own client.
						httpClient.getConnectionManager().shutdown();
					}
				}
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_register_lz);
		// Needed before init(), because fitItemSize reads the display size through windowManager.
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		init();

		getSmsCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The SMS request goes out only when the whole form is valid, so the record stored
				// with the code matches what the user will submit.
				if (checkAll()) {
					sendSmsCode();
				}

			}
		});

		regBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Disabled at once to block repeated taps; every branch that does not reach
				// register() re-enables it, and after register() it is re-enabled by handler case
				// 0 or left off as the activity finishes in case 1.
				regBtn.setEnabled(false);
				
				String smsCode = smsCode_et.getText().toString();

				if (smsCode == null || "".equals(smsCode)) {
					alertMsg("请输入验证码");
					regBtn.setEnabled(true);
				} else {
					// checkSmsCode runs first, but checkAll is tested first, so invalid fields
					// (already reported by checkAll's own dialog) take priority over code errors.
					int checkSmsResult = checkSmsCode(smsCode);
					if (!checkAll()) {
						regBtn.setEnabled(true);
					} else if (checkSmsResult == 0) {
						register();
					} else if (checkSmsResult == -1) {
						alertMsg("请重新获取验证码");
						regBtn.setEnabled(true);
					} else if (checkSmsResult == -2) {
						alertMsg("验证码已过期,请重新获取");
						regBtn.setEnabled(true);
					} else if (checkSmsResult == -3) {
						alertMsg("验证码已失效，请重新获取");
						regBtn.setEnabled(true);
					} else {
						alertMsg("无效验证码，请重新获取");
						regBtn.setEnabled(true);
					}
				}
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Device check: the server is asked whether this device id may register. A success of "1"
		// posts message 2, which reaches the handler's default branch and leaves the form open;
		// any other value posts 3, and every failure callback posts 4, both of which leave for
		// LoginActivity.
		App application = (App) getApplication();
		netRequest = NetRequest.getInstance(this, URl_Submit.server_DOMAIN + "/interface/chkmac");
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("did", App.GetMack(this)));
		Log.d("20141112", "验证注册传参=	" + App.GetMack(RegisterActivity.this));
		netRequest.setParams(params);
		Log.d("20141112", "RegisterActivity netRequest -> execute");
		netRequest.execute(new NetListener(this, "正在验证", "正在验证您的手机是否可以注册") {
			@Override
			public void onHttpOk(String strResult) {
				try {
					Log.d("20141112", "RegisterActivity netRequest -> onHttpOk--" + strResult);
					// A JSONException here is only printed, so a malformed reply posts no message
					// and the form stays as it is.
					JSONObject jsonObj = new JSONObject(strResult).getJSONObject("result");
					CommonUtil.showLog("验证是否可以注册，返回结果：" + jsonObj.toString());
					String result = jsonObj.getString("success");
					String msg = jsonObj.getString("msg");
					CommonUtil.showLog("验证是否可以注册，success：" + result + ",msg:" + msg);
					if ("1".equals(result)) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onHttpFail(int statusCode) {
				handler.sendMessage(wrapNetMsg(4, "网络访问失败，请检查您的网络"));
			}

			@Override
			public void onHttpError() {
				handler.sendMessage(wrapNetMsg(4, "网络访问失败，请检查您的网络"));
			}

			@Override
			public void onNetCut() {
				handler.sendMessage(wrapNetMsg(4, "网络访问失败，请检查您的网络"));
			}

			@Override
			public void onTimeout() {
				handler.sendMessage(wrapNetMsg(4, "网络访问失败，请检查您的网络"));
			}
		});
	}

	/**
	 * Created during construction on the main thread, so it is bound to the main looper and every
	 * case may touch views. It overrides dispatchMessage, not handleMessage, so no Handler
	 * callback is consulted first.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// Registration failed: shows the server's message (or the network text) and re-enables
			// the register button that was disabled on tap.
			case 0:
				CommonUtil.showLog("注册返回数据=handler >> case 0");
				alertMsg((String) msg.obj);
				regBtn.setEnabled(true);
				break;
			// Registration succeeded: optionally texts the download link, then opens LoginActivity
			// with the phone number and the hashed password under "parentPwd", so the plain
			// password is not put in the intent.
			case 1:
				Log.d("register", "handler >> case 1");
				CommonUtil.showLog("注册返回数据=handler >> case 1");
				if (sendSucSms.isChecked()) {
					CommonUtil.showLog("注册成功，发送家长端下载地址");
					sendSuccessSms();
				}
				Intent intent = new Intent(RegisterActivity.this,
						LoginActivity.class);

				Bundle mBundle = new Bundle();
				mBundle.putString("parentUserAccount", parentTel);
				
				String encodePwd = EncryptUtil.pwdHash(parentPwd);
				Log.e("150119", "注册成功");
				mBundle.putString("parentPwd", encodePwd);
				intent.putExtras(mBundle);

				startActivity(intent);
				finish();
				break;
			// The server refused the device, so the form is abandoned for the login screen.
			case 3:
				CommonUtil.Toast_SHORT(RegisterActivity.this, "该手机设备已注册，不允许重复注册");
				intent = new Intent(RegisterActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			// Any failure of the device check also abandons the form, with the text carried in
			// msg.obj.
			case 4:
				CommonUtil.Toast_SHORT(RegisterActivity.this, (String) msg.obj);
				intent = new Intent(RegisterActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			// Any exception while building the city list, for example a wrong object type in
			// msg.obj, closes the whole activity.
			case GET_CITY:
				CommonUtil.showLog("GET_CITYGET_CITYGET_CITY");
				try {
					initCitySpinnerData((JSONArray) msg.obj);
				} catch (Exception e) {
					CommonUtil.Toast_SHORT(getApplicationContext(), "网络连接错误");
					RegisterActivity.this.finish();
					e.printStackTrace();
				}
				break;
			case GET_ZONE:
				CommonUtil.showLog("GET_ZONEGET_ZONEGET_ZONE");
				try {
					initZoneSpinnerData((JSONArray) msg.obj);
				} catch (Exception e) {
					CommonUtil.Toast_SHORT(getApplicationContext(), "网络连接错误");
					RegisterActivity.this.finish();
					e.printStackTrace();
				}
				break;
			// Confirms only that the server accepted the send request; failures in sendSmsCode
			// post nothing.
			case SEND_SMS_SUCCESS:
				Log.d("test", "toast reg code");
				Toast.makeText(RegisterActivity.this, "您的验证码已发送，请在家长手机注意查收",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is paired: onPageStart and onResume here, onPageEnd and onPause in
		// onPause.
		MobclickAgent.onPageStart(RegisterActivity.class.getName());
		MobclickAgent.onResume(RegisterActivity.this);
	}

	@Override
	public void onPause() {
		// Calls cancelPd on the device-check request before pausing, so it runs whenever the
		// activity leaves the foreground.
		netRequest.cancelPd();
		super.onPause();
		MobclickAgent.onPageEnd(RegisterActivity.class.getName());
		MobclickAgent.onPause(RegisterActivity.this);
	}

	/**
	 * Reads all three fields fresh and checks them in a fixed order, showing a dialog for the
	 * first failure only. Emptiness is tested before format, and the two passwords must match
	 * before the pattern is tried. Example: "13812345678", "abc123" twice and a chosen district
	 * returns true; "abc12" twice fails with the 6 to 20 character message.
	 */
	private boolean checkAll() {
		boolean ret = false;
		parentTel = parentTel_et.getText().toString();
		parentPwd = parentPwd_et.getText().toString();
		confirmPwd = confirmPwd_et.getText().toString();

		if ("".equals(parentTel)) {
			alertMsg("家长手机号不能为空");
		} else if ("".equals(parentPwd)) {
			alertMsg("家长密码不能为空");
		} else if ("".equals(confirmPwd)) {
			alertMsg("请再次输入密码");
		} else {
			parentTel = parentTel_et.getText().toString();
			if (!checkTel(parentTel)) {
				alertMsg("家长手机号码不合法！请重新输入");
			} else if (!parentPwd.equals(confirmPwd)) {
				alertMsg("两次输入密码不一致，请重新输入");
			} else if (!checkPwd(parentPwd)) {
				alertMsg("密码应为6-20位且只包含字母与数字");
			} else if (!checkProvince()) {
				alertMsg("请选择您所在的地区");
			} else {
				ret = true;
			}
		}

		return ret;
	}

	private void register() {

		// Without a connection no thread starts, and message 0 re-enables the register button with
		// the network text.
		if (NetMethod.isNetworkConnected(RegisterActivity.this)) {
			new Thread(new Runnable() {
				public void run() {
					// SHOW_REG and HIDE_REG bracket the blocking call; the result itself arrives
					// separately as message 0 or 1 from registerOnline.
					handler.sendEmptyMessage(SHOW_REG);
					registerOnline();
					handler.sendEmptyMessage(HIDE_REG);
				}
			}).start();
		} else {
			handler.sendMessage(handler.obtainMessage(0, "网络访问失败，请检查您的网络"));
		}

	}

	/**
	 * 在线注册流程
	 */
	private void registerOnline() {
		HttpPost httpRequest = new HttpPost(URl_Submit.server_DOMAIN + "/newuser/reguser");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("parTel", parentTel));
		// Only the hash of the password leaves the device; checkSmsCode and handler case 1 use the
		// same EncryptUtil.pwdHash.
		String encodePwd = EncryptUtil.pwdHash(parentPwd);
		params.add(new BasicNameValuePair("password", encodePwd));

		params.add(new BasicNameValuePair("provinceCode", selectProvinceId));
		CommonUtil.showLog("注册传递参数：parTel="+parentTel+",stuTel=不传,provinceCode"+selectProvinceId);
		// The thread policy applies only to this worker thread and only logs, so the disk and
		// network use here is reported but not stopped.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.penaltyLog().penaltyDeath().build());

		HttpClient httpclient = new DefaultHttpClient();
		try {
			// 发出HTTP request
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// 取得HTTP response
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			CommonUtil.showLog("注册返回数据getStatusCode()="+httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 若状态码为200 ok
				// 取出回应字串
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				JSONObject jsonobj = new JSONObject(strResult);

				JSONObject resultJson = jsonobj.getJSONObject("result");
				CommonUtil.showLog("注册返回数据jsonobj="+jsonobj.toString());

				String Result = resultJson.getString("success");
				resultMsg = resultJson.getString("msg");

				CommonUtil.showLog("注册返回数据=msg>>"+resultMsg);
				if ("1".equalsIgnoreCase(Result)) {
					Message message = new Message();
					message.what = 1;
					message.obj = resultMsg;
					handler.sendMessage(message);
					CommonUtil.showLog("注册返回数据成功，发送1");
				} else {
					Log.d("register http", resultMsg);
					Message message = new Message();
					message.what = 0;
					message.obj = resultMsg;
					handler.sendMessage(message);
					CommonUtil.showLog("注册返回数据失败，发送0");
				}
			} else {
				// A non-200 status reuses the same text as the no-network case.
				handler.sendMessage(handler.obtainMessage(0, "网络访问失败，请检查您的网络"));
			}
		} catch (Exception e) {
			// On an exception, message 0 carries whatever resultMsg holds from the last parsed
			// reply, or null if none was parsed.
			Log.d("register http", String.valueOf(resultMsg));
			Message message = new Message();
			message.what = 0;
			message.obj = resultMsg;
			handler.sendMessage(message);
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}

	private boolean checkProvince() {
		// Rejects both the "blank" placeholder code and the initial "00000000", so registration
		// needs an actual district to have been selected.
		return !"blank".equals(selectProvinceId) && !"00000000".equals(selectProvinceId);
	}


	private void sendSmsCode() {
		// Network work runs on a new thread. The code is created and stored locally before the
		// request is sent, so each tap replaces the earlier record even if this send then fails.
		new Thread() {
			public void run() {
				if (NetMethod.isNetworkConnected(RegisterActivity.this)) {
					String code = getRandomSmsCode();
					HttpPost httpRequest = new HttpPost(URl_Submit.server_DOMAIN + "/parent/downloadsms/");
					HttpClient httpClient = new DefaultHttpClient();
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

					String Nowtime = CommonUtil.getTimestamp();
					String hasCode = CommonUtil.getTimeCode(Nowtime);
					CommonUtil.showLog("发送验证码传参：id="+parentTel);
					params.add(new BasicNameValuePair("id", parentTel));
					params.add(new BasicNameValuePair("timestamp", Nowtime));
					params.add(new BasicNameValuePair("code", hasCode));
					params.add(new BasicNameValuePair("type", "3"));
					// The plain six-digit code goes to the server as regcode with type "3"; only
					// its hash is kept on the device.
					params.add(new BasicNameValuePair("regcode", code));
					try {

						httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
						Log.i("test", "httpExecuteStartTime>>" + System.currentTimeMillis());
						HttpResponse httpResponse = httpClient.execute(httpRequest);
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							String strResult = EntityUtils.toString(httpResponse.getEntity());
							Log.e("test", "NetRequest:strResult>>" + strResult);


							JSONObject json = new JSONObject(strResult);
							JSONObject rjson = json.getJSONObject("result");
							CommonUtil.showLog("发送验证码返回结果：strResult="+strResult);
							String success = rjson.getString("success");
							// Only a success of "1" is shown to the user; other replies, HTTP
							// errors and exceptions are silent.
							if ("1".equalsIgnoreCase(success)) {
								
								Log.d("test", "发送短信验证码");
								handler.sendEmptyMessage(SEND_SMS_SUCCESS);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						httpClient.getConnectionManager().shutdown();
					}
				}
			}
		}.start();
	}

	/**
	 * Returns a code from 100000 + [0, 899999], i.e. 100000 to 999999, always six digits; a draw
	 * of 0 gives "100000". The saved time is what checkSmsCode measures the five-minute limit
	 * from.
	 */
	private String getRandomSmsCode() {
		String time = "" + System.currentTimeMillis();
		// 6位随机验证码
		String code = String.valueOf(100000 + new SecureRandom().nextInt(900000));
		String encodeCode = EncryptUtil.pwdHash(code);

		// 存入本地文件
		String encodePwd = EncryptUtil.pwdHash(parentPwd);
		SharedPreferences register = getSharedPreferences("register", MODE_PRIVATE);
		// 存入数据
		SharedPreferences.Editor editor = register.edit();
		editor.putString("smsCode", encodeCode);
		editor.putString("smsTime", time);
		editor.putString("parentTel", parentTel);
		editor.putString("pwd", encodePwd);
		editor.putString("provinceCode", provinceCode);
		// commit() writes synchronously, which is acceptable because this runs on sendSmsCode's
		// worker thread.
		editor.commit();
		return code;
	}

	/**
	 * 验证各种情况
	 * 
	 * @param code
	 * @return 0 验证正确 -1 请重新获取短信验证码 -2 验证码已过期 -3 验证码已失效 -4 无效验证码
	 */
	private int checkSmsCode(String code) {
		SharedPreferences register = getSharedPreferences("register", MODE_PRIVATE);
		String smsCodeCheck = register.getString("smsCode", "000000");
		String smsTime = register.getString("smsTime", "0000000000000");
		String encodeCode = EncryptUtil.pwdHash(code);

		String checkParentTel = register.getString("parentTel", "");
		String checkChildTel = register.getString("childTel", "");
		String checkPwd = register.getString("pwd", "");
		String checkProvinceCode = register.getString("provinceCode", "");

		// Reads the password field directly instead of the parentPwd field, because checkAll has
		// not yet run for this tap.
		String encodePwd = EncryptUtil.pwdHash(parentPwd_et.getText().toString());

		if ("0000000000000".equals(smsTime) || "000000".equals(smsCodeCheck)) {
			return -1;
		} else if (System.currentTimeMillis() - Long.parseLong(smsTime) > 5 * 60 * 1000) {
			return -2;
		} else if (!checkParentTel.equals(parentTel_et.getText().toString())) {
			return -3;
		} else if (!checkPwd.equals(encodePwd)) {
			return -3;
		} else if (!smsCodeCheck.equals(encodeCode)) {
			return -4;
		}
		return 0;
	}

	/**
	 * A modal dialog whose single button has a null listener, so tapping it only dismisses the
	 * dialog.
	 */
	private void alertMsg(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setNegativeButton("确定", null);
		builder.create().show();
	}

	/**
	 * 家长手机号判定
	 * 
	 * @param Num
	 * @return true 合法
	 */
	private boolean checkTel(String Num) {
		Pattern p = Pattern.compile("^(1(3|4|5|7|8))\\d{9}$");
		Matcher m = p.matcher(Num);
		return m.matches();
	}

	/**
	 * Accepts 11 digits whose first three are 133, 153, 180, 181, 189, 177 or 170, followed by
	 * eight more digits.
	 */
	private boolean checkChildTel(String num) {
		Pattern p = Pattern.compile("^(1(33|53|80|81|89|77|70))\\d{8}$");
		Matcher m = p.matcher(num);
		return m.matches();
	}

	private boolean checkPwd(String pwd) {
		// matches() must cover the whole string, so this means 6 to 20 ASCII letters or digits
		// only: "abc123" passes, "abc12" and "abc 123" fail.
		Pattern p = Pattern.compile("[0-9a-zA-Z]{6,20}");
		Matcher m = p.matcher(pwd);
		return m.matches();
	}

	/**
	 * Binds the views, fills the province spinner, then sizes each control relative to the screen
	 * width; it must run after setContentView and after windowManager is set.
	 */
	private void init() {
		parentTel_et = (EditText) findViewById(R.id.parentTel_et);
		parentPwd_et = (EditText) findViewById(R.id.parentPwd_et);
		confirmPwd_et = (EditText) findViewById(R.id.confirmPwd_et);
	
		smsCode_et = (EditText) findViewById(R.id.smsCode);
		
		getSmsCodeBtn = (ImageButton) findViewById(R.id.getSmsCodeBtn);
		regBtn = (ImageButton) findViewById(R.id.register_btn);
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		regBtnsLayout = (RelativeLayout) findViewById(R.id.regBtnLayout);
		sendSucSms = (CheckBox) findViewById(R.id.sendSucSms);
		
		provinceSpinner = (Spinner) findViewById(R.id.provinceSpinner);
		citySpinner = (Spinner) findViewById(R.id.citySpinner);
		zoneSpinner = (Spinner) findViewById(R.id.zoneSpinner);
		
		
		// The province spinner is filled before sizing; the city and district spinners stay
		// without adapters until a province is chosen.
		initProvince();

		fitItemSize(parentTel_et, R.drawable.register_parent_bg, 0.9f);
		fitItemSize(parentPwd_et, R.drawable.register_pwd_bg, 0.9f);
		fitItemSize(confirmPwd_et, R.drawable.register_pwd_bg, 0.9f);
		fitItemSize(provinceSpinner, R.drawable.register_province_bg, 0.9f);
		fitItemSize(citySpinner, R.drawable.register_province_bg, 0.9f);
		fitItemSize(zoneSpinner, R.drawable.register_province_bg, 0.9f);
		fitItemSize(smsCode_et, R.drawable.register_smscode_bg, 0.4f);
		fitItemSize(getSmsCodeBtn, R.drawable.register_btn_smscode_normal, 0.3f);
		fitItemSize(regBtn, R.drawable.register_btn_reg_normal, 0.4f);
		fitItemSize(backBtn, R.drawable.register_btn_back_normal, 0.4f);

		fitItemSize(regBtnsLayout, 0.9f);

	}

	/**
	 * Sets width to the screen width times the factor, and height to that width times the
	 * background bitmap's height-to-width ratio. Example: screen 720, factor 0.9 gives 648; a
	 * 600x80 bitmap gives ratio 0.1333 and height 86.4, cut to 86 by the int cast.
	 */
	private void fitItemSize(View item, int bg, float matrix) {

		Display display = windowManager.getDefaultDisplay();
		float width = display.getWidth() * matrix;

		// Decodes the full bitmap just to read its size, once per call.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bg);
		float bmatrix = (float) bitmap.getHeight() / (float) bitmap.getWidth();
		float height = bmatrix * width;

		ViewGroup.LayoutParams lp = item.getLayoutParams();

		lp.height = (int) height;
		lp.width = (int) width;

		item.setLayoutParams(lp);
	}
	
	/**
	 * Same width rule, but the height is left to wrap the content because there is no background
	 * image to take a ratio from.
	 */
	private void fitItemSize(View item, float matrix) {

		Display display = windowManager.getDefaultDisplay();
		float width = display.getWidth() * matrix;

		ViewGroup.LayoutParams lp = item.getLayoutParams();

		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = (int) width;

		item.setLayoutParams(lp);
	}


	/**
	 * Position 0 is the "blank" placeholder; choosing any real province disables the lower
	 * spinners, resets them to their first row and starts the city fetch.
	 */
	private void initProvince(){
		Log.d("20141112", "initProvince -> come in");
		 List<SpinnerData> list = initProvinceListData();
		 initProvinceMap();
		 
		 provinceAdapter = new ArrayAdapter<SpinnerData>(this, android.R.layout.simple_spinner_item, list);
		 provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 provinceSpinner.setAdapter(provinceAdapter);
		 
		 provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The local provinceCode is the selected SpinnerData value, an eight-digit code
				// from initProvinceListData, and it becomes the "pid" of the city request.
				String provinceCode = ((SpinnerData) provinceSpinner.getItemAtPosition(position)).getValue();

				citySpinner.setEnabled(false);
				zoneSpinner.setEnabled(false);

				if (citySpinner.getChildCount() >= 0) {
					citySpinner.setSelection(0);
				}
				if (zoneSpinner.getChildCount() >= 0) {
					zoneSpinner.setSelection(0);
				}
				
				// Choosing the placeholder leaves the city and district spinners disabled, so no
				// region can be completed.
				if (position > 0) {
					initCitySpinner(provinceCode);
				}				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		 });
		 
		 Log.d("20141112", "initProvince -> come out");

	}
	
	/**
	 * Shows a one-row "正在加载……" adapter and removes the item listener, so the placeholder row
	 * cannot start a district fetch. It then asks the server for the children of provinceCode, and
	 * on success hands the list to the handler as GET_CITY.
	 */
	private void initCitySpinner(String provinceCode) {

		String timestamp = CommonUtil.getTimestamp();
		String hashcode = CommonUtil.getTimeCode(timestamp);
				
		cityAdapter = new ArrayAdapter<SpinnerData>(this, android.R.layout.simple_spinner_item,getSpinnerData("empty"));
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(cityAdapter);		
		citySpinner.setOnItemSelectedListener(null);
		
		NetRequest netRequest = NetRequest.getInstance(this, URl_Submit.server_DOMAIN + "/newinter/getprovince");
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		param.add(new BasicNameValuePair("pid", provinceCode));
		param.add(new BasicNameValuePair("timestamp", timestamp));
		param.add(new BasicNameValuePair("code", hashcode));
		
		Log.d("20141112", "pid -> " + provinceCode);
		Log.d("20141112", "timestamp -> " + timestamp);
		Log.d("20141112", "hashcode -> " + hashcode);
		
		netRequest.setParams(param);
		netRequest.execute(new NetListener(this, "", "") {

			@Override
			public void onHttpOk(String strResult) {
				Log.d("20141112", "strResult -> " + strResult);
				// Only a body wrapped in braces is parsed; anything else is dropped, and the
				// spinner stays disabled with its loading row.
				if (strResult.startsWith("{") && strResult.endsWith("}")) {
					try {
						JSONObject resultJson = new JSONObject(strResult).getJSONObject("result");
						CommonUtil.showLog("获取省份列表结果：" + resultJson.toString());
						int success = resultJson.getInt("success");
						if (success == 1) {
							JSONArray jsonArray = resultJson.getJSONArray("list");
							CommonUtil.showLog("获取省份列表结果：jsonArray=" + jsonArray);
							
							Message msg = handler.obtainMessage(GET_CITY, jsonArray);
							handler.sendMessage(msg);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// All failure callbacks are empty, so a failed fetch leaves the loading row in place
			// with no message to the user.
			@Override
			public void onHttpFail(int statusCode) {

			}

			@Override
			public void onHttpError() {

			}

			@Override
			public void onNetCut() {

			}

			@Override
			public void onTimeout() {

			}

		});
	}
	
	/**
	 * Rebuilds cityMapList with a placeholder at index 0 followed by one map per server item, so
	 * three cities give four rows at positions 0 to 3. It then swaps in a new adapter, attaches
	 * the listener that drives the district fetch, and enables the spinner.
	 */
	private void initCitySpinnerData (JSONArray jsonArray){
		 try {
			cityMapList.clear();
			
			// Starting at -1 puts the placeholder first, so server item i lands at index i + 1,
			// matching its spinner position.
			for (int i = -1; i < jsonArray.length(); i++) {
				Map<String,String> map = new HashMap<String,String>();
				
				if (i > -1) {
					JSONObject json = jsonArray.getJSONObject(i);
									
					map.put("pid", json.getString("pid"));
					map.put("name", json.getString("name"));
					map.put("pcode", json.getString("pcode"));	
					cityMapList.add(map);				
				} else {
					map.put("pid", "blank");
					map.put("name", "请选择您所在的城市");
					map.put("pcode", "blank");	
					cityMapList.add(map);	
				}		

			}

			cityAdapter = new ArrayAdapter<SpinnerData>(this, android.R.layout.simple_spinner_item,getSpinnerData("city"));
			cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			citySpinner.setAdapter(cityAdapter);			
			
			citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {	
					// Any city change disables and resets the district spinner before a new fetch,
					// so a district from the old city cannot stay selected.
					zoneSpinner.setEnabled(false);
					if (zoneSpinner.getChildCount() >= 0) {
						zoneSpinner.setSelection(0);
					}
					if (position > 0) {
						// Passes the spinner position, not a code; initZoneSpinner looks up the
						// city's pcode in cityMapList by that index.
						initZoneSpinner(position);
					}					
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			 });
			
			citySpinner.setEnabled(true);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Position 0 builds a list holding only the placeholder. Any other position fetches the
	 * districts under that city's "pcode" and hands them to the handler as GET_ZONE, after first
	 * showing the loading row with no listener.
	 */
	private void initZoneSpinner(int position){
		
		if (position == 0) {
			JSONArray jsonArray = new JSONArray();
			initZoneSpinnerData(jsonArray);
		} else {
		
			String orgId = cityMapList.get(position).get("pcode");
			final String timestamp = CommonUtil.getTimestamp();
			String hashcode = CommonUtil.getTimeCode(timestamp);
			
			zoneAdapter = new ArrayAdapter<SpinnerData>(this, android.R.layout.simple_spinner_item,getSpinnerData("empty"));
			zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			zoneSpinner.setAdapter(zoneAdapter);		
			
			zoneSpinner.setOnItemSelectedListener(null);
			
			// The same endpoint serves both levels; only the pid differs, with a province code
			// here for cities and a city pcode for districts.
			NetRequest netRequest = NetRequest.getInstance(this, URl_Submit.server_DOMAIN + "/newinter/getprovince");
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			param.add(new BasicNameValuePair("pid", orgId));
			param.add(new BasicNameValuePair("timestamp", timestamp));
			param.add(new BasicNameValuePair("code", hashcode));
			
			Log.d("20141112", "pid -> " + orgId);
			Log.d("20141112", "timestamp -> " + timestamp);
			Log.d("20141112", "hashcode -> " + hashcode);
			
			netRequest.setParams(param);
			netRequest.execute(new NetListener(this, "", "") {
				

				@Override
				public void onHttpOk(String strResult) {
					Log.d("20141112", "strResult -> " + strResult);
					try {
						
						JSONObject resultJson = new JSONObject(strResult).getJSONObject("result");
						CommonUtil.showLog("获取省份返回：" + resultJson.toString());
						int success = resultJson.getInt("success");
						if (success == 1) {
							JSONArray jsonArray = resultJson.getJSONArray("list");
							Message msg = handler.obtainMessage(GET_ZONE, jsonArray);
							handler.sendMessage(msg);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onHttpFail(int statusCode) {

				}

				@Override
				public void onHttpError() {

				}

				@Override
				public void onNetCut() {

				}

				@Override
				public void onTimeout() {

				}
			});
		}
		
	}
	
	/**
	 * Builds zoneMapList the same way as the city list, placeholder first. Its listener copies the
	 * chosen row's pcode into selectProvinceId, so the placeholder row stores "blank" and a real
	 * row stores that district's code.
	 */
	private void initZoneSpinnerData (JSONArray jsonArray){
		 try {
			 zoneMapList.clear();

				for (int i = -1; i < jsonArray.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();

					if (i > -1) {
						JSONObject json = jsonArray.getJSONObject(i);
						map.put("pid", json.getString("pid"));
						map.put("name", json.getString("name"));
						map.put("pcode", json.getString("pcode"));

						zoneMapList.add(map);

					} else {
						map.put("pid", "blank");
						map.put("name", "请选择您所在的区/县");
						map.put("pcode", "blank");
						zoneMapList.add(map);
					}
				}

				zoneAdapter = new ArrayAdapter<SpinnerData>(this, android.R.layout.simple_spinner_item,getSpinnerData("zone"));
				zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				zoneSpinner.setAdapter(zoneAdapter);			
				
				zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// The position indexes zoneMapList directly, which holds because
						// getSpinnerData added one row per map in the same order.
						String zoneCode = zoneMapList.get(position).get("pcode");
						selectProvinceId = zoneCode;
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				 });
				
				zoneSpinner.setEnabled(true);
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One spinner row: text is shown because ArrayAdapter displays toString(), and value carries
	 * the code read back on selection.
	 */
	class SpinnerData {
        private String text;
        private String value;
        
        public SpinnerData(){
        	text = "";
        	value= "";
        }
        
        public SpinnerData(String _text, String _value) {
            text = _text;
            value = _value;
        }
        
        public String toString() {
            return text;
        }
        
        public String getText(){
        	return text;
        }
        
        public String getValue(){
        	return value;
        }
    }
	
    /**
     * "city" and "zone" take the live map lists, "empty" returns the single loading row with value
     * "blank", and any other type returns an empty list. Names arrive percent-encoded and are
     * decoded as UTF-8 before display, while each row's value is the map's "pcode".
     */
    private List<SpinnerData> getSpinnerData(String type) {
        List<SpinnerData> list = new ArrayList<SpinnerData>();
        // This fresh list is replaced for "city" and "zone"; for "empty" it stays empty, so the
        // loop below adds nothing after the loading row.
        List<Map<String,String>> mapList = new ArrayList<Map<String,String>>();
        
        if("city".equals(type)){
        	mapList = cityMapList;
        }else if ("zone".equals(type)){
        	mapList = zoneMapList;
        }else if ("empty".equals(type)){
        	list.add(new SpinnerData(                     //为列表增加一个SpinnerData
                    "正在加载……",
                    "blank"
            ));
        }
        
        for(int i = 0; i < mapList.size(); i++) {
        	 try {
        		 // A name that fails to decode is skipped, which would shift later rows away from
        		 // their map-list indices.
        		 list.add(new SpinnerData(                     //为列表增加一个SpinnerData
                         URLDecoder.decode(mapList.get(i).get("name"),"utf-8"),
                         mapList.get(i).get("pcode")
                 ));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
       }
        
        
       return list;
    } 
    
    /**
     * Fixed province list: row 0 is the "blank" placeholder, then 34 provinces each paired with an
     * eight-digit code. Spinner position equals list index, so position 0 is the only row that
     * skips the city fetch.
     */
    private List<SpinnerData> initProvinceListData() {
        List<SpinnerData> list = new ArrayList<SpinnerData>();
        list.add(new SpinnerData(                     //为列表增加一个SpinnerData
                "请选择您所在的省份",
                "blank"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "甘肃",
                "62000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "山东",
                "37000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "重庆",
                "50000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "辽宁",
                "21000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "新疆",
                "65000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "陕西",
                "61000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "河北",
                "13000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "贵州",
                "52000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "山西",
                "14000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "青海",
                "63000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "吉林",
                "22000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "四川",
                "51000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "西藏",
                "54000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "河南",
                "41000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "宁夏",
                "64000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "云南",
                "53000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "安徽",
                "34000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "北京",
                "11000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "天津",
                "12000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "内蒙",
                "15000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "黑龙江",
                "23000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "上海",
                "31000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "江苏",
                "32000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "浙江",
                "33000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "福建",
                "35000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "江西",
                "36000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "湖北",
                "42000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "湖南",
                "43000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "广东",
                "44000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "广西",
                "45000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "海南",
                "46000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "台湾",
                "71000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "香港",
                "81000000"
        ));
        list.add( new SpinnerData(                     //为列表增加一个SpinnerData
                "澳门",
                "82000000"
        ));
        return list;
    }
    
    
    /**
     * Maps "blank" to itself and each province code from initProvinceListData to a second numeric
     * string; called once from initProvince.
     */
    private void initProvinceMap(){
    	pcoiMap.put("blank", "blank");
    	pcoiMap.put("62000000", "243");
    	pcoiMap.put("37000000", "1710");
    	pcoiMap.put("50000000", "2591");
    	pcoiMap.put("21000000", "240");
    	pcoiMap.put("65000000", "3462");
    	pcoiMap.put("61000000", "239");
    	pcoiMap.put("13000000", "386");
    	pcoiMap.put("52000000", "2836");
    	pcoiMap.put("14000000", "570");
    	pcoiMap.put("63000000", "3383");
    	pcoiMap.put("22000000", "929");
    	pcoiMap.put("51000000", "2633");
    	pcoiMap.put("54000000", "3080");
    	pcoiMap.put("41000000", "242");
    	pcoiMap.put("64000000", "3435");
    	pcoiMap.put("53000000", "2934");
    	pcoiMap.put("34000000", "241");
    	pcoiMap.put("11000000", "339");
    	pcoiMap.put("12000000", "366");
    	pcoiMap.put("15000000", "701");
    	pcoiMap.put("23000000", "999");
    	pcoiMap.put("31000000", "1143");
    	pcoiMap.put("32000000", "235");
    	pcoiMap.put("33000000", "236");
    	pcoiMap.put("35000000", "238");
    	pcoiMap.put("36000000", "237");
    	pcoiMap.put("42000000", "2044");
    	pcoiMap.put("43000000", "2161");
    	pcoiMap.put("44000000", "234");
    	pcoiMap.put("45000000", "2440");
    	pcoiMap.put("46000000", "2564");
    	pcoiMap.put("71000000", "3577");
    	pcoiMap.put("81000000", "3578");
    	pcoiMap.put("82000000", "3579");
    	
    }
}
