package com.vc.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads files the app ships. */
public class FileMethod {

	/** A res/raw file as UTF-8 text. */
	public static String OpenRawFile(Context context, int rawId) throws IOException {
		InputStream in = context.getResources().openRawResource(rawId);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
