package com.vc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vc.HostRunner;
import com.vc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** C4: net-off periods from service.example; the switch goes to the server; the lock range stays its own. */
@RunWith(HostRunner.class)
public class M_ListNetActivityTest {
	@Before
	public void setUp() throws Exception {
		ParentFixture.reset();
		ParentFixture.login();
	}

	@After
	public void tearDown() throws Exception {
		ParentFixture.reset();
	}

	@Test
	public void netPeriodsAndSwitchKeepTheLockRange() throws Exception {
		M_ListLockActivityTest.periods("sp", "0", "");
		Map<String, String> net = M_ListLockActivityTest.periods("dw", "0", "20:00-22:00");
		// each fetch thread shares its screen's database handle: let it finish before the screen resumes
		ActivityController<M_ListLockActivity> lockScreen = Robolectric.buildActivity(M_ListLockActivity.class).create();
		ParentFixture.await(() -> M_ListLockActivityTest.rows("vclock") == 2);
		M_ListLockActivityTest.awaitFetch(lockScreen.get());
		M_ListLockActivity lock = lockScreen.start().resume().visible().get();

		ActivityController<M_ListNetActivity> netScreen = Robolectric.buildActivity(M_ListNetActivity.class).create();
		ParentFixture.await(() -> M_ListLockActivityTest.rows("vcnetjz") == 1 && M_ListLockActivityTest.rows("vcnet") == 1);
		M_ListLockActivityTest.awaitFetch(netScreen.get());
		M_ListNetActivity a = netScreen.start().resume().visible().get();
		ParentFixture.await(() -> "09:00-16:00".equals(((TextView) a.findViewById(R.id.manage_timeTv)).getText().toString()));

		lock.onResume();
		assertEquals("08:00-17:00", ((TextView) lock.findViewById(R.id.manage_timeTv)).getText().toString());

		((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
		ParentFixture.await(() -> "1".equals(net.get("kg")));
	}

	@Test
	public void reopeningWithTheSwitchOnSendsNoCommand() throws Exception {
		Map<String, String> net = M_ListLockActivityTest.periods("dw", "0", "");
		PadFixture.network(NetworkInfo.State.DISCONNECTED);
		ActivityController<M_ListNetActivity> offline = Robolectric.buildActivity(M_ListNetActivity.class).setup();
		((CheckBox) offline.get().findViewById(R.id.checkBox)).setChecked(true);
		offline.pause().stop().destroy();

		PadFixture.network(NetworkInfo.State.CONNECTED);
		M_ListNetActivity a = Robolectric.buildActivity(M_ListNetActivity.class).setup().get();
		assertTrue(((CheckBox) a.findViewById(R.id.checkBox)).isChecked());
		M_ListLockActivityTest.awaitFetch(a);
		Thread.sleep(300);
		ParentFixture.idle();
		assertEquals("0", net.get("kg"));
	}
}
