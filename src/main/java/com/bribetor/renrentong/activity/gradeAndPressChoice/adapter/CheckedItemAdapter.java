package com.bribetor.renrentong.activity.gradeAndPressChoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vc.syncCourse.filterEntity.Item;

import java.util.List;

/**
 * Lists each item by name in the given row layout, the checked one highlighted. It keeps the caller's list reference.
 */
class CheckedItemAdapter<T extends Item> extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<T> items;
	private final int layout;
	private final int textId;

	CheckedItemAdapter(Context context, List<T> items, int layout, int textId) {
		this.items = items;
		this.layout = layout;
		this.textId = textId;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(textId);
		T item = items.get(position);
		tv.setText(item.getName());
		tv.setSelected(item.getIsChecked());
		return convertView;
	}
}
