/*
 * Runs a tabbed browser screen in which each tab is a CustomWebView held in a ViewFlipper, with
 * mWebViews kept in the same order so a flipper index also picks the matching web view. Every
 * navigation request goes through navigateToUrl, which posts the URL to a remote check service
 * through checkUrl; only an allowed answer reaches _navigateToUrl and loads the page, and any
 * other answer shows a blocking dialog. At startup a worker thread fetches a site list from the
 * server, and the shared handler turns its results into the home-screen list and manages the
 * loading dialog. Tab, menu and toolbar overlays are shown and hidden with animations behind a
 * shared gray view, and updateUI must be called after mCurrentWebView changes so the address bar,
 * buttons, title and favicon follow the visible tab.
 */
package com.synelor.mebrowser.ui.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.util.App;
import com.vc.util.CommonUtil;
import com.vc.util.URl_Submit;
import com.synelor.emergent.android.weave.client.NMafMD5;
import com.synelor.greendroid.QuickActionGrid;
import com.synelor.mebrowser.controllers.Controller;
import com.synelor.mebrowser.events.EventController;
import com.synelor.mebrowser.events.IDownloadEventsListener;
import com.synelor.mebrowser.model.adapters.UrlSuggestionCursorAdapter;
import com.synelor.mebrowser.model.items.AddressChildItem;
import com.synelor.mebrowser.model.items.DownloadItem;
import com.synelor.mebrowser.model.items.ElAddressItem;
import com.synelor.mebrowser.providers.BookmarksProviderWrapper;
import com.synelor.mebrowser.ui.activities.preferences.PreferencesActivity;
import com.synelor.mebrowser.ui.components.CustomWebView;
import com.synelor.mebrowser.ui.components.CustomWebViewClient;
import com.synelor.mebrowser.ui.runnables.FaviconUpdaterRunnable;
import com.synelor.mebrowser.ui.runnables.HideToolbarsRunnable;
import com.synelor.mebrowser.ui.runnables.HistoryUpdater;
import com.synelor.mebrowser.utils.AnimationManager;
import com.synelor.mebrowser.utils.ApplicationUtils;
import com.synelor.mebrowser.utils.Constants;
import com.synelor.mebrowser.utils.DialogUtil;
import com.synelor.mebrowser.utils.UrlList;
import com.synelor.mebrowser.utils.UrlUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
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
 * Acts as the touch listener of every web view, so gestures reach mGestureDetector, and as a
 * download listener registered with EventController in onCreate and removed in onDestroy.
 */
public class MainActivity extends Activity implements OnTouchListener, IDownloadEventsListener {

	/**
	 * Set to the newest instance in onCreate so other classes can reach the activity statically;
	 * it is not cleared in onDestroy.
	 */
	public static MainActivity INSTANCE = null;

	public static final String TAG = "MEBROWSER MAIN";

	/* Indexes for top options menu */
	private static final int MENU_ADD_BOOKMARK = 1;
	private static final int MENU_SHOW_BOOKMARKS = 2;
	private static final int MENU_SHOW_DOWNLOADS = 3;
	private static final int MENU_PREFERENCES = 4;
	private static final int MENU_EXIT = 5;

	/* Indexes for context menu options */
	private static final int CONTEXT_MENU_OPEN = 11;
	private static final int CONTEXT_MENU_OPEN_IN_NEW_TAB = 12;
	private static final int CONTEXT_MENU_DOWNLOAD = 13;
	private static final int CONTEXT_MENU_COPY = 14;
	private static final int CONTEXT_MENU_SEND_MAIL = 15;
	private static final int CONTEXT_MENU_SHARE = 16;

	/**
	 * Holds the file-upload callback between openFileChooser and onActivityResult; it is reset to
	 * null once a result has been delivered, so a second result without a new chooser is ignored.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int OPEN_BOOKMARKS_HISTORY_ACTIVITY = 0;
	private static final int OPEN_DOWNLOADS_ACTIVITY = 1;
	private static final int OPEN_FILE_CHOOSER_ACTIVITY = 2;

	private View grayView;
	private LinearLayout menuLyout;
	private LinearLayout mTopBar;
	private LinearLayout mBottomBar;
	private LinearLayout menuRelyout;
	private RelativeLayout tabLyout;
	private Animation hideAnimation;
	private Animation hideAnimation1;
	private Animation showAnimation;
	private ViewFlipper mViewFlipper;
	private Drawable mCircularProgress;
	private ProgressBar mProgressBar;
	private Button mShowTabButton;
	private ImageButton mNewTabButton;
	private ImageButton mRemoveTabButton;
	private ImageView mToolsButton;
	private ImageButton mNextButton;
	private ImageButton mPreviousButton;
	private ImageButton mGoButton;
	private ImageButton mQuickButton;
	private ImageButton mShowMenuButton;
	private ImageButton mHomeButton;
	private ImageView mBubbleRightView;
	/**
	 * Kept index-aligned with the ViewFlipper children: every add and remove below changes both
	 * inside the same synchronized block, and code such as
	 * mWebViews.get(mViewFlipper.getDisplayedChild()) depends on that alignment.
	 */
	private List<CustomWebView> mWebViews;
	private GestureDetector mGestureDetector;

	/* Toolbars */
	private boolean mUrlBarVisible;
	private QuickActionGrid mToolsActionGrid;
	protected LayoutInflater mInflater = null;
	private boolean mToolsActionGridVisible = false;

	/* WebView for current tab */
	private CustomWebView mCurrentWebView;

	/* Url EditText and listener for KeyBoard events */
	private AutoCompleteTextView mUrlEditText;
	private Button clearBtn;
	private LinearLayout homeLyout;
	private TextWatcher mUrlTextWatcher;
	private HideToolbarsRunnable mHideToolbarsRunnable;

	/* Preferences */
	private SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener;
	/**
	 * Fixed at BOTH in this class, so isSwitchTabsByFlingEnabled is true and fling gestures can
	 * switch tabs.
	 */
	private SwitchTabsMethod mSwitchTabsMethod = SwitchTabsMethod.BOTH;

	/* Video elements */
	protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * A fling switches tabs only when the finger moves more than 200 px horizontally within 400
	 * ms; see GestureListener.onFling.
	 */
	private static final int FLIP_PIXEL_THRESHOLD = 200;
	private static final int FLIP_TIME_THRESHOLD = 400;
	private Bitmap mDefaultVideoPoster = null;
	private View mVideoProgressView = null;
	private View mCustomView;
	private FrameLayout mFullscreenContainer;
	private CustomViewCallback mCustomViewCallback;
	private ProgressDialog mDialog;
	private Button addTabBtn;

	private ListView listView;
	private LinearLayout menuFxBtn;
	private LinearLayout menuLsBtn;
	private LinearLayout menuQpBtn;
	private LinearLayout menuScBtn;
	private LinearLayout menuSzBtn;
	private LinearLayout menuTcBtn;
	private LinearLayout menuXzBtn;
	private LinearLayout menuAddScBtn;
	private SimpleAdapter saImageItems1;

	/**
	 * Mirrors the checkbox in the exit dialog; when true, pressing OK there clears browsing
	 * history before finishing.
	 */
	private boolean ischeck = false;

	/**
	 * One static asynchronous client shared by checkUrl and _checkUrl; its callbacks update UI, so
	 * they rely on the library delivering them on the calling thread's looper.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Parent id sent as "parid" in every request; taken from the launching intent's extras, or
	 * from the local database when there are no extras.
	 */
	private String userid = "";// 家长 id

	/**
	 * Appended to the stripped URL to build an MD5 value that is only written to the log; it is
	 * not added to the request parameters.
	 */
	private static String CHECK_URL_Str = "CHECK_URL_SECRET";

	private ListView tabListView;

	/**
	 * Indexed by position in doDeleteUrl; nothing in this class fills it.
	 */
	private List<AddressChildItem> childItems = new ArrayList<AddressChildItem>();

	private List<ElAddressItem> elItems = new ArrayList<ElAddressItem>();

	private ListView whiteListView;// 有家长的时候白名单列表

	/**
	 * Filled by the worker thread in initWhiteListData with "sitename" and "siteurl" entries;
	 * whiteListView clicks read the "siteurl" at the clicked position.
	 */
	private List<Map<String, Object>> whiteListData = new ArrayList<Map<String, Object>>();// 有家长的时候白名单列表

	/**
	 * Order matters: preferences must reach Controller before any web view is built, the layout
	 * must be set before initHome finds its views, and buildComponents must run before addTab,
	 * which inflates into mViewFlipper and updates widgets that buildComponents assigns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		INSTANCE = this;

		Constants.initializeConstantsFromResources(MainActivity.this);
		Controller.getInstance().setPreferences(
				PreferenceManager.getDefaultSharedPreferences(this));

		super.setProgressBarVisibility(true);

		setContentView(R.layout.mebrowser_main);

		// Must precede initDatabase, because the network request started there sends userid as
		// "parid".
		initNetData();// 初始化传来的家长 id
		initHome();// 初始化主页item表单
		initDatabase();// 初始化数据库

		/* Apply required initializations */
		mCircularProgress = getResources().getDrawable(
				R.drawable.mebrowser_spinner);

		/* Add global events listeners */
		EventController.getInstance().addDownloadListener(this);

		mHideToolbarsRunnable = null;
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Creates mWebViews and hands that same list to Controller, so later tab changes are
		// visible through Controller.getInstance().getWebViewList().
		buildComponents();

		/* Clear ViewFlipper */
		mViewFlipper.removeAllViews();

		/* Update Url SuggestionsAdapter */
		updateBookmarksDatabaseSource();

		/* Parse the received intent */
		Intent i = getIntent();
		// A launch carrying a data URI opens it in a new tab; that tab is created without going
		// home first and the URL still goes through the remote check.
		if (i.getData() != null) {
			/* Open the site if we are called from another application */
			addTab(false);
			navigateToUrl(i.getDataString());
		} else {
			/* Check version code */
			int currentVersionCode = ApplicationUtils
					.getApplicationVersionCode(this);
			int savedVersionCode = PreferenceManager
					.getDefaultSharedPreferences(this)
					.getInt("LastVersionCode", -1);

			// Records the running version code so the next launch can compare; nothing else
			// happens here when the codes differ.
			if (currentVersionCode != savedVersionCode) {// 不等
				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(this).edit();
				editor.putInt("LastVersionCode", currentVersionCode);
				editor.commit();
			}

			/* Restore the last page from the saved state, if any */
			boolean lastPageRestored = false;
			// onSaveInstanceState stores only the current tab's URL, so a recreated activity comes
			// back with one tab showing that page.
			if (savedInstanceState != null) {
				String savedUrl = savedInstanceState
						.getString("EXTRA_SAVED_URL");
				if (savedUrl != null) {
					addTab(false);
					navigateToUrl(savedUrl);
					lastPageRestored = true;
				}
			}
			// With no saved URL the activity opens a single empty tab; the navigateToHome flag is
			// passed on but addTab(boolean, int) does not read it.
			if (lastPageRestored == false) {
				addTab(true);
			}
		}

		/* Initialize favicons database */
		initializeWebIconDatabase();
	}

	/**
	 * getString returns null when the extras lack "userid", so userid can become null in that case
	 * rather than falling back to the database.
	 */
	private void initNetData() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
			userid = b.getString("userid");
		} else {
			userid = MyDbAdapter.getInstance(getApplicationContext())
					.getUserName();
		}
	}

	/**
	 * Starts a thread only to call initWhiteListData, which starts its own worker thread; the
	 * network work runs on that inner thread.
	 */
	private void initDatabase() {
		new Thread() {
			public void run() {

				initWhiteListData();

			}
		}.start();
	}

	/**
	 * 初始化 urllist
	 */

	private List<Map<String, Object>> lstImageItem1 = new ArrayList<Map<String, Object>>();

	/**
	 * Runs on the main thread through the handler; it appends the bundled UrlList entries to
	 * lstImageItem1, so any whitelist entries added earlier by initWhiteListView come first in the
	 * list.
	 */
	protected void initEl() {

		Log.e(TAG, "come in initEl()");
		List<Map<String, String>> urlList = UrlList.getUrlList(MainActivity.this);
		for (int i = 0; i < urlList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemText1", urlList.get(i).get("name"));
			map.put("itemText2", urlList.get(i).get("url"));
			lstImageItem1.add(map);
		}

		Log.e(TAG, "lstImageItem1.size>>" + lstImageItem1.size());
		saImageItems1 = new SimpleAdapter(MainActivity.this, lstImageItem1,
				R.layout.mebrowser_listview_item, new String[] { "itemText1",
						"itemText2" },
				new int[] { R.id.l_item_txt1, R.id.l_item_txt2 });
		// A new adapter is built on every call, wrapping the same lstImageItem1 list; message 3
		// then closes the loading dialog.
		listView.setAdapter(saImageItems1);
		saImageItems1.notifyDataSetChanged();
		handler.sendEmptyMessage(3);
	}

	/**
	 * 加载白名单数据
	 */
	private void initWhiteListView() {
		Log.e(TAG, "come in initWhiteListView()");

		// Called from the worker thread; it only fills lstImageItem1 and leaves binding to the
		// main thread through message 0, which calls initEl.
		for (Map<String, Object> dataMap : whiteListData) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("itemText1", dataMap.get("sitename"));
			map.put("itemText2", dataMap.get("siteurl"));
			lstImageItem1.add(map);

		}

		handler.sendEmptyMessage(0);

	}

	/**
	 * hasError is set by the worker thread and read by message 2; hasParent becomes false when the
	 * server reports failure and userid is empty or "0".
	 */
	private boolean hasError = false;
	private boolean hasParent = true;

	/**
	 * Created while the activity is constructed, so it posts to the main looper; the worker thread
	 * uses its message codes to reach the UI.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// The server answered but did not report success: the built-in list is still shown,
			// and a failure toast appears only when a real parent id is present.
			case -1:
				Log.e(TAG, "handler case -1");
				initEl();
				if (!TextUtils.isEmpty(userid)
						&& !("0").equalsIgnoreCase(userid)) {
					Toast.makeText(MainActivity.this, "网址列表获取失败", Toast.LENGTH_SHORT)
							.show();
				} else {
					hasParent = false;
				}
				break;
			case 0:
				Log.e(TAG, "handler case 0");
				initEl();
				break;
			// Shows the loading dialog, creating it once and reusing it on later requests; it
			// cannot be cancelled by the user and is closed by messages 2 or 3 or by onResume.
			case 1:
				Log.e(TAG, "handler case 1");
				if (null == mDialog) {
					mDialog = new ProgressDialog(MainActivity.this);
					mDialog.setTitle("请稍候……");
					mDialog.setMessage("亲，网址列表正在努力加载中哦。");
					mDialog.setCancelable(false);
				}
				mDialog.show();
				break;
			// Sent once the request ends, whatever the outcome; on error it falls back to the
			// built-in list so the home screen is never left empty.
			case 2:
				Log.e(TAG, "handler case 2");
				if (hasError) {
					Toast.makeText(MainActivity.this, "网址列表获取失败，请检查您的网络",
							Toast.LENGTH_SHORT).show();
					initEl();
				}
				// mDialog may still be null if message 1 has not yet been handled, so isShowing
				// can throw and is guarded here.
				try {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				Log.e(TAG, "handler case 3");
				try {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 7:
				try {
					DialogUtil.ShowUpdata(MainActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Posts the parent id, the student id, a timestamp and the code derived from it to
	 * "/parent/website", then parses result.success and result.sitelist; every path ends by
	 * sending message 2 so the dialog closes.
	 */
	private void initWhiteListData() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				handler.sendEmptyMessage(1);

				HttpPost httpRequest = new HttpPost(
						URl_Submit.server_DOMAIN + "/parent/website");
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				String stuid = CommonUtil
						.getStudentID(MainActivity.this.getApplicationContext());
				String timestamp = CommonUtil.getTimestamp();
				String hascode = CommonUtil.getTimeCode(timestamp);
				params.add(new BasicNameValuePair("parid", userid));
				params.add(new BasicNameValuePair("stuid", stuid));// 学生 id
				params.add(new BasicNameValuePair("timestamp", timestamp));
				params.add(new BasicNameValuePair("code", hascode));
				params.add(new BasicNameValuePair("type", "1"));
				// The thread policy applies to this worker thread and only logs; the VM policy is
				// process-wide and, with penaltyDeath, ends the process when a VM violation it
				// watches for is detected.
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads().detectDiskWrites().detectNetwork()
						.penaltyLog().build());
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
						.penaltyLog().penaltyDeath().build());
				// 取得默认的HttpClient
				HttpClient httpClient = new DefaultHttpClient();
				try {
					// 发出HTTP request
					httpRequest.setEntity(new UrlEncodedFormEntity(params,
							HTTP.UTF_8));

					// 取得HttpResponse
					HttpResponse httpResponse = httpClient.execute(httpRequest);
					Log.e(TAG, "debug p@0");
					// HttpStatus.SC_OK表示连接成功
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

						Log.e(TAG, "debug p@1");

						// 取得返回的字符串
						String strResult = EntityUtils.toString(httpResponse
								.getEntity());

						Log.e(TAG, "strResult>>" + strResult);
						JSONObject json = new JSONObject(strResult);
						JSONObject jsonObj = json.getJSONObject("result");
						String result = jsonObj.getString("success");
						String si = jsonObj.getString("sitelist");

						// Only success "1" reads the site list; an empty sitelist string still
						// counts as success and calls initWhiteListView, which adds nothing and
						// then shows the built-in list.
						if ("1".equalsIgnoreCase(result)) {
							Log.e(TAG, "result case 1");
							if (!TextUtils.isEmpty(si)) {
								Log.e(TAG, "si empty");
								JSONArray sitelist = jsonObj
										.getJSONArray("sitelist");
								Log.d("whitelist", "sitelist:" + sitelist);
								int length = sitelist.length();
								for (int i = 0; i < length; i++) {
									JSONObject jo = (JSONObject) sitelist
											.get(i);
									// Site names arrive URL-encoded and are decoded as UTF-8; the
									// URL is decoded with the platform default charset.
									String websiteName = URLDecoder.decode(
											jo.getString("WebsiteName"),
											"UTF-8");
									String URLw = jo.getString("URL");
									String IDD = jo.getString("ID");
									Log.d("whitelist", "siteID>>" + IDD);
									Log.d("whitelist", "siteNAME>>"
											+ websiteName);
									Log.d("whitelist", "siteURL>>" + URLw);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("sitename", websiteName);
									map.put("siteurl", URLDecoder.decode(URLw));
									whiteListData.add(map);
									jo.getString("WebsiteGroup");
								}
							}
							// Runs on the worker thread; the list is only displayed after message
							// 0 reaches the main thread.
							initWhiteListView();
							Log.e(TAG, "pre initEl @1");
						} else {
							Log.e(TAG, "pre initEl @2");
							handler.sendEmptyMessage(-1);
						}
					} else {
						// A non-200 status is treated like an exception: message 2 will show a
						// network-error toast and the built-in list.
						hasError = true;
					}

					Log.e(TAG, "debug p@2");
				} catch (UnsupportedEncodingException e) {
					hasError = true;
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					hasError = true;
					e.printStackTrace();
				} catch (IOException e) {
					hasError = true;
					e.printStackTrace();
				} catch (JSONException e) {
					hasError = true;
					e.printStackTrace();
				} catch (Exception e) {
					hasError = true;
					e.printStackTrace();
				} finally {
					// Releases the client's connections on every path, including exceptions,
					// before the final message 2.
					httpClient.getConnectionManager().shutdown();
				}
				Log.e(TAG, "point @3");
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * Binds the two home lists; the built-in list strips the scheme before navigation, while the
	 * whitelist passes its URL to _navigateToUrl and skips the remote check.
	 */
	private void initHome() {
		homeLyout = (LinearLayout) findViewById(R.id.home_lyout);
		listView = (ListView) findViewById(R.id.ListView);
		whiteListView = (ListView) findViewById(R.id.WhiteListView);

		whiteListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Log.e("whitelist", "whiteListView onItemClick");

						// Navigation straight to _navigateToUrl means entries chosen from the
						// parent's whitelist are loaded without a server check.
						_navigateToUrl((String) whiteListData.get(position).get("siteurl"));

					}
				});

		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {

				String newurl = (String) lstImageItem1.get(position).get(
						"itemText2");

				if (newurl.startsWith("http://")) {
					newurl = newurl.substring(7, newurl.length());
				}

				if (newurl.startsWith("https://")) {
					newurl = newurl.substring(8, newurl.length());
				}

				Log.d("whitelist", "newurl>>" + newurl);

				navigateToUrl(newurl);

			}
		});

	}

	/**
	 * Asks for confirmation first; only the positive button calls doDeleteUrl with the same
	 * position.
	 */
	private void deleteUrl(final int position) {
		ApplicationUtils
				.showYesNoDialog(
						this,
						android.R.drawable.ic_dialog_alert,
						R.string.MeBrowser_delete_url_str,
						R.string.MeBrowser_delete_url_msg_str,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								doDeleteUrl(position);
							}
						});
	}

	/**
	 * Marks the child record as unchecked instead of deleting it, matching by "id" when it is
	 * non-zero and by "byid" otherwise; a bad position or a database failure is caught and only
	 * logged.
	 */
	protected void doDeleteUrl(int position) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("checked", 0);
		try {
			if (childItems.get(position).getId() != 0) {
				App.mDBManager
						.udpate("child", new String[] { "id" },
								new String[] { childItems.get(position).getId()
										+ "" }, mContentValues);
			} else {
				App.mDBManager.udpate("child", new String[] { "byid" },
						new String[] { childItems.get(position).getByid() + "" },
						mContentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Open the favicons database
	 */
	private void initializeWebIconDatabase() {
		// Favicons are kept in the app-private "icons" directory; onDestroy closes the same
		// database.
		WebIconDatabase db = WebIconDatabase.getInstance();
		db.open(getDir("icons", MODE_PRIVATE).getPath());
	}

	@Override
	protected void onDestroy() {
		WebIconDatabase.getInstance().close();
		// With the clear-on-exit preference set, only the current tab's cache is cleared;
		// clearCache(true) also removes disk files.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"PrivacyClearCacheOnExit", false)) {
			mCurrentWebView.clearCache(true);
		}
		EventController.getInstance().removeDownloadListener(this);
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(
						mPreferenceChangeListener);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the visible tab's URL is saved; onCreate reads it back under the same key.
		outState.putString("EXTRA_SAVED_URL", mCurrentWebView.getUrl());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Same rule as onCreate: a data URI opens in a new tab, and setIntent makes later
		// getIntent calls see this intent.
		if (intent.getData() != null) {
			/* Open the site if we are called from another application */
			addTab(false);
			navigateToUrl(intent.getDataString());
		}

		setIntent(intent);
		super.onNewIntent(intent);
	}

	/**
	 * Schedules the same intent two seconds ahead through AlarmManager and then ends the process,
	 * so the activity starts again in a fresh process.
	 */
	public void restartApplication() {
		PendingIntent intent = PendingIntent.getActivity(getBaseContext(), 0,
				new Intent(getIntent()), getIntent().getFlags());
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, intent);
		System.exit(2);
	}

	/**
	 * Build the main components of our activity
	 */
	private void buildComponents() {

		// The gray view covers the page while the tab or menu panel is open; tapping it closes
		// whichever of the two is visible.
		grayView = findViewById(R.id.gray_view);
		grayView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tabLyout.getVisibility() == View.VISIBLE) {
					hideTabLyout();
				}
				if (menuLyout.getVisibility() == View.VISIBLE) {
					hideMenuLyout();
				}
			}
		});
		menuRelyout = (LinearLayout) findViewById(R.id.BottomBarLayout2);
		hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.mebrowser_tab_hide);
		// Hiding runs the animation first and sets GONE only when it ends, so the panel stays
		// visible while it animates out.
		hideAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (tabLyout.getVisibility() == View.VISIBLE) {
					tabLyout.setVisibility(View.GONE);
				}

			}
		});
		hideAnimation1 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.mebrowser_tab_hide);
		hideAnimation1.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (menuLyout.getVisibility() == View.VISIBLE) {
					menuLyout.setVisibility(View.GONE);
				}

			}
		});
		showAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.mebrowser_tab_show);
		showAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		/* Build the WebViews */
		mGestureDetector = new GestureDetector(this, new GestureListener());

		/* Build the Toolbar */
		mUrlBarVisible = true;
		// The list must exist before addTab runs, and Controller holds the same instance, not a
		// copy, so both see every tab.
		mWebViews = new ArrayList<CustomWebView>();
		Controller.getInstance().setWebViewList(mWebViews);

		/* Build the ViewFlipper */
		mBubbleRightView = (ImageView) findViewById(R.id.BubbleRightView);
		mBubbleRightView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setToolbarsVisibility(true);
			}
		});
		mBubbleRightView.setVisibility(View.GONE);
		mViewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
		mTopBar = (LinearLayout) findViewById(R.id.BarLayout);
		mTopBar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		mBottomBar = (LinearLayout) findViewById(R.id.BottomBarLayout);
		mBottomBar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		/*
		 * Create the adapter for the Url suggestions
		 */
		String[] from = new String[] {
				"URL_SUGGESTION_TITLE",
				"URL_SUGGESTION_URL" };

		UrlSuggestionCursorAdapter adapter = new UrlSuggestionCursorAdapter(
				this, R.layout.mebrowser_url_autocomplete_line, null, from,
				new int[] { R.id.AutocompleteTitle, R.id.AutocompleteUrl });

		// Picking a suggestion fills the address field with the row's URL column rather than the
		// adapter's default string.
		adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
			/**
			 * 选择下拉列表中的一项时，返回该项的网址
			 */

			public CharSequence convertToString(Cursor cursor) {
				// Get the url of this row
				final int columnIndex = cursor
						.getColumnIndex("URL_SUGGESTION_URL");
				return cursor.getString(columnIndex);
			}

		});

		adapter.setFilterQueryProvider(new FilterQueryProvider() {
			/**
			 * 在输入关键字时查询下拉列表的网址建议
			 */
			public Cursor runQuery(CharSequence constraint) {
				Cursor cr = null;

				// A non-empty constraint filters the suggestions; null or empty text asks the
				// provider for suggestions without a filter.
				if (constraint != null && constraint.length() > 0) {
					cr = BookmarksProviderWrapper.getUrlSuggestions(
							getContentResolver(), constraint.toString(), true);
				} else {
					cr = BookmarksProviderWrapper.getUrlSuggestions(
							getContentResolver(), null, true);
				}
				return cr;
			}
		});

		// android.widget.autocompletetextview 输入关键字 匹配
		mUrlEditText = (AutoCompleteTextView) findViewById(R.id.UrlText);

		clearBtn = (Button) findViewById(R.id.clear_btn);
		clearBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mUrlEditText.setText("");
			}
		});

		// A threshold of 1 starts suggestions after the first typed character; _navigateToUrl
		// raises it to 1000 to suppress the drop-down, and onTextChanged lowers it again.
		mUrlEditText.setThreshold(1);// 默认为2 默认情况下，用户至少需要输入两个字符，系统才对输入提示进行搜索
		mUrlEditText.setAdapter(adapter);
		mUrlEditText.setDropDownVerticalOffset(10);
		mUrlEditText.setDropDownBackgroundDrawable(getResources().getDrawable(
				R.drawable.mebrowser_transparent_bg));

		mUrlEditText.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean handled = false;

				// Enter navigates only on ACTION_DOWN but is consumed on both down and up, so the
				// key release does not reach the field.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {

					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						navigateToUrl();
					}

					handled = true;
				}

				return handled;
			}
		});

		/* Listen to changes in the Url text field */
		mUrlTextWatcher = new TextWatcher() {
			// 文本更改的过程中调用
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Lowers the threshold again after _navigateToUrl raised it, so suggestions come
				// back as soon as the user edits the URL.
				mUrlEditText.setThreshold(1);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				/* Empty */
			}

			// 在文本更改之后调用
			public void afterTextChanged(Editable s) {
				Log.e("url", "mUrlTextWatcher afterTextChanged>>"
						+ mUrlEditText.isFocused());
				// Any edit can turn Reload into Go because updateGoButton compares the field text
				// with the tab's URL.
				updateGoButton();
				clearBtn.setVisibility(View.VISIBLE);
			}
		};
		mUrlEditText.addTextChangedListener(mUrlTextWatcher);

		mUrlEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Selects the whole address on focus so typing replaces it.
					mUrlEditText.setSelection(0, mUrlEditText.getText()
							.length());
				}
			}
		});
		// 搜索 or 刷新
		mGoButton = (ImageButton) findViewById(R.id.GoBtn);
		mGoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				clearBtn.setVisibility(View.GONE);
				mUrlEditText.clearFocus();
				// One button does three things in order: stop while loading, navigate when the
				// field differs from the tab's URL, otherwise reload.
				if (mCurrentWebView.isLoading()) {
					mCurrentWebView.stopLoading();
				} else if (!mCurrentWebView.isSameUrl(mUrlEditText.getText()
						.toString())) {
					navigateToUrl();
				} else {
					mCurrentWebView.reload();
				}
			}

		});

		mProgressBar = (ProgressBar) findViewById(R.id.WebViewProgress);
		mProgressBar.setMax(100);
		mToolsButton = (ImageView) findViewById(R.id.ToolsBtn);
		mToolsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// 上一页按钮
		mPreviousButton = (ImageButton) findViewById(R.id.PreviousBtn);
		// 下一页按钮
		mNextButton = (ImageButton) findViewById(R.id.NextBtn);
		// Previous button
		mPreviousButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				navigatePrevious();
			}
		});

		mNextButton.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				navigateNext();
			}
		});
		mNewTabButton = (ImageButton) findViewById(R.id.NewTabBtn);
		mNewTabButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				addTab(true);
			}
		});
		mShowMenuButton = (ImageButton) findViewById(R.id.show_menu);
		mShowMenuButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (menuLyout.getVisibility() == View.VISIBLE) {
					hideMenuLyout();
				} else {
					showMenuLyout();
				}
			}
		});
		mShowTabButton = (Button) findViewById(R.id.show_tab);
		mShowTabButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (tabLyout.getVisibility() == View.VISIBLE) {
					hideTabLyout();
				} else {
					showTabLyout();
					// A new adapter is made each time the panel opens, so the list reflects the
					// current tabs and the displayed index.
					TabAdapter adapter = new TabAdapter();
					tabListView.setAdapter(adapter);
				}
			}
		});
		mRemoveTabButton = (ImageButton) findViewById(R.id.RemoveTabBtn);
		mRemoveTabButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// With a single tab that is not on the start page, the tab is sent home instead of
				// being removed, so at least one tab always remains. getUrl may return null, in
				// which case equals would throw here.
				if (mViewFlipper.getChildCount() == 1
						&& !mCurrentWebView.getUrl().equals("about:start")) {

					navigateToHome();
					updateUI();

				} else {
					removeCurrentTab();
				}
			}
		});
		mQuickButton = (ImageButton) findViewById(R.id.QuickBtn);
		mQuickButton.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				onQuickButton();
			}
		});
		mHomeButton = (ImageButton) findViewById(R.id.home_btn);
		mHomeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				navigateToHome();

			};
		});
		tabLyout = (RelativeLayout) findViewById(R.id.tab_lyout);
		menuLyout = (LinearLayout) findViewById(R.id.menu_lyout);
		menuScBtn = (LinearLayout) findViewById(R.id.menu_sc_btn);
		menuScBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openBookmarksHistoryActivity(0);
			}
		});
		menuLsBtn = (LinearLayout) findViewById(R.id.menu_ls_btn);
		menuLsBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openBookmarksHistoryActivity(1);
			}
		});
		menuXzBtn = (LinearLayout) findViewById(R.id.menu_xz_btn);
		menuXzBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openDownloadsList();
			}
		});
		menuSzBtn = (LinearLayout) findViewById(R.id.menu_sz_btn);
		menuSzBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openPreferences();
			}
		});
		menuAddScBtn = (LinearLayout) findViewById(R.id.menu_add_sc_btn);
		menuAddScBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openAddBookmarkDialog();
			}
		});
		menuQpBtn = (LinearLayout) findViewById(R.id.menu_qp_btn);
		menuQpBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the menu without its animation, then toggles both toolbars from the
				// stored flag rather than from the views' visibility.
				if (menuLyout.getVisibility() == View.VISIBLE) {
					menuLyout.setVisibility(View.GONE);
					grayView.setVisibility(View.GONE);
				}
				if (mUrlBarVisible) {
					setToolbarsVisibility(false);
				} else {
					setToolbarsVisibility(true);
				}
			}

		});
		menuFxBtn = (LinearLayout) findViewById(R.id.menu_fx_btn);
		menuFxBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ApplicationUtils.sharePage(MainActivity.this,
						mCurrentWebView.getTitle(), mCurrentWebView.getUrl());
			}
		});
		menuTcBtn = (LinearLayout) findViewById(R.id.menu_tc_btn);
		menuTcBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});
		tabListView = (ListView) findViewById(R.id.tab_listview);

		addTabBtn = (Button) findViewById(R.id.add_tab);
		addTabBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideTabLyout();
				addTab(true);
			}
		});
	}

	/**
	 * The panel becomes GONE only when hideAnimation ends, while the gray view disappears at once.
	 */
	private void hideTabLyout() {
		tabLyout.startAnimation(hideAnimation);
		grayView.setVisibility(View.GONE);
	}

	private void showTabLyout() {
		// The tab panel and the menu share the gray view, so opening one closes the other first.
		if (menuLyout.getVisibility() == View.VISIBLE) {
			hideMenuLyout();
		}
		grayView.setVisibility(View.VISIBLE);
		tabLyout.setVisibility(View.VISIBLE);
		tabLyout.startAnimation(showAnimation);
	}

	private void hideMenuLyout() {
		menuLyout.startAnimation(hideAnimation1);
		grayView.setVisibility(View.GONE);
	}

	private void showMenuLyout() {
		if (tabLyout.getVisibility() == View.VISIBLE) {
			hideTabLyout();
		}
		grayView.setVisibility(View.VISIBLE);
		menuLyout.setVisibility(View.VISIBLE);
		menuLyout.startAnimation(showAnimation);
	}

	/**
	 * Apply the preferences to all the webviews
	 */
	public void applyPreferences() {
		// Re-applies stored options to every open tab, not only the current one.
		for (CustomWebView view : mWebViews) {
			view.initializeOptions();
		}
	}

	/**
	 * Use the internal bookmarks database
	 */
	private void updateBookmarksDatabaseSource() {
		BookmarksProviderWrapper
				.setBookmarksSource(BookmarksProviderWrapper.BookmarksSource.INTERNAL);
	}

	/**
	 * Show or hide the status bar
	 * 
	 * @param visible
	 */
	private void setStatusBarVisibility(boolean visible) {
		// The mask is always FLAG_FULLSCREEN; passing 0 clears that bit and shows the status bar,
		// passing the flag sets it and hides the bar.
		int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Initialize the current webView
	 */
	private void initializeCurrentWebView() {

		/* Set webView client */
		mCurrentWebView.setWebViewClient(new CustomWebViewClient(this));

		/* Handle touch, to show the keyboard */
		mCurrentWebView.setOnTouchListener(this);

		/* Build context menu */
		// 该方法功能：
		// 注册它所回调的OnCreateContextMenuListener从操作View被长按产生出了这个上下文菜单 需要调用上下文菜单信息作填充
		mCurrentWebView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {

				// The menu depends on what was long-pressed; each item carries an Intent whose
				// extras hold the target under "EXTRA_ID_URL", which onContextItemSelected reads
				// back.
				WebView webView = (WebView) v;

				/* Build the context menu */
				HitTestResult hitTestResult = webView.getHitTestResult();
				int hitTestType = hitTestResult.getType();

				/*
				 * Links and image links get the full link menu
				 */
				if (hitTestType == HitTestResult.ANCHOR_TYPE
						|| hitTestType == HitTestResult.IMAGE_ANCHOR_TYPE
						|| hitTestType == HitTestResult.SRC_ANCHOR_TYPE
						|| hitTestType == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

					// Links, including image links, get open, open in new tab, copy, download and
					// share, all sharing one Intent holding the link URL.
					Intent i = new Intent();
					i.putExtra("EXTRA_ID_URL", hitTestResult.getExtra());

					MenuItem item = menu.add(0, CONTEXT_MENU_OPEN, 0, R.string.MeBrowser_Main_MenuOpen);
					item.setIntent(i);
					item = menu.add(0, CONTEXT_MENU_OPEN_IN_NEW_TAB, 0, R.string.MeBrowser_Main_MenuOpenNewTab);
					item.setIntent(i);
					item = menu.add(0, CONTEXT_MENU_COPY, 0, R.string.MeBrowser_Main_MenuCopyLinkUrl);
					item.setIntent(i);
					item = menu.add(0, CONTEXT_MENU_DOWNLOAD, 0, R.string.MeBrowser_Main_MenuDownload);
					item.setIntent(i);
					item = menu.add(0, CONTEXT_MENU_SHARE, 0, R.string.MeBrowser_Main_MenuShareLinkUrl);
					item.setIntent(i);

					menu.setHeaderTitle(hitTestResult.getExtra());

				} else if (hitTestType == HitTestResult.IMAGE_TYPE) {

					Intent i = new Intent();
					i.putExtra("EXTRA_ID_URL", hitTestResult.getExtra());

					MenuItem item = menu.add(0, CONTEXT_MENU_OPEN, 0, R.string.MeBrowser_Main_MenuViewImage);
					item.setIntent(i);
					item = menu.add(0, CONTEXT_MENU_COPY, 0, R.string.MeBrowser_Main_MenuCopyImageUrl);
					item.setIntent(i);
					item = menu.add(0, CONTEXT_MENU_DOWNLOAD, 0, R.string.MeBrowser_Main_MenuDownloadImage);
					item.setIntent(i);
					item = menu.add(0, CONTEXT_MENU_SHARE, 0, R.string.MeBrowser_Main_MenuShareImageUrl);
					item.setIntent(i);

					menu.setHeaderTitle(hitTestResult.getExtra());

				} else if (hitTestType == HitTestResult.EMAIL_TYPE) {

					// For e-mail addresses the send item carries a mailto: VIEW intent, which the
					// default branch of onContextItemSelected hands to the superclass, while copy
					// and share use the plain address.
					Intent sendMail = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + hitTestResult.getExtra()));

					MenuItem item = menu.add(0, CONTEXT_MENU_SEND_MAIL, 0, R.string.MeBrowser_Main_MenuSendEmail);
					item.setIntent(sendMail);

					Intent i = new Intent();
					i.putExtra("EXTRA_ID_URL", hitTestResult.getExtra());

					// public abstract MenuItem add(int groupId, int item, int
					// order, int textResId)这是添加菜单项使用
					// CONTEXT_MENU_COPY复制的意思 order默认 textResId添加文字资源id
					item = menu.add(0, CONTEXT_MENU_COPY, 0, R.string.MeBrowser_Main_MenuCopyEmailUrl);
					item.setIntent(i);

					item = menu.add(0, CONTEXT_MENU_SHARE, 0, R.string.MeBrowser_Main_MenuShareEmailUrl);
					item.setIntent(i);

					menu.setHeaderTitle(hitTestResult.getExtra());

				}
			}
		});

		/* Set the download listener */
		mCurrentWebView.setDownloadListener(new DownloadListener() {

			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				doDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);

			}

		});

		/* Set a Chrome Webview client */
		final Activity activity = this;
		mCurrentWebView.setWebChromeClient(new WebChromeClient() {

			// Starts a chooser for any openable content and keeps the callback; onActivityResult
			// must answer it, with null on cancel, so the page's upload request completes.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {

				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i,
						getString(R.string.MeBrowser_Main_FileChooserPrompt)),
						OPEN_FILE_CHOOSER_ACTIVITY);
			}

			public Bitmap getDefaultVideoPoster() {
				// The poster bitmap is decoded once and then reused for every tab.
				if (mDefaultVideoPoster == null) {
					mDefaultVideoPoster = BitmapFactory.decodeResource(
							getResources(), R.drawable.default_video_poster);
				}
				return mDefaultVideoPoster;
			}

			public View getVideoLoadingProgressView() {
				if (mVideoProgressView == null) {
					LayoutInflater inflater = LayoutInflater
							.from(MainActivity.this);
					mVideoProgressView = inflater.inflate(
							R.layout.mebrowser_video_loading_progress, null);
				}
				return mVideoProgressView;
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				showCustomView(view, callback);
			}

			@Override
			public void onHideCustomView() {
				hideCustomView();
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				((CustomWebView) view).setProgress(newProgress);
				// Progress is stored on the web view that reported it, but the bar shows the
				// current tab's progress, so a background tab cannot move the visible bar.
				mProgressBar.setProgress(mCurrentWebView.getProgress());

			}

			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				/* Run the FaviconUpdater thread */
				Thread faviconUpdaterThread = new Thread(
						new FaviconUpdaterRunnable(MainActivity.this,
								view.getUrl(), view.getOriginalUrl(), icon));
				// Saving the icon runs on its own thread; the toolbar icon is refreshed 300 ms
				// later on the main thread, reading the favicon from the current tab rather than
				// the icon received here.
				faviconUpdaterThread.start();

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						updateFavIcon();
					}
				}, 300);
				super.onReceivedIcon(view, icon);
			}

			/**
			 * Opens the new window in a new tab
			 */
			public boolean onCreateWindow(WebView view, boolean dialog,
					boolean userGesture, Message resultMsg) {
				// Inserts a new tab right after the displayed one, which also makes it current,
				// then gives that web view to the transport and sends the message so WebView loads
				// the new window into it.
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				addTab(false, mViewFlipper.getDisplayedChild());
				transport.setWebView(mCurrentWebView);
				resultMsg.sendToTarget();
				return true;
			}

			/**
			 * Updates the title and the history when a page title is received
			 */
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The title and history use mCurrentWebView even when view belongs to another tab;
				// history is written on a background thread and only when the current URL is
				// non-empty.
				setTitle(String.format(getResources().getString(
						R.string.MeBrowser_ApplicationNameUrl), title));
				startHistoryUpdaterRunnable(title, mCurrentWebView.getUrl(),
						mCurrentWebView.getOriginalUrl());
				super.onReceivedTitle(view, title);
			}

			/**
			 * The listener receives a Javascript alert
			 */
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// The dialog cannot be cancelled, so OK is the only way out and confirm is always
				// called, which lets the page continue.
				new AlertDialog.Builder(activity)
						.setTitle(R.string.MeBrowser_Commons_JavaScriptDialog)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										result.confirm();
									}
								}).setCancelable(false).create().show();

				return true;
			};

			/**
			 * The listener receives a Javascript confirm
			 */
			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				// Both Cancel and dismissal cancel the result, so the page always gets an answer.
				new AlertDialog.Builder(MainActivity.this)
						.setTitle(R.string.MeBrowser_Commons_JavaScriptDialog)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm();
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.cancel();
									}
								})
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										result.cancel();
									}
								}).create().show();
				return true;
			}

			/**
			 * Shows a prompt dialog when the javascript asks
			 */
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, final JsPromptResult result) {
				// The input is pre-filled with the page's default value; OK returns the edited
				// text through confirm, while Cancel or back calls cancel.
				LayoutInflater factory = LayoutInflater
						.from(MainActivity.this);
				final View v = factory.inflate(
						R.layout.mebrowser_javascript_prompt_dialog, null);
				((TextView) v.findViewById(R.id.JavaScriptPromptMessage))
						.setText(message);
				((EditText) v.findViewById(R.id.JavaScriptPromptInput))
						.setText(defaultValue);

				new AlertDialog.Builder(MainActivity.this)
						.setTitle(R.string.MeBrowser_Commons_JavaScriptDialog)
						.setView(v)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										String value = ((EditText) v
												.findViewById(R.id.JavaScriptPromptInput))
												.getText().toString();
										result.confirm(value);
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										result.cancel();
									}
								})
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										result.cancel();
									}
								}).show();

				return true;
			}
		});

	}

	public void swithToSelectAndCopyTextMode() {
		try {
			// Sends a synthetic left-shift key down to the current tab; any exception is rethrown
			// as an AssertionError and ends the calling flow.
			KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
			shiftPressEvent.dispatch(mCurrentWebView);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Start a download after the user confirms it
	 * 
	 * @param url
	 *            The full url to the content to download
	 * @param userAgent
	 *            User agent requesting the download
	 * @param contentDisposition
	 *            Content-Disposition http header, if present
	 * @param mimetype
	 *            Mime-type
	 * @param contentLength
	 *            Size of the download
	 */
	private void doDownloadStart(final String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {

		// Downloads only start when ApplicationUtils reports the storage card usable; the other
		// parameters are not used.
		if (ApplicationUtils.checkCardState(this, true)) {
			isStartDownload(url);
		}

	}

	private void isStartDownload(final String url) {
		// 弹出下载提示框
		ApplicationUtils
				.showYesNoDialog(
						this,
						android.R.drawable.ic_dialog_alert,
						R.string.MeBrowser_download_str,
						R.string.MeBrowser_download_msg_str,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// After confirmation the item is registered with Controller before
								// starting, and the finished event comes back through
								// onDownloadEvent.
								DownloadItem item = new DownloadItem(
										MainActivity.this, url);
								Controller.getInstance().addToDownload(item);
								item.startDownload();

								Toast.makeText(
										MainActivity.this,
										getString(R.string.MeBrowser_Main_DownloadStartedMsg),
										Toast.LENGTH_SHORT).show();
							}
						});
	}

	/**
	 * Add a new tab
	 */
	private void addTab(boolean navigateToHome) {
		// Appends at the end, then updates the tab counter; for example 3 tabs show "3" and 10 or
		// more show "9+".
		addTab(navigateToHome, -1);
		mShowTabButton
				.setText(String
						.valueOf(mViewFlipper.getChildCount() > 9 ? "9+"
								: mViewFlipper.getChildCount()));
	}

	/**
	 * Add a new tab
	 * 
	 * @param navigateToHome
	 *            Not used
	 * @param parentIndex
	 *            Parent index; the index of the current tab
	 */
	private void addTab(boolean navigateToHome, int parentIndex) {
		// Get the viewFlipper item
		RelativeLayout view = (RelativeLayout) mInflater.inflate(
				R.layout.mebrowser_webview, mViewFlipper, false);

		// The new web view becomes current before it is added, so initializeCurrentWebView
		// attaches its clients and listeners to this tab only.
		mCurrentWebView = (CustomWebView) view.findViewById(R.id.webview);
		initializeCurrentWebView();

		synchronized (mViewFlipper) {
			// Inserts after the parent so a tab opened from a page sits next to it, for example
			// parent 1 gives index 2 in both the list and the flipper.
			if (parentIndex != -1) {
				mWebViews.add(parentIndex + 1, mCurrentWebView);
				mViewFlipper.addView(view, parentIndex + 1);
			} else {
				mWebViews.add(mCurrentWebView);
				mViewFlipper.addView(view);
			}

			// Shows the new tab and locates it by identity, so the index stays correct whether it
			// was appended or inserted.
			mViewFlipper.setDisplayedChild(mViewFlipper.indexOfChild(view));
		}

		// Refreshes the toolbar for the new tab and clears focus so the keyboard and suggestions
		// do not stay open.
		updateUI();
		mUrlEditText.clearFocus();
	}

	/**
	 * Remove the current tab
	 */
	private void removeCurrentTab() {
		// The old tab is paused before removal; after removal the view before it is shown, for
		// example removing index 2 shows index 1, and removing index 0 passes -1, which
		// ViewAnimator wraps to the last child.
		int removeIndex = mViewFlipper.getDisplayedChild();
		mCurrentWebView.doOnPause();

		synchronized (mViewFlipper) {
			mViewFlipper.removeViewAt(removeIndex);
			mViewFlipper.setDisplayedChild(removeIndex - 1);
			mWebViews.remove(removeIndex);
		}

		mCurrentWebView = mWebViews.get(mViewFlipper.getDisplayedChild());
		updateUI();

		mUrlEditText.clearFocus();
	}

	private void removeTab(int removeIndex) {
		// Removes both the view and its web view without changing mCurrentWebView or the displayed
		// child; callers fix the displayed index afterwards.
		synchronized (mViewFlipper) {
			mViewFlipper.removeViewAt(removeIndex);
			mWebViews.remove(removeIndex);
		}
	}

	/**
	 * Set the visibility for the toolbars ( top and bottom bars )
	 * 
	 * @param visible
	 *            True to show, false to hide
	 */
	private void setToolbarsVisibility(boolean visible) {
		// Animations run only on a real change, driven by mUrlBarVisible; the floating bubble
		// appears when the bars are hidden so the user can bring them back.
		if (visible) {
			if (!mUrlBarVisible) {
				mTopBar.startAnimation(AnimationManager.getInstance()
						.getTopBarShowAnimation());
				mBottomBar.startAnimation(AnimationManager.getInstance()
						.getBottomBarShowAnimation());
				mTopBar.setVisibility(View.VISIBLE);
				mBottomBar.setVisibility(View.VISIBLE);
				menuRelyout.setVisibility(View.VISIBLE);
				mBubbleRightView.setVisibility(View.GONE);
			}
			mUrlBarVisible = true;
		} else {
			if (mUrlBarVisible) {
				mTopBar.startAnimation(AnimationManager.getInstance()
						.getTopBarHideAnimation());
				mBottomBar.startAnimation(AnimationManager.getInstance()
						.getBottomBarHideAnimation());
				mTopBar.setVisibility(View.GONE);
				mBottomBar.setVisibility(View.GONE);
				menuRelyout.setVisibility(View.GONE);
				mBubbleRightView.setVisibility(View.VISIBLE);
			}
			mUrlBarVisible = false;
		}
	}

	/**
	 * Start the HistoryUpdater thread
	 */
	private void startHistoryUpdaterRunnable(String title, String url,
			String originalUrl) {
		// A null or empty URL writes no history entry, which skips pages that have not committed a
		// URL yet.
		if (url != null && url.length() > 0) {
			Thread historyUpdaterThread = new Thread(new HistoryUpdater(this,
					title, url, originalUrl));
			historyUpdaterThread.start();
		}
	}

	/**
	 * Return a reference to the Url EditText
	 * 
	 * @return
	 */
	public AutoCompleteTextView getUrlEditText() {
		return mUrlEditText;
	}

	/**
	 * Enum for all the methods of switching tabs
	 */
	private enum SwitchTabsMethod {
		BUTTONS, FLING, BOTH;
	}

	/**
	 * Detects double taps to zoom in and flings to switch tabs
	 */
	private class GestureListener extends SimpleOnGestureListener {
		/**
		 * Double tap zooms the current tab in and then defers to the default handling.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			mCurrentWebView.zoomIn();
			return super.onDoubleTap(e);
		}

		// 滑动使用
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			boolean result = false;
			// Flings count only when switching by fling is enabled and the gesture took at most
			// 400 ms; slower or shorter gestures go to the default handler.
			if (isSwitchTabsByFlingEnabled()
					&& (e2.getEventTime() - e1.getEventTime()) <= FLIP_TIME_THRESHOLD) {

				// Moving right more than 200 px shows the previous tab and left shows the next;
				// for example from x=100 to x=350 in 300 ms goes to the previous tab, while 100 to
				// 250 falls through.
				if (e2.getX() > e1.getX() + FLIP_PIXEL_THRESHOLD) {
					showPreviousTab(false);
				} else if (e2.getX() < e1.getX() - FLIP_PIXEL_THRESHOLD) {
					showNextTab(false);
				} else {
					result = super.onFling(e1, e2, velocityX, velocityY);
				}
			} else {
				result = super.onFling(e1, e2, velocityX, velocityY);
			}

			return result;
		}

	}

	/**
	 * Hide the keyboard
	 * 
	 * @param delayedHideToolbars
	 *            Not used
	 */
	private void hideKeyboard(boolean delayedHideToolbars) {
		// Uses the address field's window token, which belongs to the same window as the pages, so
		// the keyboard hides no matter which view opened it.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mUrlEditText.getWindowToken(), 0);
	}

	/**
	 * 弹黑名单阻止时显示入口
	 * */
	private void showDialog(String url) {
		// Shown when the check service does not allow a URL; it cannot be cancelled, so its
		// button, which loads the start page, is the only way out.
		final Dialog lDialog = new Dialog(this, android.R.style.Theme_Panel);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.mebrowser_shield_dialog);
		lDialog.setCancelable(false);
		String disUrl = "";
		TextView txt = (TextView) lDialog.findViewById(R.id.dialog_txt);
		// Long URLs are cut to keep the dialog small; a 75-character URL shows its first 60
		// characters plus an ellipsis.
		if (url.length() > 60) {
			disUrl = url.substring(0, 60) + "……";
		} else {
			disUrl = url;
		}
		txt.setText(disUrl);
		Button dialogBtn = (Button) lDialog.findViewById(R.id.dialog_btn);
		dialogBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				_navigateToUrl("about:start");
				lDialog.dismiss();
			}
		});
		// Dims the page behind the dialog by half; 0 would leave it unchanged and 1 would make it
		// fully black.
		WindowManager.LayoutParams lp = lDialog.getWindow().getAttributes();
		// 1.0 全黑 , 0.0 不变暗
		lp.dimAmount = 0.5f; // 设置变暗的程度
		lDialog.getWindow().setAttributes(lp);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lDialog.show();
	}

	/**
	 * 退出对话框
	 */
	private void showExitDialog() {
		// The exit dialog cannot be cancelled; OK finishes the activity, clearing history first if
		// the checkbox was ticked, and Cancel only dismisses.
		final Dialog lDialog = new Dialog(this, android.R.style.Theme_Panel);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.mebrowser_exit_dialog);
		lDialog.setCancelable(false);
		Button okbtn = (Button) lDialog.findViewById(R.id.ok);
		okbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// HistoryClearer posts itself from its constructor, so creating it is enough; it
				// runs after this click handler returns, still before the activity is destroyed.
				if (ischeck) {
					new HistoryClearer();
				}
				lDialog.dismiss();
				finish();
			}
		});
		Button cancelbtn = (Button) lDialog.findViewById(R.id.cancel);
		cancelbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		CheckBox checkbox = (CheckBox) lDialog.findViewById(R.id.exit_box);
		checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ischeck = isChecked;

			}
		});
		WindowManager.LayoutParams lp = lDialog.getWindow().getAttributes();
		// 1.0 全黑 , 0.0 不变暗
		lp.dimAmount = 0.5f; // 设置变暗的程度
		lDialog.getWindow().setAttributes(lp);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lDialog.show();

	}

	/**
	 * Posts the URL without its scheme, along with parent, device and student ids and the
	 * timestamp and code, to the check service; a state of "1" in a successful answer loads the
	 * page, anything else blocks it.
	 */
	private void checkUrl(final String url) {
		RequestParams rp = new RequestParams();
		String _url = url;
		// replace removes every occurrence of the scheme, not only the leading one; the startsWith
		// test only decides whether to do it.
		if (_url.startsWith("http://")) {
			_url = _url.replace("http://", "");
		} else if (_url.startsWith("https://")) {
			_url = _url.replace("https://", "");
		}
		Log.e("20140707", "_url>>" + _url);
		String timestamp = CommonUtil.getTimestamp();
		String Code = CommonUtil.getTimeCode(timestamp);
		String stuid = CommonUtil.getStudentID(getApplicationContext());
		rp.put("parid", userid);
		rp.put("did", App.GetMack(getApplicationContext()));
		rp.put("stuid", stuid);
		rp.put("url", _url);
		rp.put("timestamp", timestamp);
		rp.put("code", Code);
		Log.e("20140707",
				"checkUrl:sign>>" + NMafMD5.GetMD5Code(_url + CHECK_URL_Str));
		Log.d("20140707", "checkUrl:url>>" + _url);
		client.post(URl_Submit.CHECK_URL, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.e("20140707", "checkUrl:response>>" + response);
				String Result;
				// Defaults to a blocked state, so a failed answer or unreadable JSON blocks the
				// URL unless it is one of the exempt values below.
				String state = "2";// 2是黑名单
				try {
					JSONObject json;
					json = new JSONObject(response);
					JSONObject jsonObj = json.getJSONObject("result");
					Result = jsonObj.getString("success");
					if ("1".equalsIgnoreCase(Result)) {
						state = jsonObj.getString("state");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Log.e("20140707", "检测网址url>>" + url + ",state=" + state);
				// Empty, "about:blank" and "about:start" are never blocked, so the start page
				// still opens when the service refuses.
				if (!"1".equals(state) && !url.equals("about:blank")
						&& !url.equals("about:start") && url != null
						&& !"".equals(url)) {
					showDialog(url);
				} else {
					_navigateToUrl(url);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// When the service cannot be reached, only those exempt values load and every
				// other URL shows the block dialog.
				if (url == null || "".equals(url) || url.equals("about:blank")
						|| url.equals("about:start")) {
					_navigateToUrl(url);
				} else {
					showDialog(url);
				}
			}
		});
	}

	/**
	 * Sends the same request as checkUrl but never navigates; it can only show the block dialog
	 * for a page that is not allowed, so callers use it to check a page that is already loading.
	 */
	public void _checkUrl(final String url) {
		RequestParams rp = new RequestParams();
		String _url = url;
		if (_url.startsWith("http://")) {
			_url = _url.replace("http://", "");
		} else if (_url.startsWith("https://")) {
			_url = _url.replace("https://", "");
		}
		String timestamp = CommonUtil.getTimestamp();
		String Code = CommonUtil.getTimeCode(timestamp);
		String stuid = CommonUtil.getStudentID(getApplicationContext());
		rp.put("parid", userid);
		rp.put("did", App.GetMack(getApplicationContext()));
		rp.put("stuid", stuid);
		rp.put("url", _url);
		rp.put("timestamp", timestamp);
		rp.put("code", Code);
		Log.e("20140707", "_checkUrl:_url>>" + _url);
		Log.e("20140707",
				"_checkUrl:sign>>" + NMafMD5.GetMD5Code(_url + CHECK_URL_Str));
		client.post(URl_Submit.CHECK_URL, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.e("20140707", "checkUrl:response>>" + response);
				String Result;
				String state = "2";// 2是黑名单
				try {
					JSONObject json;
					json = new JSONObject(response);
					JSONObject jsonObj = json.getJSONObject("result");
					Result = jsonObj.getString("success");
					if ("1".equalsIgnoreCase(Result)) {
						state = jsonObj.getString("state");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// An allowed answer does nothing here, because the page is already being loaded by
				// whoever called this method.
				if (!"1".equals(state) && !url.equals("about:blank")
						&& !url.equals("about:start") && url != null
						&& !"".equals(url)) {
					showDialog(url);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (url != null && !"".equals(url) && !url.equals("about:blank")
						&& !url.equals("about:start")) {
					showDialog(url);
				}
			}
		});

	}

	/**
	 * Navigate to an Url, after it has been checked against the blacklist
	 * 
	 * @param url
	 *            The Url we want to navigate to; it can be either an Url or a
	 *            string we will use for search
	 */
	private void navigateToUrl(String url) {
		// Every user-triggered navigation closes open overlays first and then goes through the
		// remote check, so _navigateToUrl runs only from that check's callbacks or from paths that
		// skip it.
		if (tabLyout.getVisibility() == View.VISIBLE) {
			hideTabLyout();
		}
		if (menuLyout.getVisibility() == View.VISIBLE) {
			hideMenuLyout();
		}
		checkUrl(url);
	}

	/**
	 * Loads without any check; the threshold of 1000 stops the drop-down from reopening when the
	 * field text changes during the load.
	 */
	private void _navigateToUrl(String url) {
		/* Clear the autocomplete suggestions */
		mUrlEditText.setThreshold(1000);
		mUrlEditText.dismissDropDown();
		mUrlEditText.clearFocus();

		if (url != null && url.length() > 0) {
			/*
			 * Use the text as an url if it is one, otherwise search for it
			 */
			String s;
			// Text that UrlUtils accepts as a URL is normalised by checkUrl; anything else becomes
			// a search URL, so typing words searches.
			if (UrlUtils.isUrl(url)) {
				s = UrlUtils.checkUrl(url);
			} else {
				s = UrlUtils.getSearchUrl(this, url);
			}

			/* Hide the keyboard */
			hideKeyboard(true);

			/* Navigate to our url */
			if (s.equals("about:start")) {
				// The start page shows the home layout over the web view; any other URL hides it
				// before loading.
				homeLyout.setVisibility(View.VISIBLE);
				mCurrentWebView.loadUrl(s);
			} else {
				homeLyout.setVisibility(View.GONE);
				mCurrentWebView.loadUrl(s);
			}
		}
	}

	/**
	 * Navigate to an Url, from the Url EditText
	 */
	private void navigateToUrl() {
		navigateToUrl(mUrlEditText.getText().toString());
	}

	/**
	 * Navigate to the home URL, saved in the preferences
	 */
	private void navigateToHome() {
		// Reads the home page from the preferences, defaulting to "about:start", and sends it
		// through the same check as typed URLs.
		navigateToUrl(Controller.getInstance().getPreferences()
				.getString("GeneralHomePage", "about:start"));
	}

	/**
	 * Navigate to the previous page
	 */
	private void navigatePrevious() {
		mUrlEditText.clearFocus();
		hideKeyboard(true);
		mCurrentWebView.goBack();
	}

	/**
	 * Navigate to the next page
	 */
	private void navigateNext() {
		mUrlEditText.clearFocus();
		hideKeyboard(true);
		mCurrentWebView.goForward();
	}

	/**
	 * Listen to long key presses. A long press on "back" moves the task to
	 * the background
	 * 
	 * @param keyCode
	 *            The key code
	 * @param event
	 *            The long-press event
	 */
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// Long-pressing back sends the task to the background instead of finishing it; other keys
		// keep default handling.
		boolean handled = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			/* Move the application to background, when long-press "back" is received */
			moveTaskToBack(true);
			break;
		default:
			handled = super.onKeyLongPress(keyCode, event);
			break;
		}

		return handled;
	}

	/**
	 * Listen to key events
	 * 
	 * @param keyCode
	 *            The key code
	 * @param event
	 *            The event
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:/* 4 */

			// Back closes the first thing open, in this order: tab panel, menu, then the exit
			// dialog when the home layout shows, full-screen video, page history, and finally the
			// home page.
			if (tabLyout.getVisibility() == View.VISIBLE) {
				hideTabLyout();
			} else if (menuLyout.getVisibility() == View.VISIBLE) {
				hideMenuLyout();
			} else if (homeLyout.getVisibility() == View.VISIBLE) {
				showExitDialog();
			} else if (mCustomView != null) {
				hideCustomView();
			} else if (mCurrentWebView.canGoBack()) {
				mCurrentWebView.goBack();
			}else{
				navigateToHome();
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		// Volume and search keys are consumed so they do nothing on this screen.
		case KeyEvent.KEYCODE_SEARCH:
			/* These keys are consumed */
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}

	/**
	 * Clears the title bar
	 */
	private void clearTitle() {
		setTitle(getResources().getString(R.string.MeBrowser_ApplicationName));
	}

	/**
	 * Updates the title bar, taking into consideration our application name and
	 * the current web page title
	 */
	private void updateTitle() {
		// Uses the page title in the application-name format, or the plain name when the tab has
		// no title yet.
		String value = mCurrentWebView.getTitle();
		if (value != null && value.length() > 0) {
			setTitle(String
					.format(getResources().getString(
							R.string.MeBrowser_ApplicationNameUrl), value));
		} else {
			clearTitle();
		}

	}

	/**
	 * Returns a correctly sized BitmapDrawable for the current favicon
	 * 
	 * @return
	 */
	private BitmapDrawable getNormalizedFavicon() {
		// Draws the favicon centred in a transparent square the size of an image button; for
		// example a 48 px button and a 32 px icon give bounds 8,8 to 40,40. With no favicon the
		// unscaled wrapper is returned.
		BitmapDrawable favIcon = new BitmapDrawable(getResources(),
				mCurrentWebView.getFavicon());

		if (mCurrentWebView.getFavicon() != null) {
			/*
			 * Leave a transparent border around the icon
			 */
			int imageButtonSize = ApplicationUtils
					.getImageButtonSize(MainActivity.this);
			int favIconSize = ApplicationUtils
					.getFaviconSize(MainActivity.this);

			Bitmap bm = Bitmap.createBitmap(imageButtonSize, imageButtonSize,
					Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bm);

			/* Draw the icon in the center of the 'normalized' icon */
			favIcon.setBounds(imageButtonSize / 2 - favIconSize / 2,
					imageButtonSize / 2 - favIconSize / 2, imageButtonSize / 2
							+ favIconSize / 2, imageButtonSize / 2 + favIconSize
							/ 2);
			favIcon.draw(canvas);

			/* Return the normalized favicon */
			favIcon = new BitmapDrawable(getResources(), bm);
		}

		return favIcon;
	}

	/**
	 * Returns a correctly sized BitmapDrawable for the favicon of the given
	 * webview
	 * 
	 * @return
	 */
	private BitmapDrawable getNormalizedFavicon(CustomWebView webview) {
		// Same as the no-argument version but for any tab, which lets the tab list draw icons for
		// tabs that are not shown.
		BitmapDrawable favIcon = new BitmapDrawable(getResources(),
				webview.getFavicon());

		if (webview.getFavicon() != null) {
			/*
			 * Leave a transparent border around the icon
			 */
			int imageButtonSize = ApplicationUtils
					.getImageButtonSize(MainActivity.this);
			int favIconSize = ApplicationUtils
					.getFaviconSize(MainActivity.this);

			Bitmap bm = Bitmap.createBitmap(imageButtonSize, imageButtonSize,
					Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bm);

			/* Draw the icon in the center of the "normalized" icon */
			favIcon.setBounds(imageButtonSize / 2 - favIconSize / 2,
					imageButtonSize / 2 - favIconSize / 2, imageButtonSize / 2
							+ favIconSize / 2, imageButtonSize / 2 + favIconSize
							/ 2);
			favIcon.draw(canvas);

			/* Return the normalized favicon */
			favIcon = new BitmapDrawable(getResources(), bm);
		}

		return favIcon;
	}

	/**
	 * Updates the Go Button depending on whatever the current tab has loaded or
	 * not
	 */
	private void updateGoButton() {
		// While loading, the button becomes Stop and an animated spinner sits at the right of the
		// address field; otherwise the spinner is stopped and removed.
		if (mCurrentWebView.isLoading()) {
			/* Current tab is loading, so we have a 'Stop' button */
			mGoButton.setImageResource(R.drawable.ic_btn_stop);

			mUrlEditText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					mCircularProgress, null);
			((AnimationDrawable) mCircularProgress).start();
		} else {
			// The button shows Go when the typed text differs from the tab's URL and Reload when
			// they match, matching what the button's click handler will do.
			if (!mCurrentWebView.isSameUrl(mUrlEditText.getText().toString())) {
				/* Current tab is idle, but we have a 'Go' button */
				mGoButton.setImageResource(R.drawable.ic_btn_go);
			} else {
				/* Current tab is idle, but we have a 'Refresh' button */
				mGoButton.setImageResource(R.drawable.ic_btn_reload);
			}

			mUrlEditText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			((AnimationDrawable) mCircularProgress).stop();
		}

	}

	/**
	 * Update favicon next to Url EditText
	 */
	private void updateFavIcon() {
		Bitmap favicon = mCurrentWebView.getFavicon();
		// Blank and start pages always show the default icon, even if a favicon is still attached
		// to the web view.
		if (TextUtils.isEmpty(mCurrentWebView.getUrl())
				|| "about:blank".equals(mCurrentWebView.getUrl())
				|| "about:start".equals(mCurrentWebView.getUrl())) {
			favicon = null;
		}

		if (favicon != null) {

			/* We have a favicon for this page ( tab ) */
			BitmapDrawable icon = new BitmapDrawable(favicon);

			// Scales the favicon to the bookmark favicon size on a new bitmap before setting it on
			// the tools button.
			Bitmap bm = Bitmap.createBitmap(
					ApplicationUtils
							.getFaviconSizeForBookmarks(MainActivity.this),
					ApplicationUtils
							.getFaviconSizeForBookmarks(MainActivity.this),
					Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bm);
			icon.setBounds(
					0,
					0,
					ApplicationUtils
							.getFaviconSizeForBookmarks(MainActivity.this),
					ApplicationUtils
							.getFaviconSizeForBookmarks(MainActivity.this));
			icon.draw(canvas);

			/* Show the normalized favicon */
			mToolsButton.setImageBitmap(bm);
		} else {
			/* Show the default icon instead */
			mToolsButton.setImageResource(R.drawable.fav_icn_unknown);
		}
	}

	/**
	 * Update the title bar, navigation buttons, Url EditText and Go Button for
	 * the current tab
	 */
	private void updateUI() {
		/* Remove the Url TextChanged listener */
		mUrlEditText.removeTextChangedListener(mUrlTextWatcher);

		// The watcher is removed so setting the text here does not show the clear button or
		// refresh the Go button; the start page shows an empty field and the home layout.
		if (TextUtils.isEmpty(mCurrentWebView.getUrl())
				|| "about:blank".equals(mCurrentWebView.getUrl())
				|| "about:start".equals(mCurrentWebView.getUrl())) {
			mUrlEditText.setText("");
			homeLyout.setVisibility(View.VISIBLE);
		} else {
			mUrlEditText.setText(mCurrentWebView.getUrl());
			homeLyout.setVisibility(View.GONE);
		}

		mUrlEditText.addTextChangedListener(mUrlTextWatcher);
		mPreviousButton.setEnabled(mCurrentWebView.canGoBack());
		mNextButton.setEnabled(mCurrentWebView.canGoForward());
		// Removing is allowed when there are several tabs or the single tab is not on the start
		// page; with a null URL only the tab count decides.
		if (mCurrentWebView.getUrl() != null) {
			mRemoveTabButton
					.setEnabled((mViewFlipper.getChildCount() > 1 || !mCurrentWebView
							.getUrl().equals("about:start")) ? true : false);
		} else {
			mRemoveTabButton.setEnabled(mViewFlipper.getChildCount() > 1 ? true
					: false);
		}
		mProgressBar.setProgress(mCurrentWebView.getProgress());

		updateGoButton();
		updateTitle();
		updateFavIcon();
	}

	/**
	 * Check if we can switch the tab using a fling gesture
	 * 
	 * @return
	 */
	private boolean isSwitchTabsByFlingEnabled() {
		// True for FLING and BOTH; BUTTONS alone turns fling switching off.
		return (mSwitchTabsMethod == SwitchTabsMethod.FLING || mSwitchTabsMethod == SwitchTabsMethod.BOTH);
	}

	/**
	 * Check if we can switch tabs using the navigation buttons
	 * 
	 * @return
	 */
	@SuppressWarnings("unused")
	private boolean isSwitchTabsByButtonsEnabled() {
		return (mSwitchTabsMethod == SwitchTabsMethod.BUTTONS || mSwitchTabsMethod == SwitchTabsMethod.BOTH);
	}

	/**
	 * Open "Add bookmark" dialog
	 */
	private void openAddBookmarkDialog() {
		// An id of -1 marks a new bookmark; the title and URL are pre-filled from the current tab.
		Intent i = new Intent(this, EditBookmarkActivity.class);
		i.putExtra("EXTRA_ID_BOOKMARK_ID", -1L);
		i.putExtra("EXTRA_ID_BOOKMARK_TITLE", mCurrentWebView.getTitle());
		i.putExtra("EXTRA_ID_BOOKMARK_URL", mCurrentWebView.getUrl());

		startActivity(i);
	}

	/**
	 * Open the bookmarks and History Activity
	 */
	private void openBookmarksHistoryActivity(int tab) {
		Intent i = new Intent(this, BookmarksHistoryActivity.class);
		i.putExtra("tab", tab);
		// The tab index opens that page of the bookmarks and history screen: 0 for bookmarks and 1
		// for history, as the menu buttons use it.
		startActivityForResult(i, OPEN_BOOKMARKS_HISTORY_ACTIVITY);
	}

	/**
	 * Open the Downloads List activity
	 */
	private void openDownloadsList() {
		Intent i = new Intent(this, DownloadsListActivity.class);
		startActivityForResult(i, OPEN_DOWNLOADS_ACTIVITY);
	}

	/**
	 * Open the bookmarks tab of the bookmarks and history activity
	 */
	private void onQuickButton() {
		openBookmarksHistoryActivity(0);
	}

	/**
	 * Open the Preferences activity
	 */
	private void openPreferences() {
		Intent preferencesActivity = new Intent(this, PreferencesActivity.class);
		startActivity(preferencesActivity);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// The bookmarks screen returns a URL and optionally asks for a new tab; either way the URL
		// still goes through the remote check.
		if (requestCode == OPEN_BOOKMARKS_HISTORY_ACTIVITY) {
			if (intent != null) {
				Bundle b = intent.getExtras();
				if (b != null) {
					if (b.getBoolean("EXTRA_ID_NEW_TAB")) {
						addTab(false);
					}

					navigateToUrl(b.getString("EXTRA_ID_URL"));
				}
			}
		} else if (requestCode == OPEN_FILE_CHOOSER_ACTIVITY) {
			if (null == mUploadMessage)
				return;
			// A cancelled chooser or a missing intent passes null, which tells the page no file
			// was chosen.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}
	}

	@Override
	public void onResume() {
		// Resumes only the current tab; the loading dialog is dismissed when returning to the
		// activity.
		mCurrentWebView.doOnResume();
		if (mDialog != null) {
			mDialog.dismiss();
		}
		super.onResume();
		MobclickAgent.onPageStart(MainActivity.class.getName()); // 手动统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses only the current tab; other tabs were paused when they were switched away from.
		mCurrentWebView.doOnPause();
		MobclickAgent.onPageEnd(MainActivity.class.getName()); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this); // 统计时长
	}

	/**
	 * Utility method to show the Toast on tab switch
	 */
	private void showToastOnTabSwitch() {
		String text;

		// Tab numbers are shown counting from 1; pages with a real URL show their title, while
		// blank and start pages use the shorter message.
		if (!(TextUtils.isEmpty(mCurrentWebView.getUrl())
				|| "about:blank".equals(mCurrentWebView.getUrl()) || "about:start"
					.equals(mCurrentWebView.getUrl()))) {
			text = String
					.format(getString(R.string.MeBrowser_Main_ToastTabSwitchFullMessage),
							mViewFlipper.getDisplayedChild() + 1,
							mCurrentWebView.getTitle());
		} else {
			text = String
					.format(getString(R.string.MeBrowser_Main_ToastTabSwitchMessage),
							mViewFlipper.getDisplayedChild() + 1,
							"\ufffd\u033a\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		}
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	private void showCustomView(View view, CustomViewCallback callback) {
		// if a view already exists then immediately terminate the new one
		if (mCustomView != null) {
			// Only one full-screen view is kept at a time; a second request is refused at once
			// through its callback.
			callback.onCustomViewHidden();
			return;
		}
		// Add the custom view to its container.
		getWindow().getDecorView();
		// Covers the whole window by adding a black, touch-swallowing holder to the decor view and
		// hides the status bar; hideCustomView undoes all of it.
		FrameLayout decor = (FrameLayout) getWindow().getDecorView();
		mFullscreenContainer = new FullscreenHolder(this);
		mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
		decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
		mCustomView = view;
		setStatusBarVisibility(false);
		mCustomViewCallback = callback;

	}

	private void hideCustomView() {
		// Does nothing when no custom view is shown; otherwise restores the status bar, removes
		// the holder and tells the page the view was hidden.
		if (mCustomView == null)
			return;

		setStatusBarVisibility(true);
		FrameLayout decor = (FrameLayout) getWindow().getDecorView();
		decor.removeView(mFullscreenContainer);
		mFullscreenContainer = null;
		mCustomView = null;
		mCustomViewCallback.onCustomViewHidden();
	}

	/**
	 * Helper method to show the previous tab
	 */
	private void showPreviousTab(boolean resetToolbarsRunnable) {
		/* Only when we have 2+ tabs */
		if (mViewFlipper.getChildCount() > 1) {

			// With two or more tabs, pauses the old tab, moves back (ViewFlipper wraps from the
			// first to the last), then resumes and shows the newly displayed one.
			mCurrentWebView.doOnPause();

			mViewFlipper.showPrevious();
			mCurrentWebView = mWebViews.get(mViewFlipper.getDisplayedChild());

			mCurrentWebView.doOnResume();
			updateUI();
		}
	}

	private void showTab(boolean resetToolbarsRunnable, int index) {

		// Switches to a given index with the same pause, switch and resume order; the index comes
		// from the tab list.
		mCurrentWebView.doOnPause();

		mViewFlipper.setDisplayedChild(index);
		mCurrentWebView = mWebViews.get(mViewFlipper.getDisplayedChild());

		mCurrentWebView.doOnResume();
		updateUI();

	}

	/**
	 * Helper method to show the next tab
	 */
	private void showNextTab(boolean resetToolbarsRunnable) {
		/* Only when we have 2+ tabs */
		if (mViewFlipper.getChildCount() > 1) {

			// Mirror of showPreviousTab; showNext wraps from the last tab to the first.
			mCurrentWebView.doOnPause();

			mViewFlipper.showNext();
			mCurrentWebView = mWebViews.get(mViewFlipper.getDisplayedChild());

			mCurrentWebView.doOnResume();
			updateUI();
		}
	}

	/**
	 * Listen to touch events.
	 * 
	 * @param v
	 *            View
	 * @param event
	 *            MotionEvent
	 * @return true/false
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Passes every touch to the gesture detector and returns its result, so a handled double
		// tap or fling stops the web view from getting that event.
		return mGestureDetector.onTouchEvent(event);
	}

	// Clears the browsing history on the main thread
	private class HistoryClearer implements Runnable {
		/**
		 * Must be created on a thread with a looper, since the Handler binds to the creating
		 * thread and run executes there.
		 */
		public HistoryClearer() {
			Handler handler = new Handler();

			handler.post(this);
		}

		/**
		 * Clears the stored history through the provider, then the back and forward list of every
		 * tab known to Controller.
		 */
		public void run() {
			/* History */
			BookmarksProviderWrapper.clearHistoryAndOrBookmarks(
					getContentResolver(), true, false);

			/* WebView */
			for (CustomWebView webview : Controller.getInstance()
					.getWebViewList()) {
				webview.clearHistory();
			}
		}
	}

	/**
	 * Check if the url is in the ad-block whitelist
	 * 
	 * @param url
	 *            The URL we want to check
	 * @return True if the url is in the "whitelist"
	 */
	private boolean checkInAdBlockWhiteList(String url) {
		// Matches by substring, so a list entry that appears anywhere in the URL counts; a null
		// URL is never found.
		boolean found = false;

		if (url != null) {

			Iterator<String> iter = Controller.getInstance()
					.getAdBlockWhiteList(this).iterator();

			while (iter.hasNext() && !found) {
				if (url.contains(iter.next())) {
					found = true;
				}
			}
		}

		return found;
	}

	public void onPageFinished(String url) {

		// Called when a page finishes: refreshes the whole toolbar and keeps that page's favicon
		// in the icon database.
		updateUI();

		WebIconDatabase.getInstance().retainIconForPageUrl(
				mCurrentWebView.getUrl());
	}

	public void onPageStarted(String url) {
		// Shows the new URL without firing the watcher and disables back and forward until
		// updateUI recomputes them at the end of the load.
		mUrlEditText.removeTextChangedListener(mUrlTextWatcher);
		mUrlEditText.setText(url);
		mUrlEditText.addTextChangedListener(mUrlTextWatcher);

		/*
		 * Disable the navigation buttons while the page is loading
		 */
		mPreviousButton.setEnabled(false);
		mNextButton.setEnabled(false);

		updateGoButton();
	}

	public void onUrlLoading(String url) {

	}

	public void onMailTo(final String url) {
		Intent sendMail = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(sendMail);
	}

	public void onExternalApplicationUrl(final String url) {
		// Don't show error message if we can open the intent
		try {
			// Lets another application handle the URL; if starting it throws, for example when no
			// activity matches, an error dialog shows the URL.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);

		} catch (Exception e3) {

			new AlertDialog.Builder(MainActivity.this)
					.setTitle(R.string.MeBrowser_Main_VndErrorTitle)
					.setMessage(
							String.format(
									getString(R.string.MeBrowser_Main_VndErrorMessage),
									url))
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									/* Nothing to do */
								}
							}).setCancelable(true).create().show();
		}
	}

	public void setHttpAuthUsernamePassword(String host, String realm,
			String username, String password) {
		mCurrentWebView.setHttpAuthUsernamePassword(host, realm, username,
				password);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled;

		// Items without an Intent, and ids not listed here, go to the superclass; every listed id
		// is consumed even when its extras are missing.
		if ((item != null) && (item.getIntent() != null)) {

			Bundle b = item.getIntent().getExtras();
			switch (item.getItemId()) {
			case CONTEXT_MENU_OPEN:
				if (b != null) {
					navigateToUrl(b.getString("EXTRA_ID_URL"));
				}
				handled = true;
				break;
			case CONTEXT_MENU_OPEN_IN_NEW_TAB:
				if (b != null) {
					// Opens the link in a tab placed right after the current one, then checks and
					// loads it there.
					addTab(false, mViewFlipper.getDisplayedChild());
					navigateToUrl(b.getString("EXTRA_ID_URL"));
				}
				handled = true;
				break;
			case CONTEXT_MENU_DOWNLOAD:
				if (b != null) {
					// Starts the same confirmed download flow as the web view listener, with only
					// the URL known.
					doDownloadStart(b.getString("EXTRA_ID_URL"), null, null,
							null, 0);
				}
				handled = true;
				break;
			case CONTEXT_MENU_COPY:
				if (b != null) {
					ApplicationUtils.copyTextToClipboard(this,
							b.getString("EXTRA_ID_URL"),
							getString(R.string.MeBrowser_Commons_UrlCopyToastMessage));
				}
				handled = true;
				break;
			case CONTEXT_MENU_SHARE:
				if (b != null) {
					ApplicationUtils.sharePage(this, "",
							b.getString("EXTRA_ID_URL"));
				}
				handled = true;
				break;
			default:
				handled = super.onContextItemSelected(item);
				break;
			}

		} else {
			handled = super.onContextItemSelected(item);
		}

		return handled;
	}

	/**
	 * Class for a Full Screen Holder
	 */
	static class FullscreenHolder extends FrameLayout {
		public FullscreenHolder(Context ctx) {
			// Black background so video letterboxing looks right; onTouchEvent returns true so
			// touches never reach the page underneath.
			super(ctx);
			setBackgroundColor(ctx.getResources().getColor(
					android.R.color.black));
		}

		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			return true;
		}
	}

	/**
	 * Listens for download events
	 * 
	 * @param (String) event - the event name
	 * @param (Object) data - if EVT_DOWNLOAD_ON_FINISHED - this is the
	 *        DownloadItem
	 */
	public void onDownloadEvent(String event, Object data) {

		// Only finished downloads are reported; a null error message means success, and otherwise
		// the message is put into the error toast.
		if (event.equals("EVT_DOWNLOAD_ON_FINISHED")) {

			DownloadItem item = (DownloadItem) data;
			if (item.getErrorMessage() == null) {

				/* Show success message */
				Toast.makeText(this,
						getString(R.string.MeBrowser_Main_DownloadFinishedMsg),
						Toast.LENGTH_SHORT).show();
			} else {
				/* Show fail message */
				Toast.makeText(
						this,
						getString(
								R.string.MeBrowser_Main_DownloadErrorMsg,
								item.getErrorMessage()), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Backs the tab list directly with mWebViews, so positions are tab indexes; getView highlights
	 * the displayed tab.
	 */
	class TabAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mWebViews.size();
		}

		@Override
		public Object getItem(int position) {
			return mWebViews.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused through the holder, but both click listeners are set again on every
			// bind so they carry the current position.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.mebrowser_tab_item,
						null);
				holder = new ViewHolder();
				holder.icnImg = (ImageView) convertView
						.findViewById(R.id.tab_icn);
				holder.clostBtn = (Button) convertView
						.findViewById(R.id.tab_close);
				holder.titleTXT = (TextView) convertView
						.findViewById(R.id.tab_title);
				holder.urlTXT = (TextView) convertView.findViewById(R.id.tab_url);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CustomWebView webview = mWebViews.get(position);
			BitmapDrawable favicon = getNormalizedFavicon(webview);
			if (webview.getFavicon() != null) {
				holder.icnImg.setImageDrawable(favicon);
			} else {
				holder.icnImg.setImageResource(R.drawable.fav_icn_default_toolbar);
			}
			if (position == mViewFlipper.getDisplayedChild()) {
				convertView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.mebrowser_tab_item_blue_bg));

			} else {
				convertView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.mebrowser_tab_item_gray_bg));
			}
			// Blank and start pages are labelled with a fixed title, hide the URL line and use the
			// default icon, overriding the favicon set above.
			if (TextUtils.isEmpty(webview.getUrl())
					|| "about:blank".equals(webview.getUrl())
					|| "about:start".equals(webview.getUrl())) {
				holder.titleTXT.setText("绿色上网");
				holder.urlTXT.setVisibility(View.GONE);
				holder.icnImg.setImageResource(R.drawable.fav_icn_default_toolbar);
			} else {
				holder.urlTXT.setVisibility(View.VISIBLE);
				holder.titleTXT.setText(webview.getTitle());
				holder.urlTXT.setText(webview.getUrl());
			}
			// Tapping a row closes the panel and switches to that tab; the close button removes
			// it.
			convertView.setOnClickListener(new ItemListener(position));
			holder.clostBtn.setOnClickListener(new RemoveListener(position));
			return convertView;
		}

		final class ViewHolder {
			ImageView icnImg;
			Button clostBtn;
			TextView titleTXT;
			TextView urlTXT;
		}

		private class ItemListener implements OnClickListener {
			private int position;

			public ItemListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				hideTabLyout();
				showTab(true, position);
			}
		}

		private class RemoveListener implements OnClickListener {
			private int position;

			public RemoveListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// The last remaining tab cannot be closed from the list.
				if(mWebViews.size()==1){
					return;
				}
				if (mViewFlipper.getChildCount() == 1
						&& !mCurrentWebView.getUrl().equals("about:start")) {
					navigateToHome();
					updateUI();
				} else {
					// Closing the displayed tab goes through removeCurrentTab, which also changes
					// mCurrentWebView; closing another tab leaves the current one in place.
					if (position == mViewFlipper.getDisplayedChild()) {
						removeCurrentTab();
					}else{
						int displayed = mViewFlipper.getDisplayedChild();
						removeTab(position);
						// Removing a tab before the displayed one shifts indexes down, so the
						// displayed index is lowered to keep the same page; for example displayed
						// 3 with 1 removed becomes 2.
						if (position < displayed) {
							mViewFlipper.setDisplayedChild(displayed - 1);
						}
					}
				}
				// Once one tab remains the panel closes, since nothing is left to choose or close.
				if (mWebViews.size() == 1) {
					hideTabLyout();
				}
				TabAdapter.this.notifyDataSetChanged();
				// Refreshes the list and the tab counter with the same "9+" rule used in addTab.
				mShowTabButton
						.setText(String
								.valueOf(mViewFlipper.getChildCount() > 9 ? "9+"
										: mViewFlipper.getChildCount()));
			}

		}

	}
}
