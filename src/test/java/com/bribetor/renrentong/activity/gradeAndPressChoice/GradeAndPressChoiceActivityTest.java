package com.bribetor.renrentong.activity.gradeAndPressChoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;

import com.bribetor.renrentong.Study;
import com.garmeren.emp.net.GetGradeAndVersionUtil;
import com.vc.HostRunner;
import com.vc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** E5: a grade's subjects come from GetGradeVersion.ashx; the chosen textbooks are saved for the practice screens. */
@RunWith(HostRunner.class)
public class GradeAndPressChoiceActivityTest {

    @Test
    public void chosenGradeAndTextbookAreSavedAndReadBackByThePracticeScreens() throws Exception {
        GradeAndPressChoiceActivity screen = Robolectric.buildActivity(GradeAndPressChoiceActivity.class).setup().get();
        GridView grades = (GridView) screen.findViewById(R.id.gv_nj);
        assertEquals(12, grades.getAdapter().getCount());
        grades.performItemClick(null, 8, 8); // 九年级 (G12, the grade the practice catalogue holds)
        ListView subjects = (ListView) screen.findViewById(R.id.lv_km_jc);
        assertTrue(Study.await(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2));

        subjects.performItemClick(null, 1, 1); // 英语: its textbooks in a dialog
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView textbooks = (ListView) dialog.findViewById(R.id.lv_jc);
        assertEquals(1, textbooks.getAdapter().getCount());
        textbooks.performItemClick(null, 0, 0); // 外研版
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        GetGradeAndVersionUtil saved = new GetGradeAndVersionUtil(screen);
        assertArrayEquals(new String[] {"数学", "英语"}, saved.getKmIdsByNj(false));
        // the practice screens' own codes: 英语 1, textbook 外研版 2
        assertEquals("1", saved.getKmIds());
        assertEquals("2", saved.getJcIds());
        assertTrue(screen.getSharedPreferences("UserGradeDataFile", 0).getString("UserGradeData", "").contains("外研版"));

        // opened again, the saved grade is preselected with its subjects
        GradeAndPressChoiceActivity again = Robolectric.buildActivity(GradeAndPressChoiceActivity.class).setup().get();
        assertEquals(2, ((ListView) again.findViewById(R.id.lv_km_jc)).getAdapter().getCount());
    }
}
