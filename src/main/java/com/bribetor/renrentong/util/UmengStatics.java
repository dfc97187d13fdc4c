/*
 * Sends a custom analytics event through MobclickAgent, tagged with the function type, the current
 * time and a description of the signed-in user. getInstance lazily creates one shared instance,
 * and the class holds no other state.
 */
package com.bribetor.renrentong.util;

import android.content.Context;

import com.bribetor.renrentong.constant.GlobalVariables;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengStatics {
	private static UmengStatics umengStaticsq;
	
	private UmengStatics(){
		
	}
	
	public static UmengStatics getInstance(){
		if(umengStaticsq == null){
			umengStaticsq = new UmengStatics();
		}
		return umengStaticsq;
	}
	
	public void setUmengStaticParmas(Context context, String functionType, String event_id){
    	Map<String, String> mapUmeng = new HashMap<String, String>();
    	mapUmeng.put("functionType", functionType);
    	mapUmeng.put("openTime", BasicUtils.getCurentTime());
    	// Without a user or account, the event is labelled as a guest. Accounts with system role
    	// "1" also get role and province entries plus a telecom-user label, and all others get an
    	// internet-user label.
    	if (GlobalVariables.userInfo != null && GlobalVariables.userInfo.getAccount() != null) {
    		mapUmeng.put("userAccount", GlobalVariables.userInfo.getAccount());
			if(GlobalVariables.userInfo.getSystemUserRole().equals("1")){
	    		mapUmeng.put("userRole", GlobalVariables.userInfo.getRoleId());
	    		mapUmeng.put("province", GlobalVariables.userInfo.getProvinceCode());
	    		String roleName = "";
	    		// Role id "3" is labelled teacher, and any other role id is labelled parent.
	    		if(GlobalVariables.userInfo.getRoleId().equals("3")){
	    			roleName = "教师";
	    		}else{
	    			roleName = "家长";
	    		}
	    		mapUmeng.put("userInfo", "电信用户" + GlobalVariables.userInfo.getAccount() + roleName);
	    	} else{
	    		mapUmeng.put("userInfo", "互联网用户"+ GlobalVariables.userInfo.getAccount());
	    	}
		} else{
    		mapUmeng.put("userInfo", "游客");
    	}
    	MobclickAgent.onEvent(context, event_id, mapUmeng);
    } 
}
