/*
 * Lets the user pick a province, city and county for a user record and submits the choice to a
 * server. Each level button opens ListViewActivity for a result. onActivityResult writes the
 * picked name and code into the shared userInfo and the buttons, and the type field tells it which
 * level was asked for. The OK button checks the picks and starts a MyAsy worker that posts the
 * county code. MyAsy reports back to handler as message 100, 200 or 500, and handler updates the
 * screen on the main thread. A second MyAsy mode looks up area names one level at a time, driven
 * by typeArearCode and areaCode.
 */
package com.bribetor.renrentong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.entity.UserInfo;
import com.bribetor.renrentong.util.SocketHttpRequester;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own OnClickListener, so one onClick serves all five buttons and tells them
 * apart by view id.
 */
public class V2CascadeCommonActivity extends BaseActivity implements
		View.OnClickListener {
	private Button msheng;
	private Button mshi;
	private Button mxian;
	private Button mbtnOk;
	private Button mbtnCancel;
	private FrameLayout mshishow;
	private TextView mTopText;
	private String info_type;
	private String phone;
	private String parentUserAccount;
	private String parentPwd;
	/**
	 * Deserialized from the launching Intent and then changed in place by onActivityResult and
	 * MyAsy. Later steps read their codes from it.
	 */
	private UserInfo userInfo;
	/**
	 * The value 1 equals Toast.LENGTH_LONG.
	 */
	private final int duration = 1; // Toast的显示时间
	/**
	 * Which level the pending ListViewActivity request picks: 0 for province, 1 for city, 2 for
	 * county. onActivityResult reads it back.
	 */
	private int type = 1;

	/**
	 * Code sent by the area lookup in MyAsy type 2. If it is null, "0" is sent instead.
	 */
	private String areaCode = "0";
	private String schoolName = " ";
	private String AreasCode = "";
	private String className = "";
	private String classId = "";
	/**
	 * True when the chosen province code is in SPECIAL_CITY. In that case the city pick is skipped
	 * and the county list is keyed by the province code.
	 */
	private boolean isZhiXiaShi = false;
	private static final String[] SPECIAL_CITY = { "11000000", "12000000",
			"31000000", "50000000" };
	private int typeArearCode;// 1：初始化省代码，2：初始化市代码，3：初始化县代码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yxt_v2cascade_item);
		initdata();// 获取userInfo

		// CascadeView reads userInfo, so initdata must run first, and userInfo must arrive in the
		// extras or these calls throw.
		CascadeView();

		// Primes the level-by-level name lookup at the province step.
		areaCode = userInfo.getProvinceCode();
		typeArearCode = 1;
	}

	/**
	 * 获取userInfo
	 */
	private void initdata() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				initExtras(extras);
			}
		}
	}

	private void initExtras(Bundle extras) {
		info_type = extras.getString("info_type");
		// The child account is what MyAsy later sends as phone.
		phone = extras.getString("childUserAccount");
		parentUserAccount = extras.getString("parentUserAccount");
		userInfo = new UserInfo();
		userInfo = (UserInfo) extras.getSerializable("userInfo");
	}

	public void CascadeView() {

		msheng = (Button) findViewById(R.id.sheng);
		mshi = (Button) findViewById(R.id.shi);
		mxian = (Button) findViewById(R.id.xian);
		mshishow = (FrameLayout) findViewById(R.id.shishow);
		mbtnOk = (Button) findViewById(R.id.btnOk);
		mbtnCancel = (Button) findViewById(R.id.btnCancal);
		mTopText = (TextView) this.findViewById(R.id.rrt_info_tv);
		// 显示值
		setViewValue();
		msheng.setOnClickListener(this);
		mshi.setOnClickListener(this);
		mxian.setOnClickListener(this);
		mbtnOk.setOnClickListener(this);
		mbtnCancel.setOnClickListener(this);

	}

	/**
	 * 显示值
	 */
	private void setViewValue() {
		// The tags keep each level's code next to its shown name, and onActivityResult clears or
		// sets them as levels change.
		msheng.setTag(userInfo.getProvinceCode());
		mshi.setTag(userInfo.getCityCode());
		mxian.setTag(userInfo.getAreaCode());

		msheng.setText(userInfo.getProvinceName());
		mshi.setText(userInfo.getCityName());
		mxian.setText(userInfo.getAreaName());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			// The province must be set. For an isZhiXiaShi province only the county is also
			// required; otherwise both city and county must be set before the update thread
			// starts.
			if (msheng.getText().toString().trim().equals("请选择【省/直辖市】：")
					|| msheng.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请选择【省/直辖市】", duration).show();
			} else if (!isZhiXiaShi) {
				if (mshi.getText().toString().equals("")) {
					Toast.makeText(this, "请选择【市】", Toast.LENGTH_LONG).show();
				} else if (mxian.getText().toString().equals("")) {
					Toast.makeText(this, "请选择【县/区】", Toast.LENGTH_LONG).show();
				} else {
					showProgressDialog("请稍候", "亲，正在玩儿命加载中，请稍后…");
					// Type 1 posts the profile update, and its reply comes back as message 200 or
					// 500.
					new Thread(new MyAsy(1)).start();
				}
			} else if (mxian.getText().toString().equals("")) {
				Toast.makeText(this, "请选择【县/区】", Toast.LENGTH_LONG).show();
			} else {
				showProgressDialog("请稍候", "亲，正在玩儿命加载中，请稍后…");
				new Thread(new MyAsy(1)).start();
			}
			break;
		case R.id.btnCancal:
			// Cancel drops any pending change map shared through GlobalVariables.
			GlobalVariables.mapChangeInfo.clear();
			this.finish();
			break;
		case R.id.sheng:
			type = 0;
			Intent intent = new Intent(V2CascadeCommonActivity.this,
					ListViewActivity.class);
			// An empty areaCode asks ListViewActivity for the top level. All three pickers use
			// request code 100 and are told apart by type.
			intent.putExtra("areaCode", "");
			intent.putExtra("optId", "20100102");
			startActivityForResult(intent, 100);
			break;
		case R.id.shi:
			if (msheng.getText().toString().trim().equals("请选择【省】: ")
					|| msheng.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请选择【省】", duration).show();
			} else {
				type = 1;
				Intent intent1 = new Intent(V2CascadeCommonActivity.this,
						ListViewActivity.class);
				// Cities are listed under the province code held in userInfo, which
				// onActivityResult updates.
				intent1.putExtra("areaCode", userInfo.getProvinceCode());
				intent1.putExtra("optId", "20100102");
				startActivityForResult(intent1, 100);
			}
			break;
		case R.id.xian:
			// Outside isZhiXiaShi the city must be picked first. In both branches the list is
			// keyed by the city code, or by the province code for an isZhiXiaShi province.
			if (!isZhiXiaShi) {
				if (mshi.getText().toString().trim().equals("请选择【市】：")
						|| mshi.getText().toString().trim().equals(""))
					Toast.makeText(this, "请选择【市】", duration).show();
				else {
					type = 2;
					Intent intent2 = new Intent(V2CascadeCommonActivity.this,
							ListViewActivity.class);
					if (!isZhiXiaShi) {
						intent2.putExtra("areaCode", userInfo.getCityCode());
					} else {
						intent2.putExtra("areaCode", userInfo.getProvinceCode());
					}
					intent2.putExtra("optId", "20100102");
					startActivityForResult(intent2, 100);
				}
			} else {
				type = 2;
				Intent intent2 = new Intent(V2CascadeCommonActivity.this,
						ListViewActivity.class);
				if (!isZhiXiaShi) {
					intent2.putExtra("areaCode", userInfo.getCityCode());
				} else {
					intent2.putExtra("areaCode", userInfo.getProvinceCode());
				}
				intent2.putExtra("optId", "20100102");
				startActivityForResult(intent2, 100);
			}
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// Each step fills one button and queues the next lookup. Step 1 sets the province
				// and queries by city code. Step 2 sets the city and queries by county code.
				// Step 3 closes the dialog and resets areaCode to "0".
				if (typeArearCode == 1) {
					msheng.setText(userInfo.getProvinceName());
					areaCode = userInfo.getCityCode();
					typeArearCode = 2;
					new Thread(new MyAsy(2)).start();
				} else if (typeArearCode == 2) {
					mshi.setText(userInfo.getCityName());
					areaCode = userInfo.getAreaCode();
					typeArearCode = 3;
					new Thread(new MyAsy(2)).start();
				} else if (typeArearCode == 3) {
					disProgressDialog();
					areaCode = "0";
					mxian.setText(userInfo.getAreaName());
				}
				break;
			case 200:
				disProgressDialog();
				// On success the shared change map is cleared and the screen closes.
				GlobalVariables.mapChangeInfo.clear();
				V2CascadeCommonActivity.this.finish();
				break;
			case 500:
				disProgressDialog();
				Toast.makeText(V2CascadeCommonActivity.this, "数据提取失败！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Runs on a plain Thread. Type 1 submits the chosen area and type 2 fetches one level's area
	 * name. It reads and writes the activity's fields without locking.
	 */
	public final class MyAsy implements Runnable {

		private int type;

		public MyAsy(int type) {
			this.type = type;
		}

		@Override
		public void run() {

			if (this.type == 1) {
				try {

					Map<String, String> req = new HashMap<String, String>();
					req.put("optId", "20100111");
					req.put("appId", "0001");
					// Only the county code is sent as the area, so the province and city picks
					// reach the server only through it.
					req.put("areaCode", userInfo.getAreaCode());
					req.put("phone", phone);
					req.put("modifyType", "3");

					req.put("name", userInfo.getName());
					// This key repeats, and the second put overwrites it with the same value.
					req.put("phone", phone);
					req.put("schoolId", "");
					req.put("classId", "");
					req.put("sex", "");
					Log.i("msg", req.toString());
					byte[] by = SocketHttpRequester.post(CommonURl.userInfoMsg,
							req, "UTF-8");
					String jsonString = new String(by, "utf-8");
					Log.i("msg", jsonString);
					if (!jsonString.equals("")) {
						JSONObject obj = new JSONObject(jsonString);
						JSONObject obj1 = obj.getJSONObject("result");
						// A success value that is not an Integer throws ClassCastException, and
						// the catch turns that into message 500.
						Integer result = (Integer) (obj1.get("success"));
						if (result.intValue() == 1) {
							handler.sendMessage(handler.obtainMessage(200));
						} else {
							handler.sendMessage(handler.obtainMessage(500));

						}
					} else {
						handler.sendMessage(handler.obtainMessage(500));
					}
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(500));
					e.printStackTrace();
				}
			} else if (this.type == 2) {
				try {
					Map<String, String> req = new HashMap<String, String>();
					req.put("optId", "20100102");
					req.put("flag", "1");
					if (areaCode == null) {
						req.put("areaCode", "0");
					} else {
						req.put("areaCode", areaCode);
					}
					byte[] by = SocketHttpRequester.post(CommonURl.areaSearch,
							req, "UTF-8");
					String jsonString = new String(by, "utf-8");
					System.out.println(jsonString);
					// A literal "null" body is handled here, and the run then stops.
					if (jsonString.equals("null")) {
						// With info_type "3", the screen ends with result code 30 instead of
						// showing a failure toast.
						if (info_type.equals("3")) {
							disProgressDialog();
							Intent data = new Intent();
							setResult(30, data);
							finish();
						} else {
							handler.sendMessage(handler.obtainMessage(500));
						}
						return;
					}
					if (!jsonString.equals("")) {

						JSONObject obj = new JSONObject(jsonString);
						JSONObject obj1 = obj.getJSONObject("result");
						Integer result = (Integer) (obj1.get("success"));

						if (result.intValue() == 1) {
							JSONArray arr = obj1.getJSONArray("AreasList");
							// Every entry writes to the same name field, so with several entries
							// the last AreasName wins. typeArearCode picks province, city or
							// county.
							if (arr.length() > 0) {
								for (int i = 0; i < arr.length(); i++) {
									JSONObject j = arr.getJSONObject(i);
									if (typeArearCode == 1) {
										userInfo.setProvinceName(j.get(
												"AreasName").toString());
									} else if (typeArearCode == 2) {
										userInfo.setCityName(j.get("AreasName")
												.toString());
									} else if (typeArearCode == 3) {
										userInfo.setAreaName(j.get("AreasName")
												.toString());
									}
								}
							}
							// This is sent even for an empty list, so the chain still moves on
							// with the old name.
							handler.sendMessage(handler.obtainMessage(100));
						} else {
							if (info_type.equals("3")) {
								disProgressDialog();
								Intent data = new Intent();
								setResult(30, data);
								finish();
							} else {
								handler.sendMessage(handler.obtainMessage(500));
							}
						}
					} else {
						if (info_type.equals("3")) {
							disProgressDialog();
							Intent data = new Intent();
							setResult(30, data);
							finish();
						} else {
							handler.sendMessage(handler.obtainMessage(500));
						}
					}
				} catch (Exception e) {
					// The dialog is closed before branching, so both exits leave it dismissed.
					disProgressDialog();
					if (info_type.equals("3")) {
						Intent data = new Intent();
						setResult(30, data);
						finish();
					} else {
						handler.sendMessage(handler.obtainMessage(500));
					}
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String AreasName;
		// Only result code 20 is handled. Any other code, such as a cancelled picker, leaves
		// everything unchanged.
		if (20 == resultCode) {
			AreasName = "";
			// If optId differs, AreasName stays empty and AreasCode keeps its previous value.
			if (data.getExtras().getString("optId").equals("20100102")) {
				AreasName = data.getExtras().getString("AreasName");
				AreasCode = data.getExtras().getString("AreasCode");
			}

			// A new province clears city and county, since both were chosen under the old
			// province. It also sets isZhiXiaShi from the new province code.
			if (type == 0) {
				isZhiXiaShi = Arrays.asList(SPECIAL_CITY).contains(AreasCode);
				mxian.setText(null);
				mxian.setTag(null);
				mshi.setText(null);
				mshi.setTag(null);
				msheng.setText(AreasName);
				userInfo.setProvinceName(AreasName);
				userInfo.setProvinceCode(AreasCode);
			} else if (type == 1) {
				mxian.setText(null);
				mxian.setTag(null);
				// Choosing a city clears only the county and leaves the province alone.
				mshi.setText(AreasName);
				userInfo.setCityCode(AreasCode);
				userInfo.setCityName(AreasName);
			} else if (type == 2) {
				// Only the county button gets its tag set here, and that code is what MyAsy type 1
				// sends.
				mxian.setText(AreasName);
				mxian.setTag(AreasCode);
				userInfo.setAreaCode(AreasCode);
				userInfo.setAreaName(AreasName);
			}
		}
	}

	/**
	 * Map转换成json
	 */
	private String simpleMapToJsonStr(Map<String, String> map) {
		// A null or empty map gives the four-letter string "null" rather than "{}".
		if (map == null || map.isEmpty()) {
			return "null";
		}

		String jsonStr = "{";
		Set<?> keySet = map.keySet();
		for (Object key : keySet) {
			// Each pair is written as text in the map's iteration order, e.g. {a=1, b=2} gives
			// {"a":"1","b":"2"} once the trailing comma is cut.
			jsonStr += "\"" + key + "\":\"" + map.get(key) + "\",";
		}
		// 去掉末尾多余的逗号
		jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
		jsonStr += "}";

		return jsonStr;
	}

	/**
	 * Builds the same flat JSON as simpleMapToJsonStr, then URL-encodes it as UTF-8. For example
	 * {a=1} becomes {"a":"1"} and then %7B%22a%22%3A%221%22%7D. An empty map gives {} encoded, and
	 * an encoding failure returns an empty string.
	 */
	public String tojSon(Map<String, String> map) {
		String str = "";
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		for (Map.Entry<String, String> entry : map.entrySet()) {
			sb.append("\"" + entry.getKey() + "\":\"" + entry.getValue() + "\",");
		}
		// Each entry ends with a comma, so the last comma found is always the trailing separator.
		int indexLocation = sb.lastIndexOf(",");
		if (indexLocation != -1) {
			sb.deleteCharAt(indexLocation);
		}
		sb.append("}");
		try {
			System.out.println(sb);
			str = URLEncoder.encode(sb.toString(), "UTF-8");
			System.out.println(str);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking uses the class name as the page name, and onPageEnd in onPause must
		// use the same name to close the page.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
}
