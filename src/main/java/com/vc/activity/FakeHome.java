/*
 * Places a phone call to the number passed in the Num extra and closes itself at once, with Umeng
 * page tracking around the time it is visible.
 */
package com.vc.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class FakeHome extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String Num = intent.getExtras().getString("Num");
		Intent callIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + Num));
		startActivity(callIntent);
		// Finishing right after the call starts keeps this activity from staying open.
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(FakeHome.class.getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(FakeHome.class.getName());
		MobclickAgent.onPause(this);
	}
}
