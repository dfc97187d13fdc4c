/*
 * Sends one form-encoded POST to port 8081 of the host in CommonURl.JIAOXUEYUN_PAYMENT_URL,
 * carrying the given JSON text in the single field JsonInfo, and returns the response body only
 * when the status is 200. Every other status and any exception yield null, and the connection is
 * released in each case.
 */
package com.bribetor.renrentong.activity.videoResource;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class VideoDoucumentResHttpCliet {
	//资源文档接口
	public static String getPostMethod(String urlmethod,String params, String Encoding) {
		HttpClient httpClient = new HttpClient();
		HttpMethod method = null;
		try {
			// The relative path passed to PostMethod is resolved against this host, port and
			// scheme.
			httpClient.getHostConfiguration().setHost(com.bribetor.renrentong.constant.CommonURl.JIAOXUEYUN_PAYMENT_URL, 8081, "http");
			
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
