package com.garmeren.emp.entity;

/**
 * Points and score summed over the exercises of one ability level.
 */
public class QuesTypeInfo {
	private int quesType;
	private float quesPoint;
	private float score;

	public int getQuesType() {
		return quesType;
	}

	public void setQuesType(int quesType) {
		this.quesType = quesType;
	}

	public float getQuesPoint() {
		return quesPoint;
	}

	public void setQuesPoint(float quesPoint) {
		this.quesPoint = quesPoint;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

}
