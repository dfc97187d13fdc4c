package com.vc.activity;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.vc.HostRunner;
import com.vc.R;
import com.vc.db.MyDbAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** C7: desktop apps shown/hidden with the isshow meaning the app list and the desktop use (0 = shown). */
@RunWith(HostRunner.class)
public class Choose_AppActivityTest {
	@Before
	public void setUp() throws Exception {
		ParentFixture.reset();
	}

	private static String desktop() {
		MyDbAdapter db = new MyDbAdapter(ParentFixture.app());
		db.open();
		Cursor c = db.FindApp();
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) s.append(c.getString(c.getColumnIndex("packagename"))).append(';');
		c.close();
		db.close();
		return s.toString();
	}

	@Test
	public void hidingAndShowingMatchesTheDesktop() {
		M_ListAppActivityTest.installApps();
		assertEquals("com.example.game;com.example.reader;", desktop());
		Choose_AppActivity a = Robolectric.buildActivity(Choose_AppActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listapp);
		View game = lv.getAdapter().getView(0, null, lv);
		assertEquals(View.GONE, game.findViewById(R.id.view_Edit_Btn).getVisibility());
		game.findViewById(R.id.view_Del_Btn).performClick();
		assertEquals("1", M_ListAppActivityTest.isshow("com.example.game"));
		assertEquals("com.example.reader;", desktop());

		game = lv.getAdapter().getView(0, null, lv);
		game.findViewById(R.id.view_Edit_Btn).performClick();
		assertEquals("com.example.game;com.example.reader;", desktop());
	}
}
