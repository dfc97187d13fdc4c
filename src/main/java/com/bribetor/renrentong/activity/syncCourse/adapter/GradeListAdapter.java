/*
 * Shows a list of Grade filter entries as single-line text rows and colours the checked ones. A
 * new row view is inflated only when none is supplied for reuse. An ItemHolder kept in the view's
 * tag holds the text view across reuse. Each Grade keeps its own checked flag, and callers redraw
 * after changing it through notifyDataSetChanged.
 */
package com.bribetor.renrentong.activity.syncCourse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.renrentong.entity.filterEntity.Grade;
import com.bribetor.renrentong.util.StringHelper;
import com.vc.R;

import java.util.List;

public class GradeListAdapter extends BaseAdapter {
	
	Context context;
	LayoutInflater lInflater;
	List<Grade> gradeList;
	
	public GradeListAdapter(Context c, List<Grade> gradeList) {
		context = c;
		this.gradeList = gradeList;
		lInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return gradeList.size();
	}

	@Override
	public Object getItem(int position) {
		return gradeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not identities of grades.
		return position;
	}
	/**
	 * Only calls the base method, so the refresh works exactly as in BaseAdapter.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = null;
		if (convertView == null) {
			convertView = lInflater.inflate(R.layout.yxt_elec_course_item, null);
			itemHolder = new ItemHolder();
			itemHolder.txtItem = (TextView) convertView.findViewById(R.id.item_textview_sync);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		if ((gradeList != null) && (gradeList.size() > 0)) {
			Grade grade = gradeList.get(position);
			if (grade != null) {
				String gradeName = grade.getGradeName();
				boolean isChecked = grade.isChecked();
				if (StringHelper.isNullorEmpty(gradeName)) {
					itemHolder.txtItem.setText(gradeName);
				}
				
				// Checked grades are blue, others grey; a colour is always set because a reused
				// view keeps the last row's colour.
				if(isChecked) {
					itemHolder.txtItem.setTextColor(Color.parseColor("#2fbdfc"));
				}else {
					itemHolder.txtItem.setTextColor(Color.parseColor("#666666"));
				}
			}
		}
		
		return convertView;
	}
	
}
