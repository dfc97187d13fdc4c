package com.bribetor.renrentong.activity.syncCourse;

import static com.bribetor.renrentong.activity.syncCourse.DocTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.vc.HostRunner;
import com.vc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The courseware list's paging ends: a short last page, and a catalogue node with nothing in it. */
@RunWith(HostRunner.class)
public class SyncCourseSearchWindowActivityTest {

    static SyncCourseSearchWindowActivity open(String node) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncCourseSearchWindowActivity.class)
                .putExtra("gradeId", "G07").putExtra("courseId", "C02").putExtra("versionId", "V01")
                .putExtra("resId", node).putExtra("functionType", "1");
        return Robolectric.buildActivity(SyncCourseSearchWindowActivity.class, intent).setup().get();
    }

    @Test
    public void aShortPageIsTheLastAndAnEmptyNodeSaysSo() throws Exception {
        // A unit without lessons holds coursewares of its own; its one short page is followed by "all loaded".
        ListView rows = open("U070103").findViewById(R.id.elec_list);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        waitFor(() -> "亲~已加载所有资源！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows.getAdapter().getCount());

        ShadowToast.reset();
        ListView none = open("L07020199").findViewById(R.id.elec_list);
        waitFor(() -> "亲~已加载所有资源！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(none.getAdapter());
    }
}
