package com.vc.activity;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.TextView;

import com.vc.HostRunner;
import com.vc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Map;

/** C4: net-off periods from service.example; the switch goes to the server; the lock range stays its own. */
@RunWith(HostRunner.class)
public class M_ListNetActivityTest {
	@Before
	public void setUp() throws Exception {
		ParentFixture.reset();
		ParentFixture.login();
	}

	@Test
	public void netPeriodsAndSwitchKeepTheLockRange() throws Exception {
		M_ListLockActivityTest.periods("sp", "0", "");
		Map<String, String> net = M_ListLockActivityTest.periods("dw", "0", "20:00-22:00");
		M_ListLockActivity lock = Robolectric.buildActivity(M_ListLockActivity.class).setup().get();
		ParentFixture.await(() -> M_ListLockActivityTest.rows("vclock") == 2);

		M_ListNetActivity a = Robolectric.buildActivity(M_ListNetActivity.class).setup().get();
		ParentFixture.await(() -> M_ListLockActivityTest.rows("vcnetjz") == 1);
		assertEquals(1, M_ListLockActivityTest.rows("vcnet"));
		ParentFixture.await(() -> "09:00-16:00".equals(((TextView) a.findViewById(R.id.manage_timeTv)).getText().toString()));

		lock.onResume();
		assertEquals("08:00-17:00", ((TextView) lock.findViewById(R.id.manage_timeTv)).getText().toString());

		((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
		ParentFixture.await(() -> "1".equals(net.get("kg")));
	}
}
