/*
 * Lets the user pick a start and stop time for a network-off period, validates it, and saves it to
 * the "vcnetjz" table through MyDbAdapter. onCreate fills both pickers from the "starttime" and
 * "stoptime" extras and reads optional bounds from MyDbAdapter.cache. The Finish click copies the
 * picker values into the StartHours to StopMinutes fields, checks bounds and checks overlap with
 * CompareOverlappeded. Format then turns those same fields into zero-padded text, so it must run
 * after the click has set them. A same-day period is inserted or updated as one row, while one
 * that crosses midnight is stored as two rows.
 */
package com.vc.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TimePicker;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.util.ConstantsUtil;

public class AddNetActivity extends Activity{

private SQLiteDatabase db;
private MyDbAdapter dbAdapter;
private Cursor cursor;
private TimePicker  StartTimePicker;//开始时间
private TimePicker  StopTimePicker;//结束时间
private int StartHours;//开始小时
private int StartMinutes;//开始分钟
private int StopHours;//结束小时
private int StopMinutes;//结束分钟
private String startHourText;//用于存入数据库
private String startMinuteText;
private String stopHourText;
private String stopMinuteText;
private ImageButton Finish_Btn = null;//完成按钮
private ImageButton Cancel_Btn = null;//取消按钮
private Intent intent = null;
/**
 * Row id passed in by the caller; a negative value means a new row, and zero or more means an
 * existing row is being edited.
 */
private int id;
/**
 * Bounds compared as HHMM numbers (hour*100+minute); they keep 0 and 2400 unless the cache holds a
 * non-empty value.
 */
private long PstarTime=0;
private long Pstoptime=2400;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_selectime);
	init();
	
	// Precondition: the intent must carry extras with "id", "starttime" and "stoptime", and both
	// times must be in "H:M" form, or the split and parse below throw.
	intent=getIntent();
	Bundle b=intent.getExtras();
    id=b.getInt("id");
    String  stime = b.getString("starttime");
    String  ptime = b.getString("stoptime");
    String[] x=stime.split(":");
    String[] y=ptime.split(":");
    StartTimePicker.setCurrentHour(Integer.parseInt(x[0]));
    StartTimePicker.setCurrentMinute(Integer.parseInt(x[1]));
    StopTimePicker.setCurrentHour(Integer.parseInt(y[0]));
    StopTimePicker.setCurrentMinute(Integer.parseInt(y[1]));
	dbAdapter = new MyDbAdapter(this);
	// Each bound is parsed only when the cached string is non-empty, so an absent entry leaves the
	// field default.
	String startime = MyDbAdapter.cache.get("Net_PstopTime");
	String stoptime = MyDbAdapter.cache.get("Net_PstartTime");
	if(!TextUtils.isEmpty(startime)){
		PstarTime=Long.parseLong(startime);
		Log.e("VCService", "PstarTime赋值="+PstarTime);
	}
	if(!TextUtils.isEmpty(stoptime)){
		Pstoptime=Long.parseLong(stoptime);
		Log.e("VCService", "perStopTime赋值="+Pstoptime);
	}
	Finish_Btn.setOnClickListener(new View.OnClickListener() {
        
        public void onClick(View v) {
            StartHours=StartTimePicker.getCurrentHour();
            StartMinutes=StartTimePicker.getCurrentMinute();
            StopHours=StopTimePicker.getCurrentHour();
            StopMinutes=StopTimePicker.getCurrentMinute();
            // Times are compared in minutes since midnight. A stop later than the start is a
            // same-day period, equal times are rejected, and an earlier stop means the period
            // wraps past midnight.
            if(StopHours*60+StopMinutes>StartHours*60+StartMinutes){
              // The bound test uses HHMM numbers, for example 21:30 → 2130. With the default
              // bounds 0 and 2400, the start is never below 0, so this branch never fires.
              if((StartHours*100+StartMinutes<PstarTime)&&(StopHours*100+StopMinutes>=Pstoptime)){//判断时间是否越界
            	  Toast.makeText(getApplicationContext(), "家长设置时间越界", Toast.LENGTH_SHORT).show();  
              }else if(CompareOverlappeded(StartHours,StartMinutes,StopHours,StopMinutes)){//判断时间是否重叠
            	  // Format must run before the text fields are used in the AddLock or
            	  // changeTimeByID call.
            	  Format();
            	  db = dbAdapter.open();	
            	  if(id<0){
                      dbAdapter.AddLock(db, "vcnetjz", ""+startHourText+":"+startMinuteText,""+stopHourText+":"+stopMinuteText);
            	  }else if(id>=0){
            	      dbAdapter.changeTimeByID("vcnetjz", id,""+startHourText+":"+startMinuteText,""+stopHourText+":"+stopMinuteText);
            	  }
                  Toast.makeText(getApplicationContext(), "断网时间设置成功", Toast.LENGTH_SHORT).show();
                  dbAdapter.close();
                  db.close();
                  ConstantsUtil.Net_submit=false;
                  AddNetActivity.this.finish();
              }else{
                  Toast.makeText(getApplicationContext(), "断网时间设置有重叠", Toast.LENGTH_SHORT).show();
            	  
              }
            }else if(StopHours*60+StopMinutes==StartHours*60+StartMinutes){
            	Toast.makeText(getApplicationContext(), "时间一致,请重新设置", Toast.LENGTH_SHORT).show();
            }else if(StopHours*60+StopMinutes<StartHours*60+StartMinutes){
            	// Example: 22:00–06:00 has a stop of 360 minutes against a start of 1320. It
            	// passes the bound test (2200 > 0, 600 < 2400) and is then checked as two halves.
            	if((StartHours*100+StartMinutes>PstarTime)&&(StopHours*100+StopMinutes<Pstoptime)){
              	    // The wrapped period is checked as start–23:59 and 00:00–stop, and it is saved
              	    // only if neither half overlaps.
              	    if(CompareOverlappeded(StartHours,StartMinutes,23,59)){
              	    	if(CompareOverlappeded(0,0,StopHours,StopMinutes)){
                    	    db = dbAdapter.open();
                    	    Format();
                    	    // When editing, the old row is deleted and the two halves are added as
                    	    // new rows, because one row cannot hold a period that wraps past
                    	    // midnight.
                    	    if(id>=0){
                    	    	dbAdapter.DelOneByTabName(db, id, "vcnetjz");
                    	    }
                      	    dbAdapter.AddLock(db, "vcnetjz", ""+startHourText+":"+startMinuteText,"23:59");
                		    dbAdapter.AddLock(db, "vcnetjz", "00:00",""+stopHourText+":"+stopMinuteText);
                		    Toast.makeText(getApplicationContext(), "断网时间设置成功", Toast.LENGTH_SHORT).show();
                        	dbAdapter.close();
                  	        db.close();
                  		    ConstantsUtil.Net_submit=false;
                  		    AddNetActivity.this.finish();
                  	    }else{
                  	    	Toast.makeText(getApplicationContext(), "断网时间设置有重叠", Toast.LENGTH_SHORT).show();
                  	    }
              	    }else{
              	    	Toast.makeText(getApplicationContext(), "断网时间设置有重叠", Toast.LENGTH_SHORT).show();  	  
              	    }
            	}else{
            		Toast.makeText(getApplicationContext(), "家长设置时间越界", Toast.LENGTH_SHORT).show();
            	}
            }
        }
	});
	
	Cancel_Btn.setOnClickListener(new View.OnClickListener() {
        
        public void onClick(View v) {
        	
            AddNetActivity.this.finish();
        }
    });	
}

public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(AddNetActivity.class.getName());
    MobclickAgent.onResume(this);
}

public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(AddNetActivity.class.getName());
    MobclickAgent.onPause(this);
}
private void init()
{
	
	Finish_Btn=(ImageButton)findViewById(R.id.Finish_Btn);
	Cancel_Btn=(ImageButton)findViewById(R.id.Cancel_Btn);
	StartTimePicker=(TimePicker)findViewById(R.id.StarttimePicker1);
	StopTimePicker=(TimePicker)findViewById(R.id.StoptimePicker2);

	
	StartTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);	
	StopTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
	StartTimePicker.setIs24HourView(true);
	StopTimePicker.setIs24HourView(true);
}


protected void onDestroy() {
    super.onDestroy();
}

/**
 * Returns true when the given period overlaps no listed row, and false on the first overlap found.
 * Rows come from ListNet1 with id when editing, otherwise from ListByStsrTime. The method opens
 * and closes the shared db itself, so callers open their own connection afterwards.
 */
private boolean CompareOverlappeded(int StartHours,int StartMinutes,int StopHours,int StopMinutes){
	db = dbAdapter.open();
	if(id>=0){
		cursor=dbAdapter.ListNet1(db,id);
	}else{
		cursor=dbAdapter.ListByStsrTime(db, "vcnetjz");
	}
  if (cursor.getCount() != 0) {
      cursor.moveToFirst();
      for (int i = 0; i < cursor.getCount(); i++) {
      //对返回的守护模式列表进行顺序截取
      	String Starttime=cursor.getString(cursor.getColumnIndex("starttime"));
      	// Drops the colon to get an HHMM number, for example "08:00" → "0800" → 800. The hour must
      	// have two digits.
      	String starttime=Starttime.substring(0,2)+Starttime.substring(3, Starttime.length());
      	String Stoptime=cursor.getString(cursor.getColumnIndex("stoptime"));
      	String stoptime=Stoptime.substring(0,2)+Stoptime.substring(3, Stoptime.length());
    	long StartTime=Long.parseLong(starttime);
    	long StopTime=Long.parseLong(stoptime); 
        //边缘重叠的情况下，也作为重叠
    	if(((StartHours*100+StartMinutes)<=StopTime)&&(StopHours*100+StopMinutes)>=StartTime){
    		cursor.close();
        	dbAdapter.close();
    		db.close();
    		return false;
    	}
    	cursor.moveToNext();
      }
      cursor.close();
  	dbAdapter.close();
  	db.close();
  	return true;
      
  }
  // An empty result means there is nothing to clash with, so the period is accepted.
  cursor.close();
  dbAdapter.close();
  db.close();
  return true;
}

/**
 * Pads each value to two digits, for example 7 → "07" and 30 → "30", so stored times keep the
 * "HH:MM" form that CompareOverlappeded slices.
 */
private void Format(){
    if(StartHours<10){
    	startHourText = "0"+StartHours;
    }else{
    	startHourText = ""+StartHours;
    }
    if(StartMinutes<10){
    	startMinuteText = "0"+StartMinutes;
    }else{
    	startMinuteText = ""+StartMinutes;
    }
    if(StopHours<10){
    	stopHourText = "0"+StopHours;
    }else{
    	stopHourText = ""+StopHours;
    }
    if(StopMinutes<10){
    	stopMinuteText = "0"+StopMinutes;
    }else{
    	stopMinuteText = ""+StopMinutes;
    }
}

/**
 * Back closes the screen without saving and consumes the key; other keys go to the default
 * handling.
 */
public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean bRet = false;
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        AddNetActivity.this.finish();
        bRet = true;
    } else {
        bRet = super.onKeyDown(keyCode, event);
    }
    return bRet;
}
}
