package com.vc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.vc.HostRunner;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.dialog.BuyDialog;
import com.vc.dialog.BuyDialog1;
import com.vc.stub.Store;
import com.vc.util.App;
import com.vc.util.CommonUtil;
import com.vc.util.FileMethod;
import com.vc.util.GotoUtil;
import com.vc.utils.EncryptUtil;
import com.vc.utils.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** B1: the dock's parent button opens LoginActivity; the login against the server stand-in. */
@RunWith(HostRunner.class)
public class LoginActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShareUtils.SetPermission(app, 1);
		// the launcher's first run seeds the old-generation variables (HomeActivity)
		MyDbAdapter dbAdapter = new MyDbAdapter(app);
		dbAdapter.open();
		dbAdapter.ImportVar("vcvariable", FileMethod.OpenRawFile(app, R.raw.var));
		dbAdapter.close();
	}

	@After
	public void tearDown() {
		ShareUtils.SetPermission(app, 1); // the role is process-wide: leave the student's
	}

	/** An account the server holds, registered daysAgo days ago. */
	static Map<String, Object> account(String phone, String pwd, int daysAgo) {
		Map<String, Object> account = new HashMap<>();
		account.put("phone", phone);
		account.put("parid", phone);
		account.put("pwd", EncryptUtil.pwdHash(pwd));
		account.put("provincecode", "62010200");
		account.put("registered", System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000);
		Store.table("login.accounts").put(phone, account);
		return account;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private LoginActivity openLogin() {
		GotoUtil.GotoLoginActivity(app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static void login(LoginActivity activity, String user, String password) {
		((EditText) activity.findViewById(R.id.user)).setText(user);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.login).performClick();
	}

	@Test
	public void refusesEmptyFieldsAndAWrongPassword() throws Exception {
		account("13800000001", "abc123", 0);
		LoginActivity activity = openLogin();

		login(activity, "", "abc123");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		login(activity, "13800000001", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		login(activity, "13800000001", "wrong1");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() instanceof BuyDialog
				|| ShadowAlertDialog.getLatestAlertDialog() instanceof BuyDialog1);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void unpaidAccountsAreSentToThePurchaseDialogs() throws Exception {
		account("13800000002", "abc123", 30);
		LoginActivity activity = openLogin();
		login(activity, "13800000002", "abc123");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof BuyDialog);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof BuyDialog);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent buy = shadowOf(activity).getNextStartedActivity();
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("13800000002", buy.getStringExtra("userid"));

		// still in the trial: the trial dialog, and no parent rights yet
		account("13800000003", "abc123", 1);
		login(activity, "13800000003", "abc123");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof BuyDialog1);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof BuyDialog1);
		assertEquals(1, ((App) app).GetPermission());
	}

	@Test
	public void paidAccountReachesManageActivityAfterBindingAStudent() throws Exception {
		account("13800000004", "abc123", 60);
		Map<String, Object> order = new HashMap<>();
		order.put("orderId", "T1");
		order.put("userId", "13800000004");
		order.put("memberLevel", "1");
		order.put("payMonth", "12");
		order.put("created", System.currentTimeMillis());
		order.put("paid", Boolean.TRUE); // paid: set on the server by the test
		Store.table("login.orders").put("T1", order);
		Store.list("login.orderIds").add("T1");

		LoginActivity activity = openLogin();
		login(activity, "13800000004", "abc123");
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent bind = shadowOf(activity).getNextStartedActivity();
		assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());

		BindActivity bindActivity = Robolectric.buildActivity(BindActivity.class, bind).setup().get();
		((EditText) bindActivity.findViewById(R.id.bingdingphone)).setText("13312345678");
		bindActivity.findViewById(R.id.confirm_btn).performClick();
		waitFor(() -> shadowOf(bindActivity).peekNextStartedActivity() != null);
		assertEquals(ManageActivity.class.getName(),
				shadowOf(bindActivity).getNextStartedActivity().getComponent().getClassName());

		// what the dock, ManageActivity and the M_List* screens read
		assertEquals(3, ((App) app).GetPermission());
		assertEquals("13800000004", new MyDbAdapter(app).getUserName());
		assertEquals(((Map<?, ?>) Store.table("login.accounts").get("13800000004")).get("stuid"), CommonUtil.getStudentID(app));
	}
}
