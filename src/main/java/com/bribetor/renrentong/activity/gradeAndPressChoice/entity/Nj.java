package com.bribetor.renrentong.activity.gradeAndPressChoice.entity;

import com.vc.syncCourse.filterEntity.Item;

import java.util.List;

/**
 * 年级: a grade and its subjects.
 */
public class Nj implements Item {

	private String id;
	private String name;
	private boolean isChecked;
	private List<Km> kmList;

	public Nj() {
	}

	public Nj(String id, String name) {
		this.id = id;
		this.name = name;
	}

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

	public List<Km> getKmList() {
		return kmList;
	}

	public void setKmList(List<Km> kmList) {
		this.kmList = kmList;
	}
}
