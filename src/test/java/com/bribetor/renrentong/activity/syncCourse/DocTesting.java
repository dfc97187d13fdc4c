package com.bribetor.renrentong.activity.syncCourse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Shared waits for the course document tests. */
public final class DocTesting {
    private DocTesting() {
    }

    /** Runs the main looper until done (worker threads and the stand-in answer meanwhile), up to 5 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.call());
    }

    /** The next activity the screen started. */
    public static Intent nextStarted(Activity screen) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The office app the documents are handed to. */
    public static void installWps() {
        PackageInfo wps = new PackageInfo();
        wps.packageName = "cn.wps.moffice_eng";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wps);
    }
}
