/*
 * Lets the user pick a grade from a grid, then a textbook for each of that grade's subjects, and
 * saves the chosen grade as JSON in SharedPreferences. On start it loads the static grade list,
 * clears every checked flag and shows any previously saved grade with its subjects, leaving the
 * save button disabled. A grade tap fetches that grade's data over the network with Volley through
 * GradePressService, and the response replaces selectedNj and refills the subject list. A subject
 * tap opens a dialog of its textbooks; picking one sets that subject's selected textbook. Every
 * grade or textbook change increments stepIndex, which enables the save button and makes leaving
 * the page ask whether to save.
 */
package com.bribetor.renrentong.activity.gradeAndPressChoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.bribetor.renrentong.activity.gradeAndPressChoice.adapter.JcAdapter;
import com.bribetor.renrentong.activity.gradeAndPressChoice.adapter.KmAdapter;
import com.bribetor.renrentong.activity.gradeAndPressChoice.adapter.NjAdapter;
import com.bribetor.renrentong.activity.gradeAndPressChoice.data.NjListData;
import com.bribetor.renrentong.activity.gradeAndPressChoice.entity.Jc;
import com.bribetor.renrentong.activity.gradeAndPressChoice.entity.Km;
import com.bribetor.renrentong.activity.gradeAndPressChoice.entity.Nj;
import com.bribetor.renrentong.activity.gradeAndPressChoice.service.GradePressService;
import com.bribetor.renrentong.util.NetWorkUtil;
import com.bribetor.renrentong.view.LoadDialogView;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类描述 : 年级、科目和版本选择的Activity</p>
 * @name GradeAndPressChoiceActivity
 */
public class GradeAndPressChoiceActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Set to the activity itself in onCreate and used for adapters, dialogs, toasts and
	 * preferences.
	 */
	Context context;
	
    private GridView gvNj;
	private ListView lvKm;
	private NjAdapter njAdapter;
	private KmAdapter kmAdapter;
	private JcAdapter jcAdapter;
	/**
	 * These lists back the grade, subject and textbook adapters; the code refills them with
	 * clear/addAll and then calls notifyDataSetChanged on the matching adapter.
	 */
	private List<Nj> njList;
	private List<Km> kmList;
	private List<Jc> jcList;
	private Dialog jcDialog;
	/**
	 * Comes from the saved preferences or from a parsed server response; save() refuses to store
	 * it unless it is non-null with at least one subject.
	 */
	private Nj selectedNj;//所选的年级
	private Button btnSave;//保存按钮
	private Button btnBack;//返回按钮
	private GradePressService gradePressService;
	private RequestQueue requestQueue;
	
	/**
	 * 每次选择年级或教材后加一
	 * 当为0的时候是没有修改过
	 * 当为1，2，3...的时候说明有改动过
	 */
	private int stepIndex = 0;
	
	
	/**
	 * Order matters: views must be found before initData attaches adapters to them, and the save
	 * button is disabled after AddListener because setOnClickListener makes a view clickable
	 * again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.ww_activity_nj_km_jc);
		initView();
		initData();
		AddListener();
		setSaveBtnUnClickable();
	}
	
	/***
	 * 初始化默认值
	 */
	private void initDefaultSelectData() {
		/***从SharePreferences中获取之前用户选择的数据并显示在页面上*/
		Nj defaultNj = getNjFromSharePre();
		// When nothing has been saved, getNjFromSharePre returns null and the page starts with no
		// grade and an empty subject list.
		if (defaultNj != null) {
			this.selectedNj = defaultNj;
			for (int i = 0; i < njList.size(); i++) {
				// The static entry with the same id is replaced by the saved object, so its own
				// subjects, selected textbooks and checked flags are what the grid and list show;
				// stepIndex stays 0, so save stays disabled.
				if (njList.get(i).getId().equals(defaultNj.getId())) {
					njList.set(i, defaultNj);
					kmList.addAll(defaultNj.getKmList());
					if (kmAdapter == null) {
						kmAdapter = new KmAdapter(context, kmList);
						lvKm.setAdapter(kmAdapter);
					} else {
						kmAdapter.notifyDataSetChanged();
					}
					/***由于是默认值所以不更新保存按钮状态*/
				}
			}
		}
	}

	/**
	 * 初始化各项数据
	 */
	private void initData(){
		gradePressService = new GradePressService(context);
		njList = new ArrayList<Nj>();
		kmList = new ArrayList<Km>();
		jcList = new ArrayList<Jc>();
		// All flags are cleared before the saved grade is restored, so only the restored object
		// can carry checked state.
		njList.addAll(NjListData.getNjList());
		removeAllCheck();
		
		/**初始默认选择的项*/
		initDefaultSelectData();
		// Created after initDefaultSelectData so the grid is built from the list that already
		// holds the restored grade.
		njAdapter = new NjAdapter(context, njList);
		gvNj.setAdapter(njAdapter);
	}
	
	/**
	 * 关联控件
	 */
	private void initView(){
		gvNj = (GridView) findViewById(R.id.gv_nj);
		lvKm = (ListView) findViewById(R.id.lv_km_jc);
		btnSave = (Button) findViewById(R.id.btn_save);
		btnBack = (Button) findViewById(R.id.btn_back);
	}
	
	/**
	 * 添加监听事件
	 */
	private void AddListener(){
		gvNj.setOnItemClickListener(new NjOnItemClickListener());
		lvKm.setOnItemClickListener(new KmOnItemClickListener());
		btnSave.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}
	
	/**
	 * 年级点击事件监听器
	 * 
	 */
	protected final class NjOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View convertView,
				int position, long id) {
			// Tapping the already checked grade does nothing; without a network only a toast is
			// shown and the selection is untouched.
			if (!njList.get(position).getIsChecked()) {
				if (NetWorkUtil.isNetworkConnected(context)) {
					// Clearing every grade flag before checking the tapped one keeps a single
					// grade checked.
					removeCurrentNjCheck();
					njList.get(position).setIsChecked(true);
					njAdapter.notifyDataSetChanged();
					getKmJcDataByNj(position);
					// The change is counted before the response arrives, so a failed request still
					// leaves stepIndex above 0.
					changeIndexSteps();
					setSaveBtnClickable();
				} else {
					Toast.makeText(context, "\u7f51\u7edc\u672a\u8fde\u63a5.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * 科目点击事件监听器
	 * 
	 */
	protected final class KmOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View convertView,
				int position, long id) {
			// Each subject tap builds a new textbook dialog for that subject.
			showJcDialog(position);
		}
	}
	
	/**
	 * 教材点击事件监听器
	 * 
	 */
	protected final class JcOnItemClickListener implements AdapterView.OnItemClickListener{
		
		/**
		 * Fixed when the dialog opens, so a textbook tap updates the subject that opened the
		 * dialog.
		 */
		int kmPosition;//科目选项的位置
		
		public JcOnItemClickListener(int kmPosition){
			super();
			this.kmPosition = kmPosition;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View convertView,
				int position, long id) {
			// Deselecting a textbook also counts as a change.
			doChangeKmItemJcInfo(position,kmPosition);
			changeIndexSteps();
			setSaveBtnClickable();
		}
	}

	/***改变当前所选科目的教材信息
	 * 
	 * @param position 教材项的位置
	 * @param kmPosition 科目项的位置
	 */
	private void doChangeKmItemJcInfo(int position, int kmPosition) {
		// Tapping the checked textbook again clears the subject's choice and leaves the dialog
		// open; tapping another unchecks the rest, records it and closes the dialog.
		if (jcList.get(position).getIsChecked()) {//当重复选择教材时，当前科目就不选择任何教材
			removeCurrentKmJcCheck();
			jcAdapter.notifyDataSetChanged();
			kmList.get(kmPosition).setSelectedJc(null);
			kmAdapter.notifyDataSetChanged();
		} else {
			removeCurrentKmJcCheck();
			jcList.get(position).setIsChecked(true);
			jcAdapter.notifyDataSetChanged();
			jcDialog.dismiss();
			kmList.get(kmPosition).setSelectedJc(jcList.get(position));
			kmAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示科目列表
	 * @param position
	 */
	private void showKmListView(int position) {
		// Called before the clear to reset the old grade's subjects and again after the refill so
		// the new grade's subjects start with no textbook; every subject here must have a non-null
		// textbook list.
		removeAllKmJcCheck();
		kmList.clear();
		kmList.addAll(njList.get(position).getKmList());
		removeAllKmJcCheck();
		if (kmAdapter == null) {
			kmAdapter = new KmAdapter(context, kmList);
			lvKm.setAdapter(kmAdapter);
		} else {
			kmAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 显示教材列表对话框
	 * @param kmPosition 
	 */
	private void showJcDialog(int kmPosition) {
		// A fresh dialog and ListView are made on each call and the field is overwritten, so
		// doChangeKmItemJcInfo dismisses the latest dialog; the one jcAdapter is reattached to
		// each new ListView.
		jcDialog = new Dialog(context, R.style.dialog);
		jcDialog.setContentView(R.layout.ww_dialog_layout_grade_choice);
		Window window = jcDialog.getWindow();
		ListView lvJc = (ListView) window.findViewById(R.id.lv_jc);
		TextView tvClose = (TextView) window.findViewById(R.id.tv_close);
		jcList.clear();
		jcList.addAll(kmList.get(kmPosition).getJcList());
		if (jcAdapter == null) {
			jcAdapter = new JcAdapter(context, jcList);
			lvJc.setAdapter(jcAdapter);
		} else {
			lvJc.setAdapter(jcAdapter);
			jcAdapter.notifyDataSetChanged();
		}
		lvJc.setOnItemClickListener(new JcOnItemClickListener(kmPosition));
		tvClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				jcDialog.dismiss();
			}
		});
		jcDialog.show();
	}
	
	/**
	 * 将所有选中项状态设置为false
	 */
	private void removeAllCheck(){
		// Walks grade, subject and textbook levels, skipping null or empty child lists.
		for (Nj nj : njList) {
			nj.setIsChecked(false);
			if (nj.getKmList() != null && nj.getKmList().size() > 0) {
				for (Km km : nj.getKmList()) {
					km.setIsChecked(false);
					if (km.getJcList() != null && km.getJcList().size() > 0) {
						for (Jc jc : km.getJcList()) {
							jc.setIsChecked(false);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 将所有年级的选中状态设置为false
	 */
	private void removeCurrentNjCheck(){
		for (Nj nj : njList) {
			nj.setIsChecked(false);
		}
	}
	
	/***
	 * 移除当前选中科目的教材状态
	 */
	private void removeCurrentKmJcCheck(){
		// Only affects the textbooks of the subject whose dialog is open.
		for (Jc jc : jcList) {
			jc.setIsChecked(false);
		}
	}
	
	/**
	 * 清除所有科目已选的教材及教材的选中状态
	 */
	private void removeAllKmJcCheck() {
		for (Km km : kmList) {
			
			km.setSelectedJc(null);
			
				for (Jc jc : km.getJcList()) {
					jc.setIsChecked(false);
				}
		}
	}
	
	/**
	 * 根据年级向服务端获取科目列表
	 */
	private void getKmJcDataByNj(final int position) {
		// The loading dialog is dismissed in both the success and error listeners.
		LoadDialogView.createLoadingDialog(context, "\u4fe1\u606f\u52a0\u8f7d\u4e2d.");
		gradePressService.setNj(njList.get(position));
		String url = gradePressService.getReqUrl();
		Log.i("req",url);
		// One request queue is created on the first grade tap and reused afterwards.
		if (requestQueue == null) {
			// Created on the first grade tap and reused by later taps; onDestroy stops it only if
			// it exists.
			requestQueue = Volley.newRequestQueue(this);
		}
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET,url,  
                new Response.Listener<String>() {   
                    @Override  
                    public void onResponse(String response) {
                    	LoadDialogView.disLoadingDialog();
                    	// A null or empty response only dismisses the loading dialog: the tapped
                    	// grade stays checked and selectedNj is unchanged.
                    	if(response != null && !response.equals("")){
                    		try {
                    			// If parsing throws, selectedNj keeps its previous value and the
                    			// check mark goes back to it; if parsing succeeds but the list
                    			// refill throws, the new selectedNj is kept.
                    			selectedNj = gradePressService.getNj(response);
                    			showKmListView(position);
                    			njList.get(position);
                    			Log.i("\u9009\u62e9\u5e74\u7ea7\u8fd4\u56de\u4e32 = ", response);
                    		} catch (Exception e) {
								e.printStackTrace();
								restoreSelectedNjCheck();
							}
                    	}
                    }   
                }, new Response.ErrorListener() {   
                    @Override  
                    public void onErrorResponse(VolleyError error) {
                    	LoadDialogView.disLoadingDialog();
                    	Toast.makeText(GradeAndPressChoiceActivity.this, njList.get(position).getName() + "\u6570\u636e\u83b7\u53d6\u5931\u8d25.", Toast.LENGTH_SHORT).show();
                    	// Moves the check mark back to the grade in selectedNj, or clears it when
                    	// none is selected.
                    	restoreSelectedNjCheck();
                    }   
                });  
        requestQueue.add(jsonObjectRequest); 
	}

	/**
	 * 页面上按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		// The save and back buttons are told apart by view id.
		switch (v.getId()) {
		case R.id.btn_save://保存按钮
			save();
			break;
		case R.id.btn_back://返回按钮
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Applies to both the system back key and the page's back button.
		if (isChange()) {
			showAlertDialog();
		} else {
			finish();
		}
	}

	/***
	 * 弹出提示框
	 */
	private void showAlertDialog() {
		// Yes runs save(), which may only toast and keep the page open when no grade has data; the
		// other button finishes without saving or setting a result.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.ww_dialog_layout_ios_green);
		Window window = dialog.getWindow();
		TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) window.findViewById(R.id.tv_content);
		Button btnYes = (Button) window.findViewById(R.id.btn_yes);
		Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
		tvTitle.setText("\u53cb\u597d\u63d0\u793a");
		tvContent.setText("\u4eb2\uff0c\u662f\u5426\u4fdd\u5b58\u5df2\u4fee\u6539\u7684\u5185\u5bb9\uff1f");
		btnYes.setText("\u4fdd\u5b58");
		btnCancel.setText("\u4e0d\u4fdd\u5b58");
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				save();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}
	
	/**
	 * 点保存动作
	 */
	private void save(){
		// For example, a freshly opened page with no saved grade and no tap has selectedNj null,
		// so only the toast appears.
		if (selectedNj == null || selectedNj.getKmList() == null || selectedNj.getKmList().size() <= 0) {
			Toast.makeText(context, "\u8bf7\u9009\u62e9\u5e74\u7ea7.", Toast.LENGTH_LONG).show();
		} else {
			saveNjToSharePre();
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	
	/**
	 * 记录一次修改
	 */
	private void changeIndexSteps(){
		// Only ever increases and is never reset, so undoing a choice still counts as a change.
		stepIndex++;
	}
	
	/**
	 * 是否进行过修改
	 * @return
	 */
	private boolean isChange(){
		if (stepIndex == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 设置保存按钮为不能点击状态
	 */
	private void setSaveBtnUnClickable(){
		btnSave.setClickable(false);
		// Clickability and background are changed together so the look matches whether taps reach
		// onClick.
		btnSave.setBackgroundResource(R.drawable.ww_save_btn_bg_f);
	}
	
	/**
	 * 设置保存按钮为能点击状态
	 */
	private void setSaveBtnCanClickable(){
		btnSave.setClickable(true);
		btnSave.setBackgroundResource(R.drawable.ww_save_btn_bg_n);
	}
	
	/**
	 * 根据用户操作判断保存按钮是否可点击
	 */
	private void setSaveBtnClickable(){
		// Once any change is counted this always enables the button, because stepIndex never drops
		// back to 0.
		if (isChange()) {
			setSaveBtnCanClickable();
		} else {
			setSaveBtnUnClickable();
		}
	}
	
	/***
	 * 将修改保存的数据存储到SharePreferences中
	 */
	private void saveNjToSharePre() {
		/***创建存储用户修改的数据*/
		SharedPreferences sharedPreferences = getSharedPreferences("UserGradeDataFile", Activity.MODE_PRIVATE);
		/**获取编辑器 */
		SharedPreferences.Editor editor = sharedPreferences.edit();
		/***使用Gson将Nj对象转换为Json字符串*/
		Gson gson = new Gson();
		// The whole grade object is stored, including its subjects and their selected textbooks,
		// under the same file and key that getNjFromSharePre reads.
		String jsonStr = gson.toJson(selectedNj);
		Log.i("Gson", jsonStr);
		Toast.makeText(context, "\u4fdd\u5b58\u6210\u529f.", Toast.LENGTH_SHORT).show();
		/**存入数据*/
		editor.putString("UserGradeData", jsonStr);
		/**提交修改*/
		editor.commit();
	}
	
	/**
	 * 从SharePreferences中获取用户修改的内容
	 * @return
	 */
	private Nj getNjFromSharePre() {
		Gson gson = new Gson();
		SharedPreferences sharedPreferences= context.getSharedPreferences("UserGradeDataFile", Activity.MODE_PRIVATE);
		String name = "UserGradeData";
		// Gson returns null for a null string, which is how a never-saved state reaches
		// initDefaultSelectData.
		String jsonStr = sharedPreferences.getString(name, null);
		return gson.fromJson(jsonStr, Nj.class);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPageEnd and onPause calls in onPause for Umeng page and duration
		// statistics.
		MobclickAgent.onPageStart("GradeAndPressChoiceActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GradeAndPressChoiceActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue exists only if a grade was tapped at least once.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	/**
	 * 恢复当前已选年级的选中状态
	 */
	private void restoreSelectedNjCheck() {
		// All grade flags are cleared first, then each entry whose id matches selectedNj is
		// checked again.
		removeCurrentNjCheck();
		if (selectedNj != null) {
			for (Nj nj : njList) {
				if (nj.getId().equals(selectedNj.getId())) {
					nj.setIsChecked(true);
				}
			}
		}
		njAdapter.notifyDataSetChanged();
	}
	
}
