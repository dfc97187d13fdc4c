/*
 * Adapter for a single-choice list of rows, each a map with itemText and itemId, that marks the
 * chosen row with a visible image and green text. The chosen index starts at -1, which getView
 * shows as row 0 chosen. setSelectIndex and changeData move the choice and record the chosen row's
 * text in ITEMTEXT, which callers read through getITEMTEXT.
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
 * @see 名校名师的适配器
 */
public class FamousgradeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> dataList;
	private LayoutInflater lf;
	private ViewsHolder viewHolder = null;
	int selectIndex=-1;
	String ITEMTEXT="";
	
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
	 * Reads the row's text first, so an index outside the list throws before selectIndex changes.
	 * Nothing here calls notifyDataSetChanged, so callers must refresh the list themselves.
	 */
	public void setSelectIndex(int selectIndex) {
		this.setITEMTEXT(dataList.get(selectIndex).get("itemText").toString());
		this.selectIndex = selectIndex;
	}
	
	public FamousgradeAdapter(Context context,
			ArrayList<HashMap<String, Object>> dataList) {
		this.context = context;
		this.dataList = dataList;
		lf = LayoutInflater.from(context);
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
	
	/**
	 * Swaps in a new list and selects its first row, so the new list must have at least one entry.
	 */
	public void changeData(ArrayList<HashMap<String, Object>> dataList) {
		this.dataList = dataList;
		setSelectIndex(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views looked up once; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewsHolder();
			convertView = lf.inflate(R.layout.yxt_settingtopic_list, null);
			viewHolder.item_textview = (TextView) convertView
					.findViewById(R.id.item_textview_sync);
			viewHolder.item_imageView =  (ImageView) convertView
					.findViewById(R.id.item_imageView_sync);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewsHolder) convertView.getTag();
		}
		// The chosen row, or row 0 while nothing is chosen (-1), shows the image with text
		// #2C8B27, and all other rows hide it and use #646464. Each branch sets both properties,
		// so a recycled row never keeps its old look.
		if(getSelectIndex()==position){
			viewHolder.item_imageView.setVisibility(View.VISIBLE);
			viewHolder.item_textview.setTextColor(Color.parseColor("#2C8B27"));
		}else if(getSelectIndex()==-1&&position==0){
			viewHolder.item_imageView.setVisibility(View.VISIBLE);
			viewHolder.item_textview.setTextColor(Color.parseColor("#2C8B27"));
		}else{
			viewHolder.item_imageView.setVisibility(View.GONE);
			viewHolder.item_textview.setTextColor(Color.parseColor("#646464"));
		}
		
			Map map = dataList.get(position);
			viewHolder.item_textview.setText((CharSequence) map.get("itemText"));
			// Puts the row's itemId on the text view so that code holding the view can read the id
			// back.
			viewHolder.item_textview.setTag(map.get("itemId"));
		return convertView;
	}

	public static class ViewsHolder {
		
		ImageView item_imageView;

		TextView item_textview;

		public TextView getItem_textview() {
			return item_textview;
		}

		public void setItem_textview(TextView item_textview) {
			this.item_textview = item_textview;
		}

		public ImageView getItem_imageView() {
			return item_imageView;
		}

		public void setItem_imageView(ImageView item_imageView) {
			this.item_imageView = item_imageView;
		}
	}
	
}
