/*
 * Binds courses to rows of one text item each, showing the name and colouring the checked course.
 * It keeps the list reference it was given, so the caller edits that list and calls
 * notifyDataSetChanged, as ZoneDocActivity does.
 */
package com.vc.syncCourse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vc.R;
import com.bribetor.renrentong.entity.filterEntity.Course;
import com.vc.utils.StringHelper;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {

	Context context;
	List<Course> courseList;
	LayoutInflater lInflater;

	public CourseListAdapter(Context context, List<Course> courseList) {
		this.context = context;
		this.courseList = courseList;
		lInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return courseList.size();
	}

	public Object getItem(int position) {
		return courseList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// A row is inflated only when no recycled view is passed; reused rows get their ItemHolder
		// back from the view tag, skipping findViewById.
		if (convertView == null) {
			convertView = lInflater.inflate(R.layout.yxt_elec_course_item, null);
			holder = new ItemHolder();
			holder.txtItem = (TextView) convertView.findViewById(R.id.item_textview_sync);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		if (courseList != null && courseList.size() > 0) {
			Course course = courseList.get(position);
			if (course != null) {
				String courseName = course.getCourseName();
				boolean isChecked = course.isChecked();
				
				// StringHelper.isNullorEmpty returns true for a non-empty string
				if (StringHelper.isNullorEmpty(courseName)) {
					holder.txtItem.setText(courseName);
				}
				// The checked course gets the highlight colour, every other one grey.
				if (isChecked) {
					holder.txtItem.setTextColor(Color.parseColor("#2fbdfc"));
				} else {
					holder.txtItem.setTextColor(Color.parseColor("#666666"));
				}
			}
		}

		return convertView;
	}
}
