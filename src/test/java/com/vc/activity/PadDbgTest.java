package com.vc.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.vc.HostRunner;
import com.vc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class PadDbgTest {
	@Test
	public void dbg() throws Exception {
		PadFixture.login();
		MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class, new Intent(PadFixture.app(), MyInfoActivity.class)).setup().get();
		System.out.println("DBG toast0=" + ShadowToast.getTextOfLatestToast() + " shown=" + ShadowToast.shownToastCount());
		a.findViewById(R.id.rl_parent).performClick();
		System.out.println("DBG toast1=" + ShadowToast.getTextOfLatestToast() + " shown=" + ShadowToast.shownToastCount());
		android.view.View v = a.findViewById(R.id.rl_parent);
		System.out.println("DBG v=" + v + " clickable=" + v.isClickable() + " hasL=" + v.hasOnClickListeners() + " S=" + a.ParentPhone_S);
		a.onClick(v);
		System.out.println("DBG toast2=" + ShadowToast.getTextOfLatestToast() + " shown=" + ShadowToast.shownToastCount());
		com.vc.utils.ToastUtils.showShort(a, "xx");
		System.out.println("DBG toast3=" + ShadowToast.getTextOfLatestToast() + " shown=" + ShadowToast.shownToastCount());
		System.out.println("DBG query=" + a.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:x")), 0));
	}
}
