package com.vc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;
import android.widget.ListView;

import com.vc.HostRunner;
import com.vc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** C10: the more-apps grid lists the desk's apps and opens the one tapped. */
@RunWith(HostRunner.class)
public class MoreAppsActivityTest {
	@Test
	public void deskAppsAreListedAndOpened() {
		HomeActivityTest.installNotes();
		Robolectric.buildActivity(HomeActivity.class).setup();
		// registered after the first run, which would otherwise see the notes app twice
		ComponentName notes = new ComponentName(HomeActivityTest.NOTES, HomeActivityTest.NOTES + ".Main");
		shadowOf(ParentFixture.app().getPackageManager()).addActivityIfNotPresent(notes);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(ParentFixture.app().getPackageManager()).addIntentFilterForActivity(notes, launcher);
		// the parent lets the app the first run stored onto the desk
		Choose_AppActivity choose = Robolectric.buildActivity(Choose_AppActivity.class).setup().get();
		ListView apps = (ListView) choose.findViewById(R.id.listapp);
		apps.getAdapter().getView(0, null, apps).findViewById(R.id.view_Edit_Btn).performClick();

		MoreAppsActivity a = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(HomeActivityTest.shows(grid.getAdapter().getView(0, null, grid), "笔记本"));
		grid.performItemClick(null, 0, 0);
		assertEquals(notes, shadowOf(a).getNextStartedActivity().getComponent());
	}
}
