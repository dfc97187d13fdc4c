package com.vc.activity;

import static com.vc.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.vc.HostRunner;
import com.vc.R;
import com.vc.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** B3: BuyActivity (from BuyDialog): plans and discounts, the order, and Alipay's answer (unpaid here). */
@RunWith(HostRunner.class)
public class BuyActivityTest {

	@Test
	public void alipayOrderAnsweredUnpaidIsDeleted() throws Exception {
		LoginActivityTest.account("13800000011", "abc123", 30);
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class).putExtra("userid", "13800000011");
		BuyActivity activity = Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());

		activity.findViewById(R.id.thirtyPerMonth).performClick();
		activity.findViewById(R.id.threeMonth).performClick();
		assertEquals("86", ((TextView) activity.findViewById(R.id.total)).getText().toString()); // 30 x 3 x 0.95

		activity.findViewById(R.id.zhifubaoRtl).performClick();
		activity.findViewById(R.id.payButton).performClick();
		List<Object> orderIds = Store.list("login.orderIds");
		waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		String orderId = (String) orderIds.get(orderIds.size() - 1);
		assertFalse(Store.table("login.orders").containsKey(orderId));
		assertTrue(activity.isFinishing());
	}
}
