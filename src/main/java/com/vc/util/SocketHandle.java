/*
 * Handles messages whose data bundle holds a Command name, a comma-separated Para string and
 * optional FileData bytes, and applies them to the local database and the lock screen. A
 * DownloadTableResult replaces a table's rows with tab-separated text, then either asks for the
 * matching vcpolicy rows (after VCUser) or copies the policy columns into setting keys (after
 * VCPolicy). A Command message runs one remote instruction chosen by its second Para field,
 * re-runs the cache query and echoes Para back as CommandResult. GXSP and GXDW rebuild time-range
 * tables. The db and c fields are shared by all branches and closed once at the end of
 * handleMessage.
 */
package com.vc.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.vc.db.MyDbAdapter;
import com.vc.service.SocketClient;

/*
 * 解析接收的byte数组  包含 Socket客户端   
 * 
 */
@SuppressLint("SimpleDateFormat")
public class SocketHandle extends Handler {
    public Bundle bundleMsg=null;
    private MyDbAdapter dbAdapter;
    /**
     * Reused by every branch and by UpdateForTime; each branch opens it again, and it is closed at
     * the end of handleMessage without being reset to null.
     */
    private SQLiteDatabase db;
    private Cursor c;
    private Context context;
    /**
     * Static, so each new SocketHandle replaces the instance that every LockView call in this
     * class goes through.
     */
    public static LockLayer lockLayer;
	public static Handler mHandler;
    /**
     * Creates the adapter without opening it; each branch opens its own connection when it needs
     * one.
     */
    public SocketHandle(Context context){
    	this.context = context;
    	dbAdapter = new MyDbAdapter(context);
    	lockLayer = new LockLayer(context);
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e("VCService","进入到mHandler");
        
        String strCommand = msg.getData().getString("Command");
        String strPara = msg.getData().getString("Para");
        // Para must be present, because split is called on it before any branch. For "U1,SP" this
        // gives ["U1","SP"], so strParas[1] is the instruction and strParas[2] is its value. split
        // drops trailing empty strings, so "U1,GXSPJZ," has only two elements.
        String[] strParas = strPara.split(",");
        // May be null; GXSP and GXDW treat a null payload as a request to clear their table.
        byte[] bytFileData = msg.getData().getByteArray("FileData");

        /* -------------- 下载表数据 ---------------- */
        // Para: TableName

        if (strCommand.equalsIgnoreCase("DownloadTableResult")) {
            try {
                String TableName = strParas[0];
                
                String strData = new String(bytFileData, 0,bytFileData.length, SocketClient.Encoding);  //将文件转换为字符串
                // The text must use CRLF line ends; row 0 is the header and each later row is one
                // record.
                String[] strRows = strData.split("\\r\\n");                 //用回车换行符分割

                // Header position j names the column for field j in every data row.
                String[] strCols = strRows[0].split("\\t");                 //文件第一行为列名
                // The delete and all inserts share one transaction. If any step throws,
                // endTransaction runs without setTransactionSuccessful, so the old rows are kept.
                db = dbAdapter.open();
                db.beginTransaction();
                try {

                // 直接删除表中所有数据
                dbAdapter.DelAllListByName(db, TableName);

                // 循环下载文件,从文件第二行开始
                for (int i = 1; i < strRows.length; i++) {
                    ContentValues values = new ContentValues();
                    // Trailing empty fields are dropped by split, so their columns are left out of
                    // values. A row with more fields than header columns indexes past strCols, and
                    // the outer catch then rolls the load back.
                    String[] strFields = strRows[i].split("\\t");
                    // 循环行中可写列
                    for (int j = 0; j < strFields.length; j++) {
                        // Renaming inside strCols makes the change hold for every later row, since
                        // the header array is shared.
                        if("id".equalsIgnoreCase(strCols[j])){
                        	strCols[j]="_id";
                        }
                        if("".equalsIgnoreCase(strCols[j])){
                        	strCols[j]=null;
                        }
                        values.put(strCols[j], strFields[j]);
                    }
                    dbAdapter.AddListByName(db, TableName, values);
                }
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                
                // The VCUser policy lookup runs only when the table now holds exactly one row. Its
                // vcpolicy request comes back later as a separate DownloadTableResult, which the
                // VCPolicy branch below handles.
                if (TableName.equalsIgnoreCase("VCUser") ) {
                    /*
                     * 如果更新VCUser成功，则更新对应的Policy
                     */
                    Log.e("VCService", "VCUser表更新完成");
                    c = dbAdapter.ListAllByTabName(db, TableName);
                    if (c.getCount() == 1) {
                        c.moveToFirst();
                        String policyid = c.getString(c
                                .getColumnIndex("policyid"));
                        // A null policyid column makes length() throw; the outer catch logs it and
                        // no policy is requested.
                        if (policyid.length() != 0)
                        {
                            // 获取对应编号的规则，表名VCPolicy，查询条件 PolicyID='policyid'
                            SocketClient.DownloadData("vcpolicy", "PolicyID='"+ policyid + "'");
                        }
                    }
                }

                if (TableName.equalsIgnoreCase("VCPhoneBook")) {
                    Log.e("VCService", "我更新完成VCPhoneBook表");
                }

                // Only the first VCPolicy row is used: spkg goes to Lock_Status, dwkg to
                // Net_Status, browser to Browser, startdt and enddt to PstartTime and PstopTime,
                // and urlmode and maxtime to PFLAG1 and PFLAG2. On an empty table moveToFirst
                // fails and the first getInt throws into the catch.
                if (TableName.equalsIgnoreCase("VCPolicy")) {
                    Log.e("VCService", "VCPolicy表更新完成");
                    c = dbAdapter.ListAllByTabName(db, TableName);// 表名查找！
                    c.moveToFirst();
                    dbAdapter.ChangeValueByKey("Lock_Status", c.getInt(c.getColumnIndex("spkg")));
                    dbAdapter.ChangeValueByKey("Net_Status", c.getInt(c.getColumnIndex("dwkg")));
                    dbAdapter.ChangeValueByKey("Browser", c.getInt(c.getColumnIndex("browser")));
                    dbAdapter.CValueByString("PstartTime", c.getString(c
                            .getColumnIndex("startdt")));
                    dbAdapter.CValueByString("PstopTime", c.getString(c
                            .getColumnIndex("enddt")));
                    dbAdapter.ChangeValueByKey("PFLAG1", c.getInt(c
                            .getColumnIndex("urlmode")));
                    dbAdapter.ChangeValueByKey("PFLAG2", c.getInt(c
                            .getColumnIndex("maxtime")));
                    // Runs after the keys are written so that cached values match them.
                    dbAdapter.queryCache(); //查询缓存
                    
                    Log.e("VCService", "各种标志赋值更新完成");
                }
            } catch (Exception e) {
                // Setting-key writes made before a failure are not undone; only the table load
                // inside the transaction is rolled back.
                Log.e("VCService", "更新出了异常++++" + e.toString());
                e.printStackTrace();
            }
        }

        /* -------------- 执行指令 ---------------- */
        // Command='Command' and Para=UserID+','+type+','+value
        else if (strCommand.equalsIgnoreCase("Command")) {
            // Any missing Para element throws into the catch at the end of this branch, which
            // skips the CommandResult reply.
            Log.e("VCService", "我发送远程指令了Command");
            try {
                // 远程锁屏
                if (strParas[1].equalsIgnoreCase("SP")) {
                    Log.e("VCService", "收到远程锁屏指令--SP");
                    Log.e("VCService", "App.Permission"+App.Permission);
                    // With Permission 3 the lock is skipped and only a toast is shown, but
                    // CommandResult is still sent afterwards.
                    if(App.Permission == 3){
                    	Toast.makeText(context, "目前家长模式，不执行远程锁屏", Toast.LENGTH_SHORT).show();
                    	Log.e("VCService", "目前家长模式，不执行远程锁屏");
                    }else{
                    	db = dbAdapter.open();
                    	// Both lock flags are saved before the lock view is shown, so the locked
                    	// state is stored even if LockView fails.
                    	dbAdapter.ChangeValueByKey("Lock_SStatus", 1);
                    	dbAdapter.ChangeValueByKey("Lock_YStatus", 1);
                    	dbAdapter.close();
                		db.close();
                		
                		//执行锁屏命令
                        lockLayer.LockView("1", "1", "");
                    }
                }
                // 远程解锁
                else if (strParas[1].equalsIgnoreCase("JS")) {
                    Log.e("VCService", "收到远程解锁指令--JS");
                    db = dbAdapter.open();
                    dbAdapter.ChangeValueByKey("Lock_SStatus", 0);
                    dbAdapter.ChangeValueByKey("Lock_YStatus", 0);
                    dbAdapter.close();
            		db.close();
            		
                    // Mirrors SP: both flags are saved as 0 first, then the lock view is removed.
                    lockLayer.LockView("0", "0", "");
                }
                // 查询状态
                else if (strParas[1].equalsIgnoreCase("ZT")) {
                    try {
                        Log.e("VCService", "收到查询状态指令--ZT");
                        // Reads the cached value, not the database. "1" replies 2, "0" replies 1,
                        // and any other value, including null, replies 0.
                        String SSta = MyDbAdapter.cache.get("Lock_SStatus");
                        if ("1".equalsIgnoreCase(SSta)) {
                            SocketClient.SendData("ZT", "2");
                        } else if ("0".equalsIgnoreCase(SSta)) {
                            SocketClient.SendData("ZT", "1");
                        } else {
                            SocketClient.SendData("ZT", "0");
                       
                        }
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //远程更新标志
                else if (strParas[1].equalsIgnoreCase("GX")) {
                    try {
                    	Log.e("VCService", "收到远程更新标志--GX"+strParas[2]);
                    	// strParas[2] is taken as the table name and no filter is passed; the
                    	// reply comes back as a DownloadTableResult.
                    	SocketClient.DownloadData(strParas[2], null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //锁屏开关指令
                else if (strParas[1].equalsIgnoreCase("SPKG")) {
                    try {
                    	Log.e("VCService", "收到锁屏开关指令=="+strParas[2]);
                    	db = dbAdapter.open();
                    	// Stores the raw string under Lock_Status. The VCPolicy load writes the
                    	// same key through ChangeValueByKey with an int.
                    	dbAdapter.CValueByString("Lock_Status", strParas[2]);
                    	dbAdapter.close();
                		db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //断网开关指令
                else if (strParas[1].equalsIgnoreCase("DWKG")) {
                    try {
                    	Log.e("VCService", "收到断网开关指令=="+strParas[2]);
                    	db = dbAdapter.open();
                    	dbAdapter.CValueByString("Net_Status",strParas[2]);
                    	dbAdapter.close();
                		db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //是否显示浏览器
                else if (strParas[1].equalsIgnoreCase("LLQ")) {
                    try {
                    	Log.e("VCService", "收到浏览器限制开关指令=="+strParas[2]);
                    	db = dbAdapter.open();
                    	dbAdapter.CValueByString("Browser", strParas[2]);
                    	dbAdapter.close();
                		db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                  //过滤模式
                else if (strParas[1].equalsIgnoreCase("GLKG")) {
                    try {
                    	// An empty value such as "U1,GLKG," is already dropped by split, so
                    	// strParas[2] throws instead, and the local catch swallows it.
                    	if(!TextUtils.isEmpty(strParas[2])){
                        	Log.e("VCService", "收到过滤模式指令=="+strParas[2]);
                        	db = dbAdapter.open();
                        	dbAdapter.CValueByString("PFLAG1",strParas[2]);
                        	dbAdapter.close();
                    		db.close();
                    	}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //定位间隔
                else if (strParas[1].equalsIgnoreCase("DWJG")) {
                    try {
                    	if(!TextUtils.isEmpty(strParas[2])){
                    		Log.e("VCService", "收到更新定位时间间隔指令=="+strParas[2]);
                    		db = dbAdapter.open();
                        	dbAdapter.CValueByString("PFLAG2", strParas[2]);
                        	dbAdapter.close();
                    		db.close();
                    	}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //更新家长锁屏时间段
                else if (strParas[1].equalsIgnoreCase("GXSPJZ")) {
                    try {
                    	// Fewer than three parts means no ranges were sent, so vclockjz is
                    	// emptied. Otherwise the value holds semicolon-separated ranges, because
                    	// commas already separate the Para fields.
                    	if (strParas.length<3) {
                        	Log.e("VCService", "家长锁屏数据为空");
                        	db = dbAdapter.open();
                        	dbAdapter.DelAllListByName(db,"vclockjz");
                        	dbAdapter.close();
                    		db.close();
                        }else{
                            Log.e("VCService", "收到家长锁屏时间段=="+strParas[2]);
                            UpdateForTime1(strParas[2],"vclockjz");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                // 更新策略
                else if (strParas[1].equalsIgnoreCase("GXCL")) {
                	Log.e("VCService", "开始更新策略");
                	// Reloading VCUser for this device also reloads its policy through the VCUser
                	// step in DownloadTableResult.
                	SocketClient.DownloadData("vcuser", "UserID='"+App.MacAddress+"'");
                } else if (strParas[1].equalsIgnoreCase("GXHM")) {// 更新亲情号码,表名vcphonebook
                	Log.e("VCService", "收到更新亲情号码指令");
                    SocketClient.DownloadData("vcphonebook", "UserID='"+ App.MacAddress + "'");
                }
                else if (strParas[1].equalsIgnoreCase("MM")) {
                	try {
                	   // Elements from split are never null; a missing value throws and is caught
                	   // below instead.
                	   if(strParas[2] != null){
                	        db = dbAdapter.open();
                            dbAdapter.CValueByString("UpDataTime", strParas[2]);
                            dbAdapter.close();
                        	db.close();
                	   }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                // Runs for every instruction type, including unknown ones, before the original
                // Para is echoed back.
                dbAdapter.queryCache();//改变后重新查询
                // 返回处理结果
                SocketClient.SendData("CommandResult", strPara);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        //更新策略
        else if (strCommand.equalsIgnoreCase("GXCL")) {
            try {
                Log.e("VCService", "开始更新策略");
                SocketClient.DownloadData("vcuser", "UserID='" + App.MacAddress + "'");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /* -------------- 更新锁屏时间段 ---------------- */
        // 空数据代表删除所有 123-456,789-123
        else if (strCommand.equalsIgnoreCase("GXSP")) {
            try {
                // Payload text such as "8-9,12-14" replaces the rows of vclock; a null payload
                // just empties it.
                if (bytFileData!=null) {
                    String strData = new String(bytFileData, 0,bytFileData.length, SocketClient.Encoding);
                    Log.e("VCService", "锁屏时间数据："+ strData);
                    UpdateForTime(strData,"vclock");
                }
                else{
                	Log.e("VCService", "锁屏数据为空");
                	db = dbAdapter.open();
                	dbAdapter.DelAllListByName(db,"vclock");
                	dbAdapter.close();
            		db.close();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /* -------------- 更新断网时间段 ---------------- */
        // 空数据代表删除所有 123-456,789-123
        else if (strCommand.equalsIgnoreCase("GXDW")) {
            // Same handling as GXSP, but for the vcnet table.
            try {
                if (bytFileData!=null) {
                    String strData = new String(bytFileData, 0,bytFileData.length, SocketClient.Encoding);
                    Log.e("VCService", "断网时间数据："+ strData);
                    UpdateForTime(strData,"vcnet");
                }
                else{
                	db = dbAdapter.open();
                    Log.e("VCService", "断网数据为空");
                    dbAdapter.DelAllListByName(db,"vcnet");
                    dbAdapter.close();
                	db.close();
                }

            } catch (Exception e) {
                Log.e("VCService", "断网时间数据接收出现异常："+e.toString());
                e.printStackTrace();
            }
        }
        else if (strCommand.equalsIgnoreCase("LoginResult")) {

        }
        // Shared cleanup after every command, whichever branch ran. The fields keep their closed
        // objects until a branch replaces them.
        if(c!=null){
            c.close();
        }
        if(db!=null){
            db.close();
        }
        if(dbAdapter!=null){
            dbAdapter.close();
        }
    }

    /*
	 * 更新时间段  表名
	 * */
    public void UpdateForTime(String Duan,String TabName) {
         // A one-character string such as "5" leaves the table untouched. Otherwise the table is
         // emptied before any insert, with no transaction. For "8-9,12-14", the rows (08,09) and
         // (12,14) are added. Entries that do not split into exactly two parts are skipped, so an
         // input with no valid entries still clears the table.
         if (Duan.length()>1) {
             String[] TimeRangeRows = Duan.split("\\,");
             
             Log.e("VCService", String.valueOf(TimeRangeRows.length));
             // Splitting a non-empty string always gives at least one element, so this holds
             // whenever the length check passed.
             if (TimeRangeRows.length>0) {
                  db = dbAdapter.open();
                  dbAdapter.DelAllListByName(db,TabName);//TabName
                         for (int i = 0; i < TimeRangeRows.length; i++) {
                             ContentValues values = new ContentValues();
                             String[] strFields = TimeRangeRows[i].split("\\-");
                             
                             if(strFields.length==2){ 
                                 // Only one-digit parts are padded, so "8" becomes "08" while
                                 // "123" is stored as it is.
                                 if(strFields[0].length()==1){
                                    strFields[0]="0"+strFields[0];
                                 }
                                 if(strFields[1].length()==1){
                                    strFields[1]="0"+strFields[1];
                                 }
                                 values.put("starttime",strFields[0]);
                                 values.put("stoptime", strFields[1]);
                                 dbAdapter.AddListToVCLock(db, values,TabName);
                             }
                         }
                dbAdapter.close();
            	db.close();
            	// Called after the connection is closed, so the cache query runs against the
            	// committed rows.
            	dbAdapter.queryCache();

             }
         }
     }
    
    /*
	 * 更新时间段  表名
	 * */
   public void UpdateForTime1(String Duan,String TabName) {
        // Same as UpdateForTime but split on semicolons, because its value comes from a
        // comma-split Para field. For example, "7-8;21-22" stores (07,08) and (21,22).
        if (Duan.length()>1) {
            String[] TimeRangeRows = Duan.split("\\;");
            
            Log.e("VCService", String.valueOf(TimeRangeRows.length));
            if (TimeRangeRows.length>0) {
                 db = dbAdapter.open();
                 dbAdapter.DelAllListByName(db,TabName);//TabName
                        for (int i = 0; i < TimeRangeRows.length; i++) {
                            ContentValues values = new ContentValues();
                            String[] strFields = TimeRangeRows[i].split("\\-");
                            
                            if(strFields.length==2){ 
                                if(strFields[0].length()==1){
                                   strFields[0]="0"+strFields[0];
                                }
                                if(strFields[1].length()==1){
                                   strFields[1]="0"+strFields[1];
                                }
                                values.put("starttime",strFields[0]);
                                values.put("stoptime", strFields[1]);
                                dbAdapter.AddListToVCLock(db, values,TabName);
                            }
                        }
               dbAdapter.close();
           	db.close();
           	dbAdapter.queryCache();

            }
        }
    }
    
    
}
