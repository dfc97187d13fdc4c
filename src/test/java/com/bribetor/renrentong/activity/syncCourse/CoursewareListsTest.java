package com.bribetor.renrentong.activity.syncCourse;

import static com.bribetor.renrentong.activity.syncCourse.DocTesting.nextStarted;
import static com.bribetor.renrentong.activity.syncCourse.DocTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.renrentong.activity.syncCourse.doc.DocPagerActivity;
import com.bribetor.renrentong.db.AttachHistorySQLiteService;
import com.bribetor.renrentong.db.CollectionAttachSQLiteService;
import com.bribetor.renrentong.util.FileHelper;
import com.vc.HostRunner;
import com.vc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** F3: the hub's downloaded, collected and history lists. */
@RunWith(HostRunner.class)
public class CoursewareListsTest {

    static Map<String, String> courseware(String id, String title) {
        Map<String, String> row = new HashMap<String, String>();
        row.put("ResourceId", id);
        row.put("Title", title);
        row.put("ResUrl", "http://files.example/fileUpload/ecp/" + id + ".ppt");
        row.put("Size", "1024");
        row.put("ExtensionName", "PPT");
        return row;
    }

    @SuppressWarnings("unchecked")
    static Activity openFromHub(DocPagerActivity pager, int button) throws Exception {
        pager.findViewById(button).performClick();
        Intent next = nextStarted(pager);
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static void confirmDelete(Activity list, int row) {
        ListView rows = list.findViewById(R.id.attach_search_list);
        rows.getAdapter().getView(row, null, rows).findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
    }

    @Test
    public void downloadedCollectedAndViewedCoursewareOpenAndDelete() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File kept = new File(FileHelper.getAttachmentFilesDir(), "整式课件.ppt");
        new FileOutputStream(kept).close();
        new CollectionAttachSQLiteService(app).insert(courseware("R0014", "整式课件"), "1");
        new AttachHistorySQLiteService(app).insert(courseware("R0016", "相交线课件"), "1");
        DocPagerActivity pager = Robolectric.buildActivity(DocPagerActivity.class).setup().get();

        Activity downloads = openFromHub(pager, R.id.top_btn_download);
        ListView files = downloads.findViewById(R.id.attach_search_list);
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
        files.getAdapter().getView(0, null, files).findViewById(R.id.open_file_rl).performClick();
        assertEquals("application/vnd.ms-powerpoint", nextStarted(downloads).getType());
        confirmDelete(downloads, 0);
        assertFalse(kept.exists());
        assertEquals(0, files.getAdapter().getCount());

        // A collected courseware is fetched when it is not on the device yet, then opened.
        Activity collected = openFromHub(pager, R.id.top_btn_collection);
        ListView rows = collected.findViewById(R.id.attach_search_list);
        assertEquals(1, rows.getAdapter().getCount());
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.open_file_rl).performClick();
        assertEquals(4096, new File(nextStarted(collected).getData().getPath()).length());
        confirmDelete(collected, 0);
        assertTrue(new CollectionAttachSQLiteService(app).getDataListByTypeId("1").isEmpty());

        Activity history = openFromHub(pager, R.id.top_btn_history);
        assertEquals("观看历史", ((TextView) history.findViewById(R.id.v2title)).getText().toString());
        ListView viewed = history.findViewById(R.id.attach_search_list);
        assertEquals(1, viewed.getAdapter().getCount());
        confirmDelete(history, 0);
        assertTrue(new AttachHistorySQLiteService(app).getAttachListByTypeId("1").isEmpty());
    }
}
