/*
 * Fills a caller-supplied container with one of three screens picked by a function id: 90 draws a
 * score trend in a JPGView, 100 draws an ability chart through an HTML page in a WebView, and any
 * other id lists files read from the local database. showView must run first, because it inflates
 * the layout, binds the view fields and sets the subject state. The subject picker in onClick then
 * reuses functionId, subject and subjectPosition to reload whichever screen is showing. For the
 * ability chart, getNengLiValue fills listNengLi and loads the page, which reads that list as JSON
 * and its sizes through DrawChartInterface.
 */
package com.garmeren.emp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.renrentong.constant.DefineUtil;
import com.bribetor.renrentong.util.ConvertUtil;
import com.garmeren.emp.adapter.SubjectAdapter;
import com.garmeren.emp.adapter.SubjectFileListAdapter;
import com.garmeren.emp.db.DBUtil;
import com.garmeren.emp.entity.CKRecord;
import com.garmeren.emp.entity.FileListInfo;
import com.garmeren.emp.entity.NengLi;
import com.garmeren.emp.entity.QuesTypeInfo;
import com.garmeren.emp.net.GetGradeAndVersionUtil;
import com.garmeren.emp.view.JPGView;
import com.vc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TianTianLianContentViewHolder implements View.OnClickListener{
	private LayoutInflater inflater;
	private LinearLayout parent_lv;
	private LinearLayout subject_lv;
	private TextView subject_tv;
	private ListView listView;
	private LinearLayout bmp_lv;
	private LinearLayout chart_lv;
	private WebView chart_wv;
	private Context context;
	private int functionId;
	private String userName;
	private DBUtil dbUtil;
	private List<FileListInfo> fileLists;
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat dateFormat2;
	private SubjectFileListAdapter fileListAdapter;
	private JPGView jpgView;
	/**
	 * Filled once in the constructor and used later for dialog sizing and for every density-based
	 * size the chart bridge returns.
	 */
	private DisplayMetrics dm;
	/**
	 * Only the function-100 branch of showView sets width and height; the function-90 branch
	 * declares locals with the same names, so these fields keep their earlier values (0 at first)
	 * there.
	 */
	private int width;
	private int height;
	/**
	 * Holds the subject picker so the item click listener can dismiss it; startTiShiDialog uses
	 * its own local dialog instead.
	 */
	private AlertDialog mDialog;
	/**
	 * Names shown in the picker; subjectPosition indexes this array, and subject is the numeric
	 * code derived from the chosen name.
	 */
	private String[] subjects;
	private ConvertUtil convertUtil;
	/**
	 * Numeric subject code passed to every database query and to the label switch in
	 * getNengLiValue; showView starts it at 1 for charts and 0 for lists.
	 */
	private int subject;
	private String grade;
	private List<NengLi> listNengLi; 
	private String classId;   
    private String studentId;   
    /**
     * Stops a second no-data notice from stacking on the first; set when the notice opens, cleared
     * by its button.
     */
    private boolean isDialogShow = false;   
    /**
     * Five hex colours; getNengLiValue gives each ability entry one of them, in an order that
     * depends on the subject.
     */
    private String[] colors = new String[]{"#a5c2d5","#cbab4f","#76a871","#a56f8f","#6f83a5"};
    private GetGradeAndVersionUtil getGradeAndVersionUtil; //获取年级，版本
    private int subjectPosition;
	
	/**
	 * The context is cast to Activity to read display metrics, so any other Context type throws
	 * ClassCastException; classId and studentId are stored by showView, not here.
	 */
	public TianTianLianContentViewHolder(Context context,LinearLayout parent_lv,String userName,
			String classId,String studentId) {
		this.context=context;
		this.parent_lv=parent_lv;
		this.userName=userName;
		inflater=LayoutInflater.from(context);
		dbUtil=new DBUtil(context);
		// dateFormat2 parses stored save times in the "yyyy-MM-dd HH:mm:ss" pattern and dateFormat
		// rewrites them as "MM/dd" axis labels.
		dateFormat=new SimpleDateFormat("MM/dd");
		dateFormat2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dm = new DisplayMetrics();   
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
		convertUtil=new ConvertUtil();
		getGradeAndVersionUtil = new GetGradeAndVersionUtil(context);
	}
	
	public  void showView(int functionIndex,String grade,String studentId,String classId, boolean isShowDialog){
		this.grade = grade;
		this.studentId = studentId;
		this.classId = classId;
		// Clearing first makes repeated calls replace the screen instead of stacking copies.
		parent_lv.removeAllViews();
		View view=inflater.inflate(R.layout.lh_ttlcontentviewholder, null);
		parent_lv.addView(view);
		functionId=functionIndex;
		subject_lv=(LinearLayout)view.findViewById(R.id.subject_lv);
		subject_lv.setOnClickListener(this);
		subject_tv=(TextView)view.findViewById(R.id.subject_tv);
		listView=(ListView)view.findViewById(R.id.content_listview);
		bmp_lv=(LinearLayout)view.findViewById(R.id.bmp_lv);
		chart_lv=(LinearLayout)view.findViewById(R.id.chart_lv);
		chart_wv=(WebView)view.findViewById(R.id.chart_wv);
		chart_wv.getSettings().setJavaScriptEnabled(true);
		chart_wv.getSettings().setBuiltInZoomControls(false);
		chart_wv.clearCache(true);
		chart_wv.getSettings().setTextSize(WebSettings.TextSize.LARGER);
		// Page script reaches the DrawChartInterface methods through the global name MainActivity;
		// JavaScript must be enabled first for that.
		chart_wv.addJavascriptInterface(new DrawChartInterface(), "MainActivity");
		// 90: score trend chart, 100: ability analysis chart
		if(functionId==90||functionId==100){
			subjects = getGradeAndVersionUtil.getKmIdsByNj(false);
			subject_tv.setText("英语");
			subjectPosition = 0;
			subject = 1;
			listView.setVisibility(View.GONE);
			if(functionId==90){
				bmp_lv.setVisibility(View.VISIBLE);
				chart_lv.setVisibility(View.GONE);
				DisplayMetrics dm = new DisplayMetrics();   
				((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
				int padding=20;
				// The padding is subtracted once scaled by density and once raw: widthPixels 1080
				// at density 3 gives 1080 - 60 - 20 = 1000.
				int width=dm.widthPixels-(int)(padding*dm.density)-padding;
				int height=dm.heightPixels;
				jpgView= new JPGView(context,width, height/2);
				bmp_lv.setBackgroundResource(R.drawable.lh_contentbg);
				bmp_lv.addView(jpgView,new ViewGroup.LayoutParams(width,height/2));
				// Must come after jpgView is created, since getLastSevenScore writes straight into
				// it.
				getLastSevenScore();
				
			}else if(functionId==100){
				int padding=20;
				// Assigns the fields, not locals, so getChartWidth and getChartHeight can return
				// them.
				width=dm.widthPixels-(int)(padding*dm.density)-padding;
				height=dm.heightPixels;
				getNengLiValue();
			}
		}else{
			subjects = getGradeAndVersionUtil.getKmIdsByNj(true);
			subject = 0;
			subjectPosition = 0;
			listView.setVisibility(View.VISIBLE);
			bmp_lv.setVisibility(View.GONE);
			chart_lv.setVisibility(View.GONE);
			fileLists=dbUtil.selectInfo(userName,classId,studentId,DefineUtil.versionMap,functionId,
					subject,grade);
			fileListAdapter=new SubjectFileListAdapter( context,fileLists);
			listView.setAdapter(fileListAdapter);
			// The notice appears only when the caller asks for it and none is already open.
			if (fileLists.size() == 0) {
				if(!isDialogShow && isShowDialog){
					startTiShiDialog(1, "暂时没有相关版本的资料。");
					isDialogShow = true;
				}
			}
		}	
	}
	
	/**
	 * Builds a modal notice sized 280 by 200 dp; flag 0 shows the bt_layout1 row, flag 1 only the
	 * know button, and other flags leave the layout defaults.
	 */
	private void startTiShiDialog(int flag,String message){
		final View view=inflater.inflate(R.layout.lh_tishidialog, null);
		final AlertDialog mDialog =new AlertDialog.Builder(context).create();
		mDialog.show();
	    mDialog.setCancelable(false);
	    Window window = mDialog.getWindow();
		// Content is set after show, once the dialog's window exists, replacing the default alert
		// layout.
		window.setContentView(view, new LinearLayout.LayoutParams(
				(int)(280*dm.density),(int)(200*dm.density)));
		TextView message_tv = (TextView) view.findViewById(R.id.tishi_tv);
		message_tv.setText(message);
		LinearLayout setbt_layout = (LinearLayout) view.findViewById(R.id.bt_layout1);
		Button know_btn = (Button) view.findViewById(R.id.know_btn2);
		
		if(flag == 0){
			setbt_layout.setVisibility(View.VISIBLE);
			know_btn.setVisibility(View.GONE);
		}else if(flag == 1){
			setbt_layout.setVisibility(View.GONE);
			know_btn.setVisibility(View.VISIBLE);
		}
		
		know_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// Resetting the flag lets a later showView open the notice again.
				isDialogShow = false;
			}
		});
		
			
	}
	
	private void getNengLiValue(){
		List<QuesTypeInfo> list=dbUtil.queryQuesTypeInfoData(userName, classId, studentId, grade, subject);
		// Clearing keeps the same list object that the chart bridge reads, rather than swapping
		// it.
		if(listNengLi==null){
			listNengLi=new ArrayList<NengLi>();
		}else{
			listNengLi.clear();
		}
		NengLi nengLi1 = null;
		NengLi nengLi2 = null;
		NengLi nengLi3 = null;
		NengLi nengLi4 = null;
		NengLi nengLi5 = null;
		// Subjects 1 through 9 each define five labels; the chart slot order stays fixed while
		// labels and colours vary.
		switch (subject) {
		case 1:
			nengLi1 = new NengLi("识记", 0.0, colors[0]);
			nengLi2 = new NengLi("理解", 0.0, colors[3]);
			nengLi3 = new NengLi("鉴赏", 0.0, colors[2]);
			nengLi4 = new NengLi("阐述", 0.0, colors[1]);
			nengLi5 = new NengLi("应用", 0.0, colors[4]);
			break;
		case 2:
			nengLi1 = new NengLi("识记", 0.0, colors[0]);
			nengLi2 = new NengLi("理解", 0.0, colors[1]);
			nengLi3 = new NengLi("鉴赏", 0.0, colors[2]);
			nengLi4 = new NengLi("阐述", 0.0, colors[3]);
			nengLi5 = new NengLi("应用", 0.0, colors[4]);
			break;
		case 3:
			nengLi1 = new NengLi("识记", 0.0, colors[0]);
			nengLi2 = new NengLi("理解", 0.0, colors[1]);
			nengLi3 = new NengLi("创新", 0.0, colors[2]);
			nengLi4 = new NengLi("计算", 0.0, colors[3]);
			nengLi5 = new NengLi("应用", 0.0, colors[4]);
			break;
		case 4:
			nengLi1 = new NengLi("识记", 0.0, colors[0]);
			nengLi2 = new NengLi("理解", 0.0, colors[4]);
			nengLi3 = new NengLi("探究", 0.0, colors[2]);
			nengLi4 = new NengLi("阐述", 0.0, colors[3]);
			nengLi5 = new NengLi("应用", 0.0, colors[1]);
			break;
		case 5:
			nengLi1 = new NengLi("识记", 0.0, colors[4]);
			nengLi2 = new NengLi("理解", 0.0, colors[3]);
			nengLi3 = new NengLi("探究", 0.0, colors[2]);
			nengLi4 = new NengLi("阐述", 0.0, colors[1]);
			nengLi5 = new NengLi("应用", 0.0, colors[0]);
			break;
		case 6:
			nengLi1 = new NengLi("识记", 0.0, colors[3]);
			nengLi2 = new NengLi("理解", 0.0, colors[1]);
			nengLi3 = new NengLi("探究", 0.0, colors[4]);
			nengLi4 = new NengLi("计算", 0.0, colors[2]);
			nengLi5 = new NengLi("应用", 0.0, colors[0]);
			break;
		case 7:
			nengLi1 = new NengLi("识记", 0.0, colors[0]);
			nengLi2 = new NengLi("理解", 0.0, colors[1]);
			nengLi3 = new NengLi("探究", 0.0, colors[3]);
			nengLi4 = new NengLi("计算", 0.0, colors[2]);
			nengLi5 = new NengLi("应用", 0.0, colors[4]);
			break;
		case 8:
			nengLi1 = new NengLi("识记", 0.0, colors[0]);
			nengLi2 = new NengLi("理解", 0.0, colors[1]);
			nengLi3 = new NengLi("阐述", 0.0, colors[2]);
			nengLi4 = new NengLi("计算", 0.0, colors[3]);
			nengLi5 = new NengLi("应用", 0.0, colors[4]);
			break;
		case 9:
			nengLi1 = new NengLi("识记", 0.0, colors[0]);
			nengLi2 = new NengLi("理解", 0.0, colors[4]);
			nengLi3 = new NengLi("探究", 0.0, colors[1]);
			nengLi4 = new NengLi("计算", 0.0, colors[2]);
			nengLi5 = new NengLi("应用", 0.0, colors[3]);
			break;
		}
		
		listNengLi.add(nengLi1);
		listNengLi.add(nengLi2);
		listNengLi.add(nengLi3);
		listNengLi.add(nengLi4);
		listNengLi.add(nengLi5);
		for(int i=0;i<list.size();i++){
			QuesTypeInfo typeBean=list.get(i);
			int quesType=typeBean.getQuesType();
			float quesPoint=typeBean.getQuesPoint();
			float score=typeBean.getScore();
			// For example, score 7 of quesPoint 10 gives 70. If quesPoint is 0, the float division
			// gives Infinity (or NaN when score is also 0), which Math.round turns into
			// Integer.MAX_VALUE or 0.
			int percentNumber=Math.round(score*100/quesPoint); // math.round四舍五入
			String levelName=convertUtil.convertToLevel(quesType,subject);
			// Every entry whose label matches gets the value, so when several rows map to one
			// level the last row wins; unmatched levels stay at 0.
			for(int j=0;j<listNengLi.size();j++){
				if(listNengLi.get(j).getName().equals(levelName)){
					listNengLi.get(j).setValue(percentNumber);
				}
			}
			
		}
		bmp_lv.setVisibility(View.GONE);
		chart_lv.setVisibility(View.VISIBLE);
		// Reloading the page makes its script read the freshly filled listNengLi through the
		// bridge.
		chart_wv.clearView();
		chart_wv.loadUrl("file:///android_asset/lh_html/chart3.html");
		
	}
	private void getLastSevenScore(){
		List<CKRecord> list=dbUtil.readCKScoreFromDB(userName, classId, studentId, subject,grade);
		float[] scores;
		String dates[];
		if(list.size()>0){
			scores=new float[list.size()];
			dates=new String[list.size()];
			Date mydate = null;
			// Rows are copied in reverse, so the list's last row lands at index 0: with three
			// rows, i=2 goes to 0 and i=0 goes to 2.
			for(int i=list.size()-1;i>=0;i--){
				scores[list.size()-1-i]=list.get(i).getUserScore();
				String date=list.get(i).getSaveTime();
				try {
					// If parsing fails, mydate keeps the previous row's date, and it is still null
					// when the first processed row fails.
					mydate=dateFormat2.parse(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				date=dateFormat.format(mydate);
				dates[list.size()-1-i]=date;
			}
		}else{
			// Empty arrays still reach the view, so old scores are replaced rather than left on
			// screen.
			scores=new float[0];
			dates=new String[0];
		}
		jpgView.setScores(scores);
		jpgView.setDates(dates);
		// Forces JPGView to redraw with the new arrays.
		jpgView.invalidate();
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.subject_lv:
			final View view=inflater.inflate(R.layout.lh_subject_select, null);
			mDialog =new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setCanceledOnTouchOutside(true);
			Window window = mDialog.getWindow();
			window.setContentView(view);
			ListView listView=(ListView)view.findViewById(R.id.subject_listview);
			SubjectAdapter subjectAdapter=new SubjectAdapter(context,subjects);
			// Highlights the entry last chosen, which showView resets to 0.
			subjectAdapter.setCurrentIndex(subjectPosition);
			listView.setAdapter(subjectAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					subject_tv.setText(subjects[position]);
					// The stored code comes from the chosen name, not the position, so subjects
					// and convertToSubject must agree on names.
					subject=convertUtil.convertToSubject(subjects[position]);
					subjectPosition = position;
					// The same functionId set by showView decides which screen to reload.
					if(functionId==90){
						getLastSevenScore();
					}else if(functionId==100){
						getNengLiValue();
					}else{
						fileLists=dbUtil.selectInfo(userName,
								classId,studentId,DefineUtil.versionMap,functionId,subject,grade);
						// Reuses the adapter built by showView for list screens, updating it in
						// place.
						fileListAdapter.setList(fileLists);
						fileListAdapter.notifyDataSetChanged();
					}
					mDialog.dismiss();
				}
			});
			break;
		}
	
	}
	/**
	 * WebView calls these methods from its own thread, not the UI thread, and each reads fields
	 * this class sets.
	 */
	public class DrawChartInterface {  
	     
	    @JavascriptInterface
	    public String getContacts() { 
	        // Stays null if building the JSON throws, so the page then receives null.
	        String json=null;
	    	try {
				JSONArray jsonArr=new JSONArray();
				for (NengLi nengLi : listNengLi) {
					JSONObject obj=new JSONObject();
					obj.put("name",nengLi.getName());
					obj.put("value", nengLi.getValue());
					obj.put("color", nengLi.getColor());
					jsonArr.put(obj);
				}
				json=jsonArr.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json; 
	    } 
	    
	    @JavascriptInterface
	    public int getChartWidth(){
	    		return width;
	    }
	    @JavascriptInterface
	    public int getChartHeight(){
        	// Half the screen height, matching the half-height JPGView used for the trend chart.
        	return height/2;
        }
	    @JavascriptInterface
	    public int getRadius(){
	    	// 66.67 dp in pixels: density 3 gives 200.
	    	return (int)(66.67*dm.density);
	    }
	    @JavascriptInterface
	    public int getTextSize(){
	    	// 9 dp in pixels: density 3 gives 27.
	    	return (int)(9*dm.density);
	    }
	    @JavascriptInterface
	    public int getyHeight(){
	    	// 13.33 dp in pixels: density 3 gives 39.
	    	return (int)(13.33*dm.density);
	    }
	}
	
	public interface ListViewTouchUP {
		public void moveUp();
	}
}
