package com.vc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vc.HostRunner;
import com.vc.R;
import com.vc.db.DBHelper;
import com.vc.utils.Constants;
import com.vc.utils.NotificationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Map;

/** D3: the version check (type 24) shows the new version, records the membership, notifies, and downloads the update. */
@RunWith(HostRunner.class)
public class UpGradeActivityTest {
	private Map<String, Object> account;
	private NotificationManager nm;

	@Before
	public void setUp() {
		account = PadFixture.login();
		nm = (NotificationManager) PadFixture.app().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}

	UpGradeActivity start() throws Exception {
		UpGradeActivity a = Robolectric.buildActivity(UpGradeActivity.class, new Intent(PadFixture.app(), UpGradeActivity.class)).setup().get();
		PadFixture.await(() -> Constants.ServerVersion == 2);
		return a;
	}

	@Test
	public void newVersionIsShownNotifiedAndDownloaded() throws Exception {
		UpGradeActivity a = start();
		assertEquals("V1.1 学生端", ((TextView) a.findViewById(R.id.VerNameTv)).getText().toString());
		assertEquals("修复已知问题，优化应用商城", ((TextView) a.findViewById(R.id.MemoTv)).getText().toString());
		assertEquals("2", DBHelper.getInstance(a).getInfo("vcuser", "parentstate"));
		assertNotNull(shadowOf(nm).getNotification(NotificationUtils.ID_UPDATE));
		assertNull(shadowOf(nm).getNotification(NotificationUtils.ID_VIP));

		View update = a.findViewById(R.id.UpDate_Btn);
		assertEquals(View.VISIBLE, update.getVisibility());
		update.performClick();
		Intent request = PadFixture.downloadRequest();
		assertEquals("child_pad.apk", request.getStringExtra("fileName"));
		assertTrue(PadFixture.download(request).contains("child_pad.apk"));
	}

	@Test
	public void endedTrialIsRecordedAndNotified() throws Exception {
		account.put("registered", System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
		UpGradeActivity a = start();
		assertEquals("0", DBHelper.getInstance(a).getInfo("vcuser", "parentstate"));
		assertNotNull(shadowOf(nm).getNotification(NotificationUtils.ID_VIP));
	}
}
