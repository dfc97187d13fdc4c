package com.bribetor.renrentong.activity.gradeAndPressChoice.adapter;

import android.content.Context;

import com.bribetor.renrentong.activity.gradeAndPressChoice.entity.Jc;
import com.vc.R;

import java.util.List;

/**
 * Lists each Jc by name, the checked one highlighted.
 */
public class JcAdapter extends CheckedItemAdapter<Jc> {

	public JcAdapter(Context context, List<Jc> jcList) {
		super(context, jcList, R.layout.ww_item_listview_jc, R.id.tv_jc);
	}
}
