/*
 * Builds and sends an XML report of a user's not-yet-uploaded practice records from the local
 * SQLite tables content, exercise and subExercise. Each pending content row becomes one document:
 * a TestResult header, per-question TestDetail items (plus sub-question items for ".mer" files),
 * an optional TestTrack link, per-knowledge-point and per-ability tallies, all inside an Upload
 * root. The document is URL-encoded into a single "data" field and sent by upLoadInfo. Only when
 * the response reports success is that row's isUpload flag set to 1, so rows that fail stay
 * pending and are picked up again on the next call. All queries and every XML item are scoped by
 * the shared userID and db fields.
 */
package com.garmeren.emp.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmeren.emp.db.DBOpenHelpLH;
import com.garmeren.emp.db.DBUtil;
import com.garmeren.emp.entity.Content;
import com.garmeren.emp.entity.Exercise;
import com.garmeren.emp.entity.SubExercise;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileUpload {

	SQLiteDatabase db = null;
	Content content = null;
	DBUtil dbUtil;
	class KnowledgeItem{
		String knowledgeId="";
		String knowledgeTitle="";
		int    testCount = 0;
		int    correctCount = 0;
	}
	
	/**
	 * User name bound into every query's UserName filter and written into every UserId element;
	 * both upload methods depend on it being set.
	 */
	String userID;
	/**
	 * Opens the database through the helper's shared instance; this same handle serves every query
	 * and also the isUpload update.
	 */
	public FileUpload(Context ctx,String userId) {
		dbUtil = new DBUtil(ctx);
		db = DBOpenHelpLH.getInstance(ctx).getReadableDatabase();
		userID=userId;
	}
	
	/**
	 * Sets only the database; userID and dbUtil stay null, so the upload methods, which bind
	 * userID as a query argument, expect the other constructor.
	 */
	public FileUpload(SQLiteDatabase db) {
		this.db = db;
	}
	
	/**
	 * 上传全部做题记录
	 * 1.压分:查找未压分的内容
	 * 2.上传压分内容
	 * 3.回去做题信息
	 * 4.生成xml数据
	 * 5.传输到服务器确认
	 * 6.修改压分标记
	 */
	
	public boolean uploadInfo2DeamonServer() {
		List<Content> contentList = new ArrayList<Content>();
		boolean result  = false;
		Cursor cursor = db.rawQuery(
				"select * from content where isUpload = ? and UserName=?",
				new String[]{String.valueOf(0),userID});
		
		// No pending rows counts as success, so the caller sees true when there is nothing to
		// send.
		if(cursor.getCount() == 0){
			cursor.close();
			return true;
		}
		// All content rows are read into objects and the cursor is closed before any of the nested
		// per-record queries run.
		while(cursor.moveToNext()){
			Content cont = getContentObjectFromContentTable(cursor);
			contentList.add(cont);
		}
		if(cursor != null)
			cursor.close();
		

		// One request per pending record; result is overwritten each pass, so the return value
		// reflects only the last record, e.g. with three records where the first fails and the
		// last succeeds, true is returned.
		for(Content content:contentList) {
			// assemble xml data 
			// test result
			String testResult = populateTestResultItem(content);
			StringBuilder kjBuilder = new StringBuilder(testResult);
			// test detail
			Cursor exeCursor = db.rawQuery("select * from exercise where saveTime = ? and fileName = ? and UserName=? order by eIndex ASC",
					new String[] {content.getSaveTime(),content.getFileName(),userID});
			List<Exercise> exeList = new  ArrayList<Exercise>();
			while(exeCursor.moveToNext()) {
				Exercise exe = getExerciseFromExerciseTable(exeCursor);
				exeList.add(exe);
			}
			if(exeCursor != null)
				exeCursor.close();
			
			kjBuilder.append("<TestDetail>");
			for(Exercise exercise:exeList) {
				// The record's uuid becomes each item's TestResultID, matching the TestID written
				// in the TestResult header.
				String testDetailItem = populateTestDetailItem(exercise,content.getUuid());
				kjBuilder.append(testDetailItem);
			}
			
			// 如果是mer目录下，输出子习题详细答题
			if(content.getFileName().endsWith(".mer")){
				//test sub detail
				List<SubExercise> subExeList = new  ArrayList<SubExercise>();
				// Sub-question items are appended inside the same TestDetail element, after all
				// top-level items.
				Cursor subExeCursor = db.rawQuery("select * from subExercise where saveTime = ? and fileName = ? and UserName=?order by subExeIndex ASC",
						new String[] {content.getSaveTime(),content.getFileName(),userID});
				
				while((subExeCursor != null)&&(subExeCursor.moveToNext())) {
					SubExercise subExercise = getSubExerciseFromSubExerciseTable(subExeCursor);
					subExeList.add(subExercise);
				}
				if(subExeCursor != null)
					subExeCursor.close();
				for(SubExercise subExercise:subExeList) {
					String subExeTestDetailItem = populateSubExeTestDetailItem(subExercise,content.getUuid());
					kjBuilder.append(subExeTestDetailItem);
				}
			}
			
			
			kjBuilder.append("</TestDetail>");
			
			
			// TestTrack
			if (content.getColume() == 7){
				String testTrack = produceTestTrack(content);
				kjBuilder.append(testTrack);
			}else
			 kjBuilder.append("<TestTrack></TestTrack>");
			
			// knowledge
			kjBuilder.append("<Knowledge>");
			Cursor knowledgeCursor = db.rawQuery("select distinct knowledgeId ,knowledgeTitle from exercise where saveTime=? and fileName=? and UserName=?",
					new String[]{content.getSaveTime(),content.getFileName(),userID});
			Map<String,String> map = new HashMap<String,String>();
			while((knowledgeCursor != null)&&(knowledgeCursor.moveToNext())){
				String knowledgeId = knowledgeCursor.getString(knowledgeCursor.getColumnIndex("knowledgeId"));
				String knowledgeTitle = knowledgeCursor.getString(knowledgeCursor.getColumnIndex("knowledgeTitle"));
				// Ids and titles are parallel comma lists paired by position, e.g. id "12,15" with
				// title "A,B" maps 12 to A and 15 to B; the title list must have at least as many
				// parts as the id list. A repeated id keeps the title seen last.
				String[] knowledgeIds = knowledgeId.split(",");
				String[] knowledgeTitles = knowledgeTitle.split(",");
				for(int i=0;i<knowledgeIds.length;i++){
					map.put(knowledgeIds[i], knowledgeTitles[i]);
				}
			}
			if(knowledgeCursor != null)
				knowledgeCursor.close();
			Iterator<String> iterator = map.keySet().iterator();
			String key = "";
			while(iterator.hasNext()){
				key = iterator.next();
				// The four LIKE patterns match the key as the whole list, the first, the last or a
				// middle element, e.g. key "12" matches "12", "12,15", "9,12" and "9,12,15" but
				// not "112".
				Cursor c = db.rawQuery("select count(1) as testCount,sum(correctCount) as corrCount from exercise where "
						+ "saveTime=? and fileName=? and UserName=? and ((knowledgeId like ?) or "
						+ "(knowledgeId like ?)or (knowledgeId like ?)or (knowledgeId like ?))",
						new String[]{content.getSaveTime(),content.getFileName(),userID,
								key,key+",%","%,"+key,"%,"+key+",%"});
				int testCount = 0;
				int correctCount = 0;
				// An aggregate query without GROUP BY returns one row, so the count and sum are
				// normally read here.
				if(c.moveToNext()){
					 testCount = c.getInt(c.getColumnIndex("testCount"));
					 correctCount = c.getInt(c.getColumnIndex("corrCount"));
					 c.close();
				} else {
					continue;
				}
				// The error count sent is derived as testCount minus correctCount inside
				// populateKnowledgeItem.
				String knowledgeItem = populateKnowledgeItem(content.getSubject(),key,map.get(key),testCount,correctCount);
				kjBuilder.append(knowledgeItem);
			}
			kjBuilder.append("</Knowledge>");
			
			// Ability
			kjBuilder.append("<Ability>");
			// One row per distinct level, carrying the number of questions at that level and the
			// sum of their correctCount values.
			Cursor abilityCursor = db.rawQuery("select level ,count(1) as count,sum(correctCount) as cCount from exercise where saveTime = ? and fileName =? and UserName=? group by level  order by eIndex ASC",
					new String[]{content.getSaveTime(),content.getFileName(),userID});
			while((abilityCursor != null)&&(abilityCursor.moveToNext())){
				int abilityIndex = abilityCursor.getInt(abilityCursor.getColumnIndex("level"));
				int count = abilityCursor.getInt(abilityCursor.getColumnIndex("count"));
				int correctCount = abilityCursor.getInt(abilityCursor.getColumnIndex("cCount"));
				String abilityItem = populateAbilityItem(abilityIndex,content.getSubject(),count,correctCount);
				kjBuilder.append(abilityItem);
			}
			if(abilityCursor != null)
				abilityCursor.close();
			kjBuilder.append("</Ability>");
			kjBuilder.append("</Upload>");
			// upload xml data to server
			String parameter = "data=" + URLEncoder.encode(kjBuilder.toString());
			result = upLoadInfo(parameter);
			if(result) {
				ContentValues values = new ContentValues();
				values.put("isUpload", 1);
				// The flag is set on every content row with this saveTime, fileName and user, so
				// the next isUpload = 0 query skips them.
				db.update("content", values, "saveTime = ? and fileName = ? and UserName=?",new String[] {content.getSaveTime(),content.getFileName(),userID});
			}
		}
		
		return result ;
	}
	/**
	 * Builds one TestDetail item for a sub-question; its ParentQestionID carries the parent
	 * question's id, unlike top-level items, which use -1.
	 */
	private String populateSubExeTestDetailItem(SubExercise subExercise,
			String testId) {
		StringBuilder sb = new StringBuilder();
		sb.append("<Item>").append("<UserId>").append(userID).append("</UserId>");
		sb.append("<ParentQestionID>").append(subExercise.getParentID()).append("</ParentQestionID>");
		sb.append("<TestResultID>").append(testId).append("</TestResultID>");
		sb.append("<QestionID>").append(subExercise.getSubID()).append("</QestionID>");
		sb.append("<Ability>").append(subExercise.getSubLevel()).append("</Ability>");
		sb.append("<Difficulty>").append(subExercise.getSubDifficulty()).append("</Difficulty>");
		sb.append("<Important>").append(subExercise.getSubImport()).append("</Important>");
		sb.append("<Point>").append(subExercise.getSubPoint()).append("</Point>");
		sb.append("<Score>").append(subExercise.getScore()).append("</Score>");
		sb.append("<QestionType>").append(subExercise.getTestType()).append("</QestionType>");
		sb.append("<Zkg>").append(subExercise.getZkg()).append("</Zkg>");
		
		
		// Type 3 answers have 1 turned into 对 and 2 or 0 into 错, e.g. "1_0" becomes "对_错"; the
		// replacement characters contain no digits, so the order of the replacements does not
		// matter. The entity's fields are overwritten in place.
		if( subExercise.getTestType() == 3){
			subExercise.setUserAns(subExercise.getUserAns().replaceAll("1", "对"));
			subExercise.setUserAns(subExercise.getUserAns().replaceAll("2", "错"));
			subExercise.setUserAns(subExercise.getUserAns().replaceAll("0", "错"));
			subExercise.setCorrAns(subExercise.getCorrAns().replaceAll("1", "对"));
			subExercise.setCorrAns(subExercise.getCorrAns().replaceAll("2", "错"));
			subExercise.setCorrAns(subExercise.getCorrAns().replaceAll("0", "错"));
		}else if( subExercise.getTestType() == 1) {
			subExercise.setUserAns(covertIntToChar(subExercise.getUserAns()));
			subExercise.setCorrAns(covertIntToChar(subExercise.getCorrAns()));
		}
		// Only the user's answer is capped: text longer than 2000 characters is cut to its first
		// 1800.
		if(subExercise.getUserAns().length()>2000){
			subExercise.setUserAns(subExercise.getUserAns().substring(0,1800));
		}
		sb.append("<UserAnswer><![CDATA[").append(subExercise.getUserAns()).append("]]></UserAnswer>");
		sb.append("<TestAnswer><![CDATA[").append(subExercise.getCorrAns()).append("]]></TestAnswer>");
		sb.append("</Item>");
		return sb.toString();
	}
	/**
	 * Splits on underscores, skips empty pieces and maps 0 to 3 onto A to D and -1 onto 未选,
	 * concatenated with no separator, e.g. "0_2_" gives "AC". Other numbers add nothing; a
	 * non-numeric piece throws NumberFormatException, which is not caught here.
	 */
	private String covertIntToChar(String answer) {
		String con = "";
		String[] answers = answer.split("_");
		for(int i=0;i<answers.length;i++){
				if("".equals(answers[i]))continue;
				int value = new Integer(answers[i]);
				if(value == 0){
					con += "A";
				}else if(value == 1){
					con += "B";
				}else if(value == 2){
					con += "C";
				}else if(value == 3){
					con += "D";
				}else if(value == -1){
					con+="未选";
				}
		}
		return con;
	}
	/**
	 * 将逗号分隔的选项序号转为字母，结果仍以逗号分隔
	 */
	private String covertIntToCharYiQi(String answer){
		String con = "";
		// Underscores are removed before splitting on commas, e.g. "1_,2" becomes "B,C" and "0,3"
		// becomes "A,D".
		String[] answers = answer.replace("_", "").split(",");
		for(int i=0;i<answers.length;i++){
			if("".equals(answers[i]))continue;
			int value = new Integer(answers[i]);
			if(value == 0){
				con += "A";
			}else if(value == 1){
				con += "B";
			}else if(value == 2){
				con += "C";
			}else if(value == 3){
				con += "D";
			}else if(value == -1){
				con+="未选";
			}
			// A comma follows every non-empty piece, even one that maps to no letter, so "5,0"
			// gives ",A", while "0,5" gives "A," and the trailing comma is then trimmed to "A".
			con+=",";
		}
		if(con.endsWith(",")){
			con = con.substring(0, con.length()-1);
		}
		return con;
	}
	private SubExercise getSubExerciseFromSubExerciseTable(Cursor subExeCursor) {
		SubExercise subExercise = new SubExercise();
		subExercise.setParentID(subExeCursor.getString(subExeCursor.getColumnIndex("parentId")));
		// subExeIndex is expected to contain an underscore; the number after the first one becomes
		// the sub-question id, e.g. "3_2" gives 2. A value without an underscore makes the index
		// run past the array end.
		subExercise.setSubID(Integer.parseInt(subExeCursor.getString(subExeCursor.getColumnIndex("subExeIndex")).split("_")[1]));
		subExercise.setTestType(subExeCursor.getInt(subExeCursor.getColumnIndex("testType")));
		subExercise.setScore(subExeCursor.getFloat(subExeCursor.getColumnIndex("score")));
		subExercise.setSubPoint(subExeCursor.getString(subExeCursor.getColumnIndex("subPoint")));
		subExercise.setSubLevel(subExeCursor.getString(subExeCursor.getColumnIndex("SubLevel")));
		subExercise.setSubDifficulty(subExeCursor.getString(subExeCursor.getColumnIndex("SubDifficulty")));
		subExercise.setSubImport(subExeCursor.getString(subExeCursor.getColumnIndex("SubImport")));
		subExercise.setUserAns(subExeCursor.getString(subExeCursor.getColumnIndex("userAnswer")));
		subExercise.setCorrAns(subExeCursor.getString(subExeCursor.getColumnIndex("testAnswer")));
		//题型为6时zkg=2,其他是1;
		if(subExercise.getTestType() == 6){
			subExercise.setZkg("2");
		} else {
			subExercise.setZkg("1");
		}
		return subExercise;
	}
	
	/**
	 * Same document layout as uploadInfo2DeamonServer, but limited to the one pending record
	 * identified by saveTime and fileName. That record is marked uploaded by the same pair of
	 * values and the user.
	 */
	public boolean uploadCurrentKJInfo2DeamonServer(String curSaveTime, String curkjFileName) {
		List<Content> contentList = new ArrayList<Content>();
		boolean result  = false;
		Cursor cursor = db.rawQuery(
				"select * from content where isUpload = ? and saveTime = ? and fileName = ? and UserName=?",
				new String[]{String.valueOf(0),curSaveTime,curkjFileName,userID});
		
		// Returns true when the record is missing or already marked uploaded.
		if(cursor.getCount() == 0){
			cursor.close();
			return true;
		}
		while(cursor.moveToNext()){
			Content cont = getContentObjectFromContentTable(cursor);
			contentList.add(cont);
		}
		if(cursor != null)
			cursor.close();
		

		for(Content content:contentList) {
			// assemble xml data 
			// test result
			String testResult = populateTestResultItem(content);
			StringBuilder kjBuilder = new StringBuilder(testResult);
			// test detail
			Cursor exeCursor = db.rawQuery("select * from exercise where saveTime = ? and fileName = ? and UserName=? order by eIndex ASC",
					new String[] {content.getSaveTime(),content.getFileName(),userID});
			List<Exercise> exeList = new  ArrayList<Exercise>();
			while(exeCursor.moveToNext()) {
				Exercise exe = getExerciseFromExerciseTable(exeCursor);
				exeList.add(exe);
			}
			if(exeCursor != null)
				exeCursor.close();
			
			kjBuilder.append("<TestDetail>");
			for(Exercise exercise:exeList) {
				String testDetailItem = populateTestDetailItem(exercise,content.getUuid());
				kjBuilder.append(testDetailItem);
			}
			
			// 如果是mer目录下，输出子习题详细答题
			if(content.getFileName().endsWith(".mer")){
				//test sub detail
				List<SubExercise> subExeList = new  ArrayList<SubExercise>();
				// Only a ".mer" file's sub-questions are read, in subExeIndex order.
				Cursor subExeCursor = db.rawQuery("select * from subExercise where saveTime = ? and fileName = ? and UserName=? order by subExeIndex ASC",
								new String[] {content.getSaveTime(),content.getFileName(),userID});
				
				while((subExeCursor != null)&&(subExeCursor.moveToNext())) {
					SubExercise subExercise = getSubExerciseFromSubExerciseTable(subExeCursor);
					subExeList.add(subExercise);
				}
				if(subExeCursor != null)
					subExeCursor.close();
				for(SubExercise subExercise:subExeList) {
					String subExeTestDetailItem = populateSubExeTestDetailItem(subExercise,content.getUuid());
					kjBuilder.append(subExeTestDetailItem);
				}
			}
			
			
			kjBuilder.append("</TestDetail>");
			
			
			// TestTrack
			if (content.getColume() == 7){
				String testTrack = produceTestTrack(content);
				kjBuilder.append(testTrack);
			}else
			 kjBuilder.append("<TestTrack></TestTrack>");
			
			// knowledge
			kjBuilder.append("<Knowledge>");
			Cursor knowledgeCursor = db.rawQuery("select distinct knowledgeId ,knowledgeTitle from exercise where saveTime=? and fileName=? and UserName=?",
					new String[]{content.getSaveTime(),content.getFileName(),userID});
			Map<String,String> map = new HashMap<String,String>();
			while((knowledgeCursor != null)&&(knowledgeCursor.moveToNext())){
				String knowledgeId = knowledgeCursor.getString(knowledgeCursor.getColumnIndex("knowledgeId"));
				String knowledgeTitle = knowledgeCursor.getString(knowledgeCursor.getColumnIndex("knowledgeTitle"));
				String[] knowledgeIds = knowledgeId.split(",");
				String[] knowledgeTitles = knowledgeTitle.split(",");
				for(int i=0;i<knowledgeIds.length;i++){
					map.put(knowledgeIds[i], knowledgeTitles[i]);
				}
			}
			if(knowledgeCursor != null)
				knowledgeCursor.close();
			Iterator<String> iterator = map.keySet().iterator();
			String key = "";
			while(iterator.hasNext()){
				key = iterator.next();
				Cursor c = db.rawQuery("select count(1) as testCount,sum(correctCount) as corrCount from exercise where "
						+ "saveTime=? and fileName=? and UserName=? and ((knowledgeId like ?) or "
						+ "(knowledgeId like ?)or (knowledgeId like ?)or (knowledgeId like ?))",
						new String[]{content.getSaveTime(),content.getFileName(),userID,
								key,key+",%","%,"+key,"%,"+key+",%"});
				int testCount = 0;
				int correctCount = 0;
				// The single aggregate row gives the number of matching questions and their summed
				// correct count for this knowledge id.
				if(c.moveToNext()){
					 testCount = c.getInt(c.getColumnIndex("testCount"));
					 correctCount = c.getInt(c.getColumnIndex("corrCount"));
					 c.close();
				} else {
					continue;
				}
				String knowledgeItem = populateKnowledgeItem(content.getSubject(),key,map.get(key),testCount,correctCount);
				kjBuilder.append(knowledgeItem);
			}
			kjBuilder.append("</Knowledge>");
			
			// Ability
			kjBuilder.append("<Ability>");
			Cursor abilityCursor = db.rawQuery("select level ,count(1) as count,sum(correctCount) as cCount from exercise where saveTime = ? and fileName =?  and UserName=? group by level  order by eIndex ASC",
					new String[]{content.getSaveTime(),content.getFileName(),userID});
			while((abilityCursor != null)&&(abilityCursor.moveToNext())){
				int abilityIndex = abilityCursor.getInt(abilityCursor.getColumnIndex("level"));
				int count = abilityCursor.getInt(abilityCursor.getColumnIndex("count"));
				int correctCount = abilityCursor.getInt(abilityCursor.getColumnIndex("cCount"));
				String abilityItem = populateAbilityItem(abilityIndex,content.getSubject(),count,correctCount);
				kjBuilder.append(abilityItem);
			}
			if(abilityCursor != null)
				abilityCursor.close();
			kjBuilder.append("</Ability>");
			kjBuilder.append("</Upload>");
			// upload xml data to server
			String parameter = "data=" + URLEncoder.encode(kjBuilder.toString());
			result = upLoadInfo(parameter);
			if(result) {
				ContentValues values = new ContentValues();
				values.put("isUpload", 1);
				// Marks the row using the caller's saveTime and fileName, which equal the content
				// fields because the initial query matched on them.
				db.update("content", values, "saveTime = ? and fileName = ? and UserName=?",new String[] {curSaveTime,curkjFileName,userID});
			}
		}
		return result ;
	}
	
	/**
	 * Sends one form-encoded payload and returns true only when some response line contains an
	 * UploadResult element equal to 0. Any exception, including a timeout or a non-success HTTP
	 * status surfacing on getInputStream, is printed and yields false.
	 */
	public boolean upLoadInfo(String parameter) {
		boolean result = false;
		HttpURLConnection conn = null;
		try {
			conn = NetUtil.getHttpURLConnection("http://upload.example/CourseWare/Android_Interface/upload.ashx");
			// set connection time out
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			// write request body
			OutputStreamWriter  out = new OutputStreamWriter(conn.getOutputStream(),"utf-8"); 
			try {
				out.write(parameter);
			} finally {
				out.close();
			}
			InputStream in =  conn.getInputStream();

			// Lines are scanned only until the success marker is found; the reader is closed in
			// every case, and the connection is disconnected in the outer finally.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String resultc = null;
			try {
				while((resultc = reader.readLine()) != null){
					if(resultc.indexOf("<UploadResult>0</UploadResult>") != -1){
						result = true;
						break;
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(conn != null)
				conn.disconnect();
		}
		return result;
	}
	
	/**
	 * Links this Colume 7 record to the newest Colume 2 record with the same Title whose saveTime
	 * is not later than this one's. saveTime is compared as text, so its format decides the order.
	 * The subquery takes the Title of the first matching Colume 7 row for this file and user. When
	 * nothing matches, TestID stays empty while TestID2 still carries this record's uuid.
	 */
	private String produceTestTrack(Content content) {
		StringBuilder sb = new StringBuilder();
		//赋值TestID
		String sql = "select uuid from content where Colume = 2 and " +
				"Title = (select Title from content where colume=7 and fileName=? and UserName=?) and saveTime <= ?  and UserName=? order by saveTime desc";
		Cursor curs = db.rawQuery(sql, new String[]{content.getFileName(),userID,content.getSaveTime(),userID});
		String jcckUUID ="";
		if((curs != null)&&(curs.moveToNext())){
			jcckUUID=curs.getString(curs.getColumnIndex("uuid"));
		}
		if(curs != null)
			curs.close();
		System.out.println("jcckUUID :"+jcckUUID);
		sb.append("<TestTrack>").append("<Item>");
		sb.append("<UserId>").append(userID).append("</UserId>");
		sb.append("<TestID>").append(jcckUUID).append("</TestID>"); 
		sb.append("<TestID2>").append(content.getUuid()).append("</TestID2>");
		sb.append("</Item>").append("</TestTrack>");
		return sb.toString();
	}
	
	/**
	 * Copies one exercise row into an Exercise; knowledgeId and correctCount are not read here,
	 * since the Knowledge and Ability sections query them directly.
	 */
	private Exercise getExerciseFromExerciseTable(Cursor exeCursor) {
		Exercise exe = new Exercise();
		int eIndex = exeCursor.getInt(exeCursor.getColumnIndex("eIndex"));
		int id = exeCursor.getInt(exeCursor.getColumnIndex("id"));
		int level = exeCursor.getInt(exeCursor.getColumnIndex("level"));
		int difficulty = exeCursor.getInt(exeCursor.getColumnIndex("difficulty"));
		int Import = exeCursor.getInt(exeCursor.getColumnIndex("import"));
		int point = exeCursor.getInt(exeCursor.getColumnIndex("point"));
		float score = exeCursor.getFloat(exeCursor.getColumnIndex("score"));
		int type = exeCursor.getInt(exeCursor.getColumnIndex("type"));
		int zkg = exeCursor.getInt(exeCursor.getColumnIndex("zkg"));
		String userAnswer = exeCursor.getString(exeCursor.getColumnIndex("userAnswer"));
		String testAnswer = exeCursor.getString(exeCursor.getColumnIndex("testAnswer"));
		exe.seteIndex(eIndex);
		exe.setId(id);
		exe.setLevel(level);
		exe.setDifficulty(difficulty);
		exe.setImport(Import);
		exe.setPoint(point);
		exe.setScore(score);
		exe.setType(type);
		exe.setZkg(zkg);
		exe.setUserAnswer(userAnswer);
		exe.setTestAnswer(testAnswer);
		return exe;
	}
	
	/**
	 * Copies one content row into a Content; saveTime and fileName together identify the record in
	 * the exercise and subExercise tables and in the isUpload update.
	 */
	private Content getContentObjectFromContentTable(Cursor cursor) {
		Content cont = new Content();
		String saveTime = cursor.getString(cursor.getColumnIndex("saveTime"));
		String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
		String grade = cursor.getString(cursor.getColumnIndex("grade"));
		int subject = cursor.getInt(cursor.getColumnIndex("subject"));
		int category = cursor.getInt(cursor.getColumnIndex("category"));
		int Colume = cursor.getInt(cursor.getColumnIndex("Colume"));
		int CourceID = cursor.getInt(cursor.getColumnIndex("CourceID"));
		String title = cursor.getString(cursor.getColumnIndex("Title"));
		int count = cursor.getInt(cursor.getColumnIndex("Count"));
		int totalScore = cursor.getInt(cursor.getColumnIndex("totalScore"));
		int userScore = cursor.getInt(cursor.getColumnIndex("userScore"));
		int isUpload = cursor.getInt(cursor.getColumnIndex("isUpload"));
		String testTime = cursor.getString(cursor.getColumnIndex("testTime"));
		int coastTime = cursor.getInt(cursor.getColumnIndex("coastTime"));
		String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
		cont.setSaveTime(saveTime);
		cont.setFileName(fileName);
		cont.setGrade(grade);
		cont.setSubject(subject);
		cont.setCategory(category);
		cont.setColume(Colume);
		cont.setCourceId(CourceID);
		cont.setTitle(title);
		cont.setCount(count);
		cont.setTotalScore(totalScore);
		cont.setUseScore(userScore);
		cont.setIsUpload(isUpload);
		cont.setTestTime(testTime);
		cont.setCoastTime(coastTime);
		cont.setUuid(uuid);
		return cont;
	}

	private String populateTestResultItem(Content con) {
		String fileName = con.getFileName();
		int totalPoint = con.getTotalScore();
		int userScore = con.getUseScore();
		// testTime must contain a space separating date and time, since strs[1] is used below.
		String[] strs = con.getTestTime().split(" ");
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-M-d");
		try {
			// Parsing and re-formatting with yyyy-M-d drops leading zeros from month and day, e.g.
			// month "03" becomes "3". If parsing fails, the original date text is kept.
			strs[0] = dateFormat.format(dateFormat.parse(strs[0]));//将‘yyyy-MM-dd’的格式转化为‘yyyy-M-d’的格式
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String testTime = strs[0]+" "+strs[1];
		int coastTime = con.getCoastTime();
		
		// Opens the Upload root, which the callers close after the Ability section, so this string
		// is not well-formed on its own.
		StringBuilder sb = new StringBuilder("<Upload>");
		sb.append("<TestResult>").append("<Test>").append("<UserId>").append(userID).append("</UserId>");
		sb.append("<Grade>").append(con.getGrade()).append("</Grade>");
		// A ".csw" extension is stripped for both FileId and FileName, e.g. "a.csw" gives "a";
		// other names, including ".mer", are sent unchanged.
		if(fileName.endsWith(".csw")){
			sb.append("<FileId>").append(fileName.substring(0, fileName.lastIndexOf("."))).append("</FileId>");
		}else{
			sb.append("<FileId>").append(fileName).append("</FileId>");
		}
		sb.append("<Subject>").append(con.getSubject()).append("</Subject>");
		sb.append("<ColumnType>").append(con.getColume()).append("</ColumnType>");
		sb.append("<Version>").append(con.getCategory()).append("</Version>");
		sb.append("<Title>").append(con.getTitle()).append("</Title>");
		if(fileName.endsWith(".csw")){
			sb.append("<FileName>").append(fileName.substring(0, fileName.lastIndexOf("."))).append("</FileName>");
		}else{
			sb.append("<FileName>").append(fileName).append("</FileName>");
		}
		
		sb.append("<TestTime>").append(testTime).append("</TestTime>");
		sb.append("<CostTime>").append(coastTime).append("</CostTime>");
		sb.append("<Point>").append(totalPoint).append("</Point>");
		sb.append("<Score>").append(userScore).append("</Score>");
		sb.append("<TestID>").append(con.getUuid()).append("</TestID>");
		sb.append("</Test>").append("</TestResult>");
		return sb.toString();
	}
	
	/**
	 * Builds one TestDetail item for a top-level question, with -1 as ParentQestionID. It rewrites
	 * the Exercise's answers in place before writing them.
	 */
	private String populateTestDetailItem(Exercise exercise,String testId) {
		StringBuilder sb = new StringBuilder();
		sb.append("<Item>").append("<UserId>").append(userID).append("</UserId>");
		sb.append("<TestResultID>").append(testId).append("</TestResultID>");
		sb.append("<ParentQestionID>").append(-1).append("</ParentQestionID>");
		sb.append("<QestionID>").append(exercise.getId()).append("</QestionID>");
		sb.append("<Ability>").append(exercise.getLevel()).append("</Ability>");
		sb.append("<Difficulty>").append(exercise.getDifficulty()).append("</Difficulty>");
		sb.append("<Important>").append(exercise.getImport()).append("</Important>");
		sb.append("<Point>").append(exercise.getPoint()).append("</Point>");
		sb.append("<Score>").append(exercise.getScore()).append("</Score>");
		sb.append("<QestionType>").append(exercise.getType()).append("</QestionType>");
		sb.append("<Zkg>").append(exercise.getZkg()).append("</Zkg>");
		
		if( exercise.getType() == 3){
			exercise.setUserAnswer(exercise.getUserAnswer().replaceAll("1", "对"));
			exercise.setUserAnswer(exercise.getUserAnswer().replaceAll("2", "错"));
			exercise.setUserAnswer(exercise.getUserAnswer().replaceAll("0", "错"));
			exercise.setTestAnswer(exercise.getTestAnswer().replaceAll("1", "对"));
			exercise.setTestAnswer(exercise.getTestAnswer().replaceAll("2", "错"));
			exercise.setTestAnswer(exercise.getTestAnswer().replaceAll("0", "错"));
		}else if( exercise.getType() == 1 ) {
			exercise.setUserAnswer(covertIntToCharYiQi(exercise.getUserAnswer()));
			exercise.setTestAnswer(covertIntToCharYiQi(exercise.getTestAnswer()));
		}
		if(exercise.getUserAnswer().length()>2000){
			exercise.setUserAnswer(exercise.getUserAnswer().substring(0,1800));
		}
		sb.append("<UserAnswer><![CDATA[").append(exercise.getUserAnswer()).append("]]></UserAnswer>");
		sb.append("<TestAnswer><![CDATA[").append(exercise.getTestAnswer()).append("]]></TestAnswer>");
		sb.append("</Item>");
		return sb.toString();
	}
	
	/**
	 * Builds one Knowledge item for a single id; ErrorCount is derived as testCount -
	 * correctCount, e.g. 5 tested with 3 correct gives 2.
	 */
	private String populateKnowledgeItem(int subject,String knowledgeId,String knowledgeTitle,int testCount,int correctCount) {
		StringBuilder sb = new StringBuilder();
		sb.append("<Item>").append("<UserId>").append(userID).append("</UserId>");
		sb.append("<KnowledgeId>").append(knowledgeId).append("</KnowledgeId>");
		sb.append("<Subject>").append(subject).append("</Subject>");
		sb.append("<Title>").append(knowledgeTitle).append("</Title>");
		sb.append("<TestCount>").append(testCount).append("</TestCount>");
		sb.append("<CorrectCount>").append(correctCount).append("</CorrectCount>");
		sb.append("<ErrorCount>").append(testCount-correctCount).append("</ErrorCount>");
		sb.append("</Item>");
		return sb.toString();
	}
	
	/**
	 * Builds one Ability item per level; AbilityName is always written empty, and only the index
	 * and counts are filled.
	 */
	private String populateAbilityItem(int abilityIndex,int subject,int testCount,int correctCount) {
		StringBuilder sb = new StringBuilder();
		sb.append("<Item>").append("<UserId>").append(userID).append("</UserId>");
		sb.append("<Subject>").append(subject).append("</Subject>");
		sb.append("<AbilityIndex>").append(abilityIndex).append("</AbilityIndex>");
		sb.append("<AbilityName>").append("</AbilityName>");
		sb.append("<TestCount>").append(testCount).append("</TestCount>");
		sb.append("<CorrectCount>").append(correctCount).append("</CorrectCount>");
		sb.append("</Item>");
		return sb.toString();
	}
	
}
