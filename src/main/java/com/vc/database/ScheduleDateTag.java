package com.vc.database;

/** One row of scheduletagdate: a date a schedule entry is marked on. */
public class ScheduleDateTag {
	private int year;
	private int month;
	private int day;
	private int scheduleID;

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getScheduleID() {
		return scheduleID;
	}
}
