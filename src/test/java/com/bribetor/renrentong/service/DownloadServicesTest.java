package com.bribetor.renrentong.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.View;

import com.bribetor.renrentong.Study;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.util.FileHelper;
import com.vc.HostRunner;
import com.vc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** E7: the plug-in (APK) and video downloads fetch the file from the server with a progress notification. */
@RunWith(HostRunner.class)
public class DownloadServicesTest {

    private String downloaded;

    @Before
    public void sdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        downloaded = GlobalVariables.videoDownloadAttach;
    }

    @After
    public void restore() { // the app's globals outlive the test
        GlobalVariables.isxiaoyituijian = false;
        GlobalVariables.videoDownloadAttach = downloaded;
    }

    @Test
    public void pluginIsDownloadedWithProgressThenOfferedForInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalVariables.isxiaoyituijian = true; // as IntentAcceptActivity sets it for a plug-in
        Intent intent = new Intent(app, V2downloadService.class).putExtra("huancunName", "学习空间")
                .putExtra("remoteUrl", app.getString(R.string.ecloud189));
        V2downloadService service = Robolectric.buildService(V2downloadService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1); // the main looper stays paused: the progress is seen before the download ends
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        View progress = shown.contentView.apply(app, null);
        assertTrue(progress.findViewById(R.id.pbDownload) instanceof ProgressBar);

        File apk = new File(Environment.getExternalStorageDirectory(), "emp/upd/学习空间.apk");
        assertTrue(Study.await(() -> shadowOf(service).isStoppedBySelf()));
        assertEquals(new File("stubs/data/study/files/ecloud189.apk").length(), apk.length());
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void videoIsDownloadedIntoTheVideoFolderAndListedAsDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, VideodownloadService.class).putExtra("huancunName", "有理数")
                .putExtra("remoteUrl", "http://downloads.example/study/files/lesson.mp4");
        VideodownloadService service = Robolectric.buildService(VideodownloadService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        View progress = shadowOf(nm).getAllNotifications().get(0).contentView.apply(app, null);
        assertTrue(((TextView) progress.findViewById(R.id.tvProcess)).getText().toString().startsWith("已下载"));

        assertTrue(Study.await(() -> shadowOf(service).isStoppedBySelf()));
        File video = new File(FileHelper.getVideoFilesDir(), "有理数.mp4");
        assertEquals(new File("stubs/data/study/files/lesson.mp4").length(), video.length());
        assertTrue(GlobalVariables.videoDownloadAttach.contains("有理数,"));
    }

    @Test
    public void aVideoDownloadedAgainReplacesTheSavedCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, VideodownloadService.class).putExtra("huancunName", "整式")
                .putExtra("remoteUrl", "http://downloads.example/study/files/lesson.mp4");
        for (int i = 0; i < 2; i++) { // each download ends with stopSelf, so the next one gets a new service
            VideodownloadService service = Robolectric.buildService(VideodownloadService.class, intent).create().get();
            service.onStartCommand(intent, 0, 1);
            assertTrue(Study.await(() -> shadowOf(service).isStoppedBySelf()));
        }
        File video = new File(FileHelper.getVideoFilesDir(), "整式.mp4");
        assertEquals(new File("stubs/data/study/files/lesson.mp4").length(), video.length());
    }
}
