package com.bribetor.renrentong.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.renrentong.Study;
import com.bribetor.renrentong.activity.IntentAcceptActivityTest;
import com.bribetor.renrentong.activity.StuPhoneUpdateActivity;
import com.bribetor.renrentong.activity.studyMethod.StudyMethodMainActivity;
import com.bribetor.renrentong.activity.studyMethod.StudyMethodScanActivity;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.entity.PaymentMode;
import com.bribetor.renrentong.service.V2downloadService;
import com.garmeren.emp.Practice;
import com.garmeren.emp.activity.TianTianLianActivity;
import com.vc.HostRunner;
import com.vc.R;
import com.vc.stub.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** E6: the paid-feature payment page as 天天练's paid tile opens it; the update prompt and the study articles, started by their Intent. */
@RunWith(HostRunner.class)
public class StudyExtrasTest {

    /** The last start of this service (the app starts its own background services too). */
    private static Intent started(Application app, Class<?> service) {
        Intent found = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) found = i;
        }
        assertNotNull(service.getName(), found);
        return found;
    }

    @After
    public void signOut() { // the app's globals outlive the test
        GlobalVariables.userInfo = null;
        GlobalVariables.isxiaoyituijian = false;
    }

    @Test
    public void paymentPageLoadsTheOrderFormAndTheOrderStaysUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an ordered account: the hub opens 天天练, whose paid tile leads through the payment notice
        Store.table("study.orders").put("13900000001", "1");
        Practice.pupil(app);
        Intent practice = IntentAcceptActivityTest.routed(IntentAcceptActivityTest.gotoHub("13900000001", "10002"));
        TianTianLianActivity hub = Robolectric.buildActivity(TianTianLianActivity.class, practice).setup().get();
        hub.getWindow().getDecorView().findViewById(R.id.jbqx_iv).performClick();
        PaymentAlertDialogActivity notice = Robolectric.buildActivity(PaymentAlertDialogActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        notice.findViewById(R.id.payment_ok_btn).performClick();
        PaymentMainActivity pay = Robolectric.buildActivity(PaymentMainActivity.class,
                shadowOf(notice).getNextStartedActivity()).setup().get();
        pay.findViewById(R.id.okbtn_1).performClick();
        pay.findViewById(R.id.okbtn_2).performClick();
        WebView page = (WebView) pay.findViewById(R.id.webview);
        assertTrue(Study.await(() -> shadowOf(page).getLastLoadData() != null));
        assertTrue(shadowOf(page).getLastLoadData().data.contains(PaymentMode.outTradeNo));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.bottomlayout1).getVisibility());
        // billing answers unpaid until the payment is recorded
        assertEquals("1", PaymentMode.searchPaymentState("YIXT001"));
        pay.findViewById(R.id.okbtn_3).performClick();
        assertEquals(PushSmsService.class.getName(), started(app, PushSmsService.class).getComponent().getClassName());
        Store.table("study.payments").put(PaymentMode.outTradeNo, "0");
        assertEquals("0", PaymentMode.searchPaymentState("YIXT001"));
    }

    @Test
    public void updatePromptDownloadsThePackageAndOffersItsInstallAndArticlesOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String apk = app.getString(R.string.renrentong_student_url);
        StuPhoneUpdateActivity update = Robolectric.buildActivity(StuPhoneUpdateActivity.class,
                new Intent(app, StuPhoneUpdateActivity.class).putExtra("desc", "修复问题").putExtra("url", apk)).setup().get();
        update.findViewById(R.id.yes_btn).performClick();
        Intent download = started(app, V2downloadService.class);
        assertEquals(apk, download.getStringExtra("remoteUrl"));
        // the update lands as a package and its install is offered
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        V2downloadService service = Robolectric.buildService(V2downloadService.class, download).create().get();
        service.onStartCommand(download, 0, 1);
        assertTrue(Study.await(() -> shadowOf(service).isStoppedBySelf()));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "emp/upd/人人通学生端更新.apk").exists());
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        StudyMethodMainActivity articles = Robolectric.buildActivity(StudyMethodMainActivity.class).setup().visible().get();
        ListView list = (ListView) articles.findViewById(R.id.mListView);
        assertTrue(Study.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        articles.findViewById(R.id.btn_1).performClick();
        assertTrue(Study.await(() -> list.getAdapter().getCount() == 3));
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        articles.forClick(list.getChildAt(0).findViewById(R.id.click_show));
        Intent open = shadowOf(articles).getNextStartedActivity();
        assertEquals(StudyMethodScanActivity.class.getName(), open.getComponent().getClassName());
        StudyMethodScanActivity scan = Robolectric.buildActivity(StudyMethodScanActivity.class, open).setup().get();
        assertEquals("如何陪孩子做作业", ((TextView) scan.findViewById(R.id.contexttitle)).getText().toString());
    }
}
