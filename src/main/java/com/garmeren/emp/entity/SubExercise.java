package com.garmeren.emp.entity;

/**
 * A sub-question of an exercise (index parentId_subId): a row of the subExercise table.
 */
public class SubExercise {
	private String subExeIndex;
	private int subID;
	private String parentID;
	private String userAns;
	private String corrAns;
	private int testType;
	private float score;
	private String subPoint;
	private String subLevel;
	private String subDifficulty;
	private String subImport;
	private String subGist;
	private String zkg;

	public String getSubExeIndex() {
		return subExeIndex;
	}

	public void setSubExeIndex(String subExeIndex) {
		this.subExeIndex = subExeIndex;
	}

	public int getSubID() {
		return subID;
	}

	public void setSubID(int subID) {
		this.subID = subID;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getUserAns() {
		return userAns;
	}

	public void setUserAns(String userAns) {
		this.userAns = userAns;
	}

	public String getCorrAns() {
		return corrAns;
	}

	public void setCorrAns(String corrAns) {
		this.corrAns = corrAns;
	}

	public int getTestType() {
		return testType;
	}

	public void setTestType(int testType) {
		this.testType = testType;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getSubPoint() {
		return subPoint;
	}

	public void setSubPoint(String subPoint) {
		this.subPoint = subPoint;
	}

	public String getSubLevel() {
		return subLevel;
	}

	public void setSubLevel(String subLevel) {
		this.subLevel = subLevel;
	}

	public String getSubDifficulty() {
		return subDifficulty;
	}

	public void setSubDifficulty(String subDifficulty) {
		this.subDifficulty = subDifficulty;
	}

	public String getSubImport() {
		return subImport;
	}

	public void setSubImport(String subImport) {
		this.subImport = subImport;
	}

	public String getSubGist() {
		return subGist;
	}

	public void setSubGist(String subGist) {
		this.subGist = subGist;
	}

	public String getZkg() {
		return zkg;
	}

	public void setZkg(String zkg) {
		this.zkg = zkg;
	}

}
