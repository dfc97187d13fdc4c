package com.garmeren.emp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.renrentong.util.ConvertUtil;
import com.garmeren.emp.entity.FileInfo;
import com.vc.R;

import java.util.List;

/**
 * Courseware files: title, then subject, grade and textbook version.
 */
public class FileListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<FileInfo> list;
	private ConvertUtil convertUtil;

	public FileListAdapter(Context context, List<FileInfo> list, ConvertUtil convertUtil) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.convertUtil = convertUtil;
	}

	public void setList(List<FileInfo> list) {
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
			convertView = inflater.inflate(R.layout.lh_filelistitem2, parent, false);
		}
		FileInfo fileInfo = list.get(position);
		((TextView) convertView.findViewById(R.id.title_tv)).setText(fileInfo.getTitle());
		((TextView) convertView.findViewById(R.id.grade_tv)).setText(convertUtil.convertToSubjectName(fileInfo.getSubject())
				+ "  " + convertUtil.convertToGradeName(fileInfo.getGrade()));
		((TextView) convertView.findViewById(R.id.version_tv)).setText(fileInfo.getVersionName());
		return convertView;
	}
}
