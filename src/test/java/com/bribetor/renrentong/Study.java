package com.bribetor.renrentong;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Waits of the study tests: the screens talk to the server stand-in on worker threads. */
public final class Study {
    private Study() {
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
