/*
 * Keeps a parent's list of websites for a student in sync with the server and shows it as a
 * grouped, expandable list. onCreate reads the stored login, fetches the site list, rewrites the
 * local "vcwebsite" table, and the list is rebuilt from the local database in onResume. Adding and
 * deleting go from a dialog to a webedit request, and then to a Handler message whose case updates
 * the local table and reloads the list. Network callbacks only post integer codes; the shared
 * fields db, dbAdapter, c, newurl, newname, newgroup and ID carry state between the dialogs,
 * callbacks and handler.
 */
package com.vc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.interfaces.OnViewChangeListener;
import com.vc.net.NetListener;
import com.vc.net.NetRequest;
import com.vc.util.CommonUtil;
import com.vc.util.EncryptUtil;
import com.vc.util.GotoUtil;
import com.vc.util.MyScrollLayout2;
import com.vc.util.URl_Submit;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class M_BrowerActivity extends Activity implements OnViewChangeListener,
		View.OnClickListener {
	private MyScrollLayout2 mScrollLayout;
	private ImageButton Add_Btn, back_Btn;
	private TextView liaotian;
	private String LoginName;
	private ExpandableListView listview1;
	private ExpandableListAdapter msctAdapter1;
	// Group number worked out in AddDialog; handler case 2 reads it when storing the new site
	// locally.
	private int newgroup;
	// 列表item名称
	private String[] Groupitem1 = { "教育", "综合", "社区", "休闲" };

	private int mViewCount;
	// Column index that getGroupId reads the group id from.
	private int staticGroupInt = 0;
	// Index of the page shown in the scroll layout, starting at 0; it also decides the group
	// number of a newly added site.
	private int mCurSel = 0;
	// Group cursor held by the current adapter; onResume replaces it and closes the old one, and
	// onDestroy closes the last one.
	private Cursor c;
	private MyDbAdapter dbAdapter;
	private SQLiteDatabase db;
	private LinearLayout[] mImageViews;
	private String Codee = null;
	// Values from the add dialog, kept until handler case 2 writes them to the local table.
	private String newurl = null, newname = null;
	// Row id of the last clicked child; handler case 4 deletes that local row once the server
	// confirms the delete.
	private long ID;

	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_m_brower);

		// init must run before the else branch below, which attaches listeners to the views that
		// init looks up.
		dbAdapter = new MyDbAdapter(this);
		init();
		db = dbAdapter.open();

		// A login value stored under "UpData" that is empty or "0" counts as not logged in and
		// sends the user to the login screen.
		LoginName = dbAdapter.ListValue(db, "UpData");
		dbAdapter.close();
		db.close();
		CommonUtil.Log(LoginName);
		if (TextUtils.isEmpty(LoginName) || "0".equalsIgnoreCase(LoginName)) {
			CommonUtil.Toast_SHORT(getApplicationContext(), "获取家长登录号失败，请重新登录");
			GotoUtil.GotoLoginActivity(this);
			this.finish();
		} else {
			Codee = EncryptUtil.pwdHash(LoginName);
			getResult(URl_Submit.server_DOMAIN + "/parent/website", LoginName, Codee, "2");
			listview1
					.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition,
								long id) {
							Log.e("VCService", "groupPosition1111-->"
									+ groupPosition + "childPosition111-->"
									+ childPosition + "id111-->" + id);
							ID=id;
							db = dbAdapter.open();
							// The row's "status" column is passed on as the server-side url id of
							// the site to delete.
							Cursor c = dbAdapter.geturName("vcwebsite", id + "");
							c.moveToFirst();
							String urlid = c.getString(c
									.getColumnIndex("status"));
							c.close();
							dbAdapter.close();
							db.close();
							CommonUtil.Log(urlid);
							ShowDialog(urlid);
							// Returning false leaves the click unconsumed, so the list still does
							// its default handling.
							return false;
						}
					});

			Add_Btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AddDialog();
				}
			});

			back_Btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					M_BrowerActivity.this.finish();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(M_BrowerActivity.class.getName());
		MobclickAgent.onResume(this);
		try {
			db = dbAdapter.open();
			// The old cursor is closed only after the new adapter is set, so the list never binds
			// a closed cursor.
			Cursor oldCursor = c;
			c = dbAdapter.getChildCursor111("vcwebsitehis", "1");
			msctAdapter1 = new MySimpleCursorTreeAdapter(this, c,
					R.layout.group, new String[] { "websitename" },
					new int[] { R.id.groupTo }, R.layout.child, new String[] {
							"websitename", "url" }, new int[] { R.id.childTo,
							R.id.email });

			listview1.setAdapter(msctAdapter1);
			if (oldCursor != null) {
				oldCursor.close();
			}
			dbAdapter.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(M_BrowerActivity.class.getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (c != null) {
			c.close();
		}
		if (dbAdapter != null) {
			dbAdapter.close();
		}
		if (db != null) {
			db.close();
		}
		super.onDestroy();
	}

	/**
	 * 设置当前的视图
	 */
	private void setCurPoint(int index) {
		// Out-of-range or already-current indexes are ignored; with two pages, index 2 or a repeat
		// of 0 returns at once.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		// The tab of the current page is disabled and every other tab is enabled, so the enabled
		// state marks the selection.
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);
		mCurSel = index;
		// Page 0 turns the label green and page 1 black; other indexes leave the colour unchanged.
		if (0 == index) {
			liaotian.setTextColor(0xFF228B22);
		} else if (1 == index) {
			liaotian.setTextColor(0xFF000000);
		}
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		Add_Btn = (ImageButton) findViewById(R.id.btn_add);
		back_Btn = (ImageButton) findViewById(R.id.btn_quxiao);
		liaotian = (TextView) findViewById(R.id.liaotian);
		listview1 = (ExpandableListView) findViewById(R.id.listView1);
		mScrollLayout = (MyScrollLayout2) findViewById(R.id.ScrollLayout);
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.lllayout);
		// One tab per scroll page: child i of lllayout is page i's tab, and its tag i is read back
		// in onClick.
		mViewCount = mScrollLayout.getChildCount();
		mImageViews = new LinearLayout[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = (LinearLayout) linearlayout.getChildAt(i);
			mImageViews[i].setEnabled(true);
			mImageViews[i].setOnClickListener(this);
			mImageViews[i].setTag(i);
		}
		mImageViews[mCurSel].setEnabled(false);
		mScrollLayout.SetOnViewChangeListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 得到学生网址
	private void getResult(final String url, String login_name, String hashCode,
			String type) {
		NetRequest netRequest = NetRequest.getInstance(this, url);
		final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String stuid = CommonUtil.getStudentID(M_BrowerActivity.this
				.getApplicationContext());
		String timestamp = CommonUtil.getTimestamp();
		// The request code comes from the timestamp; the hashCode argument is not put into the
		// parameters.
		String hascode = CommonUtil.getTimeCode(timestamp);
		params.add(new BasicNameValuePair("parid", login_name));
		params.add(new BasicNameValuePair("stuid", stuid));
		params.add(new BasicNameValuePair("timestamp", timestamp));
		params.add(new BasicNameValuePair("code", hascode));
		params.add(new BasicNameValuePair("type", type));

		netRequest.setParams(params);
		netRequest.execute(new NetListener(this, "正在获取数据", "正在获取数据，请稍后……") {

			@Override
			public void onHttpOk(String strResult) {
				try {
					JSONObject jsonObj = new JSONObject(strResult)
							.getJSONObject("result");
					String result = jsonObj.getString("success");
					String sitelist = jsonObj.getString("sitelist");
					// Only a success value of "1" counts as success; any other value posts message
					// 1.
					if ("1".equalsIgnoreCase(result)) {

						db = dbAdapter.open();
						// The table is cleared before the inserts, so the server's list replaces
						// the local one; an empty sitelist leaves the table empty.
						dbAdapter.DelByName(db, "vcwebsite");
						if (!TextUtils.isEmpty(sitelist)) {
							JSONArray LIST = jsonObj.getJSONArray("sitelist");
							CommonUtil.Log("sitelist:" + LIST);
							int size = LIST.length();
							for (int i = 0; i < size; i++) {
								JSONObject jo = (JSONObject) LIST.get(i);
								// Only the site name is URL-decoded as UTF-8; the URL, ID and
								// group are stored as received.
								String WebsiteName = URLDecoder.decode(jo
										.getString("WebsiteName"), "UTF-8");
								String URLw = jo.getString("URL");
								String IDD = jo.getString("ID");
								String WebsiteGroup = jo
										.getString("WebsiteGroup");
								dbAdapter.AddUrl(db, WebsiteName, URLw, "",
										WebsiteGroup, IDD);
							}
						}
						dbAdapter.close();
						db.close();
						// Message 0 makes the handler call onResume, which rebuilds the list from
						// the rewritten table.
						handler.sendMessage(wrapNetMsg(0));
					} else {
						handler.sendMessage(wrapNetMsg(1));
					}
				} catch (JSONException e) {
					// A malformed reply or a missing key ("result", "success" or "sitelist") ends
					// up here as message 5.
					handler.sendMessage(wrapNetMsg(5));
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					handler.sendMessage(wrapNetMsg(5));
					e.printStackTrace();
				}
			}
		});

	}

	// Sends an add (type "1") or delete (type "3") request to webedit; callers pass empty strings
	// for the fields that the operation does not use.
	private void operationUrl(final String url, String loginName,
			String hashCode, final String type, final String uri, String name,
			String siteType, String urlId) {

		NetRequest netRequest = NetRequest.getInstance(this, url);
		final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		String stuid = CommonUtil.getStudentID(M_BrowerActivity.this
				.getApplicationContext());
		String timestamp = CommonUtil.getTimestamp();
		String hascode = CommonUtil.getTimeCode(timestamp);
		params.add(new BasicNameValuePair("parid", loginName));
		params.add(new BasicNameValuePair("stuid", stuid));
		params.add(new BasicNameValuePair("timestamp", timestamp));
		params.add(new BasicNameValuePair("code", hascode));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("urlid", urlId));
		params.add(new BasicNameValuePair("url", uri));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("sitetype", siteType));
		netRequest.setParams(params);
		netRequest.execute(new NetListener(this, "获取数据中", "获取数据中，请稍后……") {
			public void onHttpOk(String strResult) {
				try {
					JSONObject jsonObj = new JSONObject(strResult)
							.getJSONObject("result");
					String result = jsonObj.getString("success");
					// getString throws if "msg" is absent, so even a successful reply without
					// "msg" is reported as message 5.
					String msg = jsonObj.getString("msg");
					if ("1".equalsIgnoreCase(result)) {
						// a delete (type 3) is answered by case 4; an add by case 2 with the new url id
						handler.sendMessage("3".equals(type) ? wrapNetMsg(4)
								: wrapNetMsg(2, jsonObj.optString("urlid")));

					} else {
						// Case 3 shows a fixed toast; the server's msg text is not displayed.
						handler.sendMessage(wrapNetMsg(3, msg));
					}
				} catch (JSONException e) {
					handler.sendMessage(wrapNetMsg(5));
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void OnViewChange(int index) {
		setCurPoint(index);
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer page index set in init.
		int pos = (Integer) (v.getTag());
		setCurPoint(pos);
		// The selection is updated before scrolling; if the layout then reports the change,
		// setCurPoint sees the same index and returns.
		mScrollLayout.snapToScreen(pos);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 列表更新
			case 0:
				onResume();
				break;
			case 1:
				CommonUtil.Toast_SHORT(getApplicationContext(), "获得服务器信息失败");
				break;
			case 2:
				CommonUtil.Log((String) msg.obj);
				db = dbAdapter.open();
				// The server's new url id is stored as the local row's ID, together with the name,
				// address and group kept from the dialog.
				dbAdapter.AddUrl(db, newname, newurl, "", newgroup + "", (String) msg.obj);
				dbAdapter.close();
				db.close();
				onResume();
				CommonUtil.Toast_SHORT(getApplicationContext(), "保存成功");
				break;
			case 3:
				CommonUtil.Toast_SHORT(getApplicationContext(), "提交失败");
				break;
			case 4:
				CommonUtil.Toast_SHORT(getApplicationContext(), "操作成功");
				db = dbAdapter.open();
				// ID is narrowed to int for DelByKey.
				dbAdapter.DelByKey("vcwebsite", (int) ID);
				dbAdapter.close();
				db.close();
				onResume();
				break;
			case 5:
				CommonUtil.Toast_SHORT(getApplicationContext(), "操作失败");
				break;
			default:
				// Covers every code other than 0 to 5.
				CommonUtil.Toast_SHORT(getApplicationContext(), "请检查网络连接");
				break;
			}
		}
	};

	// Group rows come from the cursor passed in; each group's children are queried by that group's
	// "dt" value.
	class MySimpleCursorTreeAdapter extends SimpleCursorTreeAdapter {

		public MySimpleCursorTreeAdapter(Context context, Cursor cursor,
				int collapsedGroupLayout, String[] groupFrom, int[] groupTo,
				int childLayout, String[] childFrom, int[] childTo) {
			super(context, cursor, collapsedGroupLayout, groupFrom, groupTo,
					childLayout, childFrom, childTo);
		}

		@Override
		protected Cursor getChildrenCursor(Cursor groupCursor) {
			CommonUtil.Log("执行二级列表");
			String uid = groupCursor.getString(groupCursor.getColumnIndex("dt"));
			return dbAdapter.getChildCursor(uid);
		}

		@Override
		public long getGroupId(int groupPosition) {
			Cursor groupCursor = this.getGroup(groupPosition);
			// The group id is the long in column 0 of the group row.
			return groupCursor.getLong(staticGroupInt);
		}

		@Override
		protected void bindChildView(View view, Context context, Cursor cursor,
				boolean isLastChild) {
			super.bindChildView(view, context, cursor, isLastChild);
		}

		@Override
		public void setViewBinder(ViewBinder viewBinder) {
			super.setViewBinder(viewBinder);
		}

		@Override
		protected void setViewImage(ImageView imageView,
				String value) {
			// The value's bytes are decoded as a bitmap for the image view, and the superclass
			// call then binds the value as well.
			byte[] bytes = value.getBytes();
			if (bytes != null) {
				Bitmap bmpout = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				imageView.setImageBitmap(bmpout);
			} else {
				imageView.setImageBitmap(null);
			}
			super.setViewImage(imageView, value);
		}
	}

	// Asks for confirmation and, on OK, sends a delete (type "3") carrying only the url id.
	private void ShowDialog(final String urlid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("删除网址");
		builder.setMessage("确定删除该网址");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						operationUrl(URl_Submit.server_DOMAIN + "/parent/webedit", LoginName, Codee, "3", "", "", "",
								urlid);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						CommonUtil
								.Toast_SHORT(M_BrowerActivity.this.getApplicationContext(), "取消操作");
					}
				});
		builder.create().show();
	}

	@SuppressLint("DefaultLocale")
	private void AddDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialog_addurl,
				null);
		final EditText nameEt = (EditText) textEntryView
				.findViewById(R.id.u_nameEt);
		final EditText urlEt = (EditText) textEntryView
				.findViewById(R.id.u_Et);
		final Spinner spinner = (Spinner) textEntryView
				.findViewById(R.id.spinner1);
	
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Groupitem1);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		builder.setTitle("添加网址");
		builder.setView(textEntryView);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						newurl = urlEt.getText().toString()
								.trim();
						newname = nameEt.getText().toString().trim();

						if (TextUtils.isEmpty(newname)) {
							// A blank name is replaced by a placeholder, but a blank address stops
							// the add.
							newname = "未命名";

						}
						if (TextUtils.isEmpty(newurl)) {
							CommonUtil
									.Toast_SHORT(M_BrowerActivity.this.getApplicationContext(), "网址不能为空");
						} else {
							CommonUtil.Log(newurl);
							if (newurl.endsWith("/")) {
								newurl = newurl.substring(0, (
										newurl.length() - 1));
								CommonUtil.Log(newurl);
							}
							if (newurl.startsWith("http://")) {
								newurl = newurl.substring(7, (
										newurl.length()));
							}
							if (newurl.startsWith("https://")) {
								newurl = newurl.substring(8, (
										newurl.length()));
							}
							// ArrayAdapter item ids equal positions, so "综合" (position 1) gives
							// group 6 on page 1 and group 2 on page 0.
							if (mCurSel == 1) {
								newgroup = (int) spinner.getSelectedItemId() + 5;
							} else {
								newgroup = (int) spinner.getSelectedItemId() + 1;
							}
							CommonUtil.Log(newgroup + "");
							operationUrl(URl_Submit.server_DOMAIN + "/parent/webedit", LoginName, Codee, "1",
									newurl, newname, newgroup + "", "");
						}
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						CommonUtil
								.Toast_SHORT(M_BrowerActivity.this.getApplicationContext(), "取消添加");
					}
				});
		builder.create().show();
	}

}
