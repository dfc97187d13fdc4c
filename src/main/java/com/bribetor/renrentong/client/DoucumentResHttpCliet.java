/*
 * Two static helpers POST the given JSON text as the form field JsonInfo to a relative path on
 * port 8081 and return the body only on status 200, null otherwise. They differ only in the target
 * host: getPostMethod uses CommonURl.JIAOXUEYUN_PAYMENT_URL, while getPostMethodPayment reads it
 * from a system property with a fixed fallback. Each call builds its own HttpClient, so no state
 * is shared between calls.
 */
package com.bribetor.renrentong.client;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class DoucumentResHttpCliet {
	//资源文档接口
	public static String getPostMethod(String urlmethod,String params, String Encoding) {
		HttpClient httpClient = new HttpClient();
		HttpMethod method = null;
		try {
			httpClient.getHostConfiguration().setHost(com.bribetor.renrentong.constant.CommonURl.JIAOXUEYUN_PAYMENT_URL, 8081, "http");
			
			PostMethod postMethod = new PostMethod(urlmethod);
			NameValuePair username = new NameValuePair("JsonInfo", params);// 参数封装
			postMethod.setRequestBody(new NameValuePair[] { username, });
			// Encoding sets the charset of the form body, so the JSON text is encoded with it
			// before sending.
			postMethod.getParams().setParameter(
					HttpMethodParams.HTTP_CONTENT_CHARSET, Encoding);
			method = postMethod;
			// This five-second limit applies to opening the connection; exceptions from it, from
			// executeMethod or from reading the body are printed and end in the null return below.
			httpClient.setConnectionTimeout(5 * 1000);
			// 响应状态码
			int statusCode = httpClient.executeMethod(method);
			if (statusCode == HttpStatus.SC_OK){
				return method.getResponseBodyAsString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 释放连接
			if (method != null) {
				method.releaseConnection();
			}
		}
		return null;
	}
	//支付资源文档
	public static String getPostMethodPayment(String urlmethod,String params, String Encoding) {
		HttpClient httpClient = new HttpClient();
		HttpMethod method = null;
		try {
			httpClient.getHostConfiguration().setHost(System.getProperty("DoucumentResHttpCliet.getPostMethodPayment", "203.0.113.20"), 8081, "http");
			
			PostMethod postMethod = new PostMethod(urlmethod);
			NameValuePair username = new NameValuePair("JsonInfo", params);// 参数封装
			postMethod.setRequestBody(new NameValuePair[] { username, });
			postMethod.getParams().setParameter(
					HttpMethodParams.HTTP_CONTENT_CHARSET, Encoding);
			method = postMethod;
			httpClient.setConnectionTimeout(5 * 1000);
			// 响应状态码
			int statusCode = httpClient.executeMethod(method);
			if (statusCode == HttpStatus.SC_OK){
				return method.getResponseBodyAsString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 释放连接
			if (method != null) {
				method.releaseConnection();
			}
		}
		return null;
	}
}
