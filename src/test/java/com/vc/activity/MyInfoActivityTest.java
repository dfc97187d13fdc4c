package com.vc.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import com.bribetor.renrentong.activity.feedback.FeedBackActivity;
import com.vc.HostRunner;
import com.vc.R;
import com.vc.db.DBHelper;
import com.vc.stub.Store;
import com.vc.utils.Constants;
import com.vc.utils.DialogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** D2: the student's profile from the server, renamed, a new picture taken, cropped and uploaded; the screens it opens. */
@RunWith(HostRunner.class)
public class MyInfoActivityTest {
	private Map<String, Object> profile;

	@Before
	public void setUp() {
		PadFixture.login();
		profile = new ConcurrentHashMap<>();
		profile.put("name", "小明");
		profile.put("sex", "1");
		profile.put("provinceName", "辽宁省");
		profile.put("cityName", "沈阳市");
		profile.put("areaName", "和平区");
		profile.put("gradeInfoName", "三年级");
		profile.put("classInfoName", "二班");
		Store.table("pad.profiles").put(PadFixture.STUID, profile);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's graphics: the picture is really decoded
	public void profileIsShownRenamedAndGetsAnUploadedPicture() throws Exception {
		MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class, new Intent(PadFixture.app(), MyInfoActivity.class)).setup().get();
		PadFixture.await(() -> "小明".equals(text(a, R.id.txt_name)));
		assertEquals("男", text(a, R.id.txt_sex));
		assertEquals(PadFixture.CHILD, text(a, R.id.txt_phone));
		assertEquals("辽宁省沈阳市和平区", text(a, R.id.txt_address));
		assertEquals("三年级二班", text(a, R.id.detailInfo));

		a.findViewById(R.id.rl_name).performClick();
		DialogUtil.Name_eText.setText("小红");
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.confirmadd).performClick();
		PadFixture.await(() -> "小红".equals(text(a, R.id.txt_name)));
		assertEquals("小红", profile.get("name"));
		assertEquals("小红", DBHelper.getInstance(a).getVariable("studentname"));

		a.findViewById(R.id.img_head).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// the camera and the crop (file:// outputs) are outside apps: their result, the cropped picture, is handed back
		picture(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
		new File(Environment.getExternalStorageDirectory(), "stuphone").mkdirs();
		a.onActivityResult(3, Activity.RESULT_OK, null);
		PadFixture.await(() -> "头像上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		byte[] sent = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "stuphone/temp.jpg").toPath());
		assertArrayEquals(sent, (byte[]) Store.table("pad.photos").get(PadFixture.STUID));
	}

	@Test
	public void opensUpgradeParentAccountAndFeedback() throws Exception {
		ActivityController<MyInfoActivity> screen = Robolectric.buildActivity(MyInfoActivity.class, new Intent(PadFixture.app(), MyInfoActivity.class)).setup();
		MyInfoActivity a = screen.get();
		ShadowActivity shadow = shadowOf(a);
		PadFixture.await(() -> "小明".equals(text(a, R.id.txt_name)));
		a.findViewById(R.id.rl_parent).performClick();
		assertEquals(ParentAccountActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.rl_update).performClick();
		Intent upgrade = shadow.getNextStartedActivity();
		assertEquals(UpGradeActivity.class.getName(), upgrade.getComponent().getClassName());
		// the version the upgrade screen fetched shows on the profile when it is back
		Robolectric.buildActivity(UpGradeActivity.class, upgrade).setup();
		PadFixture.await(() -> Constants.ServerVersion == 2);
		screen.pause().resume();
		assertEquals("发现新版本", text(a, R.id.update_tv));
		a.findViewById(R.id.rl_feedback).performClick();
		Intent feedback = shadow.getNextStartedActivity();
		assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
		assertEquals(PadFixture.PARENT, feedback.getStringExtra("userAccount"));
		assertEquals("21000000", feedback.getStringExtra("provinceCode"));
	}

	@Test
	public void unboundStudentGetsNoParentAccount() throws Exception {
		Store.table("login.accounts").clear();
		MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class, new Intent(PadFixture.app(), MyInfoActivity.class)).setup().get();
		PadFixture.await(() -> "请绑定家长账号并绑定学生".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		a.findViewById(R.id.rl_parent).performClick();
		assertEquals("请绑定家长账号并绑定学生", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
