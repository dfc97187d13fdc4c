package com.vc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.renrentong.activity.IntentAcceptActivity;
import com.bribetor.renrentong.activity.syncStudy.SyncStudyActivity;
import com.vc.HostRunner;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.service.DownloadService;
import com.vc.util.App;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** A1-A5: the launcher opens with its three areas, its tiles and dock open their screens, missing apps download; the back key's picker restores another home app; a newer server version forces the upgrade. */
@RunWith(HostRunner.class)
public class HomeActivityTest {
	static final String NOTES = "com.example.notes";

	/** An app with a launcher entry, as the package manager lists it. */
	static void installNotes() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager spm = shadowOf(app.getPackageManager());
		PackageInfo pi = new PackageInfo();
		pi.packageName = NOTES;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = NOTES;
		pi.applicationInfo.nonLocalizedLabel = "笔记本";
		spm.installPackage(pi);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = NOTES;
		ri.activityInfo.name = NOTES + ".Main";
		ri.activityInfo.nonLocalizedLabel = "笔记本";
		ri.activityInfo.icon = 7;
		ri.activityInfo.applicationInfo = pi.applicationInfo;
		spm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
		spm.addDrawableResolution(NOTES, 7, new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	static boolean shows(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	@Test
	public void startsWithTopTilesAppGridAndDock() {
		installNotes();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		for (int id : new int[] {R.id.home_tongbu, R.id.home_xuexi, R.id.home_lvse, R.id.home_gerenzhongxin}) {
			assertTrue(home.findViewById(id).isShown());
		}
		View grid = home.findViewById(R.id.workspace);
		assertTrue(shows(grid, "主题") && shows(grid, "添加"));
		// first run stored the app hidden, till the parent lets it on the desk
		assertFalse(shows(grid, "笔记本"));
		MyDbAdapter.getInstance(home).ChangeShowByPname(NOTES, 0);
		// an app removed since it was stored, listed first, hides nothing after it
		MyDbAdapter.getInstance(home).AddOneHomeApp("旧应用", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "com.gone", 0, 0);
		MyDbAdapter.getInstance(home).UpdataAppShunXU("com.gone");
		home.sendBroadcast(new Intent("com.vc.app_refresh"));
		ShadowLooper.idleMainLooper();
		assertTrue(shows(grid, "笔记本"));
		assertFalse(shows(grid, "旧应用"));

		for (int id : new int[] {R.id.home_tel, R.id.home_num, R.id.home_sms}) {
			assertTrue(home.findViewById(id).isShown());
		}
		// the parent button asks a student-mode user to log in first
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.home_bow).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anAppWithAnAdaptiveIconIsStoredOnTheFirstRun() {
		installNotes();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addDrawableResolution(NOTES, 7,
				new AdaptiveIconDrawable(new ColorDrawable(Color.WHITE), new ColorDrawable(Color.BLUE)));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		MyDbAdapter.getInstance(home).ChangeShowByPname(NOTES, 0);
		home.sendBroadcast(new Intent("com.vc.app_refresh"));
		ShadowLooper.idleMainLooper();
		assertTrue(shows(home.findViewById(R.id.workspace), "笔记本"));
	}

	@Test
	public void albumTileWhosePickerHasNoLauncherEntryDoesNotCrash() {
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "com.android.providers.media.module";
		picker.activityInfo.name = "com.android.providers.media.photopicker.PhotoPickerActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), picker);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		tile(home.findViewById(R.id.workspace), "相册").performClick();
		assertEquals("相册应用异常，请联系管理员", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyPicksAnotherHomeAndHomeKeyRestoresIt() {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName other = new ComponentName("com.other.home", "com.other.home.Home");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(home).clearNextStartedActivities();

		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.launcherListView);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertEquals(other, shadowOf(home).getNextStartedActivity().getComponent());
		SharedPreferences sp = home.getSharedPreferences("DXvcphone", Context.MODE_PRIVATE);
		assertEquals("com.other.home.Home", sp.getString("activityName", null));
		assertTrue(sp.getBoolean("restore", false));

		// Home pressed while restore mode is on: the chosen launcher comes back
		home.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		ShadowLooper.idleMainLooper();
		assertEquals(other, shadowOf(home).getNextStartedActivity().getComponent());

		// HintSpecActivity without a current default: clears it through FakeHome, then asks for Home
		HintSpecActivity hint = Robolectric.buildActivity(HintSpecActivity.class,
				new Intent().putExtra("curDefLauncherName", "null")).setup().get();
		hint.findViewById(R.id.hintId).performClick();
		assertTrue(shadowOf(hint).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app, FakeHome.class)));
	}

	static View tile(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (View) view.getParent();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = tile(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void tileOfAMissingAppDownloadsItFromTheServer() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		tile(home.findViewById(R.id.workspace), "问作业").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmcall).performClick();
		Intent download = shadowOf(home).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		shadowOf(home).clearNextStartedActivities();
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		File apk = new File(DownloadService.downloadDir(home), "wenzuoye.apk");
		for (int i = 0; i < 50 && !apk.isFile(); i++) Thread.sleep(100);
		assertTrue(apk.length() > 0);
		Intent install = null;
		for (int i = 0; i < 20 && install == null; i++) {
			Thread.sleep(100);
			install = shadowOf(home).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
	}

	@Test
	public void aNewerServerVersionForcesTheUpgrade() throws Exception {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		shadowOf(home.get()).clearNextStartedActivities();
		tile(home.get().findViewById(R.id.workspace), "设置").performClick();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.getPreferenceScreen().findPreference("UPDATA"));
		UpDataActivity update = Robolectric.buildActivity(UpDataActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		TextView ver = (TextView) update.findViewById(R.id.VerNameTv);
		ParentFixture.await(() -> "2.0.0".equals(ver.getText().toString()));
		home.pause().resume();
		assertEquals("软件升级提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.texttitle)).getText().toString());
	}

	@Test
	public void topTilesAndTheParentButtonOpenTheirScreens() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.home_tongbu).performClick();
		Intent sync = shadowOf(home).getNextStartedActivity();
		assertEquals(IntentAcceptActivity.class.getName(), sync.getComponent().getClassName());
		assertEquals("10000", sync.getStringExtra("actionFlag"));
		home.findViewById(R.id.home_xuexi).performClick();
		assertEquals("10001", shadowOf(home).getNextStartedActivity().getStringExtra("actionFlag"));
		home.findViewById(R.id.home_tuijian).performClick();
		assertEquals(SyncStudyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.home_lvse).performClick();
		assertEquals(com.synelor.mebrowser.ui.activities.MainActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// no child bound yet: the personal centre asks for the login
		home.findViewById(R.id.home_gerenzhongxin).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// a logged-in parent gets the parent tools
		((App) home.getApplication()).SetPermission(3);
		home.findViewById(R.id.home_bow).performClick();
		assertEquals(ManageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		((App) home.getApplication()).SetPermission(1);
	}
}
