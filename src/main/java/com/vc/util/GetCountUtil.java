package com.vc.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Counts of unread messages. */
public class GetCountUtil {

	/** Unread received SMS; 0 where the inbox can't be read. */
	public static int getNewSmsCount(Context context) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "type = 1 and read = 0", null, null);
			return c == null ? 0 : c.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
