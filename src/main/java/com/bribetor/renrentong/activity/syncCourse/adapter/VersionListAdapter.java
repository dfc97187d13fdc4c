/*
 * Shows a list of Version filter entries as single-line text rows, colours the checked ones, and
 * widens each row to fit its name. A new row view is inflated only when none is passed in for
 * reuse. An ItemHolder stored in the view's tag keeps the text view across reuse. Selection is
 * each Version's own checked flag, which callers change before calling notifyDataSetChanged.
 */
package com.bribetor.renrentong.activity.syncCourse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.renrentong.entity.filterEntity.Version;
import com.bribetor.renrentong.util.StringHelper;
import com.vc.R;

import java.util.List;

public class VersionListAdapter extends BaseAdapter {
	
	Context context;
	LayoutInflater lInflater;
	List<Version> versionList;
	
	public VersionListAdapter(Context c, List<Version> versionList) {
		context = c;
		this.versionList = versionList;
		lInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return versionList.size();
	}

	@Override
	public Object getItem(int position) {
		return versionList.get(position);
	}

	@Override
	public long getItemId(int position) {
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
		if ((versionList != null) && (versionList.size() > 0)) {
			Version version = versionList.get(position);
			if (version != null) {
				String versionName = version.getVersionName();
				boolean isChecked = version.isChecked();
				if (StringHelper.isNullorEmpty(versionName)) {
					itemHolder.txtItem.setText(versionName);
				}
				// Both branches set a colour because a reused view keeps the previous row's
				// colour.
				if(isChecked) {
					itemHolder.txtItem.setTextColor(Color.parseColor("#2fbdfc"));
				}else {
					itemHolder.txtItem.setTextColor(Color.parseColor("#666666"));
				}
				// Minimum width is 20 pixels per character plus 50, so a 4-character name gives 4
				// × 20 + 50 = 130.
				convertView.setMinimumWidth(versionName.length() * 20 + 50);
			}
		}
		return convertView;
	}
	
}
