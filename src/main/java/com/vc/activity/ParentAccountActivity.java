package com.vc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vc.R;
import com.vc.db.DBHelper;

/**
 * The bound parent account, opened from MyInfoActivity: the parent's number, membership level and period,
 * as the last login stored them.
 */
public class ParentAccountActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_parent_account);

		DBHelper db = DBHelper.getInstance(this);
		((TextView) findViewById(R.id.phone_tv)).setText(db.getInfo("vcuser", "parentphone"));
		((TextView) findViewById(R.id.level_tv)).setText(db.getInfo("vcuser", "parentlevel"));
		((TextView) findViewById(R.id.starttime_tv)).setText(db.getInfo("vcuser", "parentstartime"));
		((TextView) findViewById(R.id.stoptime_tv)).setText(db.getInfo("vcuser", "parentstoptime"));

		ImageButton backBtn = (ImageButton) findViewById(R.id.back_imageButton);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
