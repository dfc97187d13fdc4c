package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import static com.bribetor.renrentong.activity.syncCourse.videoCenter.VideoCenterTest.installPlayer;
import static com.bribetor.renrentong.activity.syncCourse.videoCenter.VideoCenterTest.nextStarted;
import static com.bribetor.renrentong.activity.syncCourse.videoCenter.VideoCenterTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.db.CollectionAttachSQLiteService;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.bribetor.renrentong.service.VideodownloadService;
import com.bribetor.renrentong.util.FileHelper;
import com.vc.HostRunner;
import com.vc.R;
import com.vc.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** G1: "More" -> MoreSettingActivity (filters) -> VideoListScan, and a row's play, praise, collect, download. */
@RunWith(HostRunner.class)
public class VideoListScanTest {

    @Test
    public void moreFiltersToAPagedListWhoseRowsPlayPraiseCollectAndDownload() throws Exception {
        installPlayer();
        GlobalVariables.IS_VIDEO_SHOW_OR_DOWNLOAD = false;
        VideoCenter center = Robolectric.buildActivity(VideoCenter.class).setup().get();
        waitFor(() -> center.findViewById(R.id.videocenter).getWidth() > 0);
        center.findViewById(R.id.highText1000More).performClick();
        Intent more = nextStarted(center);
        assertEquals("9", more.getStringExtra("showtype"));

        // The gaokao filter: choose "数学" and confirm.
        MoreSettingActivity filter = Robolectric.buildActivity(MoreSettingActivity.class, more).setup().get();
        ListView subjects = filter.findViewById(R.id.famous_child_listView);
        assertEquals("数学", ((TextView) subjects.getAdapter().getView(2, null, subjects).findViewById(R.id.item_textview_sync)).getText());
        subjects.performItemClick(null, 2, 2);
        filter.findViewById(R.id.setting_confirm).performClick();
        Intent listIntent = nextStarted(filter);
        assertEquals("T11,T022,T0077;", listIntent.getStringExtra("resId"));

        VideoListScan scan = Robolectric.buildActivity(VideoListScan.class, listIntent).setup().get();
        ListView rows = scan.findViewById(R.id.video_list);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(6, rows.getAdapter().getCount());
        // Paged: with the last row in sight the next page (the other 2 of 8 maths videos) is appended.
        rows.setSelection(5);
        waitFor(() -> rows.getAdapter().getCount() == 8);
        V2VideoInfo video = (V2VideoInfo) rows.getAdapter().getItem(0);
        assertEquals("高考数学 导数压轴", video.getVideoName());
        View row = rows.getAdapter().getView(0, null, rows);

        row.findViewById(R.id.video_play).performClick();
        assertEquals("http://service.video.example/video/v902.mp4", nextStarted(scan).getStringExtra("LiveURL"));

        // Praise: counted by the server, shown on the row ("0" shows as 2, so 3 after one praise).
        View praise = row.findViewById(R.id.praise_btn);
        waitFor(praise::hasOnClickListeners);
        int before = Store.table("praise").get("v902") == null ? 0 : (Integer) Store.table("praise").get("v902");
        praise.performClick();
        TextView count = row.findViewById(R.id.praise_tv);
        String shown = before == 0 ? "3" : String.valueOf(before + 1);
        waitFor(() -> shown.equals(count.getText().toString()));
        assertEquals(before + 1, Store.table("praise").get("v902"));

        // Collect: stored as a video favourite (type "3").
        View collect = row.findViewById(R.id.video_collection);
        waitFor(collect::hasOnClickListeners);
        collect.performClick();
        CollectionAttachSQLiteService favourites = new CollectionAttachSQLiteService(scan);
        waitFor(() -> favourites.getDataListByTypeId("3").stream().anyMatch(f -> "v902".equals(f.get("resId"))));

        // Share: the share dialog hands the text to the system's chooser.
        row.findViewById(R.id.video_share).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(scan).getAction());

        // Download: handed to VideodownloadService with the served address.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        GlobalVariables.IS_VIDEO_DOWNLOADING = false;
        row.findViewById(R.id.video_download).performClick();
        Intent download = null;
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (started.getComponent().getClassName().equals(VideodownloadService.class.getName())) download = started;
        }
        assertEquals("高考数学 导数压轴", download.getStringExtra("huancunName"));
        assertEquals("http://service.video.example/video/v902.mp4", download.getStringExtra("remoteUrl"));
        Robolectric.buildService(VideodownloadService.class, download).create().startCommand(0, 1);
        File saved = new File(FileHelper.getVideoFilesDir(), "高考数学 导数压轴.mp4");
        waitFor(() -> GlobalVariables.videoDownloadAttach.contains("高考数学 导数压轴,"));
        assertEquals(4096, saved.length());
    }

    @Test
    public void leavingTheListBeforeItArrivesDoesNotCrash() throws Exception {
        // Back is pressed while the first page is still on its way; its reply reaches a destroyed screen.
        // (No setup(): its last steps run the main looper, which could take the reply before back.)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListScan.class)
                .putExtra("showtype", "9").putExtra("resId", "T11,T022,T0077;");
        ActivityController<VideoListScan> controller = Robolectric.buildActivity(VideoListScan.class, intent).create().start().resume();
        VideoListScan scan = controller.get();
        scan.findViewById(R.id.top_btn_return).performClick();
        controller.pause().stop().destroy();
        for (int i = 0; i < 100 && !scan.handler.hasMessages(100); i++) {
            Thread.sleep(50);
        }
        assertTrue(scan.handler.hasMessages(100));
        ShadowLooper.idleMainLooper();
        assertTrue(scan.isDestroyed());
    }
}
