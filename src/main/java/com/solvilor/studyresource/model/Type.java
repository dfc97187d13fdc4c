package com.solvilor.studyresource.model;

/** A category of learning apps. */
public class Type {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
