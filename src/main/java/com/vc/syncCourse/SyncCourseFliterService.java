/*
 * Turns a course-list JSON response into Course objects, reading courseId and CoursesName from
 * each entry of result.courseList. It returns null when that array is empty.
 */
package com.vc.syncCourse;

import android.util.Log;

import com.bribetor.renrentong.entity.filterEntity.Course;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncCourseFliterService {

	MyLittleTools myLittleTools=new MyLittleTools();

	/**
	 * A missing result, courseList, courseId or CoursesName makes org.json throw JSONException,
	 * which is passed on to the caller.
	 */
	public List<Course> getCourseList(String json) throws JSONException {
		List<Course> courseList = new ArrayList<>();
		JSONObject js = new JSONObject(json);
		JSONArray jsCourseList = js.getJSONObject("result").getJSONArray("courseList");

		Log.i("LZLZRRT",jsCourseList.toString());
		
		if (jsCourseList != null && jsCourseList.length() > 0) {
			for (int j = 0, size = jsCourseList.length(); j < size; j++) {
				JSONObject jsCourse = jsCourseList.getJSONObject(j);
				Course course = new Course();
				course.setCourseId(jsCourse.getString("courseId"));
				course.setCourseName(jsCourse.getString("CoursesName"));
				courseList.add(course);
			}
		} else {
			Log.i("LZLZRRT","终于跑完了");
			// An empty array yields null rather than an empty list, so callers must check for
			// null.
			return null;
		}
		return courseList;
	}

}
