package com.bribetor.renrentong.activity.gradeAndPressChoice.entity;

import com.vc.syncCourse.filterEntity.Item;

import java.util.List;

/**
 * 科目: a subject of one grade, its textbooks and the one chosen.
 */
public class Km implements Item {

	private String id;
	private String name;
	private boolean isChecked;
	private List<Jc> jcList;
	private Jc selectedJc;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public boolean getIsChecked() {
		return isChecked;
	}

	public List<Jc> getJcList() {
		return jcList;
	}

	public void setJcList(List<Jc> jcList) {
		this.jcList = jcList;
	}

	public Jc getSelectedJc() {
		return selectedJc;
	}

	public void setSelectedJc(Jc selectedJc) {
		this.selectedJc = selectedJc;
	}
}
