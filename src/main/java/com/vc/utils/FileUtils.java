package com.vc.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/** Copies the asset fileName to path (to install an APK shipped in assets); false when it can't. */
	public static boolean copyApkFromAssets(Context context, String fileName, String path) {
		try (InputStream is = context.getAssets().open(fileName)) {
			File file = new File(path);
			file.getParentFile().mkdirs();
			try (FileOutputStream fos = new FileOutputStream(file)) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = is.read(buf)) > 0) {
					fos.write(buf, 0, n);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Closes c when there is one; a failure to close is only logged. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
