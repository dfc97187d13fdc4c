package com.garmeren.emp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vc.R;

/**
 * Rows of the picker dialog (subjects, months, levels); the current choice is highlighted.
 */
public class SubjectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] items;
	private int currentIndex = -1;

	public SubjectAdapter(Context context, String[] items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lh_subject_item, parent, false);
		}
		TextView name_tv = (TextView) convertView.findViewById(R.id.subjectName_tv);
		name_tv.setText(items[position]);
		if (position == currentIndex) {
			name_tv.setBackgroundColor(Color.parseColor("#00b7ee"));
			name_tv.setTextColor(Color.WHITE);
		} else {
			name_tv.setBackgroundColor(Color.WHITE);
			name_tv.setTextColor(Color.BLACK);
		}
		return convertView;
	}
}
