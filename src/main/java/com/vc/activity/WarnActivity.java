/*
 * Shows a notice screen with no title bar that closes when the user taps its prompt layout. It
 * reports page start and end to MobclickAgent as it resumes and pauses.
 */
package com.vc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;

public class WarnActivity extends Activity {

    LinearLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.warn_activity);
        layout = (LinearLayout)findViewById(R.id.promptId);
        // The prompt layout acts as a dismiss area: one tap finishes the activity.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarnActivity.this.finish();
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(WarnActivity.class.getName());
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(WarnActivity.class.getName());
        MobclickAgent.onPause(this);
    }
  
}
