/*
 * Lets the user pick one area, school, grade or class from a list fetched from the server, and
 * hands the choice back to the calling screen. The caller's optId decides which list is shown.
 * onCreate reads the matching ids from the intent, and MyAsy posts them on a background thread to
 * the matching search URL and parses the JSON. The handler then builds a ListAdatper from the
 * parsed rows on the UI thread. Item clicks move a single radio mark through the shared
 * position-to-drawable map and store the tapped row's name and id in fields, which finishmethod
 * returns with result code 20.
 */
package com.bribetor.renrentong.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.util.MyLog;
import com.bribetor.renrentong.util.SocketHttpRequester;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能:地区,学校,年级,班级选择
 */
public class ListViewActivity extends BaseActivity {
	/**
	 * Chooses the query and the keys used throughout: 20100102 uses the area fields, 20100103
	 * school, 20100104 grade and 20100105 class. It is read from the intent and must be non-null,
	 * since every branch calls equals on it.
	 */
	private String optId;
	private String areaCode;
	/**
	 * Position of the row currently marked as chosen. It starts at 0, so the first click resets
	 * row 0 to the normal image before marking the tapped row.
	 */
	private int balanceIndex = 0;
	private ListView mlist;
	private String AreasCode;
	private String AreasName;
	private String schoolName;
	private String schoolId;
	private LinearLayout llClass;
	private EditText etClass;
	private String className;
	private String classId;
	private String gradeId;
	private String gradeName;
	List<Map<String, Object>> list;
	/**
	 * 存放单选模式RadioButton的状态
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	private ListAdatper listAdatper;
	/**
	 * Collects the school, grade or class names parsed by MyAsy; entries are added on the
	 * background thread.
	 */
	private List<String> listValue = new ArrayList<String>();
	private EditText mEditText;
	private LinearLayout mqufu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yxt_common_list);
		Intent intent = this.getIntent();
		optId = intent.getStringExtra("optId");
		mqufu = (LinearLayout) findViewById(R.id.qufen);
		mEditText = (EditText)findViewById(R.id.editText);
		llClass = (LinearLayout) findViewById(R.id.ll_class);
		etClass = (EditText) findViewById(R.id.et_class);
		areaCode = intent.getStringExtra("areaCode");
		
		if(!optId.equals("20100104")){
			areaCode=intent.getStringExtra("areaCode");
		}
		// Class lists are queried by school and grade, so both ids must arrive in the intent for
		// 20100105, while grade lists need only schoolId.
		if(optId.equals("20100105")){
			schoolId= intent.getStringExtra("schoolId");
			gradeId=intent.getStringExtra("gradeId");
			

		}
		if(optId.equals("20100104")){
			schoolId= intent.getStringExtra("schoolId");
		}
		
		mlist = (ListView) findViewById(R.id.listView);
		Button commit = (Button) findViewById(R.id.commit);
        View colseBtn =findViewById(R.id.colseBtn);
        colseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finishmethod();
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finishmethod();
			}
		});
		
		// The dialog is closed in the handler as soon as any message arrives from MyAsy.
		this.showProgressDialog("请稍候", "亲，正在玩儿命加载中，请稍后…");
		// 请求数据
		new Thread(new MyAsy()).start();
		mlist.setOnItemClickListener(new MyOnItemClickListener());
	}

	/**
	 * Packs the fields last set by MyOnItemClickListener into a result intent under the keys for
	 * the current optId, adds optId itself, and finishes with result code 20. Fields never set by
	 * a click are sent as null extras. For 20100102 the chosen code is also stored in
	 * GlobalVariables.mapChangeInfo, but only when a row was picked.
	 */
	private void finishmethod() {
		boolean isReturn = false;
		Intent data = new Intent();
		if (optId.equals("20100102")) {
			if (AreasCode != null) {
				GlobalVariables.mapChangeInfo.put("areaCode", AreasCode);
			}
			data.putExtra("AreasCode", AreasCode);
			data.putExtra("AreasName", AreasName);
		} else if (optId.equals("20100103")) {
			data.putExtra("schoolName", schoolName);
			data.putExtra("schoolId", schoolId);
		
		}else if (optId.equals("20100104")) {
			data.putExtra("gradeId", gradeId);
			data.putExtra("gradeName", gradeName);
		} else if (optId.equals("20100105")) {
			data.putExtra("className", className);
			data.putExtra("classId", classId);
		}
		if (isReturn) {
			Toast.makeText(ListViewActivity.this, "不可填写重复信息！", Toast.LENGTH_LONG)
					.show();
			etClass.setText("");
		} else {
			etClass.setText("");
			data.putExtra("optId", optId);
			this.setResult(20, data);
			ListViewActivity.this.finish();
		}
		
	}

	/**
	 * Holds the two child views of a row so a recycled row can be refilled without searching its
	 * layout again; getView stores it as the row's tag.
	 */
	final class ViewBean {
		TextView tv = null;
		ImageView iv = null;

		public ViewBean(TextView tv, ImageView iv) {
			this.tv = tv;
			this.iv = iv;
		}

	}

	/**
	 * Records the drawable for one position in the shared map and asks the adapter to redraw; the
	 * image itself is applied in getView. Needs listAdatper, which is only set once the handler
	 * has received message 100.
	 */
	private void ChangeRadioImg(int index, boolean flag) {
		ListAdatper adapter = listAdatper;
		if (flag) {
			map.put(index, R.drawable.common_radio_btn_selected);
		} else {
			map.put(index, R.drawable.common_radio_btn_normal);
		}
		adapter.notifyDataSetChanged();
	}

	public void forClick(View v) {
		if (v.getId() == R.id.commit) {
			finish();
		}
	}

	// 事件响应
	final class MyOnItemClickListener implements OnItemClickListener {
		/**
		 * Reads the name and id from the row's TextView, where getView put the text and tag,
		 * rather than from the adapter's list. Clearing the old mark before setting the new one
		 * keeps a single selected image; tapping the same row twice runs both calls on one
		 * position and it ends selected.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView tv = (TextView) view.findViewById(R.id.list_text);
			ChangeRadioImg(balanceIndex, false);
			ChangeRadioImg(position, true);
			balanceIndex = position;// 更换位置
			if (optId.equals("20100102")) {
				AreasCode = tv.getTag().toString();
				AreasName = tv.getText().toString();
			} else if (optId.equals("20100103")) {
				schoolId = tv.getTag().toString();
				schoolName = tv.getText().toString();
			} else if (optId.equals("20100104")) {
				gradeName = tv.getText().toString();
				gradeId = tv.getTag().toString();
			} else if (optId.equals("20100105")) {
				className = tv.getText().toString();
				classId = tv.getTag().toString();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	final class ListAdatper extends BaseAdapter {
		private Context context;
		private List<HashMap<String, String>> list;

		public ListAdatper(List<HashMap<String, String>> list, Context context)
		{
			this.list = list; // list赋值
			this.context = context;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {

			return position;

		}

		/**
		 * Reuses convertView when given, so the radio image and text are set on every call;
		 * otherwise a recycled row would show another position's state. Example: with 20100103 and
		 * row {schoolName: A, schoolId: 7}, the text becomes A and the tag 7, which the click
		 * listener later reads.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ViewBean vb = null;
			TextView tv_name = null;
			ImageView iv_radio = null;
			if (view == null) {
				// 通过LayoutInflater获取xml资源文件
				LayoutInflater inflater = LayoutInflater.from(context);
				// 设置要显示的视图
				view = inflater.inflate(R.layout.yxt_common_item, null);

				tv_name = (TextView) view.findViewById(R.id.list_text);

				iv_radio = (ImageView) view.findViewById(R.id.list_radioImg);

				vb = new ViewBean(tv_name, iv_radio);

				view.setTag(vb);

			} else {
				vb = (ViewBean) view.getTag();

				tv_name = vb.tv;

				iv_radio = vb.iv;

			}
			// Rows not yet touched get the normal image recorded, so the map lookup below never
			// yields null.
			if (map.get(position) == null) {
				map.put(position, R.drawable.common_radio_btn_normal);
			}
			iv_radio.setBackgroundDrawable(context.getResources().getDrawable(
					map.get(position)));

			// The key pair for each optId must match the keys MyAsy used when building each row; a
			// missing key makes get return null and toString throw.
			if (optId.equals("20100102")) {
				tv_name.setText(list.get(position).get("AreasName").toString());
				tv_name.setTag(list.get(position).get("AreasCode").toString());
			} else if (optId.equals("20100103")) {
				tv_name.setText(list.get(position).get("schoolName").toString());
				tv_name.setTag(list.get(position).get("schoolId").toString());
			} else if (optId.equals("20100104")) {
				tv_name.setText(list.get(position).get("gradeName").toString());
				tv_name.setTag(list.get(position).get("gradeId").toString());
			} else if (optId.equals("20100105")) {
				tv_name.setText(list.get(position).get("className").toString());
				tv_name.setTag(list.get(position).get("classId").toString());
			}

			return view;
		}
	}

	/**
	 * Created as a field on the main thread, so it handles MyAsy's messages on the UI thread,
	 * where views and the adapter may be touched. Codes: 100 carries the parsed row list, 400 and
	 * 500 report an empty school or class lookup, and 502 a failed or empty response.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			disProgressDialog();// 关闭进度条
			switch (msg.what) {
			case 100: {
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				list = (List<HashMap<String, String>>) msg.obj;

				listAdatper = new ListAdatper(list, ListViewActivity.this);

				mlist.setAdapter(listAdatper);

			}
				break;
			case 400:
				Toast.makeText(ListViewActivity.this, "该区域下面没有学校!",
						Toast.LENGTH_LONG).show();
				break;
			case 500:
				Toast.makeText(ListViewActivity.this, "该年级下面没有班级!",
						Toast.LENGTH_LONG).show();
				break;
			case 502:
				Toast.makeText(ListViewActivity.this, "查询失败！",
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	// 请求接口类
	public final class MyAsy implements Runnable {
      /**
       * Selects the endpoint: 1 area, 2 school, 3 grade, 4 class. It is set in run from optId and
       * left at 0 for any other optId, so no post is made.
       */
      private int type;

		/**
		 * Builds the form for the current optId and posts it as UTF-8 to the matching search URL.
		 * It then turns the result array into one HashMap per row, keyed the same way getView
		 * reads it. Runs off the UI thread and reports only through handler messages.
		 */
		public void run() {

			try {
				HashMap<String, String> hm = null;
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				Map<String, String> map = new HashMap<String, String>();
				map.put("optId", optId);
				if(optId.equals("20100104")){
					
					Log.i("devuser",schoolId);
					map.put("schoolId", schoolId);
					type=3;
				}
				// Every query except the grade one sends areaCode; the school branch below puts
				// the same value again.
				if (!optId.equals("20100104")) {
					map.put("areaCode",areaCode);
				}
				if(optId.equals("20100105")){
					map.put("schoolId", schoolId);
					map.put("gradeId",gradeId);
					type=4;
				}
				if (optId.equals("20100102")) {
					map.put("flag", "0");
					type=1;
				}
				if (optId.equals("20100103")) {
					map.put("appId", "20100103");
					
					map.put("areaCode",areaCode);
					type=2;
				}
				System.out.println(">>>>>>>>>>>>>>>>>>>>"+map.toString()+"<<<"+optId);
				byte data[] = null;
				if(type==1){
					data = SocketHttpRequester.post(CommonURl.areaSearch, map,
							"UTF-8");
				}else if(type==2){
					data = SocketHttpRequester.post(CommonURl.schoolSearch, map,
							"UTF-8");
				}else if(type==3){
					data = SocketHttpRequester.post(CommonURl.gradeSearch, map,
							"UTF-8");
				}else if(type==4){
					data = SocketHttpRequester.post(CommonURl.classSearch, map,
							"UTF-8");
				}
				
				String s = new String(data, "utf-8");
				System.out.println(s);
				// An empty body skips parsing and is reported as 502.
				if (!s.equals("")) {
					JSONObject jobj = new JSONObject(s);
					JSONObject obj = jobj.getJSONObject("result");
					System.out.println("=============="+obj);
					JSONArray jsonArray = null;
					// Only success equal to 1 reads the list. Any other value sends 400 for a
					// school query and 500 for every other one, and the empty list still follows
					// as message 100, so the adapter is set with no rows.
					int code = obj.getInt("success");
					if (1 == code) {
						if (optId.equals("20100102")) {
							jsonArray = obj.getJSONArray("AreasList");
						} else if (optId.equals("20100103")) {
							jsonArray = obj.getJSONArray("schoolList");
						}else if (optId.equals("20100104")) {
							jsonArray = obj.getJSONArray("gradeList");
						}else if (optId.equals("20100105")) {
							jsonArray = obj.getJSONArray("classList");
						}
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								hm = new HashMap<String, String>();
								JSONObject j = jsonArray.getJSONObject(i);
								if (optId.equals("20100102")) {
									hm.put("AreasCode",
											j.getString("AreasCode"));
									hm.put("AreasName",
											j.getString("AreasName"));
								} else if (optId.equals("20100103")) {
									hm.put("schoolId", j.getString("schoolId"));
									hm.put("schoolName",
											j.getString("schoolName"));
									hm.put("AreasCode",j.getString("AreasCode"));
									listValue.add(j.getString("schoolName"));
								}else if (optId.equals("20100104")) {
									hm.put("gradeId", j.getString("gradeId"));
									hm.put("gradeName",
											j.getString("gradeName"));
									hm.put("AreasCode",j.getString("AreasCode"));
									listValue.add(j.getString("gradeName"));
								}else if (optId.equals("20100105")) {
									hm.put("className",
											j.getString("className"));
									hm.put("classId", j.getString("classId"));
									listValue.add(j.getString("className"));
		
								}
								list.add(hm);
							}
						}

					} else {
						if (optId.equals("20100103")) {
							handler.sendMessage(handler.obtainMessage(400));
						}else{
							handler.sendMessage(handler.obtainMessage(500));
						}
					}
					handler.sendMessage(handler
							.obtainMessage(100, list));
				} else {
					handler.sendMessage(handler.obtainMessage(502));
				}
			} catch (Exception e) {
				// Any exception, such as a JSON key missing from the response or a null body, ends
				// here and reports 502; the progress dialog still closes because the handler
				// closes it for every code.
				handler.sendMessage(handler.obtainMessage(502));
				MyLog.i(e.toString());
				e.printStackTrace();
			}
		}
	}

}
