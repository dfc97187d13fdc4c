/*
 * Calls the operations of one endpoint, CommonURl.yixinLogin, each picked by an optId field added
 * to the base request map from BaseClient. Every reply is parsed as JSON whose "result" object
 * carries success "1" on success; getToken returns the token, getYixinGroupList builds one
 * YixinGroup per entry of result.data, and getYixinClassInfo fills a single YixinGroup from result
 * itself. A null reply or any other success value gives null; only getToken catches exceptions,
 * the other two pass them to the caller.
 */
package com.bribetor.renrentong.client;

import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.domain.YixinGroup;
import com.bribetor.renrentong.util.SocketHttpRequester;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 易信接口
 */
public class V2YixinService extends BaseClient {
	
	public String getToken(){
		
		Map<String, String> req = new HashMap<String, String>();
		// putAll copies the base entries into this fresh map, so the timestamp and optId added
		// below change only this request.
		req.putAll(super.getRequestBaseMap());
		SimpleDateFormat   formatter   =   new   SimpleDateFormat  ("yyyyMMddHHmmss");    
		Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间        
		// The timestamp is the local time as 14 digits, from year down to seconds.
		String   dateString   =   formatter.format(curDate); 
		req.put("timestamp", dateString);
		req.put("optId", "10119102");
		
		try {
			byte[] returnstr = SocketHttpRequester.post(CommonURl.yixinLogin, req, "utf-8");
			if(returnstr != null) {
				String data =new String(returnstr);
				JSONObject obj = new JSONObject(data).getJSONObject("result");
				// getString throws if success or token is absent; the catch below turns that into
				// a null token.
				if(obj.getString("success").equals("1")) {
					return obj.getString("token");
				}
			}
		} 
		catch(Exception e){
			e.printStackTrace();
		}
		return null;
	} 
	
	public ArrayList<YixinGroup> getYixinGroupList() throws Exception {
		
		ArrayList<YixinGroup> data = new ArrayList<YixinGroup>();
		Map<String, String> req = new HashMap<String, String>();
		req.putAll(super.getRequestBaseMap());
		req.put("optId", "10119101");
		
		byte[] returnstr = SocketHttpRequester.post(CommonURl.yixinLogin, req, "utf-8");
		if(returnstr != null) {
			String result1 =new String(returnstr);
			JSONObject jobj = new JSONObject(result1).getJSONObject("result");
			
			if(jobj.getString("success").equals("1")){
				JSONArray jarr = jobj.getJSONArray("data");
				
				// An empty data array gives an empty list rather than null, so callers can tell no
				// groups from a failed call.
				for(int i=0; i < jarr.length();i++) {
					
					JSONObject obj = jarr.getJSONObject(i);
					YixinGroup yg = new YixinGroup();
					yg.setYxtClassId(obj.getString("id"));
					yg.setName(obj.getString("name"));
					yg.setYixinClassId(obj.getString("yixinClassId"));
					data.add(yg);
				}
				return data;
			}else {
				return null;
			}
		}
		else return null;
	}
	
	public YixinGroup getYixinClassInfo() throws Exception {
		YixinGroup yg = new YixinGroup();
		Map<String, String> req = new HashMap<String, String>();
		req.putAll(super.getRequestBaseMap());
		
		SimpleDateFormat   formatter   =   new   SimpleDateFormat  ("yyyyMMddHHmmss");    
		Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间        
		String   dateString   =   formatter.format(curDate); 
		req.put("timestamp", dateString);
		req.put("optId", "20102101");
		
		byte[] returnstr = SocketHttpRequester.post(CommonURl.yixinLogin, req, "utf-8");
		if(returnstr != null) 
		{
			String result1 =new String(returnstr);
			JSONObject jobj = new JSONObject(result1).getJSONObject("result");
			if(jobj.getString("success").equals("1")){
				
				yg.setName(jobj.getString("name"));
				yg.setYixinClassId(jobj.getString("yixinClassId"));
				yg.setYxtClassId(jobj.getString("id"));
				yg.setToken(jobj.getString("token"));
				return yg;
			}else{
				return null;
			}
		}else{
			return null;
		}
	}

}
