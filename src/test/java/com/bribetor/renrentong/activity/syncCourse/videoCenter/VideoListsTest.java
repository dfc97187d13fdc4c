package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import static com.bribetor.renrentong.activity.syncCourse.videoCenter.VideoCenterTest.installPlayer;
import static com.bribetor.renrentong.activity.syncCourse.videoCenter.VideoCenterTest.nextStarted;
import static com.bribetor.renrentong.activity.syncCourse.videoCenter.VideoCenterTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.db.AttachHistorySQLiteService;
import com.bribetor.renrentong.db.CollectionAttachSQLiteService;
import com.bribetor.renrentong.db.DBOpenHelper;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.bribetor.renrentong.util.FileHelper;
import com.vc.HostRunner;
import com.vc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** G2: the favourites, history and downloads lists behind VideoCenter's top buttons. */
@RunWith(HostRunner.class)
public class VideoListsTest {

    @Before
    public void freshDatabase() throws Exception {
        // DBOpenHelper keeps one helper per process, still open on an earlier test's database: start from an empty one.
        Field helper = DBOpenHelper.class.getDeclaredField("dbHelpInstance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    private static V2VideoInfo video(String id, String name) {
        V2VideoInfo v = new V2VideoInfo();
        v.setVideoId(id);
        v.setVideoName(name);
        v.setVideoPath("http://service.video.example/video/" + id + ".mp4");
        v.setVideoLength("12:00");
        return v;
    }

    private static <T extends Activity> T open(VideoCenter center, int button) throws Exception {
        center.findViewById(button).performClick();
        Intent intent = nextStarted(center);
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void confirmDelete(View row) {
        row.findViewById(R.id.delete_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes_btn).performClick();
    }

    @Test
    public void favouritesAndHistoryPlayAndDelete() throws Exception {
        installPlayer();
        VideoCenter center = Robolectric.buildActivity(VideoCenter.class).setup().get();
        new CollectionAttachSQLiteService(center).insertVideo(video("v903", "高考化学 有机推断"), "3");
        new AttachHistorySQLiteService(center).insertVideo(video("v904", "高考英语 完形填空"));

        CollectionVideoListActivity favourites = open(center, R.id.top_btn_collection);
        ListView rows = favourites.findViewById(R.id.attach_search_list);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("高考化学 有机推断", ((TextView) row.findViewById(R.id.attachment_title_tv)).getText());
        row.findViewById(R.id.open_file_rl).performClick();
        assertEquals("http://service.video.example/video/v903.mp4", nextStarted(favourites).getStringExtra("LiveURL"));
        confirmDelete(row);
        assertEquals(0, rows.getAdapter().getCount());
        assertTrue(new CollectionAttachSQLiteService(center).getDataListByTypeId("3").isEmpty());

        VideoHistoryListActivity history = open(center, R.id.top_btn_history);
        ListView seen = history.findViewById(R.id.attach_search_list);
        assertEquals(1, seen.getAdapter().getCount());
        View watched = seen.getAdapter().getView(0, null, seen);
        watched.findViewById(R.id.open_file_rl).performClick();
        assertEquals("高考英语 完形填空", nextStarted(history).getStringExtra("VideoTitle"));
        confirmDelete(watched);
        assertTrue(new AttachHistorySQLiteService(center).getVideoListByTypeId().isEmpty());
    }

    @Test
    public void downloadsOpenAndADeletedVideoNoLongerCountsAsDownloaded() throws Exception {
        VideoCenter center = Robolectric.buildActivity(VideoCenter.class).setup().get();
        File file = new File(FileHelper.getVideoFilesDir(), "中考数学 二次函数.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        // As VideodownloadService records a finished download.
        GlobalVariables.videoDownloadAttach = "中考数学 二次函数,";

        DownLoadVideoListActivity downloads = open(center, R.id.top_btn_download);
        ListView rows = downloads.findViewById(R.id.attach_search_list);
        waitFor(() -> rows.getAdapter() != null);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("中考数学 二次函数", ((TextView) row.findViewById(R.id.attachment_title_tv)).getText());
        row.findViewById(R.id.open_file_rl).performClick();
        Intent view = nextStarted(downloads);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());

        // The delete also drops the name from videoDownloadAttach, so the list does not play the deleted file.
        confirmDelete(row);
        assertFalse(file.exists());
        assertFalse(GlobalVariables.videoDownloadAttach.contains("中考数学 二次函数"));
    }
}
