package com.vc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.bribetor.renrentong.activity.syncCourse.doc.DocPagerActivity;
import com.lornerex.activity.AppshoreActivity;
import com.vc.HostRunner;
import com.vc.R;
import com.vc.db.DBHelper;
import com.vc.stub.Store;
import com.vc.utils.MacAdressUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** D1: the pad home's tiles: a learning app through its ticket, or its download; the store and the documents. */
@RunWith(HostRunner.class)
public class MainActivityTest {
	private MainActivity home;
	private ShadowApplication app;

	@Before
	public void setUp() {
		PadFixture.login();
		home = Robolectric.buildActivity(MainActivity.class, new Intent(PadFixture.app(), MainActivity.class)).setup().get();
		app = shadowOf(home.getApplication());
		while (app.getNextStartedActivity() != null) {
		}
		while (shadowOf(home).getNextStartedActivityForResult() != null) {
		}
	}

	@Test
	public void yxtTileDownloadsTheAppThenOpensItWithItsTicket() throws Exception {
		home.findViewById(R.id.home_yixiaotong).performClick();
		PadFixture.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.confirmcall) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("首次使用,您需要安装翼校通插件!", ((TextView) dialog.getWindow().findViewById(R.id.textcontent)).getText().toString());
		dialog.getWindow().findViewById(R.id.confirmcall).performClick();
		Intent request = PadFixture.downloadRequest();
		assertEquals("git.dzc.downloadmanager.downloadAdd", request.getAction());
		assertEquals("http://mobile.example/yxt_ln.apk", request.getStringExtra("url"));
		assertTrue(PadFixture.download(request).contains("yxt_ln.apk"));

		PackageInfo yxt = new PackageInfo();
		yxt.packageName = "com.nenglong.jxhd.client.yxt2.activity";
		shadowOf(home.getPackageManager()).installPackage(yxt);
		home.findViewById(R.id.home_yixiaotong).performClick();
		// the installer the finished download opened may come first: the tile's login is the one with a component
		final Intent[] started = new Intent[1];
		PadFixture.await(() -> {
			ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
			if (next != null && next.intent.getComponent() != null) started[0] = next.intent;
			return started[0] != null;
		});
		Intent open = started[0];
		assertEquals("com.nenglong.jxhd.client.yxt.activity.system.LoginForUniteActivity", open.getComponent().getClassName());
		assertEquals(PadFixture.PARENT, Store.table("pad.tickets").get(open.getStringExtra("token")));
	}

	@Test
	public void wrongPasswordOrNoLoginOpensNothing() throws Exception {
		Store.table("login.accounts").clear();
		home.findViewById(R.id.home_yixiaotong).performClick();
		PadFixture.await(() -> "该区域翼校通尚未部署".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Store.table("pad.tickets").size());

		DBHelper.getInstance(home).deleteByTabName("vcuser");
		home.findViewById(R.id.home_tiantianlian).performClick();
		assertEquals("请先登录绑定学生端", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unboundPadReportsItsDeviceAndUse() throws Exception {
		DBHelper.getInstance(home).setVariable("isbind", "0");
		MainActivity unbound = Robolectric.buildActivity(MainActivity.class, new Intent(PadFixture.app(), MainActivity.class)).setup().get();
		final String did = MacAdressUtils.getMacAdress(unbound);
		PadFixture.await(() -> Store.table("pad.devices").containsKey(did));
		Store.list("pad.reports:" + did).clear();
		unbound.findViewById(R.id.home_mingshijiang).performClick();
		PadFixture.await(() -> Store.list("pad.reports:" + did).size() == 1);
	}

	@Test
	public void browserTileOffersThePlugInShippedWithTheApp() {
		home.findViewById(R.id.home_lvseshangwang).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请安装绿学浏览器插件（免下载，直接安装）", ((TextView) dialog.getWindow().findViewById(R.id.textcontent)).getText().toString());
		dialog.getWindow().findViewById(R.id.confirmcall).performClick();
		Intent install = app.getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void storeAndDocumentTilesOpenTheirScreens() {
		home.findViewById(R.id.rl_xuexiziyuan).performClick();
		assertEquals(AppshoreActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.home_ziyuan).performClick();
		Intent docs = app.getNextStartedActivity();
		assertEquals(DocPagerActivity.class.getName(), docs.getComponent().getClassName());
		assertEquals("21000000", docs.getStringExtra("provinceCode"));
		assertEquals("210101001", docs.getStringExtra("schoolCode"));
	}
}
