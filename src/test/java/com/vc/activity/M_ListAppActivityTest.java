package com.vc.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.vc.HostRunner;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** C2: the server's block list is applied to apphome, a change is saved back through /parent/appedit. */
@RunWith(HostRunner.class)
public class M_ListAppActivityTest {
	@Before
	public void setUp() throws Exception {
		ParentFixture.reset();
		ParentFixture.login();
	}

	static String isshow(String pkg) {
		MyDbAdapter db = new MyDbAdapter(ParentFixture.app());
		Cursor c = db.open().rawQuery("select isshow from apphome where packagename=?", new String[] {pkg});
		String v = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return v;
	}

	static void installApps() {
		Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		new MyDbAdapter(ParentFixture.app()).AddOneHomeApp("Game", icon, "com.example.game", 0, 0);
		new MyDbAdapter(ParentFixture.app()).AddOneHomeApp("Reader", icon, "com.example.reader", 0, 0);
	}

	@Test
	public void blockListComesFromServerAndAnUnblockIsSaved() throws Exception {
		installApps();
		Map<String, String> server = new ConcurrentHashMap<>();
		server.put("com.example.game", "1");
		Store.table("parent.apps").put(ParentFixture.STUDENT, server);

		Intent start = new Intent(ParentFixture.app(), M_ListAppActivity.class).putExtra("Login_Name", ParentFixture.PARENT);
		M_ListAppActivity a = Robolectric.buildActivity(M_ListAppActivity.class, start).setup().get();
		ParentFixture.await(() -> "1".equals(isshow("com.example.game")));
		assertEquals("0", isshow("com.example.reader"));

		ListView lv = (ListView) a.findViewById(R.id.listapp);
		View game = lv.getAdapter().getView(0, null, lv);
		View enable = game.findViewById(R.id.view_Edit_Btn);
		assertEquals(View.VISIBLE, enable.getVisibility());
		enable.performClick();
		assertEquals("0", isshow("com.example.game"));

		a.findViewById(R.id.list_app_saveBtn).performClick();
		ParentFixture.latestDialog().findViewById(R.id.confirmcall).performClick();
		ParentFixture.await(() -> "0".equals(server.get("com.example.game")));
	}
}
