package com.synelor.mebrowser.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.synelor.mebrowser.providers.BookmarksProviderWrapper;
import com.vc.R;

/**
 * The bookmarks tab of BookmarksHistoryActivity: a tap opens the bookmark in the browser (EXTRA_ID_URL).
 */
public class BookmarksListActivity extends Activity {

	private Cursor mCursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mebrowser_bookmarks_list_activity);
		ListView list = (ListView) findViewById(R.id.BookmarksListActivity_List);
		list.setEmptyView(findViewById(R.id.BookmarksListActivity_EmptyTextView));
		mCursor = BookmarksProviderWrapper.getBookmarks(getContentResolver());
		list.setAdapter(new SimpleCursorAdapter(this, R.layout.mebrowser_bookmark_row, mCursor,
				new String[] { "title", "url" }, new int[] { R.id.BookmarkRow_Title, R.id.BookmarkRow_Url }, 0));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Cursor c = (Cursor) parent.getItemAtPosition(position);
				openUrl(BookmarksListActivity.this, c.getString(c.getColumnIndex("url")), false);
			}
		});
	}

	/** Returns the url to the browser through the tab host's result. */
	static void openUrl(Activity activity, String url, boolean newTab) {
		Intent result = new Intent();
		result.putExtra("EXTRA_ID_URL", url);
		result.putExtra("EXTRA_ID_NEW_TAB", newTab);
		Activity target = activity.getParent() != null ? activity.getParent() : activity;
		target.setResult(RESULT_OK, result);
		target.finish();
	}

	@Override
	protected void onDestroy() {
		if (mCursor != null) {
			mCursor.close();
		}
		super.onDestroy();
	}
}
