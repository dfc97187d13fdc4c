package com.garmeren.emp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmeren.emp.entity.Day;
import com.vc.R;

import java.util.List;

/**
 * The days of one month in the date strip; the selected day is highlighted.
 */
public class DaysAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Day> list;

	public DaysAdapter(Context context, List<Day> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setList(List<Day> list) {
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
			convertView = inflater.inflate(R.layout.lh_ydsl_daysitem, parent, false);
		}
		Day day = list.get(position);
		TextView day_tv = (TextView) convertView.findViewById(R.id.day_tv);
		day_tv.setText(String.valueOf(day.getDay()));
		if (day.getIsSelect() == 1) {
			day_tv.setBackgroundColor(Color.parseColor("#00b7ee"));
			day_tv.setTextColor(Color.WHITE);
		} else {
			day_tv.setBackgroundColor(Color.WHITE);
			day_tv.setTextColor(Color.BLACK);
		}
		return convertView;
	}
}
