/*
 * Binds a list of App records to list rows showing an icon, a name, a size in megabytes and an
 * action button, and reacts to taps on that button. An installed entry launches its package
 * through the package manager. Otherwise, when the network is available, the download address is
 * sent as an intent to a download service inside this app. The backing list is read on each
 * getView call, and updateData or setList swaps it, so a change shows only after
 * notifyDataSetChanged.
 */
package com.solvilor.studyresource.adapter;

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

import com.solvilor.studyresource.model.App;
import com.squareup.picasso.Picasso;
import com.vc.R;
import com.vc.activity.MainActivity;
import com.vc.netconnect.NetWorkUtils;
import com.vc.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyResourceAdapter extends BaseAdapter {

	private List<App> mList;
	private Context mContext;

	private AlertDialog dialog;

	public StudyResourceAdapter(Context context,List<App> list){
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if(list==null){
			mList = new ArrayList<App>();
		}else{
			mList = list;
		}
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
		// The position doubles as the id, so ids shift whenever items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated once and then recycled, and the holder kept in the view tag avoids
		// repeating the findViewById lookups on each bind.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_study_resrouce_161219, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.txt_name);
			holder.sizeTxt = (TextView) convertView.findViewById(R.id.txt_size);
			holder.operateBtn = (Button) convertView.findViewById(R.id.btn_operate);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		Log.e("181205","图片地址：http://studyres.example"+mList.get(position).getIconurl().toString());
		// A non-empty icon path is appended to the server prefix and loaded by Picasso, which
		// shows the launcher icon while loading and on error. An empty path falls back to a bitmap
		// held by the App, or else to the launcher icon.
		if (!TextUtils.isEmpty(mList.get(position).getIconurl().toString())){
			Picasso.with(mContext)
					.load("http://studyres.example"+mList.get(position).getIconurl().toString())
					.placeholder(R.drawable.ic_launcher)
					.error(R.drawable.ic_launcher)
					.into(holder.icon);
		}else{
			Log.e("181205","1111图片地址：");
			if(mList.get(position).getIcon()!=null){
				holder.icon.setImageBitmap(mList.get(position).getIcon());
			}else{
				holder.icon.setImageResource(R.drawable.ic_launcher);
			}
		}
		holder.nameTxt.setText(mList.get(position).getName());
		// Size is kept as text and shown with an M suffix, so 12.5 is displayed as 12.5M.
		holder.sizeTxt.setText(mList.get(position).getSize()+"M");
		if(mList.get(position).isInstall()){
			holder.operateBtn.setBackgroundResource(R.drawable.sr_btn_uninstall);
			holder.operateBtn.setText("打开");
		}else{
			holder.operateBtn.setBackgroundResource(R.drawable.sr_btn_setup);
			holder.operateBtn.setText("安装");
		}

		// A new listener is attached on every bind, so a recycled row acts on the position it now
		// shows, not the one it was first created for.
		holder.operateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mList.get(position).isInstall()){
					Intent intent = mContext.getPackageManager()
							.getLaunchIntentForPackage(mList.get(position).getPkg());
					// getLaunchIntentForPackage returns null when the package is absent or has no
					// launchable activity, and then nothing is started.
					if(intent!=null){
						mContext.startActivity(intent);
					}
				}else{
					String downURL =  "http://studyres.example"+mList.get(position).getUrl();

					Log.e("181205","下载地址，mList.get(position).getUrl()："+mList.get(position).getUrl());
					Log.e("181205","downURL："+downURL);

					if(!isOnline()){
						ToastUtils.showShort(mContext,"亲~请检查您的网络...");
					}else {
				Intent intent = new Intent("git.dzc.downloadmanager.downloadAdd");
				// 注意，需要声明包名
				intent.setPackage(mContext.getPackageName());
				intent.putExtra("url",downURL);
				intent.putExtra("fileName", MainActivity.geturlfilename(downURL));
				// 发送通知到下载服务，下载资源
				mContext.startService(intent);
				}
				}
			}
			});


		return convertView;
	}

	public void updateData(List<App> list){
		// updateData redraws the list at once. setList below only swaps the list, so its caller
		// must call notifyDataSetChanged.
		mList = list;
		notifyDataSetChanged();
	}

	public void setList(List<App> list){
		mList = list;
	}

	class ViewHolder{
		ImageView icon;
		TextView nameTxt;
		TextView sizeTxt;
		Button operateBtn;
	}
	public void openfile(Uri url){

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The system is asked to open the uri as an APK package, and NEW_TASK lets the activity
		// start from a context that is not an activity.
		intent.setDataAndType(url,"application/vnd.android.package-archive");

		mContext.startActivity(intent);

	}

	private boolean isOnline() {

		return (NetWorkUtils
				.isNetWorkAvailable(mContext));
	}
}
