/*
 * Adapts a list of Grade entries for an Android list widget, inflating one shared row layout per
 * item and showing the grade name in a single TextView whose color marks whether the grade is
 * checked. Rows are recycled: an ItemHolder stored in the view's tag caches the TextView, so
 * getView looks it up only once per inflated row. The list is kept by reference, so callers change
 * it and then call notifyDataSetChanged to redraw.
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
import com.bribetor.renrentong.entity.filterEntity.Grade;
import com.vc.utils.StringHelper;

import java.util.List;

public class GradeListAdapter extends BaseAdapter{
    
	Context context;
    LayoutInflater lInflater;
    List<Grade> gradeList;
    
    public GradeListAdapter(Context context, List<Grade> gradeList) {
    	
    	this.context = context;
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
		// The row position is used as the item id, so an id follows the position rather than the
		// Grade itself when the list is reordered.
		return position;
	}
	
	@Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = null;
		
        // 重用view
	    if (convertView == null) {
	    	convertView = lInflater.inflate(R.layout.yxt_elec_course_item, null);
	    	
	    	itemHolder = new ItemHolder();
	    	itemHolder.txtItem = (TextView) convertView.findViewById(R.id.item_textview_sync);
	    	// The holder is stored in the view's tag so that a recycled convertView gives back its
	    	// TextView without another findViewById.
	    	convertView.setTag(itemHolder);
	    } else {
	    	itemHolder = (ItemHolder) convertView.getTag();
	    }
	                
	    // 绑定数据
	    if(gradeList != null && gradeList.size() > 0) {
		    Grade p = gradeList.get(position);
	        
		    if (p != null) {
		    	String itemName = p.getGradeName();
		    	boolean isChecked = p.isChecked();
		    	
		    	if(StringHelper.isNullorEmpty(itemName)) {
	            	itemHolder.txtItem.setText(itemName);
		        }
		    	
	            // Checked grades are drawn in the blue highlight color and unchecked ones in gray;
	            // both branches set a color because a recycled row keeps whatever color it was
	            // last given.
	            if (isChecked) {
	            	itemHolder.txtItem.setTextColor(Color.parseColor("#2fbdfc"));
	            } else {
	            	itemHolder.txtItem.setTextColor(Color.parseColor("#666666"));
	            }
		    }
	    }
	    
	    return convertView;
	}
}
