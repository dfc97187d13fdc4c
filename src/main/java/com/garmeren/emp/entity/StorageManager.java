package com.garmeren.emp.entity;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space on the external storage, where the courseware files are kept.
 */
public class StorageManager {
	/** Space (MB) the courseware download needs at least. */
	private static final long MIN_FREE_MB = 10;

	/**
	 * @return true when the external storage is mounted and has more than MIN_FREE_MB free
	 */
	public static boolean isHasMoreAvaliableSpace() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long freeMb = sf.getAvailableBlocksLong() * sf.getBlockSizeLong() / 1024 / 1024;
		return freeMb > MIN_FREE_MB;
	}
}
