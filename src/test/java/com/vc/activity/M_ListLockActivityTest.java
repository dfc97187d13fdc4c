package com.vc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.vc.HostRunner;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.stub.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** C3: lock periods from https://lock-service.example, a parent period added and submitted. */
@RunWith(HostRunner.class)
public class M_ListLockActivityTest {
	@Before
	public void setUp() throws Exception {
		ParentFixture.reset();
		ParentFixture.login();
	}

	@After
	public void tearDown() throws Exception {
		ParentFixture.reset();
	}

	/** The fetch thread ends with its message to the screen's handler, which dismisses the progress dialog. */
	static void awaitFetch(android.app.Activity screen) throws Exception {
		java.lang.reflect.Field field = screen.getClass().getDeclaredField("pd");
		field.setAccessible(true);
		ParentFixture.await(() -> !((android.app.Dialog) field.get(screen)).isShowing());
	}

	static int rows(String table) {
		MyDbAdapter db = new MyDbAdapter(ParentFixture.app());
		Cursor c = db.open().rawQuery("select * from " + table, null);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	static Map<String, String> periods(String kind, String kg, String time) {
		Map<String, String> p = new ConcurrentHashMap<>();
		p.put("kg", kg);
		p.put("time", time);
		Store.table("parent.periods").put(kind + ":" + ParentFixture.PARENT, p);
		return p;
	}

	private static void pick(AddLockActivity add, int from, int to) {
		((TimePicker) add.findViewById(R.id.StarttimePicker1)).setCurrentHour(from);
		((TimePicker) add.findViewById(R.id.StarttimePicker1)).setCurrentMinute(0);
		((TimePicker) add.findViewById(R.id.StoptimePicker2)).setCurrentHour(to);
		((TimePicker) add.findViewById(R.id.StoptimePicker2)).setCurrentMinute(0);
		add.findViewById(R.id.Finish_Btn).performClick();
	}

	@Test
	public void periodsAreFetchedOverHttpsAndAnAddedOneIsSubmitted() throws Exception {
		Map<String, String> server = periods("sp", "1", "19:00-21:00");
		// the fetch thread shares the screen's database handle: let it finish before the screen resumes
		ActivityController<M_ListLockActivity> screen = Robolectric.buildActivity(M_ListLockActivity.class).create();
		ParentFixture.await(() -> rows("vclockjz") == 1 && rows("vclock") == 2);
		awaitFetch(screen.get());
		M_ListLockActivity a = screen.start().resume().visible().get();
		ParentFixture.await(() -> ((CheckBox) a.findViewById(R.id.checkBox)).isChecked());
		assertEquals("08:00-17:00", ((TextView) a.findViewById(R.id.manage_timeTv)).getText().toString());

		a.findViewById(R.id.add_imageButton).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		AddLockActivity overlap = Robolectric.buildActivity(AddLockActivity.class, add).setup().get();
		pick(overlap, 20, 22);
		assertEquals("锁屏时间设置有重叠", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows("vclockjz"));
		AddLockActivity ok = Robolectric.buildActivity(AddLockActivity.class, add).setup().get();
		pick(ok, 6, 7);
		assertTrue(ok.isFinishing());
		assertEquals(2, rows("vclockjz"));

		a.findViewById(R.id.list_locktime_delBtn).performClick();
		ParentFixture.latestDialog().findViewById(R.id.confirmcall).performClick();
		ParentFixture.await(() -> "19:00-21:00;06:00-07:00".equals(server.get("time")));
	}
}
