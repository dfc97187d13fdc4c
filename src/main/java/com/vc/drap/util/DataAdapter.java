/*
 * Backs a grid of Node items with a list owned by the caller and supports drag and drop by drawing
 * one position invisible. holdPosition names that cell while ShowItem is false. exchange reorders
 * the list, and hideFirstView or hideLastView insert an arriving item; changeFirstDate or
 * changeLastDate later remove whatever sits at holdPosition.
 */
package com.vc.drap.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vc.R;
import com.vc.drap.model.Node;

import java.util.ArrayList;

public class DataAdapter<E extends Node> extends BaseAdapter {

	private ArrayList<E> lstDate;
	private Context context;
	private int holdPosition;
	private boolean ShowItem = true;
	public static final int APP_PAGE_SIZE = 8;

	public DataAdapter() {

	}

	public DataAdapter(Context mContext, ArrayList<E> list) {

		this.context = mContext;
		// The list is kept by reference, so changes made here are seen by the caller, and changes
		// the caller makes are seen here.
		lstDate = list;
	}

	public void showAll() {
		showDropItem(true);
		notifyDataSetInvalidated();
	}
	public void changeLastDate(Object changeObject) {
		if(changeObject!=null){
			lstDate.remove(holdPosition);
		}
	}
	/**
	 * Inserts the incoming item at index 0 and hides that slot. It returns the item now at index
	 * 1, which is the former first item, or the inserted item itself when the list was empty.
	 */
	public Object hideFirstView(Object obj){
		@SuppressWarnings("unchecked")
		E info = (E) obj;
		lstDate.add(0, info);
		Object object=null;
		try {
			object= (Object) lstDate.get(1);
		} catch (Exception e) {
			// only the inserted item is in the list
			object= (Object) lstDate.get(0);
			e.printStackTrace();
		}
		holdPosition=0;
		showDropItem(false);
		notifyDataSetInvalidated();
		return object;
	}

	/**
	 * Inserts the incoming item before the last one and hides the old last item, which that item
	 * is also returned. With three items, the new item lands at index 2 and the old index 2 moves
	 * to 3. An empty list throws here.
	 */
	public Object hideLastView(Object obj) {
		E info = (E) obj;
		Log.d("test", "2222info.getName()= " + info.getName());
		Object object = (Object) lstDate.get(lstDate.size() - 1);
		 

		lstDate.add(lstDate.size() - 1, info);
		 
		holdPosition = lstDate.size() - 1;
		showDropItem(false);
		notifyDataSetInvalidated();

		return object;
	}

	public void changeFirstDate( Object obj) {
		lstDate.remove(holdPosition);
		showAll();
	}

	@Override
	public int getCount() {
		return lstDate.size();
	}

	@Override
	public E getItem(int position) {
		return lstDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Moves one item and shifts the rest. For drag 1 and drop 3, the item is added at 4 and index
	 * 1 is removed, so it ends at 3. For drag 3 and drop 1, it is added at 1 and the shifted
	 * original at 4 is removed.
	 */
	public void exchange(int dragPostion, int dropPostion) {

		holdPosition = dropPostion;

		E dragObj = getItem(dragPostion);
		
		if (dragPostion < dropPostion) {
			lstDate.add(dropPostion + 1, dragObj);

			lstDate.remove(dragPostion);
		} else {
			lstDate.add(dropPostion, dragObj);
			lstDate.remove(dragPostion + 1);
		}
		
		notifyDataSetChanged();
	}

	public void showDropItem(boolean show) {
		ShowItem = show;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = initChildView(position, convertView, parent);
		if (position == holdPosition && !ShowItem) {
			v.setVisibility(View.INVISIBLE);

		}
		return v;
	}

	@SuppressLint("NewApi")
	public View initChildView(int position, View convertView, ViewGroup parent) {
		E appInfo = lstDate.get(position);
		convertView = LayoutInflater.from(context).inflate(R.layout.app_item, null);
		ImageView mAppIcon = (ImageView) convertView.findViewById(R.id.ivAppIcon);
		TextView mAppName = (TextView) convertView.findViewById(R.id.tvAppName);

		mAppIcon.setImageDrawable(appInfo.image());
		mAppName.setText(appInfo.getName());
		return convertView;
	}

	public void setHightIndex(int position) {
		holdPosition = position;
	}

	public ArrayList<E> getlstDate() {
		return lstDate;
	}
}
