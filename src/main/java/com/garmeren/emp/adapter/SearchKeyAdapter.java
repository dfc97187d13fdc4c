package com.garmeren.emp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vc.R;

import java.util.List;

/**
 * The search history: one key per row.
 */
public class SearchKeyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> list;

	public SearchKeyAdapter(Context context, List<String> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setList(List<String> list) {
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lh_searchkey_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.key_tv)).setText(list.get(position));
		return convertView;
	}
}
