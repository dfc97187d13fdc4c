package com.garmeren.emp;

import android.content.Context;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.bribetor.renrentong.activity.gradeAndPressChoice.GradeAndPressChoiceActivity;
import com.bribetor.renrentong.constant.DefineUtil;
import com.vc.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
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

    /** Grade 九年级 (G12) with each subject's textbook (数学 人教版, 英语 外研版) chosen in the grade picker; a card with 400 MB free. */
    public static void pupil(Context context) throws Exception {
        choose(Robolectric.buildActivity(GradeAndPressChoiceActivity.class).setup().get());
        card();
    }

    /** Chooses 九年级 (G12) with each subject's first textbook in the grade picker and saves. */
    public static void choose(GradeAndPressChoiceActivity picker) throws Exception {
        ((GridView) picker.findViewById(R.id.gv_nj)).performItemClick(null, 8, 8);
        ListView subjects = (ListView) picker.findViewById(R.id.lv_km_jc);
        if (!await(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2)) throw new AssertionError("no subjects");
        for (int i = 0; i < 2; i++) {
            subjects.performItemClick(null, i, i);
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_jc)).performItemClick(null, 0, 0);
        }
        picker.findViewById(R.id.btn_save).performClick();
    }

    /** A card with 400 MB free; no sync running. */
    public static void card() {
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
