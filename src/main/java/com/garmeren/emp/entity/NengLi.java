package com.garmeren.emp.entity;

/**
 * One ability of the ability chart: its name, its percentage and the colour it is drawn in.
 */
public class NengLi {
	private String name;
	private double value;
	private String color;

	public NengLi(String name, double value, String color) {
		this.name = name;
		this.value = value;
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getColor() {
		return color;
	}
}
