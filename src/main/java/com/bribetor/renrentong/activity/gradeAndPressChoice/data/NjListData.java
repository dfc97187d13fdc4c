/*
 * Supplies the fixed list of twelve grades, coded G04 to G15, as Nj objects for the grade choice.
 */
package com.bribetor.renrentong.activity.gradeAndPressChoice.data;

import com.bribetor.renrentong.activity.gradeAndPressChoice.entity.Nj;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级list数据类
 * */
public class NjListData{
	static List<Nj> njList;
	/**
	 * Each call replaces the static list with a fresh one and refills it, so callers get a new
	 * list rather than one built earlier.
	 */
	public static List<Nj> getNjList(){
		njList = new ArrayList<Nj>();
		addNj("G04", "一年级");
		addNj("G05", "二年级");
		addNj("G06", "三年级");
		addNj("G07", "四年级");
		addNj("G08", "五年级");
		addNj("G09", "六年级");
		addNj("G10", "七年级");
		addNj("G11", "八年级");
		addNj("G12", "九年级");
		addNj("G13", "高一");
		addNj("G14", "高二");
		addNj("G15", "高三");
		return njList;
	}
	
	private static void addNj(String id,String name){
		Nj nj = new Nj(id,name);
		njList.add(nj);
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
}
