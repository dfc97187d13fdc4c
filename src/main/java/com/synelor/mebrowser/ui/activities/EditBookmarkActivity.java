package com.synelor.mebrowser.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.synelor.mebrowser.providers.BookmarksProviderWrapper;
import com.vc.R;

/**
 * Adds or edits a bookmark (extras EXTRA_ID_BOOKMARK_ID, -1 for a new one, EXTRA_ID_BOOKMARK_TITLE, EXTRA_ID_BOOKMARK_URL).
 */
public class EditBookmarkActivity extends Activity {

	private EditText mTitle;
	private EditText mUrl;
	private long mRowId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mebrowser_edit_bookmark_activity);
		mTitle = (EditText) findViewById(R.id.EditBookmarkActivity_TitleValue);
		mUrl = (EditText) findViewById(R.id.EditBookmarkActivity_UrlValue);
		mRowId = getIntent().getLongExtra("EXTRA_ID_BOOKMARK_ID", -1);
		mTitle.setText(getIntent().getStringExtra("EXTRA_ID_BOOKMARK_TITLE"));
		mUrl.setText(getIntent().getStringExtra("EXTRA_ID_BOOKMARK_URL"));
		((Button) findViewById(R.id.EditBookmarkActivity_BtnOk)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = mUrl.getText().toString().trim();
				if (TextUtils.isEmpty(url)) {
					Toast.makeText(EditBookmarkActivity.this, "请输入网址", Toast.LENGTH_SHORT).show();
					return;
				}
				BookmarksProviderWrapper.setAsBookmark(getContentResolver(), mRowId, mTitle.getText().toString(), url, true);
				setResult(RESULT_OK);
				finish();
			}
		});
		((Button) findViewById(R.id.EditBookmarkActivity_BtnCancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
