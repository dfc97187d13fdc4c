/*
 * Reads and writes the app's SQLite data through the helper returned by DBOpenHelpLH.getInstance,
 * using the tables FILE_INFO, content, exercise, record and SearchKeys. Most queries filter by
 * user name, class id, student id and grade, turn each cursor row into a FileInfo, ZSDBean,
 * CKRecord or QuesTypeInfo object and close their cursors before returning. In the methods that
 * branch on it, a subject of 0 drops the subject filter. Cleanup goes from selectAndDeleteInfo to
 * deleteInfo, which removes every row tied to a file name. The only state kept between calls is
 * the Context.
 */
package com.garmeren.emp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.bribetor.renrentong.constant.DefineUtil;
import com.bribetor.renrentong.util.ConvertUtil;
import com.garmeren.emp.entity.CKRecord;
import com.garmeren.emp.entity.FileInfo;
import com.garmeren.emp.entity.FileListInfo;
import com.garmeren.emp.entity.QuesTypeInfo;
import com.garmeren.emp.entity.ZSDBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each method fetches the database from the helper again and closes only its own cursors; no
 * method here closes the database itself.
 */
public class DBUtil {
	/**
	 * Used only to obtain the helper instance in every method.
	 */
	private Context context;
	public DBUtil(Context context){
		this.context=context;
	}
	/**
	 * 向表中插入一条数据
	 * @param table 表名
	 * @param fieldName 字段名
	 * @param fieldValue 字段对应的值
	 */
	public  long insertData (String table , String[] fieldName , String[] fieldValue){
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The two arrays are paired by index, so fieldValue must be at least as long as fieldName
		// or this throws ArrayIndexOutOfBoundsException; if a name repeats, the later value
		// replaces the earlier one in ContentValues, and every value is stored as a string.
		for(int i = 0 ; i < fieldName.length ; i++){
			values.put(fieldName[i], fieldValue[i]);
		}
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return db.insert(table, null, values);
	}

	/**
	 * 在'单元知识点检测'表中查询上次加载的教材所有数据
	 * @param userName
	 * @return
	 */
	public  List<FileInfo> getAllDataOfKJWJ(String userName ,String grade,String classId,String studentId) {
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		List<FileInfo> fileList = new ArrayList<FileInfo>();
		String[] columns = {"FileName"};
		// All four filters are exact matches, and only FileName is read, so each returned FileInfo
		// carries just the file name and the user name passed in.
		Cursor cursor = db.query("FILE_INFO", columns, "UserName=? and Grade=? and ClassId=? and StudentId=? ", new String[]{userName,grade,classId,studentId}, null, null, null, null);
		while(cursor.moveToNext()){
			FileInfo filelistinfo = new FileInfo();
			filelistinfo.setUserName(userName);
			filelistinfo.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
			fileList.add(filelistinfo);
		}
		cursor.close();
		return fileList;
	}

	/**
	 * 查询单元知识点检测表中所有数据并删除文件不存在的数据
	 * @param userName
	 * @param grade
	 * @param classId
	 * @param studentId
	 */
	public  void selectAndDeleteInfo(String userName,String grade,String classId,String studentId) {
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getWritableDatabase();
		String[] columns = {"FileName"};
		String selects = "UserName=? and Grade=? and ClassId=? and StudentId=?";
		Cursor cursor = db.query("FILE_INFO", columns,
				selects, new String[]{userName,grade,classId,studentId}, null,
				null, null, null);
		while(cursor.moveToNext()){
			String fileName = cursor.getString(cursor.getColumnIndex("FileName"));
			// The file is looked for under external storage; for example a name a.zip resolves to
			// the storage root, then DefineUtil.DIR, then files/a.zip.
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DefineUtil.DIR+"/files/"+fileName);
			// Names ending in .htm are kept whether or not the file exists; any other name is
			// removed only when its file is missing.
			if (!fileName.endsWith(".htm")  &&  !file.exists()){
				// deleteInfo matches on the file name alone, so it also removes rows with this
				// name that belong to other users, classes or students; it runs while this cursor
				// is still open on the same database.
				deleteInfo(fileName);
			}
		}
		cursor.close();
	}
	
	
	
	
	/**
	 * 查询数据库
	 * 
	 * @param userName
	 *            用户名
	 * @param classId
	 *            班级名
	 * @param studentId
	 *            学生Id
	 * @param versionMap
	 *            版本Map
	 * @param functionId
	 *            栏目
	 * @param subject
	 *            学科
	 * @return
	 */
	public List<FileListInfo> selectInfo(String userName,String classId,String studentId,Map<Integer,String> versionMap,int functionId,int subject,String grade) {
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		List<FileListInfo> fileList = new ArrayList<FileListInfo>();
		// Subject 0 builds one group per subject found for this user, column and grade; any other
		// value builds at most one group.
		if (subject==0) {//查询全部科目
			String sql = "select distinct Subject from FILE_INFO where UserName=? and ClassId=? and StudentId=? and ColumnIdx=? and Grade=?";
			Cursor subjectCursor = db.rawQuery(sql, new String[]{userName,classId,studentId,String.valueOf(functionId),String.valueOf(grade)});
			while(subjectCursor.moveToNext()){//查询出全部科目
				int subjectId=subjectCursor.getInt(subjectCursor.getColumnIndex("Subject"));
				// versionMap is keyed by subject id; a subject with no entry is skipped, so its
				// files never appear even if they exist.
				String versionId = versionMap.get(subjectId);
				if(versionId!=null){
					// Gives the three most recently published files of this subject in the mapped
					// version.
					String sqlfileinfo = "select FileName,Title,VersionName from FILE_INFO where UserName=? and ClassId=? and StudentId=? and ColumnIdx=? and Grade=? and Subject=? and Version=? order by PublishDate DESC limit 3";
					Cursor fileCursor = db.rawQuery(sqlfileinfo, new String[]{userName,classId,studentId,String.valueOf(functionId),grade,String.valueOf(subjectId),versionId});
					//查询文件属性
					List<FileInfo> fileInfos  = new ArrayList<FileInfo>();
					while(fileCursor.moveToNext()){
						FileInfo fileInfo = new FileInfo();
						fileInfo.setUserName(userName);
						fileInfo.setFileName(fileCursor.getString(fileCursor.getColumnIndex("FileName")));
						fileInfo.setTitle(fileCursor.getString(fileCursor.getColumnIndex("Title")));
						fileInfo.setSubject(subjectId);
						fileInfo.setGrade(grade);
						fileInfo.setVersionName(fileCursor.getString(fileCursor.getColumnIndex("VersionName")));
						fileInfo.setColumnIdx(functionId);
						fileInfos.add(fileInfo);
					}
					fileCursor.close();
					
					// In the all-subjects branch an empty group is dropped; the single-subject
					// branch below adds its group even when no file matched.
					if(fileInfos.size()>0){
						FileListInfo fileListinfo = new FileListInfo(subjectId, fileInfos);
						fileList.add(fileListinfo);
					}
					
				}
			}
			subjectCursor.close();
			
			return fileList;
		}else{//查询某科目
			// Here a missing version entry ends the method with an empty list, and no query runs.
			String versionId = versionMap.get(subject);
			if(versionId!=null){
				String sqlfileinfo = "select FileName,Title,VersionName from FILE_INFO where UserName=? and ClassId=? and StudentId=? and ColumnIdx=? and Grade=? and Subject=? and Version=? order by PublishDate DESC limit 3 ";
				Cursor fileCursor = db.rawQuery(sqlfileinfo, new String[]{userName,classId,studentId,String.valueOf(functionId),grade,String.valueOf(subject),versionId});
				//查询文件属性
				List<FileInfo> fileInfos  = new ArrayList<FileInfo>();
				while(fileCursor.moveToNext()){
					FileInfo fileInfo = new FileInfo();
					fileInfo.setUserName(userName);
					fileInfo.setFileName(fileCursor.getString(fileCursor.getColumnIndex("FileName")));
					fileInfo.setTitle(fileCursor.getString(fileCursor.getColumnIndex("Title")));
					fileInfo.setSubject(subject);
					fileInfo.setGrade(grade);
					fileInfo.setVersionName(fileCursor.getString(fileCursor.getColumnIndex("VersionName")));
					fileInfo.setColumnIdx(functionId);
					fileInfos.add(fileInfo);
				}
				fileCursor.close();
				
				// Added even when fileInfos is empty, so callers may get one group with no files.
				FileListInfo fileListinfo = new FileListInfo(subject, fileInfos);
				fileList.add(fileListinfo);
			}else {
				return fileList;
			}
		}
		return fileList;
	}
	
	
	/**
	 * 查询文件信息
	 * 
	 * @param userName
	 *            用户名
	 * @param classId
	 *            班级名
	 * @param studentId
	 *            学生Id
	 * @param versionMap
	 *            版本Map
	 * @param functionId
	 *            栏目
	 * @param subject
	 *            学科
	 * @return
	 */
	public List<FileInfo> selectFilesInfo(String userName,String classId,String studentId,Map<Integer,String> versionMap,int functionId,int subject,String grade,String publicDate) {
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		Cursor fileCursor;
		// publicDate, when given, must equal PublishDate exactly and the result is unordered; when
		// null, every date is returned, newest first, with no row limit.
		if (subject==0) {//查询全部科目
			if(publicDate!=null){
				String sqlfileinfo = "select FileName,Title,Version,VersionName,isShouCang,Subject from FILE_INFO where UserName=? and ClassId=? and StudentId=? and ColumnIdx=? and Grade=? and PublishDate=?";
				fileCursor = db.rawQuery(sqlfileinfo, new String[]{userName,classId,studentId,String.valueOf(functionId),grade,publicDate});
			}else{
				String sqlfileinfo = "select FileName,Title,Version,VersionName,isShouCang,Subject from FILE_INFO where UserName=? and ClassId=? and StudentId=? and ColumnIdx=? and Grade=?  order by PublishDate DESC";
				fileCursor = db.rawQuery(sqlfileinfo, new String[]{userName,classId,studentId,String.valueOf(functionId),grade});
			}
		}else{
			if(publicDate!=null){
				String sqlfileinfo = "select FileName,Title,Version,VersionName,isShouCang,Subject from FILE_INFO where UserName=? and ClassId=? and StudentId=? and ColumnIdx=? and Grade=? and Subject=? and PublishDate=? ";
				fileCursor = db.rawQuery(sqlfileinfo, new String[]{userName,classId,studentId,String.valueOf(functionId),grade,String.valueOf(subject),publicDate});
			}else{
				String sqlfileinfo = "select FileName,Title,Version,VersionName,isShouCang,Subject from FILE_INFO where UserName=? and ClassId=? and StudentId=? and ColumnIdx=? and Grade=? and Subject=? order by PublishDate DESC";
				fileCursor = db.rawQuery(sqlfileinfo, new String[]{userName,classId,studentId,String.valueOf(functionId),grade,String.valueOf(subject)});
			}
		}
		//查询文件属性
		List<FileInfo> fileInfos  = new ArrayList<FileInfo>();
		while(fileCursor.moveToNext()){
			FileInfo fileInfo = new FileInfo();
			fileInfo.setUserName(userName);
			fileInfo.setFileName(fileCursor.getString(fileCursor.getColumnIndex("FileName")));
			fileInfo.setTitle(fileCursor.getString(fileCursor.getColumnIndex("Title")));
			int subjectId=fileCursor.getInt(fileCursor.getColumnIndex("Subject"));
			fileInfo.setSubject(subjectId);
			fileInfo.setGrade(grade);
			fileInfo.setVersionName(fileCursor.getString(fileCursor.getColumnIndex("VersionName")));
			fileInfo.setColumnIdx(functionId);
			fileInfo.setIsShouCang(fileCursor.getInt(fileCursor.getColumnIndex("isShouCang")));
			String versionId = fileCursor.getString(fileCursor.getColumnIndex("Version"));
			// Unlike selectInfo, the version filter is applied here in Java; for example with
			// versionMap {3:"12"}, a subject 3 row with version "12" is kept, one with "11" is
			// dropped, and any subject 4 row is dropped because it has no entry.
			if(versionMap.get(subjectId)!=null && versionId.equals(versionMap.get(subjectId))){
				fileInfos.add(fileInfo);
			}
		}
		fileCursor.close();
		return fileInfos;
	}
	
	/**
	 * 根据搜索键查询文件信息
	 * 
	 * @param userName 用户名
	 * @param classId 班级名
	 * @param studentId 学生Id
	 * @param grade 年级
	 * @param key 搜索键
	 * @return
	 */
	public List<FileInfo> selectFilesInfoByKey(String userName,String classId,String studentId,String grade,String key) {
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		Cursor fileCursor;
		String sqlfileinfo;
		String[] args;
		if(key==null){
			sqlfileinfo = "select FileName,Title,isShouCang from FILE_INFO where UserName=? and ClassId=? and StudentId=? and ColumnIdx=? and Grade=? order by PublishDate DESC";
			// ColumnIdx is fixed to 1 in both branches, so only files of that column are searched.
			args = new String[]{userName,classId,studentId,String.valueOf(1),grade};
		}else{
			sqlfileinfo = "select FileName,Title,isShouCang from FILE_INFO where UserName=? and ClassId=? and StudentId=? and ColumnIdx=? and Grade=?  and Title like ? order by PublishDate DESC";
			// The key is wrapped in % signs for a substring match; any % or _ inside the key also
			// act as LIKE wildcards, SQLite's LIKE ignores ASCII letter case, and an empty key
			// matches every non-null title.
			args = new String[]{userName,classId,studentId,String.valueOf(1),grade,"%"+key+"%"};
		}
		fileCursor = db.rawQuery(sqlfileinfo, args);
		List<FileInfo> fileInfos  = new ArrayList<FileInfo>();
		while(fileCursor.moveToNext()){
			FileInfo fileInfo = new FileInfo();
			fileInfo.setUserName(userName);
			fileInfo.setFileName(fileCursor.getString(fileCursor.getColumnIndex("FileName")));
			fileInfo.setTitle(fileCursor.getString(fileCursor.getColumnIndex("Title")));
			fileInfo.setGrade(grade);
			fileInfo.setIsShouCang(fileCursor.getInt(fileCursor.getColumnIndex("isShouCang")));
			fileInfos.add(fileInfo);
		}
		fileCursor.close();
		return fileInfos;
	}
	
	/**
	 * 查询知识点
	 * 
	 * @param userName
	 *            用户名
	 * @param classId
	 *            班级名
	 * @param studentId
	 *            学生Id
	 * @param subject
	 *            学科
	 * @param level
	 *            得分等级(0为全部)
	 * @return
	 */
	public List<ZSDBean> selectZSD(String userName,String classId,String studentId,String grade,int subject,int level) {
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		Cursor kCursor;
		List<ZSDBean> list = new ArrayList<ZSDBean>();
		String sqlKnowledge;
		String sql1=null;
		if (subject==0) {
			// distinct applies to the pair of title and subject, so the same title under two
			// subjects yields two beans when subject is 0.
			sqlKnowledge="select distinct knowledgeTitle,subject from exercise where  grade =? and UserName =? and ClassId=? and StudentId=?  order by saveTime desc";
			kCursor = db.rawQuery(sqlKnowledge,new String[]{grade,userName,classId,studentId});
		}else{
			sqlKnowledge="select distinct knowledgeTitle,subject from exercise where  grade = ? and subject = ? and UserName = ? and ClassId=? and StudentId=? order by saveTime desc";
			kCursor = db.rawQuery(sqlKnowledge,new String[]{grade,String.valueOf(subject),userName,classId,studentId});
		}
		while (kCursor.moveToNext()) {
			ZSDBean bean = new ZSDBean();
			String knowledgeTitle = kCursor.getString(kCursor.getColumnIndex("knowledgeTitle"));
			bean.setTitle(knowledgeTitle);
			bean.setGrade(grade);
			bean.setSubject(kCursor.getInt(kCursor.getColumnIndex("subject")));
			// Both branches run the same aggregate; they differ only in whether the subject comes
			// from the row or from the argument.
			if(subject==0){
				// With subject 0 these sums cover every exercise row with this title in the grade
				// and the row's own subject. An aggregate query always returns exactly one row, so
				// moveToNext succeeds here.
				sql1 = "select sum(point) as pointSum,sum(score) as scoreSum,count(1) as quesNum from exercise where grade = ? and subject =? and knowledgeTitle =? and UserName =? and ClassId=? and StudentId=?";
				Cursor cursor = db.rawQuery(sql1, new String[]{grade,String.valueOf(kCursor.getInt(kCursor.getColumnIndex("subject"))),knowledgeTitle,userName,classId,studentId});
				if(cursor.moveToNext()){
					float pointSum = cursor.getFloat(cursor.getColumnIndex("pointSum"));
					float scoreSum = cursor.getFloat(cursor.getColumnIndex("scoreSum"));
					int quesNum = cursor.getInt(cursor.getColumnIndex("quesNum"));
					bean.setTotalPoint(pointSum);
					bean.setScore(scoreSum);
					bean.setQuesNum(quesNum);
				}
				cursor.close();
			}else{
				sql1 = "select sum(point) as pointSum,sum(score) as scoreSum,count(1) as quesNum from exercise where grade = ? and subject =? and knowledgeTitle =? and UserName =? and ClassId=? and StudentId=?";
				Cursor cursor1 = db.rawQuery(sql1, new String[]{grade,String.valueOf(subject),knowledgeTitle,userName,classId,studentId});
				if(cursor1.moveToNext()){
					float pointSum1 = cursor1.getFloat(cursor1.getColumnIndex("pointSum"));
					float scoreSum = cursor1.getFloat(cursor1.getColumnIndex("scoreSum"));
					int quesNum = cursor1.getInt(cursor1.getColumnIndex("quesNum"));
					bean.setTotalPoint(pointSum1);
					bean.setScore(scoreSum);
					bean.setQuesNum(quesNum);
					
				}
				cursor1.close();
			}
			
			
			// level 0 keeps every bean, levels 1 to 4 keep beans by percentage band, and any other
			// level keeps none.
			switch (level) {
			case 0:
				list.add(bean);
				break;
			case 1:
				// The percentage is score times 100 over total points, truncated toward zero; for
				// example 17 of 20 gives 85, which falls in level 2, and 89.9 truncates to 89. A
				// total of 0 makes the float division give NaN (cast to 0, so level 4) or infinity
				// (cast to Integer.MAX_VALUE, so level 1).
				int score = (int) ((bean.getScore() * 100) / bean.getTotalPoint());
				if(score >= 90){
					list.add(bean);
				}
				break;
			case 2:
				int score1 = (int) ((bean.getScore() * 100) / bean.getTotalPoint());
				if(score1 >= 80 && score1 < 90){
					list.add(bean);
				}
				break;
			case 3:
				int score2 = (int) ((bean.getScore() * 100) / bean.getTotalPoint());
				if(score2 >= 60 && score2 < 80){
					list.add(bean);
				}
				break;
			case 4:
				int score3 = (int) ((bean.getScore() * 100) / bean.getTotalPoint());
				if(score3 < 60){
					list.add(bean);
				}
				break;
			}
		}
		kCursor.close();
		return list;
	}
	
	
	/**
	 * 查询测记
	 * 
	 * @param userName 用户名
	 * @param classId 班级名
	 * @param studentId 学生Id
	 * @param grade 年级
	 * @param subject 学科
	 * @param convertUtil 名称转换工具
	 * @return
	 */
	public List<CKRecord> selectCeJi(String userName,String classId,String studentId,String grade,int subject,ConvertUtil convertUtil) {
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		Cursor cursor;
		String sql;
		List<CKRecord> list = new ArrayList<CKRecord>();
			// Reads the content table rather than exercise; subject 0 returns rows of every
			// subject, newest first.
			if (subject==0) {
				sql = "select  saveTime,fileName,Title,subject,Colume from content where grade = ? and UserName =?  and ClassId=? and StudentId=?  order by saveTime desc";
				cursor = db.rawQuery(sql, new String[]{grade,userName,classId,studentId});
			}else{
				sql = "select  saveTime,fileName,Title,subject,Colume from content where grade = ? and UserName = ?  and subject = ? and ClassId=? and StudentId=?  order by saveTime desc";
				cursor = db.rawQuery(sql, new String[]{grade,userName,String.valueOf(subject),classId,studentId});
			}
	
		
			while (cursor.moveToNext()) {
			    CKRecord ckRecord = new CKRecord();
				
				String saveTime = cursor.getString(cursor.getColumnIndex("saveTime"));
				String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
				String title = cursor.getString(cursor.getColumnIndex("Title"));
				int subject2 = cursor.getInt(cursor.getColumnIndex("subject"));
				int colume = cursor.getInt(cursor.getColumnIndex("Colume"));
				
				ckRecord.setSaveTime(saveTime);
				ckRecord.setFileName(fileName);
				ckRecord.setColume(colume);
				ckRecord.setTopic(title);
				// The grade name comes from the argument, while the subject and column names come
				// from each row's own values.
				ckRecord.setGrade(convertUtil.convertToGradeName(grade));
				ckRecord.setSubject(convertUtil.convertToSubjectName(subject2));
				ckRecord.setColumeName(convertUtil.convertToColumn(colume));
				
				list.add(ckRecord);
			}
			cursor.close();
		return list;
	}
	
	/**
	 * 查询当前学科的各个题型的平均得分和总题分比例数据
	 * @param userName
	 * @param classId
	 * @param studentId 
	 * @param grade  年级
	 * @param subject 学科
	 * @return
	 */
	public List<QuesTypeInfo> queryQuesTypeInfoData(String userName, String classId, String studentId,String grade, int subject){
		List<QuesTypeInfo> quesTypeInfoList = new ArrayList<QuesTypeInfo>();
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		Cursor cursor = null;
		float pointSum;
		float scoreSum;
		// Unlike the other queries, subject is always bound, so 0 matches only rows stored with
		// subject 0 rather than all subjects.
		String sql="select distinct level from exercise where grade =? and UserName=? and subject=? and ClassId=? and StudentId=?";
		cursor = db.rawQuery(sql , new String[]{grade,userName,String.valueOf(subject),classId,studentId});
		while(cursor.moveToNext())
		{
			QuesTypeInfo quesTypeInfo = new QuesTypeInfo();
			int type = cursor.getInt(cursor.getColumnIndex("level"));
			quesTypeInfo.setQuesType(type);
			// The level is an int, so concatenating it cannot alter the statement. These sums are
			// filtered by grade, level, subject, user, class and student.
			sql = "select sum(point) as pointSum,sum(score) as scoreSum from exercise where grade = ? and level ="+type+"  and subject=? and UserName=? and ClassId=? and StudentId=?";
			Cursor cur = db.rawQuery(sql, new String[]{grade,String.valueOf(subject),userName,classId,studentId});
			if(cur.moveToNext())
			{
				pointSum = cur.getFloat(cur.getColumnIndex("pointSum"));
				scoreSum = cur.getFloat(cur.getColumnIndex("scoreSum"));
				quesTypeInfo.setQuesPoint(pointSum);
				quesTypeInfo.setScore(scoreSum);
			}
			// One QuesTypeInfo is added per distinct level, with the level kept as its question
			// type.
			quesTypeInfoList.add(quesTypeInfo);
			
			cur.close();
		}
		cursor.close();
		return quesTypeInfoList;
	}
	
	
	
	
	/**
	 * 删除一个文件的相关数据
	 * @param FileName 文件名
	 */
	public  void deleteInfo(String FileName) {
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getWritableDatabase();
		// The same name is removed from FILE_INFO, content and exercise by FileName and from
		// record by kjName; a null name becomes the text null through String.valueOf.
		String whereClause = "FileName=?";  
		String[] whereArgs = {String.valueOf(FileName)}; 
		db.delete("FILE_INFO", whereClause, whereArgs); 
		db.delete("content", whereClause, whereArgs);
		db.delete("exercise", whereClause, whereArgs);
		String whereClause1 = "kjName=?";  
		String[] whereArgs1 = {String.valueOf(FileName)}; 
		db.delete("record", whereClause1, whereArgs1); 
	}
	/**
	 * 查询手提箱中打开文件信息
	 * @param saveTime
	 * @param fileName
	 * @return
	 */
	public  CKRecord selectSuitCaseInfo(String saveTime,String fileName) {
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		CKRecord info = null;
		// Each matching record row overwrites info, so the result reflects the last row read, and
		// it is null when no row matches.
		Cursor cursor = db.rawQuery("select kjExeIndex from record where kjName=? and saveTime=?", new String[]{fileName,saveTime});
		String fileName2=null;
		while (cursor!=null&&cursor.moveToNext()) {
			info=new CKRecord();
			String kjExeIndex = cursor.getString(cursor.getColumnIndex("kjExeIndex"));
			// Only the first FILE_INFO row for this file name is used; with no row, title stays
			// null and subject, grade and version keep their defaults.
			String sqlfileinfo="select Title,Subject,Grade,Version from FILE_INFO where FileName=?" ;
			Cursor fileCursor=db.rawQuery(sqlfileinfo, new String[]{fileName});
			String title=null;
			int subject=0;
			String grade="";
			String version="";
			if(fileCursor.moveToNext()){
				title=fileCursor.getString(fileCursor.getColumnIndex("Title")).trim();
				subject=fileCursor.getInt(fileCursor.getColumnIndex("Subject"));
				grade=fileCursor.getString(fileCursor.getColumnIndex("Grade"));
				version=fileCursor.getString(fileCursor.getColumnIndex("Version"));
			}
			if(fileCursor != null && !fileCursor.isClosed()){
				fileCursor.close();
			}
			// SQLite table names ignore case, so File_INFO is the same table as FILE_INFO; this
			// finds a file in column 7 sharing the title, subject, grade and version of the
			// record's file.
			sqlfileinfo="select FileName from File_INFO where ColumnIdx = 7  and  Title=? and Subject=? and Grade=? and Version=?";
			fileCursor=db.rawQuery(sqlfileinfo, new String[]{title,String.valueOf(subject),String.valueOf(grade),String.valueOf(version)});
			if (fileCursor.moveToNext()) {
				// Only the first match is taken; if none is found, fileName2 keeps whatever value
				// it held before.
				fileName2=fileCursor.getString(fileCursor.getColumnIndex("FileName"));
			}
			if(fileCursor != null && !fileCursor.isClosed()){
				fileCursor.close();
			}
			// Doubling happens after both queries, so the stored topic differs from the database
			// title when it has a quote; for example it's becomes it''s.
			if(title.indexOf("'")!=-1){
				title=title.replaceAll("'", "''");
			}
			info.setTopic(title);
			info.setFileName(fileName2);
			info.setKjExeIndex(kjExeIndex);
		}
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
		return info;
	}
	
	
	/**
	 * Runs the whole string as one statement on the writable database; execSQL returns nothing, so
	 * the statement cannot be a query whose rows are needed.
	 */
	public void updateData(String sql){
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getWritableDatabase();
		db.execSQL(sql);
	}
	
	
	
	/**
	 * 更新数据库的的收藏状态
	 * @param userName
	 * @param classId
	 * @param studentId
	 * @param fileName
	 * @param isShouCang
	 */
	public  void updateShouCangState(String userName,String classId,String studentId,String fileName,int isShouCang) {
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getWritableDatabase();
		// The int is joined into the statement, while the four match values are bound; the callers
		// here treat 1 as favourite, since selectShouCangFilesInfo reads only rows with 1.
		String sql = "update FILE_INFO set isShouCang="+isShouCang+" where UserName=? and ClassId=? and StudentId=? and FileName=?";
		db.execSQL(sql, new String[]{userName,classId,studentId,fileName});
	}
	
	/**
	 * 查询收藏文件信息
	 * 
	 * @param userName 用户名
	 * @param classId 班级名
	 * @param studentId 学生ID
	 * @param grade 年级
	 * @param key 搜索键
	 * @return
	 */
	public List<FileInfo> selectShouCangFilesInfo(String userName,String classId,String studentId,String grade,String key) {
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		List<FileInfo> list = new ArrayList<FileInfo>();
		String sqlfileinfo;
		String[] args;
		if(key==null){
			// Unlike selectFilesInfoByKey there is no ColumnIdx filter, so favourites from any
			// column are returned, newest first.
			sqlfileinfo = "select FileName,Title from FILE_INFO where UserName=? and ClassId=? and StudentId=? and Grade=? and isShouCang=? order by PublishDate DESC";
			args = new String[]{userName,classId,studentId,grade,String.valueOf(1)};
		}else{
			sqlfileinfo = "select FileName,Title from FILE_INFO where UserName=? and ClassId=? and StudentId=? and Grade=? and isShouCang=? and Title like ? order by PublishDate DESC";
			args = new String[]{userName,classId,studentId,grade,String.valueOf(1),"%"+key+"%"};
		}
		Cursor cursor = db.rawQuery(sqlfileinfo, args);
		while(cursor.moveToNext()){
			FileInfo fileInfo = new FileInfo();
			fileInfo.setUserName(userName);
			fileInfo.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
			fileInfo.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
			fileInfo.setGrade(grade);
			// Set to 1 for every result because the query matched only rows with that value.
			fileInfo.setIsShouCang(1);
			list.add(fileInfo);
		}
		cursor.close();
		return list;
	}
	/**
	 * 根据学科查询错题数据
	 * @param subject
	 * @param grade
	 * @param userName
	 * @param studentId 学生ID
	 */
	public List<CKRecord> searchErrorDataBySubject(int subject,String grade, String userName,String classId,String studentId,ConvertUtil convertUtil){
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		Cursor cursor;
		String sql;
		List<CKRecord> list = new ArrayList<CKRecord>();
		if (subject==0) {
			// select * is read by name below, so the record table must have subject, saveTime,
			// kjName, Colume and kjExeIndex columns.
			sql = "select * from record where  grade=?  and UserName = ? and ClassId=? and StudentId=? order by saveTime desc"; //查询所有科目
			cursor = db.rawQuery(sql,new String[]{grade,userName,classId,studentId});
		}else{
			sql = "select * from record where subject = ? and grade=?  and UserName = ?  and ClassId=? and StudentId=? order by saveTime desc";//查询某一科目数据
			cursor = db.rawQuery(sql,new String[]{String.valueOf(subject),grade,userName,classId,studentId});
		}
		// title is reset for each record, so a record whose kjName has no FILE_INFO row gets
		// null.
		String title=null;
		while(cursor != null && cursor.moveToNext()){
			String kjSubject = convertUtil.convertToSubjectName(cursor.getInt(cursor.getColumnIndex("subject")));
			String kjSaveTime = cursor.getString(cursor.getColumnIndex("saveTime"));
			String kjName = cursor.getString(cursor.getColumnIndex("kjName"));
			int colume = cursor.getInt(cursor.getColumnIndex("Colume"));
			String columeName = convertUtil.convertToColumn(colume);//栏目名称
			// Each row converts the queried grade id; the id itself stays as it was.
			String gradeName = convertUtil.convertToGradeName(grade);//年级名称
			title=null;
			// The title is taken from the first FILE_INFO row whose FileName equals the record's
			// kjName.
			String sql2="select Title from FILE_INFO where FileName=?";
			Cursor cursor2 = db.rawQuery(sql2, new String[]{kjName});
			if(cursor2.moveToNext()){
				title=cursor2.getString(cursor2.getColumnIndex("Title"));
			}
			if(cursor2 != null && !cursor2.isClosed()){
				cursor2.close();
			}
			String kjExeIndex = cursor.getString(cursor.getColumnIndex("kjExeIndex"));
			// The constructor takes the file name, title, save time, wrong-question indexes,
			// subject name, grade name, column id and column name in that order.
			CKRecord ckRecord = new CKRecord(kjName,title,kjSaveTime,kjExeIndex,kjSubject,gradeName,colume,columeName);
			list.add(ckRecord);
		}
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
		return list;
	}
	
	
	/**
	 * 根据文件名和时间查询页面做错的题号
	 *
	 * @param fileName 当前页面文件名
	 * @param saveTime 保存时间
	 * @return 错误题号(1,5,6,7,9)
	 */
	public  String selectErrorIndex(String fileName,String saveTime) {
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		String errorIndex = null;
		// Every exercise row for the page and save time is read, with no ordering, so the indexes
		// come back in whatever order SQLite returns them.
		Cursor errorCursor = db.rawQuery("select eIndex from exercise where fileName = ? and saveTime = ? ", new String[]{fileName,saveTime});
		if(errorCursor != null){
			StringBuilder exeBuilder = new StringBuilder();
			while (errorCursor.moveToNext()) {
				int exeIndex = errorCursor.getInt(errorCursor.getColumnIndex("eIndex"));
				exeBuilder.append(exeIndex).append(",");
			}
			String errorExeIndexStr = exeBuilder.toString();
			// Drops the trailing comma; rows 1, 5 and 6 build 1,5,6, and give 1,5,6, while no rows
			// give an empty string rather than null.
			errorIndex = errorExeIndexStr.substring(0, errorExeIndexStr.length() > 0 ?  errorExeIndexStr.length() - 1 : 0);
			if(errorCursor != null && !errorCursor.isClosed()){
				errorCursor.close();
			}
		}
		return errorIndex;
	}
	
	/**
	 * 查询mSearchView最近的8次的记录
	 * @param userName
	 * @param studentId 学生ID
	 * @return
	 */
	public List<String> selectSearchKeys(String userName,String classId,String studentId){
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		List<String> list = new ArrayList<String>();
		// Returns the eight newest keys for this user, class and student; a key saved more than
		// once shows up more than once.
		String sql = "select key from SearchKeys where UserName=? and ClassId=? and StudentId=?  order by saveTime desc limit 8";
		Cursor cursor = db.rawQuery(sql , new String[]{userName,classId,studentId});
		while(cursor.moveToNext()){
			String key = cursor.getString(cursor.getColumnIndex("key"));
			list.add(key);
		}
		cursor.close();
		return list;
	}
	
	
	/**
	 * 从数据库中读取测记成绩
	 * @param userName
	 * @param classId
	 * @param studentId
	 * @param subject
	 * @param grade
	 * @return
	 */
	public List<CKRecord> readCKScoreFromDB(String userName, String classId, String studentId, int subject, String grade){
		List<CKRecord> list = new ArrayList<CKRecord>();
		DBOpenHelpLH instance = DBOpenHelpLH.getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		Cursor cursor  = null;
		// Only Colume 2 rows are read, the seven newest, in newest-first order; each CKRecord
		// carries just the score and the save time.
		String sql = "select userScore,saveTime from content where Colume =2  and subject =? and grade = ? and UserName =? and ClassId=? and StudentId=? order by saveTime desc limit 7";
		cursor = db.rawQuery(sql, new String[]{String.valueOf(subject),grade,userName,classId,studentId});
		while (cursor.moveToNext()) {
			int userScore = cursor.getInt(cursor.getColumnIndex("userScore"));
			String saveTime = cursor.getString(cursor.getColumnIndex("saveTime"));
			CKRecord ckRecord=new CKRecord();
			ckRecord.setSaveTime(saveTime);
			ckRecord.setUserScore(userScore);
			list.add(ckRecord);
		}
		cursor.close();
		return list;
	}
	
	
	
	
	
	
	
}
