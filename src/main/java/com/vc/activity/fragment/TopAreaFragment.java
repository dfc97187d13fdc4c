/*
 * Builds the top function area from one of six theme layouts picked by the "themes" preference and
 * gives each of its six buttons a HomeOnClick listener. On each click the listener reads the
 * parent account from MyDbAdapter and the province, child and school codes from the App object. It
 * then routes by button id to the sync, social, learning, recommendation, browser or
 * personal-centre entry points. Three of these go through GotoUtil.GotoYXTActivity and differ only
 * in the flag string passed.
 */
package com.vc.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bribetor.renrentong.activity.IntentAcceptActivity;
import com.bribetor.renrentong.activity.syncStudy.SyncStudyActivity;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.util.App;
import com.vc.util.CommonUtil;
import com.vc.util.GotoUtil;
import com.synelor.mebrowser.ui.activities.MainActivity;

/**
 * 顶部功能区域
 */
@SuppressLint("NewApi")
public class TopAreaFragment extends Fragment {
	private ImageButton imageButton1,imageButton2,imageButton3;
	private ImageButton imageButton4,imageButton5,imageButton6;
	private Context mContext;
	private View view;
	private App app;
	int themes;
	SharedPreferences sp;
	ViewGroup Mcontainer;//父
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Mcontainer = container;//父

		mContext = getActivity();
		sp = mContext.getSharedPreferences("DXvcphone", Context.MODE_PRIVATE);
		// Stored theme values 1 to 6 select a layout. initButton looks up buttons in view, so one
		// of these branches must have run.
		themes = sp.getInt("themes", 1);
		if (themes == 1) {
			view = inflater.inflate(R.layout.fragment_top_area1, container, false);
		} else if (themes == 2) {
			view = inflater.inflate(R.layout.fragment_top_area2, container, false);
		} else if (themes == 3) {
			view = inflater.inflate(R.layout.fragment_top_area3, container, false);
		} else if (themes == 4) {
			view = inflater.inflate(R.layout.fragment_top_area4, container, false);
		} else if (themes == 5) {
			view = inflater.inflate(R.layout.fragment_top_area5, container, false);
		} else if (themes == 6) {
			view = inflater.inflate(R.layout.fragment_top_area6, container, false);
		}

		mContext = getActivity();
		app = (App) getActivity().getApplication();
		initButton();
		return view;
	}

	private void initButton() {
		// All six ids must exist in every theme layout, because each is looked up and given a
		// listener unconditionally.
		imageButton1 = (ImageButton) view.findViewById(R.id.home_tongbu);
		imageButton2 = (ImageButton) view.findViewById(R.id.home_shejiao);
		imageButton3 = (ImageButton) view.findViewById(R.id.home_xuexi);
		imageButton4 = (ImageButton) view.findViewById(R.id.home_tuijian);
		imageButton5 = (ImageButton) view.findViewById(R.id.home_lvse);
		imageButton6 = (ImageButton) view.findViewById(R.id.home_gerenzhongxin);

		// 各个按钮
		imageButton1.setOnClickListener(new HomeOnClick());
		imageButton2.setOnClickListener(new HomeOnClick());
		imageButton3.setOnClickListener(new HomeOnClick());
		imageButton4.setOnClickListener(new HomeOnClick());
		imageButton5.setOnClickListener(new HomeOnClick());
		imageButton6.setOnClickListener(new HomeOnClick());
		
	}

	class HomeOnClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// These values are read on every click rather than once, so they follow whatever
			// account is stored at the moment of the tap.
			String parentId = MyDbAdapter.getInstance(mContext).getUserName();
			String ProvinceCode = app.GetProvinceCode();// 省标示
			String ChildNum = app.GetChildNum();// 儿童标示
			String SchoolCode = app.GetSchoolCode();
			switch (v.getId()) {
			case R.id.home_tongbu:// 同步
				CommonUtil.Log("parentId:" + parentId + "," + "ChildNum:" + ChildNum + "," + "ProvinceCode:" + ProvinceCode + "," + "SchoolCode:" + SchoolCode);

				// 增加意图接收同步信息
				Intent intent = new Intent(mContext , IntentAcceptActivity.class);
				// The sync screen receives the accounts, the codes and the action flag. It also
				// gets the client version twice: as the integer code turned to text (23 becomes
				// "23") and as the version name.
				Bundle bundle = new Bundle();
				bundle.putString("parentUserAccount", parentId);// 登录成功之后家长账号
				bundle.putString("childUserAccount",ChildNum);// 传递孩子ID
				bundle.putString("provinceCode",ProvinceCode);// 传递省标识
				bundle.putString("schoolCode",SchoolCode);// 传递学校标识
				bundle.putString("actionFlag","10000");// sdk,传递同步应用分支标识
				bundle.putString("clientVersion",  String.valueOf(App.localVersion));
				bundle.putString("clientVersionNum",   App.localVersionName);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
				break;
			case R.id.home_shejiao:// 互动社交
				CommonUtil.Log("parentId" +  parentId + "," + "ChildNum" + ChildNum + "," + "ProvinceCode" + ProvinceCode);
				// Social, learning and personal centre share this call; only the last argument,
				// "10002", "10001" or "10003", tells them apart.
				GotoUtil.GotoYXTActivity(mContext, parentId, ChildNum, ProvinceCode,"10002");
				break;
			case R.id.home_xuexi: // 在线学习
				CommonUtil.Log("parentId:" +  parentId + "," + "ChildNum:" + ChildNum + "," + "ProvinceCode:" + ProvinceCode);
				GotoUtil.GotoYXTActivity(mContext, parentId, ChildNum, ProvinceCode,"10001");
				break;
			case R.id.home_tuijian: // 合作推荐
				Intent intentSync = new Intent(mContext , SyncStudyActivity.class);
				// Only the child code is passed, under the key userId.
				intentSync.putExtra("userId", ChildNum);// 传递孩子ID
				startActivity(intentSync);
				break;
			case R.id.home_lvse: // 网上冲浪
				Intent intent4 = new Intent(mContext, MainActivity.class);
				Bundle bundle4 = new Bundle();
				// The browser activity receives the parent account under the lowercase key userid.
				bundle4.putString("userid", parentId);
				intent4.putExtras(bundle4);
				startActivity(intent4);
				
				break;
			case R.id.home_gerenzhongxin:// 个人中心

				CommonUtil.Log("parentId:" +  parentId + "," + "ChildNum:" + ChildNum + "," + "ProvinceCode:" + ProvinceCode);
				// 判断是否为游客，是则显示登陆页面，否则显示个人中心
				if (TextUtils.isEmpty(ChildNum)) {
					GotoUtil.GotoLoginActivity(mContext);
					return;
				}
				GotoUtil.GotoYXTActivity(mContext, parentId, ChildNum, ProvinceCode,"10003");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TopAreaFragment.class.getName());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TopAreaFragment.class.getName());
	}

}
