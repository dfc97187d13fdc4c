/*
 * Stores entries in the schedule table of schedule.db, where each row holds an app name, a PNG
 * icon, package and class names, a group, a role, an uninstall flag and a version, and reads them
 * back as ScheduleVO objects. Each entry sits on a screen (currScreen) at a position within it
 * (creenSeriaNumber). The paging helpers divide the row count by app_size, the entries-per-screen
 * value given to the first constructor. Writes turn each icon Bitmap into PNG bytes, and reads
 * decode them back. Most methods open a database from dbOpenHelper and close it before returning.
 * A second table, scheduletagdate, links year/month/day triples to schedule ids.
 */
package com.vc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.vc.drap.util.Configure;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 保存日程数据的类
 */
public class ScheduleDAO {
    /**
     * Created only by the (Context, float) constructor; every database method here reads it.
     */
    private DBOpenHelper dbOpenHelper = null;
    public String data =null;
    /**
     * Used by deleteTable, getCount and changeAppUninstallFlag, while the other queries name the
     * schedule table literally.
     */
    private String tableName = "schedule";   //数据表的名字
    String dataName = "this";
 
    
	private String jsonString = null;

	
    private String mtypeid;           //日程类型
    private String mcontent;          //内容
    private String mtimetype;         //时间类型
    private String mtime;             //时间
    private String mdate;             //日期
    private String minterval;         //间隔
    private String mtype;	          //类型
    
    private String maddr;           //地址
    
    
    public String headarray = null;
    
    private Context con;
    
	public void setHeadarray(String headarray) {
		this.headarray = headarray;
	}

	public String getData() {
		return data;
	}

    public void setData(String data) {
		this.data = data;
	}

	/**
	 * Drops schedule and then scheduletagdate, but rebuilds only schedule, with the columns that
	 * DBOpenHelper gives it. If a drop throws, the remaining statements are skipped and the error
	 * is only logged.
	 */
	public void deleteTable(){
    	Log.d("test", "deleteTable()");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String sql = "drop table " + tableName;         //删除表
        String sql2 = "drop table if exists scheduletagdate";
        try {
        	Log.d("test", "555555");
			db.execSQL(sql);
			db.execSQL(sql2);
			//重建数据表
			sql = "CREATE TABLE IF NOT EXISTS schedule(scheduleID integer primary key autoincrement," +
        			"currScreen integer," +
        			"creenSeriaNumber integer," +
        			"appName text," +
        			"iCon blob," +
        			"PackageName text," +
        			"className text," +
        			"appGroup integer," +
        			"appRole integer," +
        			"uninstallFlag integer," +
        			"versionName text," +
        			"versionCode integer" +
        			")";
			db.execSQL(sql);
			Log.d("test", "重建成功");
		} catch (SQLException e) {
    		
			Log.d("test", "重建失败");
		}
    	
    }
    /**
     * Counts every row of the schedule table; the cursor and the database are closed only when the
     * cursor is non-null, otherwise 0 is returned.
     */
    public int getCount(){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor = db.query(tableName, null, null, null, null, null, null);
        int count = 0;
                if(cursor != null ){
                    count = cursor.getCount();
    				cursor.close();
    				db.close();
    				Log.d("test", "111count= "+count);
                }
                return count;
    }
   
    /**
     * The only constructor that opens schedule.db and sets app_size, so callers of the query and
     * save methods must build the object this way.
     */
    public ScheduleDAO(Context context,float appPageSize){  //建表
 
    	Log.d("test", "ScheduleDAO");
    	app_size = appPageSize;
        dbOpenHelper = new DBOpenHelper(context, "schedule.db");    
    }
    
    /**
     * Stores only the context: dbOpenHelper stays null and app_size stays 0, so the database
     * methods rely on an instance made by the other constructor.
     */
    public ScheduleDAO(Context context, String name ){
    	con =context;
    }    
	/**
	 * Number of screens needed for the current rows, e.g. 17 rows with app_size 16 gives
	 * ceil(1.06) = 2, and an empty table gives 0.
	 */
	public int screenNumber(){
    	int count = 0;
    	int screen = 0;
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("schedule", null, null, null, null, null, null);
        if(cursor != null){
            count = cursor.getCount();
            // app_size is a float, so this is fractional division and ceil rounds a partial screen
            // up.
            screen = (int)Math.ceil(count/app_size);  //计算有多少屏
			
			cursor.close();
			db.close();
        }
        return screen;
    	
    }    
	
	/**
	 * Entries per screen, used as the divisor by the paging helpers.
	 */
	private float app_size ;
	/**
	 * Screen count to use when one more entry is added: a full last screen adds a new one, e.g.
	 * with app_size 16, 32 rows give 2 + 1 = 3, 33 rows give ceil(2.06) = 3, and 0 rows give 0 + 1
	 * = 1.
	 */
	public int addScreenNumber(){                     //查询总页面 以新增程序
    	int count = 0;
    	int PageCount = 0;
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("schedule", null, null, null, null, null, null);
        if(cursor != null){
            count = cursor.getCount();
            cursor.close();
			db.close();
        }
       
        PageCount = (int)Math.ceil(count/app_size);
        if(count % app_size == 0){
        	PageCount ++;
        }
      
        return PageCount;
    }
    /**
     * 1-based position on the last screen for the next entry, taken only from the remainder: with
     * app_size 16, 33 rows leave 1 and return 2, while 32 or 0 rows leave 0 and return 1.
     */
    public int locationApp(){
    	int count = 0;
    	int PageCount = 0;
        int yuShu = 0;
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("schedule", null, null, null, null, null, null);
        if(cursor != null){	
           count = cursor.getCount();
       	   cursor.close();
		   db.close();
        }
        
        PageCount = (int)Math.ceil(count/app_size);    
        yuShu = (int)(count % app_size);
        
        if(yuShu == 0){
        	yuShu = 1;
        }
        else{
        	yuShu ++;
        }
             
        return yuShu;
    }

    /**
     * Rows of one screen in position order, each turned into a ScheduleVO with its icon decoded
     * from the stored PNG bytes.
     */
    public ArrayList<ScheduleVO> swichData(int cnumber){
    	ScheduleVO schedulevo = null;
        ArrayList<ScheduleVO> al = new ArrayList<ScheduleVO>();        
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();               
        String sql = "select * from schedule where currScreen = " + cnumber+ " order by creenSeriaNumber asc";
        Cursor cursor = db.rawQuery(sql, null);	    
        if(cursor != null){
            while (cursor.moveToNext()){               
                int currScreen = cursor.getInt(cursor.getColumnIndex("currScreen"));
                int creenSeriaNumber = cursor.getInt(cursor.getColumnIndex("creenSeriaNumber"));
                String appName = cursor.getString(cursor.getColumnIndex("appName"));
                Log.d("test","appName= "+appName);
                
                // Each row must hold an icon blob, because its length is read before decoding.
                byte[] imgArr = cursor.getBlob(cursor.getColumnIndex("iCon"));
                Bitmap photo = BitmapFactory.decodeByteArray(imgArr, 0, imgArr.length);
                String PackageName = cursor.getString(cursor.getColumnIndex("PackageName"));
                String className = cursor.getString(cursor.getColumnIndex("className"));
                int appGroup = cursor.getInt(cursor.getColumnIndex("appGroup"));
                int appRole = cursor.getInt(cursor.getColumnIndex("appRole"));
                int uninstallFlag = cursor.getInt(cursor.getColumnIndex("uninstallFlag"));
                String versionName = cursor.getString(cursor.getColumnIndex("versionName"));
                int versionCode = cursor.getInt(cursor.getColumnIndex("versionCode"));
                
                schedulevo = new ScheduleVO(currScreen,creenSeriaNumber, appName, photo, PackageName,className,appGroup,appRole,uninstallFlag,versionName,versionCode);              
                al.add(schedulevo);
            }   	        
           
            cursor.close();
			db.close();
        }
        
        // An empty result is returned as null rather than as an empty list, so callers must check
        // for null.
        if(al != null && al.size()>0){
        	
        }
        else{
        	al = null;
        }
       
        return al;
    }
    /**
     * All rows, sorted only by creenSeriaNumber, so entries of different screens that share a
     * position come next to each other; returns null when the table is empty.
     */
    public ArrayList<ScheduleVO> swichData1(){
    	ScheduleVO schedulevo = null;
        ArrayList<ScheduleVO> al = new ArrayList<ScheduleVO>();        
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();               
        String sql = "select * from schedule order by creenSeriaNumber asc";
        Cursor cursor = db.rawQuery(sql, null);	    
        if(cursor != null){
            while (cursor.moveToNext()){               
                int currScreen = cursor.getInt(cursor.getColumnIndex("currScreen"));
                int creenSeriaNumber = cursor.getInt(cursor.getColumnIndex("creenSeriaNumber"));
                String appName = cursor.getString(cursor.getColumnIndex("appName"));
                Log.d("test","appName= "+appName);
                
                byte[] imgArr = cursor.getBlob(cursor.getColumnIndex("iCon"));
                Bitmap photo = BitmapFactory.decodeByteArray(imgArr, 0, imgArr.length);
                String PackageName = cursor.getString(cursor.getColumnIndex("PackageName"));
                String className = cursor.getString(cursor.getColumnIndex("className"));
                int appGroup = cursor.getInt(cursor.getColumnIndex("appGroup"));
                int appRole = cursor.getInt(cursor.getColumnIndex("appRole"));
                int uninstallFlag = cursor.getInt(cursor.getColumnIndex("uninstallFlag"));
                String versionName = cursor.getString(cursor.getColumnIndex("versionName"));
                int versionCode = cursor.getInt(cursor.getColumnIndex("versionCode"));
                
                schedulevo = new ScheduleVO(currScreen,creenSeriaNumber, appName, photo, PackageName,className,appGroup,appRole,uninstallFlag,versionName,versionCode);               
                al.add(schedulevo);
               
            }   	        
       
            cursor.close();
			db.close();
        }
        
        if(al != null && al.size()>0){
        	
        }
        else{
        	al = null;
        }
       
        return al;
    }
    /**
     * Moves each entry named by a package-name key to the position given as its value, starting on
     * screen cur; with Configure.aRows 4 the limit is 16, so 18 becomes position 2 on cur + 1
     * while 16 stays on cur.
     */
    public void updataCreenScreen(int cur,LinkedHashMap<String, Integer> map){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // One ContentValues is reused, which works because both keys are overwritten on every
        // pass.
        ContentValues values = new ContentValues();
        
        Iterator<Map.Entry<String, Integer>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
           int newscreen = cur;
           Map.Entry<String, Integer> entry = iter.next();
           String key = entry.getKey();
           int val = entry.getValue();
           
           // Each entry starts on screen cur; a position is reduced by one screen at most once.
           if(val > Configure.aRows*4){
       
           		val = val - Configure.aRows*4;
           		newscreen ++;            		
           }	
           values.put("currScreen", newscreen);
           values.put("creenSeriaNumber", val);
           
           Log.d("test", "newscreen= "+newscreen+" val= "+val);
           // Updates every row with that PackageName; a key with no row changes nothing.
           db.update("schedule", values, "PackageName=?", new String[] { (key) });                
        } 
        db.close();               
    }
    /**
     * Inserts each entry in its own transaction and database session; the loop stops at the first
     * entry without an icon, so that entry and all after it are not stored.
     */
    public void save(ArrayList<ScheduleVO> alScheduleVo){       
    	
	    for (int i=0;i<alScheduleVo.size();i++) {
	    	if(alScheduleVo.get(i).getiCon() == null)
	    		break;
	    	
	        ByteArrayOutputStream os = new ByteArrayOutputStream();
	        // PNG is lossless, so the quality argument has no effect on the stored bytes.
	        alScheduleVo.get(i).getiCon().compress(Bitmap.CompressFormat.PNG, 100, os);
	        SQLiteDatabase sdb = dbOpenHelper.getWritableDatabase();
	        ContentValues value = new ContentValues();
	        value.put("currScreen", alScheduleVo.get(i).getCurrScreen());
	        value.put("creenSeriaNumber", alScheduleVo.get(i).getCreenSeriaNumber());
	        value.put("appName", alScheduleVo.get(i).getAppName());
	        value.put("iCon", os.toByteArray());
	        value.put("PackageName", alScheduleVo.get(i).getPackageName());
	        value.put("className", alScheduleVo.get(i).getClassName());
	        value.put("appGroup",alScheduleVo.get(i).getAppGroup());
	        value.put("appRole", alScheduleVo.get(i).getAppRole());
	        value.put("uninstallFlag", alScheduleVo.get(i).getUninstallFlag());
	        value.put("versionName", alScheduleVo.get(i).getVersionName());
	        value.put("versionCode", alScheduleVo.get(i).getVersionCode());
	            
	        sdb.beginTransaction();
	        try {
	            sdb.insert("schedule", null, value);
	            // Reads the highest scheduleID right after the insert, inside the same
	            // transaction.
	            Cursor cursor = sdb.rawQuery("select max(scheduleID) from schedule", null);
	            int newId = 0;
	            if (cursor.moveToFirst()){
	                    newId = (int) cursor.getLong(0);
	            }	            
	            cursor.close();
	            sdb.setTransactionSuccessful();
	            
	        } 
	        finally{
	            // endTransaction commits only if setTransactionSuccessful was reached; an
	            // exception during the insert rolls it back.
	            sdb.endTransaction();
	            sdb.close();
	        }
        }           
    }
    
    /**
     * Inserts a single entry the same way as the list version, but with no icon check, so the icon
     * must be non-null.
     */
    public void save(ScheduleVO scheduleVO){       
   	
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        scheduleVO.getiCon().compress(Bitmap.CompressFormat.PNG, 100, os);
        SQLiteDatabase sdb = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("currScreen", scheduleVO.getCurrScreen());
        values.put("creenSeriaNumber", scheduleVO.getCreenSeriaNumber());
        values.put("appName", scheduleVO.getAppName());
        values.put("iCon", os.toByteArray());
        values.put("PackageName", scheduleVO.getPackageName());
        values.put("className", scheduleVO.getClassName());
        values.put("appGroup",scheduleVO.getAppGroup());
        values.put("appRole", scheduleVO.getAppRole());
        values.put("uninstallFlag", scheduleVO.getUninstallFlag());
        values.put("versionName", scheduleVO.getVersionName());
        values.put("versionCode", scheduleVO.getVersionCode());
            
        sdb.beginTransaction();
        try {
            sdb.insert("schedule", null, values);
            Cursor cursor = sdb.rawQuery("select max(scheduleID) from schedule", null);
            int newId = 0;
            if (cursor.moveToFirst()){
                    newId = (int) cursor.getLong(0);
            }
            cursor.close();
            sdb.setTransactionSuccessful();
        } 
        finally{
            sdb.endTransaction();
            sdb.close();
        }
             
    }
    /**
     * Removes every row whose PackageName matches, inside a transaction.
     */
    public void deleteApp(String AppPackageName){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try{
        	db.delete("schedule", "PackageName=?", new String[] { String.valueOf(AppPackageName) });        
            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
            db.close();
        }

    }
    /**
     * Sets uninstallFlag on every row with the given package name, inside a transaction.
     */
    public void changeAppUninstallFlag(String AppPackageName,int UninstallFlag){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("uninstallFlag", UninstallFlag);

            db.update(tableName, values, "PackageName=?", new String[] { String.valueOf(AppPackageName) });
            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
            db.close();
        }
   }
   
    // 保存封装的datetag
    public void saveTagDate(ArrayList<ScheduleDateTag> dateTagList){
    	Log.d("sun","saveTagDate");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();        
        // This instance is replaced by the list element on the first pass and is never stored.
        ScheduleDateTag dateTag = new ScheduleDateTag();
        for(int i=0; i<dateTagList.size(); i++){
        	dateTag = dateTagList.get(i);
        	Log.d("sun","dateTag= "+dateTag.getMonth());
        	ContentValues values = new ContentValues();
    		values.put("year", dateTag.getYear());
    		values.put("month", dateTag.getMonth());
    		values.put("day", dateTag.getDay());
    		values.put("scheduleID", dateTag.getScheduleID());
    		db.insert("scheduletagdate", null, values);
        }
		
		db.close();
    	
    }
    
    // 根据时间获取日程ids
    public String[] getScheduleByTagDate(int year, int month, int day){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		
		Cursor cursor = db.query("scheduletagdate", new String[] { "scheduleID" }, "year=? and month=? and day=?",
				new String[] {String.valueOf(year), String.valueOf(month), String.valueOf(day) }, null, null, null);
		
		// The array is sized from the cursor count, so every slot is filled by the loop below.
		String[] scheduleIDs = new String[cursor.getCount()];
		int i = 0;
		while (cursor.moveToNext()) {

			String scheduleID = cursor.getString(cursor
					.getColumnIndex("scheduleID"));
			scheduleIDs[i] = scheduleID;
			i++;
		}
		
		cursor.close();
		db.close();
		
		return scheduleIDs;
    }
    
    /**
     * Closes the helper's open database, if the helper exists; it does nothing for an instance
     * made by the (Context, String) constructor.
     */
    public void destoryDB(){
    	if (dbOpenHelper!=null){
			dbOpenHelper.close();
		}
    }
    
   
	public void setMtypeid(String mtypeid) {
		this.mtypeid = mtypeid;
	}

	public void setMcontent(String mcontent) {
		this.mcontent = mcontent;
	}

	public void setMdate(String mdate) {
		this.mdate = mdate;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

	public String getMaddr() {
		return maddr;
	}

	public void setMaddr(String maddr) {
		this.maddr = maddr;
	}


	public String getMtimetype() {
		return mtimetype;
	}


	public void setMtimetype(String mtimetype) {
		this.mtimetype = mtimetype;
	}


	public ArrayList<ScheduleVO> getAllList() {
		return allList;
	}

	public void setAllList(ArrayList<ScheduleVO> allList) {
		this.allList = allList;
	}
	
	/**
	 * Starts as an empty list and is only read or replaced through getAllList and setAllList.
	 */
	ArrayList<ScheduleVO> allList = new ArrayList<ScheduleVO>();

	public String getMinterval() {
		return minterval;
	}

	public void setMinterval(String minterval) {
		this.minterval = minterval;
	}

	
	public String getMtype() {
		return mtype;
	}


	public void setMtype(String mtype) {
		this.mtype = mtype;
	}
}
