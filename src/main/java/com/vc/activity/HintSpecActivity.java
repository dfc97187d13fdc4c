/*
 * Shows a full-screen hint image whose picture and tap action depend on the curDefLauncherName
 * extra. When a package name is given, a tap opens that package's application details settings and
 * sets App.launcherStatus to 0. When the name is "null", a tap resets the home choice with
 * clearDefault and then starts the home intent. In both cases the activity finishes after the tap.
 */
package com.vc.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.util.App;

public class HintSpecActivity extends Activity {

	private ImageView imageView;
	private String curDefLauncherName="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_hint_spec);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getString returns null for a missing key, and the next line turns that into "null"
			// as well.
			curDefLauncherName = bundle.getString("curDefLauncherName");
		}
		// no name is the same as "null": no other default launcher, so clear the choice
		if (TextUtils.isEmpty(curDefLauncherName)) curDefLauncherName = "null";
		
		Log.e("20140621", "curDefLauncherName>>"+curDefLauncherName);
		
		imageView = (ImageView) findViewById(R.id.hintId);
		// The image chosen here is always replaced by the next if/else, because both of its
		// branches set one.
		if("null".equalsIgnoreCase(curDefLauncherName)||curDefLauncherName==null||"".equals(curDefLauncherName)){
			imageView.setImageDrawable(getResources().getDrawable(
					R.drawable.hint_spec));
		}
		// Only the exact string "null", which a missing or empty extra becomes, shows the hint
		// image; any other value shows hint_spec.
		if (!"null".equals(curDefLauncherName)) {
			imageView.setImageDrawable(getResources().getDrawable(
					R.drawable.hint_spec));
		} else {
			imageView.setImageDrawable(getResources().getDrawable(
					R.drawable.hint));
		}
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (!"null".equals(curDefLauncherName)) {
					// Settings opens on the details page of the named package, and launcherStatus
					// is reset before leaving.
					intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					Uri uri = Uri.fromParts("package", curDefLauncherName,
							null);
					intent.setData(uri);
					App.launcherStatus = 0;
					startActivity(intent);
					HintSpecActivity.this.finish();
				} else {
					clearDefault();
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);
					HintSpecActivity.this.finish();
				}
				HintSpecActivity.this.finish();
			}
		});
	}

	// Briefly enables the FakeHome component and disables it again so the default launcher choice is reset.
	public void clearDefault() {
		PackageManager PManager = getApplicationContext()
				.getPackageManager();
		// The package string must match the app's own package for this component to name FakeHome.
		ComponentName fakeHome = new ComponentName("com.vc", FakeHome.class.getName());
		PManager.setComponentEnabledSetting(fakeHome,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		Intent homeIntent = new Intent("android.intent.action.MAIN");
		homeIntent.addCategory("android.intent.category.DEFAULT");
		homeIntent.addCategory("android.intent.category.HOME");
		// Resolved between the enable and disable calls, while FakeHome is enabled. DONT_KILL_APP
		// in both calls keeps the app's process running.
		PManager.resolveActivity(homeIntent, 0);
		PManager.setComponentEnabledSetting(fakeHome,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng tracking, closed again in onPause.
		MobclickAgent.onPageStart(HintSpecActivity.class.getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(HintSpecActivity.class.getName());
		MobclickAgent.onPause(this);
	}
}
