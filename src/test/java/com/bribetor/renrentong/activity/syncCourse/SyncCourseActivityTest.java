package com.bribetor.renrentong.activity.syncCourse;

import static com.bribetor.renrentong.activity.syncCourse.DocTesting.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;
import android.widget.TextView;

import com.bribetor.renrentong.activity.syncCourse.doc.DocPagerActivity;
import com.bribetor.renrentong.activity.syncCourse.doc.DocTabActivity;
import com.bribetor.renrentong.activity.syncCourse.doc.SchoolDocActivity;
import com.bribetor.renrentong.activity.syncCourse.videoCenter.VideoCenter;
import com.vc.HostRunner;
import com.vc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** F4: the two tab hubs, started by their Intent. */
@RunWith(HostRunner.class)
public class SyncCourseActivityTest {

    @Test
    public void docTabsSwitchPagesAndOpenTheDownloads() throws Exception {
        DocTabActivity tabs = Robolectric.buildActivity(DocTabActivity.class).setup().get();
        TabHost host = tabs.getTabHost();
        assertEquals(3, host.getTabWidget().getTabCount());
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof ElecCourseWareConditionActivity);
        host.setCurrentTab(1);
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof SchoolDocActivity);
        TextView school = host.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tvTab);
        assertEquals("校本资源", school.getText().toString());
        assertEquals(tabs.getResources().getColor(R.color.tab_color_blue), school.getCurrentTextColor());
        tabs.findViewById(R.id.top_btn_download).performClick();
        assertEquals(CoursewareDownloadActivity.class.getName(), nextStarted(tabs).getComponent().getClassName());
    }

    @Test
    public void syncCourseHubHoldsTheDocumentsAndTheVideoCentre() throws Exception {
        SyncCourseActivity hub = Robolectric.buildActivity(SyncCourseActivity.class).setup().get();
        TabHost host = hub.getTabHost();
        assertEquals(4, host.getTabWidget().getTabCount());
        assertTrue(hub.getLocalActivityManager().getCurrentActivity() instanceof DocPagerActivity);
        host.setCurrentTab(3);
        assertTrue(hub.getLocalActivityManager().getCurrentActivity() instanceof VideoCenter);
    }
}
