package com.vc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vc.HostRunner;
import com.vc.db.MyDbAdapter;
import com.vc.util.LockLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A6: the lock view follows Lock_SStatus / Lock_YStatus; family and emergency calls go out while locked. */
@RunWith(HostRunner.class)
public class CallPhoneActivityTest {

	@Test
	public void lockedLauncherOffersFamilyAndEmergencyCalls() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		assertNull(LockLayer.mLockView);
		MyDbAdapter db = new MyDbAdapter(home.get());
		db.changeByKey("Lock_SStatus", "1");
		db.changeByKey("Lock_YStatus", "1");
		SQLiteDatabase sql = db.open();
		ContentValues mum = new ContentValues();
		mum.put("name", "妈妈");
		mum.put("phone", "13800000001");
		db.AddListByName(sql, "vcphonebook", mum);
		db.close();
		home.pause().resume();
		assertNotNull(LockLayer.mLockView);
		assertTrue(HomeActivityTest.shows(LockLayer.mLockView, "家长已锁屏"));

		// the lock's one button opens the call list
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((ViewGroup) LockLayer.mLockView).getChildAt(1).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CallPhoneActivity.class.getName(), call.getComponent().getClassName());
		assertNull(LockLayer.mLockView);

		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		CallPhoneActivity list = Robolectric.buildActivity(CallPhoneActivity.class, call).setup().get();
		ListView lv = list.findViewById(com.vc.R.id.listnum);
		// family numbers first, then 110, 119, 120, 122
		assertEquals(5, lv.getAdapter().getCount());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		shadowOf(lv).performItemClick(0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent dial = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());

		// leaving the call list puts the lock back
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertNotNull(LockLayer.mLockView);

		// unlocked again: the lock view goes
		db.changeByKey("Lock_SStatus", "0");
		db.changeByKey("Lock_YStatus", "0");
		home.pause().resume();
		assertNull(LockLayer.mLockView);
	}
}
