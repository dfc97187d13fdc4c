/*
 * Binds TypeInfo categories to ListView rows of appstore_item_apptype, each showing a name and an
 * icon. getView recycles rows through a ViewHolder and loads the icon with Picasso from the store
 * host plus the record's icon path. It falls back to the local appstore_app_type image when that
 * path is null or empty. updateData swaps in a new list and triggers a redraw.
 */
package com.lornerex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornerex.bean.TypeInfo;
import com.squareup.picasso.Picasso;
import com.vc.R;

import java.util.ArrayList;
import java.util.List;

public class TwoAdapter extends BaseAdapter {
	private List<TypeInfo> mList;//运行数据的
	private Context mContext;
	private AlertDialog dialog;


	/**
	 * A null list becomes an empty one. TwoFragment passes null here because its list exists only
	 * after the server replies.
	 */
	public TwoAdapter(Context context, List<TypeInfo> list) {
		if (list == null)
			mList = new ArrayList<TypeInfo>();
		else
			mList = list;
		Log.e("181205","mList："+String.valueOf(mList));
		mContext = context;
	}

	@Override
	public int getCount() {
		Log.e("181205","mList.size()："+mList.size());
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		Log.e("181205","mList.get(position)："+String.valueOf(mList.get(position)));
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.appstore_item_apptype, null);
			holder = new ViewHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon_type);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A non-empty path loads from the host, with ic_launcher as the placeholder and error
		// image. The else branch uses appstore_app_type instead.
		if (mList.get(position).getIconUrl() != null && !TextUtils.isEmpty(mList.get(position).getIconUrl().toString())){
			Log.e("181205","图片地址："+mList.get(position).getIconUrl().toString());
			Picasso.with(mContext).
					load("http://appstore.example"+mList.get(position).getIconUrl().toString()).
					placeholder(R.drawable.ic_launcher).
					error(R.drawable.ic_launcher).
					into(holder.icon);
		}else {
			Log.e("181205","1111图片地址："+"");
			// Cancelling any pending load stops a recycled row from being overwritten by its
			// earlier item's icon.
			Picasso.with(mContext).cancelRequest(holder.icon);
			if (mList.get(position).getIconUrl() == null || TextUtils.isEmpty(mList.get(position).getIconUrl().toString())){
				holder.icon.setImageResource(R.drawable.appstore_app_type);
			}
		}

		holder.nameTxt.setText(mList.get(position).getName());


		return convertView;
	}

	/**
	 * The reference is replaced, not copied. The list must be non-null, since getCount reads its
	 * size directly.
	 */
	public void updateData(List<TypeInfo> list) {
		mList = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView icon;
		TextView nameTxt;
	}


}
