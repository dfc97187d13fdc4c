/*
 * Binds a list of Km items to list rows, and each row shows the item's name and, once one has been
 * picked, the name of its selected Jc. Rows are recycled through a ViewHolder kept as the view's
 * tag, so findViewById runs only when a row is first inflated. The adapter reads the list it was
 * given in place, so changes to that list appear once the hosting view refreshes.
 */
package com.bribetor.renrentong.activity.gradeAndPressChoice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.renrentong.activity.gradeAndPressChoice.entity.Km;
import com.vc.R;

import java.util.List;

public class KmAdapter extends BaseAdapter{
	Context context;
	LayoutInflater inflater;
	List<Km> kmList;
	
	public KmAdapter(Context context,List<Km> kmList){
		this.context = context;
		this.kmList = kmList;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return kmList.size();
	}

	@Override
	public Object getItem(int position) {
		return kmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; no id is read from the Km itself.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if(convertView == null){
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.ww_item_listview_km, null);
			holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.tvKm = (TextView) convertView.findViewById(R.id.tv_km);
			holder.tvKmJc = (TextView) convertView.findViewById(R.id.tv_km_jc);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvKm.setText(kmList.get(position).getName());
		if(kmList.get(position).getSelectedJc() != null){
			holder.tvKmJc.setText(kmList.get(position).getSelectedJc().getName());
		}
		else{
			// A recycled row may still show the previous item's Jc, so the text is cleared when
			// nothing is selected.
			holder.tvKmJc.setText("");
		}		
		return convertView;
	}
	
	public class ViewHolder{
		RelativeLayout rlItem;
		TextView tvKm;
		TextView tvKmJc;
	}
}
