package com.vc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.vc.HostRunner;
import com.vc.R;
import com.vc.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** C6: website groups and URLs kept on the server; the URLs become the student's whitelist. */
@RunWith(HostRunner.class)
public class M_SiteAddActivityTest {
	@Before
	public void setUp() throws Exception {
		ParentFixture.reset();
		ParentFixture.login();
	}

	@Test
	public void groupAndUrlAddedAndWhitelisted() throws Exception {
		M_SiteAddActivity a = Robolectric.buildActivity(M_SiteAddActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.urlListView);
		ParentFixture.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 4);

		a.findViewById(R.id.menuBtn).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popMenuList);
		menu.performItemClick(null, 0, 0);
		Dialog dlg = ParentFixture.latestDialog();
		((EditText) dlg.findViewById(R.id.cateNameEt)).setText("学习");
		dlg.findViewById(R.id.confirmBtn).performClick();
		ParentFixture.await(() -> list.getExpandableListAdapter().getGroupCount() == 5);
		assertEquals(5, ((List<?>) Store.table("parent.sitetypes").get(ParentFixture.STUDENT)).size());

		View group = list.getExpandableListAdapter().getGroupView(4, false, null, list);
		group.findViewById(R.id.addUrlBtn).performClick();
		dlg = ParentFixture.latestDialog();
		dlg.findViewById(R.id.confirmBtn).performClick();
		assertEquals("亲，网址不能为空哦", ShadowToast.getTextOfLatestToast());
		((EditText) dlg.findViewById(R.id.urlNameEt)).setText("School");
		((EditText) dlg.findViewById(R.id.urlUrlEt)).setText("http://www.school.example");
		dlg.findViewById(R.id.confirmBtn).performClick();
		ParentFixture.await(() -> list.getExpandableListAdapter().getChildrenCount(4) == 1);
		List<?> white = (List<?>) Store.table("whitelist").get(ParentFixture.STUDENT);
		assertTrue(white.contains("www.school.example"));
	}
}
