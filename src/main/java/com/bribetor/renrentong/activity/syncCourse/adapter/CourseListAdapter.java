/*
 * Shows a list of Course filter entries as single-line text rows, with checked entries in a
 * highlight colour. A row view is inflated only when none is passed in for reuse. An ItemHolder in
 * the view's tag keeps the text view, so rebinding a reused row skips the lookup. Selection lives
 * in each Course's checked flag, so callers change the flag and call notifyDataSetChanged to
 * recolour the rows.
 */
package com.bribetor.renrentong.activity.syncCourse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.renrentong.entity.filterEntity.Course;
import com.bribetor.renrentong.util.StringHelper;
import com.vc.R;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {
	
	Context context;
	LayoutInflater lInflater;
	List<Course> courseList;
	
	public CourseListAdapter(Context c, List<Course> courseList) {
		context = c;
		this.courseList = courseList;
		lInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return courseList.size();
	}

	@Override
	public Object getItem(int position) {
		return courseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so an id names a slot in the list, not a particular course.
		return position;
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
		if ((courseList != null) && (courseList.size() > 0)) {
			Course course = courseList.get(position);
			if (course != null) {
				String courseName = course.getCourseName();
				boolean isChecked = course.isChecked();
				if (StringHelper.isNullorEmpty(courseName)) {
					itemHolder.txtItem.setText(courseName);
				}
				// Both branches set a colour because a reused view still carries the colour of the
				// row it showed before.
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
