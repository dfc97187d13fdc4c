package com.bribetor.renrentong.activity.gradeAndPressChoice.adapter;

import android.content.Context;

import com.bribetor.renrentong.activity.gradeAndPressChoice.entity.Nj;
import com.vc.R;

import java.util.List;

/**
 * Lists each Nj by name, the checked one highlighted.
 */
public class NjAdapter extends CheckedItemAdapter<Nj> {

	public NjAdapter(Context context, List<Nj> njList) {
		super(context, njList, R.layout.ww_item_listview_nj, R.id.tv_nj);
	}
}
