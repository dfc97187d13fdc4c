package com.lornerex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lornerex.bean.AppInfo;
import com.lornerex.bean.TypeInfo;
import com.lornerex.fragment.OneFragment;
import com.lornerex.fragment.ThreeFragment;
import com.lornerex.fragment.TwoFragment;
import com.vc.HostRunner;
import com.vc.R;
import com.vc.activity.PadFixture;
import com.vc.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** D4: the app store's recommended, category and ranking pages; a row installs (download) or opens its app. */
@RunWith(HostRunner.class)
public class AppshoreActivityTest {
	private AppshoreActivity store;

	@Before
	public void setUp() {
		PadFixture.login();
		store = Robolectric.buildActivity(AppshoreActivity.class, new Intent(PadFixture.app(), AppshoreActivity.class)).setup().get();
	}

	ListView list(Class<? extends Fragment> page) throws Exception {
		for (Fragment f : store.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				final ListView list = (ListView) f.getView().findViewById(R.id.listView);
				PadFixture.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
				return list;
			}
		}
		throw new AssertionError(page + " not shown");
	}

	static int position(ListAdapter adapter, String name) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(((AppInfo) adapter.getItem(i)).getAppName())) return i;
		}
		throw new AssertionError(name);
	}

	static Button operate(ListView list, String name) {
		View row = list.getAdapter().getView(position(list.getAdapter(), name), null, list);
		return (Button) row.findViewById(R.id.btn_operate);
	}

	@Test
	public void pagesListTheStoreAndRowsInstallOrOpen() throws Exception {
		ListView recommended = list(OneFragment.class);
		assertEquals(6, recommended.getAdapter().getCount());
		assertEquals("口语通", ((AppInfo) recommended.getAdapter().getItem(0)).getAppName());
		assertEquals("同步学习", ((TypeInfo) list(TwoFragment.class).getAdapter().getItem(0)).getName());
		ListView ranking = list(ThreeFragment.class);
		assertEquals("作业帮", ((AppInfo) ranking.getAdapter().getItem(0)).getAppName());

		store.findViewById(R.id.img_paihang).performClick();
		assertEquals(AppshoreActivity.PAGE_THREE, ((ViewPager) store.findViewById(R.id.viewpager)).getCurrentItem());

		Button install = operate(ranking, "单词王");
		assertEquals("安装", install.getText().toString());
		install.performClick();
		Intent request = PadFixture.downloadRequest();
		assertEquals("http://appstore.example/apps/wordking.apk", request.getStringExtra("url"));
		assertTrue(PadFixture.download(request).contains("wordking.apk"));
		assertEquals(1, Store.table("pad.downloads").get("/apps/wordking.apk"));

		PackageInfo zyb = new PackageInfo();
		zyb.packageName = "com.baidu.homework";
		shadowOf(store.getPackageManager()).installPackage(zyb);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(zyb.packageName);
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = zyb.packageName;
		main.activityInfo.name = "com.baidu.homework.Main";
		shadowOf(store.getPackageManager()).addResolveInfoForIntent(launch, main);
		Button open = operate(ranking, "作业帮");
		assertEquals("打开", open.getText().toString());
		open.performClick();
		assertEquals("com.baidu.homework", shadowOf(store.getApplication()).getNextStartedActivity().getComponent().getPackageName());
	}
}
