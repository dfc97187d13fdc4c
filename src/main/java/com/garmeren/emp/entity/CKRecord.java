package com.garmeren.emp.entity;

/**
 * A test record or wrong-answer record as listed, with the names shown for it.
 */
public class CKRecord {
	private String fileName;
	private String topic;
	private String saveTime;
	private String kjExeIndex;
	private String subject;
	private String grade;
	private int colume;
	private String columeName;
	private int userScore;

	public CKRecord() {
	}

	public CKRecord(String kjName, String title, String saveTime, String kjExeIndex, String subjectName,
			String grade, int colume, String columeName) {
		this.fileName = kjName;
		this.topic = title;
		this.saveTime = saveTime;
		this.kjExeIndex = kjExeIndex;
		this.subject = subjectName;
		this.grade = grade;
		this.colume = colume;
		this.columeName = columeName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public String getKjExeIndex() {
		return kjExeIndex;
	}

	public void setKjExeIndex(String kjExeIndex) {
		this.kjExeIndex = kjExeIndex;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public int getColume() {
		return colume;
	}

	public void setColume(int colume) {
		this.colume = colume;
	}

	public String getColumeName() {
		return columeName;
	}

	public void setColumeName(String columeName) {
		this.columeName = columeName;
	}

	public int getUserScore() {
		return userScore;
	}

	public void setUserScore(int userScore) {
		this.userScore = userScore;
	}

}
