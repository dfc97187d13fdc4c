package com.vc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.SeekBar;

import com.vc.HostRunner;
import com.vc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** C8: the settings list opens system screens, the app list and updates; brightness is written. */
@RunWith(HostRunner.class)
public class SettingActivityTest {
	@SuppressWarnings("deprecation")
	private static Intent click(SettingActivity a, String key) {
		PreferenceScreen screen = a.getPreferenceScreen();
		a.onPreferenceTreeClick(screen, screen.findPreference(key));
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void preferencesOpenTheirScreensAndSetBrightness() throws Exception {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("android.settings.WIFI_SETTINGS", click(a, "WLAN").getAction());
		assertEquals(UpDataActivity.class.getName(), click(a, "UPDATA").getComponent().getClassName());
		Intent apps = click(a, "APPLICATIONS");
		assertEquals(AppManageActivity.class.getName(), apps.getComponent().getClassName());

		Settings.System.putInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		click(a, "AUTOLIGHT");
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) dlg.findViewById(R.id.seekBar)).setProgress(50);
		assertEquals(80, Settings.System.getInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		game.versionName = "1.0";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		game.applicationInfo.nonLocalizedLabel = "Game";
		shadowOf(a.getPackageManager()).installPackage(game);
		AppManageActivity m = Robolectric.buildActivity(AppManageActivity.class, apps).setup().get();
		ListView list = (ListView) m.findViewById(R.id.appListView);
		ParentFixture.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent details = shadowOf(m).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.game", details.getDataString());
	}
}
