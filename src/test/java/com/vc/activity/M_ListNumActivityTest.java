package com.vc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.vc.HostRunner;
import com.vc.R;
import com.vc.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** C5: family numbers from the server, one from the SIM, one typed, at most five, saved back. */
@RunWith(HostRunner.class)
public class M_ListNumActivityTest {
	@Before
	public void setUp() throws Exception {
		ParentFixture.reset();
		ParentFixture.login();
	}

	private static void typeNumber(M_ListNumActivity a, String name, String phone) {
		a.findViewById(R.id.add_imageButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dlg.findViewById(R.id.Name_eText)).setText(name);
		((EditText) dlg.findViewById(R.id.Phone_eText)).setText(phone);
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ParentFixture.idle();
	}

	@Test
	public void numbersFromServerSimAndHandAtMostFive() throws Exception {
		List<Map<String, String>> book = new CopyOnWriteArrayList<>();
		for (String[] n : new String[][] {{"Mom", "13900000001"}, {"Dad", "13900000002"}, {"Gran", "13900000003"}}) {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("name", n[0]);
			m.put("phone", n[1]);
			book.add(m);
		}
		Store.table("parent.phonebook").put(ParentFixture.PARENT + "/" + ParentFixture.STUDENT, book);
		M_ListNumActivity a = Robolectric.buildActivity(M_ListNumActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listnum);
		ParentFixture.await(() -> list.getAdapter().getCount() == 3);

		typeNumber(a, "Uncle", "");
		assertEquals("添加失败,亲情号码不能为空", ShadowToast.getTextOfLatestToast());

		ShadowContentResolver.registerProviderInternal("icc", new SimCard());
		a.findViewById(R.id.add_imageButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		SimNumActivity sim = Robolectric.buildActivity(SimNumActivity.class, pick).setup().get();
		((ListView) sim.findViewById(R.id.listnum)).performItemClick(null, 0, 0);
		Intent chosen = shadowOf(sim).getResultIntent();
		assertEquals("13900000004", chosen.getStringExtra("Num"));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, chosen);

		typeNumber(a, "Uncle", "13900000005");
		assertEquals(5, list.getAdapter().getCount());
		typeNumber(a, "Cousin", "13900000006");
		assertEquals("添加失败,最多支持5个亲情号码", ShadowToast.getTextOfLatestToast());
		assertEquals(5, list.getAdapter().getCount());

		a.findViewById(R.id.list_phonrnum_DelBtn).performClick();
		ParentFixture.latestDialog().findViewById(R.id.confirmcall).performClick();
		ParentFixture.await(() -> book.size() == 5);
		assertEquals("13900000004", book.get(3).get("phone"));
		ParentFixture.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The SIM's phone book (content://icc/adn) with one entry. */
	public static class SimCard extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor sim = new MatrixCursor(new String[] {"name", "number"});
			sim.addRow(new Object[] {"Aunt", "13900000004"});
			return sim;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
