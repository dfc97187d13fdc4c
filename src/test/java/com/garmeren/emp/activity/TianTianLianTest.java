package com.garmeren.emp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.bribetor.renrentong.activity.payment.PaymentAlertDialogActivity;
import com.bribetor.renrentong.constant.DefineUtil;
import com.garmeren.emp.Practice;
import com.garmeren.emp.entity.FileInfo;
import com.garmeren.emp.entity.FileListInfo;
import com.vc.HostRunner;
import com.vc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** H2: 天天练 as the study hub starts it (actionFlag 10002): sync, the newest files per subject, the file list. */
@RunWith(HostRunner.class)
public class TianTianLianTest {

    @Test
    public void practiceHubSyncsListsTheNewestFilesAndOpensThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Practice.pupil(app);
        Intent intent = new Intent(app, TianTianLianActivity.class).putExtra("childUserAccount", "stu01")
                .putExtra("parentUserAccount", "par01").putExtra("areaCode", "0571");
        TianTianLianActivity hub = Robolectric.buildActivity(TianTianLianActivity.class, intent).setup().get();
        assertTrue(Practice.await(() -> !DefineUtil.isDownFile));
        // the pupil's account reaches the practice data (results are uploaded under it)
        assertEquals("stu01", app.getSharedPreferences("moon", 0).getString("username", ""));

        ListView panel = (ListView) hub.findViewById(R.id.content_listview);
        assertEquals(2, panel.getAdapter().getCount());
        FileListInfo math = (FileListInfo) panel.getAdapter().getItem(0);
        FileListInfo english = (FileListInfo) panel.getAdapter().getItem(1);
        assertEquals("有理数的加法", (math.getSubject() == 3 ? math : english).getList().get(0).getTitle());

        View root = hub.getWindow().getDecorView();
        root.findViewById(R.id.jcck_iv).performClick();
        Intent list = shadowOf(hub).getNextStartedActivity();
        assertEquals(FilelistActivity.class.getName(), list.getComponent().getClassName());
        FilelistActivity files = Robolectric.buildActivity(FilelistActivity.class, list).setup().get();
        ListView filesView = (ListView) files.findViewById(R.id.files_listview);
        assertEquals(2, filesView.getAdapter().getCount());
        FileInfo first = (FileInfo) filesView.getAdapter().getItem(0);
        filesView.performItemClick(null, 0, 0);
        Intent open = shadowOf(files).getNextStartedActivity();
        assertEquals(ErqiHtmlActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first.getFileName(), open.getStringExtra("cswFileName"));
        assertEquals(2, open.getIntExtra("functionId", 0));

        // the analysis tiles stay a purchase: unpaid, they open the payment prompt
        root.findViewById(R.id.jbqx_iv).performClick();
        assertEquals(PaymentAlertDialogActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // paid (set by the test), the ability tile draws the chart page from the assets
        app.getSharedPreferences("v2shp_auto_login", 0).edit().putBoolean("isPayment_flag", false).commit();
        root.findViewById(R.id.nlfx_iv).performClick();
        WebView chart = (WebView) hub.findViewById(R.id.chart_wv);
        assertEquals("file:///android_asset/lh_html/chart3.html", shadowOf(chart).getLastLoadedUrl());
        assertTrue(((TianTianLianContentViewHolder.DrawChartInterface) shadowOf(chart).getJavascriptInterface("MainActivity"))
                .getContacts().contains("\"name\":\"识记\""));
    }
}
