/*
 * Shows app categories as radio buttons created at runtime, with a list of the apps in the
 * selected category and whether each is installed. Online, categories come from a server POST and
 * are saved to TypeDao; offline, they are read from TypeDao and the local app list is loaded at
 * once. Picking a category fetches its apps from the server into AppDao, or reads AppDao when
 * offline. Each app's installed flag then comes from whether PackageManager yields its icon. A
 * static reference to the live instance lets AppReceiver push install changes through updateView.
 */
package com.solvilor.studyresource.ui;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvilor.studyresource.adapter.StudyResourceAdapter;
import com.solvilor.studyresource.db.AppDao;
import com.solvilor.studyresource.db.AppDaoImpl;
import com.solvilor.studyresource.db.TypeDao;
import com.solvilor.studyresource.db.TypeDaoImpl;
import com.solvilor.studyresource.model.App;
import com.solvilor.studyresource.model.Type;
import com.gyf.barlibrary.ImmersionBar;
import com.vc.R;
import com.vc.netconnect.MyOkHttpClient;
import com.vc.netconnect.NetWorkUtils;
import com.vc.util.CommonUtil;
import com.vc.utils.AppUtils;
import com.vc.utils.MacAdressUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudyResourceActivity extends FragmentActivity {
	private RadioGroup rg;
	private StudyResourceAdapter adapter;

	/**
	 * The first checked-change event only clears this flag; every later one reloads the apps for
	 * the chosen category.
	 */
	private boolean firstChecked = true;// 第一次为true，过滤状态

	/**
	 * Read by AppReceiver through getInstance, so it is null whenever no instance has been created
	 * or the last one was destroyed.
	 */
	private static StudyResourceActivity fetcher;

	private AppDao appDao;
	private TypeDao typeDao;

	private List<Type> typeList;
	private List<App> appList;

	private PackageManager pm;
	/**
	 * Index into typeList of the selected category, shared by getApps, both initApps variants and
	 * the listener; it stays 0 until a button's text matches a type name.
	 */
	private int typeIndex = 0;

	private DisplayMetrics dm;

	private ListView listView;
	private ImageButton backBtn;

	private LinearLayout ll_fandong, ll_datiqi;

	private String mac;

	RelativeLayout title;

	public static StudyResourceActivity getInstance() {
		return fetcher;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fetcher = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_study_resource);

		title=(RelativeLayout)findViewById(R.id.title);
		ImmersionBar.with(this).titleBar(title).init();

		// mac地址
		mac = MacAdressUtils.getMacAdress(getApplicationContext());

		// 数据库对象
		appDao = new AppDaoImpl(this);
		typeDao = new TypeDaoImpl(this);
		// 程序管理
		pm = getPackageManager();

		rg = (RadioGroup) findViewById(R.id.rg);

		// The adapter exists before initData, because the offline path of initData reaches
		// initApps, which calls adapter.updateData before initView attaches it to the list.
		adapter = new StudyResourceAdapter(this, null);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		initData();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced fetcher, so it is only cleared if it still
		// points here.
		if (fetcher == this)
			fetcher = null;
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		backBtn = (ImageButton) findViewById(R.id.back_imageButton);

		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StudyResourceActivity.this.finish();
			}
		});

		// 筛选RadioButton
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// When online, initRB runs later, from the network callback, after this listener
				// is attached; its rg.check on the first button lands here and is consumed without
				// a second load.
				if (firstChecked) {
					firstChecked = false;
				} else {
					RadioButton radioButton = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
					String selectText = radioButton.getText().toString();

					// The button text is matched against the type names; with duplicate names the
					// last match wins, and no match leaves typeIndex unchanged.
					for (int i = 0; i < typeList.size(); i++) {
						if (typeList.get(i).getName().equals(selectText))
							typeIndex = i;
					}
					if (isOnline())
						getApps();
					else
						initApps();
				}
			}
		});

		ll_fandong = (LinearLayout) findViewById(R.id.ll_weike);
		ll_datiqi = (LinearLayout) findViewById(R.id.ll_xueda);
	}

	private void addListView() {
		if (isOnline())
			getApps();
		else
			Toast.makeText(this, "网络未连接，无法获得应用最新列表", Toast.LENGTH_SHORT).show();
	}

	private void initData() {
		getType();
	}

	/**
	 * Only packages already in appList, which holds the current category, are changed; others are
	 * ignored.
	 */
	public void updateView(String pkg, boolean install) {
		if (install) {
			int index = -1;
			for (int i = 0; i < appList.size(); i++)
				if (appList.get(i).getPkg().equals(pkg)) {
					index = i;
					break;
				}

			// The installed package is not in the current category, so nothing is updated.
			if (index == -1)
				return;

			Drawable drawable = null;
			try {
				drawable = pm.getApplicationIcon(pkg);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Bitmap bd = CommonUtil.toBitmap(drawable);

			appList.get(index).setIcon(bd);
			appList.get(index).setInstall(true);

			adapter.updateData(appList);

		} else {
			int index = -1;
			for (int i = 0; i < appList.size(); i++)
				if (appList.get(i).getPkg().equals(pkg)) {
					index = i;
					break;
				}

			if (index != -1) {
				appList.get(index).setIcon(null);
				appList.get(index).setInstall(false);
				adapter.updateData(appList);
			}
		}
	}



	private void getType() {

		if (isOnline()) {
			Log.e("181205", "getType：");

			FormBody formBody = new FormBody.Builder().build();

			// The request sends an empty form. onError does nothing, so a failed request adds no
			// category buttons.
			MyOkHttpClient.getInstance().asyncPost("http://api.example/IF/child/getAppIntroduceType", formBody, new MyOkHttpClient.HttpCallBack() {
				public void onSuccess(Request request, String result) {
					try {
						JSONObject object = new JSONObject(result);
						Log.e("181205", "object："+object.toString());
						initRB(object);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onError(Request request, IOException e) {

				}
			});

		} else { // 没有网络时
			initRB();
		}
	}

	private void getApps() {
		// typeList must already hold the category at typeIndex, since the request is keyed by that
		// category's name.
		String appType = typeList.get(typeIndex).getName();
		Log.e("1121", "学习资源appType："+appType);

		FormBody formBody = new FormBody.Builder().add("appType", appType).build();

		MyOkHttpClient.getInstance().asyncPost("http://api.example/IF/child/getAppIntroduce", formBody, new MyOkHttpClient.HttpCallBack() {
			public void onSuccess(Request request, String result) {
				try {
					JSONObject object = new JSONObject(result);
					Log.e("1121", "学习资源："+object.toString());
					initApps(object);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Request request, IOException e) {

			}
		});

	}

	private void initApps(JSONObject object) {
		// If "result" is missing, optJSONObject returns null and the next call throws; the
		// exception is caught in the onSuccess that called this method.
		JSONArray apps = object.optJSONObject("result").optJSONArray("appIntroduceList");

		if (apps != null) {
			// Cached rows are cleared only when the response carries a list, so a response without
			// one falls back to what AppDao already holds.
			appDao.deleteAll();

			for (int i = 0; i < apps.length(); i++) {
				App app = new App();
				String url = apps.optJSONObject(i).optString("downUrl");
				String pkg = apps.optJSONObject(i).optString("packageName");
				String info = apps.optJSONObject(i).optString("memo");
				String size = apps.optJSONObject(i).optString("appSize");
				String name = apps.optJSONObject(i).optString("appName");
				String createtime = apps.optJSONObject(i).optString("createTime");
				String iconurl = apps.optJSONObject(i).optString("iconUrl");
				String recommend = apps.optJSONObject(i).optString("recommend");

				app.setUrl(url);
				app.setName(name);
				app.setPkg(pkg);
				app.setSize(size);
				app.setInfo(info);
				app.setCreatetime(createtime);
				app.setIconurl(iconurl);
				app.setRecommend(recommend);
				// Tagging each row with the selected category lets findAppByType below read back
				// exactly these rows.
				app.setType(typeList.get(typeIndex).getName());

				appDao.insertApp(app);
			}
		}

		appList = appDao.findAppByType(typeList.get(typeIndex).getName());

		// Installed state is derived from the icon. A NameNotFoundException leaves the drawable
		// null, and when toBitmap yields null the app is marked uninstalled, both in memory and in
		// AppDao.
		for (App app : appList) {
			Drawable drawable = null;
			try {
				drawable = pm.getApplicationIcon(app.getPkg());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Bitmap bd = CommonUtil.toBitmap(drawable);

			if (bd != null) {
				app.setIcon(bd);
				app.setInstall(true); // 若查找到相应包名的图片则已安装
				appDao.installApp(app.getPkg());
			} else {
				app.setIcon(null);
				app.setInstall(false);
				appDao.uninstallApp(app.getPkg());
			}
		}
		
		adapter.updateData(appList);
	}

	// 没有网络不获取
	private void initApps() {
		// With no categories there is no typeList entry to index, so the list is left untouched.
		if (typeList.size() != 0) {
			appList = appDao.findAppByType(typeList.get(typeIndex).getName());
			for (App app : appList) {
				Drawable drawable = null;
				try {
					drawable = pm.getApplicationIcon(app.getPkg());
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				Bitmap bd = CommonUtil.toBitmap(drawable);

				if (bd != null) {
					app.setIcon(bd);
					app.setInstall(true); // 若查找到相应包名的图片则已安装
					appDao.installApp(app.getPkg());
				} else {
					app.setIcon(null);
					app.setInstall(false);
					appDao.uninstallApp(app.getPkg());
				}
			}
			adapter.updateData(appList);
		}
	}

	private void initRB(JSONObject result) {
		typeList = new ArrayList<Type>();
		// Category order in the response sets both the button order and the index that typeIndex
		// refers to.
		JSONArray types = result.optJSONObject("result").optJSONArray("appTypeList");

		for (int i = 0; i < types.length(); i++) {
			Type type = new Type();
			type.setName(types.optJSONObject(i).optString("name"));

			typeList.add(type);
		}

		for (int i = 0; i < typeList.size(); i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.tab_button, null);

			rb.setText(typeList.get(i).getName());

			// Each button is a quarter of the screen width wide and an eighth of it high, e.g. 270
			// by 135 pixels on a 1080-pixel-wide screen.
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dm.widthPixels / 4, dm.widthPixels / 8);

			rb.setLayoutParams(params);
			rg.addView(rb);

			// Checking the first button makes it the default category.
			if (i == 0)
				rg.check(rb.getId());
		}

		// Saving the types lets initRB() rebuild the buttons later without a network.
		for (Type type : typeList)
			typeDao.addType(type);

	}

	private void initRB() {
		// 没有网络时也可以显示apps类型，从本地数据库中加载
		typeList = typeDao.findAllType();
		// With nothing cached and no network there are no categories, so only a toast is shown.
		if (typeList.size() == 0){
			Toast.makeText(this, "未连接网络，无法获得应用分类", Toast.LENGTH_SHORT).show();
		} else {
			for (int i = 0; i < typeList.size(); i++) {
				// 动态加载RaioButton
				RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.tab_button, null);
				rb.setText(typeList.get(i).getName());
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dm.widthPixels / 4, dm.widthPixels / 8);
				rb.setLayoutParams(params);
				rg.addView(rb);
				if (i == 0)
					rg.check(rb.getId());
			}
			firstChecked = false; // this runs before initView sets the listener: no check to swallow
			initApps();
		}
	}

	private boolean isOnline() {
		return NetWorkUtils.isNetWorkAvailable(this);
	}

	/**
	 * It is public and takes a View so that it can serve as a layout onClick handler.
	 */
	public void openGG1(View view) {
		AppUtils.openUrlBrower(this, "SyneLor.apk", "http://www.gankao.com/");
	}

	public void openGG2(View view) {
		AppUtils.openUrlBrower(this, "SyneLor.apk","http://www.vko.cn/");
	}

}
