package com.bribetor.renrentong.activity.gradeAndPressChoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.renrentong.activity.gradeAndPressChoice.entity.Jc;
import com.vc.R;

import java.util.List;

/**
 * Lists each Jc by name, the checked one highlighted. It keeps the caller's list reference.
 */
public class JcAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<Jc> jcList;

	public JcAdapter(Context context, List<Jc> jcList) {
		this.context = context;
		this.jcList = jcList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return jcList.size();
	}

	@Override
	public Object getItem(int position) {
		return jcList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ww_item_listview_jc, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_jc);
		Jc item = jcList.get(position);
		tv.setText(item.getName());
		tv.setSelected(item.getIsChecked());
		return convertView;
	}
}
