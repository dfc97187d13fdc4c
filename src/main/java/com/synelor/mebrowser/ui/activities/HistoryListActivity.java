package com.synelor.mebrowser.ui.activities;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.synelor.mebrowser.providers.BookmarksProviderWrapper;
import com.vc.R;

/**
 * The history tab of BookmarksHistoryActivity: visited pages, newest first; a tap opens the page.
 */
public class HistoryListActivity extends Activity {

	private Cursor mCursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mebrowser_history_list_activity);
		ListView list = (ListView) findViewById(R.id.HistoryListActivity_List);
		mCursor = BookmarksProviderWrapper.getHistory(getContentResolver());
		list.setAdapter(new SimpleCursorAdapter(this, R.layout.mebrowser_history_row, mCursor,
				new String[] { "title", "url" }, new int[] { R.id.HistoryRow_Title, R.id.HistoryRow_Url }, 0));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Cursor c = (Cursor) parent.getItemAtPosition(position);
				BookmarksListActivity.openUrl(HistoryListActivity.this, c.getString(c.getColumnIndex("url")), false);
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (mCursor != null) {
			mCursor.close();
		}
		super.onDestroy();
	}
}
