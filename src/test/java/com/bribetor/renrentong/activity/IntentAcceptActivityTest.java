package com.bribetor.renrentong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.bribetor.renrentong.Study;
import com.bribetor.renrentong.activity.findpwd.ChangepwdActivity;
import com.bribetor.renrentong.activity.gradeAndPressChoice.GradeAndPressChoiceActivity;
import com.bribetor.renrentong.activity.syncCourse.videoCenter.VideoCenter;
import com.vc.HostRunner;
import com.vc.R;
import com.vc.activity.ChangeStuPhoneNumberActivity;
import com.vc.stub.Store;
import com.vc.util.GotoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** E1: the study hub's entry as GotoUtil starts it: the order check, then the screen the actionFlag names. */
@RunWith(HostRunner.class)
public class IntentAcceptActivityTest {

    public static Intent gotoHub(String parent, String actionFlag) {
        Application app = RuntimeEnvironment.getApplication();
        GotoUtil.GotoYXTActivity(app, parent, "13800000001", "430000", actionFlag);
        return shadowOf(app).getNextStartedActivity();
    }

    public static Intent routed(Intent hub) throws Exception {
        IntentAcceptActivity activity = Robolectric.buildActivity(IntentAcceptActivity.class, hub).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(Study.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null || activity.isFinishing()));
        return next[0];
    }

    @Test
    public void orderedAccountReachesTheScreenOfItsActionFlag() throws Exception {
        Store.table("study.orders").put("13900000001", "1");
        Intent grade = routed(gotoHub("13900000001", "10010"));
        assertEquals(GradeAndPressChoiceActivity.class.getName(), grade.getComponent().getClassName());
        // the home tile sends the province as "provinceCode" only: it reaches the video centre as areaCode
        Intent video = routed(gotoHub("13900000001", "10001"));
        assertEquals(VideoCenter.class.getName(), video.getComponent().getClassName());
        assertEquals("430000", video.getStringExtra("areaCode"));
        // no "infoType" from the caller: the info screen gets the registration supplement, and opens
        Intent info = routed(gotoHub("13900000001", "10005"));
        assertEquals(CascadeCommonActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1", info.getStringExtra("info_type"));
        assertNotNull(Robolectric.buildActivity(CascadeCommonActivity.class, info).setup().get());
    }

    @Test
    public void unorderedAccountGetsNotOrderedForTheDocumentsButStillItsPasswordAndInfoScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(routed(gotoHub("13900000002", "10000")));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals("stuphone.ww.result", result.getAction());
        assertEquals("1001", result.getStringExtra("ret_code"));

        Intent pwd = routed(gotoHub("13900000002", "10008"));
        assertEquals(ChangepwdActivity.class.getName(), pwd.getComponent().getClassName());
        assertEquals("13900000002", pwd.getStringExtra("parentphone"));

        // the info screen after binding keeps the area: its school picker lists the area's schools
        GotoUtil.GotoYXTInfoActivity(app, "13900000002", "13800000002", "430000", "x", "10005");
        Intent info = routed(shadowOf(app).getNextStartedActivity());
        CascadeCommonActivity form = Robolectric.buildActivity(CascadeCommonActivity.class, info).setup().get();
        form.findViewById(R.id.schoolClick).performClick();
        ListViewActivity picker = Robolectric.buildActivity(ListViewActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        ListView schools = (ListView) picker.findViewById(R.id.listView);
        assertTrue(Study.await(() -> schools.getAdapter() != null && schools.getAdapter().getCount() > 0));
    }

    @Test
    public void unorderedNumberChangeLeavesNoEmptyHubBehind() throws Exception {
        // back from the number form must not land on the hub, which has no screen of its own
        IntentAcceptActivity hub = Robolectric.buildActivity(IntentAcceptActivity.class,
                gotoHub("13900000002", "10007")).setup().get();
        assertTrue(Study.await(hub::isFinishing));
        assertEquals(ChangeStuPhoneNumberActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
