/*
 * Backs a list view with AppInfos items. Each row shows the title, the date, an excerpt of the
 * content and, when the item has an attachment, an image loaded from that attachment's URL. Rows
 * are recycled by keeping a ViewHolder in the view's tag. The row's click_show layout is tagged
 * with its item so the activity's click handler can tell which article was tapped.
 */
package com.bribetor.renrentong.activity.studyMethod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.renrentong.entity.AppInfos;
import com.bribetor.renrentong.util.CommonImageLoader;
import com.vc.R;

import java.util.ArrayList;
import java.util.List;

public class StudyMethodAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	/**
	 * The list is kept by reference, not copied. The activity clears and refills this same list
	 * and then calls notifyDataSetChanged. A null argument becomes an empty list, so getCount
	 * never has to check for null.
	 */
	private List<AppInfos> mList;
	
	private Context pContext;

	public StudyMethodAdapter(Context pContext, List<AppInfos> pList) {
		this.mInflater = LayoutInflater.from(pContext);
		this.pContext = pContext;
		if (pList != null) {
			this.mList = pList;
		} else {
			this.mList = new ArrayList<AppInfos>();
		}
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The position is used as the id, so ids shift whenever the list is cleared and refilled.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// An empty list returns no view at all.
		if (getCount() == 0) {
			return null;
		}

		ViewHolder holder = null;
		if (convertView == null) {
			// This branch runs only when there is no view to recycle. The holder is built once and
			// stored as the tag, so later reuses skip the findViewById lookups.
			convertView = mInflater.inflate(R.layout.ww_study_method_list_item, null);
			holder = new ViewHolder();
			holder.mContextImage = (ImageView) convertView.findViewById(R.id.contextimage);
			holder.mContext = (TextView) convertView.findViewById(R.id.context);
			holder.mContextTitle = (TextView) convertView.findViewById(R.id.contexttitle);
			holder.mContextTime = (TextView) convertView.findViewById(R.id.contexttime);
			holder.click_show = (LinearLayout) convertView.findViewById(R.id.click_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppInfos ai = mList.get(position);
		StringBuffer sb = new StringBuffer();
		// Content is indented with three tabs and cut to 100 characters. A 150-character text
		// shows its first 100 characters plus "...", while a text of exactly 100 characters is
		// shown whole.
		holder.mContext.setText(sb.append("\t\t\t").append(ai.getContent().length()>100?ai.getContent().substring(0,100)+"...":ai.getContent()));
		holder.mContextTitle.setText(ai.getTitle());
		holder.mContextTime.setText(ai.getDate());
		// Visibility is set on both branches because a recycled row may still show the previous
		// item's image.
		if (ai.getAttachments()==null) {
			holder.mContextImage.setVisibility(View.GONE);
		}else{
			holder.mContextImage.setVisibility(View.VISIBLE);
			CommonImageLoader.getInstance(pContext).loaderImage(ai.getAttachments().getUrl(), holder.mContextImage);
		}
		
 
		// StudyMethodMainActivity.forClick reads this tag to open the detail screen for the tapped
		// article.
		holder.click_show.setTag(ai);
		return convertView;
	}

	private static class ViewHolder {
		private ImageView mContextImage;
		private TextView mContextTitle; 
		private TextView mContext; 
		private TextView mContextTime;  
		private LinearLayout click_show;
	}
}
