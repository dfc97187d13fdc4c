package com.vc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.vc.HostRunner;
import com.vc.R;
import com.vc.service.DownloadService;
import com.vc.util.MyScrollLayout1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;

/** C10: recommended apps download through DownloadService; the guide, the test grid and the pager start. */
@RunWith(HostRunner.class)
public class RecommendActivityTest {
	@Before
	public void setUp() throws Exception {
		ParentFixture.reset();
	}

	@Test
	public void recommendedAppIsDownloaded() throws Exception {
		RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listapp);
		assertEquals(10, list.getAdapter().getCount());
		list.getAdapter().getView(9, null, list).findViewById(R.id.view_Edit_Btn).performClick();
		Intent download = ParentFixture.downloadStarted();
		assertEquals("http://downloads.app.example/plat/app/jinshanbeidanci.apk", download.getStringExtra("url"));
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		File apk = new File(DownloadService.downloadDir(a), "jinshanbeidanci.apk");
		ParentFixture.await(apk::isFile);
	}

	@Test
	public void guideGridAndPagerScreensStart() {
		M_GuideActivity guide = Robolectric.buildActivity(M_GuideActivity.class).setup().get();
		assertTrue(((TextView) guide.findViewById(R.id.textTool1)).getText().toString().contains("最多设置5个亲情号码"));

		MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
		assertEquals(0, ((GridView) more.findViewById(R.id.gridview)).getAdapter().getCount());

		M_ListAppActivityTest.installApps();
		CeShiActivity grid = Robolectric.buildActivity(CeShiActivity.class).setup().get();
		MyScrollLayout1 pages = (MyScrollLayout1) grid.findViewById(R.id.ScrollLayout);
		assertEquals(2, pages.getChildCount());
		GridView first = (GridView) pages.getChildAt(0);
		assertEquals("问作业", ((TextView) first.getAdapter().getView(0, null, first).findViewById(R.id.chooseText)).getText().toString());

		ManageActivity1 pager = Robolectric.buildActivity(ManageActivity1.class).setup().get();
		assertEquals(8, ((ViewPager) pager.findViewById(R.id.vPager)).getAdapter().getCount());
	}
}
