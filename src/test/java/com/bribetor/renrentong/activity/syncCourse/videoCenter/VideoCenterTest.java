package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.db.AttachHistorySQLiteService;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.vc.HostRunner;
import com.vc.R;
import com.vc.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** G1: the video centre's home (rows, banner, search) against the backend stand-in. */
@RunWith(HostRunner.class)
public class VideoCenterTest {

    static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = done.call();
        for (int i = 0; i < 100 && !ok; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ok = done.call();
        }
        assertTrue("timed out", ok);
    }

    /** The external player app the video is handed to. */
    static void installPlayer() {
        PackageInfo player = new PackageInfo();
        player.packageName = "com.ftsd.liveplayer";
        player.versionName = "1.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(player);
    }

    static Intent nextStarted(android.app.Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Before
    public void setUp() {
        installPlayer();
        GlobalVariables.IS_VIDEO_SHOW_OR_DOWNLOAD = false;
    }

    @Test
    public void homeShowsTheRowsPlaysAVideoAndSearches() throws Exception {
        VideoCenter center = Robolectric.buildActivity(VideoCenter.class).setup().get();
        GridView midTerm = center.findViewById(R.id.midTermGv);
        GridView gaokao = center.findViewById(R.id.highText1000Gv);
        waitFor(() -> midTerm.getAdapter() != null && gaokao.getAdapter() != null);
        assertEquals(6, midTerm.getAdapter().getCount());
        assertEquals("函数的单调性", ((V2VideoInfo) midTerm.getAdapter().getItem(0)).getVideoName());
        assertEquals("高考语文 作文指导", ((V2VideoInfo) gaokao.getAdapter().getItem(0)).getVideoName());

        // A row's picture plays the video in the player app and records it in the history.
        midTerm.getAdapter().getView(0, null, midTerm).findViewById(R.id.item_imageview).performClick();
        Intent play = nextStarted(center);
        assertEquals("com.ftsd.liveplayer.LivePlayActivity", play.getComponent().getClassName());
        assertEquals("http://service.video.example/video/v101.mp4", play.getStringExtra("LiveURL"));
        assertEquals("函数的单调性", new AttachHistorySQLiteService(center).getVideoListByTypeId().get(0).get("resTitle"));

        // A banner picture plays its fixed address, pointed at the stand-in.
        ViewPager banner = center.findViewById(R.id.vp);
        waitFor(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        play = nextStarted(center);
        assertTrue(play.getStringExtra("LiveURL").startsWith("http://" + StubServer.IP + "/res-share!execute.do?path="));
        assertEquals("函数的概念与性质", play.getStringExtra("VideoTitle"));

        // The search box opens the keyword list.
        ((EditText) center.findViewById(R.id.search_edit)).setText("高考数学");
        center.findViewById(R.id.btnsearch).performClick();
        Intent search = nextStarted(center);
        assertEquals("高考数学", search.getStringExtra("searchTypeTemp"));
        VideoCenterList list = Robolectric.buildActivity(VideoCenterList.class, search).setup().get();
        ListView rows = list.findViewById(R.id.video_list);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(6, rows.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            assertTrue(((V2VideoInfo) rows.getAdapter().getItem(i)).getVideoName().contains("高考数学"));
        }
    }

    @Test
    public void theResultsListsFilterOpensTheFilter() throws Exception {
        // The listener sits on the 筛选 that shows, not on the hidden search bar's button.
        VideoCenter center = Robolectric.buildActivity(VideoCenter.class).setup().get();
        ((EditText) center.findViewById(R.id.search_edit)).setText("高考数学");
        center.findViewById(R.id.btnsearch).performClick();
        VideoCenterList list = Robolectric.buildActivity(VideoCenterList.class, nextStarted(center)).setup().get();
        waitFor(() -> list.findViewById(R.id.videolist).getWidth() > 0);
        list.findViewById(R.id.top_btn_setting).performClick();
        Intent filter = nextStarted(list);
        assertEquals(MoreSettingActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("1", filter.getStringExtra("showtype"));
    }

    @Test
    public void aSecondVideoPlaysAfterComingBackFromThePlayer() throws Exception {
        // The flag set when a video starts is cleared, so a second tap plays again.
        ActivityController<VideoCenter> controller = Robolectric.buildActivity(VideoCenter.class).setup();
        VideoCenter center = controller.get();
        GridView midTerm = center.findViewById(R.id.midTermGv);
        waitFor(() -> midTerm.getAdapter() != null);
        View first = midTerm.getAdapter().getView(0, null, midTerm).findViewById(R.id.item_imageview);
        View second = midTerm.getAdapter().getView(1, null, midTerm).findViewById(R.id.item_imageview);
        first.performClick();
        assertNotNull(nextStarted(center));
        controller.pause().stop().restart().start().resume();
        second.performClick();
        assertEquals("http://service.video.example/video/v102.mp4", nextStarted(center).getStringExtra("LiveURL"));
    }

    @Test
    public void rowsFetchedOnceAreShownFromTheCacheOnTheNextVisit() throws Exception {
        // Rows are counted and read back in the same table (v2videoinfo).
        VideoCenter center = Robolectric.buildActivity(VideoCenter.class).setup().get();
        GridView midTerm = center.findViewById(R.id.midTermGv);
        waitFor(() -> midTerm.getAdapter() != null);
        VideoCenter again = Robolectric.buildActivity(VideoCenter.class).setup().get();
        GridView cached = again.findViewById(R.id.midTermGv);
        // Shown at once, without a request: six cached rows are enough.
        assertNotNull(cached.getAdapter());
        assertEquals(6, cached.getAdapter().getCount());
        assertEquals("函数的单调性", ((V2VideoInfo) cached.getAdapter().getItem(0)).getVideoName());
        assertEquals("http://service.video.example/video/v101.mp4", ((V2VideoInfo) cached.getAdapter().getItem(0)).getVideoPath());
    }

    @Test
    public void theBannerTurnsByItself() throws Exception {
        // The timer sends the message that moves the pager.
        ViewPager banner = Robolectric.buildActivity(VideoCenter.class).setup().get().findViewById(R.id.vp);
        assertEquals(0, banner.getCurrentItem());
        waitFor(() -> banner.getCurrentItem() == 1);
    }
}
