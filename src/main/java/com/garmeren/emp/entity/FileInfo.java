package com.garmeren.emp.entity;

/**
 * One courseware file: a row of FILE_INFO or an entry of the GetFileList reply.
 */
public class FileInfo {
	private String userName;
	private String fileId;
	private String fileName;
	private String title;
	private String publisbDate;
	private int subject;
	private String grade;
	private String version;
	private String versionName;
	private int columnIdx;
	private int isShouCang;
	private int isReplaced;
	private int fileSize;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublisbDate() {
		return publisbDate;
	}

	public void setPublisbDate(String publisbDate) {
		this.publisbDate = publisbDate;
	}

	public int getSubject() {
		return subject;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getColumnIdx() {
		return columnIdx;
	}

	public void setColumnIdx(int columnIdx) {
		this.columnIdx = columnIdx;
	}

	public int getIsShouCang() {
		return isShouCang;
	}

	public void setIsShouCang(int isShouCang) {
		this.isShouCang = isShouCang;
	}

	public int getIsReplaced() {
		return isReplaced;
	}

	public void setIsReplaced(int isReplaced) {
		this.isReplaced = isReplaced;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

}
