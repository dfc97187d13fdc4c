package com.solvilor.studyresource.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.solvilor.studyresource.db.DBHelper;
import com.solvilor.studyresource.model.App;
import com.vc.HostRunner;
import com.vc.R;
import com.vc.activity.PadFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** D5: categories and apps from the server kept in studyresources.db, shown from it offline; installs followed. */
@RunWith(HostRunner.class)
public class StudyResourceActivityTest {

	static StudyResourceActivity start() {
		return Robolectric.buildActivity(StudyResourceActivity.class, new Intent(PadFixture.app(), StudyResourceActivity.class)).setup().get();
	}

	static ListView list(StudyResourceActivity a) {
		return (ListView) a.findViewById(R.id.listView);
	}

	static String installFlag(String pkg) {
		Cursor c = new DBHelper(PadFixture.app()).getReadableDatabase().rawQuery("select install from item where pkg=?", new String[] {pkg});
		try {
			c.moveToFirst();
			return c.getString(0);
		} finally {
			c.close();
		}
	}

	@Test
	public void firstCategoryLoadsOnlineThenFromTheDatabaseOffline() throws Exception {
		final StudyResourceActivity a = start();
		final RadioGroup rg = (RadioGroup) a.findViewById(R.id.rg);
		PadFixture.await(() -> list(a).getAdapter().getCount() == 3);
		assertEquals(3, rg.getChildCount());
		assertEquals("同步学习", ((App) list(a).getAdapter().getItem(0)).getType());

		PadFixture.network(NetworkInfo.State.DISCONNECTED);
		StudyResourceActivity offline = start();
		assertEquals(3, ((RadioGroup) offline.findViewById(R.id.rg)).getChildCount());
		assertEquals(3, list(offline).getAdapter().getCount());
	}

	@Test
	public void offlineTheFirstTapShowsItsCategoryFromTheDatabase() throws Exception {
		final StudyResourceActivity a = start();
		PadFixture.await(() -> list(a).getAdapter().getCount() == 3);
		((RadioGroup) a.findViewById(R.id.rg)).getChildAt(1).performClick();
		PadFixture.await(() -> list(a).getAdapter().getCount() == 2);

		PadFixture.network(NetworkInfo.State.DISCONNECTED);
		StudyResourceActivity offline = start();
		((RadioGroup) offline.findViewById(R.id.rg)).getChildAt(1).performClick();
		assertEquals(2, list(offline).getAdapter().getCount());
		assertEquals("口语通", ((App) list(offline).getAdapter().getItem(0)).getName());
	}

	@Test
	public void anInstalledAppOfTheCategoryIsListedAsInstalled() throws Exception {
		PackageInfo zyb = new PackageInfo();
		zyb.packageName = "com.baidu.homework";
		shadowOf(PadFixture.app().getPackageManager()).installPackage(zyb);
		// the host's default app icon, an adaptive icon since Android 8
		shadowOf(PadFixture.app().getPackageManager()).setApplicationIcon(zyb.packageName, PadFixture.app().getPackageManager().getDefaultActivityIcon());
		final StudyResourceActivity a = start();
		PadFixture.await(() -> list(a).getAdapter().getCount() == 3);
		App app = (App) list(a).getAdapter().getItem(1);
		assertEquals("作业帮", app.getName());
		assertTrue(app.isInstall());
	}

	@Test
	public void anotherCategoryLoadsAndTheReceiverFollowsInstallAndRemoval() throws Exception {
		final StudyResourceActivity a = start();
		PadFixture.await(() -> list(a).getAdapter().getCount() == 3);
		((RadioGroup) a.findViewById(R.id.rg)).getChildAt(1).performClick();
		PadFixture.await(() -> list(a).getAdapter().getCount() == 2);
		assertEquals("口语通", ((App) list(a).getAdapter().getItem(0)).getName());

		assertEquals("0", installFlag("air.com.nenglong.ydt"));
		PackageInfo kyt = new PackageInfo();
		kyt.packageName = "air.com.nenglong.ydt";
		shadowOf(a.getPackageManager()).installPackage(kyt);
		PadFixture.broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:air.com.nenglong.ydt")));
		PadFixture.await(() -> "1".equals(installFlag("air.com.nenglong.ydt")));

		shadowOf(a.getPackageManager()).removePackage("air.com.nenglong.ydt");
		PadFixture.broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:air.com.nenglong.ydt")));
		PadFixture.await(() -> "0".equals(installFlag("air.com.nenglong.ydt")));
	}
}
