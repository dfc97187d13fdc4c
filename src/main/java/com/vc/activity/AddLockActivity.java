/*
 * Lets the user pick a start and stop time for a lock period and saves it to the vclockjz table,
 * either as a new row or as an edit of row ID. onCreate loads the passed-in times into two 24-hour
 * pickers and reads the bounds PstarTime and Pstoptime from MyDbAdapter.cache. On Finish, the
 * chosen range is checked against those bounds and, through CompareOverlappeded, against stored
 * rows, then padded by Format and written. A range that crosses midnight is saved as two rows, and
 * bounds and overlaps compare times as hour*100+minute, so 07:30 becomes 730.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TimePicker;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.util.CommonUtil;
import com.vc.util.ConstantsUtil;

public class AddLockActivity extends Activity {

	private ImageButton Finish_Btn = null;
	private ImageButton Cancel_Btn = null;
	private Intent intent = null;
	private TimePicker StartTimePicker, StopTimePicker;
	private int StartHours, StartMinutes, StopHours, StopMinutes;
	private String startHourText, startMinuteText, stopHourText, stopMinuteText;
	private Cursor cursor;
	private SQLiteDatabase db;
	private MyDbAdapter dbAdapter;

	/**
	 * Row being edited; a negative value means a new row is added instead.
	 */
	private int ID = 0;
	// 家长限制的起止时间
	private long PstarTime = 0, Pstoptime = 2400;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		setContentView(R.layout.activity_selectime);
		init(); // 初始化控件

		intent = getIntent();
		Bundle b = intent.getExtras();
		// The extras must hold "id", "starttime" and "stoptime", with the times as "H:M" text such
		// as "7:30"; a missing key or text without a colon throws during onCreate.
		ID = b.getInt("id");
		String stime = b.getString("starttime");
		String ptime = b.getString("stoptime");
		String[] x = stime.split(":");
		String[] y = ptime.split(":");
		// 根据传过来的时间，进行显示时间选择器
		StartTimePicker.setCurrentHour(Integer.parseInt(x[0]));
		StartTimePicker.setCurrentMinute(Integer.parseInt(x[1]));
		StopTimePicker.setCurrentHour(Integer.parseInt(y[0]));
		StopTimePicker.setCurrentMinute(Integer.parseInt(y[1]));

		dbAdapter = new MyDbAdapter(this);
		String startime = MyDbAdapter.cache.get("PstopTime");
		String stoptime = MyDbAdapter.cache.get("PstartTime");
		// Each bound keeps its default of 0 or 2400 when the cache has no value; an unparsable
		// value is logged and also leaves the default.
		if (!TextUtils.isEmpty(startime)) {

			try {
				PstarTime = Long.parseLong(startime);
				Log.e("VCService", "PstarTime赋值=" + PstarTime);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
		if (!TextUtils.isEmpty(stoptime)) {

			try {
				Pstoptime = Long.parseLong(stoptime);
				Log.e("VCService", "perStopTime赋值=" + Pstoptime);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}

		// 点击完成，添加一个时间段所处的对应的数据库表
		Finish_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 读取时间选择器
				StartHours = StartTimePicker.getCurrentHour();
				StartMinutes = StartTimePicker.getCurrentMinute();
				StopHours = StopTimePicker.getCurrentHour();
				StopMinutes = StopTimePicker.getCurrentMinute();
				CommonUtil.Log("StartHours=" + StartHours + ",StartMinutes="
						+ StartMinutes);
				CommonUtil.Log("StopHours=" + StopHours + ",StopMinutes="
						+ StopMinutes);
				// Ordering uses minutes since midnight, e.g. 8:00 to 9:30 is 480 to 570, a
				// same-day range; a stop below the start means the range wraps past midnight, and
				// equal values are refused.
				CommonUtil.Log("PstarTime=" + PstarTime + ",Pstoptime="
						+ Pstoptime);

				// 当设置时间不超过0：00到24：00的实际时间范围时
				if (StopHours * 60 + StopMinutes > StartHours * 60
						+ StartMinutes) {
					// 如果设置的时间范围不符合家长设置时间，则弹出吐司，不能进入数据库
					if (StartHours * 100 + StartMinutes <= PstarTime
							&& StopHours * 100 + StopMinutes >= Pstoptime) {

						// In the same-day case the bounds toast appears only when the start is at
						// or before PstarTime and the stop at or after Pstoptime; with the
						// defaults 0 and 2400, 00:00 to 23:59 gives 0 <= 0 but 2359 < 2400, so it
						// passes.
						CommonUtil.Toast_SHORT(getApplicationContext(),
								"家长设置时间越界");

					} else {
						// 判断设置的时间是否有重叠
						if (CompareOverlappeded(StartHours, StartMinutes,
								StopHours, StopMinutes)) {
							// 调用格式化时间的方法，将任意一位的时间格式化成两位
							Format();
							// Format has already run, so the stored text is always two digits,
							// e.g. 7:5 becomes "07:05"; CompareOverlappeded relies on this when it
							// cuts at index 2.
							db = dbAdapter.open(); // 打开数据库资源

							// 如果没有对应的id,就添加一条记录
							if (ID < 0) {
								// Exactly one of the add and change branches runs, chosen by the
								// sign of ID.
								dbAdapter.AddLock(db, "vclockjz",
										startHourText + ":" + startMinuteText,
										stopHourText + ":" + stopMinuteText);
							}

							// 将设置的时间按照当前选择的时间ID，进行更改
							if (ID >= 0) {
								dbAdapter.changeTimeByID("vclockjz", ID,
										startHourText + ":" + startMinuteText,
										stopHourText + ":" + stopMinuteText);
							}

							CommonUtil.Toast_SHORT(getApplicationContext(),
									"锁屏时间设置成功");
							dbAdapter.close();
							db.close();
							// Lock_submit is cleared before finishing on both successful save
							// paths.
							ConstantsUtil.Lock_submit = false;
							AddLockActivity.this.finish();
						} else {
							CommonUtil.Toast_SHORT(getApplicationContext(),
									"锁屏时间设置有重叠");
						}
					}
				}
				// 如果设置时间完全相同，吐司提示时间设置完全相同
				else if (StopHours * 60 + StopMinutes == StartHours * 60
						+ StartMinutes) {
					CommonUtil.Toast_SHORT(getApplicationContext(), "时间一致,请重新设置");

				}

				else if (StopHours * 60 + StopMinutes < StartHours * 60
						+ StartMinutes) {
					// 当用户设置了跨0：00的时间段，分别按起始时间~23：59和0：00~结束时间进行对比
					// 判断设置的时间是否有重叠
					if (StartHours * 100 + StartMinutes > PstarTime
							&& StopHours * 100 + StopMinutes < Pstoptime) {
						// A wrapping range such as 22:00 to 06:30 needs a start above PstarTime
						// and a stop below Pstoptime. It is then checked as 22:00–23:59 and
						// 00:00–06:30, and both halves must be free before anything is written.
						if (CompareOverlappeded(StartHours, StartMinutes, 23,
								59)) {
							if (CompareOverlappeded(0, 0, StopHours, StopMinutes)) {
								// 调用格式化时间的方法，将任意一位的时间格式化成两位
								Format();
								db = dbAdapter.open(); // 打开数据库资源
								// 如果旧的数据库对应的id已经有的值，就删除
								if (ID >= 0) {
									// When editing, the old row is deleted first, because the
									// edited range is replaced by two new rows instead of being
									// updated in place.
									dbAdapter.DelOneByTabName(db, ID,
											"vclockjz");
								}

								// 增加到23:59结束的一条记录
								dbAdapter.AddLock(db, "vclockjz", startHourText
										+ ":" + startMinuteText, "23:59");

								// 增加一条0：00起始时间开始的记录
								dbAdapter.AddLock(db, "vclockjz", "00:00",
										stopHourText + ":" + stopMinuteText);

								CommonUtil.Toast_SHORT(getApplicationContext(),
										"锁屏时间设置成功");
								dbAdapter.close();
								db.close();
								ConstantsUtil.Lock_submit = false;
								AddLockActivity.this.finish();
							} else {
								CommonUtil.Toast_SHORT(getApplicationContext(),
										"锁屏时间设置有重叠");
							}

						} else {
							CommonUtil.Toast_SHORT(getApplicationContext(),
									"锁屏时间设置有重叠");
						}
					} else {
						CommonUtil.Toast_SHORT(getApplicationContext(),
								"家长设置时间越界");

					}
				}
			}
		});
		// 点击取消按钮
		Cancel_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AddLockActivity.this.finish(); // 关闭当前activity
			}
		});
	}

	// 初始化控件和时间选择器
	private void init() {
		Finish_Btn = (ImageButton) findViewById(R.id.Finish_Btn);
		Cancel_Btn = (ImageButton) findViewById(R.id.Cancel_Btn);
		StartTimePicker = (TimePicker) findViewById(R.id.StarttimePicker1);
		StopTimePicker = (TimePicker) findViewById(R.id.StoptimePicker2);
		StartTimePicker.setIs24HourView(true);
		StopTimePicker.setIs24HourView(true);
		// 禁止进入输入时间
		StartTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		StopTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
	}

	// 比较传递过来的时间设置，是否重叠，true说明不与旧数据重叠，false说明重叠
	private boolean CompareOverlappeded(int StartHours, int StartMinutes,
			int StopHours, int StopMinutes) {
		// 根据传过来的初始时间和最终时间，进行遍历数据库判断是否与旧数据重叠
		db = dbAdapter.open(); // 打开数据库目标表资源
		// 当ID大于等于0时，为对旧的数据进行修改，根据ID号取出记录
		// 如果小于0时，则取出当前表的全部记录进行比较
		if (ID >= 0) {
			// For an edit, only the record with this ID is fetched for comparison; for a new
			// range, every row of vclockjz is.
			cursor = dbAdapter.ListLock1(db, ID);
		} else {
			cursor = dbAdapter.ListByStsrTime(db, "vclockjz");
		}
		// 如果查询结果不为空，就遍历所有旧记录的时间，进行比较
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String Starttime = cursor.getString(cursor
						.getColumnIndex("starttime"));
				// Stored "HH:MM" text loses its colon by keeping characters 0–1 and 3 onward, e.g.
				// "07:30" becomes "0730" and then 730, comparable with hour*100+minute values.
				String starttime = Starttime.substring(0, 2)
						+ Starttime.substring(3, Starttime.length());
				String Stoptime = cursor.getString(cursor
						.getColumnIndex("stoptime"));
				String stoptime = Stoptime.substring(0, 2)
						+ Stoptime.substring(3, Stoptime.length());
				long StartTime = Long.parseLong(starttime);
				long StopTime = Long.parseLong(stoptime);
				// 对旧数据进行遍历比较重叠,如果重叠就退出
				if (StartHours * 100 + StartMinutes <= StopTime
						&& StopHours * 100 + StopMinutes >= StartTime) {
					// Ranges overlap when each one starts no later than the other ends, and
					// touching endpoints count: a new 08:00–09:00 against a stored 09:00–10:00
					// gives 800 <= 1000 and 900 >= 900, so false is returned.
					cursor.close();
					dbAdapter.close();
					db.close();
					return false;
				}
				cursor.moveToNext();
			}
			// 只有当循环完成，没有重叠的时间，才可以进行设置
			cursor.close();
			dbAdapter.close();
			db.close();
			return true;
		}
		// 如果没有任何记录，就不进行比较，返回可以设置
		else {
			// Each return path closes the cursor, adapter and database, so the Finish handler can
			// reopen dbAdapter right afterwards.
			cursor.close();
			dbAdapter.close();
			db.close();
			return true;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(AddLockActivity.class.getName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(AddLockActivity.class.getName());
		MobclickAgent.onPause(this);
	}


	// 当选择的时分为个位数时，补0，格式化成2位数
	private void Format() {
		// Pads the four picker values to two-digit text; it must run after the Finish handler has
		// read the pickers.
		if (StartHours < 10) {
			startHourText = "0" + StartHours;
		} else {
			startHourText = "" + StartHours;
		}
		if (StartMinutes < 10) {
			startMinuteText = "0" + StartMinutes;
		} else {
			startMinuteText = "" + StartMinutes;
		}
		if (StopHours < 10) {
			stopHourText = "0" + StopHours;
		} else {
			stopHourText = "" + StopHours;
		}
		if (StopMinutes < 10) {
			stopMinuteText = "0" + StopMinutes;
		} else {
			stopMinuteText = "" + StopMinutes;
		}
	}

	// 重写设置按键使之能够用返回键控制后退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen without saving and returns true, so the event is not passed
			// on.
			AddLockActivity.this.finish();
			return true;
		} else { // 如果不是back键正常相应
			return super.onKeyDown(keyCode, event);
		}
	}

}
