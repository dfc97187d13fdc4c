package com.vc.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vc.adapter.ContactsAdapter;
import com.vc.bean.Contacts;
import com.vc.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pad generation's lock screen (LockUtils): a window over everything while the service runs,
 * listing the parent's number and the emergency numbers, which ContactsAdapter dials.
 */
public class TopWindowService extends Service {
	private View lockView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (lockView == null) {
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.setBackgroundColor(Color.rgb(40, 40, 60));
			TextView title = new TextView(this);
			title.setText("屏幕已锁定");
			title.setTextColor(Color.WHITE);
			title.setTextSize(22);
			title.setGravity(Gravity.CENTER);
			layout.addView(title);
			ListView list = new ListView(this);
			list.setAdapter(new ContactsAdapter(contacts(), this));
			layout.addView(list);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			params.format = PixelFormat.OPAQUE;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(layout, params);
			lockView = layout;
		}
		return START_STICKY;
	}

	private List<Contacts> contacts() {
		List<Contacts> list = new ArrayList<Contacts>();
		String parent = DBHelper.getInstance(this).getInfo("vcuser", "parentphone");
		if (!TextUtils.isEmpty(parent)) {
			list.add(contact("家长", parent));
		}
		list.add(contact("匪警电话", "110"));
		list.add(contact("火警电话", "119"));
		list.add(contact("急救电话", "120"));
		return list;
	}

	private static Contacts contact(String name, String phone) {
		Contacts c = new Contacts();
		c.setPhonename(name);
		c.setPhone(phone);
		return c;
	}

	@Override
	public void onDestroy() {
		if (lockView != null) {
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(lockView);
			lockView = null;
		}
		super.onDestroy();
	}
}
