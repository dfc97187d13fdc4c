/*
 * Shows a fixed explanatory text: onCreate reads a raw resource into memory, decodes it as GB2312
 * and places it in a TextView. The back key closes the screen, and resume and pause report the
 * page's start and end to the analytics agent.
 */
package com.vc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 显示说明文字的界面
 */
public class M_GuideActivity extends Activity{
	
	private TextView textview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_m_guide);
		
		textview = (TextView)findViewById(R.id.textTool1);
		textview.setText(OpenRawFile(this, R.raw.explain_ln));
		
	}
	
	/**
	 * Reads the resource in 1024-byte chunks until read returns -1; if anything fails, the error
	 * is printed and the empty string is returned, since str is only set after decoding succeeds.
	 */
	public String OpenRawFile(Context act, int resourceID) {
        String str = "";
        try {
            InputStream in = act.getResources().openRawResource(resourceID);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            int len = 0;
            while (-1 != (len = in.read(buffer))) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            byte[] data = outStream.toByteArray();
            in.close();
            // The raw file is decoded as GB2312, not the platform default charset.
            str = new String(data, "gb2312");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str;
    }
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key only finishes this activity and consumes the event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(M_GuideActivity.class.getName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(M_GuideActivity.class.getName());
		MobclickAgent.onPause(this);
	}
	
}
