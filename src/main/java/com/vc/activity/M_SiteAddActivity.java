/*
 * Lets the user manage a two-level list of website categories and the sites filed under each, kept
 * in step with a remote server. onCreate builds the views, the popup menu and the shared dialog,
 * then a worker thread reads the account id from the local database and fetches categories and
 * sites into urlGroupData and urlChildData, whose entries share an index per category; groupIdMap
 * maps each category id back to that index. Adding, editing or deleting a site or a category runs
 * through editUrl or editGroup on a new thread, which validates the input, posts to the server
 * and, on success, changes the shared lists in place. All view work, including the progress
 * dialog, toasts and notifyDataSetChanged, is posted to the Handler. The two mode flags decide
 * which button each category row shows, and the single MyDialog is reshaped by a mode method on
 * every use.
 */
package com.vc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.net.NetListener;
import com.vc.net.NetRequest;
import com.vc.util.CommonUtil;
import com.vc.util.URl_Submit;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网址添加页面，用于编辑网址分类及网址
 */
@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class M_SiteAddActivity extends Activity {
	// Tag used by the Log.e calls below.
	private static final String TAG = "M_SiteAddActivity";
	private ImageButton menuBtn, backBtn;// 用于显示PopupMenu菜单
	private ListView popMenuList;// 显示PopupMenu菜单
	private View popView;
	private PopupWindow pop, childPop;
	private ExpandableListView urlListView;
	private UrlExpandableListAdapter urlListAdapter;
	private RelativeLayout titleLayout;// 用于辅助显示PopupMenu的位置
	// One map per category with keys groupId and groupName; its index is the group position in the
	// list view and must match the index of that category's site list in urlChildData.
	private List<Map<String, Object>> urlGroupData = new ArrayList<Map<String, Object>>();
	// The list at index i holds the site maps (urlId, urlName, urlUrl) of the category at index i
	// in urlGroupData, so every add or remove of a category has to touch both lists at the same
	// index.
	private List<List<Map<String, Object>>> urlChildData = new ArrayList<List<Map<String, Object>>>();
	// listView适配器对应的数据<键值对>集合 <urlId,urlName,urlUrl,groupId,groupName>
	private MyDbAdapter dbAdapter;// 数据库适配器
	// Opened and closed within initUrlList only for the one account lookup.
	private SQLiteDatabase db;// 数据库
	// Read from the local database in initUrlList and sent as parid with every request made here.
	private String pUserId = "";// 默认的登陆账号
	// Sent as stuid with every request; fetched once in initUrlList.
	private String stuid;// 学生ID
	// Sent as type only in the list request, and stays "1" in the code shown.
	private String webType = "1";// 网址类型
	// 分类ID与分类位置的对应关系
	private Map<String, Integer> groupIdMap = new HashMap<String, Integer>();
	// Taken from the activity in init(); also used by the adapter to inflate rows and by
	// setChildPopView.
	private LayoutInflater layoutInflater;// 布局填充器，用来产生自定义的view对象
	private View childPopView;// 用于子节点分类pop的view视图
	private ProgressDialog pd;// 显示进度条
	// Set by the menu, cleared by the back key; the menu actions set both flags together, so at
	// most one is true, and getGroupView reads them on every redraw.
	private boolean delGroupMode = false;// 标示在删除分类模式
	private boolean editGroupMode = false;// 标识在编辑分类模式
	// Placed inside a regex character class by isValidName; none of these five characters is
	// special inside a class, but adding ], ^, \ or - would change what the class matches.
	private final static String SPEC_CHARACTOR = "$%&*="; // 名称校验时，排除特殊字符
	// One dialog instance reused for every form; each use replaces its confirm and cancel
	// listeners.
	private MyDialog dlg;// 定义一个自定义Dialog
	// ==============================================以下是操作类型=====================================================================
	private final static String ADD_URL = "1";// 添加网址
	// Site and category action codes reuse the values "1", "2" and "3"; they never mix because
	// site actions go to /parent/webedit and category actions to /parent/sitetypeupdate.
	private final static String EDIT_URL = "2";// 编辑网址
	private final static String DEL_URL = "3";// 删除网址
	private final static String ADD_GROUP = "1";// 添加分类
	private final static String EDIT_GROUP = "2";// 修改分类
	private final static String DEL_GROUP = "3";// 删除分类
	// ================================================以下是handler消息标识========================================================
	private final static int PROGRESS_SHOW = 0;// 显示进度条
	// The what codes handled by the Handler below; each value must stay distinct.
	private final static int PROGRESS_HIDE = 1;// 隐藏进度条
	private final static int REFRESH_LIST = 2;// 刷新listView数据
	private final static int INIT_LIST = 3;// 初始化ListView
	private final static int REFRESH_MODE_LIST = 4;// 增加或删除模式，刷新listView数据
	private final static int ADD_URL_FAIL = 5;// 添加网址失败
	private final static int EDIT_URL_FAIL = 6;// 编辑网址失败
	private final static int URL_NULL = 7;// 亲，网址不可为空哦
	private final static int OPERATION_SUCCESS = 8;// 编辑操作成功
	private final static int GROUP_EXISTS = 9;// 存在同名的分类
	private final static int NOT_VALID_NAME = 10;// 不允许出现特殊字符
	// Read in pixels by getDisplay_2; used for horizontal popup offsets and for the child popup's
	// vertical placement.
	private int disp_width; // 屏幕宽度
	private int disp_height; // 屏幕高度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: init() must create the views, the dialog, pd and dbAdapter before
		// initPopView and the loading thread use them.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_site_add);
		// Only queued here; the main looper handles it after onCreate returns, by which time
		// init() has created pd.
		handler.sendEmptyMessage(PROGRESS_SHOW);// 显示进度条
		init();// 初始化控件
		getDisplay_2();
		initPopView();// 初始化自定义PopMenu
		// initUrlList opens the database and starts a network request, so it runs off the main
		// thread; its result reaches the UI through the INIT_LIST message.
		new Thread() {
			public void run() {
				initUrlList();// 初始化网址列表
			}
		}.start();
		menuBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					// Drops the menu under the title bar, shifted right by screen width minus 100
					// px, for example an x offset of 620 on a 720 px wide screen.
					pop.showAsDropDown(titleLayout, disp_width - 100, 0);
				}
			}
		});
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves the page even when a delete or edit mode is active; only the hardware
				// back key in onKeyDown exits a mode first.
				finish();
			}
		});
	}

	// 获取屏幕宽高
	private void getDisplay_2() {
		DisplayMetrics dm = new DisplayMetrics();
		// widthPixels and heightPixels are the full display size in pixels.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		disp_width = dm.widthPixels;
		disp_height = dm.heightPixels;
	}

	/**
	 * 初始化网址列表:获取网址列表，异步访问网络
	 */
	private void initUrlList() {
		// Gets the default login account from the local database; adapter and database are closed
		// right after the one read.
		db = dbAdapter.open();
		pUserId = dbAdapter.ListValue(db, "UpData");// 获取默认的登录账号
		dbAdapter.close();
		db.close();
		stuid = CommonUtil.getStudentID(getApplicationContext());

		NetRequest netRequest = NetRequest.getInstance(this,
				URl_Submit.server_DOMAIN + "/parent/website");
		// The code value is derived from this same timestamp, and both are sent together; every
		// request here repeats this pair.
		String timestamp = CommonUtil.getTimestamp();
		String hascode = CommonUtil.getTimeCode(timestamp);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("parid", pUserId));
		params.add(new BasicNameValuePair("stuid", stuid));
		params.add(new BasicNameValuePair("timestamp", timestamp));
		params.add(new BasicNameValuePair("code", hascode));
		params.add(new BasicNameValuePair("type", webType));
		CommonUtil.showLog("获取网址列表提交参数，pUserId=" + pUserId + ",stuid="
				+ stuid + ",webType" + webType);
		netRequest.setParams(params);
		// Prepares a looper on this fresh worker thread before execute; Looper.prepare may be
		// called only once per thread, which holds because each caller runs on a new Thread.
		Looper.prepare();
		netRequest.execute(new NetListener(M_SiteAddActivity.this, "获取服务器数据",
				"正在获取服务器数据，请稍后……") {

			@Override
			public void onHttpOk(String strResult) {
				try {
					CommonUtil.showLog("获取网址列表返回结果，strResult=" + strResult);
					// Expects a JSON body whose result object carries success, sitetype and
					// sitelist.
					JSONObject jsonObj = new JSONObject(strResult).getJSONObject("result");
					String success = jsonObj.getString("success");
					// When success is not "1" both lists stay empty, and the finally block still
					// builds an empty list view.
					if ("1".equals(success)) {
						// 获取Group数据
						String siteTypeStr = jsonObj.getString("sitetype");
						if (!TextUtils.isEmpty(siteTypeStr)) {
							JSONArray siteTypeArray = jsonObj
									.getJSONArray("sitetype");
							for (int i = 0; i < siteTypeArray.length(); i++) {
								// For each category a map and an empty child list are appended
								// together, which keeps the two lists' indexes aligned.
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject siteTypeJo = (JSONObject) siteTypeArray
										.get(i);
								map.put("groupId", siteTypeJo.getString("id"));
								// Names arrive URL-encoded and are decoded as UTF-8, for example
								// "a%20b" becomes "a b".
								map.put("groupName", URLDecoder.decode(
										siteTypeJo.getString("TypeName"), "UTF-8"));
								urlGroupData.add(map);
								List<Map<String, Object>> childListMap = new ArrayList<Map<String, Object>>();
								urlChildData.add(childListMap);
							}
							// The id-to-index map is built before any site is read, so each site's
							// WebsiteGroup can be resolved to its category's list.
							refreshGroupIdMap();
							// 获取Child数据
							String siteListStr = jsonObj.getString("sitelist");
							// Sites are read only when sitetype was non-empty; with no categories
							// the site list is skipped.
							if (!TextUtils.isEmpty(siteListStr)) {
								JSONArray siteListArray = jsonObj.getJSONArray("sitelist");
								refreshGroupIdMap();
								for (int i = 0; i < siteListArray.length(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject siteListJo = (JSONObject) siteListArray
											.get(i);
									map.put("urlId", siteListJo.getString("ID"));
									map.put("urlName", URLDecoder.decode(siteListJo
											.getString("WebsiteName"), "UTF-8"));
									map.put("urlUrl", URLDecoder.decode(siteListJo
											.getString("URL"), "UTF-8"));
									String siteGroupId = siteListJo.getString("WebsiteGroup");
									Log.e(TAG, "siteGroupId>>" + siteGroupId);
									Log.e(TAG,
											"groupIdMap.get(siteGroupId)>>" + groupIdMap.get(siteGroupId));
									// Sites whose WebsiteGroup matches no known category id are
									// dropped; siteGroupId + "" is the same string as siteGroupId.
									if (groupIdMap.get(siteGroupId) != null)
										urlChildData.get(groupIdMap.get(siteGroupId + "")).add(map);
								}
							} else {
								CommonUtil.showLog("网址列表为空");
							}
						} else {
							CommonUtil.showLog("网址类型为空");
						}
					}
				} catch (UnsupportedEncodingException e1) {
					// Parse failures are handed to the listener's error path before the finally
					// block runs.
					this.onHttpError();// 出现异常尝试重新获取
					e1.printStackTrace();
				} catch (JSONException e) {
					this.onHttpError();// 出现异常尝试重新获取
					CommonUtil.showLog("获取结果解析出错" + e.toString());
					e.printStackTrace();
				} finally {
					// Posted from finally, so once onHttpOk runs the adapter is always built and
					// the progress dialog hidden, even after a parse error.
					handler.sendEmptyMessage(INIT_LIST);
				}
			}
		});
	}

	// 保存groupId与位置i的对应关系
	private void refreshGroupIdMap() {
		// Rebuilds the whole map from current list order, so it must run after every insert or
		// removal in urlGroupData. Example: ids "7", "9", "12" give {7:0, 9:1, 12:2}; removing "9"
		// and rebuilding gives {7:0, 12:1}.
		groupIdMap.clear();
		for (int i = 0; i < urlGroupData.size(); i++) {
			// String.valueOf turns a null groupId into the key "null".
			String groupId = String.valueOf(urlGroupData.get(i).get("groupId"));
			Log.e(TAG, "refreshGroupIdMap:groupId>>" + groupId + " i>>" + i);
			groupIdMap.put(groupId, i);
		}
	}

	/**
	 * 设置子节点弹出菜单
	 */
	private void setChildPopView(final int groupPosition,
			final int childPosition) {
		// 获取自定义的view视图
		childPopView = layoutInflater.inflate(R.layout.addsite_child_pop_item,
				null);
		// A new popup and new listeners are built on each child click, capturing that click's
		// group and child positions.
		TextView childPopEdit = (TextView) childPopView.findViewById(R.id.editUrlItem);
		TextView childPopDel = (TextView) childPopView.findViewById(R.id.delUrlItem);
		childPopEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// show() comes first because the dialog's fields are looked up in its onCreate,
				// which runs on the first show; setTitle or a mode call before that would hit null
				// views.
				dlg.show();
				dlg.setTitle("编辑网址");
				dlg.setSiteEditMode();
				final EditText urlNameEt = dlg.getUrlNameEt();
				final EditText urlUrlEt = dlg.getUrlUrlEt();
				// Prefills the form with the stored name and URL of the clicked site.
				String urlNameStr = (String) urlChildData.get(groupPosition)
						.get(childPosition).get("urlName");
				String urlUrlStr = (String) urlChildData.get(groupPosition)
						.get(childPosition).get("urlUrl");
				urlNameEt.setText(urlNameStr);
				urlUrlEt.setText(urlUrlStr);

				dlg.setConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The URL is lowercased and trimmed, so duplicate checks and the stored
						// value are lower case; the name is only trimmed.
						String urlUrlStr = urlUrlEt.getText().toString().toLowerCase().trim();
						String urlNameStr = urlNameEt.getText().toString().trim();
						// 去除Url的http://前缀
						if (!TextUtils.isEmpty(urlUrlStr)) {
							// A blank name is replaced by a default name instead of being
							// rejected; only a blank URL is refused.
							if (TextUtils.isEmpty(urlNameStr)) {
								urlNameStr = "未命名网址";
							}
							if (urlUrlStr.startsWith("http://")) {
								urlUrlStr = urlUrlStr.substring(7,urlUrlStr.length());
							}
							if (urlUrlStr.startsWith("https://")) {
								urlUrlStr = urlUrlStr.substring(8,urlUrlStr.length());
							}
							// Passes the category's id as siteType and both positions, so editUrl
							// can skip the unchanged-URL case and update the right entry after
							// success.
							editUrl((String) urlChildData.get(groupPosition).get(childPosition).get("urlId"), 
									EDIT_URL,
									urlUrlStr,
									urlNameStr, 
									(String) urlGroupData.get(groupPosition).get("groupId"), 
									groupPosition,
									childPosition);
						} else {
							// An empty URL is refused here, before any thread is started.
							Toast.makeText(M_SiteAddActivity.this,
									"亲，网址不可以为空哦", Toast.LENGTH_LONG).show();
						}
					}
				});
				dlg.setCancelListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				childPop.dismiss();
			}
		});
		// 删除网址子节点
		childPopDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Delete passes "3" (the DEL_URL value) with null URL, name and site type; editUrl
				// skips name and duplicate checks for this type.
				editUrl((String) urlChildData.get(groupPosition)
						.get(childPosition).get("urlId"), 
						"3", null,
						null, null, groupPosition,
						childPosition);
				childPop.dismiss();
			}
		});
		// Fixed 150 px wide; a background drawable is set so that outside touches can dismiss it.
		childPop = new PopupWindow(childPopView, 150,
				LayoutParams.WRAP_CONTENT);
		childPop.setBackgroundDrawable(new BitmapDrawable());
		childPop.setOutsideTouchable(true);
	}

	/**
	 * 初始化弹出菜单
	 */
	private void initPopView() {
		// 通过自定义PopupMenu，创建一个PopupMenu视图
		String[] data = { "新建分类", "编辑分类", "删除分类" };
		List<Map<String, Object>> popData = new ArrayList<Map<String, Object>>();

		// Wraps each label in a map under "menuItem" for the SimpleAdapter.
		for (int i = 0; i < data.length; i++) {
			Map<String, Object> itemMap = new HashMap<String, Object>();
			itemMap.put("menuItem", data[i]);
			popData.add(itemMap);
		}
		SimpleAdapter popAdapter = new SimpleAdapter(M_SiteAddActivity.this,
				popData, R.layout.addsite_menu_pop_item,
				new String[] { "menuItem" }, new int[] { R.id.menuItem });
		popMenuList.setAdapter(popAdapter);
		popMenuList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order of the data array: 0 new category, 1 edit mode, 2
				// delete mode.
				switch (position) {
				case 0: // 点击新建分类
					// Creating a category leaves any mode, and the refresh makes every row show
					// its add button again.
					delGroupMode = false;
					editGroupMode = false;
					handler.sendEmptyMessage(REFRESH_MODE_LIST);
					dlg.show();
					pop.dismiss();
					dlg.setTitle("新建网址分类");
					dlg.setCateMode();
					// Read only after setCateMode, which has put the category field back into the
					// cleared layout.
					final EditText cateName = dlg.getCateNameEt();
					dlg.setConfirmListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String groupName = cateName.getText().toString()
									.trim();
							if (!TextUtils.isEmpty(groupName)) {
								// A null groupId makes editGroup compare the name against every
								// existing category.
								editGroup(groupName, ADD_GROUP, null);
							} else {
								Toast.makeText(M_SiteAddActivity.this,
										"亲，网址分类不能为空哦", Toast.LENGTH_LONG)
										.show();
							}
						}
					});
					dlg.setCancelListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
					break;
				case 1: // 点击编辑分类
					delGroupMode = false;
					// In edit mode each category row shows its edit button; the back key leaves
					// the mode through onKeyDown.
					editGroupMode = true;
					pop.dismiss();
					handler.sendEmptyMessage(REFRESH_MODE_LIST);
					Toast.makeText(M_SiteAddActivity.this,
							"亲，点击返回键可以退出编辑模式哦",
							Toast.LENGTH_LONG).show();
					break;
				case 2: // 点击删除分类
					// In delete mode each category row shows its delete button instead.
					delGroupMode = true;
					editGroupMode = false;
					pop.dismiss();
					handler.sendEmptyMessage(REFRESH_MODE_LIST);
					Toast.makeText(M_SiteAddActivity.this,
							"亲，点击返回键可以退出删除模式哦", Toast.LENGTH_LONG)
							.show();
					break;
				}
			}
		});
		// setFocusable is needed for list items inside the popup to receive clicks; the background
		// drawable lets outside touches dismiss it.
		pop = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 需要设置一下此参数，点击外边可消失
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		pop.setOutsideTouchable(true);
		// 设置此参数获得焦点，否则无法点击
		pop.setFocusable(true);
		pop.update();
	}

	/** 编辑网址URL，异步访问网络:如果TYPE值为EDIT_URL(2):编辑网址; 如果TYPE值为ADD_URL:添加网址; 如果TYPE值为DEL_URL:删除网址 */
	private void editUrl(final String urlId, final String type,
			final String _urlUrl, final String _urlName,
			final String siteType, final int groupPosition,
			final int childPosition) {
		// Each call runs on its own new thread; every path ends by posting a message that hides
		// the progress dialog.
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(PROGRESS_SHOW);// 显示进度条
				// Returns -1 when the URL is unused or equals the edited site's own URL, -2 when
				// it is empty, and otherwise the index of the first category holding it. For a
				// delete the URL is null: equalsIgnoreCase(null) is false, then isEmpty(null)
				// gives -2, which the delete branch ignores.
				int urlGroupAlreadyPosition = urlAlreadyExists(_urlUrl,
						groupPosition, childPosition);
				// Checked first; delete is exempt because it passes a null name.
				if (!DEL_URL.equalsIgnoreCase(type) && !isValidName(_urlName)) {
					Message vMsg = new Message();
					vMsg.what = NOT_VALID_NAME;
					vMsg.obj = "网址名称";
					handler.sendMessage(vMsg);
				} else if (urlGroupAlreadyPosition > -1 && !DEL_URL.equalsIgnoreCase(type)) {
					Message msg = new Message();
					if (ADD_URL.equalsIgnoreCase(type)) {
						msg.what = ADD_URL_FAIL;
						msg.obj = urlGroupData.get(urlGroupAlreadyPosition).get("groupName");
						handler.sendMessage(msg);
					} else if (EDIT_URL.equalsIgnoreCase(type)) {
						msg.what = EDIT_URL_FAIL;
						msg.obj = urlGroupData.get(urlGroupAlreadyPosition).get("groupName");
						handler.sendMessage(msg);
					}
				} else if (urlGroupAlreadyPosition == -2 && !DEL_URL.equalsIgnoreCase(type)) {
					handler.sendEmptyMessage(URL_NULL);
				} else {// 编辑网址，提交服务器
					// Only add or edit input that passed every check, or any delete, reaches the
					// server request.
					dlg.dismiss();
					Looper.prepare();

					NetRequest netRequest = NetRequest.getInstance(
							M_SiteAddActivity.this,
							URl_Submit.server_DOMAIN + "/parent/webedit");
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					String timestamp = CommonUtil.getTimestamp();
					String hascode = CommonUtil.getTimeCode(timestamp);
					params.add(new BasicNameValuePair("parid", pUserId));
					params.add(new BasicNameValuePair("stuid", stuid));
					params.add(new BasicNameValuePair("timestamp", timestamp));
					params.add(new BasicNameValuePair("code", hascode));
					params.add(new BasicNameValuePair("type", type));
					// For a delete these three values are null.
					params.add(new BasicNameValuePair("url", _urlUrl));
					params.add(new BasicNameValuePair("name", _urlName));
					params.add(new BasicNameValuePair("sitetype", siteType));
					// Only edit and delete send urlid; an add has no id until the server returns
					// one.
					if (EDIT_URL.equalsIgnoreCase(type)
							|| DEL_URL.equalsIgnoreCase(type)) {
						params.add(new BasicNameValuePair("urlid", urlId));
					}

					netRequest.setParams(params);
					netRequest.execute(new NetListener(M_SiteAddActivity.this,
							"获取服务器数据", "正在获取服务器数据，请稍后……") {

						@Override
						public void onHttpOk(String strResult) {
							try {
								JSONObject jsonObj = new JSONObject(strResult)
										.getJSONObject("result");
								String success = jsonObj.getString("success");
								// A success value other than "1" posts no message; the finally
								// block still hides the progress dialog.
								if ("1".equals(success)) {
									Message tMsg = new Message();
									tMsg.what = OPERATION_SUCCESS;
									// Removes by the child position captured when the popup was
									// built.
									if (DEL_URL.equals(type)) {
										urlChildData.get(groupPosition).remove(
												childPosition);
										tMsg.obj = "网址删除成功";
									} else if (ADD_URL.equals(type)) {
										// The new id comes from the response and stays null when
										// urlid is missing; the new site is appended to the end of
										// its group.
										String urlId = null;
										try {
											urlId = jsonObj.getString("urlid");
										} catch (Exception e) {
											e.printStackTrace();
										}
										Map<String, Object> _map = new HashMap<String, Object>();
										_map.put("urlId", urlId);
										_map.put("urlName", _urlName);
										_map.put("urlUrl", _urlUrl);
										urlChildData.get(groupPosition).add(_map);
										tMsg.obj = "网址添加成功";
									} else if (EDIT_URL.equals(type)) {
										// The same map object is cleared and refilled, so the
										// adapter's reference to it stays valid.
										Map<String, Object> _map = urlChildData
												.get(groupPosition).get(childPosition);
										_map.clear();
										_map.put("urlId", urlId);
										_map.put("urlName", _urlName);
										_map.put("urlUrl", _urlUrl);
										tMsg.obj = "网址编辑成功";
									}
									handler.sendMessage(tMsg);
								}
							} catch (JSONException e) {
								this.onHttpError();// 出现异常尝试重新获取
								e.printStackTrace();
							} finally {
								// Always posted once the response is handled, including after a
								// JSON error.
								handler.sendEmptyMessage(PROGRESS_HIDE);
							}
						}
					});
				}
			}
		}.start();
	}

	/** 编辑分类，异步访问网络:如果TYPE值为EDIT_GROUP(2):編輯分類; 如果TYPE值为ADD_GROUP:添加分類; 如果TYPE值为DEL_GROUP:删除分類 */
	private void editGroup(final String groupName, final String actionType,
			final String groupId) {
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(PROGRESS_SHOW);// 显示进度条
				// Delete passes a null name and skips this character check.
				if (!DEL_GROUP.equalsIgnoreCase(actionType) && !isValidName(groupName)) {
					Message vMsg = new Message();
					vMsg.what = NOT_VALID_NAME;
					vMsg.obj = "分类名称";
					handler.sendMessage(vMsg);
				} else if (!DEL_GROUP.equalsIgnoreCase(actionType) && groupNameAlreadyExists(groupName,groupId == null ? -1 : groupIdMap.get(groupId))) {
					Message gMsg = new Message();
					gMsg.what = GROUP_EXISTS;
					gMsg.obj = groupName;
					handler.sendMessage(gMsg);
				} else {// 如果提交内容正确，提交服务器对分类进行操作。
					dlg.dismiss();
					Looper.prepare();
					NetRequest netRequest = NetRequest.getInstance(
							M_SiteAddActivity.this,
							URl_Submit.server_DOMAIN + "/parent/sitetypeupdate");
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					String timestamp = CommonUtil.getTimestamp();
					String hascode = CommonUtil.getTimeCode(timestamp);
					params.add(new BasicNameValuePair("parid", pUserId));
					params.add(new BasicNameValuePair("stuid", stuid));
					params.add(new BasicNameValuePair("timestamp", timestamp));
					params.add(new BasicNameValuePair("code", hascode));
					params.add(new BasicNameValuePair("actiontype", actionType));
					// typeid is sent for edit and delete, typename for edit and add, so an edit
					// sends both.
					if (EDIT_GROUP.equalsIgnoreCase(actionType)
							|| DEL_GROUP.equalsIgnoreCase(actionType)) {
						CommonUtil.showLog("提交网址类型---groupId");
						params.add(new BasicNameValuePair("typeid", groupId));
					}
					if (EDIT_GROUP.equalsIgnoreCase(actionType)
							|| ADD_GROUP.equalsIgnoreCase(actionType)) {
						CommonUtil.showLog("提交网址类型---groupName");
						params.add(new BasicNameValuePair("typename", groupName));
					}
					CommonUtil.showLog("提交网址类型提交参数，pUserId=" + pUserId
							+ ",stuid=" + stuid + ",actiontype=" + actionType
							+ ",typeid=" + groupId + ",typename" + groupName);
					netRequest.setParams(params);
					netRequest.execute(new NetListener(
							M_SiteAddActivity.this, "获取服务器数据",
							"正在获取服务器数据，请稍后……") {

						@Override
						public void onHttpOk(String strResult) {
							CommonUtil.showLog("提交网址分类返回结果；strResult"
									+ strResult);
							try {
								JSONObject jsonObj = new JSONObject(strResult)
										.getJSONObject("result");
								String success = jsonObj.getString("success");
								if ("1".equals(success)) {
									Message tMsg = new Message();
									tMsg.what = OPERATION_SUCCESS;
									// Adds the category map, rebuilds the index map, then appends
									// an empty site list at the same index.
									if (ADD_GROUP.equals(actionType)) {
										String groupId = null;
										try {
											groupId = jsonObj.getString("typeid");
										} catch (Exception e) {
											e.printStackTrace();
										}
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("groupId", groupId);
										map.put("groupName", groupName);
										urlGroupData.add(map);
										refreshGroupIdMap();
										List<Map<String, Object>> childListMap = new ArrayList<Map<String, Object>>();
										urlChildData.add(childListMap);
										tMsg.obj = "网址分类:" + groupName + " 添加成功";
									} else if (DEL_GROUP.equals(actionType)) {
										// Looks up the index before removing from both lists, then
										// rebuilds the map because later categories shift down by
										// one.
										int delPosition = groupIdMap.get(groupId);
										urlGroupData.remove(delPosition);
										urlChildData.remove(delPosition);
										refreshGroupIdMap();
										tMsg.obj = "网址分类删除成功";
									} else if (EDIT_GROUP.equals(actionType)) {
										// Updates the same map object in place, so its position
										// and index entry stay unchanged.
										Map<String, Object> map = urlGroupData
												.get(groupIdMap.get(groupId));
										map.clear();
										map.put("groupId", groupId);
										map.put("groupName", groupName);
										tMsg.obj = "网址分类编辑成功";
									}
									handler.sendMessage(tMsg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								handler.sendEmptyMessage(PROGRESS_HIDE);
							}
						}
					});
				}
			}
		}.start();
	}

	/** 判断是否含有非法字符集合 */
	private boolean isValidName(String name) {
		boolean flag = false;
		// Builds the class "[$%&*=]", which matches any one of those characters.
		String regEx = "[" + SPEC_CHARACTOR + "]"; // 特殊字符校验，可修改特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(name);
		// find() is true when any listed character occurs, so the name is valid only when none
		// does: "a&b" fails, "abc" passes.
		flag = !m.find();
		return flag;
	}

	/** 判断groupName是否已经存在 */
	private boolean groupNameAlreadyExists(String _groupName, int groupPosition) {
		boolean groupAlreadyExists = false;
		// When editing, an unchanged name counts as not existing, so the user can save without
		// renaming.
		if (groupPosition != -1) {
			String curGroupName = (String) urlGroupData.get(groupPosition).get("groupName");
			if (curGroupName.equals(_groupName)) {
				return false;
			}
		}
		// Exact, case-sensitive comparison against every category name, including the one being
		// edited.
		for (int i = 0; i < urlGroupData.size(); i++) {
			if (_groupName.equals((String) urlGroupData.get(i).get("groupName"))) {
				groupAlreadyExists = true;
				break;
			}
		}

		return groupAlreadyExists;
	}

	/** 判断_urlUrl是否已经存在：返回所在分类位置，不存在返回-1，为空返回-2 */
	private int urlAlreadyExists(String _urlUrl, int groupPosition,
			int childPosition) {
		int urlGroupAlreadyPosition = -1;
		// For edit and delete, a URL equal to the site's own current URL, ignoring case, returns
		// -1 so an unchanged URL can be saved.
		if (childPosition != -1) {
			String curUrl = (String) urlChildData.get(groupPosition)
					.get(childPosition).get("urlUrl");
			if (curUrl.equalsIgnoreCase(_urlUrl)) {
				return -1;
			}
		}

		// 判断输入网址路径是否为空
		if (TextUtils.isEmpty(_urlUrl)) {
			// The empty check comes after the unchanged-URL check, so it is only reached when the
			// URL differs or no child is given.
			return -2;
		}

		// Scans every category in order and returns the first index whose list holds the URL,
		// ignoring case; for example a match in the third category returns 2.
		for (int i = 0; i < urlChildData.size(); i++) {
			List<Map<String, Object>> childList = urlChildData.get(i);
			for (int j = 0; j < childList.size(); j++) {
				String _url = (String) childList.get(j).get("urlUrl");
				if (_url.equalsIgnoreCase(_urlUrl)) {
					urlGroupAlreadyPosition = i;
					return urlGroupAlreadyPosition;
				}
			}
		}

		return urlGroupAlreadyPosition;
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		menuBtn = (ImageButton) findViewById(R.id.menuBtn);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);

		urlListView = (ExpandableListView) findViewById(R.id.urlListView);

		layoutInflater = this.getLayoutInflater();
		// 通过自定义PopupMenu，创建一个PopupMenu视图
		popView = layoutInflater.inflate(R.layout.pop_menu_addsite, null);
		popMenuList = (ListView) popView.findViewById(R.id.popMenuList);

		// Built with a custom style; its views do not exist until its first show().
		dlg = new MyDialog(M_SiteAddActivity.this, R.style.CustomDialogStyle);//初始化自定义Dialog

		pd = new ProgressDialog(M_SiteAddActivity.this);
		pd.setTitle("正在加载数据");
		pd.setMessage("亲，正在玩命加载中，请稍候……");

		// Only created here; initUrlList opens and closes it.
		dbAdapter = new MyDbAdapter(M_SiteAddActivity.this);
	}// 初始化控件

	@Override
	protected void onDestroy() {
		pop = null;
		super.onDestroy();
	}// 页面销毁

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Key code 4 is KeyEvent.KEYCODE_BACK. In delete or edit mode back leaves the mode and
		// closes the child popup instead of finishing; returning true consumes the key.
		if (4 == event.getKeyCode()) {
			// 判断是否处于删除或编辑模式
			if (delGroupMode || editGroupMode) {
				delGroupMode = false;
				editGroupMode = false;
				if (childPop != null && childPop.isShowing()) {
					childPop.dismiss();
				}
				handler.sendEmptyMessage(REFRESH_MODE_LIST);
			} else {
				finish(); // back button
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired with onPause for the analytics agent.
		MobclickAgent.onPageStart(M_SiteAddActivity.class.getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(M_SiteAddActivity.class.getName());
		MobclickAgent.onPause(this);
	}

	// Created during field initialisation on the main thread, so handleMessage runs there; worker
	// threads post here for all view changes.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_SHOW: // 显示进度条
				pd.show();
				break;
			case PROGRESS_HIDE: // 隐藏进度条
				pd.dismiss();
				break;
			case REFRESH_LIST: // 刷新listView数据
				urlListAdapter.notifyDataSetChanged();
				pd.dismiss();
				break;
			case ADD_URL_FAIL: // 添加网址失败
				pd.dismiss();
				Toast.makeText(M_SiteAddActivity.this,
						"添加失败，网址已存在于 " + (String) (msg.obj) + " 分类中",
						Toast.LENGTH_SHORT).show();
				break;
			case EDIT_URL_FAIL: // 编辑网址失败
				pd.dismiss();
				Toast.makeText(M_SiteAddActivity.this,
						"编辑失败，网址已存在于 " + (String) (msg.obj) + " 分类中",
						Toast.LENGTH_SHORT).show();
				break;
			case URL_NULL: // 网址为空
			{
				pd.dismiss();
				Toast.makeText(M_SiteAddActivity.this, "亲，网址不可以为空哦",
						Toast.LENGTH_SHORT).show();
				break;
			}
			case OPERATION_SUCCESS:
				// The worker thread has already changed the lists before sending this, so
				// notifying the adapter redraws the new data.
				urlListAdapter.notifyDataSetChanged();
				pd.dismiss();
				Toast.makeText(M_SiteAddActivity.this, (String) (msg.obj),
						Toast.LENGTH_SHORT).show();
				break;
			case GROUP_EXISTS:
				pd.dismiss();
				Toast.makeText(M_SiteAddActivity.this,
						"分类: " + (String) msg.obj + " 已存在", Toast.LENGTH_SHORT)
						.show();
				break;
			case NOT_VALID_NAME:
				pd.dismiss();
				Toast.makeText(M_SiteAddActivity.this,
						(String) msg.obj + "中不允许包含" + SPEC_CHARACTOR + "等特殊符号",
						Toast.LENGTH_SHORT).show();
				break;
			// Builds the adapter only after the loading thread has filled the lists; group and
			// child layouts are bound to the same maps.
			case INIT_LIST: // 初始化ListView
				// 新建网址列表视图
				urlListAdapter = new UrlExpandableListAdapter(
						M_SiteAddActivity.this, urlGroupData,
						R.layout.addsite_url_group_item,
						new String[] { "groupName" },
						new int[] { R.id.groupName }, urlChildData,
						R.layout.addsite_url_child_item, new String[] {
								"urlName", "urlUrl" }, new int[] {
								R.id.urlName, R.id.urlUrl });

				// 设置网址子节点点击事件，用于显示删除、编辑操作
				urlListView.setOnChildClickListener(new OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View childView, int groupPosition,
							int childPosition, long id) {
						// 显示编辑、删除网址子节点pop
						setChildPopView(groupPosition, childPosition);
						// Reads the clicked row's position on screen to decide where the popup
						// goes.
						int[] location = new int[2];
						childView.getLocationOnScreen(location);
						int childHeight = childView.getHeight();
						// Drops below the row when the space from the row's top to the screen
						// bottom exceeds the row height, otherwise shifts up. Example: height
						// 1280, row top 1230, row height 100 gives 50, not more than 100, so the y
						// offset is -90.
						if ((disp_height - location[1]) > childHeight) {
							childPop.showAsDropDown(childView, disp_width / 2,
									-20);
						} else {
							childPop.showAsDropDown(childView, disp_width / 2, 0
									- childHeight + 10);
						}
						// Returning true marks the click handled.
						return true;
					}
				});
				// 给listView加载数据
				urlListView.setAdapter(urlListAdapter);
				pd.dismiss();// 隐藏进度条
				break;
			// Only redraws rows, so the mode flags take effect in getGroupView.
			case REFRESH_MODE_LIST:// 刷新listView数据
				urlListAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/** 网址管理Expandable适配器 */
	class UrlExpandableListAdapter extends SimpleExpandableListAdapter {
		/**
		 * Passes everything to SimpleExpandableListAdapter, which supplies counts and items from
		 * these lists; both view methods are overridden below.
		 */
		public UrlExpandableListAdapter(Context context,
				List<? extends Map<String, ?>> groupData, int groupLayout,
				String[] groupFrom, int[] groupTo,
				List<? extends List<? extends Map<String, ?>>> childData,
				int childLayout, String[] childFrom, int[] childTo) {
			super(context, groupData, groupLayout, groupFrom, groupTo,
					childData, childLayout, childFrom, childTo);
		}

		// 加载组节点数据
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Inflates a new view on each call without reusing convertView, so the listeners
			// always close over the current groupPosition. Exactly one of the three buttons is
			// visible, chosen by delete mode, then edit mode, else add.
			View groupView = layoutInflater.inflate(
					R.layout.addsite_url_group_item, null);
			final TextView groupName = (TextView) groupView.findViewById(R.id.groupName);
			groupName.setText((String) urlGroupData.get(groupPosition).get("groupName"));
			Button addUrlBtn = (Button) groupView.findViewById(R.id.addUrlBtn);
			Button delGroupBtn = (Button) groupView.findViewById(R.id.delGroupBtn);
			Button editGroupBtn = (Button) groupView.findViewById(R.id.editGroupBtn);
			// 如果在删除模式则显示删除按钮，如果在编辑模式则显示编辑按钮，否则显示添加按钮
			if (delGroupMode) {
				addUrlBtn.setVisibility(View.GONE);
				delGroupBtn.setVisibility(View.VISIBLE);
				editGroupBtn.setVisibility(View.GONE);
			} else if (editGroupMode) {
				addUrlBtn.setVisibility(View.GONE);
				delGroupBtn.setVisibility(View.GONE);
				editGroupBtn.setVisibility(View.VISIBLE);
			} else {
				addUrlBtn.setVisibility(View.VISIBLE);
				delGroupBtn.setVisibility(View.GONE);
				editGroupBtn.setVisibility(View.GONE);
			}
			// 点击添加按钮，添加网址
			addUrlBtn.setOnClickListener(new OnClickListener() {
				// Opens the shared dialog as an empty add-site form for this category.
				@Override
				public void onClick(View v) {
					// Read only for the log line below.
					String groupName = (String) urlGroupData.get(groupPosition).get("groupName");
					Log.e(TAG, "groupName>>" + groupName);
					dlg.show();
					dlg.setTitle("添加网址");
					dlg.setSiteEditMode();
					final EditText urlNameEt = dlg.getUrlNameEt();
					final EditText urlUrlEt = dlg.getUrlUrlEt();
					// The dialog is shared, so fields are cleared of any previous input.
					urlNameEt.setText("");
					urlUrlEt.setText("");

					dlg.setConfirmListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String urlNameStr = urlNameEt.getText().toString().trim();
							String urlUrlStr = urlUrlEt.getText().toString().toLowerCase().trim();
							// 去除Url的http://前缀
							if (!TextUtils.isEmpty(urlUrlStr)) {
								if (TextUtils.isEmpty(urlNameStr)) {
									urlNameStr = "未命名网址";
								}
								if (urlUrlStr.startsWith("http://")) {
									urlUrlStr = urlUrlStr.substring(7,
											urlUrlStr.length());
								}
								if (urlUrlStr.startsWith("https://")) {
									urlUrlStr = urlUrlStr.substring(8,
											urlUrlStr.length());
								}
								// A null id and child position -1 make urlAlreadyExists skip the
								// unchanged-URL check and search every category.
								editUrl(null,
										ADD_URL,
										urlUrlStr,
										urlNameStr,
										(String) urlGroupData.get(
												groupPosition).get("groupId"),
										groupPosition, -1);
							} else {
								Toast.makeText(M_SiteAddActivity.this,
										"亲，网址不能为空哦",
										Toast.LENGTH_LONG).show();
							}
						}
					});
					dlg.setCancelListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
				}
			});
			// 点击删除按钮，删除网址分类
			delGroupBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a category with no sites may be deleted.
					if (urlChildData.get(groupPosition).size() == 0) {
						// At least one category must remain.
						if (urlGroupData.size() > 1) {// 至少保留一个分类
							dlg.show();
							dlg.setMessage("删除分类", "确认删除分类："
									+ urlGroupData.get(groupPosition).get("groupName"));

							dlg.setConfirmListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									editGroup(
											null,
											DEL_GROUP,
											(String) urlGroupData.get(
													groupPosition).get("groupId"));
									// editGroup also dismisses the dialog once its checks pass;
									// this call closes it right away.
									dlg.dismiss();
								}
							});
							dlg.setCancelListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dlg.dismiss();
								}
							});
						} else {
							dlg.show();
							dlg.setMessage("无法删除分类", "最少需要保留一个网址分类");
							dlg.setConfirmListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Leaving delete mode after a refused deletion so rows show
									// the add button again.
									delGroupMode = false;
									handler.sendEmptyMessage(REFRESH_MODE_LIST);
									dlg.dismiss();
								}
							});
							dlg.setCancelListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									delGroupMode = false;
									handler.sendEmptyMessage(REFRESH_MODE_LIST);
									dlg.dismiss();
								}
							});
						}
					} else {
						dlg.show();
						dlg.setMessage("分类无法删除", "无法删除分类："
								+ urlGroupData.get(groupPosition).get("groupName")
								+ "，该分类不为空，请删除该分类下的网址后重试。");
						dlg.setConfirmListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dlg.dismiss();
							}
						});
						dlg.setCancelListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dlg.dismiss();
							}
						});
					}

				}
			});
			// 点击编辑按钮，修改网址分类
			editGroupBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The category's current name is taken from the row's text view.
					Log.e(TAG, "groupName>>" + groupName.getText().toString());
					dlg.show();
					dlg.setTitle("编辑网址分类");
					// Prefills the field with the current name; getCateNameEt later reads the
					// edited value.
					dlg.setCateEditMode(groupName.getText().toString());
					dlg.setConfirmListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String newGroupName = dlg.getCateNameEt().getText()
									.toString().trim();
							Log.e("20140701", "newGroupName.length>>"
									+ newGroupName.length());
							if (!TextUtils.isEmpty(newGroupName)) {
								// The id of the row's category is passed so editGroup can find its
								// index and skip the same-name check.
								editGroup(
										newGroupName,
										EDIT_GROUP,
										(String) urlGroupData.get(groupPosition)
												.get("groupId"));
							} else {
								Toast.makeText(M_SiteAddActivity.this,
										"亲，分类名称不能为空哦", Toast.LENGTH_LONG)
										.show();
							}
						}
					});
					dlg.setCancelListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
				}
			});

			return groupView;
		}

		// 加载子节点数据
		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// Inflates a new row each time and fills it from the site map at these positions.
			View childView = layoutInflater.inflate(R.layout.addsite_url_child_item, null);
			TextView urlNameTv = (TextView) childView.findViewById(R.id.urlName);
			TextView urlUrlTv = (TextView) childView.findViewById(R.id.urlUrl);
			urlNameTv.setText((String) urlChildData.get(groupPosition).get(childPosition).get("urlName"));
			urlUrlTv.setText((String) urlChildData.get(groupPosition).get(childPosition).get("urlUrl"));

			return childView;
		}
	}

	// Dialog whose content area is emptied and refilled by each mode method, reusing the same
	// input views kept in fields.
	class MyDialog extends Dialog {
		private Button confirmBtn, cancelBtn;
		private TextView textTitle;
		private Context context;
		private EditText cateName;
		private TextView messageTv;
		private EditText urlNameEt;
		private EditText urlUrlEt;
		private LinearLayout dialogLayout;

		public MyDialog(Context context) {
			super(context);
			this.context = context;
		}

		public MyDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}

		/**
		 * Runs on the first show(); until then every view field below is null.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.dialog_addsite_addcate);
			confirmBtn = (Button) findViewById(R.id.confirmBtn);
			cancelBtn = (Button) findViewById(R.id.cancelBtn);
			textTitle = (TextView) findViewById(R.id.texttitle);
			dialogLayout = (LinearLayout) findViewById(R.id.dialogView);
			cateName = (EditText) findViewById(R.id.cateNameEt);
			messageTv = (TextView) findViewById(R.id.messageTv);
			urlNameEt = (EditText) findViewById(R.id.urlNameEt);
			urlUrlEt = (EditText) findViewById(R.id.urlUrlEt);
			// Replaces the window background with an empty drawable.
			this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		}

		/** 新建网址分类模式 */
		public void setCateMode() {
			// Visibility is set, but the field only appears because it is re-added to the cleared
			// layout below.
			cateName.setVisibility(View.VISIBLE);
			messageTv.setVisibility(View.GONE);
			urlNameEt.setVisibility(View.GONE);
			urlUrlEt.setVisibility(View.GONE);
			cateName.setText("");
			cateName.setHint("请输入网址分类名");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(20, 20, 20, 30);
			cateName.setLayoutParams(params);
			// dlg is the same dialog as this; getDialogLayout removes all children first, so
			// re-adding the field never meets a view that still has a parent.
			dlg.getDialogLayout().addView(cateName);
		}

		/** 网址分类编辑模式 */
		public void setCateEditMode(String name) {
			cateName.setVisibility(View.VISIBLE);
			messageTv.setVisibility(View.GONE);
			urlNameEt.setVisibility(View.GONE);
			urlUrlEt.setVisibility(View.GONE);
			cateName.setText(name);
			cateName.setHint("请输入网址分类名");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(20, 20, 20, 30);
			cateName.setLayoutParams(params);
			dlg.getDialogLayout().addView(cateName);
		}

		/** 网址添加模式，清空输入内容 */
		public void setSiteMode() {
			// Same layout as setSiteEditMode but also clears both fields.
			cateName.setVisibility(View.GONE);
			messageTv.setVisibility(View.GONE);
			urlNameEt.setVisibility(View.VISIBLE);
			urlUrlEt.setVisibility(View.VISIBLE);
			urlNameEt.setHint("请输入网站名称");
			urlUrlEt.setHint("请输入网站网址");
			urlNameEt.setText("");
			urlUrlEt.setText("");
			LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			nameParams.setMargins(20, 20, 20, 0);
			urlNameEt.setLayoutParams(nameParams);
			LinearLayout.LayoutParams urlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			urlParams.setMargins(20, 10, 20, 30);
			urlUrlEt.setLayoutParams(urlParams);
			LinearLayout dlgView = dlg.getDialogLayout();
			// After the clear, name goes in at index 0 and URL at index 1.
			dlgView.addView(urlNameEt, 0);
			dlgView.addView(urlUrlEt, 1);
		}

		/** 网址编辑模式 */
		public void setSiteEditMode() {
			// Keeps the current text so callers can prefill or clear it themselves.
			cateName.setVisibility(View.GONE);
			messageTv.setVisibility(View.GONE);
			urlNameEt.setVisibility(View.VISIBLE);
			urlUrlEt.setVisibility(View.VISIBLE);
			urlNameEt.setHint("请输入网站名称");
			urlUrlEt.setHint("请输入网站网址");
			LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			nameParams.setMargins(20, 20, 20, 0);
			urlNameEt.setLayoutParams(nameParams);
			LinearLayout.LayoutParams urlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			urlParams.setMargins(20, 10, 20, 30);
			urlUrlEt.setLayoutParams(urlParams);
			LinearLayout dlgView = dlg.getDialogLayout();
			dlgView.addView(urlNameEt, 0);
			dlgView.addView(urlUrlEt, 1);
		}

		/**
		 * 設置分類說明文字
		 */
		public void setMessage(String title, String message) {
			// Uses the overridden setTitle, which writes to the custom title view.
			setTitle(title);
			cateName.setVisibility(View.GONE);
			messageTv.setVisibility(View.VISIBLE);
			urlNameEt.setVisibility(View.GONE);
			urlUrlEt.setVisibility(View.GONE);
			messageTv.setText(message);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(20, 20, 20, 30);
			messageTv.setLayoutParams(params);
			LinearLayout dlgView = dlg.getDialogLayout();
			dlgView.addView(messageTv);
		}

		/** 获取输入的类型名 */
		public EditText getCateNameEt() {
			return cateName;
		}

		/** 获取输入的网址名称 */
		public EditText getUrlNameEt() {
			return urlNameEt;
		}

		/** 获取输入的网址路径 */
		public EditText getUrlUrlEt() {
			return urlUrlEt;
		}

		/** 清空并获取dialog内容布局 */
		public LinearLayout getDialogLayout() {
			// Every call empties the layout, so a caller must add back every view it needs.
			dialogLayout.removeAllViews();
			return dialogLayout;
		}

		/** 设置dialog标题 */
		@Override
		public void setTitle(CharSequence title) {
			// Writes to the custom title view instead of the window's own title.
			textTitle.setText(title);
		}

		/** 设置dialog确认按钮监听 */
		public void setConfirmListener(android.view.View.OnClickListener confirmListener) {
			// Replaces any listener set by an earlier use of the shared dialog.
			confirmBtn.setOnClickListener(confirmListener);
		}

		/** 设置dialog取消按钮监听 */
		public void setCancelListener(android.view.View.OnClickListener cancelListener) {
			cancelBtn.setOnClickListener(cancelListener);
		}

	}
}
