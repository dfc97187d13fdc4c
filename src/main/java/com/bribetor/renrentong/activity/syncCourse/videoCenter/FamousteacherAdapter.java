/*
 * Adapter for a single-choice list of maps keyed by itemText that shows each row's text and marks
 * the chosen row with an image and green text. selectIndex starts at -1, which getView shows as
 * row 0 chosen. setSelectIndex and changeData change the choice and keep ITEMTEXT equal to the
 * chosen row's text. Rows get only their text, with no id tag.
 */
package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @see 名校只是的适配器
 */
public class FamousteacherAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<HashMap<String, Object>> dataList;

	private LayoutInflater lf;

	private ViewHolder viewHolder = null;

	private int selectIndex = -1;

	private String ITEMTEXT = "";


	public String getITEMTEXT() {
		return ITEMTEXT;
	}

	public void setITEMTEXT(String iTEMTEXT) {
		ITEMTEXT = iTEMTEXT;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	/**
	 * The text lookup comes first, so an out-of-range index throws and leaves the old choice; the
	 * list is not refreshed here.
	 */
	public void setSelectIndex(int selectIndex) {
		this.setITEMTEXT(dataList.get(selectIndex).get("itemText").toString());
		this.selectIndex = selectIndex;
	}

	public FamousteacherAdapter(Context context,
			ArrayList<HashMap<String, Object>> dataList) {
		this.context = context;
		this.dataList = dataList;
		lf = LayoutInflater.from(context);
	}

	/**
	 * Replaces the data and selects row 0, which needs a non-empty list; with a three-row list,
	 * ITEMTEXT becomes the first row's text.
	 */
	public void changeData(ArrayList<HashMap<String, Object>> dataList) {
		this.dataList = dataList;
		setSelectIndex(0);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder created with a new row is stored in its tag and fetched back when the list
		// hands the row in again for reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.yxt_settingtopic_list, null);
			viewHolder.item_textview = (TextView) convertView
					.findViewById(R.id.item_textview_sync);
			viewHolder.item_imageView = (ImageView) convertView
					.findViewById(R.id.item_imageView_sync);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every branch sets both visibility and colour, because a recycled row may carry the
		// previous row's state.
		if (getSelectIndex() == position) {
			viewHolder.item_imageView.setVisibility(View.VISIBLE);
			viewHolder.item_textview.setTextColor(Color.parseColor("#2C8B27"));
		} else if (getSelectIndex() == -1 && position == 0) {
			viewHolder.item_imageView.setVisibility(View.VISIBLE);
			viewHolder.item_textview.setTextColor(Color.parseColor("#2C8B27"));
		} else {
			viewHolder.item_imageView.setVisibility(View.GONE);
			viewHolder.item_textview.setTextColor(Color.parseColor("#646464"));
		}

		
		Map map = dataList.get(position);
		viewHolder.item_textview.setText((CharSequence) map.get("itemText"));
		return convertView;
	}

	class ViewHolder {
		ImageView item_imageView ;

		TextView item_textview;
	}
}
