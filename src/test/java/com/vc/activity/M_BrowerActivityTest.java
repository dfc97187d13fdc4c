package com.vc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.vc.HostRunner;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** C6: the older website list shows the seeded groups, reads /parent/website, adds with the server's id, deletes the row. */
@RunWith(HostRunner.class)
public class M_BrowerActivityTest {
	@Before
	public void setUp() throws Exception {
		ParentFixture.reset();
		ParentFixture.login();
	}

	private static String[] status() {
		MyDbAdapter db = new MyDbAdapter(ParentFixture.app());
		Cursor c = db.open().rawQuery("select status from vcwebsite order by _id", null);
		String[] s = new String[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) s[i] = c.getString(0);
		c.close();
		db.close();
		return s;
	}

	@Test
	public void listReadAddedAndDeleted() throws Exception {
		Map<String, String> old = new ConcurrentHashMap<>();
		old.put("ID", "7");
		old.put("WebsiteName", "Old");
		old.put("URL", "old.example");
		old.put("WebsiteGroup", "1");
		List<Map<String, String>> sites = new CopyOnWriteArrayList<>();
		sites.add(old);
		Store.table("parent.sites").put(ParentFixture.STUDENT, sites);

		M_BrowerActivity a = Robolectric.buildActivity(M_BrowerActivity.class).setup().get();
		ParentFixture.await(() -> status().length == 1);
		assertEquals("7", status()[0]);

		a.findViewById(R.id.btn_add).performClick();
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) add.findViewById(R.id.u_nameEt)).setText("New");
		((EditText) add.findViewById(R.id.u_Et)).setText("https://new.example/");
		add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ParentFixture.await(() -> status().length == 2);
		assertEquals(sites.get(1).get("ID"), status()[1]);
		assertEquals("new.example", sites.get(1).get("URL"));

		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.listView1);
		assertEquals(4, list.getExpandableListAdapter().getGroupCount());
		list.expandGroup(0);
		long oldRow = list.getExpandableListAdapter().getChildId(0, 0);
		list.performItemClick(null, 1, oldRow);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ParentFixture.await(() -> status().length == 1);
		assertFalse("7".equals(status()[0]));
		assertEquals(1, sites.size());

		// the second tab (其他网址) adds with the same group names
		((LinearLayout) a.findViewById(R.id.lllayout)).getChildAt(1).performClick();
		a.findViewById(R.id.btn_add).performClick();
		Spinner groups = (Spinner) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spinner1);
		assertEquals(4, groups.getAdapter().getCount());
	}
}
