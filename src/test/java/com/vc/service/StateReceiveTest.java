package com.vc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import com.vc.HostRunner;
import com.vc.activity.HomeActivity;
import com.vc.db.MyDbAdapter;
import com.vc.stub.Store;
import com.vc.util.App;
import com.vc.util.ConstantsUtil;
import com.vc.util.FileMethod;
import com.vc.util.LockLayer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A7: VCService schedules the poll; commands queued on the server change the lock state and the phone book. */
@RunWith(HostRunner.class)
public class StateReceiveTest {

	private static Map<String, String> command(String msg, String para) {
		Map<String, String> c = new HashMap<>();
		c.put("msg", msg);
		c.put("para", para);
		return c;
	}

	private static String value(MyDbAdapter db, String key) {
		SQLiteDatabase sql = db.open();
		String v = db.ListValue(sql, key);
		db.close();
		return v;
	}

	private static void pollUntil(PendingIntent poll, MyDbAdapter db, String key, String want) throws Exception {
		poll.send();
		for (int i = 0; i < 50 && !want.equals(value(db, key)); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		assertEquals(want, value(db, key));
	}

	@Test
	public void queuedCommandsReachTheDeviceThroughThePoll() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-a7");
		String did = App.GetMack(app);
		((App) app).SetStudentID("stu-a7");
		MyDbAdapter db = new MyDbAdapter(app);
		db.open();
		db.ImportVar("vcvariable", FileMethod.OpenRawFile(app, com.vc.R.raw.var));
		db.close();

		Robolectric.buildService(VCService.class).create().startCommand(0, 1);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		PendingIntent poll = shadowOf(am).peekNextScheduledAlarm().operation;
		assertEquals(VCService.POLL_INTERVAL, shadowOf(am).peekNextScheduledAlarm().interval);

		Store.list("launcher.commands:" + did).add(command("SP", "L-1"));
		pollUntil(poll, db, "Lock_SStatus", "1");
		assertEquals("1", value(db, "Lock_YStatus"));
		// then the launcher is brought up to show the lock
		Intent started = null;
		for (int i = 0; i < 50 && started == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			started = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());

		// the parent saved family numbers; a new phone book and an unlock come with the next poll
		List<Map<String, String>> book = new CopyOnWriteArrayList<>();
		Map<String, String> mum = new HashMap<>();
		mum.put("name", "妈妈");
		mum.put("phone", "13800000001");
		book.add(mum);
		Store.table("parent.phonebook").put("13900000000/stu-a7", book);
		Store.list("launcher.commands:stu-a7").addAll(Arrays.asList(command("GXHM", ""), command("JS", "U-1")));
		pollUntil(poll, db, "Lock_SStatus", "0");
		SQLiteDatabase sql = db.open();
		Cursor c = db.ListAllByTabName(sql, "vcphonebook");
		assertTrue(c.moveToFirst());
		assertEquals("13800000001", c.getString(c.getColumnIndex("phone")));
		assertEquals(1, c.getCount());
		String name = c.getString(c.getColumnIndex("name"));
		c.close();
		db.close();
		assertEquals("妈妈", name);
		@SuppressWarnings("unchecked")
		Map<String, String> state = (Map<String, String>) Store.table("launcher.devices").get(did);
		assertEquals("stu-a7", state.get("stuid"));
	}

	@Test
	public void parentModeAndRepeatedSerialsLeaveTheScreenAndPeriodsLockIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-rules");
		String did = App.GetMack(app);
		MyDbAdapter db = new MyDbAdapter(app);
		db.open();
		db.ImportVar("vcvariable", FileMethod.OpenRawFile(app, com.vc.R.raw.var));
		db.close();
		List<Object> queue = Store.list("launcher.commands:" + did);

		// a parent holding the phone is not locked out, but the serial counts as done
		((App) app).SetPermission(3);
		queue.add(command("SP", "S-9"));
		new StateReceive().onReceive(app, new Intent());
		for (int i = 0; i < 50 && !"S-9".equals(ConstantsUtil.LOCKVIEW); i++) Thread.sleep(100);
		assertEquals("S-9", ConstantsUtil.LOCKVIEW);
		assertEquals("0", value(db, "Lock_SStatus"));
		// the same serial again (push and poll both bring it) is carried out once only
		((App) app).SetPermission(1);
		queue.add(command("SP", "S-9"));
		new StateReceive().onReceive(app, new Intent());
		for (int i = 0; i < 50 && !queue.isEmpty(); i++) Thread.sleep(100);
		Thread.sleep(500);
		assertEquals("0", value(db, "Lock_SStatus"));
		// SPKG switches the parent's lock periods on
		queue.add(command("SPKG", "1"));
		new StateReceive().onReceive(app, new Intent());
		for (int i = 0; i < 50 && !"1".equals(value(db, "Lock_Status")); i++) Thread.sleep(100);
		assertEquals("1", value(db, "Lock_Status"));

		// a period around now locks at the minute tick, none frees again
		db.refreshLock("vclockjz", "00:00-23:59");
		new DateTimeReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
		assertEquals("1", value(db, "Lock_SStatus"));
		assertTrue(LockLayer.mLockView != null);
		db.refreshLock("vclockjz", "");
		new DateTimeReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
		assertEquals("0", value(db, "Lock_SStatus"));
		assertTrue(LockLayer.mLockView == null);
	}
}
