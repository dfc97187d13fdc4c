/*
 * Builds the request address for one grade's subjects and textbook versions, and parses the reply
 * into that same grade. setNj must be called first, because both getReqUrl and getNj read the
 * stored Nj and fail on a null one.
 */
package com.bribetor.renrentong.activity.gradeAndPressChoice.service;

import android.content.Context;

import com.bribetor.renrentong.activity.gradeAndPressChoice.entity.Jc;
import com.bribetor.renrentong.activity.gradeAndPressChoice.entity.Km;
import com.bribetor.renrentong.activity.gradeAndPressChoice.entity.Nj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradePressService {
	Context context;
	private Nj nj;
	
	public GradePressService(Context context){
		this.context = context;
	}
	
	public void setNj(Nj nj){
		this.nj = nj;
	}
	
	public String getReqUrl(){
		// The JSON value is percent-encoded: braces and quotes are not allowed as such in a URL.
		return "http://courseware.example/CourseWare/Android_Interface/GetGradeVersion.ashx?Jsonarray=" + android.net.Uri.encode("{\"GradeID\":\""+nj.getId()+"\"}");
	}
	
	/**
	 * Expects a "Result" array of subjects, each with a "Version" array. A missing key or wrong
	 * type throws JSONException before the grade is changed. The parsed subjects replace the
	 * stored Nj's list, and that same object is returned.
	 */
	public Nj getNj(String jsonStr) throws JSONException{
		JSONObject job = new JSONObject(jsonStr);
		JSONArray jArray = job.getJSONArray("Result");
		
		List<Km> kmList = new ArrayList<Km>();
		for(int i=0;i<jArray.length();i++){
			JSONObject jObject = jArray.getJSONObject(i);
			Km km = new Km();
			km.setId(jObject.getString("SubjectId"));
			km.setName(jObject.getString("SubjectName"));
			
			JSONArray jArray2 = jObject.getJSONArray("Version");
			List<Jc> jcList = new ArrayList<Jc>();
			for(int j=0;j<jArray2.length();j++){
				JSONObject jObject2 = jArray2.getJSONObject(j);
				Jc jc = new Jc();
				jc.setId(jObject2.getString("VersionValue"));
				jc.setName(jObject2.getString("VersionName"));
				jcList.add(jc);
			}
			km.setJcList(jcList);
			kmList.add(km);
		}
		nj.setKmList(kmList);
		return nj;
	}
}
