/*
 * Sends one form-encoded POST carrying a JSON string to the host named by
 * CommonURl.JIAOXUEYUN_PAYMENT_URL on port 8081 and returns the response body. It uses the Commons
 * HttpClient 3 API and creates a fresh client on each call.
 */
package com.bribetor.renrentong.util;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * @ClassName: DoucumentResHttpCliet
 * @Description:文档资源访问HttpCliet 
 */
public class DoucumentResHttpCliet {

	/**
	 * getPostMethod(发送POST请求并返回响应内容)
	 * @param urlmethod
	 * @param params
	 * @param Encoding
	 * @return String
	 */
	public static String getPostMethod(String urlmethod,String params, String Encoding ){
		  
		HttpClient httpClient = new HttpClient();
		PostMethod method = null;
		try {
			
			//IP地址\端口
			httpClient.getHostConfiguration().setHost(com.bribetor.renrentong.constant.CommonURl.JIAOXUEYUN_PAYMENT_URL, 8081, "http");
			// urlmethod is resolved against the host set just above, so a path alone is enough.
			method = new PostMethod(urlmethod);
			
			//JSON 数据
			NameValuePair simcard = new NameValuePair("JsonInfo", params);
			
			method.setRequestBody(new NameValuePair[] { simcard });
			//编码格式  
			method.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, Encoding);
			// 设置连接超时并执行获取返回
			httpClient.setConnectionTimeout(5 * 1000);
			// Only a 200 returns the body; any other status, or an exception, falls through to
			// null, so callers cannot tell the two apart.
			int returnCode = httpClient.executeMethod(method);
			if (returnCode == HttpStatus.SC_OK) {
			    return method.getResponseBodyAsString();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Releasing in finally returns the connection whether or not the body was read.
			method.releaseConnection();
		}
		return null;
	}

    
	
}
