package com.bribetor.renrentong.activity.syncCourse.doc;

import static com.bribetor.renrentong.activity.syncCourse.DocTesting.installWps;
import static com.bribetor.renrentong.activity.syncCourse.DocTesting.nextStarted;
import static com.bribetor.renrentong.activity.syncCourse.DocTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.renrentong.activity.syncCourse.util.DocFileUtils;
import com.bribetor.renrentong.activity.syncCourse.view.PullToRefreshListView;
import com.bribetor.renrentong.entity.Doc;
import com.bribetor.renrentong.view.HorizontalListView;
import com.vc.HostRunner;
import com.vc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** F2: the school and area document pages of the hub, and a document's download into rrtDoc. */
@RunWith(HostRunner.class)
public class SchoolDocActivityTest {

    static ListView docList(Activity page) {
        return ((PullToRefreshListView) page.findViewById(R.id.rrt_doc)).getRefreshableView();
    }

    /** The documents, without the list's loading footer. */
    static ListAdapter docs(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void schoolDocumentsDownloadAndOpenAndAreaDocumentsFollowTheCourse() throws Exception {
        installWps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent start = new Intent().putExtra("provinceCode", "P23").putExtra("schoolCode", "S1001");
        DocPagerActivity pager = Robolectric.buildActivity(DocPagerActivity.class, start).setup().get();
        Activity school = pager.getLocalActivityManager().getActivity(SchoolDocActivity.TAG);
        Activity zone = pager.getLocalActivityManager().getActivity(ZoneDocActivity.TAG);
        ListView schoolDocs = docList(school);
        // The course list asks for the same extensionName field as the document list.
        waitFor(() -> docs(schoolDocs).getCount() == 3);
        Doc doc = (Doc) docs(schoolDocs).getItem(2);
        assertEquals("校本数学：期中复习", doc.getName());
        assertEquals("1.3M", doc.getSize());

        View row = docs(schoolDocs).getView(2, null, schoolDocs);
        row.findViewById(R.id.btn_doc_download).performClick();
        File saved = new File(DocFileUtils.getDocRootDir(), "SD003/校本数学：期中复习.ppt");
        waitFor(() -> saved.length() == 5120 && doc.isDownload());
        assertTrue(DocFileUtils.getDownloadDocs().contains(doc));
        View done = docs(schoolDocs).getView(2, null, schoolDocs);
        assertEquals(View.VISIBLE, done.findViewById(R.id.btn_doc_open).getVisibility());
        done.findViewById(R.id.btn_doc_open).performClick();
        assertEquals(saved.getCanonicalPath(), new File(nextStarted(school).getData().getPath()).getCanonicalPath());
        // The office app is started once.
        assertNull(shadowOf(school).getNextStartedActivity());

        // The area page lists the province's documents of the chosen course.
        ListView zoneDocs = docList(zone);
        waitFor(() -> docs(zoneDocs).getCount() == 1);
        assertEquals("区域英语：七年级单词表", ((Doc) docs(zoneDocs).getItem(0)).getName());
        HorizontalListView courses = zone.findViewById(R.id.rrt_course);
        courses.performItemClick(courses.getChildAt(1), 1, 1);
        waitFor(() -> "区域数学：统考试卷".equals(((Doc) docs(zoneDocs).getItem(0)).getName()));
        assertEquals(1, docs(zoneDocs).getCount());
        assertEquals("2026-11-02", ((TextView) docs(zoneDocs).getView(0, null, zoneDocs).findViewById(R.id.tv_doc_time)).getText().toString());
    }

    @Test
    public void aDownloadThatEndsAfterTheHubIsClosedIsStillSaved() throws Exception {
        // The finished download goes into the saved list, not into the list the closed hub dropped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent start = new Intent().putExtra("provinceCode", "P23").putExtra("schoolCode", "S1001");
        ActivityController<DocPagerActivity> hub = Robolectric.buildActivity(DocPagerActivity.class, start).setup();
        ListView schoolDocs = docList(hub.get().getLocalActivityManager().getActivity(SchoolDocActivity.TAG));
        waitFor(() -> docs(schoolDocs).getCount() == 3);
        Doc doc = (Doc) docs(schoolDocs).getItem(0);
        docs(schoolDocs).getView(0, null, schoolDocs).findViewById(R.id.btn_doc_download).performClick();
        hub.pause().stop().destroy();
        waitFor(doc::isDownload);
        assertTrue(DocFileUtils.getDownloadDocs().contains(doc));
    }

    @Test
    public void aDownloadEndsOnItsOwnDocumentAfterItsRowIsReused() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent start = new Intent().putExtra("provinceCode", "P23").putExtra("schoolCode", "S1001");
        DocPagerActivity pager = Robolectric.buildActivity(DocPagerActivity.class, start).setup().get();
        ListView schoolDocs = docList(pager.getLocalActivityManager().getActivity(SchoolDocActivity.TAG));
        waitFor(() -> docs(schoolDocs).getCount() == 3);
        Doc doc = (Doc) docs(schoolDocs).getItem(1);
        View row = docs(schoolDocs).getView(1, null, schoolDocs);
        row.findViewById(R.id.btn_doc_download).performClick();
        // The list scrolls and hands the row to another document while the download runs.
        docs(schoolDocs).getView(0, row, schoolDocs);
        waitFor(() -> doc.isDownload() && !doc.isDownloading());
        assertTrue(DocFileUtils.getDownloadDocs().contains(doc));
    }
}
