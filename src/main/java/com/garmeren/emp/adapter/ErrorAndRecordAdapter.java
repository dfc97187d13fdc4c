/*
 * Binds a list of CKRecord entries to list rows, each showing subject, column name, topic and save
 * time. getView reuses recycled rows through a Holder stored as the view's tag, so view lookups
 * run only when a row is first inflated. The column label is tinted by matching its text against
 * fixed names, and each row keeps the layout's own text colors so a reused row can be reset. The
 * list is held by reference and read on every call.
 */
package com.garmeren.emp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmeren.emp.entity.CKRecord;
import com.vc.R;

import java.util.List;

public class ErrorAndRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied; getCount, getItem and getView read it on each call.
	 */
	private List<CKRecord> resultList;

	public ErrorAndRecordAdapter(Context context,List<CKRecord> resultList){
		this.inflater = LayoutInflater.from(context);
		this.resultList = resultList;
	}
	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(null == convertView){
			convertView = inflater.inflate(R.layout.lh_error_listitem, null);
			holder = new Holder();
			holder.subject_tv = (TextView) convertView.findViewById(R.id.subject_tv);
			holder.colume_tv = (TextView) convertView.findViewById(R.id.colume_tv);
			// Saved right after inflation, before any tint is applied, so it holds the layout's
			// own colors for the reset below.
			holder.colume_default_colors = holder.colume_tv.getTextColors();
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.testTime_tv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		holder.subject_tv.setText(resultList.get(position).getSubject());
		String colume = resultList.get(position).getColumeName();
		holder.colume_tv.setText(colume);
		// Only these five column names set a color. Any other value, including null, gets the
		// layout's original text color.
		if("基础测控".equals(colume)){
			holder.colume_tv.setTextColor(Color.parseColor("#5dcc64"));
		}else if("综合训练".equals(colume)){
			holder.colume_tv.setTextColor(Color.parseColor("#88acea"));
		}else if("能力提升".equals(colume)){
			holder.colume_tv.setTextColor(Color.parseColor("#ffa838"));
		}else if("对症下药".equals(colume)){
			holder.colume_tv.setTextColor(Color.parseColor("#f16830"));
		}else if("错题本".equals(colume)){
			holder.colume_tv.setTextColor(Color.parseColor("#eb1922"));
		}else{
			// Without this reset, a reused row that last showed one of the named columns would
			// keep that tint for an unrelated record.
			holder.colume_tv.setTextColor(holder.colume_default_colors);
		}
		holder.title_tv.setText(resultList.get(position).getTopic());
		holder.testTime_tv.setText(resultList.get(position).getSaveTime());
		return convertView;
	}
	
	/**
	 * 获取resultList对象   
	 * @return resultList   
	 */
	public List<CKRecord> getResultList() {
		return resultList;
	}
	/**
	 * 设置resultList的值   
	 * @param resultList   
	 */
	public void setResultList(List<CKRecord> resultList) {
		// Only swaps the reference; the list does not redraw until notifyDataSetChanged is called.
		this.resultList = resultList;
	}
	class Holder{
		TextView subject_tv;
		TextView colume_tv;
		ColorStateList colume_default_colors;
		TextView title_tv;
		TextView testTime_tv;
	}
}
