package com.garmeren.emp.entity;

import java.util.List;

/**
 * One attempt at a courseware test: a row of the content table with its exercises.
 */
public class Content {
	private String grade;
	private int subject;
	private int category;
	private int colume;
	private int courceId;
	private String title;
	private int count;
	private String saveTime;
	private String fileName;
	private int totalScore;
	private int useScore;
	private int isUpload;
	private String testTime;
	private int coastTime;
	private String uuid;
	private List<Exercise> exercList;

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public int getSubject() {
		return subject;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getColume() {
		return colume;
	}

	public void setColume(int colume) {
		this.colume = colume;
	}

	public int getCourceId() {
		return courceId;
	}

	public void setCourceId(int courceId) {
		this.courceId = courceId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public int getUseScore() {
		return useScore;
	}

	public void setUseScore(int useScore) {
		this.useScore = useScore;
	}

	public int getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(int isUpload) {
		this.isUpload = isUpload;
	}

	public String getTestTime() {
		return testTime;
	}

	public void setTestTime(String testTime) {
		this.testTime = testTime;
	}

	public int getCoastTime() {
		return coastTime;
	}

	public void setCoastTime(int coastTime) {
		this.coastTime = coastTime;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public List<Exercise> getExercList() {
		return exercList;
	}

	public void setExercList(List<Exercise> exercList) {
		this.exercList = exercList;
	}

}
