package com.vc.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vc.HostRunner;
import com.vc.R;
import com.vc.service.DownloadService;
import com.vc.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/** C9: the three update screens read /interface/version; a newer client is downloaded into storage. */
@RunWith(HostRunner.class)
public class UpDataActivityTest {
	private static <T extends Activity> T checked(Class<T> screen) throws Exception {
		T a = Robolectric.buildActivity(screen).setup().get();
		TextView ver = (TextView) a.findViewById(R.id.VerNameTv);
		ParentFixture.await(() -> !"暂无".equals(ver.getText().toString()) && ver.getText().length() > 0);
		return a;
	}

	@Test
	public void newerVersionIsDownloadedOlderOneIsNot() throws Exception {
		App.localVersion = 100;
		UpDataActivity a = checked(UpDataActivity.class);
		assertEquals("2.0.0", ((TextView) a.findViewById(R.id.VerNameTv)).getText().toString());
		a.findViewById(R.id.UpDate_Btn).performClick();
		Intent download = ParentFixture.downloadStarted();
		assertEquals("http://downloads.example/client/client_student.apk", download.getStringExtra("url"));
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		File apk = new File(DownloadService.downloadDir(ParentFixture.app()), "client_student.apk");
		ParentFixture.await(apk::isFile);
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/parent/client/client_student.apk").toPath()), Files.readAllBytes(apk.toPath()));

		UpDataActivityDialog d = checked(UpDataActivityDialog.class);
		d.findViewById(R.id.UpDate_Btn).performClick();
		assertEquals("http://updates.example/client/app_student.apk", ParentFixture.downloadStarted().getStringExtra("url"));

		App.localVersion = 300;
		com.vc.UpDataActivity current = checked(com.vc.UpDataActivity.class);
		assertEquals("已经是最新版本", ((TextView) current.findViewById(R.id.VerNameTv)).getText().toString());
		assertEquals(View.GONE, current.findViewById(R.id.UpDate_Btn).getVisibility());
	}
}
