package com.vc.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;

import com.vc.R;
import com.vc.db.DBHelper;
import com.vc.db.MyDbAdapter;
import com.vc.service.DownloadService;
import com.vc.util.FileMethod;
import com.vc.stub.Store;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The parent tools' test state: a logged-in parent (vcvariable "UpData") with a bound student. */
final class ParentFixture {
	static final String PARENT = "13800000001";
	static final String STUDENT = "S1001";

	private ParentFixture() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Forgets the statics a previous test's application left behind, and the parent's server data. */
	static void reset() throws Exception {
		// the lock and net screens set a process-wide penalty-death VM policy
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		MyDbAdapter.cache.clear();
		Field f = MyDbAdapter.class.getDeclaredField("sqlhelper");
		f.setAccessible(true);
		f.set(null, null);
		for (String t : new String[] {"parent.apps", "parent.periods", "parent.phonebook", "parent.sitetypes", "parent.sites", "whitelist"}) {
			Store.table(t).clear();
		}
	}

	/** What the first run seeds (raw urlmemo and var, as HomeActivity imports them), with the parent logged in. */
	static void login() throws IOException {
		MyDbAdapter db = new MyDbAdapter(app());
		db.open();
		db.ImportUrlMemo("vcwebsitehis", FileMethod.OpenRawFile(app(), R.raw.urlmemo));
		db.ImportVar("vcvariable", FileMethod.OpenRawFile(app(), R.raw.var));
		db.close();
		db.changeUserName(PARENT);
		db.queryCache();
		DBHelper.getInstance(app()).setVariable("studentid", STUDENT);
	}

	/** Runs the main looper until the condition holds (at most 5 s: requests go to the stand-in). */
	static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(20);
		}
		fail("condition not met in 5 s");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last DownloadService start (the application starts its own services too). */
	static Intent downloadStarted() {
		Intent found = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if (i.getComponent() != null && DownloadService.class.getName().equals(i.getComponent().getClassName())) found = i;
		}
		return found;
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}
}
