package com.garmeren.emp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One exercise of a courseware test: a row of the exercise table, with its sub-questions.
 */
public class Exercise {
	private int id;
	private int eIndex;
	private String gist;
	private int level;
	private int difficulty;
	private int Import;
	private float point;
	private int type;
	private int zkg;
	private float score;
	private String userAnswer;
	private String testAnswer;
	private List<SubExercise> exe_subExeList = new ArrayList<SubExercise>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int geteIndex() {
		return eIndex;
	}

	public void seteIndex(int eIndex) {
		this.eIndex = eIndex;
	}

	public String getGist() {
		return gist;
	}

	public void setGist(String gist) {
		this.gist = gist;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getImport() {
		return Import;
	}

	public void setImport(int Import) {
		this.Import = Import;
	}

	public float getPoint() {
		return point;
	}

	public void setPoint(float point) {
		this.point = point;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getZkg() {
		return zkg;
	}

	public void setZkg(int zkg) {
		this.zkg = zkg;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public String getTestAnswer() {
		return testAnswer;
	}

	public void setTestAnswer(String testAnswer) {
		this.testAnswer = testAnswer;
	}

	public List<SubExercise> getExe_subExeList() {
		return exe_subExeList;
	}

	public void setExe_subExeList(List<SubExercise> exe_subExeList) {
		this.exe_subExeList = exe_subExeList;
	}
}
