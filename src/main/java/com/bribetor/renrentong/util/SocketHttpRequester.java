package com.bribetor.renrentong.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP POST of form fields, or of form fields and one file.
 */
public class SocketHttpRequester {

	private static final int TIMEOUT = 10000;

	/**
	 * Posts the fields url-encoded in the given encoding; returns the reply body, or null when the
	 * server does not answer 200.
	 */
	public static byte[] post(String path, Map<String, String> params, String encoding) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(entry.getKey()).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), encoding));
			}
		}
		byte[] data = sb.toString().getBytes(encoding);
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
		conn.setRequestProperty("Content-Length", String.valueOf(data.length));
		OutputStream out = conn.getOutputStream();
		out.write(data);
		out.flush();
		out.close();
		try {
			if (conn.getResponseCode() == 200) {
				return readStream(conn.getInputStream());
			}
			return null;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Posts the fields and the file as multipart/form-data; true when the server answers 200.
	 */
	public static boolean post(String path, Map<String, String> params, FormFile file) throws Exception {
		String boundary = "---------------------------" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = null;
		try {
			out = conn.getOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					out.write(("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
							+ entry.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + file.getParameterName()
					+ "\"; filename=\"" + file.getFilname() + "\"\r\n"
					+ "Content-Type: " + file.getContentType() + "\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file.getFile());
			try {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
			int code = conn.getResponseCode();
			if (code == 200) {
				readStream(conn.getInputStream());
			}
			return code == 200;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} finally {
				conn.disconnect();
			}
		}
	}

	private static byte[] readStream(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}
}
