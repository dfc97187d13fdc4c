/*
 * Fetches XML over HTTP and parses it with SAX into a content handler. Subclasses supply the
 * request URL (createUrl) and the handler class (netContextHandler). getContextHandler fetches
 * through sendForXMLString and decodes the body as UTF-8. getContextCustomerHandler and
 * getVideoByGuidHandler fetch through httpRequest, which returns null on an I/O failure.
 * parseXmlString creates a fresh handler for each parse and fills it, so no parse state is kept
 * between calls. Static helpers also fetch image bytes and build plain URL connections.
 */
package com.vc.syncCourse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class INet {
	/**
	 * Connect timeout in milliseconds (30 s). httpRequest also uses it as the socket read timeout.
	 */
	public static final int CONNECTION_TIMEOUT = 30000;
	public static final int proxy_port = 80;
	/**
	 * The proxy host and port are used only when getHttpClient is passed true, and the callers
	 * shown here pass false.
	 */
	public static final String proxy_server = "10.0.0.127";

	public static String sendForXMLString(String urlText, String enc)
			throws IOException {
		HttpClient client = INet.getHttpClient(false);
		HttpGet method = new HttpGet(replaceSpace(urlText));
		HttpResponse response = client.execute(method);
		// The status code is not checked, so the body of any response is returned. Only getImg
		// requires a 200 status.
		if (response != null) {
			return EntityUtils.toString(response.getEntity(), enc);
		} else {
			return null;
		}
	}

	/**
	 * 设置HTTP CLIENT的超时时间
	 */
	public static DefaultHttpClient getHttpClient(boolean useProxy)
			throws UnknownHostException {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		// The read timeout is 15 s, shorter than the 30 s connect timeout.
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

	public static String replaceSpace(String url) {

		// Null or empty input gives null rather than an empty URL.
		if (url == null || "".equals(url)) {
			return null;
		}
		// Only spaces are percent-encoded and newlines are removed. For example, "a b" followed by
		// a newline and "c" becomes "a%20bc".
		return url.replace(" ", "%20").replace("\n", "");
	}

	public static HttpURLConnection getDownloadURL(String url) {
		boolean useProxy = false;
		HttpURLConnection httpCon = null;
		try {
			// Any failure, such as a malformed URL, is swallowed and null is returned. The
			// returned connection has not yet connected to the server.
			httpCon = NetProxy.getConnection(replaceSpace(url), useProxy);
		} catch (Exception e) {
		}
		return httpCon;
	}

	public static byte[] getImg(String path) throws IOException {

		HttpClient client = INet.getHttpClient(false);
		byte[] buf = null;
		try {
			HttpGet method = new HttpGet(replaceSpace(path));
			HttpResponse response = client.execute(method);
			// Only a 200 response fills buf. Any other status leaves it null, so the check after
			// the finally block throws.
			if (response != null
					&& response.getStatusLine().getStatusCode() == 200) {
				buf = EntityUtils.toByteArray(response.getEntity());
			}
		} catch (RuntimeException e) {
			throw new IOException("Error when load image from " + path);
		} finally {
			// Shutting down the connection manager releases this client's connections whether the
			// call succeeded or threw.
			client.getConnectionManager().shutdown();
		}
		if (buf == null)
			throw new IOException("Error when load image from " + path);
		return buf;
	}

	public IContentHandler getContextHandler() throws SAXException,
			IOException, ParserConfigurationException {
		// The subclass URL is fetched, the body is decoded as UTF-8, and the result is parsed into
		// a new instance of the subclass's handler class.
		String xmlString = sendForXMLString(createUrl(), "UTF-8");
		return parseXmlString(xmlString, netContextHandler());
		
	}
	
	public IContentHandler getContextCustomerHandler() throws SAXException,
			IOException, ParserConfigurationException {
		// httpRequest returns null on an I/O failure, and parsing is then skipped.
		String xmlString = httpRequest(createUrl());
		return parseXmlString(xmlString, netContextHandler());
		
	}

	protected abstract String createUrl();

	protected abstract Class<? extends IContentHandler> netContextHandler()
			throws SAXException, IOException, ParserConfigurationException;

	/**
	 * xml请求地址对应的文件名
	 */
	protected String getFileName() {
		// The null default means saveXML writes nothing unless a subclass overrides this.
		return null;
	}

	/**
	 * 直接分析字符串
	 */
	public static IContentHandler parseXmlString(String xmlString,
			Class<? extends IContentHandler> contentHandler)
			throws SAXException, IOException, ParserConfigurationException {
		IContentHandler handler = null;
		// A null string skips parsing and returns null.
		if (xmlString != null) {
			try {
				// The handler class needs an accessible no-argument constructor. If creating it
				// fails, the exception is ignored and handler stays null.
				handler = contentHandler.newInstance();
			} catch (Exception e) {
			}

			SAXParserFactory spfactory = SAXParserFactory.newInstance();
			SAXParser saxParser = spfactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// 不解析外部实体
			try {
				// Turning off external general and parameter entities stops the parser from
				// loading outside resources that the XML refers to. A parser without these
				// features throws, and that exception is ignored.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
			}
			xmlReader.setContentHandler(handler);
			InputSource xmlInputSource = new InputSource(new StringReader(
					xmlString));
			// Parsing is synchronous, so the handler has received every SAX callback before it is
			// returned.
			xmlReader.parse(xmlInputSource);

		}
		return handler;
	}

	public static String httpRequest(String url) {
		HttpParams httpParameters = new BasicHttpParams();
		// Unlike getHttpClient, both timeouts here are 30 s, and no user agent or proxy is set.
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters,	CONNECTION_TIMEOUT);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(url);
		String result = "";
		try {
			HttpResponse response = httpClient.execute(httpGet);
			// A non-200 status is only logged. The body is still read and returned.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				System.out.println("Bad Request!");
			}
			System.out.println(response.toString());
			result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException yields null, so no error text is parsed as XML.
			result = null;
		}
		return result;
	}

	protected void saveXML(String xml) {
		FileOutputStream fos = null;
		// Nothing is written unless getFileName returns a path. Write errors are silently dropped.
		String filename = getFileName();
		try {
			if (filename != null) {

				File file = new File(filename);
				file.createNewFile();
				fos = new FileOutputStream(file);
				// The string is encoded with the platform default charset. Any existing file
				// content is overwritten.
				fos.write(xml.getBytes());
				fos.close();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public IContentHandler getVideoByGuidHandler(String strURL)
			throws SAXException, IOException, ParserConfigurationException {
		String xml = null;
			// strURL is sent unchanged, without the space replacement that the other fetches
			// apply.
			xml = httpRequest(strURL);		
		return parseXmlString(xml, netContextHandler());
	}


}
