/*
 * Shows one article received in the "appInfo" intent extra. It sets the title bar to a shortened
 * title and shows the date, the full content and, if there is an attachment, its image. type
 * records whether an image exists (1 for none, 2 for an image). The top-right button passes the
 * image URL, a 100-character excerpt and type to share.
 */
package com.bribetor.renrentong.activity.studyMethod;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.entity.AppInfos;
import com.bribetor.renrentong.util.CommonImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

public class StudyMethodScanActivity extends BaseActivity {
	
	private int type; 
	private AppInfos ai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ww_study_method_scan);
		// Requires the extra, because initView and the title line use ai without a null check.
		ai = (AppInfos) getIntent().getSerializableExtra("appInfo");
		initView();
		// Titles longer than 6 characters are cut. A title of 8 characters shows its first 6
		// followed by "...".
		setMyTitle(ai.getTitle().length()>6?ai.getTitle().substring(0,6)+"...":ai.getTitle());
	}

	private void initView() {
		Button button = (Button) findViewById(R.id.top_btn_return);
		Button top_btn_search = (Button) findViewById(R.id.top_btn_search);
		TextView contexttitle = (TextView) findViewById(R.id.contexttitle);
		TextView contexttime = (TextView) findViewById(R.id.contexttime);
		ImageButton contextimage = (ImageButton) findViewById(R.id.contextimage);
		TextView context = (TextView) findViewById(R.id.context);
		// The hidden search slot is restyled as the share button, whose clicks forClick handles.
		top_btn_search.setBackgroundResource(R.drawable.ww_v2selector_share_btn);
		contexttitle.setText(ai.getTitle());
		contexttime.setText(ai.getDate());
		context.setText(new StringBuffer().append("\t\t\t").append(ai.getContent()));
		// type is set here and used only when sharing.
		if (ai.getAttachments()== null) {
			contextimage.setVisibility(View.GONE);
			type = 1;
		}else{
			type = 2;
			contextimage.setVisibility(View.VISIBLE);
			CommonImageLoader.getInstance(StudyMethodScanActivity.this).loaderImage(ai.getAttachments().getUrl(), contextimage);
		}
	}

	public void back(View v) {
		switch (v.getId()) {
		case R.id.top_btn_return:
			ai = null;
			finish();
			break; 
		default: 
			break;
		}
	}
	public void forClick(View v) {
		switch (v.getId()) { 
		case R.id.top_btn_search:
			if (ai.getAttachments()== null) {
				// Without an attachment the path is an empty string. The excerpt follows the same
				// 100-character rule as the list rows.
				share("",ai.getContent().length()>100?ai.getContent().substring(0, 100)+"...":ai.getContent(),type);
			}else{
				share(ai.getAttachments().getUrl(),ai.getContent().length()>100?ai.getContent().substring(0, 100)+"...":ai.getContent(),type);
			}
		break;
		default:
			break;
		}  
	}
  
	private void share(String path,String contect,int type){}
  
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StudyMethodScanActivity"); 
		MobclickAgent.onResume(this);
	}
  
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StudyMethodScanActivity");
		MobclickAgent.onPause(this);
	}
}
