package com.bribetor.renrentong.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the public web service: one SOAP operation taking the request XML and returning the reply XML.
 */
public class WsCallAdapter {

	private static final String NAMESPACE = "http://tempuri.org/";

	/** The operation's result text, or null when the service can't be reached. */
	public String wsCall(String url, String method, String xml) {
		HttpURLConnection conn = null;
		try {
			String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<" + method + " xmlns=\"" + NAMESPACE + "\"><xml>" + escape(xml) + "</xml></" + method + ">"
					+ "</soap:Body></soap:Envelope>";
			byte[] data = envelope.getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", NAMESPACE + method);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				bos.write(buf, 0, n);
			}
			in.close();
			String reply = bos.toString("UTF-8");
			String open = "<" + method + "Result>";
			int start = reply.indexOf(open);
			int end = reply.indexOf("</" + method + "Result>");
			if (start < 0 || end < start) {
				return reply;
			}
			return unescape(reply.substring(start + open.length(), end));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}
}
