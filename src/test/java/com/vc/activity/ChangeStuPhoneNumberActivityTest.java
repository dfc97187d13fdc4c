package com.vc.activity;

import static com.vc.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.vc.HostRunner;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.stub.Store;
import com.vc.util.CommonUtil;
import com.vc.util.FileMethod;
import com.vc.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** B4: binding the child's number, the account screen and the password change, for a logged-in parent. */
@RunWith(HostRunner.class)
public class ChangeStuPhoneNumberActivityTest {
	private Application app;
	private Map<String, Object> account;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// MyDbAdapter keeps one instance per process: drop the one an earlier test's application made
		Field instance = MyDbAdapter.class.getDeclaredField("sqlhelper");
		instance.setAccessible(true);
		instance.set(null, null);
		// the launcher's first run, then what a login leaves (LoginActivity.login_success)
		MyDbAdapter dbAdapter = new MyDbAdapter(app);
		dbAdapter.open();
		dbAdapter.ImportVar("vcvariable", FileMethod.OpenRawFile(app, R.raw.var));
		dbAdapter.close();
		account = LoginActivityTest.account("13800000021", "abc123", 0);
		dbAdapter.changeUserName("13800000021");
		dbAdapter.changeStringValue("UpDataTime", EncryptUtil.pwdHash("abc123"));
	}

	@Test
	public void bindsTheChildNumberAndOpensTheHub() throws Exception {
		ChangeStuPhoneNumberActivity activity = Robolectric.buildActivity(ChangeStuPhoneNumberActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.bingdingphone)).setText("13312345678");
		activity.findViewById(R.id.confirm_btn).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent hub = shadowOf(activity).getNextStartedActivity();
		assertEquals("10005", hub.getStringExtra("actionFlag"));
		assertEquals("13800000021", hub.getStringExtra("parentUserAccount"));
		assertEquals("13312345678", hub.getStringExtra("childUserAccount"));
		assertEquals("13312345678", account.get("childmobile"));
		assertEquals(account.get("stuid"), CommonUtil.getStudentID(app));
	}

	@Test
	public void accountScreenAndPasswordChange() throws Exception {
		AccountActivity accountActivity = Robolectric.buildActivity(AccountActivity.class).setup().get();
		assertEquals("13800000021", ((TextView) accountActivity.findViewById(R.id.phone_tv)).getText().toString());
		accountActivity.findViewById(R.id.Changepass_RelativeLayout).performClick();
		assertEquals(AboutUsActivity.class.getName(),
				shadowOf(accountActivity).getNextStartedActivity().getComponent().getClassName());

		Ch_PassActivity activity = Robolectric.buildActivity(Ch_PassActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.old_passEt)).setText("wrong1");
		((EditText) activity.findViewById(R.id.new_passEt1)).setText("xyz789");
		((EditText) activity.findViewById(R.id.new_passEt2)).setText("xyz789");
		activity.findViewById(R.id.change_Btn).performClick();
		assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.old_passEt)).setText("abc123");
		((EditText) activity.findViewById(R.id.new_passEt1)).setText("xyz789");
		((EditText) activity.findViewById(R.id.new_passEt2)).setText("xyz789");
		activity.findViewById(R.id.change_Btn).performClick();
		waitFor(() -> activity.isFinishing());
		assertEquals(EncryptUtil.pwdHash("xyz789"), account.get("pwd"));
		assertEquals(EncryptUtil.pwdHash("xyz789"), new MyDbAdapter(app).getPassWord());
	}
}
