package com.garmeren.emp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.NetworkInfo;
import android.os.Environment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bribetor.renrentong.constant.DefineUtil;
import com.garmeren.emp.Practice;
import com.garmeren.emp.db.DBOpenHelpLH;
import com.vc.HostRunner;
import com.vc.activity.PadFixture;
import com.vc.R;
import com.vc.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** H3: the courseware player parses the file, the page's answers reach the database through the bridge, results are uploaded. */
@RunWith(HostRunner.class)
public class ErqiHtmlActivityTest {

    /** The page's answers to sx_jcck_jiafa.csw: 1 right, 2 wrong, 3 right, 4 wrong (5 points each). */
    static final String ANSWERS = "{\"ckType\":\"1\",\"sckValues\":["
            + "{\"ceId\":\"1\",\"ceUserChoise\":\"1_\",\"ceCorrChoise\":\"1_\",\"userScore\":\"5\",\"point\":\"5\"},"
            + "{\"ceId\":\"2\",\"ceUserChoise\":\"2_\",\"ceCorrChoise\":\"0_\",\"userScore\":\"0\",\"point\":\"5\"}],"
            + "\"jgType\":\"3\",\"sjgValues\":[{\"jgId\":\"3\",\"userJgans\":[\"1\"],\"corrJgans\":[\"1\"],\"userScore\":\"5\",\"point\":\"5\"}],"
            + "\"fbType\":2,\"sfbValues\":[{\"fbId\":\"4\",\"userFBans\":[\"15\"],\"corrFBans\":[\"-15\"],\"userScore\":\"0\",\"point\":\"5\"}]}";

    /** Opens the 基础测控 file as FilelistActivity does and answers it through the page's bridge. */
    static ErqiHtmlActivity answerTest(Application app) throws Exception {
        Practice.pupil(app);
        app.getSharedPreferences("moon", 0).edit().putString("username", "stu01").commit();
        Practice.courseware("sx7", "sx_jcck_jiafa.csw");
        return answer(app);
    }

    /** Opens the 基础测控 file already on the card and answers it as the pupil in the "moon" settings. */
    static ErqiHtmlActivity answer(Application app) throws Exception {
        Intent intent = new Intent(app, ErqiHtmlActivity.class).putExtra("cswFileName", "sx_jcck_jiafa.csw")
                .putExtra("functionId", 2).putExtra("subject", 3).putExtra("title", "有理数的加法");
        ErqiHtmlActivity player = Robolectric.buildActivity(ErqiHtmlActivity.class, intent).setup().get();
        WebView page = (WebView) player.findViewById(R.id.content_wv);
        assertTrue(Practice.await(() -> shadowOf(page).getLastLoadedUrl() != null));
        ((ErqiHtmlActivity.SetJsResultJavascriptInterface) shadowOf(page).getJavascriptInterface("obj")).setJsResult(ANSWERS);
        return player;
    }

    @Test
    public void answersThroughTheBridgeAreScoredSavedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ErqiHtmlActivity player = answerTest(app);

        // the stand-in parser wrote the page the WebView shows
        File page = new File(Environment.getExternalStorageDirectory(), DefineUtil.DIR + "/csw_data/data.html");
        String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
        assertTrue(html.startsWith("<script>var zxbMode=0;") && html.contains("data-id=\"4\""));

        SQLiteDatabase db = DBOpenHelpLH.getInstance(app).getReadableDatabase();
        Cursor c = db.rawQuery("select userScore,totalScore,subject,Colume from content where fileName=?", new String[]{"sx_jcck_jiafa.csw"});
        assertTrue(c.moveToFirst());
        assertEquals(10f, c.getFloat(0), 0f);
        assertEquals(20, c.getInt(1));
        assertEquals(3, c.getInt(2));
        assertEquals(2, c.getInt(3));
        c.close();
        c = db.rawQuery("select knowledgeTitle from exercise where eIndex=2", null);
        assertTrue(c.moveToFirst());
        assertEquals("有理数加法,绝对值", c.getString(0));
        c.close();
        c = db.rawQuery("select kjExeIndex from record where kjName=?", new String[]{"sx_jcck_jiafa.csw"});
        assertTrue(c.moveToFirst());
        assertEquals("2,4", c.getString(0));
        c.close();
        assertEquals("10", ((ErqiHtmlActivity.GetTotalUserScoreJavascriptInterface) shadowOf((WebView)
                player.findViewById(R.id.content_wv)).getJavascriptInterface("totalScoreObj")).getUserSubmitScore());

        // the result goes to the upload stand-in as <Upload> XML and the attempt is marked sent
        assertTrue(Practice.await(() -> {
            Cursor u = db.rawQuery("select isUpload from content where fileName=?", new String[]{"sx_jcck_jiafa.csw"});
            boolean sent = u.moveToFirst() && u.getInt(0) == 1;
            u.close();
            return sent;
        }));
        String xml = null;
        for (Object o : Store.list("practice:uploads")) {
            if (((String) o).contains("<UserId>stu01</UserId>")) xml = (String) o;
        }
        assertNotNull(xml);
        assertTrue(xml.contains("<FileId>sx_jcck_jiafa</FileId>") && xml.contains("<Score>10</Score>"));

        // the page can call the bridge only through methods marked for JavaScript
        assertNotNull(ErqiHtmlActivity.SetJsResultJavascriptInterface.class.getMethod("setJsResult", String.class)
                .getAnnotation(JavascriptInterface.class));
    }

    @Test
    public void anotherPupilsSyncLeavesAnAttemptMadeOfflineToBeSent() throws Exception {
        // A confirmed upload marks only that pupil's attempts at the file as sent.
        Application app = RuntimeEnvironment.getApplication();
        Practice.pupil(app);
        Practice.courseware("sx7", "sx_jcck_jiafa.csw");
        // two pupils practise the same file on this pad while it is offline; then each opens 天天练 online
        PadFixture.network(NetworkInfo.State.DISCONNECTED);
        for (String pupil : new String[]{"stu01", "stu02"}) {
            Robolectric.buildActivity(TianTianLianActivity.class, new Intent(app, TianTianLianActivity.class)
                    .putExtra("childUserAccount", pupil)).setup();
            answer(app);
        }
        int sent = uploads("stu01");
        PadFixture.network(NetworkInfo.State.CONNECTED);
        for (String pupil : new String[]{"stu02", "stu01"}) {
            Robolectric.buildActivity(TianTianLianActivity.class, new Intent(app, TianTianLianActivity.class)
                    .putExtra("childUserAccount", pupil)).setup();
            assertTrue(Practice.await(() -> !DefineUtil.isDownFile));
        }
        assertEquals(sent + 1, uploads("stu01"));
    }

    /** How many results of sx_jcck_jiafa the upload stand-in holds from this pupil. */
    private static int uploads(String pupil) {
        int n = 0;
        for (Object o : Store.list("practice:uploads")) {
            if (((String) o).contains("<UserId>" + pupil + "</UserId>") && ((String) o).contains("<FileId>sx_jcck_jiafa</FileId>")) n++;
        }
        return n;
    }
}
