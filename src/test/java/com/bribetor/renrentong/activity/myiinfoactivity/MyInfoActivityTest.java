package com.bribetor.renrentong.activity.myiinfoactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetor.renrentong.Study;
import com.bribetor.renrentong.activity.feedback.FeedBackActivity;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.service.MyInfoService;
import com.vc.HostRunner;
import com.vc.R;
import com.vc.activity.BindActivity;
import com.vc.activity.LoginActivity;
import com.vc.dialog.BuyDialog1;
import com.vc.stub.Store;
import com.vc.util.GotoUtil;
import com.vc.utils.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** E3: the student's profile from the server, the version check, the about screen, the avatar upload and feedback sent. */
@RunWith(HostRunner.class)
public class MyInfoActivityTest {

    /** A parent in the trial (the stand-in's account) logs in from the launcher, passes the purchase by and binds the child. */
    public static void bindChild(Application app, String child) throws Exception {
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("phone", "13900000015");
        account.put("parid", "13900000015");
        account.put("pwd", EncryptUtil.pwdHash("abc123"));
        account.put("provincecode", "430000");
        account.put("registered", System.currentTimeMillis());
        Store.table("login.accounts").put("13900000015", account);
        GotoUtil.GotoLoginActivity(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.user)).setText("13900000015");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        login.findViewById(R.id.login).performClick();
        assertTrue(Study.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof BuyDialog1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 忽略
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.bingdingphone)).setText(child);
        bind.findViewById(R.id.confirm_btn).performClick();
        assertTrue(Study.await(bind::isFinishing));
    }

    @Test
    public void profileAndNewVersionShowAndFeedbackReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindChild(app, "13800000001");
        Intent intent = new Intent(app, MyInfoActivity.class).putExtra("childUserAccount", "13800000001")
                .putExtra("clientVersion", "10").putExtra("clientVersionNum", "2.0.0");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, intent).setup().get();
        TextView name = (TextView) info.findViewById(R.id.txt_name);
        TextView update = (TextView) info.findViewById(R.id.update_tv);
        assertTrue(Study.await(() -> "李明".contentEquals(name.getText()) && update.getText().toString().startsWith("发现新版本")));
        assertEquals("发现新版本 V2.1.0", update.getText().toString());
        assertEquals("湖南省长沙市芙蓉区", ((TextView) info.findViewById(R.id.txt_address)).getText().toString());
        assertEquals("七年级1班", ((TextView) info.findViewById(R.id.detailInfo)).getText().toString());
        assertEquals("男", ((TextView) info.findViewById(R.id.txt_sex)).getText().toString());
        // 关于 opens the about screen with the app's version
        info.findViewById(R.id.rl_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("V 2.0.0", ((TextView) about.findViewById(R.id.update_top_tv)).getText().toString());

        // the avatar goes up through MyInfoService as the profile's user id; the server then serves it
        GlobalVariables.USER_ID = "10001";
        File photo = new File(app.getCacheDir(), "head.jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        assertTrue(new MyInfoService().upLoadImage(photo.getPath()));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), (byte[]) Store.table("study.photos").get("10001"));

        Intent fb = new Intent(app, FeedBackActivity.class).putExtra("userAccount", "13800000001").putExtra("provinceCode", "430000");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, fb).setup().get();
        int before = Store.list("study.feedback").size();
        feedback.findViewById(R.id.fb_confirm).performClick(); // empty: nothing is sent
        ((EditText) feedback.findViewById(R.id.textcontent)).setText("希望增加错题本");
        feedback.findViewById(R.id.fb_confirm).performClick();
        assertTrue(Study.await(feedback::isFinishing));
        List<Object> sent = Store.list("study.feedback");
        assertEquals(before + 1, sent.size());
        Map<?, ?> last = (Map<?, ?>) sent.get(sent.size() - 1);
        assertEquals("希望增加错题本", last.get("content"));
        assertEquals("13800000001", last.get("userID"));
    }
}
