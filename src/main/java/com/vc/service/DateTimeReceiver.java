package com.vc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vc.db.MyDbAdapter;
import com.vc.util.LockLayer;

import java.util.Calendar;

/**
 * Each minute (TIME_TICK): while the parent's lock periods are on (vcvariable Lock_Status "1"),
 * a time inside one of them (vclockjz, "HH:mm" start and stop, server time by DXvcphone
 * diffTime) locks the screen (Lock_SStatus 1) and a time outside frees it, unless the parent
 * locked it remotely (Lock_YStatus 1).
 */
public class DateTimeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		checkLock(context);
	}

	public static void checkLock(Context context) {
		MyDbAdapter dbAdapter = new MyDbAdapter(context);
		SQLiteDatabase db = dbAdapter.open();
		String status = dbAdapter.ListValue(db, "Lock_Status");
		String ySta = dbAdapter.ListValue(db, "Lock_YStatus");
		String sSta = dbAdapter.ListValue(db, "Lock_SStatus");
		boolean inPeriod = false;
		if ("1".equals(status)) {
			long diffTime = context.getSharedPreferences("DXvcphone", Context.MODE_PRIVATE).getLong("diffTime", 0);
			Calendar now = Calendar.getInstance();
			now.setTimeInMillis(System.currentTimeMillis() + diffTime);
			int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
			Cursor c = dbAdapter.ListAllByTabName(db, "vclockjz");
			while (c.moveToNext() && !inPeriod) {
				int start = minutes(c.getString(c.getColumnIndex("starttime")));
				int stop = minutes(c.getString(c.getColumnIndex("stoptime")));
				inPeriod = start >= 0 && stop >= 0 && (start <= stop
						? minute >= start && minute < stop
						: minute >= start || minute < stop);
			}
			c.close();
		}
		String wanted = inPeriod || "1".equals(ySta) ? "1" : "0";
		boolean changed = !wanted.equals(sSta);
		if (changed) {
			dbAdapter.ChangeValueByKey("Lock_SStatus", Integer.parseInt(wanted));
		}
		dbAdapter.close();
		db.close();
		if (changed) {
			new LockLayer(context).LockView(wanted, ySta, "");
		}
	}

	/** "8:30" / "08:30" / "0830" / "8" as minutes of the day, -1 when unreadable. */
	static int minutes(String time) {
		if (time == null) {
			return -1;
		}
		String t = time.trim().replace(":", "");
		try {
			int v = Integer.parseInt(t);
			return t.length() <= 2 ? v * 60 : (v / 100) * 60 + v % 100;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
