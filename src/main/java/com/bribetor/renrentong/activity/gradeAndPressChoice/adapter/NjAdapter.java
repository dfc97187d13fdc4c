package com.bribetor.renrentong.activity.gradeAndPressChoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.renrentong.activity.gradeAndPressChoice.entity.Nj;
import com.vc.R;

import java.util.List;

/**
 * Lists each Nj by name, the checked one highlighted. It keeps the caller's list reference.
 */
public class NjAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<Nj> njList;

	public NjAdapter(Context context, List<Nj> njList) {
		this.context = context;
		this.njList = njList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return njList.size();
	}

	@Override
	public Object getItem(int position) {
		return njList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ww_item_listview_nj, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_nj);
		Nj item = njList.get(position);
		tv.setText(item.getName());
		tv.setSelected(item.getIsChecked());
		return convertView;
	}
}
