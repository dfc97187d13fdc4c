package com.bribetor.renrentong.activity.gradeAndPressChoice.entity;

import com.vc.syncCourse.filterEntity.Item;

/**
 * 教材: a textbook version of one subject.
 */
public class Jc implements Item {

	private String id;
	private String name;
	private boolean isChecked;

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
}
