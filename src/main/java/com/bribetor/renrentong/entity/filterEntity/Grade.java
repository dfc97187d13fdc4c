package com.bribetor.renrentong.entity.filterEntity;

import java.util.List;

/**
 * 筛选条件：年级（含其科目）
 */
public class Grade {
	private String gradeId;
	private String gradeName;
	private List<Course> courseList;
	private boolean checked;

	public String getGradeId() {
		return gradeId;
	}
	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
	public String getGradeName() {
		return gradeName;
	}
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
	public List<Course> getCourseList() {
		return courseList;
	}
	public void setCourseList(List<Course> courseList) {
		this.courseList = courseList;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
