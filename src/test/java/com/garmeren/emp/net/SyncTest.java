package com.garmeren.emp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.renrentong.activity.gradeAndPressChoice.GradeAndPressChoiceActivity;
import com.bribetor.renrentong.activity.syncStudy.SyncStudyActivity;
import com.bribetor.renrentong.constant.DefineUtil;
import com.bribetor.renrentong.util.DateUtil;
import com.garmeren.emp.Practice;
import com.garmeren.emp.activity.SearchActivity;
import com.garmeren.emp.activity.ShouCangActivity;
import com.garmeren.emp.activity.TianTianLianActivity;
import com.garmeren.emp.db.DBUtil;
import com.garmeren.emp.db.DBOpenHelpLH;
import com.garmeren.emp.entity.FileInfo;
import com.garmeren.emp.view.HorizontalListView;
import com.vc.HostRunner;
import com.vc.activity.HomeActivity;
import com.vc.activity.PadFixture;
import com.vc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** H1: the 同步学 tile's screen syncs the courseware list from the stand-in and shows it by column and day. */
@RunWith(HostRunner.class)
public class SyncTest {

    @Test
    public void syncStudyDownloadsTheListAndShowsItByDay() throws Exception {
        Practice.pupil(RuntimeEnvironment.getApplication());
        SyncStudyActivity activity = Robolectric.buildActivity(SyncStudyActivity.class).setup().get();
        assertTrue(Practice.await(() -> !DefineUtil.isDownFile));

        // every file of the last 14 days for the chosen subjects and textbooks is on the card and in FILE_INFO
        Cursor c = DBOpenHelpLH.getInstance(activity).getReadableDatabase()
                .rawQuery("select FileName from FILE_INFO where Grade='G12'", null);
        assertEquals(8, c.getCount());
        c.close();
        File files = new File(Environment.getExternalStorageDirectory(), DefineUtil.DIR + "/files");
        assertTrue(new File(files, "sx_jcck_jiafa.csw").length() > 0);
        assertTrue(!new File(files, "sx_ydsl_old.csw").exists());

        // 典题剖析 page: the ColumnIdx 4 file
        ListView dianTi = (ListView) activity.findViewById(R.id.files_listview);
        assertEquals("有理数的加法 典题剖析", ((FileInfo) dianTi.getAdapter().getItem(0)).getTitle());

        // 要点梳理 page: the day picked on the strip, today's file, then yesterday's
        activity.findViewById(R.id.btn_1).performClick();
        View page = ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(1);
        ListView yaoDian = (ListView) page.findViewById(R.id.files_listview);
        HorizontalListView days = (HorizontalListView) activity.findViewById(R.id.days_hlv);
        int today = Integer.parseInt(DateUtil.getTodayDate().substring(8));
        days.performItemClick(null, today - 1, today - 1);
        assertEquals(1, yaoDian.getAdapter().getCount());
        assertEquals("有理数的加法 要点梳理", ((FileInfo) yaoDian.getAdapter().getItem(0)).getTitle());
        if (today > 1) {
            days.performItemClick(null, today - 2, today - 2);
            assertEquals("有理数的减法 要点梳理", ((FileInfo) yaoDian.getAdapter().getItem(0)).getTitle());
        }
        assertEquals("要点梳理", ((TextView) activity.findViewById(R.id.v2title)).getText().toString());

        // The page's own buttons have a listener.
        page.findViewById(R.id.shoucang_btn).performClick();
        assertEquals(ShouCangActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.search_btn).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theHomeTilePractisesAsTheBoundChild() throws Exception {
        // 合作推荐 starts the practice with the pupil, so the results are kept for that pupil.
        PadFixture.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.home_tuijian).performClick();
        SyncStudyActivity activity = Robolectric.buildActivity(SyncStudyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(PadFixture.CHILD, activity.getSharedPreferences("moon", 0).getString("username", ""));
    }

    @Test
    public void theGradeChosenFromTheNoticeFillsTheYaoDianPage() throws Exception {
        // Both the 典题剖析 and the 要点梳理 pages reload when the picker comes back.
        PadFixture.login();
        Practice.card();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.home_tuijian).performClick();
        SyncStudyActivity activity = Robolectric.buildActivity(SyncStudyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.set_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        GradeAndPressChoiceActivity picker = Robolectric.buildActivity(GradeAndPressChoiceActivity.class, pick).setup().get();
        Practice.choose(picker);
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(Practice.await(() -> !DefineUtil.isDownFile));

        activity.findViewById(R.id.btn_1).performClick();
        ListView yaoDian = (ListView) ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(1).findViewById(R.id.files_listview);
        int today = Integer.parseInt(DateUtil.getTodayDate().substring(8));
        ((HorizontalListView) activity.findViewById(R.id.days_hlv)).performItemClick(null, today - 1, today - 1);
        assertEquals(1, yaoDian.getAdapter().getCount());
        assertEquals("有理数的加法 要点梳理", ((FileInfo) yaoDian.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void leavingTheScreenWhileItSyncsDoesNotCrash() throws Exception {
        Practice.pupil(RuntimeEnvironment.getApplication());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100); // the sync ends with a notice
        PausedExecutorService sync = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(sync);
        Robolectric.buildActivity(SyncStudyActivity.class).setup().pause().stop().destroy();
        sync.runAll();
        assertTrue(Practice.await(() -> !DefineUtil.isDownFile));
    }

    @Test
    public void tooLittleSpaceIsReportedAndNothingIsDownloaded() throws Exception {
        Practice.pupil(RuntimeEnvironment.getApplication());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        TianTianLianActivity hub = Robolectric.buildActivity(TianTianLianActivity.class).setup().get();
        assertTrue(Practice.await(() -> !DefineUtil.isDownFile));
        TextView notice = (TextView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tishi_tv);
        assertEquals("手机存储空间不足，请检查！", notice.getText().toString());
        assertEquals(0, new DBUtil(hub).getAllDataOfKJWJ("", "G12", "", "").size());
    }
}
