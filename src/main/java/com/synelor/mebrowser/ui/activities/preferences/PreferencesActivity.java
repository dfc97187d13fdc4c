package com.synelor.mebrowser.ui.activities.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.vc.R;

/**
 * The browser's settings (home page, search, JavaScript, images, clear cache on exit), read by MainActivity and
 * CustomWebView from the default shared preferences.
 */
public class PreferencesActivity extends PreferenceActivity {

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.mebrowser_preferences);
	}
}
