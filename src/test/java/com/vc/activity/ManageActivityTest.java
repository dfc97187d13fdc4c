package com.vc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vc.HostRunner;
import com.vc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** C1: the parent menu opens each tool, uninstalls, restores another home app, exits. */
@RunWith(HostRunner.class)
public class ManageActivityTest {
	@Before
	public void setUp() throws Exception {
		ParentFixture.reset();
	}

	private static String next(ShadowActivity s) {
		return s.getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void menuOpensEachToolAndRestoresAnotherHome() throws Exception {
		ParentFixture.login();
		ComponentName otherHome = new ComponentName("com.other.home", "com.other.home.Home");
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(ParentFixture.app().getPackageManager()).addActivityIfNotPresent(otherHome);
		shadowOf(ParentFixture.app().getPackageManager()).addIntentFilterForActivity(otherHome, home);

		ManageActivity a = Robolectric.buildActivity(ManageActivity.class).setup().get();
		ShadowActivity s = shadowOf(a);
		a.findViewById(R.id.manage_app).performClick();
		Intent list = s.getNextStartedActivity();
		assertEquals(M_ListAppActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(ParentFixture.PARENT, list.getStringExtra("Login_Name"));
		a.findViewById(R.id.manage_lock_time).performClick();
		assertEquals(M_ListLockActivity.class.getName(), next(s));
		a.findViewById(R.id.manage_number).performClick();
		assertEquals(M_ListNumActivity.class.getName(), next(s));
		a.findViewById(R.id.manage_net_set).performClick();
		assertEquals(M_SiteAddActivity.class.getName(), next(s));
		a.findViewById(R.id.manage_setting).performClick();
		assertEquals(Settings.ACTION_SETTINGS, s.getNextStartedActivity().getAction());
		a.findViewById(R.id.manage_restore1).performClick();
		Intent uninstall = s.getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + a.getPackageName(), uninstall.getDataString());

		a.findViewById(R.id.manage_restore).performClick();
		ListView launchers = (ListView) ParentFixture.latestDialog().findViewById(R.id.launcherListView);
		assertEquals(1, launchers.getAdapter().getCount());
		launchers.performItemClick(null, 0, 0);
		assertEquals(otherHome, s.getNextStartedActivity().getComponent());
		assertEquals("com.other.home", a.getSharedPreferences("DXvcphone", 0).getString("packageName", null));
		assertTrue(a.getSharedPreferences("DXvcphone", 0).getBoolean("restore", false));

		a.findViewById(R.id.manage_exit).performClick();
		Dialog exit = ParentFixture.latestDialog();
		exit.findViewById(R.id.confirmcall).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void appListNeedsAParentLogin() {
		ManageActivity a = Robolectric.buildActivity(ManageActivity.class).setup().get();
		a.findViewById(R.id.manage_app).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
	}

	private static void tapEach(View v) {
		if (v.isShown() && v.isClickable()) v.performClick();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) tapEach(((ViewGroup) v).getChildAt(i));
	}

	@Test
	public void pagerVariantTapsDoNotCrash() {
		ManageActivity1 a = Robolectric.buildActivity(ManageActivity1.class, new Intent(ParentFixture.app(), ManageActivity1.class)).setup().get();
		tapEach(a.getWindow().getDecorView());
		assertTrue(a.isFinishing());
	}
}
