package com.synelor.mebrowser.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vc.utils.MyApp;

/**
 * Bookmarks and history, kept in the app's own SQLite database (table bookmarks: _id, title, url, visits, date,
 * created, bookmark, favicon).
 */
public class BookmarksProviderWrapper {

	public enum BookmarksSource {
		STOCK, INTERNAL
	}

	private static BookmarksSource mBookmarksSource = BookmarksSource.INTERNAL;
	private static SQLiteOpenHelper mHelper;
	private static Context mContext;

	public static void setBookmarksSource(BookmarksSource source) {
		mBookmarksSource = source;
	}

	private static synchronized SQLiteDatabase db() {
		Context context = MyApp.getInstance();
		if (mHelper == null || mContext != context) {
			mContext = context;
			mHelper = new SQLiteOpenHelper(context, "bookmarks.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, "
							+ "visits INTEGER DEFAULT 0, date INTEGER DEFAULT 0, created INTEGER, bookmark INTEGER DEFAULT 0, favicon BLOB)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return mHelper.getWritableDatabase();
	}

	/** Bookmarks and visited pages whose title or url contains the pattern, most visited first. */
	public static Cursor getUrlSuggestions(ContentResolver contentResolver, String pattern, boolean lookInHistory) {
		String where = lookInHistory ? "(bookmark = 1 OR visits > 0)" : "bookmark = 1";
		String[] args = null;
		if (pattern != null) {
			where += " AND (title LIKE ? OR url LIKE ?)";
			args = new String[] { "%" + pattern + "%", "%" + pattern + "%" };
		}
		return db().rawQuery("SELECT _id, title AS URL_SUGGESTION_TITLE, url AS URL_SUGGESTION_URL FROM bookmarks WHERE "
				+ where + " ORDER BY bookmark DESC, visits DESC", args);
	}

	public static Cursor getBookmarks(ContentResolver contentResolver) {
		return db().query("bookmarks", null, "bookmark = 1", null, null, null, "title COLLATE NOCASE");
	}

	public static Cursor getHistory(ContentResolver contentResolver) {
		return db().query("bookmarks", null, "visits > 0", null, null, null, "date DESC");
	}

	public static Cursor getBookmarkById(ContentResolver contentResolver, long id) {
		return db().query("bookmarks", null, "_id = ?", new String[] { String.valueOf(id) }, null, null, null);
	}

	/** Saves a bookmark: a new one when id is -1, else updates that row. An url already known becomes a bookmark. */
	public static void setAsBookmark(ContentResolver contentResolver, long id, String title, String url, boolean isBookmark) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("url", url);
		values.put("bookmark", isBookmark ? 1 : 0);
		if (id == -1) {
			Cursor c = db().query("bookmarks", new String[] { "_id" }, "url = ?", new String[] { url }, null, null, null);
			try {
				if (c.moveToFirst()) {
					id = c.getLong(0);
				}
			} finally {
				c.close();
			}
		}
		if (id == -1) {
			values.put("created", System.currentTimeMillis());
			db().insert("bookmarks", null, values);
		} else {
			db().update("bookmarks", values, "_id = ?", new String[] { String.valueOf(id) });
		}
	}

	public static void deleteBookmark(ContentResolver contentResolver, long id) {
		ContentValues values = new ContentValues();
		values.put("bookmark", 0);
		db().update("bookmarks", values, "_id = ?", new String[] { String.valueOf(id) });
		db().delete("bookmarks", "_id = ? AND visits = 0", new String[] { String.valueOf(id) });
	}

	/** Records a visit of the page (its url, or the original url it was opened from). */
	public static void updateHistory(ContentResolver contentResolver, String title, String url, String originalUrl) {
		Cursor c = db().query("bookmarks", new String[] { "_id", "visits" }, "url = ? OR url = ?",
				new String[] { url, originalUrl == null ? url : originalUrl }, null, null, null);
		try {
			ContentValues values = new ContentValues();
			values.put("title", title);
			values.put("date", System.currentTimeMillis());
			if (c.moveToFirst()) {
				values.put("visits", c.getInt(1) + 1);
				db().update("bookmarks", values, "_id = ?", new String[] { c.getString(0) });
			} else {
				values.put("url", url);
				values.put("visits", 1);
				values.put("created", System.currentTimeMillis());
				db().insert("bookmarks", null, values);
			}
		} finally {
			c.close();
		}
	}

	public static void updateFavicon(ContentResolver contentResolver, String url, String originalUrl, byte[] favicon) {
		ContentValues values = new ContentValues();
		values.put("favicon", favicon);
		db().update("bookmarks", values, "url = ? OR url = ?", new String[] { url, originalUrl == null ? url : originalUrl });
	}

	/** Clears the history (visits) and/or the bookmarks; a row that is neither any more goes. */
	public static void clearHistoryAndOrBookmarks(ContentResolver contentResolver, boolean clearHistory, boolean clearBookmarks) {
		ContentValues values = new ContentValues();
		if (clearHistory) {
			values.put("visits", 0);
			values.put("date", 0);
		}
		if (clearBookmarks) {
			values.put("bookmark", 0);
		}
		if (values.size() > 0) {
			db().update("bookmarks", values, null, null);
		}
		db().delete("bookmarks", "bookmark = 0 AND visits = 0", null);
	}
}
