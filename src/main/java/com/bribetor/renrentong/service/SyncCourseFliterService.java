/*
 * Fetches the grade, course and version filter options for a resource category and parses them
 * into entity lists. getJsonString builds a JSON request with a StreamingNo from
 * getCharAndNumr(32) and a TimeStamp, then posts it. It writes a copy of the raw reply to temp.txt
 * in the offline directory and returns the reply. getCode, getGradeList and getCourseList each
 * parse such a reply string on their own. getGradeList walks a nested Result array of grades, each
 * holding a courseList, each course holding a versionList. getCourseList reads a flat courseList
 * under a result object.
 */
package com.bribetor.renrentong.service;

import android.util.Log;

import com.bribetor.renrentong.activity.videoResource.VideoDoucumentResHttpCliet;
import com.bribetor.renrentong.entity.filterEntity.Course;
import com.bribetor.renrentong.entity.filterEntity.Grade;
import com.bribetor.renrentong.entity.filterEntity.Version;
import com.bribetor.renrentong.util.FileHelper;
import com.vc.syncCourse.MyLittleTools;
import com.bribetor.renrentong.util.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频资源筛选条件
 * 
 * 
 */
public class SyncCourseFliterService {
	/**
	 * Shared helper that supplies StreamingNo and TimeStamp for each request.
	 */
	MyLittleTools myLittleTools = new MyLittleTools();

	/**
	 * 
	 * 获取筛选的数据源
	 * 
	 * @param ResourceSpeciesId
	 */
	public String getJsonString(String ResourceSpeciesId) throws Exception {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("StreamingNo", myLittleTools.getCharAndNumr(32));
		jsonObject.put("TimeStamp", myLittleTools.getTimeStamp());
		jsonObject.put("GradeId", "");
		jsonObject.put("CoursesId", "");
		jsonObject.put("VersionId", "");
		jsonObject.put("ResourceSpeciesId", ResourceSpeciesId);
		jsonObject.put("IsCount_size", "1");
		jsonObject.put("Limit", "10");
		jsonObject.put("Page_num", "1");
		jsonObject.put("Res_channel", "3");
		// Only the exact string T01,T003; widens the extension filter to PowerPoint, Word and
		// Excel formats. Every other category, null included, asks for PPT only.
		if ("T01,T003;".equals(ResourceSpeciesId)) {
			jsonObject.put("ExtensionName", "PPT|PPTX|DOC|DOCX|XLS|XLSX");
		} else {
			jsonObject.put("ExtensionName", "PPT");
		}

		MyLog.i("筛选条件请求串 = " + jsonObject.toString());

		String jsonString = VideoDoucumentResHttpCliet.getPostMethod(
				"/ecp/apk/gcv", jsonObject.toString(),
				"utf-8");
		MyLog.i("筛选条件返回串=" + jsonString);
		// A null or empty reply is returned unchanged without writing the cache file.
		if (jsonString != null
				) {
			if(!jsonString.equals("")){
				try {
					
					// Each call overwrites temp.txt. A failure while writing it is only printed
					// and does not stop the reply being returned.
					File file = new File(FileHelper.OFFLINE_FILE_DIR
							+ "/temp.txt");
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(jsonString.getBytes());
					} finally {
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}

		return jsonString;

	}

	/**
	 * 获取筛选条件返回状态码
	 * 
	 * @param o
	 * @return
	 * @throws JSONException
	 */
	public String getCode(String o) throws JSONException {
		String code = null;
		JSONObject jsonObject = new JSONObject(o);
		// getString throws JSONException if Status is missing, so null comes back only for an
		// empty Status value.
		code = jsonObject.getString("Status");
		if (code != null && !code.equals("")) {
			return code;
		}
		return null;

	}

	/**
	 * 解析筛选条件
	 * 
	 * @param o
	 * @return
	 * @throws JSONException
	 */
	public List<Grade> getGradeList(String o) throws JSONException {
		List<Grade> gradeList = new ArrayList<Grade>();
		JSONObject jsonObject = new JSONObject(o);
		// 年级列表
		JSONArray jsGradeList = jsonObject.getJSONArray("Result");
		Log.i("dingxiangdong",jsGradeList.toString());

		// An empty Result array makes the method return null rather than an empty list. A missing
		// Result key throws JSONException at getJSONArray.
		if (jsGradeList != null&&jsGradeList.length()>0) {
			// Grades are read from last to first, so the returned list reverses the server's
			// order, e.g. grades [A, B, C] become [C, B, A]. Courses and versions keep the
			// server's order.
			for (int i = jsGradeList.length() - 1; i >= 0; i--) {

				JSONObject jsGrade = jsGradeList.getJSONObject(i);
				// 科目列表
				List<Course> courseList = new ArrayList<Course>();
				// Each grade must carry courseList and each course must carry versionList, or
				// getJSONArray throws. Empty arrays just give empty lists, and the grade is still
				// added.
				JSONArray jsCourseList = jsGrade.getJSONArray("courseList");

				if (jsCourseList != null && jsCourseList.length() > 0) {

					for (int j = 0; j < jsCourseList.length(); j++) {
						JSONObject jsCourse = jsCourseList.getJSONObject(j);

						// 版本列表
						JSONArray jsVersionList = jsCourse
								.getJSONArray("versionList");
						List<Version> versionList = new ArrayList<Version>();
						if (jsVersionList != null && jsVersionList.length() > 0) {

							for (int k = 0; k < jsVersionList.length(); k++) {
								JSONObject jsVersion = jsVersionList
										.getJSONObject(k);

								Version version = new Version();

								version.setVersionId(jsVersion
										.getString("versionId"));
								version.setVersionName(jsVersion
										.getString("versionName"));

								versionList.add(version);
							}
						}
						Course course = new Course();
						course.setCourseId(jsCourse.getString("courseId"));
						course.setCourseName(jsCourse.getString("courseName"));
						course.setVersionList(versionList);
						courseList.add(course);

					}

				}
				Grade grade = new Grade();
				grade.setGradeId(jsGrade.getString("gradeId"));
				grade.setGradeName(jsGrade.getString("gradeName"));
				grade.setCourseList(courseList);

				gradeList.add(grade);
				MyLog.i(jsGrade.getString("gradeName"));
			}
			MyLog.i("终于跑完了");
		} else {

			return null;
		}
		return gradeList;

	}

	/**
	 * 解析科目筛选条件
	 * 
	 * @param o
	 * @return
	 * @throws JSONException
	 */
	public List<Course> getCourseList(String o) throws JSONException {
		List<Course> courseList = new ArrayList<Course>();
		JSONObject jsonObject = new JSONObject(o);
		// This reads a lowercase result object, unlike the Result array in getGradeList, so the
		// two parsers expect differently shaped replies.
		JSONObject resultObject = jsonObject.getJSONObject("result");

		// 科目列表
		JSONArray jsCourseList = resultObject.getJSONArray("courseList");
		Log.i("LZLZRRT",jsCourseList.toString());
		if (jsCourseList != null && jsCourseList.length() > 0) {

			for (int j = 0; j < jsCourseList.length(); j++) {
				JSONObject jsCourse = jsCourseList.getJSONObject(j);
				Course course = new Course();
				course.setCourseId(jsCourse.getString("courseId"));
				// Names come from the CoursesName key here, not courseName as in getGradeList. No
				// version list is set on these Course objects.
				course.setCourseName(jsCourse.getString("CoursesName"));

				courseList.add(course);

			}

		} else {
			Log.i("LZLZRRT","终于跑完了");
			// An empty courseList yields null rather than an empty list.
			return null;
		}
		return courseList;

	}
}
