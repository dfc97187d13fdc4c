package com.bribetor.renrentong.entity.filterEntity;

import java.util.List;

/**
 * 筛选条件：科目（含其教材版本）
 */
public class Course {
	private String courseId;
	private String courseName;
	private List<Version> versionList;
	private boolean checked;

	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public List<Version> getVersionList() {
		return versionList;
	}
	public void setVersionList(List<Version> versionList) {
		this.versionList = versionList;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
