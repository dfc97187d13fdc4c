/*
 * Builds a dock from one of six theme layouts chosen by the "themes" preference and wires its four
 * buttons to the dialer, contacts, messaging and a management screen. The management button
 * rereads the permission level from the App object on each tap, so a change in login state after
 * the view was built still counts. Users at level 1 or below are sent to login instead.
 */
package com.vc.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.activity.ManageActivity;
import com.vc.util.App;
import com.vc.util.GotoUtil;

public class DockAreaFragment extends Fragment {
	private Context mContext;
	private LinearLayout home_tel, home_num, home_sms, home_bow;
	SharedPreferences sp;
	private int themes;
	private View view;

	private App app;
	/**
	 * Cached permission level, refreshed from App.GetPermission when the view is built and again
	 * before each management tap.
	 */
	private int uapprole = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		sp = mContext.getSharedPreferences("DXvcphone", Context.MODE_PRIVATE);
		// The "themes" key in the DXvcphone preferences defaults to 1. Only the values 1 to 6
		// assign view, and the lookups below need one of them to have done so.
		themes = sp.getInt("themes", 1);
		if (themes == 1) {
			view = inflater.inflate(R.layout.fragment_dock_area1, container, false);
		} else if (themes == 2) {
			view = inflater.inflate(R.layout.fragment_dock_area2, container, false);
		} else if (themes == 3) {
			view = inflater.inflate(R.layout.fragment_dock_area3, container, false);
		} else if (themes == 4) {
			view = inflater.inflate(R.layout.fragment_dock_area4, container, false);
		} else if (themes == 5) {
			view = inflater.inflate(R.layout.fragment_dock_area5, container, false);
		} else if (themes == 6) {
			view = inflater.inflate(R.layout.fragment_dock_area6, container, false);
		}

		home_tel = (LinearLayout) view.findViewById(R.id.home_tel);
		home_num = (LinearLayout) view.findViewById(R.id.home_num);
		home_sms = (LinearLayout) view.findViewById(R.id.home_sms);
		home_bow = (LinearLayout) view.findViewById(R.id.home_bow);
		app = (App) getActivity().getApplication();

		getUAPPROLE();

		home_tel.setOnClickListener(new DockOnClickListener());
		home_num.setOnClickListener(new DockOnClickListener());
		home_sms.setOnClickListener(new DockOnClickListener());
		home_bow.setOnClickListener(new DockOnClickListener());
		return view;
	}

	private void getUAPPROLE() {
		uapprole = app.GetPermission();// 权限设置
	}

	class DockOnClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_tel:// 拨号
				Intent intent1 = new Intent(Intent.ACTION_DIAL);
				startActivity(intent1);
				break;
			case R.id.home_num:// 通信录
				Intent intent2 = new Intent();
				intent2.setAction(Intent.ACTION_VIEW);
				intent2.setData(Contacts.People.CONTENT_URI);
				startActivity(intent2);
				break;
			case R.id.home_sms: // 短信
				// Opens messaging through a main action aimed at the combined mms-sms content URI.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setData(Uri.parse("content://mms-sms/"));
				startActivity(intent);
				break;
			case R.id.home_bow: // 操作类
				// 获取登陆信息
				getUAPPROLE();
				// Example: GetPermission returning 2 opens ManageActivity with a fade animation,
				// while returning 1 or 0 opens the login screen.
				if (uapprole > 1) {
					Intent intent5 = new Intent(mContext,
							ManageActivity.class);
					startActivity(intent5);
					getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
				} else {

					GotoUtil.GotoLoginActivity(mContext);
				}
				break;

			default:
				break;
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(DockAreaFragment.class.getName());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(DockAreaFragment.class.getName());
	}

}
