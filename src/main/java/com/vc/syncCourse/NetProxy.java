/*
 * Builds HTTP connections for both the java.net API and the Apache client, optionally routed
 * through a fixed HTTP proxy. Both use a 15-second connect timeout and the same user agent string
 * as INet.
 */
package com.vc.syncCourse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class NetProxy {
	private static final String proxy_server = "10.0.0.127";
	private static final int proxy_port = 80;

	/**
	 * 创建连接
	 * 
	 * @param urlstr 请求地址
	 * @param useProxy 是否走代理
	 */
	public static HttpURLConnection getConnection(String urlstr,
			boolean useProxy) throws IOException {
		URL url = new URL(urlstr);
		HttpURLConnection conn;
		if (useProxy) {
			Proxy proxy = new Proxy(Proxy.Type.HTTP,
					new InetSocketAddress(proxy_server, proxy_port));
			// openConnection only prepares the connection. Nothing is sent until the caller
			// connects or reads.
			conn = (HttpURLConnection) url.openConnection(proxy);
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}
		// Only the connect timeout is set, so reads use the platform default.
		conn.setConnectTimeout(15 * 1000);
		conn.addRequestProperty("User-Agent", "tvm/Platform　Android");
		return conn;
	}

	/**
	 * 获取HttpClient对象
	 * 
	 * @param useProxy 是否走代理
	 */
	public static DefaultHttpClient getHttpClient(boolean useProxy) {
		HttpParams params = new BasicHttpParams();
		// Both timeouts are 15 s, while INet.getHttpClient uses a 30 s connect timeout.
		HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
		HttpConnectionParams.setSoTimeout(params, 1000 * 15);
		HttpProtocolParams.setUserAgent(params, "tvm/Platform　Android");
		DefaultHttpClient httpclient = new DefaultHttpClient(params);
		if (useProxy) {
			HttpHost proxy = new HttpHost(proxy_server, proxy_port);
			httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
		}
		return httpclient;
	}

}
