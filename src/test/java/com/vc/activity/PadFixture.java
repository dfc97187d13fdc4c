package com.vc.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.vc.db.DBHelper;
import com.vc.service.DownloadService;
import com.vc.stub.Store;
import com.vc.utils.Constants;
import com.vc.utils.EncryptUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/** The pad screens' test state: a parent registered on the stand-in, logged in on the pad, with a bound student. */
public final class PadFixture {
	public static final String PARENT = "13900000002";
	public static final String PWD = EncryptUtil.pwdHash("123456");
	public static final String STUID = "S2001";
	public static final String CHILD = "13700000003";

	private PadFixture() {
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The server's account (as registration and binding leave it) and the pad's login (as LoginActivity leaves it). */
	public static Map<String, Object> login() {
		for (String t : new String[] {"pad.profiles", "pad.photos", "pad.tickets", "pad.downloads", "pad.devices"}) Store.table(t).clear();
		Constants.ServerVersion = 0;
		Map<String, Object> account = new ConcurrentHashMap<>();
		account.put("phone", PARENT);
		account.put("parid", PARENT);
		account.put("pwd", PWD);
		account.put("provincecode", "21000000");
		account.put("registered", System.currentTimeMillis());
		account.put("stuid", STUID);
		account.put("childmobile", CHILD);
		account.put("schoolcode", "210101001");
		Store.table("login.accounts").put(PARENT, account);
		ContentValues user = new ContentValues();
		user.put("parentphone", PARENT);
		user.put("parentpwd", PWD);
		user.put("provincecode", "21000000");
		user.put("parentstate", "2");
		DBHelper db = DBHelper.getInstance(app());
		db.insertInfo("vcuser", user);
		db.setVariable("studentid", STUID);
		db.setVariable("studentphone", CHILD);
		db.setVariable("schoolcode", "210101001");
		db.setVariable("isbind", "1");
		return account;
	}

	/** Puts every network the host reports into the given state, available only when CONNECTED (DISCONNECTED: the screens see no network). */
	public static void network(NetworkInfo.State state) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(state);
			shadowOf(info).setAvailableStatus(state == NetworkInfo.State.CONNECTED);
		}
	}

	/** Runs the main looper until the condition holds (at most 5 s: requests go to the stand-in). */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(20);
		}
		fail("condition not met in 5 s");
	}

	/** The download request the screen sent (other services started before it are passed over). */
	public static Intent downloadRequest() {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if ("git.dzc.downloadmanager.downloadAdd".equals(i.getAction())) return i;
		}
		throw new AssertionError("no download requested");
	}

	/** Delivers a system broadcast as the host does: to each receiver the manifest declares for it. */
	public static void broadcast(Intent intent) throws Exception {
		for (ResolveInfo r : app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app(), intent);
		}
	}

	/** Hands a download request to the service the manifest names for it; the file it wrote, once complete. */
	public static String download(Intent request) throws Exception {
		String service = app().getPackageManager().resolveService(request, 0).serviceInfo.name;
		if (!DownloadService.class.getName().equals(service)) fail("download action answered by " + service);
		Robolectric.buildService(DownloadService.class, request).create().startCommand(0, 1);
		final File file = new File(DownloadService.downloadDir(app()), request.getStringExtra("fileName"));
		await(() -> file.exists());
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
