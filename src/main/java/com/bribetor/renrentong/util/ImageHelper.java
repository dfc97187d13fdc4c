package com.bribetor.renrentong.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures: fetch with a file cache, shrink, read from resources.
 */
public class ImageHelper {

	/** The cached copy of a picture (fetched when missing); its path. */
	public static String getPath(String url, File cache) throws Exception {
		if (!cache.exists()) {
			cache.mkdirs();
		}
		File file = new File(cache, Integer.toHexString(url.hashCode())
				+ url.substring(Math.max(url.lastIndexOf('.'), url.lastIndexOf('/') + 1)).replaceAll("[^.\\w]", ""));
		if (!file.exists()) {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				conn.disconnect();
				return null;
			}
			InputStream in = null;
			File part = new File(cache, file.getName() + ".part");
			OutputStream out = null;
			try {
				in = conn.getInputStream();
				out = new FileOutputStream(part);
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} finally {
						conn.disconnect();
					}
				}
			}
			part.renameTo(file);
		}
		return file.getAbsolutePath();
	}

	/** The picture at the address, through the cache folder; null when it can't be had. */
	public static Bitmap getImage(Context context, String url, File cache) throws Exception {
		if (url == null || url.length() == 0) {
			return null;
		}
		String path = getPath(url, cache);
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	/** The picture re-encoded as JPEG, lowering the quality until it is under 100 KB. */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
		return bitmap == null ? image : bitmap;
	}

	/** The picture file read at a smaller size (longest side about 480 pixels). */
	public static Bitmap createSmallImage(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int longest = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		while (longest / sample > 480) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	public static Bitmap getBitmapFromResources(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
