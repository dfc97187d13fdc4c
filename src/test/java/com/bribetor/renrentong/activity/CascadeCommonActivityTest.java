package com.bribetor.renrentong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.renrentong.Study;
import com.bribetor.renrentong.activity.myiinfoactivity.MyInfoActivityTest;
import com.bribetor.renrentong.entity.UserInfo;
import com.vc.HostRunner;
import com.vc.R;
import com.vc.activity.ChangeStuPhoneNumberActivity;
import com.vc.activity.HomeActivity;
import com.vc.activity.LoginActivity;
import com.vc.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** E2: school, grade and class, and the place, picked from the server's lists (ListViewActivity) and saved on the student. */
@RunWith(HostRunner.class)
public class CascadeCommonActivityTest {

    /** Opens the picker the button starts, chooses the row with this name, returns it to the form. */
    private static void pick(Activity form, int button, String name) throws Exception {
        form.findViewById(button).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        ActivityController<ListViewActivity> c = Robolectric.buildActivity(ListViewActivity.class, request).setup();
        ListView list = (ListView) c.get().findViewById(R.id.listView);
        assertTrue(Study.await(() -> list.getAdapter() != null));
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Map<?, ?>) list.getAdapter().getItem(i)).containsValue(name)) row = i;
        }
        assertTrue(name, row >= 0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.performItemClick(list.getChildAt(row), row, row);
        c.get().findViewById(R.id.commit).performClick();
        assertEquals(20, shadowOf(c.get()).getResultCode());
        shadowOf(form).receiveResult(request, 20, shadowOf(c.get()).getResultIntent());
    }

    @Test
    public void registrationSupplementSavesTheChosenSchoolGradeAndClass() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CascadeCommonActivity.class)
                .putExtra("info_type", "1").putExtra("childUserAccount", "13800000002")
                .putExtra("parentUserAccount", "13900000009").putExtra("parentPwd", "x").putExtra("areaCode", "430000");
        CascadeCommonActivity form = Robolectric.buildActivity(CascadeCommonActivity.class, intent).setup().get();
        pick(form, R.id.schoolClick, "岳麓区实验中学");
        pick(form, R.id.nianji, "七年级");
        pick(form, R.id.classClick, "1班");
        assertEquals("岳麓区实验中学", ((TextView) form.findViewById(R.id.schoolClick)).getText().toString());

        form.findViewById(R.id.btnOk).performClick();
        assertTrue(Study.await(form::isFinishing));
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Map<String, String> student = (Map<String, String>) Store.table("study.students").get("13800000002");
        assertEquals("S430104001", student.get("schoolId"));
        assertEquals("G10", student.get("gradeInfoId"));
        assertEquals("C2001", student.get("classId"));
    }

    @Test
    public void childBoundFromTheLauncherSavesItsSchoolGradeAndClass() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the launcher's login binds a number the data file lacks; a new number in the number form opens the info form
        Robolectric.buildActivity(HomeActivity.class).setup();
        MyInfoActivityTest.bindChild(app, "13300000021");
        shadowOf(app).clearNextStartedActivities();
        ChangeStuPhoneNumberActivity change = Robolectric.buildActivity(ChangeStuPhoneNumberActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.bingdingphone)).setText("13300000022");
        change.findViewById(R.id.confirm_btn).performClick();
        assertTrue(Study.await(change::isFinishing));
        CascadeCommonActivity form = Robolectric.buildActivity(CascadeCommonActivity.class,
                IntentAcceptActivityTest.routed(shadowOf(change).getNextStartedActivity())).setup().get();
        pick(form, R.id.schoolClick, "岳麓区实验中学");
        pick(form, R.id.nianji, "七年级");
        pick(form, R.id.classClick, "1班");
        form.findViewById(R.id.btnOk).performClick();
        assertTrue(Study.await(form::isFinishing));
        assertEquals("C2001", ((Map<?, ?>) Store.table("study.students").get("13300000022")).get("classId"));
    }

    @Test
    public void profilePlaceIsPickedProvinceCityCountyAndSaved() throws Exception {
        UserInfo user = new UserInfo();
        user.setAreaCode("430104");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2CascadeCommonActivity.class)
                .putExtra("info_type", "3").putExtra("childUserAccount", "13800000002").putExtra("userInfo", user);
        V2CascadeCommonActivity form = Robolectric.buildActivity(V2CascadeCommonActivity.class, intent).setup().get();
        pick(form, R.id.sheng, "湖南省");
        pick(form, R.id.shi, "长沙市");
        pick(form, R.id.xian, "芙蓉区");
        form.findViewById(R.id.btnOk).performClick();
        assertTrue(Study.await(form::isFinishing));
        assertEquals("430102", ((Map<?, ?>) Store.table("study.students").get("13800000002")).get("areaCode"));
    }

    @Test
    public void areaWithoutSchoolsSaysSoAndOffersNone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListViewActivity.class)
                .putExtra("optId", "20100103").putExtra("areaCode", "440100");
        ListViewActivity picker = Robolectric.buildActivity(ListViewActivity.class, intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.listView);
        assertTrue(Study.await(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getCount()); // Guangzhou has one school
        ListViewActivity none = Robolectric.buildActivity(ListViewActivity.class, intent.putExtra("areaCode", "999999")).setup().get();
        ListView empty = (ListView) none.findViewById(R.id.listView);
        assertTrue(Study.await(() -> empty.getAdapter() != null));
        assertEquals(0, empty.getAdapter().getCount());
        assertEquals("该区域下面没有学校!", ShadowToast.getTextOfLatestToast());
    }
}
