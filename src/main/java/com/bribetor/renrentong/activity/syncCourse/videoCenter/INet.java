/*
 * Static helpers build Apache HttpClient instances with fixed timeouts, fetch a URL as text or
 * bytes, and parse XML text with a SAX reader into a handler created by reflection from a class.
 * Subclasses supply createUrl and netContextHandler. getContextHandler, getContextCustomerHandler
 * and getVideoByGuidHandler fetch a URL and pass the body to parseXmlString with that handler
 * class, so the parsed result lives in the returned handler. replaceSpace cleans URLs before
 * requests made through getHttpClient and NetProxy. saveXML writes only when a subclass overrides
 * getFileName to return a path.
 */
package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import com.vc.syncCourse.NetProxy;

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
import org.apache.http.client.ClientProtocolException;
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

/**
 * Method:网络抽象类: Description: 网络抽象类
 * 
 */
public abstract class INet {
	public static final String proxy_server = "10.0.0.127";
	public static final int proxy_port = 80;
	/**
	 * Connect timeout in milliseconds for getHttpClient; the read timeout there is set separately
	 * to 15000.
	 */
	public static final int CONNECTION_TIMEOUT = 30000;

	/**
	 *  获得指定URL的EntIty值 <p>
	 *  Description: 
	 * @param url 
	 * @param charset
	 * @return 
	 */
	public static String sendForXMLString(String url,String charset)throws ClientProtocolException, IOException{
		HttpClient client = INet.getHttpClient(false);
		HttpGet method = new HttpGet(INet.replaceSpace(url));
		HttpResponse response = client.execute(method);
		// The status code is not checked, so an error page body is returned as text; the entity is
		// decoded with the caller's charset.
		if(response != null){
			return EntityUtils.toString(response.getEntity(),charset);	 		  
		}
		return null;
	}
	/**
	 * 获取一个 DefaultHttpClient
	 * @param b
	 * @return
	 * @throws UnknownHostException
	 */
	public static DefaultHttpClient getHttpClient(boolean b) throws UnknownHostException {
		HttpParams params = new BasicHttpParams();
	    HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
	    // A connect waits up to 30 s, and each read up to 15 s.
	    HttpConnectionParams.setSoTimeout(params, 15000);
	    HttpProtocolParams.setUserAgent(params, "tvm/Platform\u3000Android");
	    DefaultHttpClient httpclient = new DefaultHttpClient(params);
		// Only when b is true is the request routed through the proxy host and port constants;
		// every caller shown in this class passes false.
		if(b){
			HttpHost proxy = new HttpHost(proxy_server,proxy_port);			
		    httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		return httpclient;
	}
	
	/**
	 * 替换空字符串 ：使String更具适应性
	 * @param url
	 * @return
	 */
	public static String replaceSpace(String url){
		// Null or empty input returns null. Otherwise spaces become %20 and newlines are dropped,
		// so "a b\nc" becomes "a%20bc".
		if(url != null && !"".equals(url)){
			return url.replace(" ", "%20").replace("\n", "");
		}
		return null;
	}
 
	/**
	 *  返回指定URL的网络连接
	 * <p>
	 * Description: 
	 * @param url 需要访问的URL
	 * @return
	 */
	public static HttpURLConnection getDownloadURL(String url){
		HttpURLConnection urlConn = null;
		try {
			boolean bProxy = false;		 	 	
			// Proxy use is off, and any exception is swallowed, so a null result means no
			// connection was obtained.
			urlConn = NetProxy.getConnection(INet.replaceSpace(url),bProxy);  		  		  
		} catch (Exception e) {}
		return urlConn;
	}

	/**
	 * 获取网络资源
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public static byte[] getImg(String path) throws IOException {
		HttpClient client = INet.getHttpClient(false);

		byte[] buf = null;
		try {
			HttpGet method = new HttpGet(INet.replaceSpace(path));
			HttpResponse response = client.execute(method);
			// Only a 200 response fills buf; any other status leaves it null and triggers the
			// IOException below.
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				buf = EntityUtils.toByteArray(response.getEntity());
			}
		} catch (RuntimeException e) {
			// Runtime failures are rewrapped as IOException naming the path; IOExceptions from
			// execute pass through unchanged.
			throw new IOException("Error when load image from " + path);
		} finally {
			// The body has already been copied into buf, so shutting the connection manager down
			// here in every case loses nothing.
			client.getConnectionManager().shutdown();
		}
		if (buf == null)throw new IOException("Error when load image from "+ path);
		return buf;
	}
		
	/**
	 * 解析XML网络数据
	 * 
	 */
	public IContentHandler getContextHandler()throws SAXException, IOException, ParserConfigurationException {
		IContentHandler contentHandler; 
		// If the response is null, xml is null and parseXmlString returns a null handler without
		// parsing.
		String xml = sendForXMLString(createUrl(),"UTF-8");
		contentHandler = parseXmlString(xml,netContextHandler());
		return contentHandler;
	}
	
	/**
	 * Unlike getContextHandler, the URL goes through httpRequestOrThrow: no space replacement, 30
	 * s connect and read timeouts, and UTF-8 decoding.
	 */
	public IContentHandler getContextCustomerHandler() throws SAXException, IOException, ParserConfigurationException {
		IContentHandler contentHandler;
		// The request never returns null. An IOException from the request propagates to the caller.
		String xml = httpRequestOrThrow(createUrl());
		
		contentHandler = parseXmlString(xml, netContextHandler());
		return contentHandler;
	}
	
	/**
	 * 解析XML网络数据所用的处理类
	 * 
	 */
	protected abstract Class<? extends IContentHandler> netContextHandler() throws SAXException, IOException, ParserConfigurationException;

	/**
	 * 创建需要访问的URL
	 * 
	 * @return
	 */
	protected abstract String createUrl();

	/**
	 * XML文件保存名称
	 * 
	 * @return
	 */
	protected String getFileName() {
		// Returning null makes saveXML skip writing.
		return null;
	}

	/**
	 * 解析XML内容
	 * @param xml
	 * @return
	 * @throws SAXException
	 * @throws IOException
	 */
	public static IContentHandler parseXmlString(String xml,
												 Class<? extends IContentHandler> clazz) throws SAXException,
			IOException, ParserConfigurationException {
		IContentHandler handler = null;
		if(xml != null){
			try {
				// This needs a public no-argument constructor; any instantiation failure is
				// swallowed and handler stays null.
				handler = clazz.newInstance();
			} catch (Exception e) {}
			// 获取一个SAXParserFactory的实例
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handlers match on localName, which only a namespace-aware parser fills in.
			factory.setNamespaceAware(true);
			// 通过factory得到SAXParser的实例
			SAXParser parser = factory.newSAXParser();
			// 得到一个XMLReader对象
			XMLReader reader = parser.getXMLReader();
			// 不加载外部实体
			try {
				// Turns off external general and parameter entities; a parser that rejects either
				// feature throws a SAXException subclass, which is ignored so parsing still goes
				// on.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {}
			reader.setContentHandler(handler);
			// Parsing drives the handler's callbacks, so its state holds the result when it is
			// returned; parse errors propagate as SAXException.
			reader.parse(new InputSource(new StringReader(xml)));
		}
		return handler;
	}

	/**
	 * 通过http请求,返回html页面
	 * @param url
	 * @return new String
	 */
	public static String httpRequest(String url) {
		// Callers get this placeholder text, not null, when the request throws an IOException.
		String result = "Something Wrong";
		try {
			result = httpRequestOrThrow(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String httpRequestOrThrow(String url) throws IOException {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response = httpClient.execute(httpGet);
		// A non-200 status is only printed; the body is still read and returned.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			System.out.println("Bad Request!");
		}
		System.out.println(response.toString());
		return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
	}

	/**
	 * 保存XML 文件
	 * 
	 * @param xml
	 */
	protected void saveXML(String xml) {
		FileOutputStream fos = null;
		String fileName = getFileName();
		if (fileName != null) {
			try {
				File file = new File(fileName);
				// createNewFile only creates a missing file; opening the stream then truncates any
				// existing content.
				file.createNewFile();
				fos = new FileOutputStream(file);
				fos.write(xml.getBytes());
				fos.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				// This covers the case where write throws before the close above runs; all I/O
				// errors in this method are silently ignored.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}

			}
		}
	}

	/**
	 * 根据视频id查询视频
	 * 
	 * @param strURL
	 *            查询地址
	 * @return 解析结果
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * @throws IOException
	 */
	public IContentHandler getVideoByGuidHandler(String strURL) throws SAXException, IOException, ParserConfigurationException {
		// The URL is used as given, without replaceSpace, and request errors propagate to the
		// caller.
		String xml = INet.httpRequestOrThrow(strURL);
		return parseXmlString(xml, netContextHandler());
	}

}
