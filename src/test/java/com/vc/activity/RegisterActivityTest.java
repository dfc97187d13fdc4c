package com.vc.activity;

import static com.vc.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.vc.HostRunner;
import com.vc.R;
import com.vc.dialog.BuyDialog1;
import com.vc.stub.Store;
import com.vc.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** B2: registration (device check, regions, SMS code, account), then the login it hands over to. */
@RunWith(HostRunner.class)
public class RegisterActivityTest {

	@Test
	public void registerThenLogIn() throws Exception {
		RegisterActivity activity = fillIn("13900000202");
		activity.findViewById(R.id.register_btn).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("62010200", ((Map<?, ?>) Store.table("login.accounts").get("13900000202")).get("provincecode"));

		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		Robolectric.buildActivity(LoginActivity.class, login).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof BuyDialog1);
		// a new account is in its trial: logged in, offered the purchase
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof BuyDialog1);
	}

	@Test
	public void registeringOfflineSaysSoAndCanBeTriedAgain() throws Exception {
		RegisterActivity activity = fillIn("13900000203");
		PadFixture.network(NetworkInfo.State.DISCONNECTED);
		View register = activity.findViewById(R.id.register_btn);
		register.performClick();
		waitFor(register::isEnabled);
		assertEquals("网络访问失败，请检查您的网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(register.isEnabled());
		assertNull(Store.table("login.accounts").get("13900000203"));
	}

	/** Fills the form, picks a region and enters the SMS code that the stand-in received. */
	private static RegisterActivity fillIn(String phone) throws Exception {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		waitFor(() -> true);
		((EditText) activity.findViewById(R.id.parentTel_et)).setText(phone);
		((EditText) activity.findViewById(R.id.parentPwd_et)).setText("abc123");
		((EditText) activity.findViewById(R.id.confirmPwd_et)).setText("abc123");

		Spinner province = (Spinner) activity.findViewById(R.id.provinceSpinner);
		Spinner city = (Spinner) activity.findViewById(R.id.citySpinner);
		Spinner zone = (Spinner) activity.findViewById(R.id.zoneSpinner);
		province.setSelection(1); // 甘肃
		waitFor(() -> city.getCount() > 1);
		assertEquals("兰州市", city.getItemAtPosition(1).toString());
		city.setSelection(1);
		waitFor(() -> zone.getCount() > 1);
		zone.setSelection(1);
		waitFor(() -> true);

		activity.findViewById(R.id.getSmsCodeBtn).performClick();
		List<Object> sms = Store.list("login.sms:" + phone);
		waitFor(() -> !sms.isEmpty());
		String code = ((Map<?, ?>) sms.get(0)).get("regcode").toString();
		((EditText) activity.findViewById(R.id.smsCode)).setText(code);
		return activity;
	}

	@Test
	public void aDeviceAlreadyBoundIsSentToLogin() throws Exception {
		String device = App.GetMack(RuntimeEnvironment.getApplication());
		Store.table("login.devices").put(device, "13900000009");
		try {
			RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
			waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
			assertEquals("该手机设备已注册，不允许重复注册", ShadowToast.getTextOfLatestToast());
			assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		} finally {
			Store.table("login.devices").remove(device);
		}
	}
}
