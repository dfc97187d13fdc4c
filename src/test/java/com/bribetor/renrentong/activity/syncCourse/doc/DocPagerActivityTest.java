package com.bribetor.renrentong.activity.syncCourse.doc;

import static com.bribetor.renrentong.activity.syncCourse.DocTesting.installWps;
import static com.bribetor.renrentong.activity.syncCourse.DocTesting.nextStarted;
import static com.bribetor.renrentong.activity.syncCourse.DocTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.renrentong.activity.syncCourse.ElecCourseWareConditionActivity;
import com.bribetor.renrentong.activity.syncCourse.SyncCourseSearchWindowActivity;
import com.bribetor.renrentong.db.AttachHistorySQLiteService;
import com.bribetor.renrentong.db.CollectionAttachSQLiteService;
import com.bribetor.renrentong.db.PraiseHistorySQLiteService;
import com.bribetor.renrentong.entity.filterEntity.Grade;
import com.bribetor.renrentong.util.FileHelper;
import com.bribetor.renrentong.view.HorizontalListView;
import com.vc.HostRunner;
import com.vc.R;
import com.vc.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** F1: the subject resources hub, its catalogue page and the courseware list with its row actions. */
@RunWith(HostRunner.class)
public class DocPagerActivityTest {

    static ElecCourseWareConditionActivity elecPage(DocPagerActivity pager) {
        return (ElecCourseWareConditionActivity) pager.getLocalActivityManager().getActivity(ElecCourseWareConditionActivity.TAG);
    }

    @Test
    public void catalogueLeadsToCoursewareThatOpensDownloadsPraisesCollectsAndShares() throws Exception {
        installWps();
        Intent start = new Intent().putExtra("provinceCode", "P23").putExtra("schoolCode", "S1001");
        DocPagerActivity pager = Robolectric.buildActivity(DocPagerActivity.class, start).setup().get();
        ElecCourseWareConditionActivity elec = elecPage(pager);
        HorizontalListView grades = elec.findViewById(R.id.hlv_grade);
        ExpandableListView tree = elec.findViewById(R.id.catalog_el);
        waitFor(() -> tree.getExpandableListAdapter() != null);
        assertEquals("七年级", ((Grade) grades.getAdapter().getItem(0)).getGradeName());
        assertEquals("七年级上册", ((TextView) elec.findViewById(R.id.volume_one_tv)).getText().toString());
        ExpandableListAdapter units = tree.getExpandableListAdapter();
        assertEquals(3, units.getGroupCount());
        // A unit without lessons counts no children (it does not throw).
        assertEquals(0, units.getChildrenCount(2));

        // A lesson opens its courseware list, remembering the choice.
        units.getChildView(0, 1, false, null, tree).performClick();
        Intent search = nextStarted(elec);
        assertEquals("L07010102", search.getStringExtra("resId"));
        assertEquals("G07", elec.getSharedPreferences("SYNC_CONDITION_INDEX", 0).getString("gradeId_elec", ""));
        SyncCourseSearchWindowActivity list = Robolectric.buildActivity(SyncCourseSearchWindowActivity.class, search).setup().get();
        ListView rows = list.findViewById(R.id.elec_list);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(10, rows.getAdapter().getCount());

        // Open: fetched into attachmentFiles, handed to the office app, kept in the history.
        View first = rows.getAdapter().getView(0, null, rows);
        first.findViewById(R.id.open_btn).performClick();
        Intent wps = nextStarted(list);
        assertEquals("cn.wps.moffice_eng", wps.getComponent().getPackageName());
        File opened = new File(FileHelper.getAttachmentFilesDir(), "有理数（第1课时）.PPT");
        assertEquals(opened.getCanonicalPath(), new File(wps.getData().getPath()).getCanonicalPath());
        assertEquals(5120, opened.length());
        assertEquals("有理数（第1课时）", new AttachHistorySQLiteService(list).getAttachListByTypeId("1").get(0).get("resTitle"));
        waitFor(() -> Integer.valueOf(1).equals(Store.table("docClick").get("R0003")));

        // Download: saved, and the button turns to its done state.
        View second = rows.getAdapter().getView(1, null, rows);
        second.findViewById(R.id.download_btn).performClick();
        File downloaded = new File(FileHelper.getAttachmentFilesDir(), "有理数（第2课时）.PPT");
        waitFor(() -> !second.findViewById(R.id.download_btn).isClickable());
        assertEquals(5120, downloaded.length());
        assertEquals(1, Store.table("docServed").get("R0004"));

        // Praise: counted by the server, remembered here, shown one up from the list's figure.
        View praise = second.findViewById(R.id.praise_btn);
        waitFor(() -> shadowOf(praise).getOnClickListener() != null);
        praise.performClick();
        // The button is disabled while the request runs, so the reply is awaited by its count.
        waitFor(() -> "3".equals(((TextView) second.findViewById(R.id.praise_tv)).getText().toString()));
        assertFalse(praise.isClickable());
        assertEquals(1, Store.table("praise").get("R0004"));
        assertEquals("3", ((TextView) second.findViewById(R.id.praise_tv)).getText().toString());
        assertNotNull(new PraiseHistorySQLiteService(list).getDataByResId("R0004"));

        // Collect, then share.
        View collect = second.findViewById(R.id.collection_btn);
        waitFor(() -> shadowOf(collect).getOnClickListener() != null);
        collect.performClick();
        waitFor(() -> !new CollectionAttachSQLiteService(list).getDataListByTypeId("1").isEmpty());
        second.findViewById(R.id.share_btn).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("示例云学堂"));

        // Scrolling to the end fetches the next page.
        rows.setSelection(9);
        waitFor(() -> rows.getAdapter().getCount() == 11);
    }
}
