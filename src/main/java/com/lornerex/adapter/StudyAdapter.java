/*
 * Binds a list of AppInfo records to ListView rows, inflating one appstore_item_app row per item,
 * and makes each row's button either launch the installed package or ask for a download. getView
 * reuses rows through a ViewHolder stored as the row's tag. It loads the icon with Picasso from
 * the store host plus the record's relative icon path, and sets labels and visibility from the
 * record. The list is shared with the caller: updateData and setList both replace the reference,
 * but only updateData tells the ListView to redraw.
 */
package com.lornerex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornerex.bean.AppInfo;
import com.squareup.picasso.Picasso;
import com.vc.R;
import com.vc.activity.MainActivity;
import com.vc.netconnect.NetWorkUtils;
import com.vc.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyAdapter extends BaseAdapter {
	private List<AppInfo> mList;//运行数据的
	private Context mContext;
	private AlertDialog dialog;


	/**
	 * A null list is replaced with an empty one, so getCount and getView never dereference null.
	 * Otherwise the caller's own list instance is kept, so items the caller adds later appear once
	 * notifyDataSetChanged runs.
	 */
	public StudyAdapter(Context context, List<AppInfo> list) {
		if (list == null)
			mList = new ArrayList<AppInfo>();
		else
			mList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated only when the ListView has none to recycle; the holder caches the
		// child views so a recycled row skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.appstore_item_app, null);
			holder = new ViewHolder();
			holder.orderByTxt = (TextView) convertView
					.findViewById(R.id.txt_orderby);

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.txt_name);
			holder.sizeTxt = (TextView) convertView.findViewById(R.id.txt_size);
			holder.operateBtn = (Button) convertView
					.findViewById(R.id.btn_operate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}



		Log.e("181205","图片地址："+"http://appstore.example"+mList.get(position).getIcon());
		// The icon path is relative: a value such as "/img/a.png" is appended to the store host. A
		// null or empty path takes the else branch.
		if (mList.get(position).getIcon() != null && !TextUtils.isEmpty(mList.get(position).getIcon().toString()))
		Picasso.with(mContext).
				load("http://appstore.example"+mList.get(position).getIcon().toString()).
				placeholder(R.drawable.ic_launcher).
				error(R.drawable.ic_launcher).
				into(holder.icon);
		else {
			Log.e("181205","1111图片地址："+"");
			// Cancelling matters for recycled rows, because a request started for the row's
			// earlier item could otherwise still finish and replace the default icon.
			Picasso.with(mContext).cancelRequest(holder.icon);
			holder.icon.setImageResource(R.drawable.ic_launcher);
		}

		// The rank label shows only when commentNum is non-empty. Setting it to GONE otherwise
		// stops a recycled row from keeping an earlier item's label.
		if(!TextUtils.isEmpty(mList.get(position).getCommentNum())){
			holder.orderByTxt.setVisibility(View.VISIBLE);
			holder.orderByTxt.setText(mList.get(position).getCommentNum());
		} else {
			holder.orderByTxt.setVisibility(View.GONE);
		}

		holder.nameTxt.setText(mList.get(position).getAppName());
		// A size of "12.5" is shown as "12.5M".
		holder.sizeTxt.setText(mList.get(position).getSize() + "M");

		if(mList.get(position).isInstall()){
			holder.operateBtn.setBackgroundResource(R.drawable.sr_btn_uninstall);
			holder.operateBtn.setText("打开");
		} else{
			holder.operateBtn.setBackgroundResource(R.drawable.sr_btn_setup);
			holder.operateBtn.setText("安装");
		}

		// Every bind sets a new listener that replaces the one left from the row's earlier item.
		// The listener reads mList when clicked, so it uses whichever list the adapter holds at
		// that moment.
		holder.operateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mList.get(position).isInstall()) {
					// getLaunchIntentForPackage returns null when the package has no launchable
					// activity or is not installed, which is why the result is checked before
					// starting it.
					Intent intent= mContext.getPackageManager().getLaunchIntentForPackage(mList.get(position).getPackageName());
					if (intent != null) {
						mContext.startActivity(intent);
					}
				} else {
					String downURL ="http://appstore.example"+mList.get(position).getDownLoadUrl();
					Log.e("181205","下载地址，mList.get(position).getUrl()："+mList.get(position).getDownLoadUrl());
					Log.e("181205","downURL："+downURL);
					// When offline, the only result is a toast and no service is started.
					if(!isOnline()){

                        ToastUtils.showShort(mContext,"亲~请检查您的网络...");
					}else{
						// hand the download over to the app's download service
						Intent downloaderIntent=new Intent("git.dzc.downloadmanager.downloadAdd");
						// setPackage limits this implicit service intent to the app's own package,
						// so it resolves only to a service inside the app.
						downloaderIntent.setPackage(mContext.getPackageName());
						downloaderIntent.putExtra("url",downURL);
						downloaderIntent.putExtra("fileName", MainActivity.geturlfilename(downURL));
						mContext.startService(downloaderIntent);
					}

				}

			}
		});
		return convertView;
	}

	public void updateData(List<AppInfo> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Unlike updateData, this does not call notifyDataSetChanged, so the caller must call it
	 * before the list shows the new data.
	 */
	public void setList(List<AppInfo> list) {
		mList = list;
	}



	public void openfile(Uri url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This opens the package installer for the APK Uri. FLAG_ACTIVITY_NEW_TASK is required
		// when mContext is not an Activity.
		intent.setDataAndType(url, "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	class ViewHolder {
		ImageView icon;
		TextView nameTxt, sizeTxt,orderByTxt;
		Button operateBtn;
	}


	private boolean isOnline() {
		return NetWorkUtils.isNetWorkAvailable(mContext);
	}



}
