package com.bribetor.renrentong.activity.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vc.R;

/**
 * Tells the user that the feature needs the paid service and offers to open the payment screen.
 */
public class PaymentAlertDialogActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_alert_dialog);
		findViewById(R.id.payment_ok_btn).setOnClickListener(this);
		findViewById(R.id.payment_cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.payment_ok_btn) {
			Intent intent = new Intent(this, PaymentMainActivity.class);
			intent.putExtra("type", "0");
			startActivity(intent);
		}
		finish();
	}
}
