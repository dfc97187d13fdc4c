/*
 * Plain holder of four public string fields, with no behavior or checks.
 */
package com.vc.syncCourse;

public class ResponseHead {
	public String action;
	public String response;
	public String application;
	public String time;
}
