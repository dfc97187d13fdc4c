package com.garmeren.emp;

import android.content.Context;
import android.os.Environment;

import com.bribetor.renrentong.constant.DefineUtil;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Test setup shared by the practice tests: the pupil's grade choice, free space, courseware on the card. */
public final class Practice {
    private Practice() {
    }

    /** Grade 七年级 (G12) with 数学 (textbook 1) and 英语 (textbook 2), as the grade picker stores it; a card with 400 MB free. */
    public static void pupil(Context context) {
        context.getSharedPreferences("UserGradeDataFile", Context.MODE_PRIVATE).edit().putString("UserGradeData",
                "{\"id\":\"G12\",\"name\":\"七年级\",\"kmList\":[{\"id\":\"3\",\"name\":\"数学\",\"selectedJc\":{\"id\":\"1\"}},"
                        + "{\"id\":\"1\",\"name\":\"英语\",\"selectedJc\":{\"id\":\"2\"}}]}").commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        DefineUtil.isDownFile = false;
        DefineUtil.versionMap.clear();
    }

    /** Puts a courseware file of the stand-in (kejian/dir/name.csw) where a download leaves it. */
    public static void courseware(String dir, String name) throws Exception {
        File files = new File(Environment.getExternalStorageDirectory(), DefineUtil.DIR + "/files");
        files.mkdirs();
        Files.copy(new File("stubs/data/practice/kejian/" + dir + "/" + name).toPath(), new File(files, name).toPath());
    }

    /** Runs the main looper until the condition holds (up to 10 s). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
