package com.vc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.vc.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A7: the version check, the server clock and the control lists land in DXvcphone and BrowserUtil. */
@RunWith(HostRunner.class)
public class CheckUpdateTest {

	@Test
	public void versionServerTimeAndListsLandOnTheDevice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences sp = app.getSharedPreferences("DXvcphone", 0);
		long before = System.currentTimeMillis();
		String[] version = CheckUpdate._CheckUp(app);
		assertEquals(7, version.length);
		assertTrue(Integer.parseInt(version[0]) > 0);
		assertTrue(version[5].endsWith(".apk"));
		for (int i = 0; i < 50 && (sp.getLong("tick", 0) == 0 || sp.getString("ADMIN_LIST", "").isEmpty()); i++) {
			Thread.sleep(100);
		}
		assertTrue(sp.getLong("tick", 0) >= before);
		assertTrue(Math.abs(sp.getLong("diffTime", Long.MAX_VALUE)) < 60000);
		assertTrue(sp.getString("BROWSERS_LIST", "").contains("com.android.chrome"));
		for (int i = 0; i < 50 && BrowserUtil.SAFE_APP_LIST.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(BrowserUtil.SAFE_APP_LIST.contains("com.qihoo360.mobilesafe"));
		assertTrue(BrowserUtil.SETTING_LIST.contains("com.android.settings"));
	}
}
