package com.garmeren.emp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.bribetor.renrentong.constant.DefineUtil;
import com.vc.R;

/**
 * Shows the hint of an exercise (extra "hintData", HTML from the courseware page); a tap closes it.
 */
public class HintActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lh_activity_hint);
		String hintData = getIntent().getStringExtra("hintData");
		WebView hint_wv = (WebView) findViewById(R.id.hint_wv);
		// Relative images of the hint live beside the parsed page in csw_data.
		String base = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DefineUtil.DIR + "/csw_data/";
		hint_wv.loadDataWithBaseURL(base, hintData == null ? "" : hintData, "text/html", "utf-8", null);
		findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
