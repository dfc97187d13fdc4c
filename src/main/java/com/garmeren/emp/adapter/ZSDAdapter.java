/*
 * Shows a list of ZSDBean entries, each row with its title and with grade and subject codes turned
 * into names by one ConvertUtil. Rows are recycled through a Holder kept in the view tag, so view
 * lookups run only on first inflation.
 */
package com.garmeren.emp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.renrentong.util.ConvertUtil;
import com.garmeren.emp.entity.ZSDBean;
import com.vc.R;

import java.util.List;

public class ZSDAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ZSDBean> list;
	private ConvertUtil convertUtil;
	
	public ZSDAdapter(Context context,List<ZSDBean> list){
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.convertUtil = new ConvertUtil();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(null == convertView){
			convertView = inflater.inflate(R.layout.lh_zsd_listitem, null);
			holder = new Holder();
			// The field named topic_tv holds the view with id title_tv and shows the bean's title.
			holder.topic_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.grade_tv = (TextView) convertView.findViewById(R.id.grade_tv);
			holder.subject_tv = (TextView) convertView.findViewById(R.id.subject_tv);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		ZSDBean zsdBean = list.get(position);
		holder.topic_tv.setText(zsdBean.getTitle());
		holder.grade_tv.setText(convertUtil.convertToGradeName(zsdBean.getGrade()));
		holder.subject_tv.setText(convertUtil.convertToSubjectName(zsdBean.getSubject()));
		return convertView;
	}
	
	/**
	 * 设置list的值   
	 * @param list   
	 */
	public void setList(List<ZSDBean> list) {
		// Only swaps the reference; call notifyDataSetChanged afterwards for the view to redraw.
		this.list = list;
	}
	class Holder{
		TextView topic_tv;
		TextView grade_tv;
		TextView subject_tv;
	}
}
