/*
 * Manages a list of at most five name and phone pairs, kept in the local table "vcphonebook" and
 * kept in step with a server. On start it reads the parent id. If that id is missing it sends the
 * user to login. Otherwise it asks the server for the saved list, and the reply replaces the table
 * and posts message 0 to the handler, which rebuilds items for the list adapter. Numbers can be
 * added from a picked contact, from SimNumActivity or by typing, and can be edited or deleted from
 * each row. Every such change clears submit_glag until SunmitData posts the whole table back and
 * the handler sees success. Each database access opens the adapter, works and closes it again.
 */
package com.vc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.db.MyDbAdapter;
import com.vc.net.NetListener;
import com.vc.net.NetRequest;
import com.vc.util.CommonUtil;
import com.vc.util.DialogUtil;
import com.vc.util.GotoUtil;
import com.vc.util.URl_Submit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handler below is an anonymous inner Handler subclass that refers to the activity, which is
 * what this annotation silences.
 */
@SuppressLint("HandlerLeak")
public class M_ListNumActivity extends Activity {

	private ListView lv = null;

	private Intent intent = null;

	/**
	 * db and c are shared by every method that touches the table; each method reassigns and closes
	 * them, and onDestroy closes whatever is left.
	 */
	private MyDbAdapter dbAdapter;
	private SQLiteDatabase db;
	private Cursor c;

	private MyAdapter adapter;
	/**
	 * Each row is a map with the keys name, phone and _id, all read as strings from the table.
	 * MyAdapter reads this field directly, so the list changes by reassigning it and then calling
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> items;

	private ImageButton Btn_Add_Num = null;
	private ImageButton Btn_back = null;
	private ImageButton Btn_Save_Num = null;
	/**
	 * Read from the "UpData" table in onCreate and sent as the parid parameter in both server
	 * requests.
	 */
	private String ParentsId = null;
	/**
	 * Holds the last payload built by SunmitData.
	 */
	String moble = null;

	/**
	 * True while the table matches what was last fetched or submitted. Add, edit and delete set it
	 * false, and the back paths then ask whether to save.
	 */
	private boolean submit_glag = true;

	/**
	 * Runs on the UI thread for results posted by the network callbacks. Codes 0 and 1 come from
	 * getResult, and codes 2 and 3 come from submitResult; any other code shows the check-network
	 * toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The list is reloaded here: the local table is reread and the adapter refreshed.
				items = GetItems();
				adapter.notifyDataSetChanged();
				break;
			case 1:
				CommonUtil.Toast_SHORT(M_ListNumActivity.this, "获得服务器信息失败");
				break;
			case 2:
				CommonUtil.Toast_SHORT(M_ListNumActivity.this, "提交成功");
				// Only a successful submit clears the unsaved state. A failed one (code 3) leaves
				// submit_glag false, so leaving still prompts.
				submit_glag = true;
				break;
			case 3:
				CommonUtil.Toast_SHORT(M_ListNumActivity.this, "提交失败");
				break;
			default:
				CommonUtil.Toast_SHORT(M_ListNumActivity.this, "请检查网络连接");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_listnum);
		lv = (ListView) findViewById(R.id.listnum);
		Btn_Add_Num = (ImageButton) findViewById(R.id.add_imageButton);
		Btn_back = (ImageButton) findViewById(R.id.back_imageButton);
		Btn_Save_Num = (ImageButton) findViewById(R.id.list_phonrnum_DelBtn);
		dbAdapter = new MyDbAdapter(this);
		db = dbAdapter.open();
		// The parent id is needed before anything else, and the database is closed at once because
		// later methods reopen it as needed.
		ParentsId = dbAdapter.ListValue(db, "UpData");
		dbAdapter.close();
		db.close();
		// An empty id or "0" counts as not logged in. The activity redirects and finishes without
		// setting an adapter or any listeners.
		if (TextUtils.isEmpty(ParentsId) || "0".equalsIgnoreCase(ParentsId)) {
			CommonUtil.Toast_LONG(getApplicationContext(), "获取家长登录号失败，请重新登录");
			GotoUtil.GotoLoginActivity(M_ListNumActivity.this);
			finish();
		} else {
			CommonUtil.Log(ParentsId);
			// The request is asynchronous, so the list below first shows the local table and is
			// replaced when the reply arrives.
			getResult(URl_Submit.server_DOMAIN + "/parent/telinter", ParentsId);

			// items must be filled before the adapter is attached, since getCount reads
			// items.size().
			items = GetItems();
			adapter = new MyAdapter(this);
			lv.setAdapter(adapter);

			Btn_Add_Num.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doPickPhotoAction();
				}
			});

			Btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unsaved changes trigger a save-or-discard prompt whose two listeners are
					// declared at the end of the class.
					if (!submit_glag) {
						DialogUtil.ShowDialog(M_ListNumActivity.this, "友情提示",
								"您尚未保存修改，是否保存？", listener_back_submit,
								listener_back_cannel);
					} else {
						finish();
					}
				}
			});

			Btn_Save_Num.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SunmitDataDialog();
				}
			});
		}
	}

	/**
	 * Builds a fresh list from every row of the table, assigns it to the field and also returns
	 * it. An empty table gives an empty list and an empty ListView.
	 */
	private ArrayList<HashMap<String, Object>> GetItems() {
		items = new ArrayList<HashMap<String, Object>>();
		db = dbAdapter.open();
		c = dbAdapter.ListAllByTabName(db, "vcphonebook");
		while (c.moveToNext()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("name", c.getString(c.getColumnIndex("name")));
			item.put("phone", c.getString(c.getColumnIndex("phone")));
			item.put("_id", c.getString(c.getColumnIndex("_id")));
			items.add(item);
		}
		c.close();
		dbAdapter.close();
		db.close();
		return items;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereading on resume picks up changes made while the activity was paused. On the
		// login-redirect path onCreate made no adapter, so one is created here to keep the notify
		// call from failing.
		items = GetItems();
		if (adapter == null) {
			adapter = new MyAdapter(this);
		}
		adapter.notifyDataSetChanged();
		// 友盟统计
		MobclickAgent.onPageStart(M_ListNumActivity.class.getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd(M_ListNumActivity.class.getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		CommonUtil.Log("onRestart");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonUtil.Log("onDestroy");
		// Closes any cursor or database left open by an interrupted operation.
		if (c != null) {
			c.close();
		}

		if (dbAdapter != null) {
			dbAdapter.close();
		}

		if (db != null) {
			db.close();
		}
	}

	@Override
	protected void onStop() {
		CommonUtil.Log("onStop");
		super.onStop();
	}

	@Override
	protected void onStart() {
		CommonUtil.Log("onStart");
		super.onStart();
	}

	/**
	 * 选择添加号码的方式
	 */
	private void doPickPhotoAction() {
		// The dialog offers three choices. Index 0 opens the contacts picker (request 1), index 1
		// opens SimNumActivity (request 2), and index 2 opens the manual entry dialog.
		final Context dialogContext = new ContextThemeWrapper(
				M_ListNumActivity.this, android.R.style.Theme_Light);
		String cancel = "取消";
		String[] choices;
		choices = new String[] { getString(R.string.check_photo),
				getString(R.string.check_sim), getString(R.string.check_hand) };
		final ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choices);

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				dialogContext);
		builder.setTitle(R.string.add_mode);
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							intent = new Intent();
							intent.setAction(Intent.ACTION_PICK);
							intent.setData(ContactsContract.Contacts.CONTENT_URI);
							startActivityForResult(intent, 1);
							break;
						case 1:
							intent = new Intent(getApplicationContext(),
									SimNumActivity.class);
							startActivityForResult(intent, 2);
							break;
						case 2:
							// In add mode the id argument is not read, so 0 is only filler.
							AddDialog(0, "add", "", "");
							break;
						}
					}
				});

		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		// For a picked contact, the contact's _ID is read and used to query the phone table by
		// CONTACT_ID. Only the first number returned is used.
		if (requestCode == 1
				&& resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();
			Cursor c1 = this.getContentResolver().query(uri, null, null, null,
					null);
			try {
				if (c1.moveToNext()) {
					int id = c1.getInt(c1.getColumnIndex(ContactsContract.Contacts._ID));
					// 更具联系人的ID获取此人的电话号码
					Cursor tel_c = this.getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
					if (tel_c.moveToNext()) {
						String num = tel_c.getString(tel_c.getColumnIndex(
								ContactsContract.CommonDataKinds.Phone.NUMBER));// 获取联系人的电话号码
						int nameFieldColumnIndex = c1
								.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
						String name = c1.getString(nameFieldColumnIndex);
						// An empty name becomes a placeholder. A name containing ',' or '_' is
						// rejected, because SunmitData uses '_' between name and phone and ','
						// between entries.
						if (TextUtils.isEmpty(name)) {
							name = "未命名";
						} else {
							if (name.contains(",") || name.contains("_")) {
								CommonUtil.Toast_SHORT(M_ListNumActivity.this,
										"添加失败,名字不能包含特殊字符");
								tel_c.close();
								return;
							}
						}
						// The number must be non-empty, 3 to 14 characters long and free of ','
						// and '_'. For example, "10086" (5 characters) passes, while "12" fails
						// the minimum-length check.
						if (TextUtils.isEmpty(num)) {
							CommonUtil.Toast_SHORT(getApplicationContext(),
									"添加失败,亲情号码不能为空");
							tel_c.close();
							return;
						} else if (num.length() > 14) {
							CommonUtil.Toast_SHORT(M_ListNumActivity.this,
									"添加失败,亲情号码位数不能超过14位");
							tel_c.close();
							return;
						} else if (num.length() < 3) {
							CommonUtil.Toast_SHORT(M_ListNumActivity.this,
									"添加失败,亲情号码位数不能少于3位");
							tel_c.close();
							return;
						} else if (num.contains(",") || num.contains("_")) {
							CommonUtil.Toast_SHORT(M_ListNumActivity.this,
									"添加失败,亲情号码不能包含特殊字符");
							tel_c.close();
							return;
						}
						try {
							db = dbAdapter.open();
							c = dbAdapter.ListAllByTabName(db, "vcphonebook");
							// The cap is checked before inserting: with 5 rows, count < 5 is
							// false, so a sixth number is refused.
							if (c.getCount() < 5) {
								dbAdapter.AddNum(db, name, num);
								CommonUtil.Toast_SHORT(getApplicationContext(),
										"已添加，请点击保存完成修改");
								// The unsaved flag is cleared only when a row was actually
								// inserted.
								submit_glag = false;
							} else {
								CommonUtil.Toast_SHORT(getApplicationContext(),
										"最多支持5个亲情号码");
							}
							c.close();
							dbAdapter.close();
							db.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					tel_c.close();
				}
				c1.close();
				// The list reloads whether or not the insert happened. The early returns above
				// changed nothing, so they skip this.
				items = GetItems();
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				CommonUtil.Toast_SHORT(getApplicationContext(), "添加失败，请手动添加");
				e.printStackTrace();
			} finally {
				// The finally block runs on the early returns too, so the contact cursor is closed
				// on every path.
				if (c1 != null) {
					c1.close();
				}
			}
		}

		// SimNumActivity returns the chosen pair in the "Name" and "Num" extras, and the same
		// validation rules apply as for contacts.
		if (requestCode == 2
				&& resultCode == Activity.RESULT_OK) {
			try {
				String Name = data.getStringExtra("Name");
				String Num = data.getStringExtra("Num");
				if (TextUtils.isEmpty(Name)) {
					Name = "未命名";
				} else {
					if (Name.contains(",") || Name.contains("_")) {
						CommonUtil.Toast_SHORT(M_ListNumActivity.this,
								"添加失败,名字不能包含特殊字符");
						return;
					}
				}
				if (TextUtils.isEmpty(Num)) {
					CommonUtil.Toast_SHORT(getApplicationContext(),
							"添加失败,亲情号码不能为空");
					return;
				} else if (Num.length() > 14) {
					CommonUtil.Toast_SHORT(M_ListNumActivity.this,
							"添加失败,亲情号码位数不能超过14位");
					return;
				} else if (Num.length() < 3) {
					CommonUtil.Toast_SHORT(M_ListNumActivity.this,
							"添加失败,亲情号码位数不能少于3位");
					return;
				} else if (Num.contains(",") || Num.contains("_")) {
					CommonUtil.Toast_SHORT(M_ListNumActivity.this,
							"添加失败,亲情号码不能包含特殊字符");
					return;
				}
				// The database is opened outside the inner try, so the close calls below still run
				// when listing or inserting throws.
				db = dbAdapter.open();
				try {
					c = dbAdapter.ListAllByTabName(db, "vcphonebook");
					if (c.getCount() < 5) {
						dbAdapter.AddNum(db, Name, Num);
						submit_glag = false;
						CommonUtil.Toast_SHORT(getApplicationContext(),
								"已添加，请点击保存完成修改");
					} else {
						CommonUtil.Toast_SHORT(getApplicationContext(),
								"最多支持5个亲情号码");
					}
					c.close();
				} catch (Exception e) {
					CommonUtil.Toast_SHORT(getApplicationContext(), "SIM添加失败，请手动添加");
					e.printStackTrace();
				}

				dbAdapter.close();
				db.close();
				items = GetItems();
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				CommonUtil.Toast_SHORT(getApplicationContext(), "SIM添加失败，请手动添加");
				e.printStackTrace();
			}
		}
		CommonUtil.Log("添加submit_glag = false");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the hardware back key and returns true in both branches, so the key is always
		// consumed here. With unsaved changes it shows the same prompt as the back button, using a
		// custom layout.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!submit_glag) {
				try {
					final AlertDialog dlg = new AlertDialog.Builder(
							M_ListNumActivity.this).create();
					dlg.show();
					Window window = dlg.getWindow();
					window.setContentView(R.layout.yxt_save_dialog);
					((TextView) window.findViewById(R.id.texttitle))
							.setText("友情提示");
					((TextView) window.findViewById(R.id.textcontent))
							.setText("您尚未保存修改，是否保存？");

					Button ok = (Button) window.findViewById(R.id.confirmcall);
					Button cancel = (Button) window
							.findViewById(R.id.cancellcall);

					ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Saving does not finish the activity; only the discard choice leaves.
							SunmitData();
							dlg.cancel();
						}
					});

					cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dlg.cancel();
							// Marking the state as saved before finishing discards the local edits
							// without submitting them.
							submit_glag = true;
							finish();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 添加或编辑电话号码
	 */
	private void AddDialog(final int id, final String flag, String Name,
			String Phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialog_addnumber,
				null);
		final EditText uName = (EditText) textEntryView
				.findViewById(R.id.Name_eText);
		final EditText ner = (EditText) textEntryView
				.findViewById(R.id.Phone_eText);
		uName.setText(Name);
		ner.setText(Phone);
		builder.setTitle("手动添加新号码");
		builder.setView(textEntryView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String username = uName.getText().toString();
				String newnumber = ner.getText().toString();
				if (TextUtils.isEmpty(username)) {
					username = "未命名";
				} else {
					if (username.contains(",") || username.contains("_")) {
						CommonUtil.Toast_SHORT(M_ListNumActivity.this,
								"添加失败,名字不能包含特殊字符");
						return;
					}
				}
				// Failing any number check only shows a toast. The dialog still closes, so the
				// user must reopen it to try again.
				if (TextUtils.isEmpty(newnumber)) {
					CommonUtil.Toast_SHORT(getApplicationContext(),
							"添加失败,亲情号码不能为空");
				} else if (newnumber.length() > 14) {
					CommonUtil.Toast_SHORT(M_ListNumActivity.this,
							"添加失败,亲情号码位数不能超过14位");
				} else if (newnumber.length() < 3) {
					CommonUtil.Toast_SHORT(M_ListNumActivity.this,
							"添加失败,亲情号码位数不能少于3位");
				} else if (newnumber.contains(",") || newnumber.contains("_")) {
					CommonUtil.Toast_SHORT(M_ListNumActivity.this,
							"添加失败,亲情号码不能包含特殊字符");
				} else {
					db = dbAdapter.open();
					if ("add".equalsIgnoreCase(flag)) {
						c = dbAdapter.ListAllByTabName(db, "vcphonebook");
						if (c.getCount() < 5) {
							dbAdapter.AddNum(db, username, newnumber);
							submit_glag = false;
							CommonUtil.Toast_SHORT(getApplicationContext(),
									"已添加，请点击保存完成修改");
						} else {
							CommonUtil.Toast_SHORT(getApplicationContext(),
									"添加失败,最多支持5个亲情号码");
						}
						c.close();
					} else if ("edit".equalsIgnoreCase(flag)) {
						dbAdapter.ChangeNumByid(username, newnumber, id);
						submit_glag = false;
						CommonUtil.Toast_SHORT(getApplicationContext(), "编辑成功");
					}
					dbAdapter.close();
					db.close();
					items = GetItems();
					adapter.notifyDataSetChanged();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if ("add".equalsIgnoreCase(flag)) {
					CommonUtil.Toast_SHORT(getApplicationContext(), "取消添加");
				} else if ("edit".equalsIgnoreCase(flag)) {
					CommonUtil.Toast_SHORT(getApplicationContext(), "取消编辑");
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Asks for confirmation before deleting the row shown at position.
	 */
	private void SureDialog(final int position) {
		try {
			final AlertDialog dlg = new AlertDialog.Builder(
					M_ListNumActivity.this).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.yxt_setup_dialog);
			((TextView) window.findViewById(R.id.texttitle)).setText("删除该亲情号码");
			((TextView) window.findViewById(R.id.textcontent)).setText("是否确定？");

			Button ok = (Button) window.findViewById(R.id.confirmcall);
			Button cancel = (Button) window.findViewById(R.id.cancellcall);

			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					db = dbAdapter.open();
					// The _id is looked up from items when OK is tapped, so it depends on items
					// still having the same order as when the dialog opened.
					dbAdapter.DelOneByTabName(
							db,
							Integer.parseInt(items.get(position).get("_id")
									.toString()), "vcphonebook");
					dbAdapter.close();
					db.close();
					submit_glag = false;

					items = GetItems();
					adapter.notifyDataSetChanged();
					dlg.cancel();
					CommonUtil.Toast_SHORT(getApplicationContext(), "删除成功");
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.cancel();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches the views of one row layout in the row's tag, so recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		public TextView Name;
		public TextView Num;
		public ImageButton view_Edit_Btn;
		public ImageButton view_Del_Btn;

	}

	/**
	 * Reads the outer items field directly. getItem returns null and getItemId returns 0, so rows
	 * are identified only by position through the listeners below.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_listnum, null);
				holder.Name = (TextView) convertView.findViewById(R.id.Name_tv);
				holder.Num = (TextView) convertView.findViewById(R.id.Num_Tv);
				holder.view_Edit_Btn = (ImageButton) convertView
						.findViewById(R.id.view_Edit_Btn);
				holder.view_Del_Btn = (ImageButton) convertView
						.findViewById(R.id.view_Del_Btn);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.Name.setText((String) items.get(position).get("name"));
			holder.Num.setText((String) items.get(position).get("phone"));
			// These tags are set, but the listeners use the captured position rather than reading
			// them back.
			holder.view_Edit_Btn.setTag(Integer.valueOf(position));
			holder.view_Del_Btn.setTag(Integer.valueOf(position));
			// New listeners are attached on every bind, so a recycled row acts on its current
			// position and not on the one it first showed.
			holder.view_Edit_Btn
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							AddDialog(
									Integer.parseInt(items.get(position)
											.get("_id").toString()), "edit",
									items.get(position).get("name").toString(),
									items.get(position).get("phone")
											.toString());
						}
					});
			holder.view_Del_Btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SureDialog(position);
				}
			});
			return convertView;
		}
	}

	/**
	 * Sends parid, stuid, a timestamp and a code derived from that timestamp. The reply's result
	 * object holds success, name and phone, with entries in name and phone each joined by '_'.
	 */
	private void getResult(String url, final String userId) {
		NetRequest netRequest = NetRequest.getInstance(this, url);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String Nowtime = CommonUtil.getTimestamp();
		String Code = CommonUtil.getTimeCode(Nowtime);
		String StuID = CommonUtil.getStudentID(getApplicationContext());
		CommonUtil.showLog("获取亲情号码提交参数：parid=" + userId + ",stuid=" + StuID);
		params.add(new BasicNameValuePair("parid", userId));
		params.add(new BasicNameValuePair("stuid", StuID));
		params.add(new BasicNameValuePair("timestamp", Nowtime));
		params.add(new BasicNameValuePair("code", Code));
		netRequest.setParams(params);
		netRequest.execute(new NetListener(this, "获取服务器数据",
				"正在获取服务器数据，请稍后……") {

			@Override
			public void onHttpOk(String strResult) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					JSONObject jsonObj = jsonObject.getJSONObject("result");
					CommonUtil.showLog("获取亲情号码返回结果：strResult=" + strResult);
					if ("1".equalsIgnoreCase(jsonObj.getString("success"))) {
						String MSG2 = jsonObj.getString("name");
						String MSG3 = jsonObj.getString("phone");
						db = dbAdapter.open();
						// A successful reply replaces the whole table. For example, name "A_B"
						// with phone "111_222" becomes two rows, (A, 111) and (B, 222). An empty
						// phone value leaves the table empty.
						dbAdapter.DelAllByTabName(db, "vcphonebook");
						if (!TextUtils.isEmpty(MSG3)) {
							String[] Name = MSG2.split("_");
							String[] Phone = MSG3.split("_");
							for (int i = 0; i < Phone.length; i++) {
								dbAdapter.AddNum(db, Name[i], Phone[i]);
							}
						}
						dbAdapter.close();
						db.close();
						CommonUtil.showLog("保存成功");
						// The table is written on the callback's thread, but the list is refreshed
						// through the handler so the UI work runs on the main thread.
						handler.sendMessage(wrapNetMsg(0));
					} else {
						handler.sendMessage(wrapNetMsg(1));
					}
				} catch (JSONException e) {
					CommonUtil.showLog("亲情号码解析异常" + e.toString());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Uses the same signed parameters as getResult plus the joined phone payload. A success value
	 * of "1" posts code 2; anything else posts code 3.
	 */
	private void submitResult(String url, final String userid,
			final String phone) {
		NetRequest netRequest = NetRequest.getInstance(this, url);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String Nowtime = CommonUtil.getTimestamp();
		String Code = CommonUtil.getTimeCode(Nowtime);
		String StuID = CommonUtil.getStudentID(getApplicationContext());
		CommonUtil.showLog("提交亲情号码提交参数：parid=" + userid + ",stuid=" + StuID
				+ ",phone" + phone);
		params.add(new BasicNameValuePair("parid", userid));
		params.add(new BasicNameValuePair("stuid", StuID));
		params.add(new BasicNameValuePair("timestamp", Nowtime));
		params.add(new BasicNameValuePair("code", Code));
		params.add(new BasicNameValuePair("phone", phone));
		netRequest.setParams(params);
		netRequest.execute(new NetListener(this, "获取服务器数据",
				"正在获取服务器数据，请稍后……") {
			@Override
			public void onHttpOk(String strResult) {
				try {
					CommonUtil.showLog("提交亲情号码返回：strResult=" + strResult);
					JSONObject jsonObject = new JSONObject(strResult);
					JSONObject jsonObj = jsonObject.getJSONObject("result");
					String result = jsonObj.getString("success");
					if ("1".equalsIgnoreCase(result)) {
						handler.sendMessage(wrapNetMsg(2));
					} else {
						handler.sendMessage(wrapNetMsg(3));
					}
				} catch (JSONException e) {
					CommonUtil.showLog("提交亲情号码解析异常" + e.toString());
					e.printStackTrace();
				}
			}
		});
	}

	// 提交数据
	private void SunmitDataDialog() {
		try {
			final AlertDialog dlg = new AlertDialog.Builder(
					M_ListNumActivity.this).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.yxt_setup_dialog);
			((TextView) window.findViewById(R.id.texttitle)).setText("保存数据");
			((TextView) window.findViewById(R.id.textcontent))
					.setText("操作完成,保存亲情号码");

			Button ok = (Button) window.findViewById(R.id.confirmcall);
			Button cancel = (Button) window.findViewById(R.id.cancellcall);

			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SunmitData();
					dlg.cancel();
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.cancel();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins every row as name_phone, with commas between rows. For example, rows (A, 111) and (B,
	 * 222) give "A_111,B_222", and an empty table sends an empty string. This layout differs from
	 * the '_'-only layout that getResult parses.
	 */
	private void SunmitData() {
		db = dbAdapter.open();
		c = dbAdapter.ListAllByTabName(db, "vcphonebook");
		if (c.getCount() > 0) {
			c.moveToFirst();
			String name = c.getString(c.getColumnIndex("name"));
			String phone = c.getString(c.getColumnIndex("phone"));
			// String.valueOf turns a null name into the text "null" instead of throwing.
			moble = new StringBuilder(String.valueOf(name)).append("_").append(phone).toString();
			while (c.moveToNext()) {
				name = c.getString(c.getColumnIndex("name"));
				phone = c.getString(c.getColumnIndex("phone"));
				moble = new StringBuilder(String.valueOf(moble)).append(",").append(name).append("_").append(phone).toString();
			}
		} else {
			moble = "";
		}
		c.close();
		dbAdapter.close();
		db.close();

		Log.e("VCService", "moble=" + moble);
		submitResult(URl_Submit.server_DOMAIN + "/parent/teleditinter", ParentsId, moble);
	}

	/**
	 * Used by the back-button prompt: it submits and closes the dialog but leaves the activity
	 * open.
	 */
	private View.OnClickListener listener_back_submit = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SunmitData();
			DialogUtil.cancelDialog();
		}
	};
	/**
	 * Discards the unsaved edits by marking the state clean and finishing without a submit.
	 */
	private View.OnClickListener listener_back_cannel = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DialogUtil.cancelDialog();
			submit_glag = true;
			finish();
		}
	};
}
