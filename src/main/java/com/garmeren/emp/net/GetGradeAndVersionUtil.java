/*
 * Reads the grade record saved as JSON in a private preferences file and turns it into the values
 * the network layer needs: comma-joined subject ids, comma-joined selected textbook ids, and an
 * array of subject names. Every public method re-reads and re-parses the stored JSON through
 * getNjFromSharePre, so nothing is cached apart from the Context.
 */
package com.garmeren.emp.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bribetor.renrentong.activity.gradeAndPressChoice.entity.Km;
import com.bribetor.renrentong.activity.gradeAndPressChoice.entity.Nj;
import com.bribetor.renrentong.util.StringHelper;

import java.util.List;

public class GetGradeAndVersionUtil {

	private Context context;
	
	public GetGradeAndVersionUtil(Context context){
		this.context=context;
	}
	/**
	 * 获取年级ID
	 * @return
	 */
	public String getNjId(){
		String njId = "";
		Nj nj = getNjFromSharePre();
		if(nj == null){
			return njId;
		}else{
			njId=nj.getId();
			if(StringHelper.isNullorEmpty(njId)){
				return njId;
			}else{
				return "";
			}
			
		}
	}
	/**
	 * 获取科目ID,用‘,’隔开
	 * @return
	 */
	public String getKmIds(){
		String kmIds ="";
		Nj nj = getNjFromSharePre();
		if(nj == null){
			return kmIds;
		}else{
			List<Km> kmList = nj.getKmList();
			if(kmList== null || kmList.size() <= 0){
				return kmIds;
			}else{
				// Only subjects with a real id (not null and not the literal text "null") and a
				// chosen textbook are joined; ids 3 and 5 build "3,5," and the trim below yields
				// "3,5", while no match returns "".
				for (Km km : kmList) {
					String kmId = km.getId();
					if(kmId != null && !kmId.equals("null") && km.getSelectedJc() != null)
					kmIds += kmId + ",";
				}
				if(kmIds.length() > 1)
				kmIds = kmIds.substring(0, kmIds.length() -1);
				return kmIds;
			}
			
		}
	}
	/**
	 * 获取各科目已选项的ID,用,隔开
	 * @return
	 */
	public String getJcIds(){
		String jcIds="";
		String jcId="";
		Nj nj = getNjFromSharePre();
		if(nj == null){
			return jcIds;
		}else{
			List<Km> kmList = nj.getKmList();
			if(kmList== null || kmList.size() <= 0){
				return jcIds;
			}else{
				// Subjects without a selected textbook are skipped; selections with ids 7 and 9
				// produce "7,9".
				for (Km km : kmList) {
					if(km.getSelectedJc() != null){
						jcId =km.getSelectedJc().getId();
						jcIds+=jcId+",";
					}
					
				}
				if(jcIds.length() > 1) 
				jcIds =jcIds.substring(0, jcIds.length() -1);
				return jcIds;
			}
		
		}
	}
	/**
	 * 按年级获取科目名字
	 * @return
	 */
	public String[] getKmIdsByNj(boolean hasAll){
		// With hasAll the array starts with "全部", so two stored subjects give length 3 with their
		// names at indexes 1 and 2; with no record or no subject list a fixed list of nine names
		// is used, and an empty stored list gives just "全部" or an empty array.
		Nj nj = getNjFromSharePre();
		String[] kmIds;
		if(nj == null){
			if(hasAll){
				kmIds =new String[]{"全部","英语", "语文", "数学", "历史", "政治", "物理", "化学", "地理", "生物"};
			}else{
				kmIds =new String[]{"英语", "语文", "数学", "历史", "政治", "物理", "化学", "地理", "生物"};
			}
		}else{
			List<Km> kmList = nj.getKmList();
			if(kmList == null){
				if(hasAll){
					kmIds =new String[]{"全部","英语", "语文", "数学", "历史", "政治", "物理", "化学", "地理", "生物"};
				}else{
					kmIds =new String[]{"英语", "语文", "数学", "历史", "政治", "物理", "化学", "地理", "生物"};
				}
			}else{
				
				if(hasAll){
					kmIds = new String[kmList.size() + 1];
					kmIds[0] = "全部";
					
					for (int i=1; i<= kmList.size();i++) {
						kmIds[i] = kmList.get(i-1).getName();
					}
				}else{
					kmIds = new String[kmList.size()];
					
					for (int i = 0; i<kmList.size();i++) {
						kmIds[i] = kmList.get(i).getName();
					}

				}
			}
		}
		return kmIds;
	}
	/**
	 * 获取保存在sharepre的年级数据
	 * @return nj
	 */
	private Nj getNjFromSharePre() {
		 Gson gson=new Gson();
		 //读取SharePre中保存的年级数据
		 SharedPreferences shared =context.getSharedPreferences("UserGradeDataFile", Context.MODE_PRIVATE);
		 // A missing key yields a null string, for which Gson returns null, and each caller treats
		 // that as no grade saved.
		 String json=shared.getString("UserGradeData",  null);
		 return gson.fromJson(json, Nj.class);
	}

}
