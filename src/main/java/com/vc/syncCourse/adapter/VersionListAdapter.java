/*
 * Adapts a list of Version entries for an Android list widget in the same way as the grade
 * adapter, sharing its row layout and ItemHolder, and also widens each row to fit its name.
 * getView inflates a row only when no recycled view is passed in; otherwise it reuses the cached
 * TextView. It then binds the name, the checked color and a minimum width.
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
import com.bribetor.renrentong.entity.filterEntity.Version;
import com.vc.utils.StringHelper;

import java.util.List;

public class VersionListAdapter extends BaseAdapter {

	Context context;
    LayoutInflater lInflater;
    List<Version> versionList;
    
    public VersionListAdapter(Context context, List<Version> versionList) {
    	this.context = context;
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
		// The position also serves as the item id, so ids are not tied to particular Version
		// objects.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = null;
		
        // 重用view
	    if (convertView == null) {
	    	convertView = lInflater.inflate(R.layout.yxt_elec_course_item, null);
	    	
	    	itemHolder = new ItemHolder();
	    	itemHolder.txtItem = (TextView) convertView.findViewById(R.id.item_textview_sync);
	    	// The holder stored in the tag lets a recycled row skip findViewById on later calls.
	    	convertView.setTag(itemHolder);
	    } else {
	    	itemHolder = (ItemHolder) convertView.getTag();
	    }
	                
	    // 绑定数据
	    if(versionList != null && versionList.size() > 0) {
		    Version p = versionList.get(position);
	        
		    if (p != null) {
		    	String itemName = p.getVersionName();
		    	boolean isChecked = p.isChecked();

		    	if(StringHelper.isNullorEmpty(itemName)) {
	            	itemHolder.txtItem.setText(itemName);
		        }
		    	
	            // Both branches set a color because a recycled row would otherwise keep the color
	            // of the version it showed before.
	            if (isChecked) {
	            	itemHolder.txtItem.setTextColor(Color.parseColor("#2fbdfc"));
	            } else {
	            	itemHolder.txtItem.setTextColor(Color.parseColor("#666666"));
	            }
	            
	            // The minimum width grows by 20 pixels per character plus 50, so a 4-character
	            // name gives 4*20+50 = 130 pixels.
	            int width = itemName.length()*20 + 50;
	            convertView.setMinimumWidth(width);
		    }
	    }
	    
	    return convertView;
	}
}
