package com.garmeren.emp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bribetor.renrentong.util.DateUtil;
import com.garmeren.emp.Practice;
import com.garmeren.emp.db.DBUtil;
import com.garmeren.emp.entity.CKRecord;
import com.garmeren.emp.entity.FileInfo;
import com.vc.HostRunner;
import com.vc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** H4: the wrong-answer book, search with its history, favourites. */
@RunWith(HostRunner.class)
public class RecordsTest {

    @Test
    public void wrongAnswerBookListsTheWrongExercisesAndRetriesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ErqiHtmlActivityTest.answerTest(app);
        ErrorAndRecordActivity book = Robolectric.buildActivity(ErrorAndRecordActivity.class,
                new Intent(app, ErrorAndRecordActivity.class).putExtra("functionId", 200)).setup().get();
        ListView rows = (ListView) book.findViewById(R.id.errorFiles_listview);
        assertEquals(1, rows.getAdapter().getCount());
        CKRecord record = (CKRecord) rows.getAdapter().getItem(0);
        assertEquals("数学", record.getSubject());
        assertEquals("基础测控", record.getColumeName());
        rows.performItemClick(null, 0, 0);
        Intent retry = shadowOf(book).getNextStartedActivity();
        assertEquals("2,4", retry.getStringExtra("errorExe"));
        assertEquals(200, retry.getIntExtra("functionId", 0));

        // the same attempt in the test records (10) and the knowledge-point analysis
        ErrorAndRecordActivity records = Robolectric.buildActivity(ErrorAndRecordActivity.class,
                new Intent(app, ErrorAndRecordActivity.class).putExtra("functionId", 10)).setup().get();
        assertEquals("有理数的加法", ((CKRecord) ((ListView) records.findViewById(R.id.errorFiles_listview))
                .getAdapter().getItem(0)).getTopic());
        ZhiFenActivity points = Robolectric.buildActivity(ZhiFenActivity.class).setup().get();
        ListView zsd = (ListView) points.findViewById(R.id.zsd_listview);
        assertEquals(3, zsd.getAdapter().getCount());
    }

    @Test
    public void searchKeepsHistoryAndFavouritesAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Practice.pupil(app);
        DBUtil db = new DBUtil(app);
        String[] cols = {"UserName", "ClassId", "StudentId", "FileId", "FileName", "Title", "PublishDate", "Subject", "Grade",
                "Version", "VersionName", "ColumnIdx"};
        db.insertData("FILE_INFO", cols, new String[]{"", "", "", "1001", "sx_ydsl_jiafa.csw", "有理数的加法 要点梳理",
                DateUtil.getTodayDate(), "3", "G12", "1", "人教版", "1"});
        db.insertData("FILE_INFO", cols, new String[]{"", "", "", "1002", "sx_ydsl_jianfa.csw", "有理数的减法 要点梳理",
                DateUtil.getTodayDate(), "3", "G12", "1", "人教版", "1"});

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText("减法");
        search.findViewById(R.id.search_iv).performClick();
        ListView found = (ListView) search.findViewById(R.id.files_listview);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("有理数的减法 要点梳理", ((FileInfo) found.getAdapter().getItem(0)).getTitle());
        // star it in the results (the row's favourite icon)
        found.getAdapter().getView(0, null, found).findViewById(R.id.shoucang_iv).performClick();
        search.findViewById(R.id.back_btn).performClick();
        ListView history = (ListView) search.findViewById(R.id.history_listview);
        assertEquals("减法", history.getAdapter().getItem(0));

        ShouCangActivity favourites = Robolectric.buildActivity(ShouCangActivity.class).setup().get();
        ListView starred = (ListView) favourites.findViewById(R.id.files_listview);
        assertEquals(1, starred.getAdapter().getCount());
        assertEquals("sx_ydsl_jianfa.csw", ((FileInfo) starred.getAdapter().getItem(0)).getFileName());
        // un-favouriting removes it from the list and from the database
        starred.getAdapter().getView(0, null, starred).findViewById(R.id.shoucang_iv).performClick();
        assertEquals(0, starred.getAdapter().getCount());
        assertEquals(0, db.selectShouCangFilesInfo("", "", "", "G12", null).size());
    }
}
