package com.bribetor.renrentong.activity.findpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.bribetor.renrentong.Study;
import com.vc.HostRunner;
import com.vc.R;
import com.vc.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** E4: the 6-digit code goes out by SMS; only that code opens the new-password screen, which saves it. */
@RunWith(HostRunner.class)
public class ForgetpwdActivityTest {

    @Test
    public void smsCodeGatesTheNewPassword() throws Exception {
        ForgetpwdActivity forget = Robolectric.buildActivity(ForgetpwdActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.parentphone)).setText("13900000003");
        forget.findViewById(R.id.sendmessageagain).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13900000003", sms.getDestinationAddress());
        Matcher m = Pattern.compile("验证码为 (\\d{6}) ").matcher(sms.getText());
        assertTrue(sms.getText(), m.find());
        String code = m.group(1);

        // a wrong code is refused
        EditText valcode = (EditText) forget.findViewById(R.id.valcode);
        valcode.setText(code.equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.confirm_btn).performClick();
        assertEquals("验证码不正确！", valcode.getError().toString());
        assertNull(shadowOf(forget).getNextStartedActivity());

        valcode.setText(code);
        forget.findViewById(R.id.confirm_btn).performClick();
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(ChangepwdActivity.class.getName(), next.getComponent().getClassName());

        ChangepwdActivity change = Robolectric.buildActivity(ChangepwdActivity.class, next).setup().get();
        ((EditText) change.findViewById(R.id.newpwd)).setText("abc12345");
        ((EditText) change.findViewById(R.id.newpwd2)).setText("abc12345");
        change.findViewById(R.id.confirm_btn).performClick();
        assertTrue(Study.await(change::isFinishing));
        assertEquals("abc12345", Store.table("study.passwords").get("13900000003"));
    }

    @Test
    public void shortOrMismatchedPasswordsAreRefusedBeforeSending() throws Exception {
        Intent intent = new Intent().putExtra("info_type", "1").putExtra("parentphone", "13900000004");
        ChangepwdActivity change = Robolectric.buildActivity(ChangepwdActivity.class, intent).setup().get();
        EditText pwd = (EditText) change.findViewById(R.id.newpwd);
        EditText again = (EditText) change.findViewById(R.id.newpwd2);
        pwd.setText("abc12");
        change.findViewById(R.id.confirm_btn).performClick();
        assertEquals("密码长度不能小于6位！", pwd.getError().toString());
        pwd.setText("abc123");
        again.setText("abc124");
        change.findViewById(R.id.confirm_btn).performClick();
        assertEquals("两次输入密码不一致！", again.getError().toString());
        Thread.sleep(300);
        assertNull(Store.table("study.passwords").get("13900000004"));
    }
}
